/*
 * Replacement for PhotoView's PhotoViewAttacher, which no registry here serves: just its
 * constructor, which gives the ImageView pinch-zoom and panning of its image.
 */
package com.github.chrisbanes.photoview;

import android.graphics.Matrix;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.ImageView;

public class PhotoViewAttacher implements View.OnTouchListener {

    private final ImageView imageView;
    private final Matrix matrix = new Matrix();
    private final ScaleGestureDetector scaleDetector;
    private final GestureDetector dragDetector;

    public PhotoViewAttacher(ImageView imageView) {
        this.imageView = imageView;
        scaleDetector = new ScaleGestureDetector(imageView.getContext(),
                new ScaleGestureDetector.SimpleOnScaleGestureListener() {
                    @Override
                    public boolean onScale(ScaleGestureDetector detector) {
                        // Zoom has no limit here, unlike PhotoView, which keeps the scale between
                        // its minimum and maximum.
                        matrix.postScale(detector.getScaleFactor(), detector.getScaleFactor(),
                                detector.getFocusX(), detector.getFocusY());
                        apply();
                        return true;
                    }
                });
        dragDetector = new GestureDetector(imageView.getContext(),
                new GestureDetector.SimpleOnGestureListener() {
                    @Override
                    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                        // Panning is not held to the image's edges here, unlike PhotoView, which
                        // checks the matrix bounds.
                        matrix.postTranslate(-distanceX, -distanceY);
                        apply();
                        return true;
                    }
                });
        imageView.setOnTouchListener(this);
    }

    /**
     * The first gesture starts from the image as its scale type lays it out.
     */
    @Override
    public boolean onTouch(View view, MotionEvent event) {
        if (imageView.getScaleType() != ImageView.ScaleType.MATRIX) {
            matrix.set(imageView.getImageMatrix());
            imageView.setScaleType(ImageView.ScaleType.MATRIX);
        }
        scaleDetector.onTouchEvent(event);
        if (!scaleDetector.isInProgress()) {
            dragDetector.onTouchEvent(event);
        }
        return true;
    }

    private void apply() {
        imageView.setImageMatrix(matrix);
    }
}
