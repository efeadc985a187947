// Stand-in for flask ColorPicker: called when a colour is picked in the picker view.
package com.flask.colorpicker;

public interface OnColorSelectedListener {
    void onColorSelected(int selectedColor);
}
