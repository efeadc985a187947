/*
 * An AsyncTask that fetches one zip over HTTP into a folder under the app cache and extracts it in
 * place, reporting each stage to an OnTaskStateListner on the main thread. onPreExecute may show a
 * progress dialog and signals the start. doInBackground does the network and file work,
 * onProgressUpdate signals that the response was accepted, and onPostExecute dismisses the dialog
 * and reports completion or failure from the boolean result.
 */
package maz.lightphotoframe.instanteffects.lightframe.frameonphoto.editor.app.lightingframe.Less.DData;

import android.app.Activity;
import android.os.AsyncTask;

import ir.mahdi.mzip.zip.ZipArchive;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import maz.lightphotoframe.instanteffects.lightframe.frameonphoto.editor.app.lightingframe.Less.Debug;
import maz.lightphotoframe.instanteffects.lightframe.frameonphoto.editor.app.lightingframe.Less.Utils;

/**
 * Downloads a content pack zip into cache/<Dirname>/<ZipName> and unzips it there, so its
 * category folders land in cache/<Dirname>/, the app's cache folder that the screens read.
 */
public class DownloadEmojis extends AsyncTask<Void, Void, Boolean> {

    private static final String TAG = "DownloadEmojis";

    Activity activity;
    boolean showProgress;
    String url, ZipName, Dirname;
    OnTaskStateListner onTaskStateListner;

    public DownloadEmojis(Activity activity, boolean showProgress, String url, String ZipName, String Dirname, OnTaskStateListner onTaskStateListner) {
        this.activity = activity;
        this.showProgress = showProgress;
        this.url = url;
        this.ZipName = ZipName;
        this.Dirname = Dirname;
        this.onTaskStateListner = onTaskStateListner;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        if (showProgress) {
            Utils.progressDialog(activity);
        }
        onTaskStateListner.onTaskStarted();
    }

    @Override
    protected Boolean doInBackground(Void... voids) {
        HttpURLConnection connection = null;
        try {
            // Dirname and ZipName are joined as given, so the zip and what it extracts share one
            // folder; if the folder cannot be made, the FileOutputStream below throws and the task
            // reports failure.
            String dirPath = activity.getCacheDir() + "/" + Dirname + "/";
            File dir = new File(dirPath);
            if (!dir.exists()) {
                dir.mkdirs();
            }
            File zipFile = new File(dir, ZipName);

            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.connect();
            // Any status other than 200 ends the task before the zip file is opened for writing.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                Debug.e(TAG, "Download failed: " + connection.getResponseCode() + " " + url);
                return false;
            }
            // Triggers onTaskRunning on the main thread once the server has answered 200, before
            // the body is read.
            publishProgress();
            // Copies the body in 8 KB chunks; try-with-resources closes both streams, even when a
            // read or write throws, before the unzip opens the file.
            try (InputStream in = connection.getInputStream();
                 OutputStream out = new FileOutputStream(zipFile)) {
                byte[] buffer = new byte[8192];
                int len;
                while ((len = in.read(buffer)) != -1) {
                    out.write(buffer, 0, len);
                }
            }

            // Extracts into dirPath itself, beside the downloaded zip.
            ZipArchive.unzip(zipFile.getAbsolutePath(), dirPath, "");
            return true;
        } catch (Exception e) {
            Debug.PrintException(e);
            return false;
        } finally {
            // The connection is released on every path, including the early return on a bad
            // status.
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    @Override
    protected void onProgressUpdate(Void... values) {
        super.onProgressUpdate(values);
        onTaskStateListner.onTaskRunning();
    }

    @Override
    protected void onPostExecute(Boolean done) {
        super.onPostExecute(done);
        if (showProgress) {
            Utils.progressDialogDismiss();
        }
        if (done) {
            onTaskStateListner.onTaskCompleted();
        } else {
            onTaskStateListner.onTaskFail();
        }
    }

    public interface OnTaskStateListner {
        void onTaskStarted();

        void onTaskRunning();

        void onTaskCompleted();

        void onTaskFail();
    }
}
