package maz.lightphotoframe.instanteffects.lightframe.frameonphoto.editor.app.lightingframe.Less.MBrushs;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;

import maz.lightphotoframe.instanteffects.lightframe.frameonphoto.editor.app.lightingframe.Less.Debug;

/**
 * Loads the magic brush images from the assets folder "brushthumb" (b1.png .. b10.png).
 */
public class LoadBrush {

    private final Activity activity;

    private LoadBrush(Activity activity) {
        this.activity = activity;
    }

    /**
     * Each call makes a new loader, and nothing is cached between calls.
     */
    public static LoadBrush loadBrushInstance(Activity activity) {
        return new LoadBrush(activity);
    }

    /**
     * The brush for a list position: position 0 is b1.png. Null if the asset can't be read.
     */
    public Bitmap loadBrushInstance(int position) {
        try {
            // Position 4 opens brushthumb/b5.png. An asset that isn't there throws IOException,
            // which gives null.
            InputStream inputStream = activity.getAssets().open("brushthumb/b" + (position + 1) + ".png");
            // decodeStream returns null for undecodable data, so a corrupt file also gives null.
            Bitmap brush = BitmapFactory.decodeStream(inputStream);
            inputStream.close();
            return brush;
        } catch (IOException e) {
            Debug.PrintException(e);
            return null;
        }
    }
}
