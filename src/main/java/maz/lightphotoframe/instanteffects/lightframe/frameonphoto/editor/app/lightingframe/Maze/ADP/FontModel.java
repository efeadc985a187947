/*
 * Holds one font's asset path and whether it is the selected choice, as read by AdpFont when
 * binding.
 */
package maz.lightphotoframe.instanteffects.lightframe.frameonphoto.editor.app.lightingframe.Maze.ADP;

public class FontModel {

    public boolean isSelected;
    public String font;

    public FontModel(String font, boolean isSelected) {
        this.font = font;
        this.isSelected = isSelected;
    }
}
