/*
 * Shows a text-editing screen where the user types a line of text, picks its font, color, size and
 * style, and can put a shaped, colored mask behind it. When Next is tapped, the text container is
 * rendered to a PNG and its path is returned to the caller. Startup runs through the banner-ad
 * methods, which end in LoadContent; LoadContent runs Init at most once, guarded by loadflag.
 * After that, every tap goes through onClick, which resets all tool highlights and then acts on
 * the tapped view. The static counter ChangeConstants.adcount is shared with the rest of the app
 * and goes up on taps, font picks and banner loads.
 */
package maz.lightphotoframe.instanteffects.lightframe.frameonphoto.editor.app.lightingframe.Maze;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.flask.colorpicker.ColorPickerView;
import com.flask.colorpicker.OnColorSelectedListener;
import com.flask.colorpicker.builder.ColorPickerClickListener;
import com.flask.colorpicker.builder.ColorPickerDialogBuilder;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import maz.lightphotoframe.instanteffects.lightframe.frameonphoto.editor.app.lightingframe.Less.ChangeConstants;
import maz.lightphotoframe.instanteffects.lightframe.frameonphoto.editor.app.lightingframe.Less.Debug;
import maz.lightphotoframe.instanteffects.lightframe.frameonphoto.editor.app.lightingframe.Less.MaskableFrameLayout;
import maz.lightphotoframe.instanteffects.lightframe.frameonphoto.editor.app.lightingframe.Less.Utils;
import maz.lightphotoframe.instanteffects.lightframe.frameonphoto.editor.app.lightingframe.Maze.ADP.AdpFont;
import maz.lightphotoframe.instanteffects.lightframe.frameonphoto.editor.app.lightingframe.Maze.ADP.AdpShape;
import maz.lightphotoframe.instanteffects.lightframe.frameonphoto.editor.app.lightingframe.Maze.ADP.FontModel;
import maz.lightphotoframe.instanteffects.lightframe.frameonphoto.editor.app.lightingframe.R;

/**
 * The activity is its own click listener for every tool button, and all of those buttons are
 * handled in the single onClick switch.
 */
public class TextCreater extends Localbase implements View.OnClickListener {
    String TAG = "TextCreater";
    TextView textView;
    LinearLayout ll_back, ll_next, fontLayout, ll_font, ll_textColor, ll_text, ll_size, ll_textStyle, ll_text_size;
    LinearLayout ll_text_bold, ll_text_italic, ll_text_normal;
    ImageView img_font, img_textColor, img_text, img_size, img_textStyle;
    /**
     * Starting text size in sp. Once the user moves the seek bar, it holds the latest progress
     * value.
     */
    int textSize = 30;
    ImageView img_text_normal, img_text_bold, img_text_italic,img_bg_shape;
    TextView txt_text_normal, txt_text_bold, txt_text_italic,txt_bg_shape;
    SeekBar seekBar;

    LinearLayout font_style,ll_bg_shape,ll_shape_list;
    AdpFont fontAdapter;
    RecyclerView fontGallery,shape_crop_list_recyclerView;
    /**
     * The typeface from the most recently picked font. The Normal style button goes back to this
     * typeface, which drops any bold or italic added on top of it.
     */
    Typeface fontTypeFace;
    RecyclerView.LayoutManager rvm_shape;
    /**
     * One entry per name in the FontFamily string array. Each entry carries its asset path and a
     * selected flag, which the font adapter reads to mark the current choice.
     */
    ArrayList<FontModel> font_data = new ArrayList<FontModel>();
    LinearLayoutManager rvm_1,HorizontalLayoutshape;
    View ChildView1,ChildViewshape;
    /**
     * Adapter positions of the last tapped font and the last tapped shape. The touch listeners
     * overwrite them on every tap.
     */
    int rvimPosition1, rvimPositionshape;
    TextView txt_font, txt_textColor, txt_text, txt_size, txt_textStyle;
    RelativeLayout textviewLayout;
    /**
     * The output PNG file. It is set in onClick right before getTextBitmap writes to it.
     */
    File textFile;
    /**
     * A value of 1 means Init has not run yet. LoadContent switches it to 0, so later calls do
     * nothing.
     */
    int loadflag = 1;
    MaskableFrameLayout masklayout;
    List<String> imgListshape;
    String singleimgpathshape;
    /**
     * File names found under the assets "shape" folder. This is the data behind the shape list
     * adapter, and each tap indexes into it.
     */
    ArrayList<String> mIMAGEListshape = new ArrayList<>();
    LinearLayout ll_shape_bg_color,ll_pick_shape_color;
    AdpShape adpShape;

