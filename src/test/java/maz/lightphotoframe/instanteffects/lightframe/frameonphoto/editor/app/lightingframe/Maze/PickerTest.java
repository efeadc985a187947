/*
 * Tests for the content picker and the editor tools it feeds (frames, stickers and blend
 * overlays), plus the category tabs and pack downloads. open and back work as a pair through the
 * shared asked field. open taps a tab, takes the started intent and builds the picker from it;
 * back returns the finished picker's result with that same intent, so each back must follow its
 * own open. Content comes either from Start's bundled frames (through editor) or from zip packs
 * that unpack writes into CACHE. The picker's per-pack counts live in the package-named shared
 * preferences that prefs reads. Expected colours are read from the pack files themselves.
 */
package maz.lightphotoframe.instanteffects.lightframe.frameonphoto.editor.app.lightingframe.Maze;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import maz.lightphotoframe.instanteffects.lightframe.frameonphoto.editor.app.lightingframe.Less.ChangeConstants;
import maz.lightphotoframe.instanteffects.lightframe.frameonphoto.editor.app.lightingframe.Less.stickerview.StickerView;
import maz.lightphotoframe.instanteffects.lightframe.frameonphoto.editor.app.lightingframe.Maze.ADP.Adapter_Emoji;
import maz.lightphotoframe.instanteffects.lightframe.frameonphoto.editor.app.lightingframe.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The picker, its content packs, and the editor's frame, sticker and blend tools. */
public class PickerTest extends AppTestBase {

    /**
     * Holds the request intent from the latest open; each open overwrites it, so back always
     * answers the most recent request.
     */
    private Intent asked;

    /** Taps an editor tab and runs the picker it starts until its content is in. */
    private EmojiPicker open(EditImage editor, int tab) {
        click(editor, tab);
        // Consumes the started intent, so a later open finds the next one.
        asked = shadowOf(editor).getNextStartedActivity();
        EmojiPicker p = Robolectric.buildActivity(EmojiPicker.class, asked).setup().get();
        TextView header = p.findViewById(R.id.header_name);
        // The header text serves as the sign that the picker's content has loaded.
        waitFor(() -> "Select One".contentEquals(header.getText()));
        return p;
    }

    /** Feeds the finished picker's result back to the editor; returns the path. */
    private String back(EditImage editor, EmojiPicker p) {
        // Only a finished picker has a result to hand back.
        assertTrue(p.isFinishing());
        Intent data = shadowOf(p).getResultIntent();
        shadowOf(editor).receiveResult(asked, shadowOf(p).getResultCode(), data);
        return data.getStringExtra("emoji_path");
    }

    private static RecyclerView grid(EmojiPicker p) {
        RecyclerView rv = p.findViewById(R.id.recyclerView_1);
        // Done when the list is empty or its first row is bound; other positions may still have no
        // holder.
        waitFor(() -> rv.getAdapter().getItemCount() == 0 || rv.findViewHolderForAdapterPosition(0) != null
                || idleHalfSecond());
        return rv;
    }

    /**
     * findViewHolderForAdapterPosition returns null for a position without a bound row, in which
     * case the cast and click throw.
     */
    private static void tap(EmojiPicker p, int i) {
        ((Adapter_Emoji.StickerViewHolder) grid(p).findViewHolderForAdapterPosition(i)).img.performClick();
    }

    private static List<String> items(EmojiPicker p) {
        return ((Adapter_Emoji) grid(p).getAdapter()).stickerList;
    }

    private static String label(EmojiPicker p, int id) {
        return ((TextView) p.findViewById(id)).getText().toString();
    }

    private static int visibility(android.app.Activity v, int id) {
        return v.findViewById(id).getVisibility();
    }

