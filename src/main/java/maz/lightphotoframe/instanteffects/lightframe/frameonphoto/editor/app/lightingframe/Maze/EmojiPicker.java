package maz.lightphotoframe.instanteffects.lightframe.frameonphoto.editor.app.lightingframe.Maze;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.bumptech.glide.Glide;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdOptions;
import com.google.android.gms.ads.nativead.NativeAdView;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;

import maz.lightphotoframe.instanteffects.lightframe.frameonphoto.editor.app.lightingframe.Less.ChangeConstants;
import maz.lightphotoframe.instanteffects.lightframe.frameonphoto.editor.app.lightingframe.Less.DData.DownloadEmojis;
import maz.lightphotoframe.instanteffects.lightframe.frameonphoto.editor.app.lightingframe.Less.Debug;
import maz.lightphotoframe.instanteffects.lightframe.frameonphoto.editor.app.lightingframe.Less.Utils;
import maz.lightphotoframe.instanteffects.lightframe.frameonphoto.editor.app.lightingframe.Maze.ADP.Adapter_Emoji;
import maz.lightphotoframe.instanteffects.lightframe.frameonphoto.editor.app.lightingframe.R;

/**
 * Implements Adapter_Emoji.StickerSelectListener so the grid adapter, created in IniID with this
 * activity as its listener, reports taps back through onStickerSelectListener. Most view fields
 * below come in fifteen numbered copies, one per category tab, and the three ArrayLists hold the
 * same views by index so loops can reach tab n at index n-1.
 */
public class EmojiPicker extends Localbase implements Adapter_Emoji.StickerSelectListener {
    /**
     * Grid adapter built over stickerData in IniID; every change to stickerData is followed by
     * notifyDataSetChanged through recycleImgList1 so the grid redraws.
     */
    Adapter_Emoji adapterListOfSticker;
    /**
     * Scrollable strip that holds the category tabs; updateEmojiColorTheme asks it to bring the
     * selected tab's image into view.
     */
    HorizontalScrollView horizontal;

    /**
     * Download tile. Init2 hides it when there are more than two subfolders, but
     * CheckDownloandBUtton runs after that and sets its final visibility from the saved pack
     * counts.
     */
    FrameLayout frm_download_more;
    FrameLayout frm_category_1;
    FrameLayout frm_category_2;
    FrameLayout frm_category_3;
    FrameLayout frm_category_4;
    FrameLayout frm_category_5;
    FrameLayout frm_category_6;
    FrameLayout frm_category_7;
    FrameLayout frm_category_8;
    FrameLayout frm_category_9;
    FrameLayout frm_category_10;
    FrameLayout frm_category_11;
    FrameLayout frm_category_12;
    FrameLayout frm_category_13;
    FrameLayout frm_category_14;
    FrameLayout frm_category_15;
    /**
     * Index i holds frm_category_(i+1). IniID fills it once, in order from 1 to 15, and
     * setTextforCategory depends on that order to show or hide the right tab.
     */
    ArrayList<FrameLayout> frm_Category_List = new ArrayList<>();

    TextView txt_category_1;
    TextView txt_category_2;
    TextView txt_category_3;
    TextView txt_category_4;
    TextView txt_category_5;
    TextView txt_category_6;
    TextView txt_category_7;
    TextView txt_category_8;
    TextView txt_category_9;
    TextView txt_category_10;
    TextView txt_category_11;
    TextView txt_category_12;
    TextView txt_category_13;
    TextView txt_category_14;
    TextView txt_category_15;
    /**
     * Tab labels by the same index as frm_Category_List; setTextforCategory writes the cleaned
     * folder name into entry i.
     */
    ArrayList<TextView> txt_Category_List = new ArrayList<>();

    ImageView img_category_1;
    ImageView img_category_2;
    ImageView img_category_3;
    ImageView img_category_4;
    ImageView img_category_5;
    ImageView img_category_6;
    ImageView img_category_7;
    ImageView img_category_8;
    ImageView img_category_9;
    ImageView img_category_10;
    ImageView img_category_11;
    ImageView img_category_12;
    ImageView img_category_13;
    ImageView img_category_14;
    ImageView img_category_15;
    /**
     * Tab thumbnails by the same index; setThumbImageforCategory loads thumbList entry i into
     * entry i.
     */
    ArrayList<ImageView> img_Category_List = new ArrayList<>();

    View indicator_download_more;
    /**
     * Bars under each tab. resetAllIndicator hides all fifteen and updateEmojiColorTheme then
     * shows the one for the selected tab.
     */
    View indicator_category_1;
    View indicator_category_2;
    View indicator_category_3;
    View indicator_category_4;
    View indicator_category_5;
    View indicator_category_6;
    View indicator_category_7;
    View indicator_category_8;
    View indicator_category_9;
    View indicator_category_10;
    View indicator_category_11;
    View indicator_category_12;
    View indicator_category_13;
    View indicator_category_14;
    View indicator_category_15;


    ArrayList<String> allImageList = new ArrayList<>();
    /**
     * Set to 1 when the download tile is clicked.
     */
    int flagMB = 0;
    /**
     * Index into the URL array and the COUNT key array of the current pack type.
     * CheckForNextDownloadLink sets it to the first pack not yet recorded, DownloadSticker reads
     * it to choose the URL, and setDownloandAfter reads it to choose the count key to write.
     */
    int pos = 0;
    /**
     * Extra file suffix that getfile accepts besides ".data" and ".otf"; Init sets it to ".ttf"
     * only for the "Font" pack type.
     */
    String FlagDataType = ".data";

    LinearLayout ll_back, ll_next;
    /**
     * Starts at 1 and LoadContent sets it to 0 on its first call, so Init runs once however many
     * load paths reach LoadContent.
     */
    int loadflag = 1;
    StaggeredGridLayoutManager staggeredGridLayoutManager;
    RecyclerView recyclerView_1;

    /**
     * Relative URL of the pack chosen by DownloadSticker; ChangeConstants.getServerUrlPath turns
     * it into the address handed to DownloadEmojis.
     */
    String url = "";
    DownloadEmojis downloadEmojis;
    /**
     * Last path segment of url. setDownloandAfter reuses it to find and delete the file of that
     * name in the pack folder, so DownloadSticker must run before TaskDone for the name to be set.
     */
    String ZipName = "";

    FrameLayout sticker_frm_category_0;

    ArrayList<File> fileListsticker = new ArrayList<>();

    /**
     * Always getCacheDir() + "/" + Rootfolder; Init2, CheckDownloandBUtton and TaskDone each
     * rebuild it before use.
     */
    String rootPath;
    File rootPathDirectory;
    /**
     * Number of direct subfolders in the pack folder, counted by CheckDownloandBUtton and compared
     * with the saved pack counts in CheckForNextDownloadLink.
     */
    int DirectorySize;
    /**
     * The one dialog this activity keeps a handle on; every builder call goes through
     * dismissAlertDialog first, and onDestroy releases it.
     */
    private AlertDialog materialDialog;
    /**
     * Names of the direct subfolders from the latest getDirectorySize call; only its size is used
     * as the result.
     */
    ArrayList<String> TempDirList = new ArrayList<>();
    /**
     * Dirname is the pack type from the EMOJI_TYPE preference and picks the URL and COUNT arrays;
     * Rootfolder is Dirname with a trailing "/", used as the subfolder of the cache directory.
     */
    String Rootfolder, Dirname;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before any findViewById call made by LoadNative, refreshAd or
        // Init.
        setContentView(R.layout.sticker_data);
        // Hands this activity to the base class before any other setup.
        updateActivity(this);

