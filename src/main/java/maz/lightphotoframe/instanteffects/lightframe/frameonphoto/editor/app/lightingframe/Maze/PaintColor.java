/*
 * Lets the user draw in a FreeDrawView with a brush width taken from a seek bar, a color chosen
 * from a wheel picker, and clear, undo and redo controls, then saves the drawing as a PNG in
 * app-private storage and returns its absolute path to the caller as "paint_path". The drawing
 * controls are wired only after the banner path settles. onCreate picks a banner mode from the
 * shared ad counters, LoadBannerAD and LoadGoogleBanner decide whether to wait for the banner, and
 * LoadContent, guarded by loadflag, calls Init once. The banner AdView follows the activity's
 * pause, resume and destroy.
 */
package maz.lightphotoframe.instanteffects.lightframe.frameonphoto.editor.app.lightingframe.Maze;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.Toast;
import android.widget.TextView;

import com.flask.colorpicker.ColorPickerView;
import com.flask.colorpicker.OnColorSelectedListener;
import com.flask.colorpicker.builder.ColorPickerClickListener;
import com.flask.colorpicker.builder.ColorPickerDialogBuilder;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.rm.freedrawview.FreeDrawView;

import java.io.File;
import java.io.FileOutputStream;

import maz.lightphotoframe.instanteffects.lightframe.frameonphoto.editor.app.lightingframe.Less.ChangeConstants;
import maz.lightphotoframe.instanteffects.lightframe.frameonphoto.editor.app.lightingframe.Less.Debug;
import maz.lightphotoframe.instanteffects.lightframe.frameonphoto.editor.app.lightingframe.Less.Utils;
import maz.lightphotoframe.instanteffects.lightframe.frameonphoto.editor.app.lightingframe.R;

