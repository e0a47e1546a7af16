/*
 * Button drawn as a flat rounded rectangle with a solid shadow strip under it, which looks pushed
 * down while touched. Defaults come from resources and XML attributes then override them;
 * onFinishInflate derives the shadow color when none was given and builds two LayerDrawables,
 * normal and pressed. The button is its own touch listener and swaps between those drawables,
 * adjusting padding so the text moves by shadowHeight together with the face. The two-argument
 * constructor also picks the typeface and upper-cases the label.
 */
package com.solvivan.movesquares;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;

import java.util.Locale;

public class FButton extends Button implements View.OnTouchListener {

    /**
     * Face color; in the pressed drawable it is also the color of the shadow layer when the shadow
     * is on.
     */
    private int normalColor;

    /**
     * Replaced in onFinishInflate by a darker normalColor unless the XML set it.
     */
    private int shadowColor;

    /**
     * Height in pixels of the shadow strip, added to top and bottom padding and used for touch
     * tolerance; set to 0 when the shadow is disabled.
     */
    private int shadowHeight;

    private int cornerRadius;

    /**
     * Padding from the XML, kept so shadowHeight can be added on top each time the background
     * changes.
     */
    private int paddingLeft;

    private int paddingRight;

    private int paddingTop;

    private int paddingBottom;

    private boolean shadowEnabled = true;

    /**
     * Built in onFinishInflate; null before that, in which case setBackgroundCompat leaves the
     * background unchanged.
     */
    private Drawable pressedDrawable;

    private Drawable normalDrawable;

    /**
     * True once the XML supplied a shadow color, which stops onFinishInflate from deriving one.
     */
    boolean shadowColorSet = false;

    private boolean iconFont = false;

