/*
 * Shows a scaled copy of a bitmap and lets the user erase parts of it with finger strokes drawn by
 * a CLEAR-mode paint. Each stroke is stored as a PaintPath in the shared ChangeConstants.paths
 * list. onDraw repaints the bitmap and replays every stored stroke onto blankBitmap, so undo and
 * redo only move entries between paths and undonePaths and then invalidate. Touches either pan the
 * view (isMove true) or build a stroke through touch_start, touch_move and touch_up in that order.
 * The eraser cursor is drawn cursorOffset pixels above the finger.
 */
package maz.lightphotoframe.instanteffects.lightframe.frameonphoto.editor.app.lightingframe.Less;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.MaskFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Toast;

public class EraserView extends View {

	public static final String TAG = "EraserView";
	public Context myContext;
	public Paint touchCirclePaint;
	public Paint paint;
	public Paint eraserCirclePaint;
	public MaskFilter mblur;

	/**
	 * On-screen brush diameter; touch_start and the cursor radius divide it by mScaleFactor.
	 */
	public int brushSize = 50;
	public Canvas  blankCanvas, mCanvas;
	public Bitmap blankBitmap, effectBitmap;
	public Path mPath;
	public Rect clipBounds_canvas;
	public float mX, mY;
	public float mLastTouchX, mLastTouchY, mPosX, mPosY;
	public boolean eraseCircle;
	/**
	 * touch_move ignores moves smaller than this on both axes.
	 */
	public static final float TOUCH_TOLERANCE = 4;
	public float circleCenterX = 100;
	public float circleCenterY = 100;
	public boolean isBlur = true;
	public boolean isMove = false;
	public int mActivePointerId = -1;
	public float mScaleFactor = 1.f;
	public int cursorOffset = 150;
	public int maxWidth, maxHeight;
	/**
	 * maxHeight is set equal to maxWidth, so scaleBitmap fits the image into a square of side
	 * maxWidth; both must be set before scaleBitmap runs.
	 */
	public EraserView(Context context , Bitmap bitmap , int maxWidth) {

		super(context);
		this.maxWidth = maxWidth;
		this.maxHeight = maxWidth;
		myContext = context;
		effectBitmap = bitmap;
		effectBitmap = scaleBitmap(effectBitmap);
		paint = new Paint();
		paint.setAntiAlias(true);
		paint.setDither(true);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeJoin(Paint.Join.ROUND);
		paint.setStrokeCap(Paint.Cap.ROUND);
		paint.setStrokeWidth(brushSize);
		// CLEAR turns stroked pixels transparent instead of painting a colour.
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));

		// The erase surface, sized to the scaled image; ARGB_8888 keeps the alpha so cleared areas
		// show through.
		blankBitmap = Bitmap.createBitmap(effectBitmap.getWidth(), effectBitmap.getHeight(), Bitmap.Config.ARGB_8888);
		blankCanvas = new Canvas(blankBitmap);
		mCanvas = new Canvas();

		eraserCirclePaint = new Paint();
		eraserCirclePaint.setColor(Color.RED);
		eraserCirclePaint.setAntiAlias(true);
		eraserCirclePaint.setDither(true);
		eraserCirclePaint.setStyle(Paint.Style.STROKE);
		eraserCirclePaint.setStrokeWidth(8f);
		
		touchCirclePaint = new Paint();
		touchCirclePaint.setColor(Color.RED);
		touchCirclePaint.setAntiAlias(true);
		touchCirclePaint.setDither(true);
		touchCirclePaint.setStyle(Paint.Style.STROKE);
		touchCirclePaint.setStrokeWidth(10);
		
		// Radius 5 softens stroke edges when isBlur is set.
		mblur = new BlurMaskFilter(5, BlurMaskFilter.Blur.NORMAL);
	}

	@Override
	protected void onDraw(Canvas canvas) {

		canvas.save();
		canvas.translate(mPosX, mPosY);
		canvas.scale(mScaleFactor, mScaleFactor, canvas.getWidth() / 2,canvas.getHeight() / 2);

		// Kept so onTouchEvent can map screen touches into canvas coordinates.
		clipBounds_canvas = canvas.getClipBounds();

		// Redrawing the full image every frame restores pixels before the strokes are replayed, so
		// an undone stroke vanishes.
		blankCanvas.drawBitmap(effectBitmap, 0, 0, null);

		for (int i = 0; i < ChangeConstants.paths.size(); i++) {
			if (ChangeConstants.paths.get(i).getPaint() == null) {
				Log.d("check", i + " paint " + ChangeConstants.paths.get(i).getPaint());
			}
			if (ChangeConstants.paths.get(i).getPath() == null) {
				Log.d("check", i + " path " + ChangeConstants.paths.get(i).getPath());
			}
			// Each stroke uses its own paint, whose width was fixed when the stroke began.
			blankCanvas.drawPath(ChangeConstants.paths.get(i).getPath(), ChangeConstants.paths.get(i).getPaint());
		}
		canvas.drawBitmap(blankBitmap, 0, 0, null);
		// With brushSize 50 and scale 1 the radius is 25, half the stroke width.
		canvas.drawCircle(circleCenterX, circleCenterY,	brushSize / (2 * mScaleFactor), eraserCirclePaint);
		// Small dot marking where the finger actually is.
		canvas.drawCircle(circleCenterX, circleCenterY+cursorOffset,	5, touchCirclePaint);
		if (eraseCircle)
			canvas.drawCircle(circleCenterX, circleCenterY,	brushSize / (2 * mScaleFactor), eraserCirclePaint);
		canvas.restore();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {

		// Map the touch to canvas coordinates; the eraser sits cursorOffset above the finger
		float x = (event.getX() / mScaleFactor) + clipBounds_canvas.left;
		// Touch y 400, scale 1, clip top 0 and offset 150 give y 250, so the eraser works above
		// the finger.
		float y = (event.getY() / mScaleFactor) + clipBounds_canvas.top-cursorOffset;
		circleCenterX = x;
		circleCenterY = y;

		switch (event.getAction() & MotionEvent.ACTION_MASK) {
			
			case MotionEvent.ACTION_DOWN:

				final float gX = event.getX();
				final float gY = event.getY();

				mLastTouchX = gX;
				mLastTouchY = gY;
				// Records the finger so ACTION_MOVE reads that same pointer.
				mActivePointerId = event.getPointerId(0);
				if (isMove == false) {
					touch_start(x, y);
					invalidate();
				}
				break;

			case MotionEvent.ACTION_MOVE:

				final int pointerIndex = event.findPointerIndex(mActivePointerId);
				final float moveX = event.getX(pointerIndex); 
				final float moveY = event.getY(pointerIndex);

				// Panning uses raw screen deltas, not the mapped x and y.
				if (isMove == true) {
					final float dx = moveX - mLastTouchX;
					final float dy = moveY - mLastTouchY;

					mPosX += dx;
					mPosY += dy;

					invalidate();
				} else {
					touch_move(x, y);
					invalidate();
				}

				// Updated on every move so the next delta is measured from this event.
				mLastTouchX = moveX;
				mLastTouchY = moveY;

				break;

			case MotionEvent.ACTION_UP:

				mActivePointerId = -1;
				if (isMove == false) {
					touch_up();
					invalidate();
				}
				break;

			case MotionEvent.ACTION_CANCEL:

				mActivePointerId = -1;
				break;

			case MotionEvent.ACTION_POINTER_UP:

				// Index of the finger that was lifted.
				final int pointerIndex1 = (event.getAction() & MotionEvent.ACTION_POINTER_INDEX_MASK) >> MotionEvent.ACTION_POINTER_INDEX_SHIFT;
				final int pointerId = event.getPointerId(pointerIndex1);
				if (pointerId == mActivePointerId) {

					// If the tracked finger lifts, tracking moves to the other finger, and the
					// last touch is reset so panning does not jump.
					final int newPointerIndex = pointerIndex1 == 0 ? 1 : 0;
					mLastTouchX = event.getX(newPointerIndex);
					mLastTouchY = event.getY(newPointerIndex);
					mActivePointerId = event.getPointerId(newPointerIndex);
				}
				break;

			default:
				break;
		}

		// Consuming every event keeps the rest of the gesture coming to this view.
		return true;
	}

	public void touch_start(float x, float y) {

		mPath = new Path();
		// A copy, so later setBrushSize calls leave stored strokes unchanged.
		Paint paint2 = new Paint(paint);
		paint2.setStrokeWidth(brushSize / mScaleFactor);

		if (isBlur)
			paint2.setMaskFilter(mblur);

		// The stroke is listed at once, so onDraw shows it while it is still being drawn.
		ChangeConstants.paths.add(new PaintPath(mPath, paint2));
		// A new stroke ends the redo history.
		ChangeConstants.undonePaths.clear();
		mPath.reset();
		mPath.moveTo(x, y);

		eraseCircle = true;
		mX = x;
		mY = y;
	}

	public void touch_move(float x, float y) {

		float dx = Math.abs(x - mX);
		float dy = Math.abs(y - mY);

		if (dx >= TOUCH_TOLERANCE || dy >= TOUCH_TOLERANCE) {
			// Curves to the midpoint with the previous point as control; from (0,0) to (10,0) the
			// control is (0,0) and the end (5,0), which smooths the line.
			mPath.quadTo(mX, mY, (x + mX) / 2, (y + mY) / 2);
			mX = x;
			mY = y;
		}
	}

	public void touch_up() {

		// Extends the path to the last recorded point.
		mPath.lineTo(mX, mY);
		mCanvas.drawPath(mPath, paint);
		eraseCircle = false;
	}

	public void setBrushSize(int size) {

		brushSize = size;
		paint.setStrokeWidth(brushSize);
	}

	public void onClickRedo() {

		if (ChangeConstants.undonePaths.size() > 0) {
			// Redo takes the most recently undone stroke; a new stroke empties undonePaths.
			ChangeConstants.paths.add(ChangeConstants.undonePaths.remove(ChangeConstants.undonePaths.size() - 1));
			Log.e(TAG, "paths: " + ChangeConstants.paths.size() + " undonePaths: " + ChangeConstants.undonePaths.size());
			invalidate();
		} else {
			Toast.makeText(myContext, "Nothing For ReDraw.", Toast.LENGTH_SHORT).show();
		}
	}

	public void onClickUndo() {

		if (ChangeConstants.paths.size() > 0) {
			// The stroke goes to undonePaths, and the next onDraw no longer replays it.
			ChangeConstants.undonePaths.add(ChangeConstants.paths.remove(ChangeConstants.paths.size() - 1));
			Log.e(TAG, "paths: " + ChangeConstants.paths.size() + " undonePaths: " + ChangeConstants.undonePaths.size());
			invalidate();
		} else {
			Toast.makeText(myContext, "Please Draw Something.", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Pairs a path with the paint it was drawn with.
	 */
	public class PaintPath {

		PaintPath(Path path, Paint paint2) {
			paint = paint2;
			this.path = path;
		}

		Paint paint;
		Path path;

		public Path getPath() {
			return path;
		}

		public void setPath(Path path) {
			this.path = path;
		}

		public Paint getPaint() {
			return paint;
		}

		public void setPaint(Paint paint) {
			this.paint = paint;
		}
	}
	
	public void setCursorOffset(int offset) {
		cursorOffset = offset;
	}
	
	/**
	 * The circles are still drawn, but in a transparent colour.
	 */
	public void DisablePaintColor(){
		eraserCirclePaint.setColor(Color.TRANSPARENT);
		touchCirclePaint.setColor(Color.TRANSPARENT);
	}
	
	public void EnablePaintColor(){
		eraserCirclePaint.setColor(Color.RED);
		touchCirclePaint.setColor(Color.RED);
	}
	
	/**
	 * The longer side becomes the maximum and the other keeps the aspect ratio: 2000x1000 with
	 * maxWidth 500 gives ratio 4 and a result of 500x250. Square input becomes maxWidth x
	 * maxHeight.
	 */
	public Bitmap scaleBitmap(Bitmap bitmap) {

		Log.v(TAG, "MaxWidth and MaxHeight are " + maxWidth + "--" + maxHeight);
		int originalWidth, originalHeight;
		int newHeight, newWidth;
		originalWidth = bitmap.getWidth();
		originalHeight = bitmap.getHeight();
		Log.v(TAG, "Width and height are " + originalWidth + "--"
				+ originalHeight);
		if (originalWidth > originalHeight) {
			newWidth = maxWidth;
			float ratio = (float) originalWidth / newWidth;
			newHeight = (int) (originalHeight / ratio);
		} else if (originalHeight > originalWidth) {
			newHeight = maxHeight;
			float ratio = (float) originalHeight / newHeight;
			newWidth = (int) (originalWidth / ratio);
		} else {
			newHeight = maxHeight;
			newWidth = maxWidth;
		}
		Log.v(TAG, "after scaling Width and height are " + newWidth + "--"
				+ newHeight);

		// The true flag turns on filtering, which smooths the resized pixels.
		bitmap = Bitmap.createScaledBitmap(bitmap, newWidth, newHeight, true);

		return bitmap;
	}
}
