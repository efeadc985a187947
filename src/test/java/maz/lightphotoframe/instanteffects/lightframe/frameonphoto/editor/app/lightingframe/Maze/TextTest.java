package maz.lightphotoframe.instanteffects.lightframe.frameonphoto.editor.app.lightingframe.Maze;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.flask.colorpicker.ColorPickerView;

import java.io.File;

import maz.lightphotoframe.instanteffects.lightframe.frameonphoto.editor.app.lightingframe.Less.stickerview.StickerView;
import maz.lightphotoframe.instanteffects.lightframe.frameonphoto.editor.app.lightingframe.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** The text tool: TextCreater started from the editor's Text tab. */
public class TextTest extends AppTestBase {

    static final int PINK = 0xFFE91E63; // the text colour text_editor starts with
    EditImage editor;
    Intent textIntent; // the intent the editor started TextCreater with

    /** Opens the editor on a blue photo and its Text tab, and waits for TextCreater's content. */
    TextCreater openText() throws Exception {
        editor = openEditor(Color.BLUE);
        click(editor, R.id.ll_text);
        // Peeked rather than taken, which leaves it queued. It is kept to hand TextCreater's
        // result back through receiveResult.
        textIntent = shadowOf(editor).peekNextStartedActivity();
        TextCreater tc = next(editor, TextCreater.class);
        waitFor(() -> ((RecyclerView) tc.findViewById(R.id.recyclerView_font)).getChildCount() > 0);
        return tc;
    }

    /** Taps Next and decodes the PNG it returns as text_path. */
    static Bitmap next(TextCreater tc) {
        click(tc, R.id.ll_next);
        assertEquals(Activity.RESULT_OK, shadowOf(tc).getResultCode());
        String path = shadowOf(tc).getResultIntent().getStringExtra("text_path");
        assertEquals(tc.getFilesDir(), new File(path).getParentFile());
        return BitmapFactory.decodeFile(path);
    }

