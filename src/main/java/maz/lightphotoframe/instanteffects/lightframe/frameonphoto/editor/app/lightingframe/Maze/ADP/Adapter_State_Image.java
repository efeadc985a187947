/*
 * Shows a list of image URLs as center-cropped thumbnails and reports taps on the image, share
 * button and download button to ImageSelectListener with actions 1, 2 and 3. Each bind reads the
 * entry for the holder's current adapter position, loads a text-substituted form of it, and shows
 * the launcher icon until Glide delivers. imageList is held by reference and never modified, so
 * the listener can look up the unaltered entry by the reported position; whoever changes the list
 * must notify the adapter.
 */
package maz.lightphotoframe.instanteffects.lightframe.frameonphoto.editor.app.lightingframe.Maze.ADP;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

import maz.lightphotoframe.instanteffects.lightframe.frameonphoto.editor.app.lightingframe.R;

public class Adapter_State_Image extends RecyclerView.Adapter<Adapter_State_Image.ImageViewHolder> {

    Context context;

    public ArrayList<String> imageList;

    ImageSelectListener imageSelectListener;

    /**
     * Action codes sent by this adapter: 1 image, 2 share, 3 download.
     */
    public interface ImageSelectListener {
        void onImageSelectListener(int position, int action);
    }

    public Adapter_State_Image(ArrayList<String> arrayList, Context context, ImageSelectListener imageSelectListener) {
        this.context = context;
        this.imageList = arrayList;
        this.imageSelectListener = imageSelectListener;
    }

    public static class ImageViewHolder extends RecyclerView.ViewHolder {

        public ImageView img;

        public LinearLayout ll_main;

        public ImageView ll_share;

        public ImageView ll_download;

        public ImageViewHolder(Context context, View view) {
            super(view);
            this.img = (ImageView) view.findViewById(R.id.img);
            this.ll_main = (LinearLayout) view.findViewById(R.id.ll_main);
            this.ll_share = (ImageView) view.findViewById(R.id.ll_share);
            this.ll_download = (ImageView) view.findViewById(R.id.ll_download);
        }
    }

    @Override
    public ImageViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new ImageViewHolder(this.context, LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_imges, viewGroup, false));
    }

    /**
     * String.replace swaps every "_o", not only one at the end: "p_o_x_o.jpg" becomes
     * "p_t_x_t.jpg", and an entry without "_o" is loaded unchanged. centerCrop fills the view and
     * cuts off whatever overflows.
     */
    @Override
    public void onBindViewHolder(final ImageViewHolder imageViewHolder, int i) {
        // "_o" in the url is swapped for "_t" to load the smaller variant
        Glide.with(this.context).load(this.imageList.get(imageViewHolder.getAdapterPosition()).replace("_o", "_t")).centerCrop().placeholder(R.mipmap.ic_launcher).into(imageViewHolder.img);
        // Each listener calls getAdapterPosition when tapped, so it tracks moves and gives
        // NO_POSITION (-1) once the row is gone.
        imageViewHolder.img.setOnClickListener(new View.OnClickListener() {

            public void onClick(View view) {
                if (Adapter_State_Image.this.imageSelectListener != null) {
                    Adapter_State_Image.this.imageSelectListener.onImageSelectListener(imageViewHolder.getAdapterPosition(), 1);
                }
            }
        });
        imageViewHolder.ll_share.setOnClickListener(new View.OnClickListener() {

            public void onClick(View view) {
                if (Adapter_State_Image.this.imageSelectListener != null) {
                    Adapter_State_Image.this.imageSelectListener.onImageSelectListener(imageViewHolder.getAdapterPosition(), 2);
                }
            }
        });
        imageViewHolder.ll_download.setOnClickListener(new View.OnClickListener() {

            public void onClick(View view) {
                if (Adapter_State_Image.this.imageSelectListener != null) {
                    Adapter_State_Image.this.imageSelectListener.onImageSelectListener(imageViewHolder.getAdapterPosition(), 3);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return this.imageList.size();
    }
}
