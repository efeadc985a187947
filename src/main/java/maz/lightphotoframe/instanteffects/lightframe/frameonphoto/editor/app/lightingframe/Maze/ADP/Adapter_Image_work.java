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

/**
 * Lists saved work images, each row carrying open, share and delete buttons that report back
 * through one listener with an action code.
 */
public class Adapter_Image_work extends RecyclerView.Adapter<Adapter_Image_work.VideoViewHolder> {

    Context context;

    public ArrayList<String> videoList;

    VideoSelectListener videoSelectListener;

    public interface VideoSelectListener {
        /**
         * Action codes sent here: 1 for opening the image, 2 for share and 4 for delete.
         */
        void onVideoSelectListener(int position, int action);
    }

    public Adapter_Image_work(ArrayList<String> arrayList, Context context, VideoSelectListener videoSelectListener) {
        this.context = context;
        this.videoList = arrayList;
        this.videoSelectListener = videoSelectListener;
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public VideoViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new VideoViewHolder(this.context, LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_imges_work, viewGroup, false));
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public void onBindViewHolder(final VideoViewHolder videoViewHolder, final int i) {
        // The position passed in is captured by the listeners below, so after an insert or removal
        // without a full rebind a tap can report a stale index.
        Glide.with(this.context).load(this.videoList.get(i)).into(videoViewHolder.img);
        videoViewHolder.img.setOnClickListener(new View.OnClickListener() {

            public void onClick(View view) {
                if (Adapter_Image_work.this.videoSelectListener != null) {
                    Adapter_Image_work.this.videoSelectListener.onVideoSelectListener(i, 1);
                }
            }
        });
        videoViewHolder.ll_share.setOnClickListener(new View.OnClickListener() {

            public void onClick(View view) {
                if (Adapter_Image_work.this.videoSelectListener != null) {
                    Adapter_Image_work.this.videoSelectListener.onVideoSelectListener(i, 2);
                }
            }
        });
        videoViewHolder.ll_delete.setOnClickListener(new View.OnClickListener() {

            public void onClick(View view) {
                if (Adapter_Image_work.this.videoSelectListener != null) {
                    // Only reports the delete; removing the entry from videoList and notifying the
                    // adapter is up to the listener.
                    Adapter_Image_work.this.videoSelectListener.onVideoSelectListener(i, 4);
                }
            }
        });
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public int getItemCount() {
        return this.videoList.size();
    }

    public static class VideoViewHolder extends RecyclerView.ViewHolder {

        public ImageView img;

        public ImageView ll_share;

        public ImageView ll_delete;

        public VideoViewHolder(Context context, View view) {
            super(view);
            this.img = (ImageView) view.findViewById(R.id.img);
            this.ll_share = (ImageView) view.findViewById(R.id.ll_share);
            this.ll_delete = (ImageView) view.findViewById(R.id.ll_delete);
        }
    }
}
