/*
 * A View that owns one TrianglifyDrawable, keeps its bounds equal to the view's size and draws it
 * as the view's content.
 */
package maz.lightphotoframe.instanteffects.lightframe.frameonphoto.editor.app.lightingframe.Less.Tragnify.trianglify;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

/**
 * Shows a TrianglifyDrawable over the whole view. Changes made through getDrawable() redraw the view.
 */
public class TrianglifyView extends View {

    private final TrianglifyDrawable drawable = new TrianglifyDrawable();

    public TrianglifyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Registering as callback lets the drawable's invalidateSelf calls reach this view;
        // verifyDrawable must accept it too, or the view ignores them.
        drawable.setCallback(this);
    }

    public TrianglifyDrawable getDrawable() {
        return drawable;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Setting the bounds fires the drawable's onBoundsChange, which rebuilds the mesh for the
        // new size.
        drawable.setBounds(0, 0, w, h);
    }

    @Override
    protected boolean verifyDrawable(Drawable who) {
        return who == drawable || super.verifyDrawable(who);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        drawable.draw(canvas);
    }
}
