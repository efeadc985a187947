/*
 * Lets the user crop an image to a square and hands the result to EditImage. The image comes from
 * the "image_uri" extra. The value "BITMAP" means the bitmap already held in Town.MainBitmap is
 * used, and any other value is loaded by Glide. Tapping next crops on a background AsyncTask,
 * writes a PNG into the app's files directory, opens EditImage with that absolute path and closes
 * this screen, while back just closes it. The outputFile field is shared: doInBackground must set
 * it before getCropBitmap writes to it and returns its path.
 */
package maz.lightphotoframe.instanteffects.lightframe.frameonphoto.editor.app.lightingframe.Maze;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.isseiaoki.simplecropview.CropImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import maz.lightphotoframe.instanteffects.lightframe.frameonphoto.editor.app.lightingframe.Less.Debug;
import maz.lightphotoframe.instanteffects.lightframe.frameonphoto.editor.app.lightingframe.Less.Utils;
import maz.lightphotoframe.instanteffects.lightframe.frameonphoto.editor.app.lightingframe.R;

public class CropSquare extends Localbase {
    /**
     * Log tag taken from the runtime class, so a subclass would log under its own name.
     */
    String TAG = getClass().getSimpleName();

    CropImageView cropImageView;
    LinearLayout ll_next, ll_back;
    String file_path;
    /**
     * Assigned fresh on each tap of next, just before getCropBitmap reads it.
     */
    File outputFile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.crop_square);
        updateActivity(this);

        // Must run before initView, because initView reads file_path to decide where the image
        // comes from.
        getIntentData();
        initView();
    }

    private void getIntentData() {
        Bundle bundle = getIntent().getExtras();
        // When the extra is absent, file_path keeps its default of null.
        if (bundle != null && bundle.containsKey("image_uri")) {
            file_path = bundle.getString("image_uri");
            Debug.e(TAG, "file_path:" + file_path);
        }
    }

    private void initView() {
        ll_next = findViewById(R.id.ll_next);
        ll_next.setOnClickListener(mOnClickListener);
        ll_back = (LinearLayout) findViewById(R.id.ll_back);
        ll_back.setOnClickListener(mOnClickListener);
        TextView header_name = (TextView) findViewById(R.id.header_name);
        header_name.setText("Crop");

        cropImageView = findViewById(R.id.cropimageview);
        // SQUARE mode locks the crop frame to 1:1, so getCroppedBitmap always yields a square
        // image.
        cropImageView.setCropMode(CropImageView.CropMode.SQUARE);
        cropImageView.setHandleShowMode(CropImageView.ShowMode.SHOW_ALWAYS);
        cropImageView.setGuideShowMode(CropImageView.ShowMode.SHOW_ON_TOUCH);
        cropImageView.setFrameColor(ContextCompat.getColor(getActivity(), R.color.frame));
        cropImageView.setHandleColor(ContextCompat.getColor(getActivity(), R.color.handle));
        cropImageView.setGuideColor(ContextCompat.getColor(getActivity(), R.color.guide));

        // "BITMAP" selects an image that is already in memory, so no load happens and any progress
        // dialog from Utils is dismissed at once.
        if (file_path.equals("BITMAP")) {
            Utils.progressDialogDismiss();
            cropImageView.setImageBitmap(Town.MainBitmap);
        } else {
            // The load is asynchronous and tied to the application context rather than this
            // activity, so the crop view stays empty until onResourceReady runs.
            Glide.with(getApplicationContext()).asBitmap().load(file_path).into(new CustomTarget<Bitmap>() {
                @Override
                public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                    Utils.progressDialogDismiss();
                    cropImageView.setImageBitmap(resource);
                }

                @Override
                public void onLoadFailed(@Nullable Drawable errorDrawable) {
                    // On failure only a toast is shown; the crop view keeps no image.
                    Utils.progressDialogDismiss();
                    Toast.makeText(getActivity(), "Something Went Wrong!", Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onLoadCleared(@Nullable Drawable placeholder) {

                }
            });
        }
    }


    View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v == ll_next) {
                // onPreExecute and onPostExecute run on the UI thread around the background crop
                // and write, so the dialog is shown before the work starts and dismissed after it.
                new AsyncTask<Void, Void, String>() {
                    @Override
                    protected void onPreExecute() {
                        super.onPreExecute();
                        Utils.progressDialog(getActivity());
                    }

                    @Override
                    protected String doInBackground(Void... voids) {
                        String crop_image_path = null;
                        try {
                            // The timestamp gives each crop its own name, e.g.
                            // cropped_<millis>.png, inside app-private internal storage.
                            outputFile = new File(getFilesDir(), "cropped_" + System.currentTimeMillis() + ".png");
                            crop_image_path = getCropBitmap();
                        } catch (Exception e) {
                            // On failure null is returned, and onPostExecute stays on this screen.
                            Debug.printStackTrace(getActivity(), "cropped_", e);
                        }
                        return crop_image_path;
                    }

                    @Override
                    protected void onPostExecute(String crop_path) {
                        super.onPostExecute(crop_path);
                        Utils.progressDialogDismiss();
                        if (crop_path == null) {
                            Toast.makeText(getActivity(), R.string.failed_to_save, Toast.LENGTH_SHORT).show();
                            return;
                        }
                        // The path is sent under the same "image_uri" key this screen reads, so
                        // EditImage receives a plain file path.
                        Intent intent = new Intent(getApplicationContext(), EditImage.class);
                        intent.putExtra("image_uri", crop_path);
                        startActivity(intent);
                        // Finishing here takes the crop screen off the back stack, so back from
                        // EditImage does not return to it.
                        finish();
                    }
                }.execute();
            } else if (v == ll_back) {
                finish();
            }
        }
    };

    private String getCropBitmap() {
        Bitmap croppedImage = cropImageView.getCroppedBitmap();

        try {
            // A missing file is only logged, and the path is returned anyway.
            FileOutputStream out = new FileOutputStream(outputFile);
            // PNG is lossless, so the quality value 100 has no effect on the output.
            croppedImage.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.close();
        } catch (IOException e) {
            e.printStackTrace();
        }


        Utils.refreshdeleteGallery(getActivity(), outputFile);
        Debug.e(TAG, "crop_path:" + outputFile.getAbsolutePath());

        return outputFile.getAbsolutePath();
    }


}
