package com.selrovel.protocol.media;

/**
 * What a media id tells of a stored file: its type, sequence, size, rotation and whether it is
 * burned after reading.
 */
public class MediaId {
    private final MediaType type;
    private long sequence;
    private int width;
    private int height;
    private boolean burn;
    private byte angle = -1;

    public MediaId(MediaType type) {
        this.type = type;
    }

    public MediaType getType() {
        return type;
    }

    public long getSequence() {
        return sequence;
    }

    public void setSequence(long sequence) {
        this.sequence = sequence;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public boolean isBurn() {
        return burn;
    }

    public void setBurn(boolean burn) {
        this.burn = burn;
    }

    public byte getAngle() {
        return angle;
    }

    public void setAngle(byte angle) {
        this.angle = angle;
    }
}
