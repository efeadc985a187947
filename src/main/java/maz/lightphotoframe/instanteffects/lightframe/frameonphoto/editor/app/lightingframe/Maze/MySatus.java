/*
 * Pages through a remote list of picture URLs for one photoset and appends them to a two-column
 * staggered grid. Init reads the paging limits from the launching intent and asks for page one;
 * after that, the scroll listener asks for more each time the grid reaches its end. LoadNextPage
 * and GetStatusPage share page, TotalPage and isLoading, which keep one request in flight and stop
 * at the last page or at TotalLength pictures. Tile actions either pass the whole list to the
 * pager or download one picture, and DownloandType decides what happens once it is saved.
 */
package maz.lightphotoframe.instanteffects.lightframe.frameonphoto.editor.app.lightingframe.Maze;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

import maz.lightphotoframe.instanteffects.lightframe.frameonphoto.editor.app.lightingframe.Less.ChangeConstants;
import maz.lightphotoframe.instanteffects.lightframe.frameonphoto.editor.app.lightingframe.Less.Debug;
import maz.lightphotoframe.instanteffects.lightframe.frameonphoto.editor.app.lightingframe.Less.Utils;
import maz.lightphotoframe.instanteffects.lightframe.frameonphoto.editor.app.lightingframe.Maze.ADP.Adapter_State_Image;
import maz.lightphotoframe.instanteffects.lightframe.frameonphoto.editor.app.lightingframe.R;

/**
 * Status pictures of one category from the app's server, page by page, in a two-column grid. A
 * tile opens the pager, or downloads the picture to share or to keep it.
 */
