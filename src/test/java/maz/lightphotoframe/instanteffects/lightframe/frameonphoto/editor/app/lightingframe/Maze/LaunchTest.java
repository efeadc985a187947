/*
 * Robolectric tests for the launch path. Splash posts to a config server and copies the entry
 * whose appUrl matches this package into static ChangeConstants fields. After its countdown it
 * opens Town exactly once, and Town then shows an update prompt or runs its native-ad step; Town
 * also handles double-back exit, sharing and the privacy policy screen. Because the config lives
 * in static fields shared across tests, tests reset or overwrite those fields first.
 * splashWithConfig swaps SERVER_URL only while the splash starts and restores it afterwards.
 */
package maz.lightphotoframe.instanteffects.lightframe.frameonphoto.editor.app.lightingframe.Maze;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

import maz.lightphotoframe.instanteffects.lightframe.frameonphoto.editor.app.lightingframe.Less.ChangeConstants;
import maz.lightphotoframe.instanteffects.lightframe.frameonphoto.editor.app.lightingframe.R;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import standin.StandInServer;

public class LaunchTest extends AppTestBase {

    /**
     * The package name serves both as the appUrl the splash matches and inside the expected store
     * links.
     */
    static final String PKG = "maz.lightphotoframe.instanteffects.lightframe.frameonphoto.editor.app.lightingframe";

    /**
     * Builds one addDatas entry: app becomes appUrl, update becomes app_update, and id gets the
     * suffixes -b, -n and -i for the banner, native and interstitial ids; app_counter is fixed at
     * "4" and every type and loader field at "1".
     */
    static String entry(String app, String update, String id) {
        return "{\"appUrl\":\"" + app + "\",\"app_update\":\"" + update + "\",\"app_counter\":\"4\",\"b_type\":\"1\","
                + "\"b_loader\":\"1\",\"b_admob_id\":\"" + id + "-b\",\"n_type\":\"1\",\"n_loader\":\"1\",\"n_admob_id\":\""
                + id + "-n\",\"i_type\":\"1\",\"i_loader\":\"1\",\"i_admob_id\":\"" + id + "-i\"}";
    }

    /**
     * Local server for the current test, stopped after each test; it stays null in tests that use
     * the default server.
     */
    HttpServer server;

    @After
    public void stopServer() {
        if (server != null) {
            server.stop(0);
        }
    }

