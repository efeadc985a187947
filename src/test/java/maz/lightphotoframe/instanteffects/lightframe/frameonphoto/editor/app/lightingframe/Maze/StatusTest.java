package maz.lightphotoframe.instanteffects.lightframe.frameonphoto.editor.app.lightingframe.Maze;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import androidx.viewpager.widget.ViewPager;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import maz.lightphotoframe.instanteffects.lightframe.frameonphoto.editor.app.lightingframe.Maze.ADP.Adapter_Image_work;
import maz.lightphotoframe.instanteffects.lightframe.frameonphoto.editor.app.lightingframe.R;


import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import standin.StandInServer;

public class StatusTest extends AppTestBase {

    static final String HOST = "http://localhost:8765/status/love/";

    /** The categories screen, opened from the home screen's status tile, once its ad step has ended. */
    static MainWAstatus categories() {
        Town town = launch();
        click(town, R.id.img_wadp);
        MainWAstatus wa = next(town, MainWAstatus.class);
        // A click listener on the Love tile is taken as the sign that the ad step is over, so
        // callers can click tiles at once.
        waitFor(() -> wa.findViewById(R.id.ll_love).hasOnClickListeners());
        return wa;
    }

    /** The Love category's picture grid, scrolled until every picture is loaded. */
    static MySatus loveGrid() {
        MainWAstatus wa = categories();
        click(wa, R.id.ll_love);
        MySatus status = next(wa, MySatus.class);
        RecyclerView grid = status.findViewById(R.id.recyclerView_status);
        // Each pass scrolls 5000 px further so the grid asks for its next page, and the null check
        // covers the time before it has an adapter. The wait ends at 5 items, the pic1 to pic5
        // that the pager test expects.
        waitFor(() -> {
            if (grid.getAdapter() != null) {
                grid.scrollBy(0, 5000);
            }
            return grid.getAdapter() != null && grid.getAdapter().getItemCount() == 5;
        });
        return status;
    }

    static Set<String> savedFiles() {
        // File.list gives null when the files dir can't be listed, which becomes an empty set;
        // each call returns a new set that callers may change.
        String[] names = RuntimeEnvironment.getApplication().getFilesDir().list((d, n) -> n.matches("Light_Frame_\\d+\\.png"));
        return new HashSet<>(names == null ? new ArrayList<>() : Arrays.asList(names));
    }

    /** Waits for one new Light_Frame_<ms>.png and checks it holds the server's picture. */
    static File newSavedFile(Set<String> before, String pic) throws Exception {
        // Any name not in before counts as new, whatever millisecond it carries; exactly one must
        // appear, so a tap that saves twice fails.
        waitFor(() -> savedFiles().size() > before.size());
        Set<String> now = savedFiles();
        now.removeAll(before);
        assertEquals(1, now.size());
        File f = new File(RuntimeEnvironment.getApplication().getFilesDir(), now.iterator().next());
        assertFalse(f + " is left open", held(f));
        Bitmap saved = BitmapFactory.decodeFile(f.getPath());
        assertTrue(pic + " saved as " + f, samePixels(served(pic), saved));
        return f;
    }

    static Bitmap served(String pic) {
        return BitmapFactory.decodeFile(new File(StandInServer.DATA, "status/love/" + pic).getPath());
    }

    static boolean samePixels(Bitmap a, Bitmap b) {
        // Equal widths plus equal pixel arrays also mean equal heights, while 100×50 and 50×100
        // give 5000 entries each and differ only in width. A null bitmap, such as a failed decode,
        // makes this throw rather than return false.
        int[] pa = new int[a.getWidth() * a.getHeight()], pb = new int[b.getWidth() * b.getHeight()];
        a.getPixels(pa, 0, a.getWidth(), 0, 0, a.getWidth(), a.getHeight());
        b.getPixels(pb, 0, b.getWidth(), 0, 0, b.getWidth(), b.getHeight());
        return a.getWidth() == b.getWidth() && Arrays.equals(pa, pb);
    }

    /** The image shared by the chooser the activity started last, read back through its content Uri. */
    static Bitmap shared(Activity a) throws Exception {
        // getNextStartedActivity takes the intent off the shadow's queue, so one share is read
        // only once. The chooser wraps the ACTION_SEND intent, whose EXTRA_STREAM Uri is read back
        // through the content resolver.
        Intent chooser = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        try (InputStream in = a.getContentResolver().openInputStream(uri)) {
            return BitmapFactory.decodeStream(in);
        }
    }

