/*
 * Runs a photo editing screen. It loads the photo named by the "image_uri" extra and lets the user
 * lay preset filters, colour adjustments, a gradient or triangle-mesh light layer, a frame, an
 * overlay, stickers, text and brush strokes over it, then saves the composed layout. Startup goes
 * from onCreate through the banner-ad methods to LoadContent, which binds views in Init2 and loads
 * the photo with Glide; that load starts a background pass that renders the filter thumbnails. One
 * shared onClick opens a tool panel or a picker activity, and onActivityResult adds what the
 * picker returns.
 */
package maz.lightphotoframe.instanteffects.lightframe.frameonphoto.editor.app.lightingframe.Maze;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.manolovn.colorbrewer.ColorBrewer;
import com.zomato.photofilters.FilterPack;
import com.zomato.photofilters.imageprocessors.Filter;
import com.zomato.photofilters.utils.ThumbnailItem;
import com.zomato.photofilters.utils.ThumbnailsManager;

import java.util.ArrayList;
import java.util.List;

import maz.lightphotoframe.instanteffects.lightframe.frameonphoto.editor.app.lightingframe.R;
import maz.lightphotoframe.instanteffects.lightframe.frameonphoto.editor.app.lightingframe.Less.AdjColor.ColorFilterGenerator;
import maz.lightphotoframe.instanteffects.lightframe.frameonphoto.editor.app.lightingframe.Less.ChangeConstants;
import maz.lightphotoframe.instanteffects.lightframe.frameonphoto.editor.app.lightingframe.Less.Debug;
import maz.lightphotoframe.instanteffects.lightframe.frameonphoto.editor.app.lightingframe.Less.MBrushs.LoadBrush;
import maz.lightphotoframe.instanteffects.lightframe.frameonphoto.editor.app.lightingframe.Less.MBrushs.OverlayBrushView;
import maz.lightphotoframe.instanteffects.lightframe.frameonphoto.editor.app.lightingframe.Less.Tragnify.BrewerColorGenerator;
import maz.lightphotoframe.instanteffects.lightframe.frameonphoto.editor.app.lightingframe.Less.Tragnify.PointGeneratorFactory;
import maz.lightphotoframe.instanteffects.lightframe.frameonphoto.editor.app.lightingframe.Less.Tragnify.trianglify.TrianglifyView;
import maz.lightphotoframe.instanteffects.lightframe.frameonphoto.editor.app.lightingframe.Less.Utils;
import maz.lightphotoframe.instanteffects.lightframe.frameonphoto.editor.app.lightingframe.Less.ZoomViews.MultiTouchListener;
import maz.lightphotoframe.instanteffects.lightframe.frameonphoto.editor.app.lightingframe.Less.ZoomViews.MyTouchListener;
import maz.lightphotoframe.instanteffects.lightframe.frameonphoto.editor.app.lightingframe.Less.colorSeekBar.ColorSeekBar;
import maz.lightphotoframe.instanteffects.lightframe.frameonphoto.editor.app.lightingframe.Less.stickerview.StickerView;
import maz.lightphotoframe.instanteffects.lightframe.frameonphoto.editor.app.lightingframe.Maze.ADP.AdpInsta;
import maz.lightphotoframe.instanteffects.lightframe.frameonphoto.editor.app.lightingframe.Maze.ADP.NewBrushAdapter;

/**
 * Implements View.OnClickListener itself, so every button and panel action registered in Init2
 * goes through the single onClick below.
 */
public class EditImage extends Localbase implements View.OnClickListener {

