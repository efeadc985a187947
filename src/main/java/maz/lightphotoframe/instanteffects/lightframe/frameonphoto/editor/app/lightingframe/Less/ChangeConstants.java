package maz.lightphotoframe.instanteffects.lightframe.frameonphoto.editor.app.lightingframe.Less;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import androidx.core.content.FileProvider;

import java.io.File;
import java.util.ArrayList;

/**
 * App-wide settings and state. The ad values are defaults for when no config arrives; Splash
 * overwrites them from the ad-config service.
 */
public class ChangeConstants {

    /** Base URL of the app's server (the stand-in server on this machine). */
    public static String SERVER_URL = "http://localhost:8765/";

    /** Taps counted since the last interstitial; an interstitial is due at App_counter. */
    public static int adcount = 0;
    public static int App_counter = 3;
    public static int App_update = 0;

    /** Ad settings: type 1 means AdMob (N_type 4 turns the native ad off). */
    public static int B_type = 1;
    public static int B_loader = 0;
    public static String B_admob_id = "";

    public static int N_type = 1;
    public static int N_loader = 0;
    public static String N_admob_id = "";

    public static int I_type = 1;
    public static int I_loader = 0;
    public static String I_admob_id = "";

    /** Content packs on the server, per picker type, and the preference keys of their folder counts. */
    public static String[] Emoji_zipUrl = {"packs/emojis/emojis_1.zip", "packs/emojis/emojis_2.zip"};
    /**
     * Each COUNT array runs parallel to the zipUrl array above it: index i of both names the same
     * pack. Keep them the same length and order.
     */
    public static String[] Emoji_COUNT = {"emojis_count_1", "emojis_count_2"};

    public static String[] WOMEN_zipUrl = {"packs/women/women_1.zip", "packs/women/women_2.zip"};
    public static String[] WOMEN_COUNT = {"women_count_1", "women_count_2"};

    public static String[] MEN_zipUrl = {"packs/MEN/MEN_1.zip", "packs/MEN/MEN_2.zip"};
    public static String[] MEN_COUNT = {"MEN_count_1", "MEN_count_2"};

    public static String[] FRAME_zipUrl = {"packs/frame/frame_1.zip", "packs/frame/frame_2.zip"};
    public static String[] FRAME_COUNT = {"frame_count_1", "frame_count_2"};

    public static String[] BELNDING_zipUrl = {"packs/blend/blend_1.zip", "packs/blend/blend_2.zip"};
    public static String[] BELNDING_COUNT = {"blend_count_1", "blend_count_2"};

    public static String[] TATTOO_zipUrl = {"packs/tattoo/tattoo_1.zip", "packs/tattoo/tattoo_2.zip"};
    public static String[] TATTOO_COUNT = {"tattoo_count_1", "tattoo_count_2"};

    // No screen opens the picker on these types, so they have no packs.
    public static String[] BACKGROUND_zipUrl = {};
    /**
     * Looping over these empty arrays does nothing, and any index throws.
     */
    public static String[] BACKGROUND_COUNT = {};

    public static String[] SHAPE_zipUrl = {};
    public static String[] SHAPE_COUNT = {};

    public static String[] Font_zipUrl = {};
    public static String[] Font_COUNT = {};

    /** Strokes of EraserView, and the strokes taken back by undo. */
    public static ArrayList<EraserView.PaintPath> paths = new ArrayList<>();
    /**
     * Both lists are static, so their strokes outlive any one view and stay until something clears
     * them.
     */
    public static ArrayList<EraserView.PaintPath> undonePaths = new ArrayList<>();

    /**
     * Plain concatenation. SERVER_URL ends in "/" and the pack paths have no leading slash, so
     * "packs/frame/frame_1.zip" joins into one URL. A path starting with "/" would give a double
     * slash.
     */
    public static String getServerUrlPath(String path) {
        return SERVER_URL + path;
    }

    /** Shares the app's store link as text. */
    public static void shareAppUrl(Activity activity) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        // Built from the running package name, so the link follows the installed application id.
        intent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=" + activity.getPackageName());
        activity.startActivity(Intent.createChooser(intent, "Share App"));
    }

    /** Shares a saved image file of the app through the app's FileProvider. */
    public static void ShareImage(Activity activity, String path) {
        // The authority must match a FileProvider declared as <package>.provider, and the file
        // must lie under a path that provider exposes. Otherwise getUriForFile throws
        // IllegalArgumentException.
        Uri uri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".provider", new File(path));
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("image/png");
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        // Lets the receiving app read this one URI only.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        activity.startActivity(Intent.createChooser(intent, "Share Image"));
    }
}
