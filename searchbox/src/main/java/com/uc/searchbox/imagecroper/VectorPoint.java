/*
 * A mutable float pair used both as a position and as a movement; set, copyFrom and add change it
 * in place.
 */
package com.uc.searchbox.imagecroper;

/**
 * A point or a movement in the crop view's plane.
 */
class VectorPoint {
    private float x;
    private float y;

    VectorPoint() {
    }

    VectorPoint(float x, float y) {
        this.x = x;
        this.y = y;
    }

    /**
     * Returns to minus from, e.g. to (5, 7) and from (2, 3) give (3, 4).
     */
    static VectorPoint difference(VectorPoint to, VectorPoint from) {
        return new VectorPoint(to.x - from.x, to.y - from.y);
    }

    float getX() {
        return x;
    }

    float getY() {
        return y;
    }

    void set(float x, float y) {
        this.x = x;
        this.y = y;
    }

    void copyFrom(VectorPoint other) {
        set(other.x, other.y);
    }

    void add(VectorPoint other) {
        set(x + other.x, y + other.y);
    }

    /**
     * Euclidean length, e.g. (3, 4) gives 5.
     */
    float getLength() {
        return (float) Math.sqrt(x * x + y * y);
    }
}
