package maz.lightphotoframe.instanteffects.lightframe.frameonphoto.editor.app.lightingframe.Maze;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import java.io.File;
import java.io.FileOutputStream;
import java.util.function.BooleanSupplier;

import maz.lightphotoframe.instanteffects.lightframe.frameonphoto.editor.app.lightingframe.Less.ChangeConstants;
import maz.lightphotoframe.instanteffects.lightframe.frameonphoto.editor.app.lightingframe.R;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;

import standin.StandInServer;

/** Runs the app's screens under Robolectric against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    /** The app's cache folder, where the frames and content packs are unpacked. */
    static String CACHE;

    @Before
    public void startServer() throws Exception {
        // Started before each test, at the address the app uses.
        StandInServer.start(ChangeConstants.SERVER_URL);
        CACHE = RuntimeEnvironment.getApplication().getCacheDir() + "/";
        // Static fields outlive a test in the same process, so they are set to known values here.
        ChangeConstants.adcount = 0;
        ChangeConstants.App_update = 0;
        ChangeConstants.N_type = 1;
        // FileProvider keeps its roots in a static map; each test has its own files folder.
        java.lang.reflect.Field roots = androidx.core.content.FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((java.util.Map<?, ?>) roots.get(null)).clear();
        // Glide's memory cache would carry pictures over from an earlier test.
        com.bumptech.glide.Glide.tearDown();
    }

    /** Runs the main looper, sleeping a little for other threads, until done holds. */
    static void waitFor(BooleanSupplier done) {
        // Gives up after 30 seconds.
        long end = System.currentTimeMillis() + 30000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            // Runs the work posted to the main thread. The sleep lets background tasks finish and
            // post their results.
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Sets up the activity that from started last, with the intent it used. */
    static <T extends Activity> T next(Activity from, Class<T> cls) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        // Fails on the wrong screen before building it.
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        // Runs what the click posted.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Launches the launcher activity and follows it to the home screen. */
    static Town launch() {
        return next(splashDone(startSplash()), Town.class);
    }

    /**
     * Starts the splash. Its screen stays up while it runs (its frame loop never ends), so frames
     * are paused until splashDone has seen it start the next screen and closed it.
     */
    static ActivityController<Splash> startSplash() {
        // Set before setup, so the splash's first frames do not run.
        ShadowChoreographer.setPaused(true);
        return Robolectric.buildActivity(Splash.class).setup();
    }

    static Splash splashDone(ActivityController<Splash> controller) {
        Splash splash = controller.get();
        // idleHalfSecond always returns false; it only moves the clock so timers can fire. The
        // wait ends when the splash starts the next screen.
        waitFor(() -> shadowOf(splash).peekNextStartedActivity() != null || idleHalfSecond());
        // Destroyed before frames resume, so its frame loop is not driven again.
        controller.pause().stop().destroy();
        ShadowChoreographer.setPaused(false);
        idleHalfSecond();
        return splash;
    }

    /** Lets half a second pass on the main looper's clock (timers fire); always false. */
    static boolean idleHalfSecond() {
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(500));
        return false;
    }

    /** A photo file of one colour, as the gallery hands it back. */
    static Uri photo(int color) throws Exception {
        // Not square, so the crop step has a real choice to make.
        Bitmap b = Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888);
        b.eraseColor(color);
        File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), "picked.png");
        try (FileOutputStream out = new FileOutputStream(f)) {
            b.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return Uri.fromFile(f);
    }

    /** Goes from the home screen's Start tile through the picker and the crop to the editor. */
    static EditImage openEditor(int color) throws Exception {
        Town town = launch();
        click(town, R.id.img_start);
        Intent pick = shadowOf(town).getNextStartedActivity();
        // Delivered the way the gallery returns a pick: RESULT_OK with the file's Uri as data.
        shadowOf(town).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(photo(color)));
        CropSquare crop = next(town, CropSquare.class);
        waitFor(() -> ((android.widget.ImageView) crop.findViewById(R.id.cropimageview)).getDrawable() != null);
        click(crop, R.id.ll_next);
        waitFor(() -> shadowOf(crop).peekNextStartedActivity() != null);
        return next(crop, EditImage.class);
    }

    /** The pixels of a view as drawn on screen. */
    static Bitmap draw(View v) {
        // A view that was never laid out gets the full display size, so it has pixels to draw.
        if (v.getWidth() == 0) {
            android.util.DisplayMetrics m = v.getResources().getDisplayMetrics();
            v.measure(View.MeasureSpec.makeMeasureSpec(m.widthPixels, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(m.heightPixels, View.MeasureSpec.EXACTLY));
            v.layout(0, 0, m.widthPixels, m.heightPixels);
        }
        Bitmap b = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
        v.draw(new Canvas(b));
        return b;
    }

    static int centre(View v) {
        Bitmap b = draw(v);
        return b.getPixel(b.getWidth() / 2, b.getHeight() / 2);
    }

    /** The first view of type cls in the tree under v. */
    static <T> T find(View v, Class<T> cls) {
        // Depth-first and pre-order; v itself is returned when it matches.
        if (cls.isInstance(v)) {
            return cls.cast(v);
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            T t = find(((ViewGroup) v).getChildAt(i), cls);
            if (t != null) {
                return t;
            }
        }
        return null;
    }

    /**
     * Whether this process still holds f open (Linux lists its open files in /proc/self/fd).
     * Robolectric's BitmapFactory.decodeFile leaves its file open, so ask before decoding f.
     */
    static boolean held(File f) throws java.io.IOException {
        // Needs /proc, so it works only on Linux hosts.
        for (File fd : new File("/proc/self/fd").listFiles()) {
            if (fd.getCanonicalPath().equals(f.getCanonicalPath())) {
                return true;
            }
        }
        return false;
    }

    static boolean close(int a, int b) {
        // Allows a difference of up to 11 on each channel to absorb rounding from scaling and
        // compression. Example: red 200 and 211 pass, 200 and 212 fail.
        return Math.abs(Color.red(a) - Color.red(b)) < 12 && Math.abs(Color.green(a) - Color.green(b)) < 12
                && Math.abs(Color.blue(a) - Color.blue(b)) < 12;
    }
}
