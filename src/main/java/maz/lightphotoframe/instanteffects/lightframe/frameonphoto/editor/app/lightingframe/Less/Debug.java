/*
 * Thin static wrappers over android.util.Log and printStackTrace, so logging goes through one
 * class.
 */
package maz.lightphotoframe.instanteffects.lightframe.frameonphoto.editor.app.lightingframe.Less;

import android.content.Context;
import android.util.Log;

/** Logging helpers. */
public class Debug {

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }

    public static void v(String tag, String msg) {
        Log.v(tag, msg);
    }

    public static void PrintException(Exception e) {
        e.printStackTrace();
    }

    /**
     * The context is unused; the full stack trace goes out as one error-level message under the
     * tag.
     */
    public static void printStackTrace(Context context, String tag, Exception e) {
        Log.e(tag, Log.getStackTraceString(e));
    }
}
