/*
 * Shows a list of sticker entries given as strings, drawing font files as sample text and anything
 * else as a Glide-loaded image, and reports taps back through StickerSelectListener. The adapter
 * keeps the caller's stickerList by reference and does not copy it, so whoever changes that list
 * must also call one of the notify methods. Binding reads the item by getAdapterPosition, and a
 * tap on the image calls the listener with that position and action 1.
 */
package maz.lightphotoframe.instanteffects.lightframe.frameonphoto.editor.app.lightingframe.Maze.ADP;

import android.content.Context;
import android.graphics.Typeface;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

import maz.lightphotoframe.instanteffects.lightframe.frameonphoto.editor.app.lightingframe.R;

public class Adapter_Emoji extends RecyclerView.Adapter<Adapter_Emoji.StickerViewHolder> {

    Context context;

    /**
     * Public and shared with the caller; getItemCount reads its size on every call, so it must not
     * be null.
     */
    public ArrayList<String> stickerList;

    StickerSelectListener stickerSelectListener;

    public interface StickerSelectListener {
        /**
         * action is a code chosen by the adapter; this adapter only ever sends 1.
         */
        void onStickerSelectListener(int position, int action);
    }

    public Adapter_Emoji(ArrayList<String> arrayList, Context context, StickerSelectListener stickerSelectListener) {
        this.context = context;
        this.stickerList = arrayList;
        this.stickerSelectListener = stickerSelectListener;
    }

    public static class StickerViewHolder extends RecyclerView.ViewHolder {

        public ImageView img;

        public CardView cardview;

        public TextView txt_text;

        /**
         * The views are looked up once here so binding does not search the tree again.
         */
        public StickerViewHolder(Context context, View view) {
            super(view);
            this.img = (ImageView) view.findViewById(R.id.img);
            this.cardview = (CardView) view.findViewById(R.id.cardview);
            this.txt_text = (TextView) view.findViewById(R.id.txt_text);
        }
    }

    @Override
    public StickerViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new StickerViewHolder(this.context, LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.frames_item, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(final StickerViewHolder stickerViewHolder, int i) {
        // Font files are previewed as text, everything else as an image
        if (this.stickerList.get(stickerViewHolder.getAdapterPosition()).endsWith(".ttf")) {
            String fontPath = this.stickerList.get(stickerViewHolder.getAdapterPosition()).replace("file://", "");
            stickerViewHolder.cardview.setVisibility(View.GONE);
            stickerViewHolder.txt_text.setVisibility(View.VISIBLE);
            // A missing or unreadable font throws here; it is only logged, and the text view keeps
            // whatever typeface it already had.
            try {
                stickerViewHolder.txt_text.setTypeface(Typeface.createFromFile(fontPath));
            } catch (Exception e) {
                Log.e("@@@", "" + e.getMessage());
                e.printStackTrace();
            }
        } else {
            // Both visibilities are set in each branch because holders are reused between font
            // items and image items.
            stickerViewHolder.cardview.setVisibility(View.VISIBLE);
            stickerViewHolder.txt_text.setVisibility(View.GONE);
            Glide.with(this.context).load(this.stickerList.get(stickerViewHolder.getAdapterPosition())).centerInside().into(stickerViewHolder.img);
        }
        stickerViewHolder.img.setOnClickListener(new View.OnClickListener() {

            public void onClick(View view) {
                // The position is read when the tap happens, not captured at bind time, so it
                // follows moves; it can be RecyclerView.NO_POSITION (-1) if the item has been
                // removed.
                if (Adapter_Emoji.this.stickerSelectListener != null) {
                    Adapter_Emoji.this.stickerSelectListener.onStickerSelectListener(stickerViewHolder.getAdapterPosition(), 1);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return this.stickerList.size();
    }
}
