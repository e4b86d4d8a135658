package com.thuytrinh.android.collageviews;

import android.view.MotionEvent;
import android.view.View;

/**
 * Stand-in for the collage-views library, which no registry serves: this project's own touch
 * listener with the member the editor calls. One finger drags the view; two fingers scale it by
 * the change of their distance and rotate it by the change of their angle.
 */
public class MultiTouchListener implements View.OnTouchListener {

    private float[] last;
    private int lastCount;

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        int count = Math.min(event.getPointerCount(), 2);
        float[] now = new float[2 * count];
        for (int i = 0; i < count; i++) {
            now[2 * i] = event.getX(i);
            now[2 * i + 1] = event.getY(i);
        }
        // The fingers in the parent's frame (less the view's fixed left and top), which moving,
        // scaling and rotating the view do not change.
        view.getMatrix().mapPoints(now);
        if (event.getActionMasked() == MotionEvent.ACTION_MOVE && count == lastCount) {
            if (count == 1) {
                view.setTranslationX(view.getTranslationX() + now[0] - last[0]);
                view.setTranslationY(view.getTranslationY() + now[1] - last[1]);
            } else if (span(last) > 0) {
                float scale = span(now) / span(last);
                view.setScaleX(view.getScaleX() * scale);
                view.setScaleY(view.getScaleY() * scale);
                view.setRotation(view.getRotation() + angle(now) - angle(last));
            }
        }
        last = now;
        lastCount = count;
        return true;
    }

    private static float span(float[] points) {
        return (float) Math.hypot(points[2] - points[0], points[3] - points[1]);
    }

    private static float angle(float[] points) {
        return (float) Math.toDegrees(Math.atan2(points[3] - points[1], points[2] - points[0]));
    }
}
