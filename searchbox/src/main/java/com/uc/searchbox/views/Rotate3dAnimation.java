/*
 * Tilts a view about the X axis around the pivot (centerX, centerY) while moving it along Z. Both
 * angle and depth are interpolated linearly from their start values to their end values on each
 * frame.
 */
package com.uc.searchbox.views;

import android.graphics.Camera;
import android.graphics.Matrix;
import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * Tips a view over around the X axis through the pivot, from fromDegrees to toDegrees, while it
 * moves away from the viewer from fromZ to depthZ.
 */
class Rotate3dAnimation extends Animation {

    private final float fromZ;
    private final float fromDegrees;
    private final float toDegrees;
    private final float centerX;
    private final float centerY;
    private final float depthZ;
    private Camera camera;

    Rotate3dAnimation(float fromZ, float fromDegrees, float toDegrees, float centerX, float centerY, float depthZ) {
        this.fromZ = fromZ;
        this.fromDegrees = fromDegrees;
        this.toDegrees = toDegrees;
        this.centerX = centerX;
        this.centerY = centerY;
        this.depthZ = depthZ;
    }

    @Override
    public void initialize(int width, int height, int parentWidth, int parentHeight) {
        super.initialize(width, height, parentWidth, parentHeight);
        // applyTransformation uses this camera, so it depends on initialize having run first.
        camera = new Camera();
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        Matrix matrix = t.getMatrix();
        camera.save();
        // Depth moves linearly, so fromZ 0 and depthZ 300 at interpolatedTime 0.5 give 150.
        camera.translate(0.0f, 0.0f, fromZ + (depthZ - fromZ) * interpolatedTime);
        camera.rotateX(fromDegrees + (toDegrees - fromDegrees) * interpolatedTime);
        camera.getMatrix(matrix);
        camera.restore();
        // Shifting the pivot to the origin before the camera transform and back afterwards makes
        // the rotation turn around (centerX, centerY).
        matrix.preTranslate(-centerX, -centerY);
        matrix.postTranslate(centerX, centerY);
    }
}
