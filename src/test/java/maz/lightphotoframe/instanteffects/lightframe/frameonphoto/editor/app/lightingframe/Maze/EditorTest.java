/*
 * Robolectric tests that drive the photo flow from start to finish. The start screen hands a
 * picked image to the square crop, and the crop saves a square PNG and opens the editor. In the
 * editor the adjust bars and touch gestures change the photo, and Next writes the whole canvas and
 * opens the saved-photo screen. The album grid and the pager then share and delete the saved PNGs.
 * Static helpers build solid bitmaps, write them as PNGs into the app's cache or files directory,
 * build multi-pointer touch events and check the share chooser. Several steps poll with waitFor,
 * because decoding, unzipping and saving finish after the click that starts them.
 */
package maz.lightphotoframe.instanteffects.lightframe.frameonphoto.editor.app.lightingframe.Maze;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.*;
import android.net.Uri;
import android.view.*;
import android.widget.*;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import androidx.viewpager.widget.ViewPager;

import java.io.*;
import java.nio.file.Files;

import maz.lightphotoframe.instanteffects.lightframe.frameonphoto.editor.app.lightingframe.Less.Utils;
import maz.lightphotoframe.instanteffects.lightframe.frameonphoto.editor.app.lightingframe.R;

import org.junit.*;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.*;

/** Start, crop, adjust, move, save, album and pager. */
public class EditorTest extends AppTestBase {

    /**
     * The adjust test relies on each bar moving this colour away from itself at progress 170 and
     * back to it at 100.
     */
    static final int PHOTO = Color.rgb(200, 80, 40);

