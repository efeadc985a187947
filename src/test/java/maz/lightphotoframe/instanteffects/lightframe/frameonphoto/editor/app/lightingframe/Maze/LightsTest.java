/*
 * JUnit tests that open the editor on a solid-colour photo, switch on its light overlays and
 * filters through the views a user touches, render views to bitmaps with draw, and compare pixels
 * with close, so every expected colour can be worked out by hand. Seek bars are set either
 * directly with setProgress or by synthetic touches in drag, and spinners through select. Both
 * drag and select end by calling layout, so the next draw sees the redrawn view. edges turns a
 * render into a count of colour changes, which the trianglify tests use as a measure of how many
 * triangles are drawn.
 */
package maz.lightphotoframe.instanteffects.lightframe.frameonphoto.editor.app.lightingframe.Maze;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.manolovn.colorbrewer.ColorBrewer;

import maz.lightphotoframe.instanteffects.lightframe.frameonphoto.editor.app.lightingframe.Less.Tragnify.PointGeneratorFactory;
import maz.lightphotoframe.instanteffects.lightframe.frameonphoto.editor.app.lightingframe.R;

import org.junit.Test;

/** The editor's light overlays (gradient, trianglify) and photo filters. */
public class LightsTest extends AppTestBase {

    /**
     * Solid photo colour with three different channels, so a blend over it shows up in each
     * channel separately.
     */
    static final int PHOTO = Color.rgb(200, 100, 50);

    @Test
    public void gradientPaintsStartToEndColourAtTheChosenOpacity() throws Exception {
        // A black photo adds nothing under the overlay, so the composite is just the gradient
        // scaled by its opacity.
        EditImage editor = openEditor(Color.BLACK);
        click(editor, R.id.ll_gradiant);
        assertEquals(View.VISIBLE, editor.findViewById(R.id.ll_gradiant_controller).getVisibility());
        // Ids and values are paired by index: the start colour is (255, 0, 0) and the end colour
        // is (0, 0, 255).
        setBars(editor, new int[]{R.id.seekr, R.id.seekg, R.id.seekb, R.id.seek_er, R.id.seek_eg, R.id.seek_eb},
                255, 0, 0, 0, 0, 255);
        // Until a layout pass has finished, the gradient view has no size to render.
        layout(editor);
        View grad = editor.findViewById(R.id.ll_Grad);
        assertEquals(View.VISIBLE, grad.getVisibility());
        Bitmap g = draw(grad);
        assertTrue(close(Color.RED, g.getPixel(g.getWidth() / 2, 0)));
        assertTrue(close(Color.BLUE, g.getPixel(g.getWidth() / 2, g.getHeight() - 1)));
        // Halfway down, red and blue each fall to about half, which gives roughly (128, 0, 128).
        assertTrue(close(Color.rgb(128, 0, 128), g.getPixel(g.getWidth() / 2, g.getHeight() / 2)));

        ((SeekBar) editor.findViewById(R.id.seek_opacity_light)).setProgress(150);
        View frame = editor.findViewById(R.id.layout_main_frame);
        Bitmap shot = draw(frame);
        // Worked value for the assertion below: 128 × 150 / 255 ≈ 75 in both red and blue.
        int x = shot.getWidth() / 2, y = shot.getHeight() / 2;
        // Over the black photo the gradient shows at 150/255 of its strength.
        assertTrue(Integer.toHexString(shot.getPixel(x, y)), close(Color.rgb(75, 0, 75), shot.getPixel(x, y)));
        // From 175 up the bar leaves the last opacity in place.
        ((SeekBar) editor.findViewById(R.id.seek_opacity_light)).setProgress(240);
        // The new render is compared with the shot taken at 150, not with a freshly computed
        // colour.
        assertEquals(shot.getPixel(x, y), draw(frame).getPixel(x, y));
    }

