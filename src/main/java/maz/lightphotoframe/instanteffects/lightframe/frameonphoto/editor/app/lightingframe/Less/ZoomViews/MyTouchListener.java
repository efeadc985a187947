package maz.lightphotoframe.instanteffects.lightframe.frameonphoto.editor.app.lightingframe.Less.ZoomViews;

import android.view.MotionEvent;
import android.view.View;

/**
 * Told of every touch event that MultiTouchListener receives, before it moves the view.
 */
public interface MyTouchListener {
    /**
     * Returns nothing, so a listener cannot cancel or consume the event.
     */
    void callback(View v, MotionEvent event);
}
