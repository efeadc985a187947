/*
 * Draws one bitmap through a Matrix and edits that matrix from touches. One finger on the sticker
 * drags it, a finger on the bottom-right handle scales and rotates it about its centre, and a
 * second finger added during a drag pinches it. The matrix is first set on the first draw after
 * setBitmap, once the view size is known. The corner, centre and hit tests all map through the
 * same matrix, so they follow every change. The mode field carries a gesture from the press
 * through the moves until a finger lifts.
 */
package maz.lightphotoframe.instanteffects.lightframe.frameonphoto.editor.app.lightingframe.Less.stickerview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.widget.ImageView;

/**
 * One sticker bitmap drawn under a matrix. In edit mode it shows a border, a delete corner (top
 * left) and a scale/rotate handle (bottom right). Touches that miss the sticker are not taken, so
 * the views below receive them.
 */
public class StickerView extends ImageView {

    public interface OperationListener {
        void onDeleteClick();

        void onEdit(StickerView stickerView);
    }

    /**
     * Gesture states: NONE until a press hits the sticker, DRAG for one finger on it, HANDLE for
     * the bottom-right handle, and PINCH once a second finger joins a drag.
     */
    private static final int NONE = 0, DRAG = 1, HANDLE = 2, PINCH = 3;

    private Bitmap mBitmap;
    private final Matrix matrix = new Matrix();
    /**
     * Stays false until onDraw has fitted and centred the bitmap; setBitmap clears it so that a
     * new bitmap is fitted again.
     */
    private boolean placed = false;
    private boolean isInEdit = false;
    private OperationListener operationListener;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * 12dp, used both as the drawn radius of the two corner discs and as their touch radius.
     */
    private final float handleRadius;
    private int mode = NONE;
    // The last touch point (DRAG, HANDLE) or the last two pointers (PINCH).
    private float lastX, lastY, lastX2, lastY2;

    public StickerView(Context context) {
        super(context);
        float density = getResources().getDisplayMetrics().density;
        handleRadius = 12 * density;
        borderPaint.setStrokeWidth(2 * density);
    }

    public void setBitmap(Bitmap bitmap) {
        mBitmap = bitmap;
        placed = false;
        invalidate();
    }

    public void setOperationListener(OperationListener operationListener) {
        this.operationListener = operationListener;
    }

    public void setInEdit(boolean isInEdit) {
        this.isInEdit = isInEdit;
        invalidate();
    }