    /**
     * Chooses how to start the banner. When adcount has reached App_counter, loadAd is called and
     * the banner uses flag 0, so content loads without waiting for the ad. Otherwise, the
     * configured B_loader flag decides whether the screen waits for the banner first.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.text_editor);
        updateActivity(this);
        if (ChangeConstants.adcount >= ChangeConstants.App_counter) {
            loadAd(TextCreater.this);
            LoadBannerAD(0);
        } else {
            LoadBannerAD(ChangeConstants.B_loader);
        }
    }


    /**
     * The guard matters because several ad paths can call this method. With adtype 0 and B_type
     * other than 1, LoadGoogleBanner calls it twice, and only the first call runs Init. The call
     * also dismisses the progress dialog that LoadBannerAD shows when waiting for an ad, and it
     * hides the ad placeholder label.
     */
    private void LoadContent() {
        if (loadflag == 1) {
            loadflag = 0;
            Utils.progressDialogDismiss();
            findViewById(R.id.txt_ad).setVisibility(View.GONE);
            Init();
        }
    }

    /**
     * Finds every tool view and sets its click listener, fills the font list, and applies the
     * first font. It must run before onClick or the seek bar listener do anything, because they
     * use the views assigned here.
     */
    private void Init() {
        TextView header_name = findViewById(R.id.header_name);
        header_name.setText("Text Editor");

        ll_next = (LinearLayout) findViewById(R.id.ll_next);
        ll_next.setOnClickListener(this);
        textviewLayout = (RelativeLayout) findViewById(R.id.textviewLayout);
        textView = (TextView) findViewById(R.id.textView);
        ll_back = (LinearLayout) findViewById(R.id.ll_back);
        ll_back.setOnClickListener(this);
        textView.setOnClickListener(this);
        fontLayout = (LinearLayout) findViewById(R.id.fontLayout);
        ll_text_size = (LinearLayout) findViewById(R.id.ll_text_size);
        font_style = (LinearLayout) findViewById(R.id.font_style);
        ll_font = (LinearLayout) findViewById(R.id.ll_font);
        ll_textColor = (LinearLayout) findViewById(R.id.ll_textColor);
        ll_text = (LinearLayout) findViewById(R.id.ll_text);
        ll_size = (LinearLayout) findViewById(R.id.ll_size);
        ll_textStyle = (LinearLayout) findViewById(R.id.ll_textStyle);

        ll_bg_shape = (LinearLayout) findViewById(R.id.ll_bg_shape);

        ll_font.setOnClickListener(this);
        ll_textColor.setOnClickListener(this);
        ll_text.setOnClickListener(this);
        ll_size.setOnClickListener(this);
        ll_textStyle.setOnClickListener(this);
        ll_bg_shape.setOnClickListener(this);

        ll_text_bold = (LinearLayout) findViewById(R.id.ll_text_bold);
        ll_text_italic = (LinearLayout) findViewById(R.id.ll_text_italic);
        ll_text_normal = (LinearLayout) findViewById(R.id.ll_text_normal);
        ll_text_bold.setOnClickListener(this);
        ll_text_italic.setOnClickListener(this);
        ll_text_normal.setOnClickListener(this);

        img_text = (ImageView) findViewById(R.id.img_text);
        img_font = (ImageView) findViewById(R.id.img_font);
        img_textColor = (ImageView) findViewById(R.id.img_textColor);
        img_size = (ImageView) findViewById(R.id.img_size);
        img_textStyle = (ImageView) findViewById(R.id.img_textStyle);
        img_bg_shape = (ImageView) findViewById(R.id.img_bg_shape);

        img_text_normal = (ImageView) findViewById(R.id.img_text_normal);
        img_text_italic= (ImageView) findViewById(R.id.img_text_italic);
        img_text_bold= (ImageView) findViewById(R.id.img_text_bold);

        img_text.setOnClickListener(this);
        img_font.setOnClickListener(this);
        img_textColor.setOnClickListener(this);
        img_size.setOnClickListener(this);
        img_textStyle.setOnClickListener(this);
        img_bg_shape.setOnClickListener(this);

        txt_font = (TextView) findViewById(R.id.txt_font);
        txt_textColor = (TextView) findViewById(R.id.txt_textColor);
        txt_text = (TextView) findViewById(R.id.txt_text);
        txt_size = (TextView) findViewById(R.id.txt_size);
        txt_textStyle = (TextView) findViewById(R.id.txt_textStyle);
        txt_bg_shape = (TextView) findViewById(R.id.txt_bg_shape);

        txt_text_bold = (TextView) findViewById(R.id.txt_text_bold);
        txt_text_italic = (TextView) findViewById(R.id.txt_text_italic);
        txt_text_normal = (TextView) findViewById(R.id.txt_text_normal);


        masklayout = (MaskableFrameLayout) findViewById(R.id.masklayout);
        ll_shape_list = (LinearLayout) findViewById(R.id.ll_shape_list);
        ll_shape_bg_color = (LinearLayout) findViewById(R.id.ll_shape_bg_color);
        ll_pick_shape_color = (LinearLayout) findViewById(R.id.ll_pick_shape_color);
        ll_pick_shape_color.setOnClickListener(this);

        // The list is cleared before it is refilled, so the font entries are not duplicated.
        font_data.clear();
        String[] fontList = getResources().getStringArray(R.array.FontFamily);
        for (int i = 0; i < fontList.length; i++) {
            font_data.add(new FontModel(fontList[i], false));
        }
        fontAdapter = new AdpFont(getActivity());
        rvm_1 = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        fontGallery = (RecyclerView) findViewById(R.id.recyclerView_font);
        fontGallery.setLayoutManager(rvm_1);
        fontGallery.setAdapter(fontAdapter);
        // The first font starts out selected, to match the typeface applied at the end of this
        // method.
        if (font_data.size() > 0) {
            font_data.get(0).isSelected = true;
        }
        fontAdapter.addAll(font_data);
        fontGallery.addOnItemTouchListener(new RecyclerView.OnItemTouchListener() {
            // onSingleTapUp returns true only for a completed tap. Because of this, drags and
            // flings that scroll the list do not pick a font.
            GestureDetector gestureDetector = new GestureDetector(getActivity(), new GestureDetector.SimpleOnGestureListener() {
                @Override
                public boolean onSingleTapUp(MotionEvent motionEvent) {
                    return true;
                }
            });

            @Override
            public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
                ChildView1 = rv.findChildViewUnder(e.getX(), e.getY());
                if (ChildView1 != null && gestureDetector.onTouchEvent(e)) {
                    // The adapter position is NO_POSITION (-1) while the list is changing, and
                    // such a tap is ignored.
                    rvimPosition1 = rv.getChildAdapterPosition(ChildView1);
                    if (rvimPosition1 == RecyclerView.NO_POSITION) return false;
                    Debug.e(TAG, "rvimPosition1-------->" + rvimPosition1);
                    Debug.e(TAG, "Font PATH -------->" + font_data.get(rvimPosition1).font);
                    // A font pick counts toward the shared ad counter just like a button tap.
                    ChangeConstants.adcount++;
                    try {
                        // If the asset cannot be loaded, createFromAsset throws before any
                        // selection flag changes. The exception is logged and the old selection
                        // stays in place.
                        fontTypeFace = Typeface.createFromAsset(getActivity().getAssets(), font_data.get(rvimPosition1).font);
                        textView.setTypeface(fontTypeFace);
                        for (int i = 0; i < font_data.size(); i++)
                            font_data.get(i).isSelected = false;
                        font_data.get(rvimPosition1).isSelected = true;
                        // The whole list, with updated flags, is passed to the adapter again so
                        // the highlight moves to the tapped font.
                        fontAdapter.addAll(font_data);
                    } catch (Exception e1) {
                        Debug.PrintException(e1);
                    }
                }
                // Returning false means the RecyclerView keeps handling the touch, so the list
                // still scrolls after a tap is processed.
                return false;
            }

            @Override
            public void onTouchEvent(RecyclerView rv, MotionEvent e) {
            }

            @Override
            public void onRequestDisallowInterceptTouchEvent(boolean b) {
            }
        });
        seekBar = (SeekBar) findViewById(R.id.seekBar);
        seekBar.setOnSeekBarChangeListener(monSeekBarChangeListener);
        // If the FontFamily array is empty, font_data.get(0) throws here. The catch then leaves
        // the TextView with its default typeface.
        try {
            fontTypeFace = Typeface.createFromAsset(getActivity().getAssets(), font_data.get(0).font);
            textView.setTypeface(fontTypeFace);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Opens a full-screen dialog with a transparent background for typing the text. Nothing is
     * shown if the dialog has no window. The entered text replaces the preview only after OK is
     * pressed with non-empty input.
     */
    private void PickText() {
        final Dialog textDialog = new Dialog(Utils.GetDialogContext(getActivity()));
        textDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        if (textDialog.getWindow() != null) {
            textDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            textDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            View view = getLayoutInflater().inflate(R.layout.pick_text, null);
            ImageView imgClose = (ImageView) view.findViewById(R.id.img_close);
            ImageView imgOk = (ImageView) view.findViewById(R.id.img_ok);
            final AppCompatEditText edit_textview = (AppCompatEditText) view.findViewById(R.id.edit_textview);
            textDialog.setContentView(view);
            textDialog.show();

            edit_textview.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void afterTextChanged(Editable editable) {
                    // The error appears as soon as the field is cleared, before the user presses
                    // OK.
                    if (editable.toString().isEmpty()) {
                        edit_textview.setError("Please Enter Text");
                    }
                }
            });

            imgClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    textDialog.dismiss();
                }
            });
            imgOk.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    final String name = edit_textview.getText().toString();
                    // Only a truly empty string is rejected, so input made only of spaces is
                    // accepted and shown. On rejection the dialog stays open.
                    if (name.isEmpty()) {
                        edit_textview.setError("Please Enter Text");
                    } else {
                        textDialog.dismiss();
                        textView.setText(name);
                    }
                }
            });
        }
    }

    /**
     * Every tap first hides the font, style, size and shape panels and turns all icons and labels
     * back to the accent color. Then the tapped tool is colored red_one and its panel or action is
     * shown. So at most one tool looks active after any tap.
     */
    @Override
    public void onClick(View view) {
        ChangeConstants.adcount++;
        font_style.setVisibility(View.GONE);
        fontLayout.setVisibility(View.GONE);
        ll_text_size.setVisibility(View.GONE);
        ll_shape_list.setVisibility(View.GONE);
        // reset every tool icon and label to the default color
        img_font.setColorFilter(getResources().getColor(R.color.colorAccent), PorterDuff.Mode.MULTIPLY);
        txt_font.setTextColor(getResources().getColor(R.color.colorAccent));

        img_textColor.setColorFilter(getResources().getColor(R.color.colorAccent), PorterDuff.Mode.MULTIPLY);
        txt_textColor.setTextColor(getResources().getColor(R.color.colorAccent));

        img_text.setColorFilter(getResources().getColor(R.color.colorAccent), PorterDuff.Mode.MULTIPLY);
        txt_text.setTextColor(getResources().getColor(R.color.colorAccent));

        img_size.setColorFilter(getResources().getColor(R.color.colorAccent), PorterDuff.Mode.MULTIPLY);
        txt_size.setTextColor(getResources().getColor(R.color.colorAccent));

        img_textStyle.setColorFilter(getResources().getColor(R.color.colorAccent), PorterDuff.Mode.MULTIPLY);
        txt_textStyle.setTextColor(getResources().getColor(R.color.colorAccent));

        img_bg_shape.setColorFilter(getResources().getColor(R.color.colorAccent), PorterDuff.Mode.MULTIPLY);
        txt_bg_shape.setTextColor(getResources().getColor(R.color.colorAccent));

        img_text_normal.setColorFilter(getResources().getColor(R.color.colorAccent), PorterDuff.Mode.MULTIPLY);
        txt_text_normal.setTextColor(getResources().getColor(R.color.colorAccent));

        img_text_italic.setColorFilter(getResources().getColor(R.color.colorAccent), PorterDuff.Mode.MULTIPLY);
        txt_text_italic.setTextColor(getResources().getColor(R.color.colorAccent));

        img_text_bold.setColorFilter(getResources().getColor(R.color.colorAccent), PorterDuff.Mode.MULTIPLY);
        txt_text_bold.setTextColor(getResources().getColor(R.color.colorAccent));

        // The shape list is rebuilt from the assets on every tap, including taps that do not open
        // the shape panel.
        LoadShape();
        switch (view.getId()) {
            case R.id.ll_bg_shape:
            case R.id.img_bg_shape:
                img_bg_shape.setColorFilter(getResources().getColor(R.color.red_one), PorterDuff.Mode.MULTIPLY);
                txt_bg_shape.setTextColor(getResources().getColor(R.color.red_one));
                // The mask layout stays visible once it has been shown. Later taps hide only
                // ll_shape_list.
                masklayout.setVisibility(View.VISIBLE);
                ll_shape_list.setVisibility(View.VISIBLE);

                break;
            case R.id.ll_font:
            case R.id.img_font:
                img_font.setColorFilter(getResources().getColor(R.color.red_one), PorterDuff.Mode.MULTIPLY);
                txt_font.setTextColor(getResources().getColor(R.color.red_one));
                // Panels that share space are hidden again here. The font panel, shown next, is
                // then the only one visible.
                resetLayouts();
                fontLayout.setVisibility(View.VISIBLE);
                break;
            case R.id.img_size:
            case R.id.ll_size:
                img_size.setColorFilter(getResources().getColor(R.color.red_one), PorterDuff.Mode.MULTIPLY);
                txt_size.setTextColor(getResources().getColor(R.color.red_one));
                resetLayouts();
                ll_text_size.setVisibility(View.VISIBLE);
                break;
            case R.id.textView:
            case R.id.img_text:
            case R.id.ll_text:
                img_text.setColorFilter(getResources().getColor(R.color.red_one), PorterDuff.Mode.MULTIPLY);
                txt_text.setTextColor(getResources().getColor(R.color.red_one));
                PickText();
                break;
            case R.id.img_textColor:
            case R.id.ll_textColor:
                img_textColor.setColorFilter(getResources().getColor(R.color.red_one), PorterDuff.Mode.MULTIPLY);
                txt_textColor.setTextColor(getResources().getColor(R.color.red_one));
                resetLayouts();
                // Flag 1 sends the chosen color to the text. Any other flag colors the shape
                // background instead.
                ColorPICKER(1);
                break;
            case R.id.img_textStyle:
            case R.id.ll_textStyle:
                img_textStyle.setColorFilter(getResources().getColor(R.color.red_one), PorterDuff.Mode.MULTIPLY);
                txt_textStyle.setTextColor(getResources().getColor(R.color.red_one));
                // The style panel does not call resetLayouts. Its visibility was already cleared
                // at the top of this method, together with the other panels.
                font_style.setVisibility(View.VISIBLE);
                break;
            case R.id.ll_back:
                TextCreater.this.finish();
                break;
            case R.id.ll_next:
                // The file name always comes out as "Nature_1.png" in the app's files directory.
                // Each Next press therefore overwrites the previous output.
                textFile = new File(getFilesDir(), "Nature_" + 1 + ".png");
                Intent intent = new Intent();
                // getTextBitmap uses textFile, so textFile must be assigned first, as it is on the
                // line above.
                intent.putExtra("text_path", getTextBitmap());
                // The caller reads the saved PNG path from the "text_path" extra.
                setResult(RESULT_OK, intent);
                finish();
                break;
            case R.id.ll_pick_shape_color:
                ColorPICKER(2);
                break;

            case R.id.ll_text_bold:
                img_text_bold.setColorFilter(getResources().getColor(R.color.red_one), PorterDuff.Mode.MULTIPLY);
                txt_text_bold.setTextColor(getResources().getColor(R.color.red_one));
                // The style is applied on top of the current typeface, so the chosen font family
                // is kept.
                textView.setTypeface(textView.getTypeface(), Typeface.BOLD);
                textView.invalidate();
                break;
            case R.id.ll_text_italic:
                img_text_italic.setColorFilter(getResources().getColor(R.color.red_one), PorterDuff.Mode.MULTIPLY);
                txt_text_italic.setTextColor(getResources().getColor(R.color.red_one));
                // As with bold, the italic style is applied to the current typeface.
                textView.setTypeface(textView.getTypeface(), Typeface.ITALIC);
                textView.invalidate();
                break;
            case R.id.ll_text_normal:
                img_text_normal.setColorFilter(getResources().getColor(R.color.red_one), PorterDuff.Mode.MULTIPLY);
                txt_text_normal.setTextColor(getResources().getColor(R.color.red_one));
                // This goes back to fontTypeFace rather than the current typeface, which removes
                // bold or italic while keeping the picked font family.
                textView.setTypeface(fontTypeFace, Typeface.NORMAL);
                textView.invalidate();
                break;
        }
    }

    /**
     * Builds a flower-wheel color picker that starts on red_one. The color is applied only when
     * "ok" is pressed. onColorSelected is empty, so moving the wheel does not change the preview,
     * and cancel leaves everything as it was.
     */
    private void ColorPICKER(final int flag) {
        ColorPickerDialogBuilder.with(getActivity())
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
                        if (flag == 1) {
                            setFontColor(selectedColor);
                        } else {
                            ll_shape_bg_color.setBackgroundColor(selectedColor);
                        }
                    }
                })

                .setNegativeButton("cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                })
                .build()
                .show();

    }

    /**
     * The invalidate call requests a redraw of the preview with the new color.
     */
    private void setFontColor(int selectedColor) {
        textView.setTextColor(selectedColor);
        textView.invalidate();
    }

    /**
     * Turns the seek bar value straight into the text size. For example, progress 45 makes the
     * text 45 sp, because TextView.setTextSize(float) uses scaled-pixel units. Progress 0 gives
     * size 0.
     */
    SeekBar.OnSeekBarChangeListener monSeekBarChangeListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onStartTrackingTouch(SeekBar arg0) {
        }

        @Override
        public void onStopTrackingTouch(SeekBar arg0) {
        }

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            // Only the seekBar id is handled, so other seek bars sharing this listener would
            // change nothing.
            switch (seekBar.getId()) {
                case R.id.seekBar:
                    textSize = progress;
                    textView.setTextSize(textSize);
                    break;
            }
        }
    };



    /**
     * Turns on the drawing cache, lays textviewLayout out at its measured size, and saves the
     * cached bitmap to textFile as a PNG. The quality value of 100 has no effect for PNG, which is
     * lossless. If writing fails, the IOException is only logged, and the path is returned anyway.
     */
    private String getTextBitmap() {
        textviewLayout.setDrawingCacheEnabled(true);
        // The layout pass uses the size measured at the last layout, placed at the origin, so the
        // saved image covers the whole container.
        textviewLayout.layout(0, 0,
                textviewLayout.getMeasuredWidth(), textviewLayout.getMeasuredHeight());
        Bitmap b = textviewLayout.getDrawingCache(true);
        try {
            FileOutputStream out = new FileOutputStream(textFile);
            b.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.close();
        } catch (IOException e) {
            Debug.PrintException(e);
        }
        Utils.refreshdeleteGallery(getActivity(), textFile);
        Debug.e(TAG, "text_path:" + textFile.getAbsolutePath());
        return textFile.getAbsolutePath();
    }

    /**
     * Hides the font and size panels. The tool handlers call it before showing their own panel.
     */
    private void resetLayouts() {
        fontLayout.setVisibility(View.GONE);
        ll_text_size.setVisibility(View.GONE);
    }

    /**
     * Returns the entry names found in the assets "shape" folder, as given by AssetManager.list.
     * Arrays.asList wraps the array in a fixed-size list, so the result is only read and copied,
     * never changed in size.
     */
    private List<String> getImageshape(Context context) throws IOException {
        AssetManager assetManager = context.getAssets();
        String files[] = assetManager.list("shape");
        List<String> list = Arrays.asList(files);
        return list;
    }

    /**
     * Fills mIMAGEListshape with the shape asset names and then rebuilds the shape RecyclerView.
     * If listing throws, the clear step is skipped, so the previous names stay in the list.
     */
    private void LoadShape() {
        try {
            imgListshape = getImageshape(getActivity());
            Debug.e(TAG, "imgPath2-->" + imgListshape);
            mIMAGEListshape.clear();
            for (int i = 0; i < imgListshape.size(); i++) {
                String img = imgListshape.get(i);
                Debug.e(TAG, "img-->" + img);
                mIMAGEListshape.add(img);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        recycleshapeList();
    }

    /**
     * Sets up a new adapter and a horizontal layout manager on the shape list. The horizontal
     * manager replaces the vertical one set a few lines earlier. A tap on an item loads that shape
     * as the mask.
     */
    private void recycleshapeList() {
        shape_crop_list_recyclerView = findViewById(R.id.shape_crop_list_recyclerView);
        rvm_shape = new LinearLayoutManager(getApplicationContext());
        shape_crop_list_recyclerView.setLayoutManager(rvm_shape);
        adpShape = new AdpShape(getActivity());
        HorizontalLayoutshape = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        shape_crop_list_recyclerView.setLayoutManager(HorizontalLayoutshape);
        shape_crop_list_recyclerView.setAdapter(adpShape);
        adpShape.addAll(mIMAGEListshape);
        shape_crop_list_recyclerView.addOnItemTouchListener(new RecyclerView.OnItemTouchListener() {
            GestureDetector gestureDetector = new GestureDetector(getActivity(), new GestureDetector.SimpleOnGestureListener() {
                @Override
                public boolean onSingleTapUp(MotionEvent motionEvent) {
                    return true;
                }
            });
            @Override
            public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
                ChildViewshape = rv.findChildViewUnder(e.getX(), e.getY());
                if (ChildViewshape != null && gestureDetector.onTouchEvent(e)) {
                    rvimPositionshape = rv.getChildAdapterPosition(ChildViewshape);
                    if (rvimPositionshape == RecyclerView.NO_POSITION) return false;
                    Debug.e(TAG, "rvimPositionshape-------->" + rvimPositionshape);
                    Debug.e(TAG, "rvimPositionshape -------->" + mIMAGEListshape.get(rvimPositionshape));
                    singleimgpathshape = "file:///android_asset/shape/" + mIMAGEListshape.get(rvimPositionshape);
                    Debug.e(TAG, "singleimgpathshape-------->" + singleimgpathshape);
                    try {
                        setCropMasking(singleimgpathshape);

                    } catch (Exception e1) {
                        Debug.PrintException(e1);
                    }

                }
                // Returning false lets the shape list keep scrolling after a tap.
                return false;
            }

            @Override
            public void onTouchEvent(RecyclerView rv, MotionEvent e) {
            }

            @Override
            public void onRequestDisallowInterceptTouchEvent(boolean b) {

            }

        });

    }
    /**
     * Glide decodes the shape asset asynchronously into a bitmap. When the bitmap is ready, any
     * progress dialog is dismissed and the bitmap becomes the mask drawable on masklayout.
     * onLoadCleared does nothing, so the mask set last stays in place.
     */
    private void setCropMasking(String singleimgpathshape) {
        Glide.with(getActivity()).asBitmap().load(singleimgpathshape).into(new CustomTarget<Bitmap>() {
            @Override
            public void onResourceReady(@NonNull final Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                Utils.progressDialogDismiss();
                BitmapDrawable mask = new BitmapDrawable(resource);
                masklayout.setMask(mask);

            }

            @Override
            public void onLoadCleared(@Nullable Drawable placeholder) {
            }
        });
    }
    /**
     * Flag 0 loads content right away and lets the banner arrive later. Any other flag shows a
     * progress dialog, and content waits until the banner loads or fails. When there is no
     * internet, the ad container is hidden and content loads immediately.
     */
    private void LoadBannerAD(int flag) {
        ChangeConstants.adcount++;
        if( Utils.isInternetConnected(getActivity())) {
            if (flag == 0) {
                LoadGoogleBanner(0);
            } else {
                Utils.progressDialog(getActivity());
                LoadGoogleBanner(1);
            }
        }else {
            findViewById(R.id.ll_ad).setVisibility(View.GONE);
            LoadContent();
        }
    }

    /**
     * For adtype 0, content loads before the banner request. When B_type is not 1, no banner is
     * requested at all: the container is hidden and LoadContent is called. That call is how adtype
     * 1 screens get their content in this case.
     */
    private void LoadGoogleBanner(final int adtype) {
        ll_ad = (FrameLayout) findViewById(R.id.ll_ad);
        frmAdView = (FrameLayout) findViewById(R.id.frmAdView);
        if (adtype == 0) {
            LoadContent();
        }
        if (ChangeConstants.B_type == 1) {
            LoadAdmobBanner(adtype);
        } else {
            ll_ad.setVisibility(View.GONE);
            LoadContent();
        }
    }

    FrameLayout ll_ad;
    FrameLayout frmAdView;
    AdView admobBAdView;
    /**
     * Creates a new AdView sized for frmAdView and puts it in the container in place of any older
     * view. With adtype 1, the listener calls LoadContent on both success and failure, so the
     * screen never waits forever on a banner that does not arrive.
     */
    private void LoadAdmobBanner(final int adtype) {

        admobBAdView = new AdView(TextCreater.this);
        admobBAdView.setAdUnitId(ChangeConstants.B_admob_id);
        admobBAdView.setAdSize(getAdSize(frmAdView));
        frmAdView.removeAllViews();
        frmAdView.addView(admobBAdView);
        admobBAdView.setAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                super.onAdFailedToLoad(loadAdError);
                // A failed banner hides its container, so no empty space is left on the screen.
                ll_ad.setVisibility(View.GONE);
                if (adtype == 1) {
                    LoadContent();
                }
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                if (adtype == 1) {
                    LoadContent();
                }
            }
        });
        admobBAdView.loadAd(new AdRequest.Builder().build());

    }


    /**
     * The AdView exists only when LoadAdmobBanner has run, so these lifecycle forwards check for
     * null first.
     */
    @Override
    public void onPause() {
        if (admobBAdView != null)
            admobBAdView.pause();
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (admobBAdView != null) {
            admobBAdView.resume();
        }
    }

    /**
     * The banner is destroyed before the activity finishes tearing down. Any exception from that
     * step is logged so that super.onDestroy still runs.
     */
    @Override
    public void onDestroy() {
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
