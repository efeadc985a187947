/*
 * Shows a saved image, whose path string comes in the "image_uri" extra, by loading it with Glide
 * into the main view. The header's left control shows a home icon and closes the screen. The right
 * control shows a share icon and passes the same path to ChangeConstants.ShareImage. onCreate
 * calls loadAd before Init reads the extra and wires the views, and each tap raises the shared ad
 * counter.
 */
package maz.lightphotoframe.instanteffects.lightframe.frameonphoto.editor.app.lightingframe.Maze;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import maz.lightphotoframe.instanteffects.lightframe.frameonphoto.editor.app.lightingframe.Less.ChangeConstants;
import maz.lightphotoframe.instanteffects.lightframe.frameonphoto.editor.app.lightingframe.R;

public class SavePhoto extends Localbase implements View.OnClickListener {
    ImageView img_main, img_right, img_back;
    String image_path;
    LinearLayout ll_back, ll_next;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.save_photo);
        updateActivity(this);

        loadAd(this);
        Init();
    }

    private void Init() {
        // The path is read only when the intent has extras that contain "image_uri"; otherwise the
        // activity is finished.
        if (getIntent() != null && getIntent().getExtras() != null && getIntent().getExtras().containsKey("image_uri")) {
            image_path = getIntent().getExtras().getString("image_uri");
        } else {
            finish();
        }

        TextView header_name = findViewById(R.id.header_name);
        header_name.setText("Saved Photo");

        ll_back = findViewById(R.id.ll_back);
        ll_back.setOnClickListener(this);

        ll_next = findViewById(R.id.ll_next);
        ll_next.setOnClickListener(this);

        img_back = findViewById(R.id.img_back);
        // This screen swaps the header's left and right icons to home and share, and tints both
        // red_one.
        img_back.setImageDrawable(getResources().getDrawable(R.drawable.ic_home));
        img_back.setColorFilter(getResources().getColor(R.color.red_one));
        img_right = findViewById(R.id.img_right);
        img_right.setImageDrawable(getResources().getDrawable(R.drawable.ic_share));
        img_right.setColorFilter(getResources().getColor(R.color.red_one));

        img_main = findViewById(R.id.img_main);
        // Glide takes the path string as its source and uses the application context rather than
        // the activity.
        Glide.with(getApplicationContext())
                .load(image_path)
                .into(img_main);
    }

    @Override
    public void onClick(View v) {
        ChangeConstants.adcount++;
        switch (v.getId()) {
            case R.id.ll_back:
                finish();
                break;
            case R.id.ll_next:
                ChangeConstants.ShareImage(getActivity(), image_path);
                break;
        }
    }
}
