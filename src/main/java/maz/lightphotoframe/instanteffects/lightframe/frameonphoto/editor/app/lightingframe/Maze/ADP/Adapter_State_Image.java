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

/**
 * Lists remote images, with each row offering open, share and download actions.
 */
public class Adapter_State_Image extends RecyclerView.Adapter<Adapter_State_Image.VideoViewHolder> {

    Context context;

    public ArrayList<String> videoList;

    VideoSelectListener videoSelectListener;

    public interface VideoSelectListener {
        /**
         * Action codes sent here: 1 for opening the image, 2 for share and 3 for download.
         */
        void onVideoSelectListener(int position, int action);
    }

    public Adapter_State_Image(ArrayList<String> arrayList, Context context, VideoSelectListener videoSelectListener) {
        this.context = context;
        this.videoList = arrayList;
        this.videoSelectListener = videoSelectListener;
    }

    public static class VideoViewHolder extends RecyclerView.ViewHolder {

        public ImageView img;

        public LinearLayout ll_main;

        public ImageView ll_share;

        public ImageView ll_download;

        public VideoViewHolder(Context context, View view) {
            super(view);
            this.img = (ImageView) view.findViewById(R.id.img);
            this.ll_main = (LinearLayout) view.findViewById(R.id.ll_main);
            this.ll_share = (ImageView) view.findViewById(R.id.ll_share);
            this.ll_download = (ImageView) view.findViewById(R.id.ll_download);
        }
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public VideoViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new VideoViewHolder(this.context, LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_imges, viewGroup, false));
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public void onBindViewHolder(final VideoViewHolder videoViewHolder, int i) {
        // "_o" in the url is swapped for "_t" to load the smaller variant
        Glide.with(this.context).load(this.videoList.get(videoViewHolder.getAdapterPosition()).replace("_o", "_t")).centerCrop().placeholder(R.mipmap.ic_launcher).into(videoViewHolder.img);
        videoViewHolder.img.setOnClickListener(new View.OnClickListener() {

            public void onClick(View view) {
                if (Adapter_State_Image.this.videoSelectListener != null) {
                    // The position is read when the click fires, so it follows item moves; it can
                    // be NO_POSITION (-1) while the item is being removed.
                    Adapter_State_Image.this.videoSelectListener.onVideoSelectListener(videoViewHolder.getAdapterPosition(), 1);
                }
            }
        });
        videoViewHolder.ll_share.setOnClickListener(new View.OnClickListener() {

            public void onClick(View view) {
                if (Adapter_State_Image.this.videoSelectListener != null) {
                    Adapter_State_Image.this.videoSelectListener.onVideoSelectListener(videoViewHolder.getAdapterPosition(), 2);
                }
            }
        });
        videoViewHolder.ll_download.setOnClickListener(new View.OnClickListener() {

            public void onClick(View view) {
                if (Adapter_State_Image.this.videoSelectListener != null) {
                    Adapter_State_Image.this.videoSelectListener.onVideoSelectListener(videoViewHolder.getAdapterPosition(), 3);
                }
            }
        });
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public int getItemCount() {
        return this.videoList.size();
    }
}
