package maz.lightphotoframe.instanteffects.lightframe.frameonphoto.editor.app.lightingframe.Less;

import android.os.SystemClock;

/** The two-press exit: exiting is allowed for a while after the first press. */
public class ExitStrategy {

    /**
     * 0 means no window is open, so canExit is false until startExitDelay runs.
     */
    private static long exitUntil = 0;

    public static boolean canExit() {
        // Uptime is unaffected by wall-clock changes but does not advance in deep sleep.
        return SystemClock.uptimeMillis() < exitUntil;
    }

    public static void startExitDelay(long delay) {
        exitUntil = SystemClock.uptimeMillis() + delay;
    }
}