    /**
     * Tool icons. On each click onClick tints every one of them with colorAccent, then tints only
     * the chosen one with red_one.
     */
    ImageView img_sticker, img_gradiant, img_trianglify, img_women, img_tattoo, img_framings, img_textplus, img_adj,
            img_overly, img_insta, img_paint, img_magic_brush;
    /**
     * Labels under the tool icons, recoloured the same way as the icons on each click.
     */
    TextView txt_gradiant, txt_trianglify, txt_sticker, txt_framings, txt_tattoo, txt_textplus, txt_adj, txt_overly,
            txt_insta, txt_magic_brush, txt_women, txt_men, txt_paint;
    /**
     * Clickable containers around the tool buttons. Each shares an onClick case with its icon, so
     * tapping either one does the same thing.
     */
    LinearLayout ll_sticker, ll_frame, ll_text, ll_adjestment, ll_overly, ll_men, ll_women, ll_tattoo, ll_insta,
            ll_paint, ll_magic_brush, ll_gradiant, ll_trianglify;
    LinearLayout ll_back, ll_next, ll_adjustSeekbar, ll_cancel_adj, ll_save_adj;
    /**
     * seek_opacity and seek_hue act on the current sticker, seek_overlay on the overlay image, and
     * seek_opacity_light on both light layers at once.
     */
    SeekBar seek_opacity, seek_hue, seek_overlay, seek_opacity_light;
    LinearLayout ll_opacity_sticker, ll_overlay, ll_opacity_light;
    RelativeLayout layout_main_frame;
    /**
     * Parent that receives every StickerView added by initBitmapofStiker and loses it again when
     * the sticker is deleted.
     */
    RelativeLayout mContentRootView;
    /**
     * img_main_background shows the photo and carries the preset filter and the adjust colour
     * filter. frame shows the picked frame image.
     */
    ImageView img_main_background, frame;
    /**
     * Overlay image picked with request code 666; its alpha follows seek_overlay.
     */
    ImageView img_belanding;
    /**
     * Sticker the opacity and hue bars act on. It is null until the first sticker is added and is
     * then reassigned on add, edit and delete.
     */
    StickerView mCurrentView;
    /**
     * Value of the "image_uri" extra; it stays null when the extra is missing.
     */
    String file_path;
    RecyclerView recyclerView_insta;
    /**
     * Start (S) and end (E) red, green and blue gradient components. GradiantController overwrites
     * all six with the bars' progress on the first bar change.
     */
    int SR = 0xff, SG = 0x7e, SB = 0x4b, ER = 0xd2, EG = 0x2d, EB = 0x66;
    /**
     * 1 until LoadContent has run once, 0 afterwards. It guards against LoadContent running twice.
     */
    int loadflag = 1;
    /**
     * Set true when the photo is touched or a sticker is added or edited, and false after a
     * successful save.
     */
    boolean isEditChange = false;
    /**
     * Unfiltered photo as Glide delivered it. It is the base for every preset filter and for the
     * thumbnails.
     */
    Bitmap original_img;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.editor_image);
        updateActivity(this);
        // Mode 0 lets LoadContent run at once instead of waiting for the ad result. Without a
        // connection LoadContent also runs, so the editor opens either way.
        LoadBannerAD(0);
        loadAd(this);
    }

    /**
     * Several ad paths can call this: before the banner request, from an ad callback, or when ads
     * are off. loadflag lets only the first call initialise, and later calls do nothing.
     */
    private void LoadContent() {
        if (loadflag == 1) {
            loadflag = 0;
            // Closes any progress dialog opened while waiting for the ad, and hides the ad
            // placeholder text.
            Utils.progressDialogDismiss();
            findViewById(R.id.txt_ad).setVisibility(View.GONE);
            Init();
        }
    }

    private void Init() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null && bundle.containsKey("image_uri")) {
            file_path = bundle.getString("image_uri");
            Log.e(TAG, "file_path:" + file_path);
        }
        // Views must be bound before LoadImage, because the Glide callback writes to
        // img_main_background and the thumbnail list.
        Init2();
        LoadImage(file_path);
    }

    /**
     * Shows a progress dialog, then decodes the photo with Glide into a Bitmap target. The dialog
     * is closed in both the success and the failure callback.
     */
    private void LoadImage(String imagepath) {
        Utils.progressDialog(getActivity());
        Glide.with(getApplicationContext()).asBitmap().load(imagepath).into(new CustomTarget<Bitmap>() {


            @Override
            public void onResourceReady(@NonNull final Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                Utils.progressDialogDismiss();
                // Kept unfiltered. Each preset filter later works on a copy of this bitmap, so
                // choosing filters one after another never stacks them.
                original_img = resource;
                img_main_background.setImageBitmap(resource);

                // Touches on the photo go to MultiTouchListener, which reports them to
                // myTouchListener; that listener deselects the current sticker on each press.
                img_main_background.setOnTouchListener(new MultiTouchListener(myTouchListener));
                // Clears any colour filter so the newly loaded photo appears without adjustments.
                img_main_background.setColorFilter(null);
                // Only starts the thumbnail pass from here; SetInstaFiter itself moves the work
                // onto a new thread.
                runOnUiThread(new Runnable() {
                    public void run() {
                        SetInstaFiter(original_img);
                    }
                });
            }

            @Override
            public void onLoadFailed(@Nullable Drawable errorDrawable) {
                Utils.progressDialogDismiss();
                Toast.makeText(getActivity(), "Something Went Wrong!", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onLoadCleared(@Nullable Drawable placeholder) {

            }
        });
    }

    /**
     * Thumbnails in display order: item 0 is "Normal", followed by one item per filter of the
     * pack. Adapter positions index straight into this list.
     */
    List<ThumbnailItem> thumbnailItemList;

    /**
     * Builds the thumbnail list on a new thread and hands it to the UI thread once processThumbs
     * returns. The static ThumbnailsManager queue is emptied first, so only this photo's items are
     * processed.
     */
    private void SetInstaFiter(final Bitmap thumbImage) {
        Runnable r = new Runnable() {
            public void run() {
                ThumbnailsManager.clearThumbs();
                List<Filter> filters = FilterPack.getFilterPack(getActivity());
                thumbnailItemList = new ArrayList<ThumbnailItem>();
                thumbnailItemList.clear();
                // The "Normal" item is given a name and the photo but no filter from the pack.
                ThumbnailItem t1 = new ThumbnailItem();
                t1.image = thumbImage;
                t1.filterName = "Normal";
                ThumbnailsManager.addThumb(t1);
                // Every thumb item is built from the same bitmap passed in, which is the full-size
                // photo.
                for (Filter filter : filters) {
                    ThumbnailItem tI = new ThumbnailItem();
                    tI.image = thumbImage;
                    tI.filter = filter;
                    tI.filterName = filter.getName();
                    ThumbnailsManager.addThumb(tI);
                }

                // Applies the queued filters on this worker thread and returns the finished items.
                List<ThumbnailItem> thumbs = ThumbnailsManager.processThumbs(getActivity());

                thumbnailItemList.addAll(thumbs);

                // A RecyclerView and its adapter may only be touched on the UI thread, so the list
                // is attached through runOnUiThread.
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        recycleImgListInsta();
                    }
                });

            }
        };
        new Thread(r).start();
    }

    AdpInsta adpInsta;
    LinearLayoutManager HorizontalLayoutINSTA;
    /**
     * Last row tapped in the thumbnail list and its adapter position, written by the touch
     * listener below.
     */
    View ChildViewINSTA;
    int rvimPositionInsta;

    /**
     * Attaches a new horizontal adapter over thumbnailItemList and a touch listener that applies
     * the tapped filter. It runs once for each completed thumbnail pass, each time with a fresh
     * adapter and an extra touch listener.
     */
    private void recycleImgListInsta() {
        recyclerView_insta = (RecyclerView) findViewById(R.id.recyclerView_insta);
        HorizontalLayoutINSTA = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        recyclerView_insta.setLayoutManager(HorizontalLayoutINSTA);
        adpInsta = new AdpInsta(getActivity());
        recyclerView_insta.setAdapter(adpInsta);
        adpInsta.addAll(thumbnailItemList);
        recyclerView_insta.addOnItemTouchListener(new RecyclerView.OnItemTouchListener() {

              // Reports true only for the up event of a single tap, so scrolls and long presses
              // never pick a filter.
              GestureDetector gestureDetectorIntsta = new GestureDetector(getActivity(), new GestureDetector.SimpleOnGestureListener() {
                  @Override
                  public boolean onSingleTapUp(MotionEvent motionEvent) {
                      return true;
                  }
              });

              @Override
              public boolean onInterceptTouchEvent(RecyclerView recyclerView, MotionEvent motionEvent) {

                  // Finds the row under the finger. Touches between rows give null and are
                  // ignored.
                  ChildViewINSTA = recyclerView.findChildViewUnder(motionEvent.getX(), motionEvent.getY());
                  if (ChildViewINSTA != null && gestureDetectorIntsta.onTouchEvent(motionEvent)) {
                      rvimPositionInsta = recyclerView.getChildAdapterPosition(ChildViewINSTA);
                      Debug.e(TAG, "rvimPositionGPU-------->" + rvimPositionInsta);
                      ChangeConstants.adcount++;
                      // The adapter position is used as a list index, so AdpInsta must keep the
                      // order of thumbnailItemList; position 0 selects "Normal".
                      ThumbnailItem obj = thumbnailItemList.get(rvimPositionInsta);
                      // A mutable ARGB_8888 copy is filtered and original_img stays untouched for
                      // the next choice. The result replaces whatever bitmap was shown, including
                      // one made by saving adjustments.
                      Bitmap bitmap1 = original_img.copy(Bitmap.Config.ARGB_8888, true);
                      Filter filter = obj.filter;
                      img_main_background.setImageBitmap(filter.processFilter(bitmap1));
                  }
                  // Returning false never claims the gesture, so the list still scrolls and its
                  // rows still get their touches.
                  return false;
              }

              @Override
              public void onTouchEvent(RecyclerView recyclerView, MotionEvent motionEvent) {

              }


              @Override
              public void onRequestDisallowInterceptTouchEvent(boolean b) {

              }
          }

        );
    }


    /**
     * Binds every view and attaches listeners, then puts the adjust bars, brush panel and light
     * controls into their starting state. img_main_background is bound before
     * adjustSeekbarMaxAndProgress, because moving an adjust bar can call setAdjustFilter, which
     * draws on that view.
     */
    private void Init2() {
        layout_main_frame = (RelativeLayout) findViewById(R.id.layout_main_frame);
        mContentRootView = (RelativeLayout) findViewById(R.id.canvasView);
        img_main_background = (ImageView) findViewById(R.id.img_main_background);
        frame = (ImageView) findViewById(R.id.frame);
        img_belanding = (ImageView) findViewById(R.id.img_belanding);
        img_sticker = (ImageView) findViewById(R.id.img_sticker);
        img_sticker.setOnClickListener(this);
        img_men = (ImageView) findViewById(R.id.img_men);
        img_men.setOnClickListener(this);
        img_gradiant = (ImageView) findViewById(R.id.img_gradiant);
        img_gradiant.setOnClickListener(this);
        img_trianglify = (ImageView) findViewById(R.id.img_trianglify);
        img_trianglify.setOnClickListener(this);
        img_women = (ImageView) findViewById(R.id.img_women);
        img_women.setOnClickListener(this);
        img_tattoo = (ImageView) findViewById(R.id.img_tattoo);
        img_tattoo.setOnClickListener(this);
        img_framings = (ImageView) findViewById(R.id.img_framings);
        img_framings.setOnClickListener(this);
        img_textplus = (ImageView) findViewById(R.id.img_textplus);
        img_textplus.setOnClickListener(this);
        img_adj = (ImageView) findViewById(R.id.img_adj);
        img_adj.setOnClickListener(this);
        img_overly = (ImageView) findViewById(R.id.img_overly);
        img_overly.setOnClickListener(this);
        ll_opacity_sticker = (LinearLayout) findViewById(R.id.ll_opacity_sticker);
        ll_overlay = (LinearLayout) findViewById(R.id.ll_overlay);
        seek_opacity = (SeekBar) findViewById(R.id.seek_opacity);
        seek_hue = (SeekBar) findViewById(R.id.seek_hue);
        seek_overlay = (SeekBar) findViewById(R.id.seek_overlay);
        ll_opacity_light = (LinearLayout) findViewById(R.id.ll_opacity_light);
        seek_opacity_light = (SeekBar) findViewById(R.id.seek_opacity_light);
        seekChange();

        ll_back = (LinearLayout) findViewById(R.id.ll_back);
        ll_back.setOnClickListener(this);
        ll_next = (LinearLayout) findViewById(R.id.ll_next);
        ll_next.setOnClickListener(this);
        ll_sticker = (LinearLayout) findViewById(R.id.ll_sticker);
        ll_frame = (LinearLayout) findViewById(R.id.ll_frame);
        ll_text = (LinearLayout) findViewById(R.id.ll_text);
        ll_adjestment = (LinearLayout) findViewById(R.id.ll_adjestment);
        ll_overly = (LinearLayout) findViewById(R.id.ll_overly);
        ll_men = (LinearLayout) findViewById(R.id.ll_men);
        ll_women = (LinearLayout) findViewById(R.id.ll_women);
        ll_tattoo = (LinearLayout) findViewById(R.id.ll_tattoo);
        ll_men.setOnClickListener(this);
        ll_women.setOnClickListener(this);
        ll_tattoo.setOnClickListener(this);
        ll_sticker.setOnClickListener(this);
        ll_frame.setOnClickListener(this);
        ll_text.setOnClickListener(this);
        ll_adjestment.setOnClickListener(this);
        ll_overly.setOnClickListener(this);
        ll_insta = (LinearLayout) findViewById(R.id.ll_insta);
        ll_insta.setOnClickListener(this);
        img_insta = (ImageView) findViewById(R.id.img_insta);
        img_insta.setOnClickListener(this);
        ll_paint = (LinearLayout) findViewById(R.id.ll_paint);
        ll_paint.setOnClickListener(this);
        img_paint = (ImageView) findViewById(R.id.img_paint);
        img_paint.setOnClickListener(this);

        // Row that holds the preset-filter thumbnails. onClick hides it on every click and shows
        // it again only for the filter tool.
        effects_hor = (LinearLayout) findViewById(R.id.effects_hor);

        seek_adj_brightness = (SeekBar) findViewById(R.id.seek_adj_brightness);
        seek_adj_contrast = (SeekBar) findViewById(R.id.seek_adj_contrast);
        seek_adj_saturation = (SeekBar) findViewById(R.id.seek_adj_saturation);
        seek_adj_exposure = (SeekBar) findViewById(R.id.seek_adj_exposure);
        seek_adj_hue = (SeekBar) findViewById(R.id.seek_adj_hue);
        seek_adj_brightness.setOnSeekBarChangeListener(mOnSeekBarChangeListener);
        seek_adj_contrast.setOnSeekBarChangeListener(mOnSeekBarChangeListener);
        seek_adj_saturation.setOnSeekBarChangeListener(mOnSeekBarChangeListener);
        seek_adj_exposure.setOnSeekBarChangeListener(mOnSeekBarChangeListener);
        seek_adj_hue.setOnSeekBarChangeListener(mOnSeekBarChangeListener);

        seekbar_adjustTemp = (ColorSeekBar) findViewById(R.id.seekbar_adjustTemp);
        seekbar_adjustTemp.setOnColorChangeListener(mOnColorChangeListener);

        ll_adjustSeekbar = (LinearLayout) findViewById(R.id.ll_adjustSeekbar);
        ll_cancel_adj = (LinearLayout) findViewById(R.id.ll_cancel_adj);
        ll_save_adj = (LinearLayout) findViewById(R.id.ll_save_adj);
        ll_cancel_adj.setOnClickListener(this);
        ll_save_adj.setOnClickListener(this);

        ll_adj = (LinearLayout) findViewById(R.id.ll_adj);
        // Sets each adjust bar to the range 0..200 at 100 and the temperature bar to 50. The
        // listeners are already attached, so any bar that moves here fires setAdjustFilter.
        adjustSeekbarMaxAndProgress();

        ll_bursh = (LinearLayout) findViewById(R.id.ll_bursh);
        // Brush panel starts hidden; its thumbnail adapter is built later, on first open, by
        // showBrushEffects.
        ll_bursh.setVisibility(View.GONE);
        loadBrush = LoadBrush.loadBrushInstance(getActivity());
        overlayBrushView = (OverlayBrushView) findViewById(R.id.brushoverlay);
        layMagicBrushDelete = (LinearLayout) findViewById(R.id.layMagicBrushDelete);
        layMagicBrushDelete.setOnClickListener(this);
        layMagicBrushUndo = (LinearLayout) findViewById(R.id.layMagicBrushUndo);
        layMagicBrushUndo.setOnClickListener(this);
        layMagicBrushDone = (LinearLayout) findViewById(R.id.layMagicBrushDone);
        layMagicBrushDone.setOnClickListener(this);
        // Horizontal list for the brush thumbnails. Its adapter is set only when showBrushEffects
        // finishes.
        brush_effects_layout = (RecyclerView) findViewById(R.id.brush_effects_layout);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        brush_effects_layout.setLayoutManager(linearLayoutManager);
        brush_effects_layout.setItemAnimator(new DefaultItemAnimator());
        ll_magic_brush = (LinearLayout) findViewById(R.id.ll_magic_brush);
        img_magic_brush = (ImageView) findViewById(R.id.img_magic_brush);
        ll_magic_brush.setOnClickListener(this);
        img_magic_brush.setOnClickListener(this);

        ll_Grad = (LinearLayout) findViewById(R.id.ll_Grad);
        ll_gradiant = (LinearLayout) findViewById(R.id.ll_gradiant);
        ll_trianglify = (LinearLayout) findViewById(R.id.ll_trianglify);
        ll_gradiant.setOnClickListener(this);
        ll_trianglify.setOnClickListener(this);
        ll_gradiant_controller = (LinearLayout) findViewById(R.id.ll_gradiant_controller);
        ll_tragnigyview_control = (LinearLayout) findViewById(R.id.ll_tragnigyview_control);


        //for Gradiant controller
        seekr = (SeekBar) findViewById(R.id.seekr);
        seekg = (SeekBar) findViewById(R.id.seekg);
        seekb = (SeekBar) findViewById(R.id.seekb);
        seekr.setOnSeekBarChangeListener(lightOnSeekBarChangeListener);
        seekg.setOnSeekBarChangeListener(lightOnSeekBarChangeListener);
        seekb.setOnSeekBarChangeListener(lightOnSeekBarChangeListener);
        seek_er = (SeekBar) findViewById(R.id.seek_er);
        seek_eg = (SeekBar) findViewById(R.id.seek_eg);
        seek_eb = (SeekBar) findViewById(R.id.seek_eb);
        seek_er.setOnSeekBarChangeListener(lightOnSeekBarChangeListener);
        seek_eg.setOnSeekBarChangeListener(lightOnSeekBarChangeListener);
        seek_eb.setOnSeekBarChangeListener(lightOnSeekBarChangeListener);
        // Both light controllers start hidden; onClick shows at most one of them at a time.
        ll_gradiant_controller.setVisibility(View.GONE);
        ll_tragnigyview_control.setVisibility(View.GONE);
        trianglifyView = (TrianglifyView) findViewById(R.id.trianglifyView);
        // The drawing cache stays on for this view. Each triangle setting below turns it off and
        // on again, which drops the old cache so the next one is built with the change.
        trianglifyView.setDrawingCacheEnabled(true);
        cellSizeControl = (SeekBar) findViewById(R.id.cellSizeControl);
        varianceControl = (SeekBar) findViewById(R.id.varianceControl);
        colorControl = (Spinner) findViewById(R.id.colorControl);
        pointsControl = (Spinner) findViewById(R.id.pointsControl);
        // Each of these four methods installs the listener for one triangle setting.
        initCellSizeControl();
        initVarianceControl();
        initColorControl();
        initPointsControl();
        // Both light layers start at alpha 100/255, about 0.39, until seek_opacity_light moves.
        ll_Grad.setAlpha(100f / 255);
        trianglifyView.setAlpha(100f / 255);
        txt_gradiant = (TextView) findViewById(R.id.txt_gradiant);
        txt_trianglify = (TextView) findViewById(R.id.txt_trianglify);
        txt_sticker = (TextView) findViewById(R.id.txt_sticker);
        txt_framings = (TextView) findViewById(R.id.txt_framings);
        txt_tattoo = (TextView) findViewById(R.id.txt_tattoo);
        txt_textplus = (TextView) findViewById(R.id.txt_textplus);
        txt_adj = (TextView) findViewById(R.id.txt_adj);
        txt_overly = (TextView) findViewById(R.id.txt_overly);
        txt_insta = (TextView) findViewById(R.id.txt_insta);
        txt_magic_brush = (TextView) findViewById(R.id.txt_magic_brush);
        txt_women = (TextView) findViewById(R.id.txt_women);
        txt_men = (TextView) findViewById(R.id.txt_men);
        txt_paint = (TextView) findViewById(R.id.txt_paint);
    }


    /**
     * Installs listeners that apply each change straight to a view on screen: the current
     * sticker's opacity and hue, the light layers' alpha, and the overlay's alpha. None of them
     * stores the value.
     */
    private void seekChange() {
        seek_opacity.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                // A non-empty mViews means a sticker was added, and mCurrentView was set at that
                // point. With no stickers the opacity panel is hidden instead.
                if (!mViews.isEmpty()) {
                    mCurrentView.setInEdit(true);
                    // Progress is divided by 255: 128 gives an alpha of about 0.5 and 255 gives
                    // full opacity.
                    mCurrentView.setAlpha(i / 255.0f);
                } else {
                    ll_opacity_sticker.setVisibility(View.GONE);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        seek_opacity_light.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                // Values of 175 and above are ignored, so the layers' alpha never goes past
                // 174/255, about 0.68. The last value under 175 stays in effect.
                if (i < 175) {
                    ll_Grad.setAlpha(i / 255.0f);
                    trianglifyView.setAlpha(i / 255.0f);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        seek_overlay.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                // onActivityResult sets this bar to 255 when an overlay is picked.
                img_belanding.setAlpha(i / 255.0f);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        seek_hue.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                if (!mViews.isEmpty()) {
                    mCurrentView.setInEdit(true);
                    // 100 becomes 0, 40 becomes -60 and 200 becomes 100.
                    i = i == 100 ? 0 : i - 100;
                    Debug.v(TAG, "Hue Adjust Seekbar size" + i);
                    // Replaces the sticker's colour filter each time, so hue changes do not
                    // accumulate.
                    mCurrentView.setColorFilter(ColorFilterGenerator.adjustHue(i));
                } else {
                    ll_opacity_sticker.setVisibility(View.GONE);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

    }

    /**
     * Panels and controllers that the top of onClick hides on every click.
     */
    LinearLayout ll_adj, ll_bursh, ll_gradiant_controller, ll_tragnigyview_control;
    ImageView img_men;
    LinearLayout effects_hor;

    /**
     * First resets to an idle state: the sticker is deselected, the tool panels are hidden, and
     * every icon and label is tinted colorAccent. The switch then brings back only the chosen
     * tool's panel or starts its picker, and tints that tool red_one.
     */
    @Override
    public void onClick(View view) {
        resetFocousofStiker();
        ll_adj.setVisibility(View.GONE);
        ll_adjustSeekbar.setVisibility(View.GONE);
        effects_hor.setVisibility(View.GONE);
        ll_bursh.setVisibility(View.GONE);

        // Set back to true on every click. Only picking a brush in the brush list sets it to
        // false.
        overlayBrushView.ontouchoverlayWhenBrushView = true;
        ll_bursh.setVisibility(View.GONE);

        ll_gradiant_controller.setVisibility(View.GONE);
        ll_tragnigyview_control.setVisibility(View.GONE);
        ll_opacity_light.setVisibility(View.GONE);

        img_men.setColorFilter(getResources().getColor(R.color.colorAccent), PorterDuff.Mode.MULTIPLY);
        img_women.setColorFilter(getResources().getColor(R.color.colorAccent), PorterDuff.Mode.MULTIPLY);
        img_magic_brush.setColorFilter(getResources().getColor(R.color.colorAccent), PorterDuff.Mode.MULTIPLY);
        img_insta.setColorFilter(getResources().getColor(R.color.colorAccent), PorterDuff.Mode.MULTIPLY);
        img_overly.setColorFilter(getResources().getColor(R.color.colorAccent), PorterDuff.Mode.MULTIPLY);
        img_adj.setColorFilter(getResources().getColor(R.color.colorAccent), PorterDuff.Mode.MULTIPLY);
        img_textplus.setColorFilter(getResources().getColor(R.color.colorAccent), PorterDuff.Mode.MULTIPLY);
        img_tattoo.setColorFilter(getResources().getColor(R.color.colorAccent), PorterDuff.Mode.MULTIPLY);
        img_framings.setColorFilter(getResources().getColor(R.color.colorAccent), PorterDuff.Mode.MULTIPLY);
        img_sticker.setColorFilter(getResources().getColor(R.color.colorAccent), PorterDuff.Mode.MULTIPLY);
        img_trianglify.setColorFilter(getResources().getColor(R.color.colorAccent), PorterDuff.Mode.MULTIPLY);
        img_gradiant.setColorFilter(getResources().getColor(R.color.colorAccent), PorterDuff.Mode.MULTIPLY);
        img_paint.setColorFilter(getResources().getColor(R.color.colorAccent), PorterDuff.Mode.MULTIPLY);

        txt_men.setTextColor(getResources().getColor(R.color.colorAccent));
        txt_women.setTextColor(getResources().getColor(R.color.colorAccent));
        txt_magic_brush.setTextColor(getResources().getColor(R.color.colorAccent));
        txt_insta.setTextColor(getResources().getColor(R.color.colorAccent));
        txt_overly.setTextColor(getResources().getColor(R.color.colorAccent));
        txt_adj.setTextColor(getResources().getColor(R.color.colorAccent));
        txt_textplus.setTextColor(getResources().getColor(R.color.colorAccent));
        txt_tattoo.setTextColor(getResources().getColor(R.color.colorAccent));
        txt_framings.setTextColor(getResources().getColor(R.color.colorAccent));
        txt_sticker.setTextColor(getResources().getColor(R.color.colorAccent));
        txt_trianglify.setTextColor(getResources().getColor(R.color.colorAccent));
        txt_gradiant.setTextColor(getResources().getColor(R.color.colorAccent));
        txt_paint.setTextColor(getResources().getColor(R.color.colorAccent));
        ChangeConstants.adcount++;

        // Request codes tie each picker to its branch in onActivityResult: 222 frame, 333
        // stickers, 444 text, 666 overlay, 777 paint.
        switch (view.getId()) {
            case R.id.ll_adjestment:
            case R.id.img_adj:
                img_adj.setColorFilter(getResources().getColor(R.color.red_one), PorterDuff.Mode.MULTIPLY);
                txt_adj.setTextColor(getResources().getColor(R.color.red_one));
                ll_adj.setVisibility(View.VISIBLE);
                ll_adjustSeekbar.setVisibility(View.VISIBLE);
                break;

            case R.id.ll_gradiant:
            case R.id.img_gradiant:
                img_gradiant.setColorFilter(getResources().getColor(R.color.red_one), PorterDuff.Mode.MULTIPLY);
                txt_gradiant.setTextColor(getResources().getColor(R.color.red_one));
                ll_opacity_light.setVisibility(View.VISIBLE);
                ll_gradiant_controller.setVisibility(View.VISIBLE);
                ll_tragnigyview_control.setVisibility(View.GONE);

                trianglifyView.setVisibility(View.GONE);
                break;
            case R.id.ll_trianglify:
            case R.id.img_trianglify:
                img_trianglify.setColorFilter(getResources().getColor(R.color.red_one), PorterDuff.Mode.MULTIPLY);
                txt_trianglify.setTextColor(getResources().getColor(R.color.red_one));
                ll_opacity_light.setVisibility(View.VISIBLE);

                ll_gradiant_controller.setVisibility(View.GONE);
                ll_tragnigyview_control.setVisibility(View.VISIBLE);

                trianglifyView.setVisibility(View.VISIBLE);
                break;
            case R.id.ll_frame:
            case R.id.img_framings:
                img_framings.setColorFilter(getResources().getColor(R.color.red_one), PorterDuff.Mode.MULTIPLY);
                txt_framings.setTextColor(getResources().getColor(R.color.red_one));
                // The picker kind is passed through the EMOJI_TYPE preference rather than the
                // Intent. It is written right before each start, so the stored value belongs to
                // this launch.
                Utils.setPref(getActivity(), "EMOJI_TYPE", "frame");
                startActivityForResult(new Intent(getActivity(), EmojiPicker.class), 222);
                break;
            case R.id.ll_sticker:
            case R.id.img_sticker:
                img_sticker.setColorFilter(getResources().getColor(R.color.red_one), PorterDuff.Mode.MULTIPLY);
                txt_sticker.setTextColor(getResources().getColor(R.color.red_one));
                Utils.setPref(getActivity(), "EMOJI_TYPE", "emojis");
                startActivityForResult(new Intent(getActivity(), EmojiPicker.class), 333);
                break;
            // The men, women, tattoo and emoji sticker kinds share request code 333 and differ
            // only in their EMOJI_TYPE value, so their results take the same path.
            case R.id.ll_men:
            case R.id.img_men:
                img_men.setColorFilter(getResources().getColor(R.color.red_one), PorterDuff.Mode.MULTIPLY);
                txt_men.setTextColor(getResources().getColor(R.color.red_one));
                Utils.setPref(getActivity(), "EMOJI_TYPE", "MEN");
                startActivityForResult(new Intent(getActivity(), EmojiPicker.class), 333);
                break;
            case R.id.ll_women:
            case R.id.img_women:
                img_women.setColorFilter(getResources().getColor(R.color.red_one), PorterDuff.Mode.MULTIPLY);
                txt_women.setTextColor(getResources().getColor(R.color.red_one));
                Utils.setPref(getActivity(), "EMOJI_TYPE", "women");
                startActivityForResult(new Intent(getActivity(), EmojiPicker.class), 333);
                break;
            case R.id.ll_tattoo:
            case R.id.img_tattoo:
                img_tattoo.setColorFilter(getResources().getColor(R.color.red_one), PorterDuff.Mode.MULTIPLY);
                txt_tattoo.setTextColor(getResources().getColor(R.color.red_one));
                Utils.setPref(getActivity(), "EMOJI_TYPE", "tattoo");
                startActivityForResult(new Intent(getActivity(), EmojiPicker.class), 333);
                break;
            case R.id.ll_text:
            case R.id.img_textplus:
                img_textplus.setColorFilter(getResources().getColor(R.color.red_one), PorterDuff.Mode.MULTIPLY);
                txt_textplus.setTextColor(getResources().getColor(R.color.red_one));
                startActivityForResult(new Intent(getActivity(), TextCreater.class), 444);
                break;
            case R.id.ll_back:
                // Finishes without saving the composition.
                finish();
                break;

            case R.id.ll_overly:
            case R.id.img_overly:
                img_overly.setColorFilter(getResources().getColor(R.color.red_one), PorterDuff.Mode.MULTIPLY);
                txt_overly.setTextColor(getResources().getColor(R.color.red_one));
                Utils.setPref(getActivity(), "EMOJI_TYPE", "blend");
                startActivityForResult(new Intent(getActivity(), EmojiPicker.class), 666);
                break;
            case R.id.ll_insta:
            case R.id.img_insta:
                img_insta.setColorFilter(getResources().getColor(R.color.red_one), PorterDuff.Mode.MULTIPLY);
                txt_insta.setTextColor(getResources().getColor(R.color.red_one));
                effects_hor.setVisibility(View.VISIBLE);
                break;

            case R.id.ll_paint:
            case R.id.img_paint:
                img_paint.setColorFilter(getResources().getColor(R.color.red_one), PorterDuff.Mode.MULTIPLY);
                txt_paint.setTextColor(getResources().getColor(R.color.red_one));
                startActivityForResult(new Intent(getActivity(), PaintColor.class), 777);
                break;
            case R.id.ll_next:
                // Passes layout_main_frame as the view to capture. With isFinish false,
                // onPostExecute opens SavePhoto.
                new SaveFilesTask(true, false).execute(layout_main_frame);
                break;

            case R.id.ll_magic_brush:
            case R.id.img_magic_brush:
                img_magic_brush.setColorFilter(getResources().getColor(R.color.red_one), PorterDuff.Mode.MULTIPLY);
                txt_magic_brush.setTextColor(getResources().getColor(R.color.red_one));
                ll_bursh.setVisibility(View.VISIBLE);
                // The brush list is built only on first open; brush_effects_loaded keeps later
                // opens from building it again.
                if (!brush_effects_loaded) {
                    showBrushEffects();
                    brush_effects_loaded = true;
                }
                break;
            case R.id.ll_cancel_adj:
                // Removes the preview filter from the photo, then returns the bars to their middle
                // values.
                img_main_background.setColorFilter(0);
                ll_adjustSeekbar.setVisibility(View.GONE);
                img_main_background.setColorFilter(null);
                // Any bar not already at 100 fires the shared listener, which stores the mapped
                // value 0 for that bar and applies the combined filter again.
                seek_adj_brightness.setProgress(100);
                seek_adj_contrast.setProgress(100);
                seek_adj_saturation.setProgress(100);
                seek_adj_exposure.setProgress(100);
                seek_adj_hue.setProgress(100);
                seekbar_adjustTemp.setColorBarPosition(50);
                break;
            case R.id.ll_save_adj:
                // The colour filter is baked into a captured bitmap, the bars start again from
                // neutral and the filter is cleared, so the adjustment isn't applied twice.
                Bitmap createdBitmap = Utils.getCacheBitMap(img_main_background);
                adjustSeekbarMaxAndProgress();
                img_main_background.setColorFilter(null);
                img_main_background.setImageBitmap(createdBitmap);
                ll_adjustSeekbar.setVisibility(View.GONE);
                break;
            case R.id.layMagicBrushDelete:
                Debug.e(TAG, ":::layMagicBrushDelete");
                // Removes every brush stroke from the overlay.
                overlayBrushView.ClearAllBrushes();
                break;
            case R.id.layMagicBrushUndo:
                overlayBrushView.RedoBrush();
                break;
            case R.id.layMagicBrushDone:
                // Repeats what the reset at the top of onClick already did: the flag returns to
                // true and the brush panel closes.
                overlayBrushView.ontouchoverlayWhenBrushView = true;
                ll_bursh.setVisibility(View.GONE);
                break;


        }
    }

    /**
     * Each branch needs RESULT_OK and a non-empty path extra before it acts, so a cancelled picker
     * or a missing key leaves the screen unchanged. The key is "emoji_path" for 222, 333 and 666,
     * "paint_path" for 777 and "text_path" for 444.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Each returned result adds one to the shared ChangeConstants.adcount, as each click does.
        ChangeConstants.adcount++;
        if (requestCode == 333) {
            if (resultCode == RESULT_OK) {
                if (data != null && data.getExtras() != null && data.getExtras().containsKey("emoji_path")) {
                    String emojis_path = data.getStringExtra("emoji_path");
                    if (emojis_path != null && emojis_path.length() != 0) {
                        Debug.e(TAG, "Result Emojis_path::" + emojis_path);
                        loadBitmapofStickerPhoto(emojis_path);
                        // The opacity panel opens as soon as the load starts; the sticker itself
                        // arrives later through Glide.
                        ll_opacity_sticker.setVisibility(View.VISIBLE);
                    }
                }
            }
        } else if (requestCode == 222) {
            if (resultCode == RESULT_OK) {
                if (data != null && data.getExtras() != null && data.getExtras().containsKey("emoji_path")) {
                    String emojis_path = data.getStringExtra("emoji_path");
                    if (emojis_path != null && emojis_path.length() != 0) {
                        // Each frame pick replaces the previous image in frame, so only one frame
                        // is shown.
                        Glide.with(getApplicationContext()).load(emojis_path).into(frame);
                    }
                }
            }
        } else if (requestCode == 777) {
            if (resultCode == RESULT_OK) {
                if (data != null && data.getExtras() != null && data.getExtras().containsKey("paint_path")) {
                    String paint_path = data.getStringExtra("paint_path");
                    if (paint_path != null && paint_path.length() != 0) {
                        // Paint results also become stickers, but the opacity panel is not opened
                        // for them.
                        loadBitmapofStickerPhoto(paint_path);
                    }
                }
            }
        } else if (requestCode == 444) {
            if (resultCode == RESULT_OK) {
                if (data != null && data.getExtras() != null && data.getExtras().containsKey("text_path")) {
                    String text_path = data.getStringExtra("text_path");
                    if (text_path != null && text_path.length() != 0) {
                        try {
                            // Decoded synchronously on the main thread. decodeFile returns null
                            // for an unreadable file, and then nothing is added.
                            Bitmap decodeFile = BitmapFactory.decodeFile(text_path);
                            if (decodeFile != null) {
                                Debug.e(TAG, "decodeFile getHeight is " + decodeFile.getHeight());
                                Debug.e(TAG, "decodeFile getHeight is " + decodeFile.getWidth());
                                initBitmapofStiker(decodeFile);
                            }
                        } catch (Exception e) {
                            Debug.PrintException(e);
                        }
                    }
                }
            }
        } else if (requestCode == 666) {

            if (resultCode == RESULT_OK) {
                if (data != null && data.getExtras() != null && data.getExtras().containsKey("emoji_path")) {
                    String emojis_path = data.getStringExtra("emoji_path");
                    if (emojis_path != null && emojis_path.length() != 0) {
                        Debug.e(TAG, "Result Emojis_path::" + emojis_path);
                        Glide.with(getApplicationContext()).load(emojis_path).into(img_belanding);
                        ll_overlay.setVisibility(View.VISIBLE);
                        // When the bar was elsewhere, its listener sets the new overlay's alpha to
                        // 1.
                        seek_overlay.setProgress(255);
                    }
                }
            }
        }
    }

    /**
     * Loads asynchronously and adds the sticker only in onResourceReady, so a failed load adds
     * nothing. The log line below runs before the load finishes.
     */
    private void loadBitmapofStickerPhoto(String emojis_path) {
        Glide.with(getApplicationContext()).asBitmap().load(emojis_path).into(new CustomTarget<Bitmap>() {


            @Override
            public void onResourceReady(@NonNull final Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                initBitmapofStiker(resource);
            }

            @Override
            public void onLoadCleared(@Nullable Drawable placeholder) {

            }
        });
        Debug.e(TAG, "emojis_path::" + emojis_path);
    }

    /**
     * On each press of the background, marks the photo as edited and takes edit mode off the
     * current sticker. Other actions are ignored.
     */
    MyTouchListener myTouchListener = new MyTouchListener() {

        @Override
        public void callback(View v, MotionEvent event) {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                isEditChange = true;
                resetFocousofStiker();
            } else if (event.getAction() == MotionEvent.ACTION_UP) {
            }
        }

    };

    /**
     * Wraps the bitmap in a new StickerView that fills mContentRootView, records it in mViews and
     * makes it the current sticker. Null bitmaps are skipped, and exceptions are only logged.
     */
    public void initBitmapofStiker(Bitmap bitmap) {
        if (bitmap != null) {
            try {
                isEditChange = true;
                final StickerView stickerView = new StickerView(this);
                stickerView.setBitmap(bitmap);
                stickerView.setOperationListener(new StickerView.OperationListener() {
                    @Override
                    public void onDeleteClick() {
                        // Removed from both the list and the layout, so mViews stays in step with
                        // the stickers on screen.
                        mViews.remove(stickerView);
                        mContentRootView.removeView(stickerView);
                        // The opacity and hue bars then act on the last sticker left.
                        if (mCurrentView == stickerView && !mViews.isEmpty()) {
                            mCurrentView = (StickerView) mViews.get(mViews.size() - 1);
                        }
                    }

                    @Override
                    public void onEdit(StickerView stickerView) {
                        // Moves edit mode from the old current sticker to the touched one, so only
                        // one sticker is in edit mode at a time.
                        mCurrentView.setInEdit(false);
                        mCurrentView = stickerView;
                        isEditChange = true;
                        mCurrentView.setInEdit(true);
                    }
                });
                // MATCH_PARENT plus centring gives every sticker view the full size of
                // mContentRootView.
                RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
                lp.addRule(RelativeLayout.CENTER_IN_PARENT);
                mContentRootView.addView(stickerView, lp);
                mViews.add(stickerView);
                setCurrentEdit(stickerView);
            } catch (Exception e) {
                Debug.PrintException(e);
            }
        }
    }

    /**
     * Stickers currently in mContentRootView, oldest first. Delete falls back to the last entry.
     */
    ArrayList<View> mViews = new ArrayList<View>();

    /**
     * Takes edit mode off the previous sticker before giving it to the new one. mCurrentView is
     * null only before the first sticker.
     */
    private void setCurrentEdit(StickerView stickerView) {
        try {
            if (mCurrentView != null) {
                mCurrentView.setInEdit(false);
            }
            mCurrentView = stickerView;
            stickerView.setInEdit(true);
        } catch (Exception e) {
            Debug.PrintException(e);
        }
    }

    private int image_quality = 100;
    private String photo_type = "png";
    /**
     * Fixed once, when the activity object is created, from whole seconds since the epoch.
     */
    private String file_name = "Light_Frame_" + System.currentTimeMillis() / 1000;

    /**
     * Takes edit mode off the current sticker; does nothing before any sticker exists.
     */
    public void resetFocousofStiker() {
        if (mCurrentView != null)
            mCurrentView.setInEdit(false);
    }

    /**
     * Captures the given layout as a bitmap, writes it with Utils.savePictureCash off the main
     * thread, then on the main thread either finishes or opens SavePhoto. A progress dialog covers
     * the whole task.
     */
    private class SaveFilesTask extends AsyncTask<RelativeLayout, Void, String> {
        final boolean isShare;
        final boolean isFinish;

        /**
         * isFinish true only closes the activity after saving; false opens SavePhoto with the
         * saved path.
         */
        public SaveFilesTask(boolean isShare, boolean isfinish) {
            this.isShare = isShare;
            this.isFinish = isfinish;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            Utils.progressDialog(getActivity());
        }

        @Override
        protected String doInBackground(RelativeLayout... params) {
            String image = null;
            try {
                // The capture must be non-null before saving. Otherwise the task returns null and
                // onPostExecute reports the failure.
                Bitmap bitmap = Utils.getCacheBitMap(params[0]);
                if (bitmap != null) {
                    image = Utils.savePictureCash(getActivity(), bitmap, "Light_Frame_" + System.currentTimeMillis());
                }
            } catch (Exception e) {
                Debug.printStackTrace(getActivity(), "SaveFilesTask", e);
            }
            return image;
        }

        @Override
        protected void onPostExecute(final String path) {
            super.onPostExecute(path);
            // A null path means capture or saving failed: the dialog closes and a toast reports
            // it.
            if (path != null) {
                try {
                    if (path.length() != 0) {
                        // The composition is now saved, so the edited flag is cleared.
                        isEditChange = false;
                        if (isFinish) {
                            getActivity().finish();
                        } else {
                            Utils.progressDialogDismiss();
                            Intent intent = new Intent(getApplicationContext(), SavePhoto.class);
                            // SavePhoto receives the path under the same "image_uri" key that Init
                            // reads.
                            intent.putExtra("image_uri", path);
                            startActivity(intent);
                            finish();
                        }

                    }
                } catch (Exception e) {
                    // An exception while leaving the screen is reported with the same toast as a
                    // failed save.
                    Toast.makeText(getActivity(), R.string.failed_to_save, Toast.LENGTH_SHORT).show();
                    Debug.PrintException(e);
                }
            } else {
                Utils.progressDialogDismiss();
                Toast.makeText(getActivity(), R.string.failed_to_save, Toast.LENGTH_SHORT).show();
            }
        }
    }

    TrianglifyView trianglifyView;
    SeekBar cellSizeControl;
    SeekBar varianceControl;
    Spinner colorControl;
    Spinner pointsControl;

    /**
     * Remembers the latest progress while dragging and applies it once, on release, so the
     * drawable gets one change per gesture.
     */
    private void initCellSizeControl() {
        cellSizeControl.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            int progress;

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean b) {
                this.progress = progress;
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Progress 0 is skipped, so the cell size is always positive; progress 5 gives a
                // cell size of 50.
                if (progress > 0) {
                    trianglifyView.setDrawingCacheEnabled(false);
                    trianglifyView.getDrawable().setCellSize(10 * progress);
                    trianglifyView.setDrawingCacheEnabled(true);
                }
            }
        });
    }

    private void initVarianceControl() {
        varianceControl.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            int progress;

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean b) {
                this.progress = progress;
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Variance is progress plus 2, so the lowest setting gives 2 and progress 10 gives
                // 12.
                trianglifyView.setDrawingCacheEnabled(false);
                trianglifyView.getDrawable().setVariance(progress + 2);
                trianglifyView.setDrawingCacheEnabled(true);
            }
        });
    }

    private void initColorControl() {
        // Spinner items are the ColorBrewer names in values() order, so the selected index i maps
        // straight back to colors[i].
        final ColorBrewer[] colors = ColorBrewer.values();
        final List<String> list = new ArrayList<String>(colors.length);
        for (ColorBrewer c : colors) {
            list.add(c.name());
        }
        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, list);
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        colorControl.setAdapter(dataAdapter);
        colorControl.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                trianglifyView.setDrawingCacheEnabled(false);
                trianglifyView.getDrawable().setColorGenerator(new BrewerColorGenerator(colors[i]));
                trianglifyView.setDrawingCacheEnabled(true);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });
    }

    private void initPointsControl() {
        // Each Type is listed by its toString text, and PointGeneratorFactory.from receives that
        // same text for the selected row.
        final List<String> list = new ArrayList<String>(PointGeneratorFactory.Type.values().length);
        for (PointGeneratorFactory.Type t : PointGeneratorFactory.Type.values()) {
            list.add(t.toString());
        }
        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1, list);
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        pointsControl.setAdapter(dataAdapter);
        pointsControl.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                trianglifyView.setDrawingCacheEnabled(false);
                trianglifyView.getDrawable()
                        .setPointGenerator(PointGeneratorFactory.from(list.get(i)));
                trianglifyView.setDrawingCacheEnabled(true);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });
    }

    SeekBar seek_adj_brightness, seek_adj_contrast, seek_adj_saturation, seek_adj_exposure, seek_adj_hue;
    ColorSeekBar seekbar_adjustTemp;
    /**
     * Shared by the five adjust bars. The bar id picks the generator and its slot in
     * adjustFilters: brightness 0, contrast 1, exposure 2, hue 3, saturation 4.
     */
    SeekBar.OnSeekBarChangeListener mOnSeekBarChangeListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            switch (seekBar.getId()) {
                case R.id.seek_adj_brightness:
                    Debug.v(TAG, "seek_adj_brightness");
                    // The bars run 0..200, with 100 as neutral, mapped to -100..100: 0 gives -100,
                    // 100 gives 0, 150 gives 50. Each bar's filter is shown together with the
                    // other bars' filters.
                    progress = progress == 100 ? 0 : progress - 100;
                    setAdjustFilter(0, ColorFilterGenerator.adjustBrightness(progress));
                    break;
                case R.id.seek_adj_contrast:
                    Debug.v(TAG, "seek_adj_contrast");
                    progress = progress == 100 ? 0 : progress - 100;
                    setAdjustFilter(1, ColorFilterGenerator.adjustContrast(progress));
                    break;
                case R.id.seek_adj_exposure:
                    Debug.v(TAG, "Exposure Adjust Seekbar");
                    progress = progress == 100 ? 0 : progress - 100;
                    setAdjustFilter(2, ColorFilterGenerator.adjustExposure(progress));
                    break;
                case R.id.seek_adj_hue:
                    Debug.v(TAG, "Hue Adjust Seekbar");
                    progress = progress == 100 ? 0 : progress - 100;
                    setAdjustFilter(3, ColorFilterGenerator.adjustHue(progress));
                    break;
                case R.id.seek_adj_saturation:
                    Debug.v(TAG, "Saturation Adjust Seekbar");
                    progress = progress == 100 ? 0 : progress - 100;
                    setAdjustFilter(4, ColorFilterGenerator.adjustSaturation(progress));
                    break;
            }
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {

        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {

        }
    };


    /**
     * Only the chosen colour's red, green and blue feed the temperature filter; the bar positions
     * are just logged. Its slot is 5, the last one applied.
     */
    ColorSeekBar.OnColorChangeListener mOnColorChangeListener = new ColorSeekBar.OnColorChangeListener() {
        @Override
        public void onColorChangeListener(int colorBarPosition, int alphaBarPosition, int color) {
            Debug.e(TAG, "colorBarPosition--" + colorBarPosition);
            setAdjustFilter(5, ColorFilterGenerator.adjustTemperature(Color.red(color), Color.green(color), Color.blue(color)));
        }
    };

    /** The adjust bars' filters: brightness, contrast, exposure, hue, saturation and temperature. */
    ColorFilter[] adjustFilters = new ColorFilter[6];

    /** Keeps one adjust bar's filter and shows the photo through all six bars' filters together. */
    void setAdjustFilter(int bar, ColorFilter filter) {
        adjustFilters[bar] = filter;
        // Starts from the identity matrix, so with every slot empty the photo is shown unchanged.
        ColorMatrix all = new ColorMatrix(), one = new ColorMatrix();
        // Slots that are still null, for bars never moved, add nothing. postConcat applies each
        // later slot after the earlier ones, so brightness goes first and temperature last.
        for (ColorFilter f : adjustFilters) {
            if (f != null) {
                ((ColorMatrixColorFilter) f).getColorMatrix(one);
                all.postConcat(one);
            }
        }
        // The combined matrix replaces any earlier colour filter on the photo, so moving one bar
        // keeps the others' effect.
        img_main_background.setColorFilter(new ColorMatrixColorFilter(all));
    }

    /**
     * Puts the adjust bars back at their middle: each runs 0..200 with 100 in the middle, and the
     * temperature bar sits at 50. Max is set before progress, so 100 lies in the middle of the
     * range. Called from Init2 and after saving adjustments.
     */
    public void adjustSeekbarMaxAndProgress() {
        seek_adj_brightness.setMax(200);
        seek_adj_brightness.setProgress(100);
        seek_adj_contrast.setMax(200);
        seek_adj_contrast.setProgress(100);
        seek_adj_saturation.setMax(200);
        seek_adj_saturation.setProgress(100);
        seek_adj_exposure.setMax(200);
        seek_adj_exposure.setProgress(100);
        seek_adj_hue.setMax(200);
        seek_adj_hue.setProgress(100);
        seekbar_adjustTemp.setColorBarPosition(50);
    }


    static {
        // Loads the native image library when the class is initialised, before any filter from the
        // photo filter pack runs.
        System.loadLibrary("NativeImageProcessor");
    }

    LoadBrush loadBrush;
    OverlayBrushView overlayBrushView;
    LinearLayout layMagicBrushDelete, layMagicBrushUndo, layMagicBrushDone;

    /**
     * Asset paths of the brush thumbnails, filled by showBrushEffects.
     */
    private ArrayList<String> brush_effects_res = new ArrayList<String>();
    RecyclerView brush_effects_layout;
    private boolean brush_effects_loaded = false;

    /**
     * Fills brush_effects_res with ten asset paths on a background thread, then builds the adapter
     * on the main thread. The list is cleared first, so the paths are never doubled.
     */
    private void showBrushEffects() {
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
            }

            @Override
            protected Void doInBackground(Void... voids) {
                try {
                    brush_effects_res.clear();
                    brush_effects_res.add("file:///android_asset/brushthumb/b1.png");
                    brush_effects_res.add("file:///android_asset/brushthumb/b2.png");
                    brush_effects_res.add("file:///android_asset/brushthumb/b3.png");
                    brush_effects_res.add("file:///android_asset/brushthumb/b4.png");
                    brush_effects_res.add("file:///android_asset/brushthumb/b5.png");
                    brush_effects_res.add("file:///android_asset/brushthumb/b6.png");
                    brush_effects_res.add("file:///android_asset/brushthumb/b7.png");
                    brush_effects_res.add("file:///android_asset/brushthumb/b8.png");
                    brush_effects_res.add("file:///android_asset/brushthumb/b9.png");
                    brush_effects_res.add("file:///android_asset/brushthumb/b10.png");
                } catch (Exception e) {
                    try {
                        Debug.PrintException(e);
                    } catch (Exception exp) {
                        Debug.PrintException(exp);
                    }
                }

                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);
                final NewBrushAdapter brushAdapter = new NewBrushAdapter(EditImage.this, brush_effects_res);
                brush_effects_layout.setAdapter(brushAdapter);
                brushAdapter.setClickListener(new NewBrushAdapter.EffectItemClickListener() {
                    @Override
                    public void onItemClick(View view, final int positionNewBrushAdapter) {
                        // The Handler is made on the thread delivering the click, the main thread.
                        // The brush is switched 500 ms after the tap.
                        Handler handler = new Handler();
                        handler.postDelayed(new Runnable() {
                            public void run() {
                                // The adapter position goes straight to LoadBrush as the brush
                                // index, so the first thumbnail, b1, asks for index 0. The flag is
                                // then cleared; the next click in onClick sets it back to true.
                                overlayBrushView.setBrushResFoundMap(loadBrush.loadBrushInstance(positionNewBrushAdapter));
                                overlayBrushView.ontouchoverlayWhenBrushView = false;
                            }
                        }, 500);
                    }
                });
            }
        }.execute();
    }

    AdView admobBAdView;
    FrameLayout frmAdView, ll_ad;

    /**
     * With a connection, mode 0 loads the banner while the editor opens at once, and mode 1 shows
     * a progress dialog and opens the editor only when the ad loads or fails. Without a connection
     * the ad area is hidden and the editor opens.
     */
    private void LoadBannerAD(int loadtype) {
        ChangeConstants.adcount++;
        if (Utils.isInternetConnected(getActivity())) {
            if (loadtype == 0) {
                LoadGoogleBanner(0);
            } else {
                Utils.progressDialog(getActivity());
                LoadGoogleBanner(1);
            }
        } else {
            findViewById(R.id.ll_ad).setVisibility(View.GONE);
            LoadContent();
        }
    }


    /**
     * B_type 1 selects AdMob, and any other value hides the ad frame. In mode 0 LoadContent has
     * already run here, so the call in the else branch does nothing because of loadflag.
     */
    private void LoadGoogleBanner(final int loadtype) {
        ll_ad = (FrameLayout) findViewById(R.id.ll_ad);
        frmAdView = (FrameLayout) findViewById(R.id.frmAdView);
        if (loadtype == 0) {
            LoadContent();
        }
        if (ChangeConstants.B_type == 1) {
            LoadAdmobBanner(loadtype);
        } else {
            ll_ad.setVisibility(View.GONE);
            LoadContent();
        }
    }

    /**
     * Creates a fresh AdView sized by getAdSize and replaces whatever frmAdView held. In mode 1
     * both callbacks call LoadContent, so the editor opens whether or not the ad loads; a failure
     * also hides ll_ad.
     */
    private void LoadAdmobBanner(final int adtype) {
        admobBAdView = new AdView(this);
        admobBAdView.setAdUnitId(ChangeConstants.B_admob_id);
        admobBAdView.setAdSize(getAdSize(frmAdView));
        frmAdView.removeAllViews();
        frmAdView.addView(admobBAdView);
        admobBAdView.setAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                super.onAdFailedToLoad(loadAdError);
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
        AdRequest adRequest = new AdRequest.Builder().build();
        admobBAdView.loadAd(adRequest);
    }

    /**
     * Forwards the pause to the banner. The null check covers runs where no AdMob banner was made,
     * with no connection or a B_type other than 1.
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
        if (admobBAdView != null)
            admobBAdView.resume();
    }

    /**
     * Destroys the banner before the activity goes away. An exception there is only logged, so
     * super.onDestroy still runs.
     */
    @Override
    public void onDestroy() {
        try {
            if (admobBAdView != null)
                admobBAdView.destroy();
        } catch (Exception e) {
            Debug.PrintException(e);
        }
        super.onDestroy();
    }

    /**
     * Light layer that shows the gradient; GradiantController replaces its background on every bar
     * change.
     */
    LinearLayout ll_Grad;

    /**
     * Start colour bars seekr, seekg and seekb, and end colour bars seek_er, seek_eg and seek_eb.
     */
    SeekBar seekr, seekg, seekb, seek_er, seek_eg, seek_eb;
    /**
     * All six bars share this listener. Any move rebuilds the gradient from all six current
     * values, not only the one that moved.
     */
    SeekBar.OnSeekBarChangeListener lightOnSeekBarChangeListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
            GradiantController();
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {

        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {

        }
    };

    /**
     * Reads all six bars into SR..EB, gives ll_Grad a new top-to-bottom GradientDrawable from the
     * start colour to the end colour, and makes it visible. For example, start bars 255, 0, 0 and
     * end bars 0, 0, 255 give pure red at the top fading to pure blue at the bottom.
     */
    private void GradiantController() {
        ll_Grad.setVisibility(View.VISIBLE);
        SR = seekr.getProgress();
        SG = seekg.getProgress();
        SB = seekb.getProgress();
        ER = seek_er.getProgress();
        EG = seek_eg.getProgress();
        EB = seek_eb.getProgress();
        Debug.e(TAG, "SR:" + SR + ",SG:" + SG + ",SB:" + SB + ",ER:" + ER + ",EG:" + EG + ",EB:" + EB);
        // Opaque ARGB colours built from the start and end RGB seek bars
        int StartColor = Color.rgb(SR, SG, SB);
        int EndColor = Color.rgb(ER, EG, EB);
        // The instance initializer gives each new drawable square corners.
        ll_Grad.setBackground(new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[]{StartColor, EndColor}) {
            {
                setCornerRadius(0.0f);
            }
        });
    }
}