public class MySatus extends Localbase implements Adapter_State_Image.ImageSelectListener {
    ArrayList<String> imageList = new ArrayList<>();
    RecyclerView recyclerView_status;
    Adapter_State_Image adapter_state_image;
    String url_path, PHOTOSET_ID;
    int TotalLength, TotalPage;
    /**
     * The number of the last page the server returned; 0 means none yet.
     */
    int page = 0;
    /**
     * Set while a page request runs, because onScrolled fires many times while the list sits at
     * its end.
     */
    boolean isLoading = false;
    /**
     * Set by the latest share (1) or save (2) tile action; storeImage reads it when a download
     * finishes.
     */
    int DownloandType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_status);
        updateActivity(this);
        Init();
    }

    private void Init() {
        Intent intent = getIntent();
        url_path = intent.getStringExtra("url_path");
        PHOTOSET_ID = intent.getStringExtra("PHOTOSET_ID");
        // Missing extras default to 0, and then LoadNextPage never asks for anything, because page
        // 0 already reaches TotalPage 0.
        TotalLength = intent.getIntExtra("TotalLength", 0);
        TotalPage = intent.getIntExtra("TotalPage", 0);

        TextView header_name = (TextView) findViewById(R.id.header_name);
        header_name.setText("WA Status");
        LinearLayout ll_back = (LinearLayout) findViewById(R.id.ll_back);
        LinearLayout ll_next = (LinearLayout) findViewById(R.id.ll_next);
        ll_next.setVisibility(View.INVISIBLE);
        ll_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        recyclerView_status = findViewById(R.id.recyclerView_status);
        recyclerView_status.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
        adapter_state_image = new Adapter_State_Image(imageList, getActivity(), this);
        recyclerView_status.setAdapter(adapter_state_image);
        // The next page is asked for whenever the grid cannot scroll further down, which also
        // happens after a layout that leaves the grid shorter than the screen.
        recyclerView_status.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                if (!recyclerView.canScrollVertically(1)) {
                    LoadNextPage();
                }
            }
        });
        // Asks for page one; later pages come from the scroll listener.
        LoadNextPage();
    }

    /**
     * Asks the server for the page after the last one loaded, unless a request is running, the
     * last page was reached or TotalLength pictures are shown.
     */
    private void LoadNextPage() {
        // For example, page 2 of TotalPage 5, with 40 of TotalLength 100 pictures shown, passes
        // this check, and the request asks for page 3.
        if (isLoading || page >= TotalPage || imageList.size() >= TotalLength) {
            return;
        }
        // Offline, only a toast is shown and isLoading stays false, so the next scroll to the end
        // tries again.
        if (Utils.isInternetConnected(getActivity())) {
            isLoading = true;
            new GetStatusPage().execute(ChangeConstants.getServerUrlPath("status/" + url_path
                    + "?photoset_id=" + PHOTOSET_ID + "&page=" + (page + 1)));
        } else {
            Toast.makeText(getApplicationContext(), "Please Connect the Internet.", Toast.LENGTH_SHORT).show();
        }
    }

    /** Fetches one page: {"page":n,"pages":N,"photos":[url, ...]}. */
    private class GetStatusPage extends AsyncTask<String, Void, String> {

        @Override
        protected String doInBackground(String... urls) {
            try {
                // Any failure, including an error status (getInputStream throws then), goes to the
                // catch and yields null.
                HttpURLConnection connection = (HttpURLConnection) new URL(urls[0]).openConnection();
                InputStream inputStream = connection.getInputStream();
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                int n;
                // Reads the whole body into memory before turning it into UTF-8 text.
                while ((n = inputStream.read(buffer)) != -1) {
                    bytes.write(buffer, 0, n);
                }
                inputStream.close();
                connection.disconnect();
                return bytes.toString("UTF-8");
            } catch (Exception e) {
                Debug.PrintException(e);
                return null;
            }
        }

        @Override
        protected void onPostExecute(String result) {
            // A failed request leaves page unchanged, so the next scroll to the end asks again.
            try {
                if (result != null) {
                    JSONObject jsonObject = new JSONObject(result);
                    // page is taken from the reply rather than counted up, so the next request
                    // follows on from whatever page the server says it sent.
                    page = jsonObject.getInt("page");
                    // The server may hold fewer pages than the category's TotalPage.
                    TotalPage = Math.min(TotalPage, jsonObject.getInt("pages"));
                    JSONArray photos = jsonObject.getJSONArray("photos");
                    int start = imageList.size();
                    // Stops adding at TotalLength; for example, with 25 allowed and 20 shown, a
                    // page of 10 adds only 5.
                    for (int i = 0; i < photos.length() && imageList.size() < TotalLength; i++) {
                        imageList.add(photos.getString(i));
                    }
                    Debug.e(TAG, "page " + page + " of " + TotalPage + ": " + imageList.size() + " pictures");
                    // Only the new rows are announced, so earlier tiles are not rebound; the count
                    // can be 0 when the cap was already reached.
                    adapter_state_image.notifyItemRangeInserted(start, imageList.size() - start);
                }
            } catch (Exception e) {
                Debug.PrintException(e);
            }
            // Cleared outside the try, so a bad reply or a parse error still lets the next scroll
            // ask again.
            isLoading = false;
        }
    }

    @Override
    public void onImageSelectListener(int position, int action) {
        // Action 1 opens the pager on the remote list; 2 and 3 download the picture first, then
        // share it or only report the save.
        ChangeConstants.adcount++;
        if (action == 1) {
            Intent intent = new Intent(getActivity(), ImagePager.class);
            // Passes the whole list of URLs loaded so far, together with the tapped index, rather
            // than only the tapped picture.
            intent.putExtra("imagepager", imageList);
            intent.putExtra("currentPos", position);
            intent.putExtra("tabtype", 1);
            startActivity(intent);
        } else if (action == 2) {
            DownloandType = 1;
            DownlaondImage(imageList.get(position));
        } else if (action == 3) {
            DownloandType = 2;
            DownlaondImage(imageList.get(position));
        }
    }

    private void DownlaondImage(String url) {
        if (Utils.isInternetConnected(getActivity()))
            new DownloadImage().execute(url);
        else
            Toast.makeText(getApplicationContext(), "Please Connect the Internet.", Toast.LENGTH_SHORT).show();
    }

    private class DownloadImage extends AsyncTask<String, Void, Bitmap> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The dialog is dismissed in onPostExecute whether or not the download worked.
            Utils.progressDialog(getActivity());
        }

        @Override
        protected Bitmap doInBackground(String... imageurl) {
            Bitmap bitmap = null;
            try {
                InputStream inputStream = new URL(imageurl[0]).openStream();
                // decodeStream yields null for data it cannot decode, which onPostExecute reports
                // in the same way as a network failure.
                bitmap = BitmapFactory.decodeStream(inputStream);
                inputStream.close();
            } catch (Exception e) {
                Debug.PrintException(e);
            }
            return bitmap;
        }

        @Override
        protected void onPostExecute(Bitmap result) {
            Utils.progressDialogDismiss();
            if (result != null) {
                storeImage(result);
            } else {
                Toast.makeText(getApplicationContext(), "Something Went Wrong!", Toast.LENGTH_SHORT).show();
            }
        }
    }

    private void storeImage(Bitmap image) {
        // Saved like the editor's pictures, so the album lists it.
        String mFilePath = Utils.savePictureCash(getActivity(), image, "Light_Frame_" + System.currentTimeMillis());
        if (DownloandType == 1) {
            ChangeConstants.ShareImage(getActivity(), mFilePath);
        } else if (DownloandType == 2) {
            Toast.makeText(getApplicationContext(), "Successfully Saved.", Toast.LENGTH_SHORT).show();
        }
    }
}