    /** Start; the picker hands back a photo, left half blue, right half red. */
    static Intent pickToCrop(Town town) throws Exception {
        click(town, R.id.img_start);
        Intent pick = shadowOf(town).getNextStartedActivity();
        // Action and type are joined into one string, so a mismatch shows both in the failure
        // message.
        assertEquals(Intent.ACTION_GET_CONTENT + " image/*", pick.getAction() + " " + pick.getType());
        Bitmap b = solid(300, 200, Color.RED);
        // Paints columns 0 to 149 blue over the red fill, leaving 150 to 299 red, so later checks
        // can tell the left edge from the right.
        new Canvas(b).drawRect(0, 0, 150, 200, new Paint() {{ setColor(Color.BLUE); }});
        File f = png(RuntimeEnvironment.getApplication().getCacheDir(), "halves.png", b);
        // The file uri comes back as the picker's result, and that result is what sends Town on to
        // the crop screen.
        shadowOf(town).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(f)));
        // Peek rather than get leaves the crop start on the queue, so next() can still build that
        // activity afterwards.
        return shadowOf(town).peekNextStartedActivity();
    }

    static EditImage editorWithPhoto() throws Exception {
        EditImage edit = openEditor(PHOTO);
        // The || idleHalfSecond() part runs only while the condition is false, so each failed poll
        // lets time pass until the photo is decoded and the background view has a width.
        waitFor(() -> edit.original_img != null && edit.img_main_background.getWidth() > 0 || idleHalfSecond());
        return edit;
    }

    static Bitmap solid(int w, int h, int color) {
        Bitmap b = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        b.eraseColor(color);
        return b;
    }

    static File png(File dir, String name, Bitmap b) throws Exception {
        File f = new File(dir, name);
        try (FileOutputStream out = new FileOutputStream(f)) {
            b.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return f;
    }

    static File saved(String name, int color) throws Exception {
        return png(RuntimeEnvironment.getApplication().getFilesDir(), name, solid(9, 9, color));
    }

    static int count(Bitmap b, int color) {
        int n = 0;
        // Counts exact ARGB matches only, so blended or filtered pixels near the colour are not
        // counted.
        for (int x = 0; x < b.getWidth(); x++) for (int y = 0; y < b.getHeight(); y++) if (b.getPixel(x, y) == color) n++;
        return n;
    }

    static String header(Activity a) {
        return ((TextView) a.findViewById(R.id.header_name)).getText().toString();
    }

    static View sticker(EditImage edit) {
        // A 50 by 50 green square becomes the sticker, and the editor's mCurrentView is read only
        // after the half-second idle has let it be added.
        edit.initBitmapofStiker(solid(50, 50, Color.GREEN));
        idleHalfSecond();
        return edit.mCurrentView;
    }

    static void touch(View v, int action, float... xy) {
        // xy holds coordinates in x, y pairs, so four floats make two pointers with ids 0 and 1;
        // integer division drops an odd trailing value.
        int n = xy.length / 2;
        MotionEvent.PointerProperties[] pp = new MotionEvent.PointerProperties[n];
        MotionEvent.PointerCoords[] pc = new MotionEvent.PointerCoords[n];
        for (int i = 0; i < n; i++) {
            (pp[i] = new MotionEvent.PointerProperties()).id = i;
            (pc[i] = new MotionEvent.PointerCoords()).x = xy[2 * i];
            pc[i].y = xy[2 * i + 1];
        }
        // Both times, meta and button state, device id and edge flags are 0 and both precisions
        // are 1; dispatchTouchEvent routes the event as a touch-screen touch to the view and its
        // children.
        v.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, n, pp, pc, 0, 0, 1, 1, 0, 0, InputDevice.SOURCE_TOUCHSCREEN, 0));
    }

    /** The last activity a started is the share chooser carrying path's content uri. */
    static void assertShares(Activity a, String path) {
        // getNextStartedActivity removes the intent from the queue, so a later share check in the
        // same test reads the next start.
        Intent chooser = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("content://" + a.getPackageName() + ".provider/files/" + new File(path).getName(),
                send.getParcelableExtra(Intent.EXTRA_STREAM).toString());
    }

    static MWAlbum openAlbum(int tiles) {
        Town town = launch();
        click(town, R.id.img_work);
        MWAlbum album = next(town, MWAlbum.class);
        RecyclerView grid = album.findViewById(R.id.recyclerView_video);
        // Both the laid-out children and fileList must reach tiles, because the list is filled
        // after the album starts.
        waitFor(() -> grid.getChildCount() == tiles && album.fileList.size() == tiles || idleHalfSecond());
        return album;
    }

    static void answer(ImagePager pager, int button) {
        click(pager, R.id.img_delete);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
        idleHalfSecond();
    }

    @Test
    public void startUnzipsBundledFramesThenPickedImageGoesToCrop() throws Exception {
        Town town = launch();
        Intent crop = pickToCrop(town);
        // The unzip runs in the background, so this waits until the last category's file exists
        // and the zip has been removed.
        waitFor(() -> new File(CACHE + "frame/03_Floral/3.data").exists() && !new File(CACHE + "frame.zip").exists());
        assertEquals(2427, new File(CACHE + "frame/01_Classic/1.data").length());
        // 3 category folders and 12 .data files, counted after the unzip.
        assertEquals(15, Utils.getPref(town, "frame_file_total_count", 0));
        assertEquals(CropSquare.class.getName(), crop.getComponent().getClassName());
        // Pixel (299, 100) lies in the red right half, so MainBitmap holds the picked photo
        // without a left-right flip.
        assertEquals(Color.RED, Town.MainBitmap.getPixel(299, 100));
    }

    @Test
    public void startCopiesFramesAgainOnlyWhenTheirCountChanged() throws Exception {
        Town town = launch();
        // AsyncTasks now run inline, so each later click's copy has finished before the next
        // assertion.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        click(town, R.id.img_start);
        File one = new File(CACHE + "frame/01_Classic/1.data");
        File two = new File(CACHE + "frame/02_Neon/2.data");
        Files.write(one.toPath(), new byte[]{1, 2, 3});
        click(town, R.id.img_start);
        // With an unchanged count the overwritten 3-byte file is left alone.
        assertEquals(3, one.length());
        assertTrue(two.delete());
        // Deleting two changes the count, so this start copies everything again and restores one's
        // original length as well.
        click(town, R.id.img_start);
        assertTrue(two.exists());
        assertEquals(2427, one.length());
    }

    @Test
    public void cropShowsPhotoUnderSquareFrameAndNextSavesSquarePng() throws Exception {
        Town town = launch();
        Intent intent = pickToCrop(town);
        CropSquare crop = next(town, CropSquare.class);
        assertEquals("Crop", header(crop));
        ImageView view = crop.findViewById(R.id.cropimageview);
        waitFor(() -> view.getDrawable() != null && view.getWidth() > 0 || idleHalfSecond());
        Bitmap shown = draw(view);
        // The frame colour appearing in the drawn view shows that the square outline is painted
        // over the photo.
        assertTrue(count(shown, crop.getColor(R.color.frame)) > 0);
        click(crop, R.id.ll_next);
        waitFor(() -> shadowOf(crop).peekNextStartedActivity() != null);
        Intent edit = shadowOf(crop).getNextStartedActivity();
        assertEquals(EditImage.class.getName(), edit.getComponent().getClassName());
        File png = new File(edit.getStringExtra("image_uri"));
        assertEquals(crop.getFilesDir(), png.getParentFile());
        assertTrue(png.getName().matches("cropped_\\d+\\.png"));
        Bitmap b = BitmapFactory.decodeFile(png.getPath());
        assertEquals(b.getWidth(), b.getHeight());
        // Two pixels in from the left fall in blue and three in from the right fall in red, so the
        // saved square keeps both halves in left-right order; close allows for scaling blur.
        assertTrue(close(Color.BLUE, b.getPixel(2, b.getHeight() / 2)));
        assertTrue(close(Color.RED, b.getPixel(b.getWidth() - 3, b.getHeight() / 2)));
        assertTrue(crop.isFinishing());

        // A fresh crop built from the same picker intent checks Back on its own, because the first
        // crop has already finished.
        CropSquare again = Robolectric.buildActivity(CropSquare.class, intent).setup().get();
        click(again, R.id.ll_back);
        assertTrue(again.isFinishing());
    }

    @Test
    public void adjustBarsFilterPhotoSaveBakesAndCancelResets() throws Exception {
        EditImage edit = editorWithPhoto();
        ImageView photo = edit.img_main_background;
        assertTrue(close(PHOTO, centre(photo)));
        click(edit, R.id.img_adj);
        assertEquals(View.VISIBLE, edit.findViewById(R.id.ll_adj).getVisibility());
        SeekBar[] bars = {edit.seek_adj_brightness, edit.seek_adj_contrast, edit.seek_adj_saturation,
                edit.seek_adj_exposure, edit.seek_adj_hue};
        // Each bar alone must change the colour at 170 and restore it at 100, which makes 100
        // every bar's neutral point.
        for (SeekBar bar : bars) {
            bar.setProgress(170);
            assertFalse(close(PHOTO, centre(photo)));
            bar.setProgress(100);
            assertTrue(close(PHOTO, centre(photo)));
        }
        bars[1].setProgress(170);
        bars[0].setProgress(170);
        bars[0].setProgress(100);
        // With contrast still at 170, putting brightness back to 100 leaves the photo changed, so
        // the bars combine and the last one moved does not replace the filter.
        assertFalse(close(PHOTO, centre(photo)));
        bars[1].setProgress(100);
        bars[0].setProgress(130);
        // Brightness 130 together with the temperature bar at 0 gives the colour kept in cool.
        edit.seekbar_adjustTemp.setColorBarPosition(0);
        int cool = centre(photo);
        assertFalse(close(PHOTO, cool));
        // Saving bakes the filter into the image: the colour filter is cleared, the colour stays,
        // and the bars return to 100.
        click(edit, R.id.ll_save_adj);
        assertEquals(null, photo.getColorFilter());
        assertTrue(close(cool, centre(photo)));
        assertEquals(100, bars[0].getProgress());
        // Hue at 101 stays within close's tolerance of the baked colour, while brightness 190 does
        // not.
        bars[4].setProgress(101);
        assertTrue(close(cool, centre(photo)));
        bars[0].setProgress(190);
        assertFalse(close(cool, centre(photo)));
        // Cancel resets every bar to 100 and restores the last baked look, not the original PHOTO.
        click(edit, R.id.ll_cancel_adj);
        for (SeekBar bar : bars) assertEquals(100, bar.getProgress());
        assertTrue(close(cool, centre(photo)));
    }

    @Test
    public void draggingPinchingAndTurningMovePhotoAndTouchDropsStickerEdit() throws Exception {
        EditImage edit = editorWithPhoto();
        View photo = edit.img_main_background, canvas = edit.layout_main_frame;
        View sticker = sticker(edit);
        assertTrue(count(draw(sticker), Color.RED) > 0); // the delete corner of the edit frame
        float w = canvas.getWidth(), h = canvas.getHeight(), x = 0.2f * w, y = 0.3f * h, y2 = 0.6f * h;
        touch(canvas, MotionEvent.ACTION_DOWN, x, y);
        // A touch on the canvas hides the sticker's edit frame, shown by its red pixels
        // disappearing.
        assertEquals(0, count(draw(sticker), Color.RED));
        touch(canvas, MotionEvent.ACTION_MOVE, x - 20, y - 15);
        touch(canvas, MotionEvent.ACTION_MOVE, x - 40, y - 30);
        touch(canvas, MotionEvent.ACTION_UP, x - 40, y - 30);
        // Two moves of (-20, -15) each add up to a drag of -40 by -30, which the photo's
        // translation must match within one pixel.
        assertEquals(-40, photo.getTranslationX(), 1);
        assertEquals(-30, photo.getTranslationY(), 1);

        // Puts pointer index 1 into the action's index bits, so ACTION_POINTER_DOWN | second means
        // the second finger went down.
        int second = 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT;
        touch(canvas, MotionEvent.ACTION_DOWN, x, y);
        touch(canvas, MotionEvent.ACTION_POINTER_DOWN | second, x, y, x, y2);
        // The second finger moves from (x, 0.6h) to (x - 0.1w, 0.8h), so the span between the
        // fingers grows and their line tilts; that must give a uniform scale above 1.2 and more
        // than 5 degrees of rotation.
        touch(canvas, MotionEvent.ACTION_MOVE, x, y, x - 0.1f * w, y2 + 0.2f * h);
        touch(canvas, MotionEvent.ACTION_POINTER_UP | second, x, y, x - 0.1f * w, y2 + 0.2f * h);
        touch(canvas, MotionEvent.ACTION_UP, x, y);
        assertTrue(photo.getScaleX() > 1.2f && photo.getScaleY() == photo.getScaleX());
        assertTrue(Math.abs(photo.getRotation()) > 5);
    }

    @Test
    public void nextSavesWholeCanvasAndSavePhotoShowsAndSharesIt() throws Exception {
        EditImage edit = editorWithPhoto();
        sticker(edit);
        click(edit, R.id.ll_next);
        waitFor(() -> shadowOf(edit).peekNextStartedActivity() != null);
        File png = new File(shadowOf(edit).peekNextStartedActivity().getStringExtra("image_uri"));
        assertEquals(edit.getFilesDir(), png.getParentFile());
        assertTrue(png.getName().matches("Light_Frame_\\d+\\.png"));
        Bitmap b = BitmapFactory.decodeFile(png.getPath());
        int w = b.getWidth(), h = b.getHeight();
        // The saved centre is the green sticker, and a point two fifths of the shorter side left
        // of centre is the photo, so both layers reach the PNG.
        assertTrue(close(Color.GREEN, b.getPixel(w / 2, h / 2)));
        assertTrue(close(PHOTO, b.getPixel(w / 2 - Math.min(w, h) * 2 / 5, h / 2)));
        assertTrue(edit.isFinishing());

        SavePhoto save = next(edit, SavePhoto.class);
        assertEquals("Saved Photo", header(save));
        ImageView shown = save.findViewById(R.id.img_main);
        waitFor(() -> shown.getDrawable() != null);
        click(save, R.id.ll_next);
        // Share on the saved screen must point at the very file that Next wrote.
        assertShares(save, png.getPath());
        click(save, R.id.ll_back);
        assertTrue(save.isFinishing());
    }

    @Test
    public void albumGridOpensSharesAndDeletesSavedPictures() throws Exception {
        saved("Light_Frame_1000.png", Color.RED);
        saved("Light_Frame_2000.png", Color.BLUE);
        MWAlbum album = openAlbum(2);
        RecyclerView grid = album.findViewById(R.id.recyclerView_video);
        assertEquals("My Album", header(album));
        assertEquals(2, ((StaggeredGridLayoutManager) grid.getLayoutManager()).getSpanCount());
        View tile = grid.getChildAt(1);
        // The adapter position is looked up from the view, and the path is read at that position,
        // rather than assuming child index 1.
        int pos = grid.getChildAdapterPosition(tile);
        String path = album.fileList.get(pos);
        waitFor(() -> ((ImageView) tile.findViewById(R.id.img)).getDrawable() != null);
        tile.findViewById(R.id.ll_share).performClick();
        assertShares(album, path);

        tile.findViewById(R.id.ll_delete).performClick();
        assertEquals(2, grid.getAdapter().getItemCount()); // until the rescan hands the grid its new list
        // The file is gone at once, even though the adapter still counts two items.
        assertFalse(new File(path).exists());
        assertEquals("Successfully Deleted.", ShadowToast.getTextOfLatestToast());
        // After the rescan both the grid and fileList drop to one entry.
        waitFor(() -> grid.getChildCount() == 1 && album.fileList.size() == 1 || idleHalfSecond());
    }

    @Test
    public void pagerSwipesSharesAndDeletesAfterAskingThenAlbumRescans() throws Exception {
        File a = saved("Light_Frame_1000.png", Color.RED);
        File b = saved("Light_Frame_2000.png", Color.BLUE);
        saved("cropped_1.png", Color.RED); // not album pictures
        saved("Light_Frame_1.jpg", Color.RED);
        MWAlbum album = openAlbum(2);
        RecyclerView grid = album.findViewById(R.id.recyclerView_video);
        View tile = grid.getChildAt(1);
        int pos = grid.getChildAdapterPosition(tile);
        tile.findViewById(R.id.img).performClick();
        Intent open = shadowOf(album).peekNextStartedActivity();
        ImagePager pager = next(album, ImagePager.class);
        assertEquals("Images", header(pager));
        ViewPager vp = pager.findViewById(R.id.pager);
        // The pager opens on the tapped picture's index.
        assertEquals(pos, vp.getCurrentItem());
        // With two pictures, 1 - pos is the other index: 0 becomes 1 and 1 becomes 0.
        vp.setCurrentItem(1 - pos, true);
        waitFor(() -> vp.getCurrentItem() == 1 - pos || idleHalfSecond());
        String other = pager.imglist.get(1 - pos);
        click(pager, R.id.img_share);
        assertShares(pager, other);

        // Negative keeps the file; positive then deletes it and leaves the pager with a single
        // page.
        answer(pager, DialogInterface.BUTTON_NEGATIVE);
        assertTrue(new File(other).exists());
        answer(pager, DialogInterface.BUTTON_POSITIVE);
        assertFalse(new File(other).exists());
        assertEquals("Successfully Deleted.", ShadowToast.getTextOfLatestToast());
        assertEquals(1, vp.getAdapter().getCount());
        click(pager, R.id.img_share);
        assertShares(pager, pager.imglist.get(0));
        assertFalse(pager.isFinishing());
        // Deleting the last picture empties the pager and finishes it.
        answer(pager, DialogInterface.BUTTON_POSITIVE);
        assertFalse(a.exists() || b.exists());
        assertTrue(pager.isFinishing());

        // Hands the pager's result back to the album. The album then rescans, finds only non-album
        // files, hides the grid and shows the create area.
        shadowOf(album).receiveResult(open, shadowOf(pager).getResultCode(), shadowOf(pager).getResultIntent());
        View create = album.findViewById(R.id.ll_create);
        waitFor(() -> create.getVisibility() == View.VISIBLE || idleHalfSecond());
        assertEquals(View.GONE, grid.getVisibility());
    }
}