    @Test
    public void trianglifyMeshRedrawsForEachControl() throws Exception {
        EditImage editor = openEditor(PHOTO);
        click(editor, R.id.ll_trianglify);
        assertEquals(View.VISIBLE, editor.findViewById(R.id.ll_tragnigyview_control).getVisibility());
        View mesh = editor.findViewById(R.id.trianglifyView);
        assertEquals(View.VISIBLE, mesh.getVisibility());
        layout(editor);
        Bitmap before = draw(mesh);
        // The edge count of the default mesh is the baseline for the cell-size check.
        int triangles = edges(before);
        assertTrue("triangles " + triangles, triangles > 20);

        // Cell size 1 is the smallest grid, so the mesh must show more than three times as many
        // colour changes.
        drag(editor, R.id.cellSizeControl, 1);
        Bitmap small = draw(mesh);
        assertTrue(edges(small) > 3 * triangles);

        Spinner palette = editor.findViewById(R.id.colorControl);
        assertEquals(ColorBrewer.values().length, palette.getCount());
        // The loop starts at 1 because a Spinner begins on position 0, and selecting the current
        // position again would not redraw. Each palette is compared with the render just before
        // it.
        for (int i = 1; i < palette.getCount(); i++) {
            Bitmap last = draw(mesh);
            select(editor, palette, i);
            assertFalse(ColorBrewer.values()[i].name(), last.sameAs(draw(mesh)));
        }
        Spinner points = editor.findViewById(R.id.pointsControl);
        assertEquals(PointGeneratorFactory.Type.values().length, points.getCount());
        // Same scheme for the point generators: every type must give a different mesh from the one
        // before it.
        for (int i = 1; i < points.getCount(); i++) {
            Bitmap last = draw(mesh);
            select(editor, points, i);
            assertFalse(points.getItemAtPosition(i).toString(), last.sameAs(draw(mesh)));
        }
        Bitmap last = draw(mesh);
        drag(editor, R.id.varianceControl, 20);
        assertFalse(last.sameAs(draw(mesh)));

        ((SeekBar) editor.findViewById(R.id.seek_opacity_light)).setProgress(50);
        View frame = editor.findViewById(R.id.layout_main_frame);
        // The mesh pixel under the frame centre is read, so the expected blend follows from
        // whatever colour the mesh has there.
        int x = frame.getWidth() / 2, y = frame.getHeight() / 2, m = draw(mesh).getPixel(x, y);
        // With a = 50/255 ≈ 0.196, a mesh red of 0 would give 200 × 0.804 ≈ 161 in the frame's red
        // channel.
        float a = 50 / 255f;
        assertTrue(close(Color.rgb(Math.round(200 * (1 - a) + Color.red(m) * a), Math.round(100 * (1 - a)
                + Color.green(m) * a), Math.round(50 * (1 - a) + Color.blue(m) * a)), draw(frame).getPixel(x, y)));
    }

    @Test
    public void filterThumbnailsAndApplyingOne() throws Exception {
        EditImage editor = openEditor(PHOTO);
        RecyclerView list = editor.findViewById(R.id.recyclerView_insta);
        // The filter list gets its adapter asynchronously; clicking the tab any earlier would
        // leave no items to check.
        waitFor(() -> list.getAdapter() != null);
        click(editor, R.id.ll_insta);
        assertEquals(View.VISIBLE, editor.findViewById(R.id.effects_hor).getVisibility());
        layout(editor);
        // There are seven filters; the first four are checked by name and by the centre pixel of
        // their thumbnail.
        assertEquals(7, list.getAdapter().getItemCount());
        String[] names = {"Normal", "Warm", "Cool", "Mono"};
        // Expected thumbnail centres for a PHOTO-coloured image: Normal leaves it unchanged, and
        // Mono has equal channels.
        int[] looks = {PHOTO, Color.rgb(230, 110, 20), Color.rgb(170, 105, 80), Color.rgb(124, 124, 124)};
        for (int i = 0; i < names.length; i++) {
            View item = list.getChildAt(i);
            assertEquals(names[i], ((TextView) item.findViewById(R.id.f_name)).getText().toString());
            Bitmap thumb = ((BitmapDrawable) ((ImageView) item.findViewById(R.id.img)).getDrawable()).getBitmap();
            assertTrue(names[i], close(looks[i], thumb.getPixel(thumb.getWidth() / 2, thumb.getHeight() / 2)));
        }

        View mono = list.getChildAt(3);
        // The tap goes to the list in its own coordinates, at the centre of the fourth child
        // (Mono).
        tap(list, mono.getLeft() + mono.getWidth() / 2f, mono.getTop() + mono.getHeight() / 2f);
        Bitmap photo = ((BitmapDrawable) ((ImageView) editor.findViewById(R.id.img_main_background)).getDrawable()).getBitmap();
        assertTrue(close(looks[3], photo.getPixel(photo.getWidth() / 2, photo.getHeight() / 2)));
        // After the filter is applied, the editor's original_img still holds the unfiltered
        // colour.
        assertTrue(close(PHOTO, editor.original_img.getPixel(10, 10)));
    }

