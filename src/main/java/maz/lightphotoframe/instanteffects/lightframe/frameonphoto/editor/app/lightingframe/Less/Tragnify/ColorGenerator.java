package maz.lightphotoframe.instanteffects.lightframe.frameonphoto.editor.app.lightingframe.Less.Tragnify;

/**
 * Gives the fill colour for a position along a palette.
 */
public interface ColorGenerator {

    /** @param position 0 for the palette's first colour up to 1 for its last. */
    int getColor(float position);
}
