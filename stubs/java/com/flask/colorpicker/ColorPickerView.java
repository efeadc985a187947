// Stand-in for flask ColorPicker: a grid of colour swatches (the initial colour, `density` hues and some greys); a tap selects one.
package com.flask.colorpicker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows a grid of colour swatches where the library draws a colour wheel, so a tap picks the
 * swatch at that list index.
 */
public class ColorPickerView extends View {

    /**
     * Only FLOWER is offered, and nothing reads it; the library also has CIRCLE.
     */
    public enum WHEEL_TYPE {
        FLOWER
    }

    private static final int COLUMNS = 6;
    private static final int[] GREYS = {Color.WHITE, Color.LTGRAY, Color.DKGRAY, Color.BLACK};

    private final List<Integer> colors = new ArrayList<>();
    private int selectedColor;
    private OnColorSelectedListener listener;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public ColorPickerView(Context context) {
        super(context);
    }

    public ColorPickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    // Builds the swatches: the initial colour first, then `density` evenly spaced hues, then greys.
    public void setColors(int initialColor, int density) {
        colors.clear();
        colors.add(initialColor);
        for (int i = 0; i < density; i++) {
            int c = Color.HSVToColor(new float[]{360f * i / density, 1f, 1f});
            if (!colors.contains(c)) {
                colors.add(c);
            }
        }
        for (int c : GREYS) {
            if (!colors.contains(c)) {
                colors.add(c);
            }
        }
        selectedColor = initialColor;
        requestLayout();
        invalidate();
    }

    public void setOnColorSelectedListener(OnColorSelectedListener listener) {
        this.listener = listener;
    }

    public int getSelectedColor() {
        return selectedColor;
    }

    // Selects a colour and notifies the listener, as a tap on its swatch does.
    public void setSelectedColor(int color) {
        selectedColor = color;
        invalidate();
        if (listener != null) {
            listener.onColorSelected(color);
        }
    }

    private int rows() {
        return (colors.size() + COLUMNS - 1) / COLUMNS;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        if (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED) {
            width = (int) (COLUMNS * 48 * getResources().getDisplayMetrics().density);
        }
        setMeasuredDimension(width, width / COLUMNS * rows());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cell = (float) getWidth() / COLUMNS;
        float inset = cell * 0.12f;
        for (int i = 0; i < colors.size(); i++) {
            float left = (i % COLUMNS) * cell;
            float top = (i / COLUMNS) * cell;
            if (colors.get(i) == selectedColor) {
                paint.setColor(Color.GRAY);
                canvas.drawRect(left + inset / 3, top + inset / 3, left + cell - inset / 3, top + cell - inset / 3, paint);
            }
            paint.setColor(colors.get(i));
            canvas.drawRect(left + inset, top + inset, left + cell - inset, top + cell - inset, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_UP) {
            float cell = (float) getWidth() / COLUMNS;
            int i = (int) (event.getY() / cell) * COLUMNS + (int) (event.getX() / cell);
            if (event.getX() >= 0 && event.getX() < getWidth() && i >= 0 && i < colors.size()) {
                setSelectedColor(colors.get(i));
            }
        }
        return true;
    }
}
