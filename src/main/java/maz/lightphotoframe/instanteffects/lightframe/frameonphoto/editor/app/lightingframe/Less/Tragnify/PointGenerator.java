package maz.lightphotoframe.instanteffects.lightframe.frameonphoto.editor.app.lightingframe.Less.Tragnify;

import android.graphics.PointF;

/**
 * Makes the points of a triangle mesh over an area.
 */
public interface PointGenerator {

    /**
     * Returns the points row by row from the top, each row left to right. The points of the first
     * and last rows and columns lie on the area's edges, so the cells between them cover it all.
     */
    PointF[][] generatePoints(int width, int height, int cellSize, int variance);
}
