/*
 * Tests that open the Paint screen and the magic brush from the editor, draw with synthetic finger
 * strokes, and read back rendered pixels. The Paint test keeps the intent the editor started and
 * lets the PaintColor activity save its drawing. It then hands the result intent back to the
 * editor through the Robolectric shadow and checks that the drawing appears over the photo. The
 * brush test picks a brush with chooseBrush, exercises undo, delete and done on the overlay, and
 * then saves through the next button. Colour areas are measured with count, which samples every
 * other pixel in both directions.
 */
package maz.lightphotoframe.instanteffects.lightframe.frameonphoto.editor.app.lightingframe.Maze;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.flask.colorpicker.ColorPickerView;

import java.io.File;

import maz.lightphotoframe.instanteffects.lightframe.frameonphoto.editor.app.lightingframe.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** Paint (PaintColor) and the editor's magic brush. */
public class PaintTest extends AppTestBase {

    @Test
    public void paintDrawsAndComesBackAsSticker() throws Exception {
        EditImage editor = openEditor(Color.YELLOW);
        click(editor, R.id.ll_paint);
        // The intent is peeked rather than consumed, so the same request can be paired with the
        // result later.
        Intent asked = shadowOf(editor).peekNextStartedActivity();
        PaintColor paint = next(editor, PaintColor.class);
        assertEquals("Paint", ((TextView) paint.findViewById(R.id.header_name)).getText().toString());
        View canvas = paint.findViewById(R.id.freeDrawView);
        // Brush sizes are in dp; density converts them into the pixel offsets used below.
        float dp = paint.getResources().getDisplayMetrics().density;

        stroke(canvas, 20, 40, canvas.getWidth() - 20, 40);
        int shown = ((android.widget.SeekBar) paint.findViewById(R.id.seek_brush_size)).getProgress();
        // At the default size the stroke's half-width is shown/2 dp, so a point one dp inside its
        // lower edge must be black. For example, progress 10 checks 4 dp below the line.
        assertTrue(close(Color.BLACK, draw(canvas).getPixel(canvas.getWidth() / 2, 40 + (int) ((shown / 2 - 1) * dp))));
        ((android.widget.SeekBar) paint.findViewById(R.id.seek_brush_size)).setProgress(30);
        pickColour(paint, Color.BLUE);
        // Size 30 gives a 15 dp half-width, so 12 dp below the line is blue and 20 dp below lies
        // outside the stroke.
        stroke(canvas, 20, 40, canvas.getWidth() - 20, 40);
        pickColour(paint, Color.GREEN);
        stroke(canvas, 20, 140, canvas.getWidth() - 20, 140);
        int x = canvas.getWidth() / 2;
        Bitmap b = draw(canvas);
        assertTrue(close(Color.BLUE, b.getPixel(x, 40 + (int) (12 * dp))));
        assertTrue(close(Color.WHITE, b.getPixel(x, 40 + (int) (20 * dp))));
        assertTrue(close(Color.GREEN, b.getPixel(x, 140)));

        // Undo drops only the latest (green) stroke, and redo brings it back.
        click(paint, R.id.ll_undo);
        assertTrue(close(Color.WHITE, draw(canvas).getPixel(x, 140)));
        click(paint, R.id.ll_redo);
        assertTrue(close(Color.GREEN, draw(canvas).getPixel(x, 140)));
        click(paint, R.id.ll_reset);
        b = draw(canvas);
        assertTrue(close(Color.WHITE, b.getPixel(x, 40)) && close(Color.WHITE, b.getPixel(x, 140)));

        // After reset the colour stays green, which is what the saved file is checked for.
        stroke(canvas, 20, 60, canvas.getWidth() - 20, 60);
        click(paint, R.id.ll_next);
        assertTrue(paint.isFinishing());
        Intent result = shadowOf(paint).getResultIntent();
        File png = new File(result.getStringExtra("paint_path"));
        assertEquals(paint.getFilesDir(), png.getParentFile());
        assertFalse(held(png));
        Bitmap saved = BitmapFactory.decodeFile(png.getPath());
        assertTrue(close(Color.GREEN, saved.getPixel(x, 60)));
        // Where the canvas shows white, the saved PNG is fully transparent.
        assertEquals(0, Color.alpha(saved.getPixel(x, 140)));

        // The result is delivered with the original request, so the editor's result handling
        // receives the paint path.
        shadowOf(editor).receiveResult(asked, shadowOf(paint).getResultCode(), result);
        waitFor(() -> !editor.mViews.isEmpty());
        Bitmap shot = draw(editor.findViewById(R.id.layout_main_frame));
        // 100 sampled pixels stand for roughly 400 real ones, since count reads every second pixel
        // in each direction.
        assertTrue(count(shot, Color.GREEN) > 100);
    }

