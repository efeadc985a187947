/*
 * Static helpers for an Android photo-frame editor: typed key-value settings, output file paths,
 * view snapshots and bitmap flips, device and network checks, and two shared progress dialogs.
 * Every settings method opens the same private preferences file, named after the app's package, so
 * a value written by one setter is read by the getter of the same type. Snapshot, save and gallery
 * helpers form one path: a view becomes a bitmap, the bitmap is written to a file, and the file is
 * handed to the application object for media refresh. The two dialog fields are shared state, so
 * each show call must be paired with its own dismiss call.
 */
package maz.lightphotoframe.instanteffects.lightframe.frameonphoto.editor.app.lightingframe.Less;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.provider.Settings;
import android.view.ContextThemeWrapper;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.Format;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

import maz.lightphotoframe.instanteffects.lightframe.frameonphoto.editor.app.lightingframe.Maze.MyApplication;
import maz.lightphotoframe.instanteffects.lightframe.frameonphoto.editor.app.lightingframe.R;

public class Utils {

    /**
     * Tag passed to Debug.e by the image-path helper.
     */
    private static final String TAG = "Utils";
    /**
     * The single dialog shown by progressDialog; replacing it first dismisses any copy still
     * showing, so at most one is visible.
     */
    public static Dialog dialog;
    public static ProgressDialog progressDialog2;