    /** Starts the splash against a server of its own answering the config POST with json. */
    ActivityController<Splash> splashWithConfig(String json) throws Exception {
        // Port 0 lets the system pick a free loopback port, which is read back through
        // getAddress() when the URL is built.
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", ex -> {
            // The request body is read in full and discarded, and every path gets the same json.
            ex.getRequestBody().readAllBytes();
            byte[] b = json.getBytes(StandardCharsets.UTF_8);
            ex.sendResponseHeaders(200, b.length);
            ex.getResponseBody().write(b);
            ex.close();
        });
        server.start();
        String saved = ChangeConstants.SERVER_URL;
        ChangeConstants.SERVER_URL = "http://localhost:" + server.getAddress().getPort() + "/";
        try {
            return startSplash();
        } finally {
            // The finally block restores the URL even if startup throws, so later tests see the
            // original value.
            ChangeConstants.SERVER_URL = saved;
        }
    }

    static void resetConfig() {
        // Clearing these lets a wait tell a freshly applied config from values left by an earlier
        // test in the same JVM.
        ChangeConstants.N_admob_id = "";
        ChangeConstants.App_counter = 0;
    }

    /** Lets one frame's time pass, so the splash's frames (and the messages queued behind them) run; always false. */
    static boolean frame() {
        // Advances the main looper by 5 ms of simulated time per call.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(5));
        return false;
    }

    /**
     * Depth-first search for the first Button whose text equals text exactly; it returns null if
     * none matches.
     */
    static Button button(View v, String text) {
        if (v instanceof Button && text.equals(((Button) v).getText().toString())) {
            return (Button) v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                Button b = button(((ViewGroup) v).getChildAt(i), text);
                if (b != null) {
                    return b;
                }
            }
        }
        return null;
    }

    @Test
    public void launchAppliesServerConfigThenOpensTownOnce() {
        resetConfig();
        StandInServer.requests.clear();
        ActivityController<Splash> c = startSplash();
        assertTrue(((TextView) c.get().findViewById(R.id.timer)).getText().toString().startsWith("App is done loading in: "));
        // frame() runs only while the condition is false, and because it returns false the wait
        // goes on with time advancing.
        waitFor(() -> "test-native".equals(ChangeConstants.N_admob_id) || frame());
        assertTrue(StandInServer.requests.get(0).startsWith("POST /wallpaper/API/AJ_AppList_maze.php"));
        assertEquals(5, ChangeConstants.App_update);
        assertEquals(3, ChangeConstants.App_counter);
        assertEquals(1, ChangeConstants.N_type);
        assertEquals("test-banner", ChangeConstants.B_admob_id);
        assertEquals("test-interstitial", ChangeConstants.I_admob_id);
        // No activity has started yet: the splash waits out its countdown even after the config
        // has arrived.
        assertNull(shadowOf(c.get()).peekNextStartedActivity());

        Splash splash = splashDone(c);
        assertEquals("Done", ((TextView) splash.findViewById(R.id.timer)).getText().toString());
        assertEquals(Town.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        idleHalfSecond();
        // Half a second more queues no second Town start.
        assertNull(shadowOf(splash).getNextStartedActivity());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void offlineLaunchOpensTownAtOnce() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // Mobile and wifi are both marked disconnected, so the splash sees no network.
        for (int type : new int[]{ConnectivityManager.TYPE_MOBILE, ConnectivityManager.TYPE_WIFI}) {
            shadowOf(cm).setNetworkInfo(type, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                    type, 0, true, NetworkInfo.State.DISCONNECTED));
        }
        StandInServer.requests.clear();
        ActivityController<Splash> c = startSplash();
        assertEquals(Town.class.getName(), shadowOf(c.get()).peekNextStartedActivity().getComponent().getClassName());
        assertTrue(c.get().isFinishing());
        splashDone(c);
        // Offline, the splash never contacts the server.
        assertTrue(StandInServer.requests.isEmpty());
    }

    @Test
    public void updatePromptGoOpensStoreAndCancelCloses() {
        ActivityController<Splash> c = startSplash();
        waitFor(() -> ChangeConstants.App_update == 5 || frame());
        Splash splash = splashDone(c);
        // With App_update raised from 5 to 9 before Town starts, Town shows the update dialog and
        // hides the ad area.
        ChangeConstants.App_update = 9;
        Town town = next(splash, Town.class);
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d.isShowing());
        assertEquals(View.GONE, town.findViewById(R.id.ll_ad).getVisibility());
        button(d.getWindow().getDecorView(), "Cancel").performClick();
        assertFalse(d.isShowing());
        // Cancel closes the dialog without starting anything.
        assertNull(shadowOf(town).getNextStartedActivity());

        // A second Town, still seeing App_update 9, shows the prompt again; this time Go opens the
        // store page for this package.
        Town again = Robolectric.buildActivity(Town.class).setup().get();
        Dialog d2 = ShadowDialog.getLatestDialog();
        button(d2.getWindow().getDecorView(), "Go").performClick();
        assertFalse(d2.isShowing());
        Intent store = shadowOf(again).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=" + PKG, store.getDataString());
    }

    @Test
    public void noUpdateRunsNativeAdStepWhichHidesAdArea() {
        Town town = launch();
        waitFor(() -> town.findViewById(R.id.ll_ad).getVisibility() == View.GONE);
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d == null || !d.isShowing());
    }

    @Test
    public void doubleBackWithinThreeSecondsExits() {
        Town town = launch();
        town.getOnBackPressedDispatcher().onBackPressed();
        assertEquals("Press Back twice to Exit", ShadowToast.getTextOfLatestToast());
        assertFalse(shadowOf(town).isTaskMovedToBack());
        // 3.5 seconds exceeds the three-second window, so the next press counts as the first of a
        // new pair.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(3500));
        ShadowToast.reset();
        town.getOnBackPressedDispatcher().onBackPressed();
        assertEquals("Press Back twice to Exit", ShadowToast.getTextOfLatestToast());
        assertFalse(shadowOf(town).isTaskMovedToBack());
        idleHalfSecond();
        town.getOnBackPressedDispatcher().onBackPressed();
        // The press half a second later moves the task to the back without finishing Town.
        assertTrue(shadowOf(town).isTaskMovedToBack());
        assertFalse(town.isFinishing());
    }

    @Test
    public void shareTileSharesStoreLink() {
        Town town = launch();
        click(town, R.id.img_share);
        Intent chooser = shadowOf(town).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("https://play.google.com/store/apps/details?id=" + PKG));
    }

    @Test
    public void privacyPolicyLoadsPageOpensMarketAndCloses() {
        Town town = launch();
        click(town, R.id.img_pp);
        Ppolicy pp = next(town, Ppolicy.class);
        assertEquals("Privacy Policy", ((TextView) pp.findViewById(R.id.header_name)).getText().toString());
        WebView web = pp.findViewById(R.id.mWebView);
        assertEquals("https://policy.example/home", shadowOf(web).getLastLoadedUrl());
        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(progress.isShowing());
        // Calling onPageFinished directly stands for the page finishing its load, which dismisses
        // the progress dialog.
        shadowOf(web).getWebViewClient().onPageFinished(web, shadowOf(web).getLastLoadedUrl());
        assertFalse(progress.isShowing());
        click(pp, R.id.ll_next);
        Intent market = shadowOf(pp).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, market.getAction());
        assertEquals("market://details?id=" + PKG, market.getDataString());
        // With no app for store links, Next says so and the screen stays.
        shadowOf(pp.getApplication()).checkActivities(true);
        click(pp, R.id.ll_next);
        assertEquals("Something Went Wrong!", ShadowToast.getTextOfLatestToast());
        click(pp, R.id.ll_back);
        assertTrue(pp.isFinishing());
    }

    /** Only this package's entry is read: another app's entry after it, even with bad numbers, changes nothing. */
    @Test
    public void onlyTheMatchingEntryApplies() throws Exception {
        resetConfig();
        // The other entry gets the non-numeric app_update "x", and the replace turns its
        // app_counter into "y".
        String other = entry("com.example.other", "x", "other").replace("\"4\"", "\"y\"");
        ActivityController<Splash> c = splashWithConfig("{\"addDatas\":[" + entry(PKG, "7", "mine") + "," + other + "]}");
        waitFor(() -> "mine-n".equals(ChangeConstants.N_admob_id) || frame());
        // One extra frame lets any work queued after the matching entry run before the checks.
        frame();
        assertTrue(((TextView) c.get().findViewById(R.id.timer)).getText().toString().startsWith("App is done loading in: "));
        assertEquals(7, ChangeConstants.App_update);
        assertEquals(4, ChangeConstants.App_counter);
        assertEquals("mine-b", ChangeConstants.B_admob_id);
        assertEquals("mine-i", ChangeConstants.I_admob_id);
        assertNull(shadowOf(c.get()).peekNextStartedActivity());
        // Applying the config alone neither starts Town nor finishes the splash.
        assertFalse(c.get().isFinishing());
        splashDone(c);
    }

    /** A non-numeric field of this package's entry sends the user on to Town before the countdown ends, once. */
    @Test
    public void nonNumericFieldSendsUserToTown() throws Exception {
        resetConfig();
        // app_update "soon" cannot be parsed as a number.
        ActivityController<Splash> c = splashWithConfig("{\"addDatas\":[" + entry(PKG, "soon", "mine") + "]}");
        waitFor(() -> shadowOf(c.get()).peekNextStartedActivity() != null || frame());
        assertTrue(((TextView) c.get().findViewById(R.id.timer)).getText().toString().startsWith("App is done loading in: "));
        assertEquals(Town.class.getName(), shadowOf(c.get()).peekNextStartedActivity().getComponent().getClassName());
        assertTrue(c.get().isFinishing());
        // The native id stays empty, so the bad entry leaves this field unset.
        assertEquals("", ChangeConstants.N_admob_id);
        splashDone(c);
        shadowOf(c.get()).getNextStartedActivity();
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(6));
        // The queued Town start was removed first; six more seconds, past the countdown, must not
        // queue a second one.
        assertNull(shadowOf(c.get()).getNextStartedActivity());
    }
}
