package maz.lightphotoframe.instanteffects.lightframe.frameonphoto.editor.app.lightingframe.Maze;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;

/**
 * The app's start (README): launches the launcher activity with the stand-in server running, lets
 * the splash run out until the home screen shows, and writes a PNG of each screen shown into
 * target/screens/. Run with `mvn test -Dtest=StartApp`.
 */
public class StartApp extends AppTestBase {

    @Test
    public void start() throws Exception {
        ActivityController<Splash> controller = startSplash();
        screenshot(controller.get(), "1-splash");
        Town town = next(splashDone(controller), Town.class);
        screenshot(town, "2-home");
    }

    /**
     * Draws the whole window, decor included, into name.png under target/screens, relative to the
     * working folder. A file of the same name is overwritten, and mkdirs leaves an existing folder
     * alone.
     */
    static void screenshot(Activity a, String name) throws Exception {
        Bitmap b = draw(a.getWindow().getDecorView());
        File dir = new File("target/screens");
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dir, name + ".png"))) {
            // PNG is lossless, so the quality value of 100 has no effect.
            b.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