    @Test
    public void magicBrushPaintsUndoesClearsAndIsSaved() throws Exception {
        EditImage editor = openEditor(Color.WHITE);
        RecyclerView brushes = chooseBrush(editor);
        assertEquals(View.VISIBLE, editor.findViewById(R.id.ll_bursh).getVisibility());
        assertEquals(10, brushes.getAdapter().getItemCount());
        // The brush colour is read from the asset itself rather than fixed in the test.
        Bitmap art = BitmapFactory.decodeStream(editor.getAssets().open("brushthumb/b2.png"));
        int orange = art.getPixel(art.getWidth() / 2, art.getHeight() / 2);

        View overlay = editor.findViewById(R.id.brushoverlay);
        int w = overlay.getWidth();
        assertEquals(0, count(draw(overlay), orange));
        stroke(overlay, w / 4f, 60, 3 * w / 4f, 60);
        stroke(overlay, w / 4f, 200, 3 * w / 4f, 200);
        Bitmap b = draw(overlay);
        assertTrue(close(orange, b.getPixel(w / 2, 60)) && close(orange, b.getPixel(w / 2, 200)));
        // Between the two strokes the overlay stays fully transparent.
        assertEquals(0, Color.alpha(b.getPixel(w / 2, 130)));

        click(editor, R.id.layMagicBrushUndo);
        b = draw(overlay);
        assertTrue(close(orange, b.getPixel(w / 2, 60)));
        // Undo removed the second stroke but kept the first.
        assertEquals(0, Color.alpha(b.getPixel(w / 2, 200)));

        // Each panel button also ends painting and closes the panel: the tab is opened again.
        chooseBrush(editor);
        click(editor, R.id.layMagicBrushDelete);
        assertEquals(0, count(draw(overlay), orange));

        chooseBrush(editor);
        stroke(overlay, w / 4f, 100, 3 * w / 4f, 100);
        click(editor, R.id.layMagicBrushDone);
        assertEquals(View.GONE, editor.findViewById(R.id.ll_bursh).getVisibility());
        View frame = editor.findViewById(R.id.layout_main_frame);
        View photo = editor.findViewById(R.id.img_main_background);
        // With the panel closed, a drag on the frame moves the photo by 40 px instead of painting.
        stroke(frame, w / 2f, 300, w / 2f + 40, 300);
        assertEquals(40, photo.getTranslationX(), 1);
        assertEquals(0, Color.alpha(draw(overlay).getPixel(w / 2, 300)));

        click(editor, R.id.ll_next);
        waitFor(() -> shadowOf(editor).peekNextStartedActivity() != null);
        Intent save = shadowOf(editor).getNextStartedActivity();
        Bitmap saved = BitmapFactory.decodeFile(save.getStringExtra("image_uri"));
        assertTrue(close(orange, saved.getPixel(w / 2, 100)));
        // The saved image keeps the stroke at y 100 and nothing of the undone one at y 200.
        assertFalse(close(orange, saved.getPixel(w / 2, 200)));
    }

    /** Opens the Magic Brush tab and picks the second brush (b2, an orange square). */
    static RecyclerView chooseBrush(EditImage editor) {
        click(editor, R.id.ll_magic_brush);
        RecyclerView brushes = editor.findViewById(R.id.brush_effects_layout);
        // Waits for at least two brush rows, then for the second thumbnail to load, before
        // clicking it.
        waitFor(() -> brushes.getAdapter() != null && brushes.getChildCount() > 1 || idleHalfSecond());
        ImageView second = brushes.getChildAt(1).findViewById(R.id.iv_main_gallery);
        waitFor(() -> second.getDrawable() instanceof android.graphics.drawable.BitmapDrawable || idleHalfSecond());
        second.performClick();
        idleHalfSecond();
        return brushes;
    }

    static void pickColour(PaintColor paint, int colour) {
        click(paint, R.id.ll_color);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The colour is set on the picker view directly; the positive button then confirms it.
        find(dialog.getWindow().getDecorView(), ColorPickerView.class).setSelectedColor(colour);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs whatever the dialog's click posted to the main thread before the next stroke
        // begins.
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    /** A finger drawn from one point to another in a few moves. */
    static void stroke(View v, float x0, float y0, float x1, float y1) {
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x0, y0, 0));
        // Four moves at quarter steps, 10 ms apart: a stroke from (20, 40) to (420, 40) lands at x
        // = 120, 220, 320 and 420.
        for (int i = 1; i <= 4; i++) {
            v.dispatchTouchEvent(MotionEvent.obtain(t, t + 10 * i, MotionEvent.ACTION_MOVE,
                    x0 + (x1 - x0) * i / 4, y0 + (y1 - y0) * i / 4, 0));
        }
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_UP, x1, y1, 0));
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    static int count(Bitmap b, int colour) {
        int n = 0;
        for (int y = 0; y < b.getHeight(); y += 2) {
            for (int x = 0; x < b.getWidth(); x += 2) {
                // Only nearly opaque pixels (alpha above 200) count, so transparent overlay pixels
                // never match.
                if (Color.alpha(b.getPixel(x, y)) > 200 && close(colour, b.getPixel(x, y))) {
                    n++;
                }
            }
        }
        return n;
    }
}
