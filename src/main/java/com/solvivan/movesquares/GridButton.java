/*
 * Button carrying its place in a puzzle grid, a position index plus gridX and gridY, with getX and
 * getY returning those grid values instead of the view's on-screen position.
 */
package com.solvivan.movesquares;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

public class GridButton extends Button {

    public int position;
    protected int gridX, gridY;
    private int state;
    protected boolean checked = false;

    public GridButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GridButton(Context context) {
        super(context);
        // Only this constructor marks position and state as -1; the XML constructor leaves both at
        // 0.
        position=-1;
        state=-1;
    }

    @Override
    public float getX() {
        return (float) gridX;
    }
    @Override
    public float getY() {
        return (float) gridY;
    }
}
