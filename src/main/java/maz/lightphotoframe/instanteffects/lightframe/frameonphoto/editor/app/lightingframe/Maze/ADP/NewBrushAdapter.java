/*
 * Lists brush images for EditImage, which is passed in as the Context Glide loads with, and
 * forwards taps to an EffectItemClickListener set after construction. Each string in the list is
 * parsed as a Uri and loaded with the launcher icon as placeholder. The list passed in is kept by
 * reference, not copied, so the caller's later changes show only after it notifies the adapter.
 */
package maz.lightphotoframe.instanteffects.lightframe.frameonphoto.editor.app.lightingframe.Maze.ADP;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

import maz.lightphotoframe.instanteffects.lightframe.frameonphoto.editor.app.lightingframe.Less.Debug;
import maz.lightphotoframe.instanteffects.lightframe.frameonphoto.editor.app.lightingframe.Maze.EditImage;
import maz.lightphotoframe.instanteffects.lightframe.frameonphoto.editor.app.lightingframe.R;

public class NewBrushAdapter extends RecyclerView.Adapter<NewBrushAdapter.MyViewHolder> {

    private EffectItemClickListener clickListener;

    /**
     * This empty list is replaced by the constructor's argument.
     */
    private List<String> brush_res = new ArrayList<>();

    private Context mContext;

    public interface EffectItemClickListener {
        void onItemClick(View view, int position);
    }

    public NewBrushAdapter(EditImage editImage, ArrayList<String> brushEraserList) {
        this.mContext = editImage;
        this.brush_res = brushEraserList;
    }

    /**
     * Optional; until it is set, taps are dropped by the null check in onClick.
     */
    public void setClickListener(EffectItemClickListener effectItemClickListener) {
        this.clickListener = effectItemClickListener;
    }

    public class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public ImageView iv_main_gallery;

        public MyViewHolder(View view) {
            super(view);
            this.iv_main_gallery = (ImageView) view.findViewById(R.id.iv_main_gallery);
            // The root is tagged with itself. Root and image share one handler, so a tap on either
            // reports the row, and the view passed on is whichever one was tapped.
            view.setTag(view);
            view.setOnClickListener(this);
            this.iv_main_gallery.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            if (NewBrushAdapter.this.clickListener != null) {
                // getAdapterPosition is read at tap time and can be NO_POSITION (-1) if the row
                // was just removed.
                NewBrushAdapter.this.clickListener.onItemClick(view, getAdapterPosition());
            }
        }
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MyViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.row_item_brush, parent, false));
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        String brush_path = brush_res.get(position);
        System.out.println("brush_path......................" + brush_path);
        // Any exception while starting the load is caught and logged, leaving the cleared image in
        // place.
        try {
            // Clearing both the resource and the bitmap first removes the previous row's brush
            // from a reused holder before Glide starts.
            holder.iv_main_gallery.setImageResource(0);
            holder.iv_main_gallery.setImageBitmap(null);
            Debug.e("Brush ADP", ":::" + this.brush_res.get(position));
            Glide.with(this.mContext).load(Uri.parse(this.brush_res.get(position))).placeholder(R.mipmap.ic_launcher).into(holder.iv_main_gallery);
        } catch (Exception e) {
            Debug.PrintException(e);
        }
    }

    @Override
    public int getItemCount() {
        return this.brush_res.size();
    }
}
