/*
 * Draws a rounded gradient bar with a circular thumb, and turns a position from 0 to 100 into a
 * colour by blending the two neighbouring entries of COLORS. Touches and setColorBarPosition both
 * go through the same clamp, repaint and listener call. onDraw recolours the thumb from getColor,
 * so the thumb always shows the reported colour. onSizeChanged has to run before drawing or
 * touching, because it lays out barRect and builds the gradient shader.
 */
package maz.lightphotoframe.instanteffects.lightframe.frameonphoto.editor.app.lightingframe.Less.colorSeekBar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A horizontal colour bar with a thumb. Positions run 0..100 over the colours cool blue, white
 * (position 50) and warm orange; dragging or setColorBarPosition picks the colour under the thumb
 * and reports it to the listener.
 */
public class ColorSeekBar extends View {

    public interface OnColorChangeListener {
        void onColorChangeListener(int colorBarPosition, int alphaBarPosition, int color);
    }

    private static final int MAX_POSITION = 100;
    private static final int[] COLORS = new int[]{0xFF6FA8FF, 0xFFFFFFFF, 0xFFFFA040};

    /**
     * Starts at 50, which maps exactly onto the middle entry of COLORS.
     */
    private int colorBarPosition = MAX_POSITION / 2;
    private OnColorChangeListener onColorChangeListener;
    private final Paint barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint thumbPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF barRect = new RectF();
    private final float density;

    public ColorSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = getResources().getDisplayMetrics().density;
        thumbPaint.setStrokeWidth(2 * density);
    }

    public void setOnColorChangeListener(OnColorChangeListener onColorChangeListener) {
        this.onColorChangeListener = onColorChangeListener;
    }

    /**
     * Moves the thumb to the position (0..100) and reports the colour found there.
     */
    public void setColorBarPosition(int position) {
        // Out-of-range input is clamped, so a touch left of the bar gives 0 and a touch right of
        // it gives 100.
        colorBarPosition = Math.max(0, Math.min(MAX_POSITION, position));
        invalidate();
        if (onColorChangeListener != null) {
            // There is no alpha bar, so its position is always reported as 0.
            onColorChangeListener.onColorChangeListener(colorBarPosition, 0, getColor());
        }
    }

    /**
     * The colour at the thumb, interpolated between the two neighbouring bar colours.
     */
    public int getColor() {
        // Maps the position onto the colour index scale; with three colours, position 75 gives f =
        // 1.5, so t = 0.5 lands halfway between COLORS[1] and COLORS[2].
        float f = colorBarPosition / (float) MAX_POSITION * (COLORS.length - 1);
        // Capping at length - 2 keeps i + 1 in range at position 100, where f = 2.0 gives i = 1
        // and t = 1.0, which is exactly the last colour.
        int i = Math.min((int) f, COLORS.length - 2);
        float t = f - i;
        int c0 = COLORS[i], c1 = COLORS[i + 1];
        return Color.rgb(
                Math.round(Color.red(c0) + (Color.red(c1) - Color.red(c0)) * t),
                Math.round(Color.green(c0) + (Color.green(c1) - Color.green(c0)) * t),
                Math.round(Color.blue(c0) + (Color.blue(c1) - Color.blue(c0)) * t));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The height asks for 32dp unless the parent's spec fixes it, and the width takes whatever
        // the parent offers.
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize((int) (32 * density), heightMeasureSpec));
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The bar is inset by the thumb radius at each end so the thumb circle stays inside the
        // view at 0 and 100; for example, h = 96 at density 3 gives radius 45 and a bar 32px tall,
        // from y 32 to y 64.
        float thumbRadius = h / 2f - density;
        float barHalf = h / 6f;
        barRect.set(thumbRadius, h / 2f - barHalf, w - thumbRadius, h / 2f + barHalf);
        // The gradient spans exactly barRect with the colours evenly spaced, which matches the
        // even split that getColor assumes.
        barPaint.setShader(new LinearGradient(barRect.left, 0, barRect.right, 0, COLORS, null, Shader.TileMode.CLAMP));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawRoundRect(barRect, barRect.height() / 2, barRect.height() / 2, barPaint);
        // The thumb x uses the same linear map as onTouchEvent, so the thumb lands under the
        // finger.
        float cx = barRect.left + barRect.width() * colorBarPosition / MAX_POSITION;
        float radius = getHeight() / 2f - density;
        thumbPaint.setStyle(Paint.Style.FILL);
        thumbPaint.setColor(getColor());
        canvas.drawCircle(cx, getHeight() / 2f, radius, thumbPaint);
        thumbPaint.setStyle(Paint.Style.STROKE);
        thumbPaint.setColor(Color.GRAY);
        canvas.drawCircle(cx, getHeight() / 2f, radius, thumbPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            // Keeps a scrolling parent from taking the drag.
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        // Every event, including move and up, sets and reports a position from the finger's x
        // measured from the bar's left edge.
        setColorBarPosition(Math.round((event.getX() - barRect.left) / barRect.width() * MAX_POSITION));
        return true;
    }
}
