package maz.lightphotoframe.instanteffects.lightframe.frameonphoto.editor.app.lightingframe.Less.ZoomViews;

import android.view.MotionEvent;
import android.view.View;

/**
 * Moves the touched view with one finger, and scales and rotates it with two (about its centre,
 * while the midpoint of the fingers moves it).
 */
public class MultiTouchListener implements View.OnTouchListener {

    private final MyTouchListener myTouchListener;
    // The last positions of the first two pointers, in the parent's coordinates.
    private final float[] last = new float[4];
    private int lastCount = 0;

    public MultiTouchListener(MyTouchListener myTouchListener) {
        this.myTouchListener = myTouchListener;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // The callback sees every event before any transform changes.
        myTouchListener.callback(v, event);
        int action = event.getActionMasked();
        float[] now = positions(v, event);
        // A move applies only when the pointer count matches the last event. The first move after
        // a finger lands or lifts therefore just records positions, with no jump.
        if (action == MotionEvent.ACTION_MOVE && Math.min(event.getPointerCount(), 2) == lastCount) {
            if (lastCount == 1) {
                v.setTranslationX(v.getTranslationX() + now[0] - last[0]);
                v.setTranslationY(v.getTranslationY() + now[1] - last[1]);
            } else {
                float lastDist = (float) Math.hypot(last[2] - last[0], last[3] - last[1]);
                float nowDist = (float) Math.hypot(now[2] - now[0], now[3] - now[1]);
                // Two fingers on one spot give 0, and the scale step is then skipped instead of
                // dividing by zero.
                if (lastDist > 0) {
                    // The scale is relative: fingers going from 100 to 150 px apart at scale 2
                    // give 3.
                    float scale = v.getScaleX() * nowDist / lastDist;
                    v.setScaleX(scale);
                    v.setScaleY(scale);
                }
                double lastAngle = Math.atan2(last[3] - last[1], last[2] - last[0]);
                double nowAngle = Math.atan2(now[3] - now[1], now[2] - now[0]);
                // Crossing ±180 degrees gives a step of nearly 360, which looks the same on
                // screen.
                v.setRotation(v.getRotation() + (float) Math.toDegrees(nowAngle - lastAngle));
                // The fingers' midpoint moves the view by its own shift.
                v.setTranslationX(v.getTranslationX() + (now[0] + now[2] - last[0] - last[2]) / 2);
                v.setTranslationY(v.getTranslationY() + (now[1] + now[3] - last[1] - last[3]) / 2);
            }
        }
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL
                || action == MotionEvent.ACTION_POINTER_UP) {
            // The pointers change here; the next move starts from fresh positions.
            lastCount = 0;
        } else {
            lastCount = Math.min(event.getPointerCount(), 2);
            // Mapped before the move: where the fingers are, whatever the view's transform.
            System.arraycopy(now, 0, last, 0, 4);
        }
        return true;
    }

    /**
     * The first two pointers mapped from the view's own (transformed) space to its parent's.
     */
    private static float[] positions(View v, MotionEvent event) {
        float[] p = new float[4];
        // With one pointer the second slot stays (0, 0) and is mapped but never read.
        for (int i = 0; i < Math.min(event.getPointerCount(), 2); i++) {
            p[i * 2] = event.getX(i);
            p[i * 2 + 1] = event.getY(i);
        }
        v.getMatrix().mapPoints(p);
        for (int i = 0; i < 4; i += 2) {
            // getMatrix leaves out the layout position, so left and top are added to reach parent
            // coordinates.
            p[i] += v.getLeft();
            p[i + 1] += v.getTop();
        }
        return p;
    }
}