    /** A tap on the item at pos of a list, as a finger gives it. */
    static void tap(RecyclerView rv, int pos) {
        // The idle lets the list lay itself out again after the tap.
        press(rv, pos);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The same tap, with nothing run after it (the list is not laid out again). */
    static void press(RecyclerView rv, int pos) {
        View child = rv.getLayoutManager().findViewByPosition(pos);
        // Child bounds are in the list's own coordinates, which are the coordinates
        // dispatchTouchEvent expects.
        float x = child.getLeft() + child.getWidth() / 2f, y = child.getTop() + child.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        rv.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // 50 ms between down and up is well under the long-press timeout, so the gesture reads as
        // a tap.
        rv.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    /** Picks a colour in the colour picker that is showing and presses its OK. */
    static void pickColour(int colour) {
        // Takes the most recent alert dialog, so call this straight after the click that opens the
        // picker.
        AlertDialog d = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(d.isShowing());
        find(d.getWindow().getDecorView(), ColorPickerView.class).setSelectedColor(colour);
        d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Pixels whose colour is near c, and the height of the box holding them. */
    static int[] ink(Bitmap b, int c) {
        // Rows are scanned from the top, so the last match is the lowest. With no match the height
        // is -1 - h + 1 = -h; for example, -100 on a bitmap 100 pixels tall.
        int n = 0, top = b.getHeight(), bottom = -1;
        for (int y = 0; y < b.getHeight(); y++) {
            for (int x = 0; x < b.getWidth(); x++) {
                // The alpha test leaves out half-transparent edge pixels from antialiasing.
                if (Color.alpha(b.getPixel(x, y)) > 240 && close(b.getPixel(x, y), c)) {
                    n++;
                    top = Math.min(top, y);
                    bottom = y;
                }
            }
        }
        return new int[]{n, bottom - top + 1};
    }

    static EditText typeIn(Dialog d, String s) {
        EditText field = d.findViewById(R.id.edit_textview);
        field.setText(s);
        return field;
    }

    // The Text tool and a tap on the text open pick_text; OK sets the text, close dismisses.
    @Test
    public void enterText() throws Exception {
        TextCreater tc = openText();
        click(tc, R.id.ll_text);
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d.isShowing());
        typeIn(d, "Hello");
        d.findViewById(R.id.img_ok).performClick();
        assertFalse(d.isShowing());
        assertEquals("Hello", ((TextView) tc.findViewById(R.id.textView)).getText().toString());

        click(tc, R.id.textView);
        Dialog again = ShadowDialog.getLatestDialog();
        assertNotEquals(d, again);
        assertTrue(again.isShowing());
        typeIn(again, "Other");
        again.findViewById(R.id.img_close).performClick();
        assertFalse(again.isShowing());
        assertEquals("Hello", ((TextView) tc.findViewById(R.id.textView)).getText().toString());
    }

    // Error path: OK on an empty field and emptying the field show the error; the dialog stays.
    @Test
    public void emptyTextKeepsDialog() throws Exception {
        TextCreater tc = openText();
        click(tc, R.id.img_text);
        Dialog d = ShadowDialog.getLatestDialog();
        EditText field = typeIn(d, "");
        d.findViewById(R.id.img_ok).performClick();
        // String.valueOf turns a null error into "null", so a missing error fails the comparison
        // instead of throwing.
        assertEquals("Please Enter Text", String.valueOf(field.getError()));
        assertTrue(d.isShowing());
        // Clearing the error first shows that the next check is set by emptying the field, not
        // left over from OK.
        field.setError(null);
        // Typing "x" first means that the empty text is a real change of content.
        typeIn(d, "x");
        typeIn(d, "");
        assertEquals("Please Enter Text", String.valueOf(field.getError()));
        assertTrue(d.isShowing());
        // The text keeps its starting label, because no empty text was accepted.
        assertEquals("Tap to edit", ((TextView) tc.findViewById(R.id.textView)).getText().toString());
    }

    // Every FontFamily font is listed in its own typeface, the first marked; a tap moves the
    // mark and changes the text's typeface in the saved PNG.
    @Test
    public void fontList() throws Exception {
        TextCreater tc = openText();
        click(tc, R.id.ll_font);
        RecyclerView rv = tc.findViewById(R.id.recyclerView_font);
        int fonts = tc.getResources().getStringArray(R.array.FontFamily).length;
        assertEquals(fonts, rv.getAdapter().getItemCount());
        View first = rv.getLayoutManager().findViewByPosition(0), second = rv.getLayoutManager().findViewByPosition(1);
        assertFalse(draw(first.findViewById(R.id.txt_font_style)).sameAs(draw(second.findViewById(R.id.txt_font_style))));
        assertEquals(View.VISIBLE, first.findViewById(R.id.iv_selected).getVisibility());
        assertEquals(View.GONE, second.findViewById(R.id.iv_selected).getVisibility());

        Bitmap before = draw(tc.findViewById(R.id.textviewLayout));
        tap(rv, 1);
        assertEquals(View.GONE, rv.getLayoutManager().findViewByPosition(0).findViewById(R.id.iv_selected).getVisibility());
        assertEquals(View.VISIBLE, rv.getLayoutManager().findViewByPosition(1).findViewById(R.id.iv_selected).getVisibility());
        // A second quick tap lands while the list is being rebuilt (no position yet) and is ignored.
        press(rv, 2);
        // Taps position 0, yet position 2 ends up marked; the press on 2 landed, but this tap did
        // not.
        tap(rv, 0);
        assertEquals(View.VISIBLE, rv.getLayoutManager().findViewByPosition(2).findViewById(R.id.iv_selected).getVisibility());
        assertEquals(View.GONE, rv.getLayoutManager().findViewByPosition(0).findViewById(R.id.iv_selected).getVisibility());
        // A changed typeface changes how many pink pixels the saved PNG holds.
        assertNotEquals(ink(before, PINK)[0], ink(next(tc), PINK)[0]);
    }

    // The colour picker's OK colours the text, the size bar sizes it; bold, italic and normal
    // set the style.
    @Test
    public void colourSizeAndStyle() throws Exception {
        TextCreater tc = openText();
        View area = tc.findViewById(R.id.textviewLayout);
        TextView text = tc.findViewById(R.id.textView);
        int[] start = ink(draw(area), PINK);
        click(tc, R.id.ll_textColor);
        pickColour(Color.GREEN);
        click(tc, R.id.ll_size);
        assertEquals(View.VISIBLE, tc.findViewById(R.id.ll_text_size).getVisibility());
        ((SeekBar) tc.findViewById(R.id.seekBar)).setProgress(60);
        click(tc, R.id.ll_textStyle);
        assertEquals(View.VISIBLE, tc.findViewById(R.id.font_style).getVisibility());
        Bitmap plain = draw(area);
        click(tc, R.id.ll_text_bold);
        Bitmap bold = draw(area);
        // Integer arithmetic: with 500 plain pixels, bold must exceed 550.
        assertTrue(ink(bold, Color.GREEN)[0] > ink(plain, Color.GREEN)[0] * 11 / 10);
        click(tc, R.id.ll_text_italic);
        assertTrue(text.getTypeface().isItalic());
        assertFalse(bold.sameAs(draw(area)));
        click(tc, R.id.ll_text_normal);
        assertFalse(text.getTypeface().isItalic() || text.getTypeface().isBold());
        // Normal must restore exactly the rendering from before bold and italic.
        assertTrue(plain.sameAs(draw(area)));
        Bitmap png = next(tc);
        // After the green pick, no pink ink may be left in the saved PNG.
        assertEquals(0, ink(png, PINK)[0]);
        // The ink box must be more than 70% taller than at the start. For example, with a start
        // height of 20 it must exceed 34.
        assertTrue(ink(png, Color.GREEN)[1] > start[1] * 17 / 10);
    }

    // The shape tool lists assets/shape; a tap masks the shape layer; the picker fills it.
    @Test
    public void shapeMask() throws Exception {
        TextCreater tc = openText();
        click(tc, R.id.ll_bg_shape);
        assertEquals(View.VISIBLE, tc.findViewById(R.id.ll_shape_list).getVisibility());
        View mask = tc.findViewById(R.id.masklayout);
        assertEquals(View.VISIBLE, mask.getVisibility());
        RecyclerView rv = tc.findViewById(R.id.shape_crop_list_recyclerView);
        String[] shapes = tc.getAssets().list("shape");
        assertEquals(shapes.length, rv.getAdapter().getItemCount());
        assertTrue(Color.alpha(draw(mask).getPixel(3, 3)) > 240); // unmasked: the full square
        waitFor(() -> rv.getChildCount() > 0 && Color.alpha(draw(rv.getChildAt(0)).getPixel(8, 8)) == 0);

        // indexOf gives -1 if circle.png is not in assets/shape, and the lookup in press then
        // throws.
        tap(rv, java.util.Arrays.asList(shapes).indexOf("circle.png"));
        waitFor(() -> Color.alpha(draw(mask).getPixel(3, 3)) == 0);
        click(tc, R.id.ll_pick_shape_color);
        pickColour(Color.GREEN);
        Bitmap png = next(tc);
        int cx = mask.getLeft() + mask.getWidth() / 2, cy = mask.getTop() + mask.getHeight() / 2;
        assertTrue(close(png.getPixel(cx, mask.getTop() + 15), Color.GREEN)); // inside the circle
        assertEquals(0, Color.alpha(png.getPixel(mask.getLeft() + 5, mask.getTop() + 5))); // corner, cut
        assertEquals(0, Color.alpha(png.getPixel(5, cy))); // outside the shape layer
        assertTrue(ink(png, PINK)[0] > 0); // the text stays over the shape
    }

    // Next returns the PNG as text_path and the editor adds it to the canvas as a sticker.
    @Test
    public void nextAddsSticker() throws Exception {
        TextCreater tc = openText();
        Bitmap png = next(tc);
        assertEquals(tc.findViewById(R.id.textviewLayout).getWidth(), png.getWidth());
        assertEquals(0, Color.alpha(png.getPixel(0, 0)));
        assertTrue(ink(png, PINK)[0] > 100);
        ViewGroup canvas = editor.findViewById(R.id.canvasView);
        // Before the result arrives, no pink shows in the frame, so the later check proves the
        // sticker was added.
        assertEquals(0, ink(draw(editor.findViewById(R.id.layout_main_frame)), PINK)[0]);
        // Robolectric does not pass results back on its own, so TextCreater's result is handed to
        // the editor here.
        shadowOf(editor).receiveResult(textIntent,
                shadowOf(tc).getResultCode(), shadowOf(tc).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(canvas.getChildAt(canvas.getChildCount() - 1) instanceof StickerView);
        assertTrue(ink(draw(editor.findViewById(R.id.layout_main_frame)), PINK)[0] > 10);
    }

    // Error path: Back returns no result and the editor adds no sticker.
    @Test
    public void backAddsNothing() throws Exception {
        TextCreater tc = openText();
        click(tc, R.id.ll_back);
        assertTrue(tc.isFinishing());
        ViewGroup canvas = editor.findViewById(R.id.canvasView);
        int children = canvas.getChildCount();
        shadowOf(editor).receiveResult(textIntent,
                shadowOf(tc).getResultCode(), shadowOf(tc).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
        // An activity that finishes without setResult reports RESULT_CANCELED.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(tc).getResultCode());
        assertEquals(children, canvas.getChildCount());
    }
}