    @Override
    public void setColorFilter(ColorFilter cf) {
        super.setColorFilter(cf);
        // The bitmap is drawn with our own paint, so the filter must be on it too.
        paint.setColorFilter(cf);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mBitmap == null) {
            return;
        }
        if (!placed) {
            // First draw: centred, the longer side half the smaller side of the view.
            float scale = Math.min(getWidth(), getHeight()) / 2f / Math.max(mBitmap.getWidth(), mBitmap.getHeight());
            matrix.setScale(scale, scale);
            matrix.postTranslate((getWidth() - mBitmap.getWidth() * scale) / 2, (getHeight() - mBitmap.getHeight() * scale) / 2);
            placed = true;
        }
        canvas.drawBitmap(mBitmap, matrix, paint);
        if (isInEdit) {
            float[] c = corners();
            borderPaint.setStyle(Paint.Style.STROKE);
            borderPaint.setColor(Color.WHITE);
            for (int i = 0; i < 8; i += 2) {
                // Joins each corner to the next one; the modulo wraps the last corner back to the
                // first, which closes the outline.
                canvas.drawLine(c[i], c[i + 1], c[(i + 2) % 8], c[(i + 3) % 8], borderPaint);
            }
            // Delete corner: a red disc with a white X.
            borderPaint.setStyle(Paint.Style.FILL);
            borderPaint.setColor(Color.RED);
            canvas.drawCircle(c[0], c[1], handleRadius, borderPaint);
            borderPaint.setColor(Color.WHITE);
            float d = handleRadius / 2;
            canvas.drawLine(c[0] - d, c[1] - d, c[0] + d, c[1] + d, borderPaint);
            canvas.drawLine(c[0] - d, c[1] + d, c[0] + d, c[1] - d, borderPaint);
            // Scale/rotate handle: a blue disc with a white ring.
            borderPaint.setColor(Color.BLUE);
            canvas.drawCircle(c[4], c[5], handleRadius, borderPaint);
            borderPaint.setStyle(Paint.Style.STROKE);
            borderPaint.setColor(Color.WHITE);
            canvas.drawCircle(c[4], c[5], handleRadius / 2, borderPaint);
        }
    }

    /**
     * The bitmap corners on screen: top-left, top-right, bottom-right, bottom-left.
     */
    private float[] corners() {
        float w = mBitmap.getWidth(), h = mBitmap.getHeight();
        float[] c = new float[]{0, 0, w, 0, w, h, 0, h};
        // Mapping through the matrix makes the corners follow any drag, scale and rotation.
        matrix.mapPoints(c);
        return c;
    }

    private float[] center() {
        float[] p = new float[]{mBitmap.getWidth() / 2f, mBitmap.getHeight() / 2f};
        matrix.mapPoints(p);
        return p;
    }

    private boolean isInBitmap(float x, float y) {
        Matrix inverse = new Matrix();
        // Hit testing runs in bitmap space: the touch is mapped back through the inverse matrix,
        // so a rotated or scaled sticker is tested against its true shape rather than a box on
        // screen.
        matrix.invert(inverse);
        float[] p = new float[]{x, y};
        inverse.mapPoints(p);
        return p[0] >= 0 && p[1] >= 0 && p[0] <= mBitmap.getWidth() && p[1] <= mBitmap.getHeight();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mBitmap == null) {
            return false;
        }
        float x = event.getX(), y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                float[] c = corners();
                // The delete corner is checked first, so a press there deletes even though the
                // point also lies on the bitmap.
                if (isInEdit && Math.hypot(x - c[0], y - c[1]) <= handleRadius) {
                    operationListener.onDeleteClick();
                    return true;
                }
                // A press on the handle does not call onEdit; only a press on the sticker body
                // does.
                if (isInEdit && Math.hypot(x - c[4], y - c[5]) <= handleRadius) {
                    mode = HANDLE;
                } else if (isInBitmap(x, y)) {
                    operationListener.onEdit(this);
                    mode = DRAG;
                } else {
                    // Returning false for a miss means this view gets no further events of that
                    // gesture, so the press passes to the views below.
                    return false;
                }
                lastX = x;
                lastY = y;
                return true;
            case MotionEvent.ACTION_POINTER_DOWN:
                // Only a drag in progress with exactly two pointers becomes a pinch, and both
                // pointer positions are stored as the starting vector.
                if (mode == DRAG && event.getPointerCount() == 2) {
                    mode = PINCH;
                    lastX = event.getX(0);
                    lastY = event.getY(0);
                    lastX2 = event.getX(1);
                    lastY2 = event.getY(1);
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                if (mode == DRAG) {
                    matrix.postTranslate(x - lastX, y - lastY);
                    lastX = x;
                    lastY = y;
                } else if (mode == HANDLE) {
                    float[] m = center();
                    // Compares the centre-to-finger vector before and after the move; for example,
                    // centre (500, 500), last (600, 500) and now (500, 700) give scale 2 and a 90
                    // degree turn.
                    scaleAndRotate(lastX - m[0], lastY - m[1], x - m[0], y - m[1]);
                    lastX = x;
                    lastY = y;
                } else if (mode == PINCH) {
                    float x2 = event.getX(1), y2 = event.getY(1);
                    // x and y belong to pointer 0, so these are the vectors from pointer 0 to
                    // pointer 1 before and after the move.
                    scaleAndRotate(lastX2 - lastX, lastY2 - lastY, x2 - x, y2 - y);
                    lastX = x;
                    lastY = y;
                    lastX2 = x2;
                    lastY2 = y2;
                }
                invalidate();
                return true;
            // Afterwards any finger still down is ignored, because NONE matches no branch in
            // ACTION_MOVE and a pointer going down only changes mode from DRAG.
            case MotionEvent.ACTION_POINTER_UP:
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Lifting any finger ends the gesture; a new one starts with the next press.
                mode = NONE;
                return true;
        }
        return true;
    }

    /**
     * Scales and turns the sticker about its centre by how the vector (fromX, fromY) became (toX, toY).
     */
    private void scaleAndRotate(float fromX, float fromY, float toX, float toY) {
        double from = Math.hypot(fromX, fromY);
        // A starting vector shorter than one pixel, such as a finger right on the centre, is
        // skipped so the scale is never divided by a near-zero length.
        if (from < 1) {
            return;
        }
        float scale = (float) (Math.hypot(toX, toY) / from);
        float degrees = (float) Math.toDegrees(Math.atan2(toY, toX) - Math.atan2(fromY, fromX));
        float[] m = center();
        // Both steps pivot on the same centre, so the sticker's centre stays in place while it
        // grows and turns.
        matrix.postScale(scale, scale, m[0], m[1]);
        matrix.postRotate(degrees, m[0], m[1]);
    }
}