    static void offline() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // The offline tests below rely on null info for both mobile and Wi-Fi to make the app
        // report no connection.
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, null);
    }

    static ImagePager openPager(MySatus status, int position) {
        RecyclerView grid = status.findViewById(R.id.recyclerView_status);
        grid.scrollToPosition(position);
        waitFor(() -> grid.findViewHolderForAdapterPosition(position) != null || idleHalfSecond());
        grid.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.img).performClick();
        return next(status, ImagePager.class);
    }

    @Test
    public void categoriesOpenTheirPictureListsWithTheirOwnExtras() {
        MainWAstatus wa = categories();
        assertEquals("WA Status", ((TextView) wa.findViewById(R.id.header_name)).getText().toString());
        assertEquals(View.GONE, wa.findViewById(R.id.ll_ad).getVisibility());
        // tiles and expected pair up by index, and the four extras are joined into one string so
        // one assert covers them. In every row, TotalPage is TotalLength / 6 in integer division,
        // e.g. 85 / 6 = 14.
        int[] tiles = {R.id.ll_love, R.id.ll_hug, R.id.ll_important, R.id.ll_trending, R.id.ll_hindi,
                R.id.ll_shiva, R.id.ll_gujrati_talk, R.id.ll_gujrati_lagni};
        String[] expected = {"love 72157696634009750 85 14", "hug 72157699260679202 115 19",
                "importent_things 72157702307492084 301 50", "English 72157699258480582 115 19",
                "Hindi 72157702488911005 133 22", "mahadevStatus 72157674558218588 73 12",
                "whatsup 72157700942492911 181 30", "gujrati_romance 72157699260877582 181 30"};
        for (int i = 0; i < tiles.length; i++) {
            assertTrue(wa.findViewById(tiles[i]).isShown());
            click(wa, tiles[i]);
            // Because the intent is consumed, each pass sees only the intent its own click
            // started.
            Intent in = shadowOf(wa).getNextStartedActivity();
            assertEquals(MySatus.class.getName(), in.getComponent().getClassName());
            assertEquals(expected[i], in.getStringExtra("url_path") + " " + in.getStringExtra("PHOTOSET_ID") + " "
                    + in.getIntExtra("TotalLength", 0) + " " + in.getIntExtra("TotalPage", 0));
        }
    }

    // The grid, page by page, and a tile opening the pager
    @Test
    public void gridLoadsPagesFromTheServerAndTileOpensRemotePager() {
        StandInServer.requests.clear();
        MySatus status = loveGrid();
        RecyclerView grid = status.findViewById(R.id.recyclerView_status);
        assertEquals(2, ((StaggeredGridLayoutManager) grid.getLayoutManager()).getSpanCount());
        List<String> pages = new ArrayList<>(StandInServer.requests);
        // Only the grid's page requests are kept, and they must come one page at a time, in order.
        pages.removeIf(r -> !r.startsWith("GET /status/love?"));
        assertEquals(Arrays.asList("GET /status/love?photoset_id=72157696634009750&page=1",
                "GET /status/love?photoset_id=72157696634009750&page=2",
                "GET /status/love?photoset_id=72157696634009750&page=3"), pages);
        // Tiles show the thumbnails, not the originals.
        grid.scrollToPosition(0);
        // The drawn tile must match the thumbnail pic1_t.png at the sampled pixel, and the
        // original pic1_o.png must never be fetched for the grid.
        waitFor(() -> !idleHalfSecond() && StandInServer.requests.contains("GET /status/love/pic1_t.png")
                && grid.findViewHolderForAdapterPosition(0) != null
                && close(draw(grid.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.img)).getPixel(100, 100),
                served("pic1_t.png").getPixel(60, 100)));
        assertFalse(StandInServer.requests.contains("GET /status/love/pic1_o.png"));

        ImagePager pager = openPager(status, 3);
        Intent in = pager.getIntent();
        // The pager gets the originals (_o) of all five pictures, not only the tapped one, and
        // currentPos 3 selects the fourth.
        assertEquals(Arrays.asList(HOST + "pic1_o.png", HOST + "pic2_o.png", HOST + "pic3_o.png", HOST + "pic4_o.png",
                HOST + "pic5_o.png"), in.getExtras().getStringArrayList("imagepager"));
        assertEquals(3, in.getIntExtra("currentPos", -1));
        assertEquals(1, in.getIntExtra("tabtype", -1));
        assertEquals(3, ((ViewPager) pager.findViewById(R.id.pager)).getCurrentItem());
        assertEquals(View.VISIBLE, pager.findViewById(R.id.ll_save).getVisibility());
        assertEquals(View.GONE, pager.findViewById(R.id.ll_delete).getVisibility());
    }

    // A tile's share and download
    @Test
    public void tileShareAndDownloadSaveTheOriginalInTheAlbum() throws Exception {
        MySatus status = loveGrid();
        RecyclerView grid = status.findViewById(R.id.recyclerView_status);
        grid.scrollToPosition(1);
        waitFor(() -> grid.findViewHolderForAdapterPosition(1) != null || idleHalfSecond());
        View tile = grid.findViewHolderForAdapterPosition(1).itemView;

        Set<String> before = savedFiles();
        tile.findViewById(R.id.ll_share).performClick();
        File sharedFile = newSavedFile(before, "pic2_o.png");
        // peek leaves the chooser queued for shared() to take, and the shared pixels must equal
        // those of the file just saved.
        waitFor(() -> shadowOf(status).peekNextStartedActivity() != null);
        assertTrue(samePixels(BitmapFactory.decodeFile(sharedFile.getPath()), shared(status)));

        before = savedFiles();
        tile.findViewById(R.id.ll_download).performClick();
        // Download saves a second copy under a new name and starts no activity, only the toast.
        File saved = newSavedFile(before, "pic2_o.png");
        waitFor(() -> "Successfully Saved.".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(status).getNextStartedActivity());

        // The album lists it.
        MWAlbum album = Robolectric.buildActivity(MWAlbum.class).setup().get();
        RecyclerView list = album.findViewById(R.id.recyclerView_video);
        waitFor(() -> list.getAdapter() != null && ((Adapter_Image_work) list.getAdapter()).imageList.contains(saved.getAbsolutePath()));
    }

    @Test
    public void pagerSwipeSavesAndSharesTheShownPicture() throws Exception {
        ImagePager pager = openPager(loveGrid(), 0);
        ViewPager vp = pager.findViewById(R.id.pager);
        // After a left swipe from item 0, the shown picture, and so the one saved and shared, is
        // pic2_o.png.
        swipeLeft(vp);
        waitFor(() -> vp.getCurrentItem() == 1 || idleHalfSecond());

        Set<String> before = savedFiles();
        click(pager, R.id.img_save);
        newSavedFile(before, "pic2_o.png");
        waitFor(() -> "Successfully Saved.".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(pager).getNextStartedActivity());

        before = savedFiles();
        click(pager, R.id.img_share);
        File f = newSavedFile(before, "pic2_o.png");
        waitFor(() -> shadowOf(pager).peekNextStartedActivity() != null);
        assertTrue(samePixels(BitmapFactory.decodeFile(f.getPath()), shared(pager)));

        // A picture the server lacks is not saved, and the user is told.
        pager.Imagepath = HOST + "missing.png";
        before = savedFiles();
        click(pager, R.id.img_save);
        waitFor(() -> "Something Went Wrong!".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(before, savedFiles());
    }

    static void swipeLeft(View v) {
        // Drags left from 80% of the width in five 12% steps, 10 ms apart, and releases at 20%. On
        // a 1000 px view, x goes 800, 680, 560, 440, 320, 200, so the finger covers 600 px in 60
        // ms. y stays at mid-height.
        long t = SystemClock.uptimeMillis();
        float y = v.getHeight() / 2f, x0 = v.getWidth() * 0.8f;
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x0, y, 0));
        for (int i = 1; i <= 5; i++) {
            v.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x0 - i * v.getWidth() * 0.12f, y, 0));
        }
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_UP, x0 - v.getWidth() * 0.6f, y, 0));
    }

    // Offline, the grid asks nothing and says so.
    @Test
    public void offlineGridSaysToConnect() {
        Town town = launch();
        // The log is cleared after launch and the app goes offline before the tile click, so only
        // the grid's own requests are checked, and there must be none.
        offline();
        StandInServer.requests.clear();
        click(town, R.id.img_wadp);
        MainWAstatus wa = next(town, MainWAstatus.class);
        click(wa, R.id.ll_love);
        MySatus status = next(wa, MySatus.class);
        waitFor(() -> "Please Connect the Internet.".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, ((RecyclerView) status.findViewById(R.id.recyclerView_status)).getAdapter().getItemCount());
        assertTrue(StandInServer.requests.isEmpty());
    }

    // Offline, the pager's Save and Share download nothing and say so.
    @Test
    public void offlinePagerSaveAndShareSayToConnect() {
        ImagePager pager = openPager(loveGrid(), 2);
        offline();
        Set<String> before = savedFiles();
        for (int id : new int[]{R.id.img_save, R.id.img_share}) {
            // Resetting the toasts for each button makes each assert see only the toast from that
            // click.
            ShadowToast.reset();
            click(pager, id);
            assertEquals("Please Connect the Internet.", ShadowToast.getTextOfLatestToast());
        }
        // The pause gives any download started by the taps time to write a file before the listing
        // is compared.
        idleHalfSecond();
        assertEquals(before, savedFiles());
        assertNull(shadowOf(pager).getNextStartedActivity());
    }

    // The grid stops at TotalLength pictures, even if the server has more.
    @Test
    public void gridStopsAtTotalLength() {
        MainWAstatus wa = categories();
        click(wa, R.id.ll_hug);
        // The captured Hug intent gets TotalLength 3 and is launched directly, so the grid's limit
        // comes from the extra rather than the category's 115.
        Intent in = shadowOf(wa).getNextStartedActivity().putExtra("TotalLength", 3);
        StandInServer.requests.clear();
        MySatus status = Robolectric.buildActivity(MySatus.class, in).setup().get();
        RecyclerView grid = status.findViewById(R.id.recyclerView_status);
        waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getItemCount() == 3);
        // Six more scrolls, each followed by a pause, give the grid every chance to ask for more;
        // it must stay at 3 items and never request page 3.
        for (int i = 0; i < 6; i++) {
            grid.scrollBy(0, 5000);
            idleHalfSecond();
        }
        assertEquals(3, grid.getAdapter().getItemCount());
        assertFalse(StandInServer.requests.toString().contains("page=3"));
    }
}
