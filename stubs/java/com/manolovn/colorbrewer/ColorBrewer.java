// Stand-in for the colour-palette library: named palettes, each a list of colours from one end to the other.
package com.manolovn.colorbrewer;

public enum ColorBrewer {
    Ocean(0xFFF0F9FF, 0xFFB3DDF2, 0xFF5FB0DE, 0xFF2171B5, 0xFF0B3C7D),
    Forest(0xFFF2FAEA, 0xFFB9E1A2, 0xFF6BBF6A, 0xFF2E8B46, 0xFF0F4D26),
    Sunset(0xFFFFF3C4, 0xFFFDC26B, 0xFFF77F3F, 0xFFD63C4A, 0xFF6B1E5C),
    Fire(0xFFFFFBD0, 0xFFFFD54F, 0xFFFF8F1F, 0xFFE0401A, 0xFF8A0F0F),
    Lavender(0xFFF6F0FA, 0xFFD7C4EA, 0xFFAE8FD6, 0xFF7C5AB8, 0xFF4A2B86),
    Earth(0xFFF5EBD6, 0xFFD9B77E, 0xFFA8793E, 0xFF6E4A23, 0xFF3B2712),
    Grey(0xFFF7F7F7, 0xFFCCCCCC, 0xFF969696, 0xFF636363, 0xFF252525),
    RedBlue(0xFFB2182B, 0xFFEF8A62, 0xFFF7F7F7, 0xFF67A9CF, 0xFF2166AC),
    PinkGreen(0xFFC51B7D, 0xFFE9A3C9, 0xFFF7F7F7, 0xFFA1D76A, 0xFF4D9221),
    Candy(0xFFFF6F91, 0xFFFFC75F, 0xFF9BDE7E, 0xFF4BC6E8, 0xFF8E7CF0),
    Spectrum(0xFFD7263D, 0xFFF46036, 0xFFF9C80E, 0xFF43BC65, 0xFF2E86DE, 0xFF6A4C93);

    private final int[] colors;

    ColorBrewer(int... colors) {
        this.colors = colors;
    }

    /** The palette's colours as ARGB ints, in order. */
    public int[] getColors() {
        return colors.clone();
    }
}