    /** Puts a pack of the stand-in server into the cache, as an earlier download left it. */
    static void unpack(String type, int n) throws Exception {
        // Entries are written under CACHE + type by their stored names. Only directory entries
        // create folders, so a directory must come before the files inside it.
        try (ZipInputStream zip = new ZipInputStream(new FileInputStream(
                "stubs/server/data/packs/" + type + "/" + type + "_" + n + ".zip"))) {
            for (ZipEntry e; (e = zip.getNextEntry()) != null; ) {
                File f = new File(CACHE + type, e.getName());
                if (e.isDirectory()) {
                    f.mkdirs();
                } else {
                    try (FileOutputStream out = new FileOutputStream(f)) {
                        // Copies only the current entry, because the zip stream reports end of
                        // data at the end of each entry.
                        zip.transferTo(out);
                    }
                }
            }
        }
    }

    static SharedPreferences prefs() {
        Context c = RuntimeEnvironment.getApplication();
        // Mode 0 is private mode, and the file is named after the package.
        return c.getSharedPreferences(c.getPackageName(), 0);
    }

    static int pixel(String file, int x, int y) {
        return BitmapFactory.decodeFile(file.replace("file://", "")).getPixel(x, y);
    }

    /** Colour c drawn at alpha a over the colour under. */
    static int over(int c, float a, int under) {
        // The colour's own alpha scales a. For example, opaque red at a = 0.2 over white gives
        // (255, 204, 204).
        a *= Color.alpha(c) / 255f;
        return Color.rgb(Math.round(Color.red(c) * a + Color.red(under) * (1 - a)),
                Math.round(Color.green(c) * a + Color.green(under) * (1 - a)),
                Math.round(Color.blue(c) * a + Color.blue(under) * (1 - a)));
    }

    /** The editor, once Start has unpacked the bundled frames. */
    static EditImage editor() throws Exception {
        EditImage e = openEditor(Color.RED);
        // The presence of the frame count key shows that unpacking has finished.
        waitFor(() -> prefs().contains("frame_file_total_count"));
        return e;
    }

