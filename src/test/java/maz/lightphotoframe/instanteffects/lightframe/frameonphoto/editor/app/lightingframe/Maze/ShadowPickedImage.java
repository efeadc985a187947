/*
 * A Robolectric shadow for MediaStore.Images.Media whose getBitmap opens the Uri through the given
 * ContentResolver and decodes the stream with BitmapFactory.
 */
package maz.lightphotoframe.instanteffects.lightframe.frameonphoto.editor.app.lightingframe.Maze;

import android.content.ContentResolver;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.IOException;
import java.io.InputStream;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/** Decodes the picked image for real; Robolectric's own MediaStore shadow hands back a blank one. */
@Implements(MediaStore.Images.Media.class)
public class ShadowPickedImage {

    @Implementation
    protected static Bitmap getBitmap(ContentResolver cr, Uri url) throws IOException {
        try (InputStream in = cr.openInputStream(url)) {
            // decodeStream gives null for data it can't decode, and try-with-resources closes the
            // stream either way.
            return BitmapFactory.decodeStream(in);
        }
    }
}