    /** Every point of the view lies in a triangle, whatever the points, cell size and variance. */
    @Test
    public void meshCoversTheWholeView() throws Exception {
        EditImage editor = openEditor(PHOTO);
        click(editor, R.id.ll_trianglify);
        layout(editor);
        View mesh = editor.findViewById(R.id.trianglifyView);
        Spinner points = editor.findViewById(R.id.pointsControl);
        // The loop covers 3 cell sizes × 2 variances × every point type, and scans each render
        // pixel by pixel. The failure message names the combination that left a gap.
        for (int cell : new int[]{1, 7, 20}) {
            drag(editor, R.id.cellSizeControl, cell);
            for (int variance : new int[]{0, 20}) {
                drag(editor, R.id.varianceControl, variance);
                for (int i = 0; i < points.getCount(); i++) {
                    select(editor, points, i);
                    Bitmap b = draw(mesh);
                    for (int y = 0; y < b.getHeight(); y++) {
                        for (int x = 0; x < b.getWidth(); x++) {
                            // Any pixel under alpha 200 counts as a hole, so only nearly opaque
                            // coverage passes.
                            if (Color.alpha(b.getPixel(x, y)) < 200) {
                                throw new AssertionError("hole at " + x + "," + y + " cell " + cell
                                        + " variance " + variance + " " + points.getItemAtPosition(i));
                            }
                        }
                    }
                }
            }
        }
    }

    /** The variance moves the inner points by up to its amount; the cell size sets the grid. */
    @Test
    public void cellSizeAndVarianceShapeThePoints() {
        for (PointGeneratorFactory.Type type : PointGeneratorFactory.Type.values()) {
            // Variance 0 gives the undisturbed grid; the variance-12 grid is measured against it
            // point by point.
            android.graphics.PointF[][] calm = PointGeneratorFactory.from(type.toString()).generatePoints(300, 200, 50, 0);
            android.graphics.PointF[][] wild = PointGeneratorFactory.from(type.toString()).generatePoints(300, 200, 50, 12);
            // A 300 × 200 area with 50-pixel cells gives 200/50 + 1 = 5 rows and 300/50 + 1 = 7
            // points per row.
            assertEquals(5, calm.length);
            assertEquals(7, calm[0].length);
            float most = 0;
            // Only inner points are compared; the border rows and columns are skipped.
            for (int i = 1; i < calm.length - 1; i++) {
                for (int j = 1; j < calm[i].length - 1; j++) {
                    most = Math.max(most, Math.abs(wild[i][j].x - calm[i][j].x));
                    most = Math.max(most, Math.abs(wild[i][j].y - calm[i][j].y));
                }
            }
            // most above 0 proves the variance moved something, and most at or below 12 bounds
            // every coordinate's shift.
            assertTrue(type + " " + most, most <= 12 && most > 0);
        }
    }

    static void layout(EditImage editor) {
        // The pending layout request is checked first; idleHalfSecond is called, and its result
        // used, only while a request is still pending.
        waitFor(() -> !editor.getWindow().getDecorView().isLayoutRequested() || idleHalfSecond());
    }

    static void setBars(EditImage editor, int[] ids, int... values) {
        // values must have at least ids.length entries; any extra values are ignored.
        for (int i = 0; i < ids.length; i++) {
            ((SeekBar) editor.findViewById(ids[i])).setProgress(values[i]);
        }
    }

    /** How often a pixel differs from its left neighbour, on every other row: grows with the triangles. */
    static int edges(Bitmap b) {
        int n = 0;
        // Only even rows are scanned, which halves the work; a bitmap of one flat colour gives 0.
        for (int y = 0; y < b.getHeight(); y += 2) {
            for (int x = 1; x < b.getWidth(); x++) {
                n += b.getPixel(x, y) != b.getPixel(x - 1, y) ? 1 : 0;
            }
        }
        return n;
    }

    static void select(EditImage editor, Spinner spinner, int position) {
        // Calling layout afterwards lets the view redraw for the new selection before the caller
        // renders it.
        spinner.setSelection(position);
        layout(editor);
    }

    /** Drags a seek bar's thumb to a progress value, as a finger would. */
    static void drag(EditImage editor, int id, int progress) {
        SeekBar bar = editor.findViewById(id);
        // Thumb position in view pixels: with width 500, paddings of 20 and max 100, progress 20
        // maps to 20 + 460 × 20 / 100 = 112.
        float track = bar.getWidth() - bar.getPaddingLeft() - bar.getPaddingRight();
        float x = bar.getPaddingLeft() + track * progress / bar.getMax();
        float y = bar.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        // Down and up come at the same point, 10 ms apart, with no move in between.
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_UP, x, y, 0));
        // Checks that the touch landed on exactly the requested progress, not a neighbouring
        // value.
        assertEquals(progress, bar.getProgress());
        layout(editor);
    }

    static void tap(View v, float x, float y) {
        // Down, then up at the same point 20 ms later; unlike drag, this does not wait for a
        // layout pass afterwards.
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, x, y, 0));
    }
}
