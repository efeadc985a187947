/*
 * Shows filter previews from the photofilters library: each ThumbnailItem supplies a filterName
 * for the label and an already-built bitmap for the image, so binding does no loading or filtering
 * of its own. The list starts empty and is replaced wholesale by addAll.
 */
package maz.lightphotoframe.instanteffects.lightframe.frameonphoto.editor.app.lightingframe.Maze.ADP;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zomato.photofilters.utils.ThumbnailItem;

import java.util.ArrayList;
import java.util.List;

import maz.lightphotoframe.instanteffects.lightframe.frameonphoto.editor.app.lightingframe.R;

public class AdpInsta extends RecyclerView.Adapter<AdpInsta.MyView> {

    private List<ThumbnailItem> list = new ArrayList<>();

    private Context mContext;

    public AdpInsta(Context context) {
        this.mContext = context;
    }

    public class MyView extends RecyclerView.ViewHolder {

        public ImageView img;

        public TextView f_name;

        public MyView(View view) {
            super(view);
            this.img = (ImageView) view.findViewById(R.id.img);
            this.f_name = (TextView) view.findViewById(R.id.f_name);
        }
    }

    @Override
    public MyView onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new MyView(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.photo_item, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(MyView myView, int i) {
        myView.f_name.setText(list.get(i).filterName);
        // The bitmap is set directly, so it has to be rendered before addAll is called.
        myView.img.setImageBitmap(list.get(i).image);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * The parameter shadows the field, hence this.list; the elements are copied, so the caller may
     * reuse its list afterwards, and notifyDataSetChanged redraws every row.
     */
    public void addAll(List<ThumbnailItem> list) {
        this.list.clear();
        this.list.addAll(list);
        notifyDataSetChanged();
    }
}
