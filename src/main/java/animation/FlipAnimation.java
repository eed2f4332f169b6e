/*
 * Flips between two views by rotating about the vertical centre axis. The first half turns
 * fromView edge-on, then the views swap visibility and toView turns back to face front. initialize
 * must run before applyTransformation because it creates the camera and pivot, and fromView and
 * toView must be set first.
 */
package animation;

import android.graphics.Camera;
import android.graphics.Matrix;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;

public final class FlipAnimation extends Animation {

    public View fromView;
    public View toView;
    public boolean reverse;

    public float pivotX;
    public float pivotY;
    public Camera camera;

    @Override
    public final void applyTransformation(float interpolatedTime, Transformation transformation) {
        // The PI factors cancel, so this is interpolatedTime times 180 degrees; 0.25 gives 45.
        float degreeRotations = (float) (interpolatedTime * Math.PI * 180.0 / Math.PI);
        // Past halfway the angle shifts back by 180, so 0.5 gives -90 and 1.0 gives 0, and toView
        // ends facing front.
        if (interpolatedTime >= 0.5f) {
            degreeRotations -= 180f;
            fromView.setVisibility(View.GONE);
            toView.setVisibility(View.VISIBLE);
        }
        if (reverse) {
            degreeRotations = -degreeRotations;
        }
        Matrix matrix = transformation.getMatrix();
        // Save and restore keep each frame's rotation from adding onto the last.
        camera.save();
        camera.rotateY(degreeRotations);
        camera.getMatrix(matrix);
        camera.restore();
        // Moving the centre to the origin before rotating and back after makes the view turn about
        // its middle.
        matrix.preTranslate(-pivotX, -pivotY);
        matrix.postTranslate(pivotX, pivotY);
    }

    @Override
    public final void initialize(int width, int height, int parentWidth, int parentHeight) {
        super.initialize(width, height, parentWidth, parentHeight);
        // Integer division runs first, so a width of 101 gives a pivot of 50.
        pivotX = width / 2;
        pivotY = height / 2;
        camera = new Camera();
    }

}
