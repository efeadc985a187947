/*
 * Maps a layout name to a PointGenerator lambda that builds a jittered grid of points, either
 * square or with every odd row shifted half a cell, with the border rows and columns pinned to the
 * area's edges. TrianglifyDrawable joins neighbouring points of this grid into triangles.
 */
package maz.lightphotoframe.instanteffects.lightframe.frameonphoto.editor.app.lightingframe.Less.Tragnify;

import android.graphics.PointF;

import java.util.Random;

/**
 * The point layouts offered for the trianglify background, looked up by their display name.
 */
public class PointGeneratorFactory {

    public enum Type {
        REGULAR("Regular"),
        STAGGERED("Staggered");

        private final String label;

        Type(String label) {
            this.label = label;
        }

        @Override
        public String toString() {
            return label;
        }
    }

    /**
     * @param name a {@link Type#toString()} value.
     */
    public static PointGenerator from(String name) {
        // Matches on the label, not the enum name, so "Regular" works and "REGULAR" does not; any
        // other string, null included, returns null.
        if (Type.REGULAR.toString().equals(name)) {
            return (width, height, cellSize, variance) -> grid(width, height, cellSize, variance, false);
        }
        if (Type.STAGGERED.toString().equals(name)) {
            return (width, height, cellSize, variance) -> grid(width, height, cellSize, variance, true);
        }
        return null;
    }

    private static PointF[][] grid(int width, int height, int cellSize, int variance, boolean staggered) {
        Random random = new Random();
        // Moving a point by less than half a cell keeps the cells from folding over each other.
        int jitter = Math.min(variance, cellSize / 2 - 1);
        // Ceiling division plus one gives the point count per axis: width 1080 and cellSize 60
        // give 18 cells, so 19 columns.
        int cols = (width + cellSize - 1) / cellSize + 1;
        int rows = (height + cellSize - 1) / cellSize + 1;
        PointF[][] points = new PointF[rows][cols];
        for (int i = 0; i < rows; i++) {
            // Odd rows of the staggered layout move right by half a cell, while their edge columns
            // stay pinned at 0 and width, so the edge cells of those rows are uneven.
            float shift = staggered && i % 2 == 1 ? cellSize / 2f : 0f;
            for (int j = 0; j < cols; j++) {
                float x;
                float y;
                if (j == 0) {
                    x = 0;
                } else if (j == cols - 1) {
                    x = width;
                } else {
                    // Inner x is capped at width before the jitter is added.
                    x = Math.min(j * cellSize + shift, width) + offset(random, jitter);
                }
                if (i == 0) {
                    y = 0;
                } else if (i == rows - 1) {
                    y = height;
                } else {
                    y = i * cellSize + offset(random, jitter);
                }
                points[i][j] = new PointF(x, y);
            }
        }
        return points;
    }

    private static int offset(Random random, int jitter) {
        // A uniform offset in -jitter..jitter: jitter 10 gives nextInt(21) - 10; a jitter of 0 or
        // less means no offset.
        return jitter > 0 ? random.nextInt(2 * jitter + 1) - jitter : 0;
    }
}
