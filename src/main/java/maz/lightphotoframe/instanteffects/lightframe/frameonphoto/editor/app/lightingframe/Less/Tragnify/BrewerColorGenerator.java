/*
 * Implements ColorGenerator by linear interpolation between neighbouring RGB values of a
 * ColorBrewer palette, read once at construction.
 */
package maz.lightphotoframe.instanteffects.lightframe.frameonphoto.editor.app.lightingframe.Less.Tragnify;

import android.graphics.Color;

import com.manolovn.colorbrewer.ColorBrewer;

/**
 * Colours taken from a ColorBrewer palette, blended between neighbouring palette colours.
 */
public class BrewerColorGenerator implements ColorGenerator {

    private final int[] colors;

    public BrewerColorGenerator(ColorBrewer palette) {
        this.colors = palette.getColors();
    }

    @Override
    public int getColor(float position) {
        // With five colours, position 0.6 gives scaled 2.4, so index 2 and t 0.4.
        float scaled = Math.max(0f, Math.min(1f, position)) * (colors.length - 1);
        // Capping at length - 2 lets position 1 land on the last pair with t = 1, giving the last
        // colour; the palette needs at least two colours.
        int index = Math.min((int) scaled, colors.length - 2);
        float t = scaled - index;
        int from = colors[index];
        int to = colors[index + 1];
        return Color.rgb(
                Math.round(Color.red(from) + (Color.red(to) - Color.red(from)) * t),
                Math.round(Color.green(from) + (Color.green(to) - Color.green(from)) * t),
                Math.round(Color.blue(from) + (Color.blue(to) - Color.blue(from)) * t));
    }
}