        // With a connection the content waits for the ad request to finish, either way; without
        // one the ad area is hidden and content loads at once.
        if (Utils.isInternetConnected(getActivity())) {
            // The progress dialog stays up while the ad loads; LoadContent dismisses it before
            // building the screen.
            Utils.progressDialog(getActivity());
            LoadNative();
        } else {
            // No ad can load offline, so its container is removed from layout to give the space to
            // the grid.
            FrameLayout fl_ad = findViewById(R.id.ll_ad);
            fl_ad.setVisibility(View.GONE);
            LoadContent();
        }
    }

    /****************
     * Load Content *
     ****************/
    private void LoadContent() {
        // Both the ad success and the ad failure callbacks, plus the offline and N_type paths,
        // call LoadContent, so this flag keeps Init from adding the category views to the lists
        // and attaching listeners a second time.
        if (loadflag == 1) {
            loadflag = 0;
            Utils.progressDialogDismiss();
            Init();
        }
    }

    /**********
     * INIT *
     **********/
    private void Init() {

        // Title for the picker screen.
        TextView header_name = findViewById(R.id.header_name);
        header_name.setText("Select One");

        ll_next = findViewById(R.id.ll_next);
        // Selection finishes the activity on its own, so the next button is hidden but keeps its
        // space.
        ll_next.setVisibility(View.INVISIBLE);
        ll_back = findViewById(R.id.ll_back);
        ll_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back closes the picker without calling setResult, so the caller gets Android's
                // default RESULT_CANCELED and no "emoji_path" extra.
                finish();
            }
        });
        // Extra tile shown only for some pack types; its click returns "NO" instead of a file
        // path.
        sticker_frm_category_0 = findViewById(R.id.sticker_frm_category_0);


        // "emojis" is passed as the default, and the value chosen here also selects the URL and
        // COUNT arrays in DownloadSticker, setDownloandAfter and CheckForNextDownloadLink.
        Dirname = Utils.getPref(getActivity(), "EMOJI_TYPE", "emojis");
        // Hidden first, then shown only for "frame", "background", "blend" and "shape".
        sticker_frm_category_0.setVisibility(View.GONE);
        // Every branch sets Rootfolder to Dirname plus "/"; the branches differ only in showing
        // the extra tile and, for "Font", in accepting ".ttf" files. Example: Dirname "Font" gives
        // Rootfolder "Font/" and FlagDataType ".ttf".
        if (Dirname.equals("emojis")) {
            Rootfolder = Dirname + "/";
        } else if (Dirname.equals("women")) {
            Rootfolder = Dirname + "/";
        } else if (Dirname.equals("MEN")) {
            Rootfolder = Dirname + "/";
        } else if (Dirname.equals("frame")) {
            Rootfolder = Dirname + "/";
            sticker_frm_category_0.setVisibility(View.VISIBLE);
        } else if (Dirname.equals("background")) {
            Rootfolder = Dirname + "/";
            sticker_frm_category_0.setVisibility(View.VISIBLE);
        } else if (Dirname.equals("blend")) {
            Rootfolder = Dirname + "/";
            sticker_frm_category_0.setVisibility(View.VISIBLE);
        } else if (Dirname.equals("tattoo")) {
            Rootfolder = Dirname + "/";
        } else if (Dirname.equals("shape")) {
            Rootfolder = Dirname + "/";
            sticker_frm_category_0.setVisibility(View.VISIBLE);
        } else if (Dirname.equals("Font")) {
            Rootfolder = Dirname + "/";
            FlagDataType = ".ttf";
        } else {
            Rootfolder = Dirname + "/";
        }


        // Must follow the Rootfolder and FlagDataType choice above, because Init2 inside initTab
        // scans the folder with both.
        initTab();

        sticker_frm_category_0.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Returns RESULT_OK with the literal "NO" as the path, so the caller can tell this
                // choice apart from a file path.
                Intent returnIntent = new Intent();
                returnIntent.putExtra("emoji_path", "NO");
                setResult(Activity.RESULT_OK, returnIntent);
                finish();
            }
        });
    }


    @Override
    public void onStickerSelectListener(int position, int pos1) {
        try {
            Intent returnIntent = new Intent();
            // A position past the end of stickerData throws, the catch below logs it, and the
            // activity stays open with no result set.
            returnIntent.putExtra("emoji_path", stickerData.get(position));
            setResult(Activity.RESULT_OK, returnIntent);
            finish();
        } catch (Exception e) {
            Debug.PrintException(e);
        }
    }


    /**
     * Redraws the whole grid after stickerData changes, since items are cleared and re-added
     * rather than changed one by one.
     */
    private void recycleImgList1() {
        adapterListOfSticker.notifyDataSetChanged();
    }

    /**
     * IniID must run before Init2, because Init2 writes into the tab lists and frm_download_more
     * that IniID fills and finds.
     */
    private void initTab() {
        IniID();
        Init2();
    }

    /**
     * Rebuilds all scanned data and the tabs; called from initTab on start and again from
     * setDownloandAfter after a download. IniID is not rerun, so the view lists keep exactly
     * fifteen entries.
     */
    private void Init2() {
        // getfile only appends, so without these clears a rerun after a download would list every
        // folder name and path twice and shift the tab to folder pairing.
        directoryName.clear();
        fileList.clear();
        thumbList.clear();
        stickerData.clear();
        // This is the app's cache folder. Rootfolder ends in "/", so the zip path in
        // setDownloandAfter is simply appended to it.
        rootPath = getCacheDir() + "/"
                + Rootfolder;

        // A missing folder makes listFiles return null inside getfile, which leaves every list
        // empty and every tab hidden.
        rootPathDirectory = new File(rootPath);
        allImageList = getfile(rootPathDirectory);

        if (directoryName != null) {
            // Case-insensitive order so tab order follows folder names regardless of case.
            // Example: "B_fun" and "a_love" sort to "a_love" then "B_fun", so "a_love" becomes tab
            // 1.
            Collections.sort(directoryName, new Comparator<String>() {
                @Override
                public int compare(String object1, String object2) {
                    return object1.compareToIgnoreCase(object2);
                }
            });
        }
        // With three or more subfolders the tile starts hidden; CheckDownloandBUtton at the end of
        // this method can show it again.
        if (directoryName.size() > 2) {
            frm_download_more.setVisibility(View.GONE);
        }
        int i = 0;
        // Sets label and visibility for all fifteen tabs; tabs at or past the folder count are set
        // to GONE.
        for (int j = 0; j < 15; j++) {
            setTextforCategory(j);
        }
        // Loads thumbnails for tabs that have a thumbList entry; a tab past the end of thumbList
        // keeps its current image.
        for (; i < 15; i++) {
            setThumbImageforCategory(i);
        }
        // Selects tab 1, fills the grid for it, redraws, and only then decides the download tile,
        // which needs the pack type already set.
        CatLoad();
        getEmojiImages();
        recycleImgList1();
        CheckDownloandBUtton();
    }

    /****************
     * CAT LOAD *
     ****************/
    private void CatLoad() {
        category_1_loaded = true;
        category_2_loaded = false;
        category_3_loaded = false;
        category_4_loaded = false;
        category_5_loaded = false;
        category_6_loaded = false;
        category_7_loaded = false;
        category_8_loaded = false;
        category_9_loaded = false;
        category_10_loaded = false;
        category_11_loaded = false;
        category_12_loaded = false;
        category_13_loaded = false;
        category_14_loaded = false;
        category_15_loaded = false;
    }


    /*************
     * ID METHOD *
     *************/
    public void IniID() {
        horizontal = findViewById(R.id.sticker_horizontal);

        recyclerView_1 = findViewById(R.id.recyclerView_1);
        // Two columns, scrolling vertically, with item heights free to differ.
        staggeredGridLayoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        recyclerView_1.setLayoutManager(staggeredGridLayoutManager);
        // The adapter takes stickerData and this activity as listener; later changes to
        // stickerData are announced with notifyDataSetChanged.
        adapterListOfSticker = new Adapter_Emoji(stickerData, getActivity(), this);
        recyclerView_1.setAdapter(adapterListOfSticker);

        /****************
         * DOWNLOAD MORE *
         ****************/
        frm_download_more = findViewById(R.id.sticker_frm_download_more);
        // The download tile shares the tab click listener, which tells views apart by identity.
        frm_download_more.setOnClickListener(mEmojiClickListener);
        indicator_download_more = findViewById(R.id.sticker_indicator_download_more);

        /****************
         * Category 1 *
         ****************/
        img_category_1 = findViewById(R.id.sticker_img_category_1);
        // The order of these add calls fixes the list index: tab n lands at index n-1 in the
        // image, label and frame lists.
        img_Category_List.add(img_category_1);
        txt_category_1 = findViewById(R.id.sticker_txt_category_1);
        txt_Category_List.add(txt_category_1);
        indicator_category_1 = findViewById(R.id.sticker_indicator_category_1);
        frm_category_1 = findViewById(R.id.sticker_frm_category_1);
        frm_Category_List.add(frm_category_1);
        // Every tab uses the same listener; it compares the clicked view with each frame field to
        // pick the tab.
        frm_category_1.setOnClickListener(mEmojiClickListener);

        /****************
         * Category 2 *
         ****************/
        img_category_2 = findViewById(R.id.sticker_img_category_2);
        // Tab 2 goes in at index 1 of each list, right after tab 1.
        img_Category_List.add(img_category_2);
        txt_category_2 = findViewById(R.id.sticker_txt_category_2);
        txt_Category_List.add(txt_category_2);
        indicator_category_2 = findViewById(R.id.sticker_indicator_category_2);
        frm_category_2 = findViewById(R.id.sticker_frm_category_2);
        frm_Category_List.add(frm_category_2);
        frm_category_2.setOnClickListener(mEmojiClickListener);

        /****************
         * Category 3 *
         ****************/
        img_category_3 = findViewById(R.id.sticker_img_category_3);
        img_Category_List.add(img_category_3);
        txt_category_3 = findViewById(R.id.sticker_txt_category_3);
        txt_Category_List.add(txt_category_3);
        indicator_category_3 = findViewById(R.id.sticker_indicator_category_3);
        frm_category_3 = findViewById(R.id.sticker_frm_category_3);
        frm_Category_List.add(frm_category_3);
        frm_category_3.setOnClickListener(mEmojiClickListener);

        /****************
         * Category 4 *
         ****************/
        img_category_4 = findViewById(R.id.sticker_img_category_4);
        img_Category_List.add(img_category_4);
        txt_category_4 = findViewById(R.id.sticker_txt_category_4);
        txt_Category_List.add(txt_category_4);
        indicator_category_4 = findViewById(R.id.sticker_indicator_category_4);
        frm_category_4 = findViewById(R.id.sticker_frm_category_4);
        frm_Category_List.add(frm_category_4);
        frm_category_4.setOnClickListener(mEmojiClickListener);

        /****************
         * Category 5 *
         ****************/

        img_category_5 = findViewById(R.id.sticker_img_category_5);
        img_Category_List.add(img_category_5);
        txt_category_5 = findViewById(R.id.sticker_txt_category_5);
        txt_Category_List.add(txt_category_5);
        indicator_category_5 = findViewById(R.id.sticker_indicator_category_5);
        frm_category_5 = findViewById(R.id.sticker_frm_category_5);
        frm_Category_List.add(frm_category_5);
        frm_category_5.setOnClickListener(mEmojiClickListener);

        /****************
         * Category 6 *
         ****************/
        img_category_6 = findViewById(R.id.sticker_img_category_6);
        img_Category_List.add(img_category_6);
        txt_category_6 = findViewById(R.id.sticker_txt_category_6);
        txt_Category_List.add(txt_category_6);
        indicator_category_6 = findViewById(R.id.sticker_indicator_category_6);
        frm_category_6 = findViewById(R.id.sticker_frm_category_6);
        frm_Category_List.add(frm_category_6);
        frm_category_6.setOnClickListener(mEmojiClickListener);

        /****************
         * Category 7 *
         ****************/
        img_category_7 = findViewById(R.id.sticker_img_category_7);
        img_Category_List.add(img_category_7);
        txt_category_7 = findViewById(R.id.sticker_txt_category_7);
        txt_Category_List.add(txt_category_7);
        indicator_category_7 = findViewById(R.id.sticker_indicator_category_7);
        frm_category_7 = findViewById(R.id.sticker_frm_category_7);
        frm_Category_List.add(frm_category_7);
        frm_category_7.setOnClickListener(mEmojiClickListener);

        /****************
         * Category 8 *
         ****************/
        img_category_8 = findViewById(R.id.sticker_img_category_8);
        img_Category_List.add(img_category_8);
        txt_category_8 = findViewById(R.id.sticker_txt_category_8);
        txt_Category_List.add(txt_category_8);
        indicator_category_8 = findViewById(R.id.sticker_indicator_category_8);
        frm_category_8 = findViewById(R.id.sticker_frm_category_8);
        frm_Category_List.add(frm_category_8);
        frm_category_8.setOnClickListener(mEmojiClickListener);

        /****************
         * Category 9 *
         ****************/
        img_category_9 = findViewById(R.id.sticker_img_category_9);
        img_Category_List.add(img_category_9);
        txt_category_9 = findViewById(R.id.sticker_txt_category_9);
        txt_Category_List.add(txt_category_9);
        indicator_category_9 = findViewById(R.id.sticker_indicator_category_9);
        frm_category_9 = findViewById(R.id.sticker_frm_category_9);
        frm_Category_List.add(frm_category_9);
        frm_category_9.setOnClickListener(mEmojiClickListener);

        /****************
         * Category 10 *
         ****************/
        img_category_10 = findViewById(R.id.sticker_img_category_10);
        img_Category_List.add(img_category_10);
        txt_category_10 = findViewById(R.id.sticker_txt_category_10);
        txt_Category_List.add(txt_category_10);
        indicator_category_10 = findViewById(R.id.sticker_indicator_category_10);
        frm_category_10 = findViewById(R.id.sticker_frm_category_10);
        frm_Category_List.add(frm_category_10);
        frm_category_10.setOnClickListener(mEmojiClickListener);

        /****************
         * Category 11 *
         ****************/
        img_category_11 = findViewById(R.id.sticker_img_category_11);
        img_Category_List.add(img_category_11);
        txt_category_11 = findViewById(R.id.sticker_txt_category_11);
        txt_Category_List.add(txt_category_11);
        indicator_category_11 = findViewById(R.id.sticker_indicator_category_11);
        frm_category_11 = findViewById(R.id.sticker_frm_category_11);
        frm_Category_List.add(frm_category_11);
        frm_category_11.setOnClickListener(mEmojiClickListener);

        /****************
         * Category 12 *
         ****************/
        img_category_12 = findViewById(R.id.sticker_img_category_12);
        img_Category_List.add(img_category_12);
        txt_category_12 = findViewById(R.id.sticker_txt_category_12);
        txt_Category_List.add(txt_category_12);
        indicator_category_12 = findViewById(R.id.sticker_indicator_category_12);
        frm_category_12 = findViewById(R.id.sticker_frm_category_12);
        frm_Category_List.add(frm_category_12);
        frm_category_12.setOnClickListener(mEmojiClickListener);

        /****************
         * Category 13 *
         ****************/
        img_category_13 = findViewById(R.id.sticker_img_category_13);
        img_Category_List.add(img_category_13);
        txt_category_13 = findViewById(R.id.sticker_txt_category_13);
        txt_Category_List.add(txt_category_13);
        indicator_category_13 = findViewById(R.id.sticker_indicator_category_13);
        frm_category_13 = findViewById(R.id.sticker_frm_category_13);
        frm_Category_List.add(frm_category_13);
        frm_category_13.setOnClickListener(mEmojiClickListener);

        /****************
         * Category 14 *
         ****************/
        img_category_14 = findViewById(R.id.sticker_img_category_14);
        img_Category_List.add(img_category_14);
        txt_category_14 = findViewById(R.id.sticker_txt_category_14);
        txt_Category_List.add(txt_category_14);
        indicator_category_14 = findViewById(R.id.sticker_indicator_category_14);
        frm_category_14 = findViewById(R.id.sticker_frm_category_14);
        frm_Category_List.add(frm_category_14);
        frm_category_14.setOnClickListener(mEmojiClickListener);

        /****************
         * Category 15 *
         ****************/
        img_category_15 = findViewById(R.id.sticker_img_category_15);
        img_Category_List.add(img_category_15);
        txt_category_15 = findViewById(R.id.sticker_txt_category_15);
        txt_Category_List.add(txt_category_15);
        indicator_category_15 = findViewById(R.id.sticker_indicator_category_15);
        frm_category_15 = findViewById(R.id.sticker_frm_category_15);
        frm_Category_List.add(frm_category_15);
        frm_category_15.setOnClickListener(mEmojiClickListener);
    }

    /**********************
     * CheckDownloandBUtton *
     **********************/
    private void CheckDownloandBUtton() {
        rootPath = getCacheDir() + "/"
                + Rootfolder;
        // A local that hides the field of the same name; only the count taken from it is kept.
        File rootPathDirectory = new File(rootPath);
        fileListsticker.clear();
        // Counts direct subfolders only, so nested folders do not raise the count compared with
        // the saved pack counts.
        DirectorySize = getDirectorySize(rootPathDirectory);
        // Starts the pack chain at index 0; the call walks forward one pack at a time.
        CheckForNextDownloadLink(0);
    }

    /**********************
     * Directory Size Count *
     **********************/
    int getDirectorySize(File rootPathDirectory) {
        // Cleared so the result reflects only this call.
        TempDirList.clear();
        File[] files = rootPathDirectory.listFiles();
        if (files != null && files.length > 0) {
            for (int j = 0; j < files.length; j++) {
                if (files[j].isDirectory()) {
                    TempDirList.add(files[j].getName());
                }
            }
        }
        return TempDirList.size();
    }


    /**********************
     * SET TEXT FOR CAT *
     **********************/
    void setTextforCategory(int i) {
        // Tabs with a folder are shown and those past the end of directoryName are hidden.
        if (directoryName.size() > i) {
            // Only names with "_" get a new label; others keep the label text set in the layout.
            if (directoryName.get(i).contains("_")) {
                // Keeps everything after the first "_" and capitalizes its first character.
                // Example: "02_party" becomes "Party", and "a_b_c" becomes "B_c".
                String result = directoryName.get(i).substring(directoryName.get(i).indexOf("_") + 1);
                result = result.substring(0, 1).toUpperCase() + result.substring(1);
                txt_Category_List.get(i).setText(result);
            }
            frm_Category_List.get(i).setVisibility(View.VISIBLE);
        } else {
            frm_Category_List.get(i).setVisibility(View.GONE);
        }
    }

    /**********************
     * THUMB IMAGE *
     **********************/
    private void setThumbImageforCategory(int i) {
        // Uses the i-th thumbnail in its own sorted order, so tab i shows thumbList entry i
        // whatever folder it came from.
        if (thumbList.size() > i) {
            // Glide decodes the image at 80 by 80 pixels, the size of a tab icon.
            Glide.with(getApplicationContext())
                    .load(thumbList.get(i))
                    .override(80, 80)
                    .into(img_Category_List.get(i));
        }
    }

    /**********************
     * SELECTED CATEGORY INDICATOR *
     **********************/
    public void updateEmojiColorTheme() {
        // The first true flag decides the tab to mark; if no flag is true, the indicators are left
        // as they are.
        if (category_1_loaded) {
            resetAllIndicator();
            indicator_category_1.setVisibility(View.VISIBLE);
            // HorizontalScrollView uses requestChildFocus to scroll the given child into view, so
            // the selected tab becomes visible in the strip.
            horizontal.requestChildFocus(img_category_1, img_category_1);
        } else if (category_2_loaded) {
            resetAllIndicator();
            indicator_category_2.setVisibility(View.VISIBLE);
            horizontal.requestChildFocus(img_category_2, img_category_2);
        } else if (category_3_loaded) {
            resetAllIndicator();
            indicator_category_3.setVisibility(View.VISIBLE);
            horizontal.requestChildFocus(img_category_3, img_category_3);
        } else if (category_4_loaded) {
            resetAllIndicator();
            indicator_category_4.setVisibility(View.VISIBLE);
            horizontal.requestChildFocus(img_category_4, img_category_4);
        } else if (category_5_loaded) {
            resetAllIndicator();
            indicator_category_5.setVisibility(View.VISIBLE);
            horizontal.requestChildFocus(img_category_5, img_category_5);
        } else if (category_6_loaded) {
            resetAllIndicator();
            indicator_category_6.setVisibility(View.VISIBLE);
            horizontal.requestChildFocus(img_category_6, img_category_6);
        } else if (category_7_loaded) {
            resetAllIndicator();
            indicator_category_7.setVisibility(View.VISIBLE);
            horizontal.requestChildFocus(img_category_7, img_category_7);
        } else if (category_8_loaded) {
            resetAllIndicator();
            indicator_category_8.setVisibility(View.VISIBLE);
            horizontal.requestChildFocus(img_category_8, img_category_8);
        } else if (category_9_loaded) {
            resetAllIndicator();
            indicator_category_9.setVisibility(View.VISIBLE);
            horizontal.requestChildFocus(img_category_9, img_category_9);
        } else if (category_10_loaded) {
            resetAllIndicator();
            indicator_category_10.setVisibility(View.VISIBLE);
            horizontal.requestChildFocus(img_category_10, img_category_10);
        } else if (category_11_loaded) {
            resetAllIndicator();
            indicator_category_11.setVisibility(View.VISIBLE);
            horizontal.requestChildFocus(img_category_11, img_category_11);
        } else if (category_12_loaded) {
            resetAllIndicator();
            indicator_category_12.setVisibility(View.VISIBLE);
            horizontal.requestChildFocus(img_category_12, img_category_12);
        } else if (category_13_loaded) {
            resetAllIndicator();
            indicator_category_13.setVisibility(View.VISIBLE);
            horizontal.requestChildFocus(img_category_13, img_category_13);
        } else if (category_14_loaded) {
            resetAllIndicator();
            indicator_category_14.setVisibility(View.VISIBLE);
            horizontal.requestChildFocus(img_category_14, img_category_14);
        } else if (category_15_loaded) {
            resetAllIndicator();
            indicator_category_15.setVisibility(View.VISIBLE);
            horizontal.requestChildFocus(img_category_15, img_category_15);
        }

    }


    /*******************
     * HIDE ALL INDICATORS *
     *******************/
    private void resetAllIndicator() {
        // INVISIBLE keeps each bar's space, so showing and hiding them does not shift the tabs.
        indicator_category_1.setVisibility(View.INVISIBLE);
        indicator_category_2.setVisibility(View.INVISIBLE);
        indicator_category_3.setVisibility(View.INVISIBLE);
        indicator_category_4.setVisibility(View.INVISIBLE);
        indicator_category_5.setVisibility(View.INVISIBLE);
        indicator_category_6.setVisibility(View.INVISIBLE);
        indicator_category_7.setVisibility(View.INVISIBLE);
        indicator_category_8.setVisibility(View.INVISIBLE);
        indicator_category_9.setVisibility(View.INVISIBLE);
        indicator_category_10.setVisibility(View.INVISIBLE);
        indicator_category_11.setVisibility(View.INVISIBLE);
        indicator_category_12.setVisibility(View.INVISIBLE);
        indicator_category_13.setVisibility(View.INVISIBLE);
        indicator_category_14.setVisibility(View.INVISIBLE);
        indicator_category_15.setVisibility(View.INVISIBLE);
    }


    /******************
     * EMOJI CLICK ACTION *
     ******************/
    View.OnClickListener mEmojiClickListener = new View.OnClickListener() {
        // An instance field initializer, so the listener exists from construction, before IniID
        // attaches it during onCreate.
        @Override
        public void onClick(View view) {

            // Counts every click on the tab strip, the download tile included; the counter lives
            // in ChangeConstants.
            ChangeConstants.adcount++;

            // The download tile opens the confirm dialog; the download itself starts only from
            // that dialog's Ok button.
            if (view == frm_download_more) {
                ShowDownalondDialog();
                flagMB = 1;
            } else if (view == frm_category_1) {
                // Each tab branch calls its own method, which sets its flag and reloads the grid.
                getCategory1Images();
            } else if (view == frm_category_2) {
                getCategory2Images();
            } else if (view == frm_category_3) {
                getCategory3Images();
            } else if (view == frm_category_4) {
                getCategory4Images();
            } else if (view == frm_category_5) {
                getCategory5Images();
            } else if (view == frm_category_6) {
                getCategory6Images();
            } else if (view == frm_category_7) {
                getCategory7Images();
            } else if (view == frm_category_8) {
                getCategory8Images();
            } else if (view == frm_category_9) {
                getCategory9Images();
            } else if (view == frm_category_10) {
                getCategory10Images();
            } else if (view == frm_category_11) {
                getCategory11Images();
            } else if (view == frm_category_12) {
                getCategory12Images();
            } else if (view == frm_category_13) {
                getCategory13Images();
            } else if (view == frm_category_14) {
                getCategory14Images();
            } else if (view == frm_category_15) {
                getCategory15Images();
            }
        }
    };

    /*******************
     * DATA TYPE LOGIC *
     *******************/
    ArrayList<String> stickerData = new ArrayList<>();
    /**
     * Folder name last used as the filter in getImages.
     */
    String folder = "love";
    /**
     * One flag per tab. CatLoad and each getCategoryNImages leave only one of them true, and both
     * getImages and updateEmojiColorTheme take the first true one in order.
     */
    private boolean category_1_loaded = false;
    private boolean category_2_loaded = false;
    private boolean category_3_loaded = false;
    private boolean category_4_loaded = false;
    private boolean category_5_loaded = false;
    private boolean category_6_loaded = false;
    private boolean category_7_loaded = false;
    private boolean category_8_loaded = false;
    private boolean category_9_loaded = false;
    private boolean category_10_loaded = false;
    private boolean category_11_loaded = false;
    private boolean category_12_loaded = false;
    private boolean category_13_loaded = false;
    private boolean category_14_loaded = false;
    private boolean category_15_loaded = false;

    /******************
     * STICKER LIST *
     ******************/
    private String[] category_1_list = new String[0];
    private String[] category_2_list = new String[0];
    private String[] category_3_list = new String[0];
    private String[] category_4_list = new String[0];
    private String[] category_5_list = new String[0];
    private String[] category_6_list = new String[0];
    private String[] category_7_list = new String[0];
    private String[] category_8_list = new String[0];
    private String[] category_9_list = new String[0];
    private String[] category_10_list = new String[0];
    private String[] category_11_list = new String[0];
    private String[] category_12_list = new String[0];
    private String[] category_13_list = new String[0];
    private String[] category_14_list = new String[0];
    private String[] category_15_list = new String[0];


    /****************
     * STICKER DATA LIST*
     ****************/
    private void getCategory1Images() {
        category_1_loaded = true;
        category_2_loaded = false;
        category_3_loaded = false;
        category_4_loaded = false;
        category_5_loaded = false;
        category_6_loaded = false;
        category_7_loaded = false;
        category_8_loaded = false;
        category_9_loaded = false;
        category_10_loaded = false;
        category_11_loaded = false;
        category_12_loaded = false;
        category_13_loaded = false;
        category_14_loaded = false;
        category_15_loaded = false;
        getEmojiImages();
    }

    /**
     * Same as getCategory1Images for tab 2, which reads directoryName index 1.
     */
    private void getCategory2Images() {
        category_1_loaded = false;
        category_2_loaded = true;
        category_3_loaded = false;
        category_4_loaded = false;
        category_5_loaded = false;
        category_6_loaded = false;
        category_7_loaded = false;
        category_8_loaded = false;
        category_9_loaded = false;
        category_10_loaded = false;
        category_11_loaded = false;
        category_12_loaded = false;
        category_13_loaded = false;
        category_14_loaded = false;
        category_15_loaded = false;
        getEmojiImages();
    }

    /**
     * Tab 3, using directoryName index 2.
     */
    private void getCategory3Images() {
        category_1_loaded = false;
        category_2_loaded = false;
        category_3_loaded = true;
        category_4_loaded = false;
        category_5_loaded = false;
        category_6_loaded = false;
        category_7_loaded = false;
        category_8_loaded = false;
        category_9_loaded = false;
        category_10_loaded = false;
        category_11_loaded = false;
        category_12_loaded = false;
        category_13_loaded = false;
        category_14_loaded = false;
        category_15_loaded = false;
        getEmojiImages();
    }

    private void getCategory4Images() {
        category_1_loaded = false;
        category_2_loaded = false;
        category_3_loaded = false;
        category_4_loaded = true;
        category_5_loaded = false;
        category_6_loaded = false;
        category_7_loaded = false;
        category_8_loaded = false;
        category_9_loaded = false;
        category_10_loaded = false;
        category_11_loaded = false;
        category_12_loaded = false;
        category_13_loaded = false;
        category_14_loaded = false;
        category_15_loaded = false;
        getEmojiImages();
    }

    private void getCategory5Images() {
        category_1_loaded = false;
        category_2_loaded = false;
        category_3_loaded = false;
        category_4_loaded = false;
        category_5_loaded = true;
        category_6_loaded = false;
        category_7_loaded = false;
        category_8_loaded = false;
        category_9_loaded = false;
        category_10_loaded = false;
        category_11_loaded = false;
        category_12_loaded = false;
        category_13_loaded = false;
        category_14_loaded = false;
        category_15_loaded = false;
        getEmojiImages();
    }

    private void getCategory6Images() {
        category_1_loaded = false;
        category_2_loaded = false;
        category_3_loaded = false;
        category_4_loaded = false;
        category_5_loaded = false;
        category_6_loaded = true;
        category_7_loaded = false;
        category_8_loaded = false;
        category_9_loaded = false;
        category_10_loaded = false;
        category_11_loaded = false;
        category_12_loaded = false;
        category_13_loaded = false;
        category_14_loaded = false;
        category_15_loaded = false;
        getEmojiImages();
    }

    private void getCategory7Images() {
        category_1_loaded = false;
        category_2_loaded = false;
        category_3_loaded = false;
        category_4_loaded = false;
        category_5_loaded = false;
        category_6_loaded = false;
        category_7_loaded = true;
        category_8_loaded = false;
        category_9_loaded = false;
        category_10_loaded = false;
        category_11_loaded = false;
        category_12_loaded = false;
        category_13_loaded = false;
        category_14_loaded = false;
        category_15_loaded = false;
        getEmojiImages();
    }

    private void getCategory8Images() {
        category_1_loaded = false;
        category_2_loaded = false;
        category_3_loaded = false;
        category_4_loaded = false;
        category_5_loaded = false;
        category_6_loaded = false;
        category_7_loaded = false;
        category_8_loaded = true;
        category_9_loaded = false;
        category_10_loaded = false;
        category_11_loaded = false;
        category_12_loaded = false;
        category_13_loaded = false;
        category_14_loaded = false;
        category_15_loaded = false;
        getEmojiImages();
    }

    private void getCategory9Images() {
        category_1_loaded = false;
        category_2_loaded = false;
        category_3_loaded = false;
        category_4_loaded = false;
        category_5_loaded = false;
        category_6_loaded = false;
        category_7_loaded = false;
        category_8_loaded = false;
        category_9_loaded = true;
        category_10_loaded = false;
        category_11_loaded = false;
        category_12_loaded = false;
        category_13_loaded = false;
        category_14_loaded = false;
        category_15_loaded = false;
        getEmojiImages();
    }

    private void getCategory10Images() {
        category_1_loaded = false;
        category_2_loaded = false;
        category_3_loaded = false;
        category_4_loaded = false;
        category_5_loaded = false;
        category_6_loaded = false;
        category_7_loaded = false;
        category_8_loaded = false;
        category_9_loaded = false;
        category_10_loaded = true;
        category_11_loaded = false;
        category_12_loaded = false;
        category_13_loaded = false;
        category_14_loaded = false;
        category_15_loaded = false;
        getEmojiImages();
    }

    private void getCategory11Images() {
        category_1_loaded = false;
        category_2_loaded = false;
        category_3_loaded = false;
        category_4_loaded = false;
        category_5_loaded = false;
        category_6_loaded = false;
        category_7_loaded = false;
        category_8_loaded = false;
        category_9_loaded = false;
        category_10_loaded = false;
        category_11_loaded = true;
        category_12_loaded = false;
        category_13_loaded = false;
        category_14_loaded = false;
        category_15_loaded = false;
        getEmojiImages();
    }

    private void getCategory12Images() {
        category_1_loaded = false;
        category_2_loaded = false;
        category_3_loaded = false;
        category_4_loaded = false;
        category_5_loaded = false;
        category_6_loaded = false;
        category_7_loaded = false;
        category_8_loaded = false;
        category_9_loaded = false;
        category_10_loaded = false;
        category_11_loaded = false;
        category_12_loaded = true;
        category_13_loaded = false;
        category_14_loaded = false;
        category_15_loaded = false;
        getEmojiImages();
    }

    private void getCategory13Images() {
        category_1_loaded = false;
        category_2_loaded = false;
        category_3_loaded = false;
        category_4_loaded = false;
        category_5_loaded = false;
        category_6_loaded = false;
        category_7_loaded = false;
        category_8_loaded = false;
        category_9_loaded = false;
        category_10_loaded = false;
        category_11_loaded = false;
        category_12_loaded = false;
        category_13_loaded = true;
        category_14_loaded = false;
        category_15_loaded = false;
        getEmojiImages();
    }

    private void getCategory14Images() {
        category_1_loaded = false;
        category_2_loaded = false;
        category_3_loaded = false;
        category_4_loaded = false;
        category_5_loaded = false;
        category_6_loaded = false;
        category_7_loaded = false;
        category_8_loaded = false;
        category_9_loaded = false;
        category_10_loaded = false;
        category_11_loaded = false;
        category_12_loaded = false;
        category_13_loaded = false;
        category_14_loaded = true;
        category_15_loaded = false;
        getEmojiImages();
    }

    /**
     * Tab 15, the last one, using directoryName index 14.
     */
    private void getCategory15Images() {
        category_1_loaded = false;
        category_2_loaded = false;
        category_3_loaded = false;
        category_4_loaded = false;
        category_5_loaded = false;
        category_6_loaded = false;
        category_7_loaded = false;
        category_8_loaded = false;
        category_9_loaded = false;
        category_10_loaded = false;
        category_11_loaded = false;
        category_12_loaded = false;
        category_13_loaded = false;
        category_14_loaded = false;
        category_15_loaded = true;
        getEmojiImages();
    }


    /*****************
     * GET STICKER DATA *
     *****************/
    private void getEmojiImages() {
        // Cleared first because getImages only appends; without it each tab switch would add to
        // the items from the tab before.
        stickerData.clear();
        // The highlight moves before loading, so it changes even when the chosen tab finds no
        // files.
        updateEmojiColorTheme();
        getImages();
    }


    /**************************
     * STICKER GET LOGIC BASE *
     **************************/
    public void getImages() {
        // Any exception in the filtering is logged and the grid keeps whatever stickerData holds
        // at that point.
        try {
            if (category_1_loaded) {
                // Tab 1 needs both a folder and a thumbnail; with fewer, nothing is added and the
                // grid stays empty after the clear.
                if (directoryName.size() > 0 && thumbList.size() > 0) {
                    folder = directoryName.get(0);
                    // The scanned list is copied to a String array because getImageOfCategory
                    // takes an array.
                    Object[] objectList = allImageList.toArray();
                    String[] stringArray = Arrays.copyOf(objectList, objectList.length, String[].class);
                    category_1_list = getImageOfCategory(stringArray, folder);
                    if (category_1_list != null && category_1_list.length == 0) {
                        // loadEmoji recomputes all lists in the background and then calls
                        // getImages again, but only when allImageList has files to sort.
                        loadEmoji();
                    } else {
                        // Adds the whole array, trailing nulls included, then strips them.
                        // Example: paths "/a_love/1.data", "/b_fun/2.data", "/a_love/3.data"
                        // filtered by "a_love" give the first and third plus one null, leaving two
                        // items.
                        Collections.addAll(stickerData, category_1_list);
                        stickerData.removeAll(Collections.singleton(null));
                    }
                    // Logging happens only for tab 1.
                    Debug.e(TAG, "stickerData ::" + stickerData);
                    Debug.e(TAG, "allImageList ::" + allImageList);
                }
                // Runs whether or not the guard passed, so the grid shows the cleared, empty list
                // when the tab has no data.
                recycleImgList1();
            } else if (category_2_loaded) {
                // From here each branch repeats the tab 1 steps with index n-1 for tab n, in both
                // directoryName and thumbList.
                if (directoryName.size() > 1 && thumbList.size() > 1) {
                    folder = directoryName.get(1);
                    Object[] objectList = allImageList.toArray();
                    String[] stringArray = Arrays.copyOf(objectList, objectList.length, String[].class);
                    category_2_list = getImageOfCategory(stringArray, folder);
                    if (category_2_list != null && category_2_list.length == 0) {
                        loadEmoji();
                    } else {
                        Collections.addAll(stickerData, category_2_list);
                        stickerData.removeAll(Collections.singleton(null));
                    }
                }
                recycleImgList1();
            } else if (category_3_loaded) {
                // Tab 3 needs at least three folders and three thumbnails.
                if (directoryName.size() > 2 && thumbList.size() > 2) {
                    folder = directoryName.get(2);
                    Object[] objectList = allImageList.toArray();
                    String[] stringArray = Arrays.copyOf(objectList, objectList.length, String[].class);
                    category_3_list = getImageOfCategory(stringArray, folder);
                    if (category_3_list != null && category_3_list.length == 0) {
                        loadEmoji();
                    } else {
                        Collections.addAll(stickerData, category_3_list);
                        stickerData.removeAll(Collections.singleton(null));
                    }
                }
                recycleImgList1();
            } else if (category_4_loaded) {
                if (directoryName.size() > 3 && thumbList.size() > 3) {
                    folder = directoryName.get(3);
                    Object[] objectList = allImageList.toArray();
                    String[] stringArray = Arrays.copyOf(objectList, objectList.length, String[].class);
                    category_4_list = getImageOfCategory(stringArray, folder);
                    if (category_4_list != null && category_4_list.length == 0) {
                        loadEmoji();
                    } else {
                        Collections.addAll(stickerData, category_4_list);
                        stickerData.removeAll(Collections.singleton(null));
                    }
                }
                recycleImgList1();
            } else if (category_5_loaded) {
                // Tab 5 reads folder index 4 and needs five thumbnails.
                if (directoryName.size() > 4 && thumbList.size() > 4) {
                    folder = directoryName.get(4);

                    Object[] objectList = allImageList.toArray();
                    String[] stringArray = Arrays.copyOf(objectList, objectList.length, String[].class);
                    category_5_list = getImageOfCategory(stringArray, folder);
                    if (category_5_list != null && category_5_list.length == 0) {
                        loadEmoji();
                    } else {
                        Collections.addAll(stickerData, category_5_list);
                        stickerData.removeAll(Collections.singleton(null));
                    }
                }
                recycleImgList1();
            } else if (category_6_loaded) {
                if (directoryName.size() > 5 && thumbList.size() > 5) {
                    folder = directoryName.get(5);

                    Object[] objectList = allImageList.toArray();
                    String[] stringArray = Arrays.copyOf(objectList, objectList.length, String[].class);
                    category_6_list = getImageOfCategory(stringArray, folder);
                    if (category_6_list != null && category_6_list.length == 0) {
                        loadEmoji();
                    } else {
                        Collections.addAll(stickerData, category_6_list);
                        stickerData.removeAll(Collections.singleton(null));
                    }
                }
                recycleImgList1();
            } else if (category_7_loaded) {
                if (directoryName.size() > 6 && thumbList.size() > 6) {
                    folder = directoryName.get(6);

                    Object[] objectList = allImageList.toArray();
                    String[] stringArray = Arrays.copyOf(objectList, objectList.length, String[].class);
                    category_7_list = getImageOfCategory(stringArray, folder);
                    if (category_7_list != null && category_7_list.length == 0) {
                        loadEmoji();
                    } else {
                        Collections.addAll(stickerData, category_7_list);
                        stickerData.removeAll(Collections.singleton(null));
                    }
                }
                recycleImgList1();
            } else if (category_8_loaded) {
                if (directoryName.size() > 7 && thumbList.size() > 7) {
                    folder = directoryName.get(7);

                    Object[] objectList = allImageList.toArray();
                    String[] stringArray = Arrays.copyOf(objectList, objectList.length, String[].class);
                    category_8_list = getImageOfCategory(stringArray, folder);
                    if (category_8_list != null && category_8_list.length == 0) {
                        loadEmoji();
                    } else {
                        Collections.addAll(stickerData, category_8_list);
                        stickerData.removeAll(Collections.singleton(null));
                    }
                }
                recycleImgList1();
            } else if (category_9_loaded) {
                if (directoryName.size() > 8 && thumbList.size() > 8) {
                    folder = directoryName.get(8);

                    Object[] objectList = allImageList.toArray();
                    String[] stringArray = Arrays.copyOf(objectList, objectList.length, String[].class);
                    category_9_list = getImageOfCategory(stringArray, folder);
                    if (category_9_list != null && category_9_list.length == 0) {
                        loadEmoji();
                    } else {
                        Collections.addAll(stickerData, category_9_list);
                        stickerData.removeAll(Collections.singleton(null));
                    }
                }
                recycleImgList1();
            } else if (category_10_loaded) {
                // Tab 10 reads folder index 9 and needs ten thumbnails.
                if (directoryName.size() > 9 && thumbList.size() > 9) {
                    folder = directoryName.get(9);

                    Object[] objectList = allImageList.toArray();
                    String[] stringArray = Arrays.copyOf(objectList, objectList.length, String[].class);
                    category_10_list = getImageOfCategory(stringArray, folder);
                    if (category_10_list != null && category_10_list.length == 0) {
                        loadEmoji();
                    } else {
                        Collections.addAll(stickerData, category_10_list);
                        stickerData.removeAll(Collections.singleton(null));
                    }
                }
                recycleImgList1();
            } else if (category_11_loaded) {
                if (directoryName.size() > 10 && thumbList.size() > 10) {
                    folder = directoryName.get(10);

                    Object[] objectList = allImageList.toArray();
                    String[] stringArray = Arrays.copyOf(objectList, objectList.length, String[].class);
                    category_11_list = getImageOfCategory(stringArray, folder);
                    if (category_11_list != null && category_11_list.length == 0) {
                        loadEmoji();
                    } else {
                        Collections.addAll(stickerData, category_11_list);
                        stickerData.removeAll(Collections.singleton(null));
                    }
                }
                recycleImgList1();
            } else if (category_12_loaded) {
                if (directoryName.size() > 11 && thumbList.size() > 11) {
                    folder = directoryName.get(11);

                    Object[] objectList = allImageList.toArray();
                    String[] stringArray = Arrays.copyOf(objectList, objectList.length, String[].class);
                    category_12_list = getImageOfCategory(stringArray, folder);
                    if (category_12_list != null && category_12_list.length == 0) {
                        loadEmoji();
                    } else {
                        Collections.addAll(stickerData, category_12_list);
                        stickerData.removeAll(Collections.singleton(null));
                    }
                }
                recycleImgList1();
            } else if (category_13_loaded) {
                if (directoryName.size() > 12 && thumbList.size() > 12) {
                    folder = directoryName.get(12);

                    Object[] objectList = allImageList.toArray();
                    String[] stringArray = Arrays.copyOf(objectList, objectList.length, String[].class);
                    category_13_list = getImageOfCategory(stringArray, folder);
                    if (category_13_list != null && category_13_list.length == 0) {
                        loadEmoji();
                    } else {
                        Collections.addAll(stickerData, category_13_list);
                        stickerData.removeAll(Collections.singleton(null));
                    }
                }
                recycleImgList1();
            } else if (category_14_loaded) {
                if (directoryName.size() > 13 && thumbList.size() > 13) {
                    folder = directoryName.get(13);

                    Object[] objectList = allImageList.toArray();
                    String[] stringArray = Arrays.copyOf(objectList, objectList.length, String[].class);
                    category_14_list = getImageOfCategory(stringArray, folder);
                    if (category_14_list != null && category_14_list.length == 0) {
                        loadEmoji();
                    } else {
                        Collections.addAll(stickerData, category_14_list);
                        stickerData.removeAll(Collections.singleton(null));
                    }
                }
                recycleImgList1();
            } else if (category_15_loaded) {
                // Tab 15 needs all fifteen folders and thumbnails.
                if (directoryName.size() > 14 && thumbList.size() > 14) {
                    folder = directoryName.get(14);

                    Object[] objectList = allImageList.toArray();
                    String[] stringArray = Arrays.copyOf(objectList, objectList.length, String[].class);
                    category_15_list = getImageOfCategory(stringArray, folder);
                    if (category_15_list != null && category_15_list.length == 0) {
                        loadEmoji();
                    } else {
                        Collections.addAll(stickerData, category_15_list);
                        stickerData.removeAll(Collections.singleton(null));
                    }
                }
                recycleImgList1();
            }
        } catch (Exception e) {
            Debug.PrintException(e);
        }
    }

    /****************
     * EMOJI LOAD SET *
     ****************/
    private void loadEmoji() {
        // Rebuilds the tab arrays on a background thread and then refreshes the selected tab on
        // the main thread.
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
            }

            @Override
            protected Void doInBackground(Void... Void) {
                // With no scanned files there is nothing to filter, and onPostExecute then skips
                // getImages too.
                if (allImageList != null && allImageList.size() > 0) {
                    if (directoryName.size() > 0) {
                        // Each tab that has a folder gets its own filtered array; tabs past the
                        // folder count keep their old arrays.
                        category_1_list = getImageOfCategory(allImageList.toArray(new String[allImageList.size()]), directoryName.get(0));
                    }
                    if (directoryName.size() > 1) {
                        category_2_list = getImageOfCategory(allImageList.toArray(new String[allImageList.size()]), directoryName.get(1));
                    }
                    if (directoryName.size() > 2) {
                        category_3_list = getImageOfCategory(allImageList.toArray(new String[allImageList.size()]), directoryName.get(2));
                    }
                    if (directoryName.size() > 3) {
                        category_4_list = getImageOfCategory(allImageList.toArray(new String[allImageList.size()]), directoryName.get(3));
                    }
                    if (directoryName.size() > 4) {
                        category_5_list = getImageOfCategory(allImageList.toArray(new String[allImageList.size()]), directoryName.get(4));
                    }
                    if (directoryName.size() > 5) {
                        category_6_list = getImageOfCategory(allImageList.toArray(new String[allImageList.size()]), directoryName.get(5));
                    }
                    if (directoryName.size() > 6) {
                        category_7_list = getImageOfCategory(allImageList.toArray(new String[allImageList.size()]), directoryName.get(6));
                    }
                    if (directoryName.size() > 7) {
                        category_8_list = getImageOfCategory(allImageList.toArray(new String[allImageList.size()]), directoryName.get(7));
                    }
                    if (directoryName.size() > 8) {
                        category_9_list = getImageOfCategory(allImageList.toArray(new String[allImageList.size()]), directoryName.get(8));
                    }
                    if (directoryName.size() > 9) {
                        category_10_list = getImageOfCategory(allImageList.toArray(new String[allImageList.size()]), directoryName.get(9));
                    }
                    if (directoryName.size() > 10) {
                        category_11_list = getImageOfCategory(allImageList.toArray(new String[allImageList.size()]), directoryName.get(10));
                    }
                    if (directoryName.size() > 11) {
                        category_12_list = getImageOfCategory(allImageList.toArray(new String[allImageList.size()]), directoryName.get(11));
                    }
                    if (directoryName.size() > 12) {
                        category_13_list = getImageOfCategory(allImageList.toArray(new String[allImageList.size()]), directoryName.get(12));
                    }
                    if (directoryName.size() > 13) {
                        category_14_list = getImageOfCategory(allImageList.toArray(new String[allImageList.size()]), directoryName.get(13));
                    }
                    if (directoryName.size() > 14) {
                        category_15_list = getImageOfCategory(allImageList.toArray(new String[allImageList.size()]), directoryName.get(14));
                    }
                }
                return null;
            }

            @Override
            protected void onPostExecute(Void Void) {
                super.onPostExecute(Void);
                // The same guard as in doInBackground, so getImages runs again only when arrays
                // were rebuilt.
                if (allImageList != null && allImageList.size() > 0) {
                    getImages();
                }
            }
        }.execute();
    }

    /****************
     * GET FILE *
     ****************/
    ArrayList<String> directoryName = new ArrayList<>();
    ArrayList<String> fileList = new ArrayList<>();
    ArrayList<String> thumbList = new ArrayList<>();

    /**
     * Walks the folder tree depth first and appends to the three lists above, so callers must
     * clear them before a new scan.
     */
    public ArrayList<String> getfile(File root) {
        // A missing folder gives null here and the method returns the list unchanged.
        File[] files = root.listFiles();
        if (files != null && files.length > 0) {
            for (int i = 0; i < files.length; i++) {
                // Nested folders count as well. Example: "emojis/a_love/x/" adds both "a_love" and
                // "x" as folder names.
                if (files[i].isDirectory()) {
                    directoryName.add(files[i].getName());
                    getfile(files[i]);
                } else if (files[i].getName().endsWith(FlagDataType) || files[i].getName().endsWith(".data")
                        || files[i].getName().endsWith(".otf")) {
                    // A name ending in "thumb.data" is a tab image and not a grid item; the list
                    // is sorted again after each add, case-insensitively by full path.
                    if (files[i].getName().endsWith("thumb.data")) {
                        thumbList.add("file://" + files[i].getAbsolutePath());
                        Collections.sort(thumbList, new Comparator<String>() {

                            @Override
                            public int compare(String object1, String object2) {
                                return object1.compareToIgnoreCase(object2);
                            }
                        });
                    } else {
                        fileList.add("file://" + files[i].getAbsolutePath());
                    }
                }
            }
        }
        // Returns the field itself, so Init2's allImageList and fileList are the same list object.
        return fileList;
    }

    /****************
     * STICKER GET ACCORDING TO CATEGORY *
     ****************/

    public String[] getImageOfCategory(String[] input, String keyWord) {
        // The result has the same length as the input; matches fill it from index 0 and unused
        // slots stay null. It is empty only when the input is empty.
        String[] backUrl = new String[input.length];
        int i = 0;
        for (int j = 0; j < input.length; j++) {
            // The match is on a whole folder name in the path, so keyword "a_love" does not
            // match a path under "a_lovely".
            if (input[j].contains("/" + keyWord + "/")) {
                backUrl[i] = input[j];
                i++;
            }
        }
        // Callers strip the trailing nulls before showing the items.
        return backUrl;
    }

    /*************
     * DOWNLOAD ZIP *
     *************/

    private void DownloadSticker() {
        if (Utils.isInternetConnected(getActivity())) {

            // Each pack type has its own URL array indexed by pos; an unknown type falls back to
            // the emoji URLs.
            if (Dirname.equals("emojis")) {
                url = ChangeConstants.Emoji_zipUrl[pos];
                // Splits the URL on "/" and keeps the last part as the file name. Example:
                // "packs/emoji/pack3.zip" gives ZipName "pack3.zip".
                String[] urlarray = ChangeConstants.Emoji_zipUrl[pos].split("/");
                ZipName = urlarray[urlarray.length - 1];
            } else if (Dirname.equals("women")) {
                url = ChangeConstants.WOMEN_zipUrl[pos];
                String[] urlarray = ChangeConstants.WOMEN_zipUrl[pos].split("/");
                ZipName = urlarray[urlarray.length - 1];
            } else if (Dirname.equals("MEN")) {
                url = ChangeConstants.MEN_zipUrl[pos];
                String[] urlarray = ChangeConstants.MEN_zipUrl[pos].split("/");
                ZipName = urlarray[urlarray.length - 1];
            } else if (Dirname.equals("frame")) {
                url = ChangeConstants.FRAME_zipUrl[pos];
                String[] urlarray = ChangeConstants.FRAME_zipUrl[pos].split("/");
                ZipName = urlarray[urlarray.length - 1];
            } else if (Dirname.equals("background")) {
                url = ChangeConstants.BACKGROUND_zipUrl[pos];
                String[] urlarray = ChangeConstants.BACKGROUND_zipUrl[pos].split("/");
                ZipName = urlarray[urlarray.length - 1];
            } else if (Dirname.equals("blend")) {
                url = ChangeConstants.BELNDING_zipUrl[pos];
                String[] urlarray = ChangeConstants.BELNDING_zipUrl[pos].split("/");
                ZipName = urlarray[urlarray.length - 1];
            } else if (Dirname.equals("tattoo")) {
                url = ChangeConstants.TATTOO_zipUrl[pos];
                String[] urlarray = ChangeConstants.TATTOO_zipUrl[pos].split("/");
                ZipName = urlarray[urlarray.length - 1];
            } else if (Dirname.equals("shape")) {
                url = ChangeConstants.SHAPE_zipUrl[pos];
                String[] urlarray = ChangeConstants.SHAPE_zipUrl[pos].split("/");
                ZipName = urlarray[urlarray.length - 1];
            } else if (Dirname.equals("Font")) {
                url = ChangeConstants.Font_zipUrl[pos];
                String[] urlarray = ChangeConstants.Font_zipUrl[pos].split("/");
                ZipName = urlarray[urlarray.length - 1];
            } else {
                url = ChangeConstants.Emoji_zipUrl[pos];
                String[] urlarray = ChangeConstants.Emoji_zipUrl[pos].split("/");
                ZipName = urlarray[urlarray.length - 1];
            }

            // Passes the server address, the file name and the pack type; only completion is
            // handled, by TaskDone, while the start, running and fail callbacks do nothing.
            downloadEmojis = new DownloadEmojis(getActivity(), true, ChangeConstants.getServerUrlPath(url), ZipName, Dirname, new DownloadEmojis.OnTaskStateListner() {
                @Override
                public void onTaskStarted() {

                }

                @Override
                public void onTaskRunning() {

                }

                @Override
                public void onTaskCompleted() {
                    TaskDone();
                }

                @Override
                public void onTaskFail() {

                }
            });
            downloadEmojis.execute();
        } else {
            // Without a connection nothing is started and a short message is shown.
            Toast.makeText(getApplicationContext(), getString(R.string.connection_not_available), Toast.LENGTH_SHORT).show();
        }
    }


    /******************
     * STICKER DOWNLOAD MESSAGE *
     ******************/

    public void ShowDownalondDialog() {
        try {
            // Closes any dialog already open, so only one is referenced at a time.
            dismissAlertDialog();
            AlertDialog.Builder builder = new AlertDialog.Builder(Utils.GetDialogContext(getActivity()));
            builder.setTitle("Download");
            builder.setMessage("You can Download More Sticker, Emoji, Frame Etc...");
            // Not cancelable, so the user must pick Ok or Cancel.
            builder.setCancelable(false);
            builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int arg1) {
                    try {
                        if (dialog != null) {
                            dialog.dismiss();
                        }
                        // Runs after the dialog closes, with pos already set by the last
                        // CheckForNextDownloadLink.
                        DownloadSticker();
                    } catch (Exception e) {
                        Debug.PrintException(e);
                    }
                }
            });
            builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int arg1) {
                    try {
                        if (dialog != null) {
                            dialog.dismiss();
                        }
                    } catch (Exception e) {
                        Debug.PrintException(e);
                    }
                }
            });
            materialDialog = builder.create();
            materialDialog.show();
            // AlertDialog creates its buttons during show, so the colors can only be set after the
            // call above.
            materialDialog.getButton(AlertDialog.BUTTON_NEGATIVE).
                    setTextColor(getResources().getColor(R.color.txt_light_gray));
            materialDialog.getButton(AlertDialog.BUTTON_POSITIVE).
                    setTextColor(getResources().getColor(R.color.colorPrimary));
        } catch (Exception e) {
            Debug.PrintException(e);
        }
    }

    /**
     * Closes the tracked dialog if it is showing and drops the handle, so the next dialog starts
     * from null.
     */
    private void dismissAlertDialog() {
        try {
            if (materialDialog != null) {
                if (materialDialog.isShowing()) {
                    materialDialog.dismiss();
                }
                materialDialog.cancel();
                materialDialog = null;
            }
        } catch (Exception e) {
            Debug.PrintException(e);
        }
    }

    /**
     * Shows a success message whose Ok button runs TaskDone.
     */
    private void ShowDialogDownloandDone() {
        try {
            dismissAlertDialog();
            AlertDialog.Builder builder = new AlertDialog.Builder(Utils.GetDialogContext(getActivity()));
            builder.setTitle("Download");
            builder.setMessage("Download Successfully Done");
            builder.setCancelable(false);
            builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int arg1) {
                    try {
                        if (dialog != null) {
                            dialog.dismiss();
                        }
                        TaskDone();
                    } catch (Exception e) {
                        Debug.PrintException(e);
                    }
                }
            });
            materialDialog = builder.create();
            materialDialog.show();
            materialDialog.getButton(AlertDialog.BUTTON_POSITIVE).
                    setTextColor(getResources().getColor(R.color.colorPrimary));
        } catch (Exception e) {
            Debug.PrintException(e);
        }
    }

    /**
     * Rebuilds the pack path and hands it to setDownloandAfter after a download completes.
     */
    private void TaskDone() {
        rootPath = getCacheDir() + "/"
                + Rootfolder;
        File rootPathDirectory = new File(rootPath);
        fileListsticker.clear();
        setDownloandAfter(rootPathDirectory);
    }

    /********************
     * DOWNLOADING DONE *
     ********************/

    private void setDownloandAfter(File rootPathDirectory) {
        try {
            // The downloaded file is looked for in the pack folder under ZipName; if nothing is
            // there, it is only logged.
            File file = new File(getCacheDir() + "/"
                    + Rootfolder + ZipName);
            if (file.isFile()) {
                file.delete();
                Debug.e(TAG, "@@ file " + file.getAbsolutePath());
            } else {
                Debug.e(TAG, "@@ NOT file " + file.getAbsolutePath());
            }
            // Counts the direct subfolders now present, so the saved value matches what
            // CheckForNextDownloadLink compares with.
            int getSizeRightnow = getDirectorySize(rootPathDirectory);
            Debug.e(TAG, "--==stickerSizeAfterDownload==--" + getSizeRightnow);
            // Stores the count under the key for pack pos. Example: if pos is 1 and nine folders
            // now exist, COUNT[1] becomes 9, and a later check with nine or more folders treats
            // pack 1 as present.
            if (Dirname.equals("emojis")) {
                Utils.setPref(getActivity(), ChangeConstants.Emoji_COUNT[pos], getSizeRightnow);
            } else if (Dirname.equals("women")) {
                Utils.setPref(getActivity(), ChangeConstants.WOMEN_COUNT[pos], getSizeRightnow);
            } else if (Dirname.equals("MEN")) {
                Utils.setPref(getActivity(), ChangeConstants.MEN_COUNT[pos], getSizeRightnow);
            } else if (Dirname.equals("frame")) {
                Utils.setPref(getActivity(), ChangeConstants.FRAME_COUNT[pos], getSizeRightnow);
            } else if (Dirname.equals("background")) {
                Utils.setPref(getActivity(), ChangeConstants.BACKGROUND_COUNT[pos], getSizeRightnow);
            } else if (Dirname.equals("blend")) {
                Utils.setPref(getActivity(), ChangeConstants.BELNDING_COUNT[pos], getSizeRightnow);
            } else if (Dirname.equals("tattoo")) {
                Utils.setPref(getActivity(), ChangeConstants.TATTOO_COUNT[pos], getSizeRightnow);
            } else if (Dirname.equals("shape")) {
                Utils.setPref(getActivity(), ChangeConstants.SHAPE_COUNT[pos], getSizeRightnow);
            } else if (Dirname.equals("Font")) {
                Utils.setPref(getActivity(), ChangeConstants.Font_COUNT[pos], getSizeRightnow);
            } else {
                Utils.setPref(getActivity(), ChangeConstants.Emoji_COUNT[pos], getSizeRightnow);
            }
            // Rescans and redraws everything, ending with a fresh download tile check that moves
            // on to the next pack.
            Init2();
        } catch (Exception e) {
            Debug.PrintException(e);
        }
    }

    /**************************
     * CHECK DOWNLOAD DATA LINK LOGIC *
     **************************/
    private void CheckForNextDownloadLink(int nDownload) {
        // Keys of the saved counts, one per pack, chosen by pack type in the same way as the URL
        // arrays.
        String[] countKeys;
        if (Dirname.equals("emojis")) {
            countKeys = ChangeConstants.Emoji_COUNT;
        } else if (Dirname.equals("women")) {
            countKeys = ChangeConstants.WOMEN_COUNT;
        } else if (Dirname.equals("MEN")) {
            countKeys = ChangeConstants.MEN_COUNT;
        } else if (Dirname.equals("frame")) {
            countKeys = ChangeConstants.FRAME_COUNT;
        } else if (Dirname.equals("background")) {
            countKeys = ChangeConstants.BACKGROUND_COUNT;
        } else if (Dirname.equals("blend")) {
            countKeys = ChangeConstants.BELNDING_COUNT;
        } else if (Dirname.equals("tattoo")) {
            countKeys = ChangeConstants.TATTOO_COUNT;
        } else if (Dirname.equals("shape")) {
            countKeys = ChangeConstants.SHAPE_COUNT;
        } else if (Dirname.equals("Font")) {
            countKeys = ChangeConstants.Font_COUNT;
        } else {
            countKeys = ChangeConstants.Emoji_COUNT;
        }

        // Stops once every key has been checked; the tile keeps the visibility set by the step
        // before.
        if (nDownload < countKeys.length) {
            // A nonzero saved count at or below the current folder count means this pack is
            // present, so the walk moves on. Example: saved counts 5, 9, 0 with nine folders pass
            // indices 0 and 1 and stop at index 2.
            if (DirectorySize >= Utils.getPref(getActivity(), countKeys[nDownload], 0) && Utils.getPref(getActivity(), countKeys[nDownload], 0) != 0) {
                frm_download_more.setVisibility(View.GONE);
                CheckForNextDownloadLink(nDownload + 1);
            } else if (DirectorySize < Utils.getPref(getActivity(), countKeys[nDownload], 0)) {
                // Integer division, so a saved 5 gives a limit of 3. With three or fewer folders
                // the tile is shown for pack 0 and every saved count is reset to 0, so downloads
                // start again from the first pack.
                if (DirectorySize <= Utils.getPref(getActivity(), countKeys[nDownload], 0) / 2 + 1) {
                    frm_download_more.setVisibility(View.VISIBLE);
                    pos = 0;
                    for (int k = 0; k < countKeys.length; k++) {
                        Utils.setPref(getActivity(), countKeys[k], 0);
                    }
                } else {
                    frm_download_more.setVisibility(View.GONE);
                    pos = nDownload;
                    CheckForNextDownloadLink(nDownload + 1);
                }
            } else {
                pos = nDownload;
                frm_download_more.setVisibility(View.VISIBLE);
            }
        }
    }

    /**********************
     * AD MOB info SECTION *
     **********************/
    NativeAd nativeAds;
    FrameLayout fl_adplaceholder;

    /**
     * Chooses between showing a native ad and loading content right away.
     */
    private void LoadNative() {
        // When N_type is 4, no ad is requested and the content loads at once.
        if (ChangeConstants.N_type == 4) {
            FrameLayout fl_ad = findViewById(R.id.ll_ad);
            fl_ad.setVisibility(View.GONE);
            LoadContent();
        } else {
            // The ad request's success or failure callback loads the content.
            refreshAd(1);
        }
    }

    /**
     * Loads one native ad into the placeholder and calls LoadContent from either outcome.
     */
    private void refreshAd(int N_type) {
        fl_adplaceholder = findViewById(R.id.fl_adplaceholder);
        fl_adplaceholder.setVisibility(View.VISIBLE);
        // The ad unit id comes from ChangeConstants.
        AdLoader.Builder builder = new AdLoader.Builder(getActivity(), ChangeConstants.N_admob_id);

        builder.forNativeAd(new NativeAd.OnNativeAdLoadedListener() {
            @Override
            public void onNativeAdLoaded(NativeAd nativeAd) {
                // An ad that arrives after the activity has begun closing or recreating is
                // destroyed at once and not shown.
                if (isDestroyed() || isFinishing() || isChangingConfigurations()) {
                    nativeAd.destroy();
                    return;
                }
                // Frees the earlier ad before keeping the new one, so only one is held in
                // nativeAds for onDestroy to release.
                if (nativeAds != null) {
                    nativeAds.destroy();
                }
                nativeAds = nativeAd;
                // The ad layout is inflated and filled, then replaces whatever the placeholder
                // held.
                NativeAdView adView = (NativeAdView) getLayoutInflater().inflate(R.layout.ad_unified, null);
                populateNativeAdView(nativeAd, adView);
                fl_adplaceholder.removeAllViews();
                fl_adplaceholder.addView(adView);
            }
        });
        // Video ads start muted.
        VideoOptions videoOptions = new VideoOptions.Builder()
                .setStartMuted(true)
                .build();
        NativeAdOptions adOptions = new NativeAdOptions.Builder()
                .setVideoOptions(videoOptions)
                .build();

        builder.withNativeAdOptions(adOptions);
        AdLoader adLoader = builder.withAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                // On failure the ad area is removed from layout and the content loads anyway, so
                // the picker never waits on the ad.
                FrameLayout fl_ad = findViewById(R.id.ll_ad);
                fl_ad.setVisibility(View.GONE);
                LoadContent();
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                // On success the ad stays visible and the content loads under it.
                LoadContent();
            }
        }).build();
        adLoader.loadAd(new AdRequest.Builder().build());
    }

    /**
     * Releases the native ad held in nativeAds, if one was kept; errors are printed and not
     * thrown.
     */
    private void DesTroyGNative() {
        try {
            if (nativeAds != null) {
                nativeAds.destroy();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        // Any exception from releasing is printed, so super.onDestroy below still runs.
        try {
            // The native ad and any open dialog are released before super.onDestroy.
            DesTroyGNative();
            dismissAlertDialog();
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDestroy();
    }
}