public class PaintColor extends Localbase implements View.OnClickListener {
    FreeDrawView freeDrawView;
    ImageView img_reset, img_color, img_undo, img_redo;
    TextView txt_reset, txt_color, txt_undo, txt_redo;
    LinearLayout ll_reset, ll_color, ll_undo, ll_redo, ll_back, ll_next;
    SeekBar seek_brush_size;
    /**
     * Starts at 1 and becomes 0 on the first LoadContent. This matters when B_type is not 1:
     * LoadGoogleBanner with adflag 0 calls LoadContent twice, and the flag makes the second call a
     * no-op.
     */
    int loadflag = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.paint_color);

        updateActivity(this);

        // If the shared counter has reached the threshold, for example adcount 5 and App_counter
        // 5, loadAd runs and the banner is requested with status 0, so nothing waits for it.
        // Otherwise B_loader is passed as the status: 0 also means no wait, and any other value
        // shows a progress dialog until the banner callbacks fire.
        if (ChangeConstants.adcount >= ChangeConstants.App_counter) {
            loadAd(this);

            LoadBannerAD(0);
        } else {
            LoadBannerAD(ChangeConstants.B_loader);

        }
    }

    // Runs only once, whichever of the banner callbacks or the offline path reaches it first
    private void LoadContent() {
        if (loadflag == 1) {
            loadflag = 0;
            // Closes the dialog that LoadBannerAD opens for a non-zero status. It is called on
            // every path, including those that opened no dialog.
            Utils.progressDialogDismiss();

            TextView txt_ad = findViewById(R.id.txt_ad);
            txt_ad.setVisibility(View.GONE);

            // Views are found and listeners attached only here. Until LoadContent has run, the
            // fields that onClick uses, such as img_reset and freeDrawView, are still null.
            Init();

        }
    }

    private void Init() {
        TextView header_name = findViewById(R.id.header_name);
        header_name.setText("Paint");

        ll_next = findViewById(R.id.ll_next);
        ll_next.setOnClickListener(this);

        ll_back = findViewById(R.id.ll_back);
        ll_back.setOnClickListener(this);

        freeDrawView = findViewById(R.id.freeDrawView);

        seek_brush_size = findViewById(R.id.seek_brush_size);
        // The brush starts at the seek bar's initial progress, read as dp. Each later move sets
        // the width to the new progress, so progress 0 gives a width of 0 dp.
        freeDrawView.setPaintWidthDp(seek_brush_size.getProgress());
        seek_brush_size.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                freeDrawView.setPaintWidthDp(i);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        ll_reset = findViewById(R.id.ll_reset);
        ll_color = findViewById(R.id.ll_color);
        ll_undo = findViewById(R.id.ll_undo);
        ll_redo = findViewById(R.id.ll_redo);

        ll_reset.setOnClickListener(this);
        ll_color.setOnClickListener(this);
        ll_undo.setOnClickListener(this);
        ll_redo.setOnClickListener(this);

        img_reset = findViewById(R.id.img_reset);
        img_color = findViewById(R.id.img_color);
        img_undo = findViewById(R.id.img_undo);
        img_redo = findViewById(R.id.img_redo);


        txt_reset = findViewById(R.id.txt_reset);
        txt_color = findViewById(R.id.txt_color);
        txt_undo = findViewById(R.id.txt_undo);
        txt_redo = findViewById(R.id.txt_redo);
    }

    @Override
    public void onClick(View v) {
        // Every tap on a wired control, back included, raises the shared ad counter that onCreate
        // compares with App_counter.
        ChangeConstants.adcount++;
        // All four tool icons and labels are first reset to the accent color, so afterwards only
        // the tapped tool shows red_one. Back and next leave all four in the accent color.
        img_reset.setColorFilter(getResources().getColor(R.color.colorAccent), PorterDuff.Mode.MULTIPLY);
        img_color.setColorFilter(getResources().getColor(R.color.colorAccent), PorterDuff.Mode.MULTIPLY);
        img_undo.setColorFilter(getResources().getColor(R.color.colorAccent), PorterDuff.Mode.MULTIPLY);
        img_redo.setColorFilter(getResources().getColor(R.color.colorAccent), PorterDuff.Mode.MULTIPLY);

        txt_reset.setTextColor(getResources().getColor(R.color.colorAccent));
        txt_color.setTextColor(getResources().getColor(R.color.colorAccent));
        txt_undo.setTextColor(getResources().getColor(R.color.colorAccent));
        txt_redo.setTextColor(getResources().getColor(R.color.colorAccent));
        switch (v.getId()) {
            case R.id.ll_back:
                finish();
                break;

            case R.id.ll_reset:
                img_reset.setColorFilter(getResources().getColor(R.color.red_one), PorterDuff.Mode.MULTIPLY);
                txt_reset.setTextColor(getResources().getColor(R.color.red_one));
                freeDrawView.clearDrawAndHistory();
                break;
            case R.id.ll_color:
                img_color.setColorFilter(getResources().getColor(R.color.red_one), PorterDuff.Mode.MULTIPLY);
                txt_color.setTextColor(getResources().getColor(R.color.red_one));
                // The picker opens at red_one. The brush color changes only when ok is pressed,
                // because the selection listener and cancel do nothing.
                ColorPickerDialogBuilder
                        .with(getActivity())
                        .setTitle("Choose color")
                        .initialColor(getResources().getColor(R.color.red_one))
                        .wheelType(ColorPickerView.WHEEL_TYPE.FLOWER)
                        .density(12)
                        .setOnColorSelectedListener(new OnColorSelectedListener() {
                            @Override
                            public void onColorSelected(int selectedColor) {
                            }
                        })
                        .setPositiveButton("ok", new ColorPickerClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int selectedColor, Integer[] allColors) {
                                freeDrawView.setPaintColor(selectedColor);
                            }
                        })
                        .setNegativeButton("cancel", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                            }
                        })
                        .build()
                        .show();
                break;
            case R.id.ll_undo:
                img_undo.setColorFilter(getResources().getColor(R.color.red_one), PorterDuff.Mode.MULTIPLY);
                txt_undo.setTextColor(getResources().getColor(R.color.red_one));
                freeDrawView.undoLast();
                break;
            case R.id.ll_redo:
                img_redo.setColorFilter(getResources().getColor(R.color.red_one), PorterDuff.Mode.MULTIPLY);
                txt_redo.setTextColor(getResources().getColor(R.color.red_one));
                freeDrawView.redoLast();
                break;
            case R.id.ll_next:
                // The bitmap arrives in a callback. The screen closes only after the file is
                // written and the result is set, so on a save failure the user stays on the
                // drawing.
                freeDrawView.getDrawScreenshot(new FreeDrawView.DrawCreatorListener() {
                    @Override
                    public void onDrawCreated(Bitmap draw) {
                        try {
                            // The name uses whole seconds. For example, 12345678 ms gives
                            // "cropped_12345.png", so two saves in the same second use the same
                            // file name in getFilesDir.
                            String mfile = "cropped_" + System.currentTimeMillis() / 1000 + ".png";
                            File file = new File(getFilesDir(), mfile);
                            // A failure in compress or later steps is reported, and the screen
                            // stays open.
                            FileOutputStream out = new FileOutputStream(file);
                            // The quality value 100 has no effect here, because PNG is lossless
                            // and ignores it.
                            draw.compress(Bitmap.CompressFormat.PNG, 100, out);
                            out.close();
                            Utils.refreshdeleteGallery(getActivity(), file);
                            Intent returnIntent = new Intent();
                            returnIntent.putExtra("paint_path", file.getAbsolutePath());
                            setResult(RESULT_OK, returnIntent);
                            finish();
                        } catch (Exception e) {
                            e.printStackTrace();
                            Toast.makeText(getActivity(), R.string.failed_to_save, Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onDrawCreationError() {

                    }
                });
                break;
            default:
                break;
        }
    }

    AdView admobBAdView;
    FrameLayout ll_ad, frmAdView;

    /**
     * Status 0 requests the banner without waiting. Any other status shows a progress dialog and
     * leaves LoadContent to the banner callbacks. With no connection, the ad area is hidden and
     * the controls load at once.
     */
    private void LoadBannerAD(int status) {
        // Opening this screen adds one more to the shared counter, after onCreate has already
        // compared it.
        ChangeConstants.adcount++;

        if (Utils.isInternetConnected(getActivity())) {
            if (status == 0) {
                LoadGoogleBanner(0);
            } else {
                Utils.progressDialog(getActivity());
                LoadGoogleBanner(1);
            }
        } else {
            FrameLayout ll_ad = findViewById(R.id.ll_ad);
            ll_ad.setVisibility(View.GONE);
            LoadContent();
        }
    }

    /**
     * adflag 0 loads the content before the banner request, and adflag 1 leaves that to
     * LoadAdmobBanner's callbacks. When B_type is not 1, no banner is created, the ad area is
     * hidden, and LoadContent is called so that waiting mode does not hang.
     */
    private void LoadGoogleBanner(int adflag) {
        ll_ad = findViewById(R.id.ll_ad);
        frmAdView = findViewById(R.id.frmAdView);

        if (adflag == 0) {
            LoadContent();
        }

        if (ChangeConstants.B_type == 1) {
            LoadAdmobBanner(adflag);
        } else {
            ll_ad.setVisibility(View.GONE);
            LoadContent();
        }
    }

    /**
     * The banner size comes from getAdSize for the container. Earlier children of frmAdView are
     * removed so that only this banner remains.
     */
    private void LoadAdmobBanner(int adflag) {
        admobBAdView = new AdView(this);
        admobBAdView.setAdUnitId(ChangeConstants.B_admob_id);
        admobBAdView.setAdSize(getAdSize(frmAdView));
        frmAdView.removeAllViews();
        frmAdView.addView(admobBAdView);

        // A failed load hides the ad area in both modes. Only in waiting mode (adflag 1) do these
        // callbacks release the controls, and they do so whether the ad loads or fails.
        admobBAdView.setAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                super.onAdFailedToLoad(loadAdError);

                ll_ad.setVisibility(View.GONE);
                if (adflag == 1) {
                    LoadContent();
                }
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                if (adflag == 1) {
                    LoadContent();
                }
            }
        });
        AdRequest adRequest = new AdRequest.Builder().build();
        admobBAdView.loadAd(adRequest);
    }

    @Override
    public void onPause() {
        // admobBAdView stays null when no banner was created, that is, when offline or when B_type
        // is not 1.
        if (admobBAdView != null) {
            admobBAdView.pause();
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (admobBAdView != null) {
            admobBAdView.resume();
        }
    }

    @Override
    public void onDestroy() {
        // An error from destroying the banner is logged, and super.onDestroy still runs.
        try {
            if (admobBAdView != null) {
                admobBAdView.destroy();
            }
        } catch (Exception e) {
            Debug.PrintException(e);
        }
        super.onDestroy();
    }
}