    /**
     * Writes with apply(), which updates memory at once and saves to disk in the background; any
     * error is printed and swallowed.
     */
    public static void setPref(Context context, String pStrKey, String pStrValue) {
        try {
            SharedPreferences.Editor lObjEditor = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE).edit();
            lObjEditor.putString(pStrKey, pStrValue);
            lObjEditor.apply();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reading a key stored under a different type throws ClassCastException, because
     * SharedPreferences checks the stored type.
     */
    public static String getPref(Context context, String pStrKey, String pStrdefaultValue) {
        SharedPreferences lObjPref = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
        return lObjPref.getString(pStrKey, pStrdefaultValue);
    }

    public static void setPref(Context context, String pStrKey, int pStrValue) {
        try {
            SharedPreferences.Editor lObjEditor = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE).edit();
            lObjEditor.putInt(pStrKey, pStrValue);
            lObjEditor.apply();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public static int getPref(Context context, String pStrKey, int pStrdefaultValue) {
        SharedPreferences lObjPref = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
        return lObjPref.getInt(pStrKey, pStrdefaultValue);
    }

    public static void setPref(Context context, String pStrKey, long pStrValue) {
        try {
            SharedPreferences.Editor lObjEditor = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE).edit();
            lObjEditor.putLong(pStrKey, pStrValue);
            lObjEditor.apply();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public static long getPref(Context context, String pStrKey, long pStrdefaultValue) {
        SharedPreferences lObjPref = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
        return lObjPref.getLong(pStrKey, pStrdefaultValue);
    }

    /**
     * A null value throws on unboxing inside the try, so it is caught and printed, not stored.
     */
    public static void setPref(Context context, String pStrKey, Boolean pStrValue) {
        try {
            SharedPreferences.Editor lObjEditor = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE).edit();
            lObjEditor.putBoolean(pStrKey, pStrValue);
            lObjEditor.apply();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * The boxed default is unboxed by getBoolean, so a null default throws outside any try.
     */
    public static boolean getPref(Context context, String pStrKey, Boolean pStrdefaultValue) {
        SharedPreferences lObjPref = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
        return lObjPref.getBoolean(pStrKey, pStrdefaultValue);
    }

    /**
     * Removing a missing key does nothing; other keys are kept.
     */
    public static void delPref(Context context, String pStrKey) {
        try {
            SharedPreferences.Editor lObjEditor = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE).edit();
            lObjEditor.remove(pStrKey);
            lObjEditor.apply();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Clears every key in the package-named file, including keys other screens may depend on.
     */
    public static void ClearAllPreference(Context context) {
        try {
            SharedPreferences.Editor lObjEditor = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE).edit();
            lObjEditor.clear();
            lObjEditor.apply();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns a not-yet-created file named by the current epoch milliseconds, e.g.
     * 1700000000000.jpg, or null if the folder cannot be made or any step throws.
     */
    public static File getOutputMediaFile() {

        try {
            File mediaStorageDir;
            //Checking  sdcard
            if (isSDcardMounted()) {
                mediaStorageDir =
                        new File(
                                Environment.getExternalStorageDirectory(),
                                "Light_Frame");
            } else {
                mediaStorageDir =
                        new File(
                                Environment.getRootDirectory(),
                                "Light_Frame");
            }
            // mkdirs returns false if it fails, and the caller then receives null instead of a
            // path in a missing folder.
            if (!mediaStorageDir.exists()) {
                if (!mediaStorageDir.mkdirs()) {
                    return null;
                }
            }

            return new File(mediaStorageDir.getPath() + File.separator +
                    new Date().getTime() + ".jpg");
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Only MEDIA_MOUNTED counts as available; read-only and every other state give false, since
     * files are written here.
     */
    public static boolean isSDcardMounted() {
        boolean isAvailable = false;

        String status = Environment.getExternalStorageState();

        if (status.equals(Environment.MEDIA_MOUNTED)) {
            isAvailable = true;
        } else if (status.equals(Environment.MEDIA_MOUNTED_READ_ONLY)) {
            isAvailable = false;
        } else {
            isAvailable = false;
        }
        return isAvailable;
    }

    /**
     * Checks mobile first; if mobile is missing or down, the Wi-Fi result decides; a null manager
     * or any exception gives false.
     */
    public static boolean isInternetConnected(Context pContext) {
        try {
            ConnectivityManager connectivityManager =
                    (ConnectivityManager) pContext
                            .getSystemService(Context.CONNECTIVITY_SERVICE);
            if (connectivityManager != null) {
                NetworkInfo mobNwInfo = connectivityManager
                        .getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
                NetworkInfo wifiNwInfo = connectivityManager
                        .getNetworkInfo(ConnectivityManager.TYPE_WIFI);

                if (mobNwInfo == null || !mobNwInfo.isConnectedOrConnecting()) {
                    return wifiNwInfo != null && wifiNwInfo.isConnectedOrConnecting();
                }
                return true;
            }
        } catch (Exception e) {
            Debug.PrintException(e);
        }
        return false;
    }



    /**
     * Loads the font from the app's assets each call; a missing or bad file is logged and null is
     * returned.
     */
    public static Typeface getHINDIFont(Context pContext) {
        try {
            return Typeface.createFromAsset(pContext.getAssets(), "fonts/font1.ttf");
        } catch (Exception e) {
            Debug.PrintException(e);
        }
        return null;
    }



    /**
     * Wraps the activity with the Holo light, no-action-bar dialog theme for dialogs built from
     * it.
     */
    public static ContextThemeWrapper GetDialogContext(Activity mContext) {
        return new ContextThemeWrapper(mContext, android.R.style.Theme_Holo_Light_Dialog_NoActionBar);
    }




    /**
     * The drawing cache belongs to the view and is recycled by destroyDrawingCache, so
     * createBitmap copies it first; a view with no size yields a null cache, the copy throws, and
     * null is returned.
     */
    public static Bitmap getCacheBitMap(RelativeLayout layout) {

        Bitmap bitmap = null;
        try {

            layout.setDrawingCacheEnabled(true);
            layout.buildDrawingCache();
            bitmap = Bitmap.createBitmap(layout.getDrawingCache());

            layout.destroyDrawingCache();
            layout.setDrawingCacheEnabled(false);

        } catch (Exception e) {
           Debug.PrintException(e);
        }
        return bitmap;
    }

    /**
     * Hashes the device's ANDROID_ID with MD5 and returns lowercase hex; the charset name for
     * getBytes comes from a string resource.
     */
    public static String getUniqueAndroidId(Context mContext) {
        String android_id = Settings.Secure.getString(mContext.getContentResolver(),
                Settings.Secure.ANDROID_ID);

        String UniqueId = "";
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            byte[] array = md.digest(android_id.getBytes(mContext.getString(R.string.lbl_utf8)));
            StringBuilder sb = new StringBuilder();
            for (byte anArray : array) {
                // OR-ing 0x100 forces three hex digits, and substring keeps the last two so each
                // byte keeps its leading zero: 0x0A becomes 0x10A, "10a", then "0a"; 16 digest
                // bytes give 32 characters.
                sb.append(Integer.toHexString((anArray & 0xFF) | 0x100).substring(1, 3));
            }
            UniqueId = sb.toString();

        } catch (NoSuchAlgorithmException | UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        // On a missing algorithm or charset, the initial value is returned unchanged.
        return UniqueId;
    }

    /**
     * Same snapshot steps as the RelativeLayout overload, for a FrameLayout.
     */
    public static Bitmap getCacheBitMap(FrameLayout layout) {

        Bitmap bitmap = null;
        try {

            layout.setDrawingCacheEnabled(true);
            layout.buildDrawingCache();
            bitmap = Bitmap.createBitmap(layout.getDrawingCache());

            layout.destroyDrawingCache();
            layout.setDrawingCacheEnabled(false);

        } catch (Exception e) {
            Debug.PrintException(e);
        }
        return bitmap;
    }

    /**
     * Writes a PNG into app-private storage; quality 100 is ignored because PNG is lossless.
     */
    public static String savePictureCash(Context context, Bitmap b, String picName) {
        File f = new File(context.getFilesDir(), picName + ".png");
        FileOutputStream fos;
        try {
            fos = new FileOutputStream(f);
            b.compress(Bitmap.CompressFormat.PNG, 100, fos);
            fos.close();
        } catch (IOException e) {
            // An I/O failure is only printed; the gallery refresh and the returned path still
            // follow, so the file may be empty or absent.
            e.printStackTrace();

        }
        refreshGallery(context, f);
        return f.getAbsolutePath();

    }

    /**
     * Hands the file to the application object; if the application is not a MyApplication, the
     * cast throws and is logged.
     */
    public static void refreshGallery(Context context, File f) {

        try {
            ((MyApplication) context.getApplicationContext()).refreshGallery(f);
        } catch (Exception e) {
            Debug.PrintException(e);
        }

    }

    /**
     * Same cast-and-delegate pattern as refreshGallery, for a removed file.
     */
    public static void refreshdeleteGallery(Context context, File f) {

        try {
            ((MyApplication) context.getApplicationContext()).refreshdeleteGallery(f);
        } catch (Exception e) {
            Debug.PrintException(e);
        }

    }

    /**
     * Pins the intent to the first resolving activity whose lowercased package name starts with
     * prefix; prefix must be lowercase to match, and with no match the intent is left unchanged.
     */
    public static void filterByPackageName(Context context, Intent intent, String prefix) {
        List<ResolveInfo> matches = context.getPackageManager().queryIntentActivities(intent, 0);
        for (ResolveInfo resolveInfo : matches) {
            Debug.e("packageName:", resolveInfo.activityInfo.packageName.toLowerCase() + "");
            if (resolveInfo.activityInfo.packageName.toLowerCase().startsWith(prefix)) {
                intent.setPackage(resolveInfo.activityInfo.packageName);
                break;
            }
        }

    }

    /**
     * Only NameNotFoundException means not installed; any other exception from the lookup
     * propagates.
     */
    public static boolean isAppInstalled(Context context, String packageName) {
        PackageManager pm = context.getPackageManager();
        boolean installed;
        try {
            pm.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
            installed = true;
        } catch (PackageManager.NameNotFoundException e) {
            installed = false;
        }
        return installed;
    }


    /**
     * Same snapshot steps as the layout overloads; the copy lets the cache be destroyed while the
     * caller keeps the bitmap.
     */
    public static Bitmap getCacheBitMap(ImageView layout) {

        Bitmap bitmap = null;
        try {

            layout.setDrawingCacheEnabled(true);
            layout.buildDrawingCache();
            bitmap = Bitmap.createBitmap(layout.getDrawingCache());

            layout.destroyDrawingCache();
            layout.setDrawingCacheEnabled(false);

        } catch (Exception e) {
            Debug.PrintException(e);
        }
        return bitmap;
    }


    /**
     * Type 1 flips top to bottom, 2 left to right, 3 both; any other type returns the same
     * instance with no copy.
     */
    public static Bitmap FlipBitmap(Bitmap orginalBitmap, int type) {
        Bitmap newBitmap;
        Matrix matrix = new Matrix();
        if (type == 1) {
            // Vertical
            matrix.preScale(1.0f, -1.0f);
        } else if (type == 2) {
            // FLIP_HORIZONTAL;
            matrix.preScale(-1.0f, 1.0f);
        } else if (type == 3) {
            // FLIP_BOTH;
            matrix.preScale(-1.0f, -1.0f);
        } else {
            return orginalBitmap;
        }

        // createBitmap shifts the mirrored image back into the source bounds, so width and height
        // match the original; true turns on filtering.
        newBitmap = Bitmap.createBitmap(orginalBitmap, 0, 0, orginalBitmap.getWidth(), orginalBitmap.getHeight(),
                matrix, true);

        return newBitmap;
    }

    /**
     * FEATURE_CAMERA reports a back-facing camera, so a device with only a front camera gives
     * false.
     */
    public static boolean isDeviceSupportCamera(Context context) {
        if (context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA)) {
            return true;
        } else {
            return false;
        }

    }


    /**
     * Formats epoch milliseconds with the caller's pattern in the default locale, e.g. 0 with
     * "yyyy" gives the year of the epoch in the device's time zone.
     */
    public static String format(long time, String format) {
        Format formatter;
        formatter = new SimpleDateFormat(format, Locale.getDefault());
        String s;
        try {
            // A formatting failure is logged and an empty string is returned.
            s = formatter.format(new Date(time));
        } catch (Exception e) {
            s = "";
            Debug.PrintException(e);
        }
        return s;
    }

    /**
     * Creates an empty JPEG under the app's external files folder, named by the current time to
     * the second, and returns it even if creation fails.
     */
    public static File getOutputImageFileUri(Context context) {
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(new Date());
        String image_path = getHiddenDirPath(context, "Pictures") + File.separator + "ImagePicked_" + timeStamp + ".jpg";
        Debug.e(TAG, "getOutputImageFileUri imageFileName:" + image_path);
        File file = new File(image_path);
        // The path always contains a separator, so the parent is non-null; missing folders are
        // created and the mkdirs result is only logged.
        if (Objects.requireNonNull(file.getParentFile()).exists() == false) {
            Debug.e(TAG, "getOutputImageFileUri success::" + file.getParentFile().mkdirs() + ">>" + file.getAbsolutePath() + "<< is success");
        } else {
            Debug.e(TAG, "getOutputImageFileUri exits::>>" + file.getAbsolutePath() + "<< is exits");
        }
        try {
            // createNewFile returns false if the file already exists, e.g. two calls in the same
            // second; the existing file is then returned.
            Debug.e(TAG, "getOutputImageFileUri create:" + file.createNewFile());
        } catch (IOException e) {
            e.printStackTrace();
            Debug.e(TAG, "getOutputImageFileUri IOException:" + e.getMessage());
        }
        Debug.e(TAG, "getOutputImageFileUri image_path:" + file.getAbsolutePath());
        return file;
    }

    public static String getHiddenDirPath(Context mActivity, String dirName) {
        // Builds a path in app-specific external storage under a dot-named folder, then the given
        // subfolder; nothing is created here.
        return mActivity.getExternalFilesDir("/.FolderName") + File.separator + dirName;
    }

    /**
     * Shows a full-screen, non-cancelable custom progress view; the user cannot dismiss it, so
     * progressDialogDismiss must be called.
     */
    public static void progressDialog(Context mActivity) {

        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        dialog = new Dialog(mActivity, R.style.TransparentProgressDialog);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        // The no-title feature must be requested before setContentView adds content, or the window
        // throws.
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.custom_progress_layout);
        dialog.show();
    }

    /**
     * Safe to call when no dialog was shown or it is already hidden.
     */
    public static void progressDialogDismiss() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }


    /**
     * Shows the standard spinner dialog; outside touches are ignored, but the back key can still
     * cancel it since setCancelable is not called.
     */
    public static void progressDialog2(Context mActivity) {

        if (progressDialog2 != null && progressDialog2.isShowing()) {
            progressDialog2.dismiss();
        }
        progressDialog2 = new ProgressDialog(mActivity);
        progressDialog2.setTitle(null);
        progressDialog2.setCanceledOnTouchOutside(false);
        progressDialog2.setMessage("Please Wait...");
        progressDialog2.show();
    }

    /**
     * Dismisses only the ProgressDialog; the custom dialog is left alone.
     */
    public static void progressDialogDismiss2() {
        if (progressDialog2 != null && progressDialog2.isShowing()) {
            progressDialog2.dismiss();
        }
    }

}