    public FButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // initDefaults must run before readAttributes so XML values override the resource
        // defaults.
        initDefaults();
        readAttributes(context, attrs);
        setOnTouchListener(this);
    }

    public FButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        initDefaults();
        readAttributes(context, attrs);
        setOnTouchListener(this);

        Typeface openSans=null;
        if(isInEditMode() || iconFont) {
            openSans = Typeface.createFromAsset(getContext().getAssets(), "fonts/modernpics.otf");
        }
        else {
            openSans = Typeface.createFromAsset(getContext().getAssets(), "fonts/OpenSans-Bold.ttf");
        }
        setTypeface(openSans);

        setText(getText().toString().toUpperCase(Locale.getDefault()));

    }

    /**
     * This constructor reads no attributes, so the button keeps the resource defaults and sets no
     * typeface.
     */
    public FButton(Context context) {
        super(context);
        initDefaults();
        setOnTouchListener(this);
    }

    /**
     * Builds two layers with the same corner radius: layer 0 the shadow, layer 1 the face, which
     * is inset shadowHeight from the bottom so a strip of shadow shows below it. The shadow layer
     * fills the bounds when the shadow is on and the face is not transparent (ARGB 0); otherwise
     * it is inset shadowHeight from the top. With shadowHeight 4, the pressed drawable (face color
     * 0) shows only the shadow-colored shape starting 4 px lower, as if the face sank.
     */
    private LayerDrawable createBackground(int radius, int color, int shadowColor) {

        float[] radiusArray = new float[] {
                radius, radius, radius, radius,
                radius, radius, radius, radius
        };

        RoundRectShape roundRectShape = new RoundRectShape(radiusArray, null, null);
        ShapeDrawable background = new ShapeDrawable(roundRectShape);
        background.getPaint().setColor(color);

        RoundRectShape roundRectShapeShadow = new RoundRectShape(radiusArray, null, null);
        ShapeDrawable shadow = new ShapeDrawable(roundRectShapeShadow);
        shadow.getPaint().setColor(shadowColor);

        Drawable[] drawables = new Drawable[] {
            shadow,
            background,
        };
        LayerDrawable layerDrawable = new LayerDrawable(drawables);

        if (shadowEnabled && color!=0) {
            layerDrawable.setLayerInset(0, 0, 0, 0, 0);
        }
        else {
            layerDrawable.setLayerInset(0, 0, shadowHeight, 0, 0);
        }
        layerDrawable.setLayerInset(1, 0, 0, 0, shadowHeight);

        return layerDrawable;
    }

    private void initDefaults() {
        shadowEnabled = true;
        Resources res = getResources();
        // Resource defaults, overwritten by readAttributes wherever the XML sets the matching
        // attribute.
        if (res != null) {
            normalColor = res.getColor(R.color.fbutton_default_color);
            shadowColor = res.getColor(R.color.fbutton_default_shadow_color);
            shadowHeight = res.getDimensionPixelSize(R.dimen.fbutton_default_shadow_height);
            cornerRadius = res.getDimensionPixelSize(R.dimen.fbutton_default_conner_radius);
        }
    }

    private void readAttributes(Context context, AttributeSet attrs) {
        // Indices of StyleableIds.fButtonAttrs: 0 shadow enabled, 1 face color, 2 shadow color, 3
        // shadow height, 4 corner radius, 5 icon font.
        TypedArray a = context.obtainStyledAttributes(attrs, StyleableIds.fButtonAttrs);
        if(a != null) {
            for(int i=0; i<a.getIndexCount(); i++){
                int index = a.getIndex(i);
                if(index==0){
                    shadowEnabled = a.getBoolean(index, true);
                }else if(index==1){
                    normalColor = a.getColor(index, R.color.fbutton_default_color);
                }else if(index==2){
                    shadowColor = a.getColor(index, R.color.fbutton_default_shadow_color);
                    shadowColorSet = true;
                }else if(index==3){
                    shadowHeight = a.getDimensionPixelSize(index, R.dimen.fbutton_default_shadow_height);
                }else if(index==4){
                    cornerRadius = a.getDimensionPixelSize(index, R.dimen.fbutton_default_conner_radius);
                }
                else if(index==5){
                    iconFont = a.getBoolean(index, false);
                }
            }
            a.recycle();
            // Reads the XML padding through the platform attribute ids; absent values default to
            // 0.
            TypedArray b = context.obtainStyledAttributes(attrs, new int[] {
                    android.R.attr.paddingLeft, android.R.attr.paddingRight});
            if (b != null) {
                paddingLeft = b.getDimensionPixelSize(0, 0);
                paddingRight = b.getDimensionPixelSize(1, 0);
                b.recycle();
            }
            else {
                // If this array cannot be obtained, top and bottom padding stay 0.
                return;
            }

            b = context.obtainStyledAttributes(attrs, new int[] {
                    android.R.attr.paddingTop, android.R.attr.paddingBottom});
            if (b != null) {
                paddingTop = b.getDimensionPixelSize(0, 0);
                paddingBottom = b.getDimensionPixelSize(1, 0);
                b.recycle();
            }
        }
    }

    private void setBackgroundCompat(Drawable d) {
        if (d != null) {
            // setBackground exists from API 16 (Jelly Bean); older versions need
            // setBackgroundDrawable.
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                setBackground(d);}
            else{
                setBackgroundDrawable(d);
            }
        }
    }

    /**
     * Overrides TextView.getShadowColor, so callers get this button's shadow fill color rather
     * than the text shadow color.
     */
    @Override
    public int getShadowColor() {
        return shadowColor;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        float hsv[] = new float[3];
        Color.colorToHSV(normalColor, hsv);
        // Scales the HSV value to 80% with hue and saturation unchanged: a face of value 1.0 gets
        // a shadow of value 0.8.
        hsv[2] *= 0.8f;
        if(!shadowColorSet) {
            shadowColor = Color.HSVToColor(hsv);
        }

        if (shadowEnabled) {
            // Pressed state: a transparent face over a normalColor shadow shape that
            // createBackground insets from the top, so the face looks pushed down.
            pressedDrawable = createBackground(cornerRadius, 0, normalColor);
            normalDrawable = createBackground(cornerRadius, normalColor, shadowColor);
        }
        else {
            // Without a shadow, pressing only changes the face to shadowColor; zeroing
            // shadowHeight removes all insets and extra padding.
            shadowHeight = 0;
            pressedDrawable = createBackground(cornerRadius, shadowColor, 0);
            normalDrawable = createBackground(cornerRadius, normalColor, 0);
        }

        setBackgroundCompat(normalDrawable);
        // Extra top and bottom padding of shadowHeight keeps the text centered on the face above
        // the shadow strip.
        setPadding(paddingLeft,
                paddingTop + shadowHeight,
                paddingRight,
                paddingBottom + shadowHeight);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        int action = event.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN: {
                setBackgroundCompat(pressedDrawable);
                // Keeping the extra top padding but dropping the bottom one moves the text down by
                // shadowHeight, in step with the sunken face.
                setPadding(paddingLeft,
                        paddingTop + shadowHeight,
                        paddingRight,
                        paddingBottom);
                break;
            }
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_OUTSIDE: {
                setBackgroundCompat(normalDrawable);
                setPadding(paddingLeft,
                        paddingTop + shadowHeight,
                        paddingRight,
                        paddingBottom + shadowHeight);
                break;
            }
            case MotionEvent.ACTION_MOVE:{
                Rect rect = new Rect();
                v.getLocalVisibleRect(rect);
                // The finger still counts as on the button when moving it 3 × shadowHeight up or
                // down lands inside the visible area; with shadowHeight 4, a touch 12 px above or
                // below the edge keeps the pressed look. There is no horizontal tolerance.
                if(rect.contains((int)event.getX(), (int) event.getY() + shadowHeight * 3) || rect.contains((int) event.getX(), (int) event.getY() - shadowHeight * 3)) {
                    return false;
                }
                // finger moved away from the button: show it released again
                setBackgroundCompat(normalDrawable);
                setPadding(paddingLeft,
                        paddingTop + shadowHeight,
                        paddingRight,
                        paddingBottom + shadowHeight);
                break;
            }
            default: {
                return false;
            }
        }
        return false;
    }
}
