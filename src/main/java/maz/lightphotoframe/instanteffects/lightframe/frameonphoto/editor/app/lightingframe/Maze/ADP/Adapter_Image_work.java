/*
 * Lists images with Glide and gives each row three tappable views, each reporting the row through
 * ImageSelectListener with its own action code: 1 for the image, 2 for share, 4 for delete. The
 * adapter keeps the caller's imageList by reference and never changes it, so any edit, including
 * the one a delete leads to, must be made and notified by the listener's owner. Rows come from
 * R.layout.item_imges_work, whose img, ll_share and ll_delete views are all cast to ImageView.
 */
package maz.lightphotoframe.instanteffects.lightframe.frameonphoto.editor.app.lightingframe.Maze.ADP;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

import maz.lightphotoframe.instanteffects.lightframe.frameonphoto.editor.app.lightingframe.R;

public class Adapter_Image_work extends RecyclerView.Adapter<Adapter_Image_work.ImageViewHolder> {

    Context context;

    public ArrayList<String> imageList;

    ImageSelectListener imageSelectListener;

    public interface ImageSelectListener {
        /**
         * action tells which view was tapped; this adapter sends 1, 2 and 4, never 3.
         */
        void onImageSelectListener(int position, int action);
    }

    public Adapter_Image_work(ArrayList<String> arrayList, Context context, ImageSelectListener imageSelectListener) {
        this.context = context;
        this.imageList = arrayList;
        this.imageSelectListener = imageSelectListener;
    }

    @Override
    public ImageViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new ImageViewHolder(this.context, LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_imges_work, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(final ImageViewHolder imageViewHolder, final int i) {
        // Glide loads straight from the string, which may be a path, a URI or a URL, and ties the
        // request to this context's lifecycle.
        Glide.with(this.context).load(this.imageList.get(i)).into(imageViewHolder.img);
        // The click listeners capture the bind-time index i, so each reports the position the row
        // had when it was last bound; every rebind installs fresh listeners that replace the old
        // ones.
        imageViewHolder.img.setOnClickListener(new View.OnClickListener() {

            public void onClick(View view) {
                if (Adapter_Image_work.this.imageSelectListener != null) {
                    Adapter_Image_work.this.imageSelectListener.onImageSelectListener(i, 1);
                }
            }
        });
        imageViewHolder.ll_share.setOnClickListener(new View.OnClickListener() {

            public void onClick(View view) {
                if (Adapter_Image_work.this.imageSelectListener != null) {
                    Adapter_Image_work.this.imageSelectListener.onImageSelectListener(i, 2);
                }
            }
        });
        imageViewHolder.ll_delete.setOnClickListener(new View.OnClickListener() {

            public void onClick(View view) {
                if (Adapter_Image_work.this.imageSelectListener != null) {
                    // Only reports the delete; removing the entry from imageList and notifying the
                    // adapter is up to the listener.
                    Adapter_Image_work.this.imageSelectListener.onImageSelectListener(i, 4);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return this.imageList.size();
    }

    public static class ImageViewHolder extends RecyclerView.ViewHolder {

        public ImageView img;

        public ImageView ll_share;

        public ImageView ll_delete;

        public ImageViewHolder(Context context, View view) {
            super(view);
            this.img = (ImageView) view.findViewById(R.id.img);
            this.ll_share = (ImageView) view.findViewById(R.id.ll_share);
            this.ll_delete = (ImageView) view.findViewById(R.id.ll_delete);
        }
    }
}
