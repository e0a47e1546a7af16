/*
 * TextView that sets its typeface from bundled assets at construction: OpenSans bold normally, or
 * the modernpics icon font when the layout sets the icon-font attribute or the view is drawn in
 * the layout editor.
 */
package com.solvivan.movesquares;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

public class AntonTextView extends TextView {

    private boolean iconFont = false;

    public AntonTextView(Context context) {
        super(context);
        applyFont();
    }

    public AntonTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Attributes are read before applyFont so the iconFont flag is known when the typeface is
        // picked; only this constructor reads them.
        readAttributes(context, attrs);
        applyFont();
    }

    public AntonTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        applyFont();
    }

    private void readAttributes(Context context, AttributeSet attrs){
        TypedArray a = context.obtainStyledAttributes(attrs, StyleableIds.antonTextViewAttrs);
        if(a != null){

            for(int i=0; i<a.getIndexCount(); i++){
                int index = a.getIndex(i);

                // Index 0 of StyleableIds.antonTextViewAttrs is the icon-font flag; any other index is
                // ignored.
                if(index == 0){
                    iconFont = a.getBoolean(index, false);
                }
            }
            // The TypedArray is recycled after the loop, so it must not be read past this point.
            a.recycle();
        }
    }

    private void applyFont() {
        Typeface openSans=null;
        if(isInEditMode() || iconFont) {
            openSans = Typeface.createFromAsset(getContext().getAssets(), "fonts/modernpics.otf");
        }
        else {
            openSans = Typeface.createFromAsset(getContext().getAssets(), "fonts/OpenSans-Bold.ttf");
        }
        setTypeface(openSans);
    }

}
