/*
 * TextView that renders in the bundled OpenSans bold typeface, applied by each constructor; in the
 * layout editor the asset font is skipped and the default typeface stays.
 */
package com.solvivan.movesquares;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

public class CustomTextView extends TextView {

    public CustomTextView(Context context) {
        super(context);
        applyFont();
    }

    public CustomTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyFont();
    }

    public CustomTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        applyFont();
    }

    private void applyFont() {
        // isInEditMode is true only inside the layout preview, where the asset is not loaded.
        if(!isInEditMode()) {
            Typeface openSans=null;
            openSans = Typeface.createFromAsset(getContext().getAssets(), "fonts/OpenSans-Bold.ttf");
            setTypeface(openSans);
        }
    }

}
