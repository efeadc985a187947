/*
 * Shows shape masks: each entry is a file name under the assets' shape folder, loaded by Glide as
 * a bitmap and set as the mask of the row's MaskableFrameLayout, so the row's content is drawn in
 * that shape. Rows are filled only through addAll, which replaces the private list. Each finished
 * load also calls Utils.progressDialogDismiss.
 */
package maz.lightphotoframe.instanteffects.lightframe.frameonphoto.editor.app.lightingframe.Maze.ADP;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

import java.util.ArrayList;
import java.util.List;

import maz.lightphotoframe.instanteffects.lightframe.frameonphoto.editor.app.lightingframe.Less.MaskableFrameLayout;
import maz.lightphotoframe.instanteffects.lightframe.frameonphoto.editor.app.lightingframe.Less.Utils;
import maz.lightphotoframe.instanteffects.lightframe.frameonphoto.editor.app.lightingframe.R;

public class AdpShape extends RecyclerView.Adapter<AdpShape.MyView> {

    private List<String> list = new ArrayList<>();

    private Context mContext;

    public AdpShape(Context context) {
        this.mContext = context;
    }

    public class MyView extends RecyclerView.ViewHolder {

        public ImageView img;

        public MaskableFrameLayout masklayout;

        public MyView(View view) {
            super(view);
            this.img = (ImageView) view.findViewById(R.id.img);
            this.masklayout = (MaskableFrameLayout) view.findViewById(R.id.masklayout);
        }
    }

    @Override
    public MyView onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new MyView(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_shape, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(final MyView myView, int i) {
        // The shape bitmap is used as the item's mask
        Glide.with(this.mContext).asBitmap().load(Uri.parse("file:///android_asset/shape/") + list.get(i)).into(new CustomTarget<Bitmap>() {

            // Left empty, so when Glide clears this target the last mask stays on the layout.
            @Override
            public void onLoadCleared(Drawable drawable) {
            }

            public void onResourceReady(Bitmap bitmap, Transition<? super Bitmap> transition) {
                // Runs on each successful load, so the first shape to arrive already closes the
                // dialog.
                Utils.progressDialogDismiss();
                // A new drawable wrapping the delivered bitmap is made on each load.
                myView.masklayout.setMask(new BitmapDrawable(bitmap));
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Copies the entries into the private list and redraws every row.
     */
    public void addAll(ArrayList<String> arrayList) {
        list.clear();
        list.addAll(arrayList);
        notifyDataSetChanged();
    }
}
