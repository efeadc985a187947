package maz.lightphotoframe.instanteffects.lightframe.frameonphoto.editor.app.lightingframe.Less.MBrushs;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;

/**
 * A transparent layer that paints with the chosen brush: each stroke stamps the brush image along the
 * finger path. While ontouchoverlayWhenBrushView is true it takes no touches, so they reach the photo
 * below.
 */
public class OverlayBrushView extends View {

    /**
     * Starts true, so the view ignores touches until this is set to false.
     */
    public boolean ontouchoverlayWhenBrushView = true;

    private static class Stroke {
        final Bitmap brush;
        final ArrayList<PointF> points = new ArrayList<>();

        Stroke(Bitmap brush) {
            this.brush = brush;
        }
    }

    private final ArrayList<Stroke> strokes = new ArrayList<>();
    private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private final int brushSize;
    private Bitmap brush;

    public OverlayBrushView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The stamp size is 40 dp in pixels, e.g. 120 px at density 3.
        brushSize = (int) (40 * getResources().getDisplayMetrics().density);
    }

    /**
     * Makes the brush image, scaled to the stamp size, the brush of the next strokes.
     */
    public void setBrushResFoundMap(Bitmap brush) {
        // Only the scaled copy is kept. Each Stroke holds the brush current at its ACTION_DOWN, so
        // changing the brush leaves earlier strokes as they were.
        this.brush = Bitmap.createScaledBitmap(brush, brushSize, brushSize, true);
    }

    /**
     * Removes the last stroke.
     */
    public void RedoBrush() {
        // Does nothing when there are no strokes.
        if (!strokes.isEmpty()) {
            strokes.remove(strokes.size() - 1);
            invalidate();
        }
    }

    public void ClearAllBrushes() {
        strokes.clear();
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (ontouchoverlayWhenBrushView) {
            // Returning false passes the touch on to the views below.
            return false;
        }
        float x = event.getX(), y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                Stroke stroke = new Stroke(brush);
                stroke.points.add(new PointF(x, y));
                strokes.add(stroke);
                break;
            case MotionEvent.ACTION_MOVE:
                // Stamps are laid every half brush along the path from the last stamp.
                ArrayList<PointF> points = strokes.get(strokes.size() - 1).points;
                PointF last = points.get(points.size() - 1);
                // At 120 px stamps the spacing is 60. A 150 px move adds stamps at 60 and 120, and
                // the remaining 30 px count from that new last stamp on the next move.
                float spacing = brushSize / 2f;
                float distance = (float) Math.hypot(x - last.x, y - last.y);
                // Moves shorter than the spacing add nothing, so the loop never divides by a zero
                // distance.
                int steps = (int) (distance / spacing);
                for (int i = 1; i <= steps; i++) {
                    points.add(new PointF(last.x + (x - last.x) * i * spacing / distance,
                            last.y + (y - last.y) * i * spacing / distance));
                }
                break;
        }
        invalidate();
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        for (Stroke stroke : strokes) {
            for (PointF p : stroke.points) {
                // Each stamp is centred on its point.
                canvas.drawBitmap(stroke.brush, p.x - brushSize / 2f, p.y - brushSize / 2f, paint);
            }
        }
    }
}
