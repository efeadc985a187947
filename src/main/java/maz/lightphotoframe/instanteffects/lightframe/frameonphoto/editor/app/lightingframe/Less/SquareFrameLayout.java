/*
 * A FrameLayout that measures itself as a square whose side is the width it is offered.
 */
package maz.lightphotoframe.instanteffects.lightframe.frameonphoto.editor.app.lightingframe.Less;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class SquareFrameLayout extends FrameLayout {
 
    public SquareFrameLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
 
    public SquareFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
 
    public SquareFrameLayout(Context context) {
        super(context);
    }
 
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Passing the width spec as both specs measures the children against the width.
        super.onMeasure(widthMeasureSpec, widthMeasureSpec);
        int myWidth = getMeasuredWidth();
        int myHeight = getMeasuredHeight();
 
        // If the measured height still differs, it is forced to match the width.
        if (myWidth != myHeight) {
            setMeasuredDimension(myWidth, myWidth);
        }
 
    }
}
