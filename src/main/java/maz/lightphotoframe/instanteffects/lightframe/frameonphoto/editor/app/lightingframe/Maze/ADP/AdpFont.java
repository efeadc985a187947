/*
 * Previews fonts from the app's assets: each row draws the sample "Abcd" twice in that row's
 * typeface, and the second copy is shown only while the row's FontModel is selected. Data arrives
 * only through addAll, which replaces the adapter's private list and redraws every row.
 */
package maz.lightphotoframe.instanteffects.lightframe.frameonphoto.editor.app.lightingframe.Maze.ADP;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import maz.lightphotoframe.instanteffects.lightframe.frameonphoto.editor.app.lightingframe.Less.Debug;
import maz.lightphotoframe.instanteffects.lightframe.frameonphoto.editor.app.lightingframe.R;

public class AdpFont extends RecyclerView.Adapter<AdpFont.MyView> {

    private ArrayList<FontModel> list = new ArrayList<>();

    private Context mContext;

    public AdpFont(Context context) {
        this.mContext = context;
    }

    public class MyView extends RecyclerView.ViewHolder {

        public TextView txt_font_style;
        public TextView iv_selected;

        public MyView(View view) {
            super(view);
            this.txt_font_style = (TextView) view.findViewById(R.id.txt_font_style);
            this.iv_selected = (TextView) view.findViewById(R.id.iv_selected);
        }
    }

    @Override
    public MyView onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new MyView(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.row_item_text, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(MyView myView, int i) {
        // Any failure, such as an asset path that does not exist, goes to Debug.PrintException so
        // one bad font does not stop binding; the sample text set before the throw stays.
        try {
            myView.txt_font_style.setText("Abcd");
            myView.iv_selected.setText("Abcd");
            // A new Typeface is created from the asset for each view on every bind; font is a path
            // relative to the assets folder.
            myView.txt_font_style.setTypeface(Typeface.createFromAsset(this.mContext.getAssets(), list.get(i).font));
            myView.iv_selected.setTypeface(Typeface.createFromAsset(this.mContext.getAssets(), list.get(i).font));
            // The selected copy is hidden explicitly in the else branch because holders are reused
            // across rows.
            if (list.get(i).isSelected) {
                myView.iv_selected.setVisibility(View.VISIBLE);
            } else {
                myView.iv_selected.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            Debug.PrintException(e);
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Copies the elements into the private list, so later adds or removals on the caller's list
     * have no effect; the FontModel objects themselves are shared, so a changed isSelected shows
     * once the rows are bound again, e.g. after another addAll.
     */
    public void addAll(ArrayList<FontModel> arrayList) {
        list.clear();
        list.addAll(arrayList);
        notifyDataSetChanged();
    }
}