    /**
     * Confirms the newest dialog, such as the download prompt.
     */
    private static void ok() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idleHalfSecond(); // the button's listener runs from a posted message
    }

    @Test
    public void frameLaysOverThePhotoAndNoTileRemovesIt() throws Exception {
        EditImage editor = editor();
        View canvas = editor.findViewById(R.id.layout_main_frame);
        ImageView frame = editor.findViewById(R.id.frame);
        EmojiPicker p = open(editor, R.id.ll_frame);
        // If the frame path is not listed, indexOf returns -1 and tap throws.
        tap(p, items(p).indexOf("file://" + CACHE + "frame/01_Classic/1.data"));
        String path = back(editor, p);
        waitFor(() -> frame.getDrawable() != null);
        Bitmap shot = draw(canvas);
        int y = shot.getHeight() / 2;
        // The border covers the photo's edge; the clear middle shows the photo.
        assertTrue(close(pixel(path, 3, 256), shot.getPixel(2, y)));
        assertTrue(close(Color.RED, shot.getPixel(shot.getWidth() / 2, y)));

        p = open(editor, R.id.ll_frame);
        // Tile 0 returns "NO" instead of a path; that clears the frame, so the edge shows the red
        // photo again.
        p.findViewById(R.id.sticker_frm_category_0).performClick();
        assertEquals("NO", back(editor, p));
        waitFor(() -> frame.getDrawable() == null);
        assertTrue(close(Color.RED, draw(canvas).getPixel(2, y)));
    }

    @Test
    public void stickersFromEachTabAreAddedAndEdited() throws Exception {
        EditImage editor = openEditor(Color.WHITE);
        ViewGroup canvas = editor.findViewById(R.id.canvasView);
        String[] types = {"emojis", "MEN", "women", "tattoo"};
        int[] tabs = {R.id.ll_sticker, R.id.ll_men, R.id.ll_women, R.id.ll_tattoo};
        // Each tab unpacks its own first pack and adds that pack's first sticker.
        for (int i = 0; i < 4; i++) {
            unpack(types[i], 1);
            EmojiPicker p = open(editor, tabs[i]);
            tap(p, 0);
            assertTrue(back(editor, p).startsWith("file://" + CACHE + types[i] + "/01_Basic/"));
            // The canvas holds one child before any sticker, so after sticker i (counting from 0)
            // it holds i + 2 children: 2, 3, 4, then 5.
            int count = i + 2;
            waitFor(() -> canvas.getChildCount() == count);
        }
        assertEquals(View.VISIBLE, visibility(editor, R.id.ll_opacity_sticker));
        // Index 1 is the first sticker added (emoji), and index 4 is the last (tattoo).
        StickerView first = (StickerView) canvas.getChildAt(1);
        StickerView last = (StickerView) canvas.getChildAt(4);
        // s is half the sticker's shorter side; for example, a 400 × 300 sticker gives s = 150, cx
        // = 200 and cy = 150.
        float s = Math.min(last.getWidth(), last.getHeight()) / 2f, cx = last.getWidth() / 2f, cy = last.getHeight() / 2f;
        assertTrue(green(last, cx, cy));

        // Opacity and hue act on the current (last) sticker only.
        ((SeekBar) editor.findViewById(R.id.seek_opacity)).setProgress(128);
        // 128 out of 255 gives an alpha of about 0.502.
        assertEquals(128 / 255f, last.getAlpha(), 0.01f);
        assertEquals(1f, first.getAlpha(), 0f);
        ((SeekBar) editor.findViewById(R.id.seek_hue)).setProgress(180);
        assertFalse(green(last, cx, cy));
        // After the hue change, the first sticker's centre still matches its emoji art.
        assertTrue(close(pixel(CACHE + "emojis/01_Basic/01.data", 128, 128), centre(first)));
        ((SeekBar) editor.findViewById(R.id.seek_hue)).setProgress(100);

        // The sticker is s wide, its art the middle 3/4. Its handle (bottom-right corner)
        // dragged half way in halves it.
        assertTrue(green(last, cx + 0.3f * s, cy));
        // Drags from the corner at (cx + s/2, cy + s/2) straight to (cx + s/4, cy + s/4).
        drag(last, cx + s / 2, cy + s / 2, cx + s / 4, cy + s / 4);
        assertFalse(green(last, cx + 0.3f * s, cy));
        assertTrue(green(last, cx + 0.17f * s, cy + 0.17f * s));
        // The handle turned onto the horizontal turns it by 45 degrees.
        float r = (float) (s / 4 * Math.sqrt(2));
        drag(last, cx + s / 4, cy + s / 4, cx + r, cy);
        assertTrue(green(last, cx + 0.24f * s, cy));
        assertFalse(green(last, cx + 0.17f * s, cy + 0.17f * s));
        // A drag that starts inside the sticker moves it s/2 to the right instead of scaling or
        // turning it.
        drag(last, cx, cy, cx + s / 2, cy);
        assertFalse(green(last, cx, cy));
        assertTrue(green(last, cx + s / 2, cy));
        // The delete corner (top-left, now left of the centre) removes it.
        touch(last, MotionEvent.ACTION_DOWN, cx + s / 2 - r, cy);
        // The 5 children become 4, and the sticker is detached.
        assertEquals(4, canvas.getChildCount());
        assertNull(last.getParent());
    }

    private static boolean green(View v, float x, float y) {
        // Compares against the centre pixel of the tattoo art, which belongs to the last sticker
        // added.
        return close(pixel(CACHE + "tattoo/01_Basic/01.data", 128, 128), draw(v).getPixel((int) x, (int) y));
    }

    private static void touch(View v, int action, float x, float y) {
        // Every event uses time 0, and each one is recycled once dispatched.
        MotionEvent e = MotionEvent.obtain(0, 0, action, x, y, 0);
        v.dispatchTouchEvent(e);
        e.recycle();
    }

    private static void drag(View v, float x0, float y0, float x1, float y1) {
        touch(v, MotionEvent.ACTION_DOWN, x0, y0);
        // There is a single move, so the handle jumps straight to its end point.
        touch(v, MotionEvent.ACTION_MOVE, x1, y1);
        touch(v, MotionEvent.ACTION_UP, x1, y1);
    }

    @Test
    public void blendLaysOverAtFullOpacityAndTheBarSetsIt() throws Exception {
        EditImage editor = openEditor(Color.WHITE);
        unpack("blend", 1);
        ImageView blend = editor.findViewById(R.id.img_belanding);
        SeekBar bar = editor.findViewById(R.id.seek_overlay);
        // The bar is set before any blend is picked; picking one must still show the blend at
        // alpha 1.
        bar.setProgress(40);
        EmojiPicker p = open(editor, R.id.ll_overly);
        tap(p, 0);
        String path = back(editor, p);
        assertTrue(path, path.startsWith("file://" + CACHE + "blend/01_Basic/"));
        waitFor(() -> blend.getDrawable() != null);
        assertEquals(1f, blend.getAlpha(), 0f);
        assertEquals(View.VISIBLE, visibility(editor, R.id.ll_overlay));
        View canvas = editor.findViewById(R.id.layout_main_frame);
        // The art colour is read from the pack file, so the expected blend is computed rather than
        // fixed.
        int art = pixel(path, 256, 256);
        assertTrue(close(over(art, 1f, Color.WHITE), centre(canvas)));
        // 51/255 = 0.2, the alpha used for the expectation below.
        bar.setProgress(51);
        assertTrue(close(over(art, 0.2f, Color.WHITE), centre(canvas)));

        p = open(editor, R.id.ll_overly);
        // Tile 0 removes the blend in the same way it removes a frame.
        p.findViewById(R.id.sticker_frm_category_0).performClick();
        assertEquals("NO", back(editor, p));
        waitFor(() -> blend.getDrawable() == null);
    }

    @Test
    public void categoriesAreTabsFromTheFolders() throws Exception {
        EditImage editor = editor();
        // Static setting read by the picker when it opens.
        ChangeConstants.N_type = 4; // no native ad: the picker loads at once
        EmojiPicker p = open(editor, R.id.ll_frame);
        assertEquals(View.GONE, visibility(p, R.id.ll_ad));
        // Tab labels are the folder names without their number prefix: 01_Classic shows as
        // Classic.
        assertEquals("Classic", label(p, R.id.sticker_txt_category_1));
        assertEquals("Neon", label(p, R.id.sticker_txt_category_2));
        assertEquals("Floral", label(p, R.id.sticker_txt_category_3));
        // With three categories, tab 4 is hidden.
        assertEquals(View.GONE, visibility(p, R.id.sticker_frm_category_4));
        ImageView thumb = p.findViewById(R.id.sticker_img_category_2);
        // Waiting for the second tab's thumbnail gives the picker time to finish loading.
        waitFor(() -> thumb.getDrawable() != null);
        // Tab 1 is selected at the start and lists the three items of 01_Classic.
        assertEquals(View.VISIBLE, visibility(p, R.id.sticker_indicator_category_1));
        assertEquals(3, items(p).size());
        assertTrue(items(p).stream().allMatch(s -> s.contains("/frame/01_Classic/")));

        p.findViewById(R.id.sticker_frm_category_2).performClick();
        assertEquals(View.VISIBLE, visibility(p, R.id.sticker_indicator_category_2));
        // Only the selected tab's indicator is visible; the others become INVISIBLE and keep their
        // space.
        assertEquals(View.INVISIBLE, visibility(p, R.id.sticker_indicator_category_1));
        assertTrue(items(p).stream().allMatch(s -> s.contains("/frame/02_Neon/")));
    }

    @Test
    public void packWithOnlyAThumbShowsAnEmptyGridOnce() throws Exception {
        // A pack folder holding only thumb.data gives a category with no items.
        new File(CACHE + "emojis/01_Basic").mkdirs();
        new File(CACHE + "emojis/01_Basic/thumb.data").createNewFile();
        EmojiPicker p = open(openEditor(Color.WHITE), R.id.ll_sticker);
        int[] reloads = {0};
        // Counts every full data-change notice the adapter sends.
        grid(p).getAdapter().registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                reloads[0]++;
            }
        });
        // About five seconds of idling; any repeated reload during that time would raise the
        // count.
        for (int i = 0; i < 10; i++) {
            idleHalfSecond();
            Thread.sleep(20);
        }
        assertEquals(0, reloads[0]);
        assertEquals(0, items(p).size());
    }

    @Test
    public void downloadMoreFetchesThePackOrSaysOffline() throws Exception {
        EmojiPicker p = open(openEditor(Color.WHITE), R.id.ll_sticker);
        // Nothing is cached yet, so the list is empty and the download tile shows.
        View tile = p.findViewById(R.id.sticker_frm_download_more);
        assertEquals(View.VISIBLE, tile.getVisibility());
        assertEquals(0, items(p).size());
        tile.performClick();
        // Confirms the download prompt.
        ok();
        // Once pack 1 is downloaded and unpacked, its stored count becomes 1.
        waitFor(() -> prefs().getInt("emojis_count_1", 0) == 1);
        assertTrue(new File(CACHE + "emojis/01_Basic/thumb.data").isFile());
        // The zip is deleted after unpacking.
        assertFalse(new File(CACHE + "emojis/emojis_1.zip").exists());
        assertEquals("Basic", label(p, R.id.sticker_txt_category_1));
        assertEquals(3, items(p).size());
        assertEquals(View.VISIBLE, tile.getVisibility()); // the second pack is still missing

        ConnectivityManager cm = (ConnectivityManager) p.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Reporting both network types as absent makes the picker treat the device as offline.
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, null);
        tile.performClick();
        ok();
        assertEquals(p.getString(R.string.connection_not_available), ShadowToast.getTextOfLatestToast());
        // While offline, the second pack is not fetched.
        assertFalse(new File(CACHE + "emojis/02_More").exists());
    }

    @Test
    public void nextMissingPackIsOfferedAndAllPresentHidesTheTile() throws Exception {
        unpack("MEN", 1);
        // Pack 1 is present and recorded, so the offer moves on to pack 2.
        prefs().edit().putInt("MEN_count_1", 1).commit();
        EmojiPicker p = open(openEditor(Color.WHITE), R.id.ll_men);
        p.findViewById(R.id.sticker_frm_download_more).performClick();
        ok();
        waitFor(() -> prefs().getInt("MEN_count_2", 0) == 2);
        assertTrue(new File(CACHE + "MEN/02_More/thumb.data").isFile());
        assertEquals("More", label(p, R.id.sticker_txt_category_2));
        // With both packs present, the download tile is gone.
        assertEquals(View.GONE, visibility(p, R.id.sticker_frm_download_more));
    }

    @Test
    public void lostFoldersResetTheStoredCounts() throws Exception {
        unpack("women", 1);
        // Pack 2 is recorded as downloaded, but its folder is not in the cache.
        prefs().edit().putInt("women_count_1", 1).putInt("women_count_2", 4).commit();
        EmojiPicker p = open(openEditor(Color.WHITE), R.id.ll_women);
        assertEquals(View.VISIBLE, visibility(p, R.id.sticker_frm_download_more));
        // Both counts are reset to 0, including pack 1's, even though its folder exists.
        assertEquals(0, prefs().getInt("women_count_1", -1));
        assertEquals(0, prefs().getInt("women_count_2", -1));
        // Downloading starts over from the first pack.
        p.findViewById(R.id.sticker_frm_download_more).performClick();
        ok();
        waitFor(() -> prefs().getInt("women_count_1", 0) == 1);
    }
}
