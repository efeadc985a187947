package maz.lightphotoframe.instanteffects.lightframe.frameonphoto.editor.app.lightingframe.Less.AdjColor;

import android.graphics.ColorFilter;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;

/**
 * Builds the colour filters of the adjust panel. Every int argument except the temperature colour is a
 * bar value in -100..100 where 0 leaves the image unchanged.
 */
public class ColorFilterGenerator {

    /**
     * Rotates the hue; -100..100 maps to -180..180 degrees, keeping the luminance.
     */
    public static ColorFilter adjustHue(int value) {
        // The bar value times 1.8 gives degrees, so 50 turns the hue by 90 degrees and 100 by 180.
        // Math.cos and Math.sin need radians.
        float angle = (float) Math.toRadians(clean(value) * 1.8f);
        float cos = (float) Math.cos(angle);
        float sin = (float) Math.sin(angle);
        // These luminance weights sum to 1, and every row of the matrix below also sums to 1, so
        // greys stay grey at any angle. At angle 0 the matrix is the identity.
        float lr = 0.213f, lg = 0.715f, lb = 0.072f;
        float[] m = new float[]{
                lr + cos * (1 - lr) + sin * (-lr), lg + cos * (-lg) + sin * (-lg), lb + cos * (-lb) + sin * (1 - lb), 0, 0,
                lr + cos * (-lr) + sin * 0.143f, lg + cos * (1 - lg) + sin * 0.140f, lb + cos * (-lb) + sin * -0.283f, 0, 0,
                lr + cos * (-lr) + sin * (-(1 - lr)), lg + cos * (-lg) + sin * lg, lb + cos * (1 - lb) + sin * lb, 0, 0,
                0, 0, 0, 1, 0};
        return new ColorMatrixColorFilter(new ColorMatrix(m));
    }

    /**
     * Adds the same offset to each channel: -100..100 maps to about -127..127.
     */
    public static ColorFilter adjustBrightness(int value) {
        // ColorMatrix offsets are in 0..255 channel units, so 100 adds about 127, half the range.
        float offset = clean(value) * 1.27f;
        return new ColorMatrixColorFilter(new ColorMatrix(new float[]{
                1, 0, 0, 0, offset,
                0, 1, 0, 0, offset,
                0, 0, 1, 0, offset,
                0, 0, 0, 1, 0}));
    }

    /**
     * Stretches the channels around mid grey: -100 gives flat grey, 100 doubles the contrast.
     */
    public static ColorFilter adjustContrast(int value) {
        float scale = 1 + clean(value) / 100f;
        // This keeps 127.5 fixed, since scale * 127.5 + (1 - scale) * 127.5 = 127.5. At -100 the
        // scale is 0, so every channel becomes 127.5. At 100 the scale is 2 and the translate is
        // -127.5.
        float translate = (1 - scale) * 127.5f;
        return new ColorMatrixColorFilter(new ColorMatrix(new float[]{
                scale, 0, 0, 0, translate,
                0, scale, 0, 0, translate,
                0, 0, scale, 0, translate,
                0, 0, 0, 1, 0}));
    }

    /**
     * Multiplies the light like camera stops: -100..100 maps to one stop down (x0.5) .. one stop up (x2).
     */
    public static ColorFilter adjustExposure(int value) {
        // 2^(v/100) gives 50 about 1.41 (half a stop up) and 0 exactly 1.
        float gain = (float) Math.pow(2, clean(value) / 100f);
        ColorMatrix cm = new ColorMatrix();
        cm.setScale(gain, gain, gain, 1);
        return new ColorMatrixColorFilter(cm);
    }

    /**
     * -100 gives grey scale, 0 the original, 100 double saturation.
     */
    public static ColorFilter adjustSaturation(int value) {
        ColorMatrix cm = new ColorMatrix();
        // The factor runs 0..2: 0 removes all colour and 1 is the identity.
        cm.setSaturation(1 + clean(value) / 100f);
        return new ColorMatrixColorFilter(cm);
    }

    /**
     * Tints by a colour: each channel is scaled by that channel of the colour, so white leaves the
     * image unchanged, a blue colour cools it and an orange one warms it.
     */
    public static ColorFilter adjustTemperature(int r, int g, int b) {
        ColorMatrix cm = new ColorMatrix();
        // Components 0..255 become factors 0..1, so 255 keeps that channel as it is. Alpha is
        // always kept.
        cm.setScale(r / 255f, g / 255f, b / 255f, 1);
        return new ColorMatrixColorFilter(cm);
    }

    /**
     * Out-of-range bar values are pinned to the ends, e.g. 150 acts as 100.
     */
    private static float clean(int value) {
        return Math.max(-100, Math.min(100, value));
    }
}
