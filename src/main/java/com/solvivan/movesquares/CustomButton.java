/*
 * GridButton that shows its label in the modernpics icon font and in upper case.
 */
package com.solvivan.movesquares;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

import java.util.Locale;

public class CustomButton extends GridButton {

    public CustomButton(Context context) {
        super(context);
        applyStyle();
    }

    public CustomButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyStyle();
    }

    private void applyStyle()
    {
        if(!isInEditMode()) {
            Typeface openSans=null;
            openSans = Typeface.createFromAsset(getContext().getAssets(), "fonts/modernpics.otf");
            setTypeface(openSans);
        }

        // Upper-casing happens once at construction with the default locale, so text set later
        // keeps its case; it also runs in the editor, where the font is skipped.
        setText(getText().toString().toUpperCase(Locale.getDefault()));
    }
}
