/*
 * A Drawable that precomputes its triangles whenever its bounds or a generation setting change,
 * and only replays them on draw. generate asks the point generator for a grid sized to the bounds,
 * splits each grid cell along its top-left to bottom-right diagonal into two triangle paths, and
 * stores each one's colour at the same index of a parallel list. draw then fills them in order
 * with the current alpha. The defaults are the first ColorBrewer palette and the first point
 * layout.
 */
package maz.lightphotoframe.instanteffects.lightframe.frameonphoto.editor.app.lightingframe.Less.Tragnify.trianglify;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import com.manolovn.colorbrewer.ColorBrewer;

import java.util.ArrayList;
import java.util.List;

import maz.lightphotoframe.instanteffects.lightframe.frameonphoto.editor.app.lightingframe.Less.Tragnify.BrewerColorGenerator;
import maz.lightphotoframe.instanteffects.lightframe.frameonphoto.editor.app.lightingframe.Less.Tragnify.ColorGenerator;
import maz.lightphotoframe.instanteffects.lightframe.frameonphoto.editor.app.lightingframe.Less.Tragnify.PointGenerator;
import maz.lightphotoframe.instanteffects.lightframe.frameonphoto.editor.app.lightingframe.Less.Tragnify.PointGeneratorFactory;

/**
 * Fills its bounds with coloured triangles: the generated points are joined cell by cell into two
 * triangles each, and every triangle gets the palette colour for where its centre lies.
 */
public class TrianglifyDrawable extends Drawable {

    /**
     * Cell size and variance are in pixels and are passed unchanged to the point generator.
     */
    private int cellSize = 60;
    private int variance = 10;
    private ColorGenerator colorGenerator = new BrewerColorGenerator(ColorBrewer.values()[0]);
    /**
     * Resolved through the layout's label, so the default is the Regular grid.
     */
    private PointGenerator pointGenerator = PointGeneratorFactory.from(PointGeneratorFactory.Type.values()[0].toString());

    /**
     * Parallel lists: triangles.get(i) is filled with colors.get(i); generate clears and refills
     * both together.
     */
    private final List<Path> triangles = new ArrayList<Path>();
    private final List<Integer> colors = new ArrayList<Integer>();
    private final Paint paint = new Paint();
    /**
     * Kept apart from the paint and reapplied per triangle, because setColor on a Paint also
     * replaces its alpha.
     */
    private int alpha = 255;

    public TrianglifyDrawable() {
        // Filled and stroked so neighbouring triangles overlap by a hair and no seams show.
        paint.setStyle(Paint.Style.FILL_AND_STROKE);
        paint.setStrokeWidth(1);
    }

    /**
     * Each setter rebuilds the mesh at once, so setting several values in a row regenerates it
     * once per call.
     */
    public void setCellSize(int cellSize) {
        this.cellSize = cellSize;
        generate();
    }

    public void setVariance(int variance) {
        this.variance = variance;
        generate();
    }

    public void setColorGenerator(ColorGenerator colorGenerator) {
        this.colorGenerator = colorGenerator;
        generate();
    }

    public void setPointGenerator(PointGenerator pointGenerator) {
        this.pointGenerator = pointGenerator;
        generate();
    }

    @Override
    protected void onBoundsChange(Rect bounds) {
        generate();
    }

    private void generate() {
        triangles.clear();
        colors.clear();
        int width = getBounds().width();
        int height = getBounds().height();
        // With empty bounds, as before the first setBounds, the lists stay empty and nothing is
        // drawn.
        if (width > 0 && height > 0) {
            PointF[][] points = pointGenerator.generatePoints(width, height, cellSize, variance);
            // Walks each cell by its top-left point; rows and columns stop one short because each
            // cell also reads the next row and column.
            for (int i = 0; i < points.length - 1; i++) {
                for (int j = 0; j < points[i].length - 1; j++) {
                    // Both triangles share the diagonal from [i][j] to [i+1][j+1], so together
                    // they cover the cell with no gap.
                    addTriangle(points[i][j], points[i][j + 1], points[i + 1][j + 1], width, height);
                    addTriangle(points[i][j], points[i + 1][j + 1], points[i + 1][j], width, height);
                }
            }
        }
        invalidateSelf();
    }

    private void addTriangle(PointF a, PointF b, PointF c, int width, int height) {
        Path path = new Path();
        path.moveTo(a.x, a.y);
        path.lineTo(b.x, b.y);
        path.lineTo(c.x, c.y);
        path.close();
        // The centroid picks the colour: a centre at (540, 960) in a 1080 by 1920 area gives (0.5
        // + 0.5) / 2 = 0.5, the palette's middle.
        float cx = (a.x + b.x + c.x) / 3;
        float cy = (a.y + b.y + c.y) / 3;
        // The palette runs diagonally from the top-left corner to the bottom-right one.
        triangles.add(path);
        colors.add(colorGenerator.getColor((cx / width + cy / height) / 2));
    }

    @Override
    public void draw(Canvas canvas) {
        canvas.save();
        // The paths are built from 0, so the canvas is shifted to the bounds' corner; save and
        // restore keep the shift from reaching later drawing.
        canvas.translate(getBounds().left, getBounds().top);
        for (int i = 0; i < triangles.size(); i++) {
            paint.setColor(colors.get(i));
            paint.setAlpha(alpha);
            canvas.drawPath(triangles.get(i), paint);
        }
        canvas.restore();
    }

    @Override
    public void setAlpha(int alpha) {
        this.alpha = alpha;
        invalidateSelf();
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        // The filter sits on the shared paint, so it affects every triangle from the next draw on.
        paint.setColorFilter(colorFilter);
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        // Always reported as translucent, since the alpha can be lowered.
        return PixelFormat.TRANSLUCENT;
    }
}
