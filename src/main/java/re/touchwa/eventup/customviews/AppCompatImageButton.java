/*
 * Image button that colors its icon from the application's colors and takes its background tint
 * and elevation from attributes. init tints the image through applyTint with the accent color, or
 * with a lightened primary color when there is no accent. A resolvable btn_color name tints the
 * background rather than the icon. Elevation is always applied and defaults to 0.
 */
package re.touchwa.eventup.customviews;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.support.v4.graphics.ColorUtils;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.support.v4.view.ViewCompat;
import android.text.TextUtils;
import android.util.AttributeSet;

import re.touchwa.eventup.R;
import re.touchwa.eventup.TWRApplication;

public class AppCompatImageButton extends android.support.v7.widget.AppCompatImageButton {

    public AppCompatImageButton(Context context) {
        super(context);
        if (!isInEditMode()) init(context, null, 0);
    }

    public AppCompatImageButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (!isInEditMode()) init(context, attrs, 0);
    }

    public AppCompatImageButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (!isInEditMode()) init(context, attrs, defStyleAttr);
    }

    @SuppressLint("RestrictedApi")
    private void init(Context context, AttributeSet attrs, int defStyleAttr) {
            // Reads the TWRAppCompatButton attributes btn_elevation and btn_color.
            TypedArray typedArray = context.getTheme().obtainStyledAttributes(attrs, R.styleable.TWRAppCompatButton, defStyleAttr, 0);

            float elevation = 0;
            String tintColorName = "";
            try {
                elevation = typedArray.getDimension(R.styleable.TWRAppCompatButton_btn_elevation, 0);
                tintColorName = typedArray.getString(R.styleable.TWRAppCompatButton_btn_color);
            } finally {
                typedArray.recycle();
            }

            Integer accentColor = TWRApplication.getColorByName(context, "colorAccent");
            Integer primaryColor = TWRApplication.getColorByName(context, "colorPrimary");
            if (accentColor != null) {
                applyTint(ColorStateList.valueOf(accentColor));
            } else if (primaryColor != null) {
                // Primary gets a white layer of alpha 0x40 (64/255) on top: 0xFF000000 turns into
                // 0xFF404040.
                int colorToUse = ColorUtils.compositeColors(Color.parseColor("#40FFFFFF"), primaryColor);
                applyTint(ColorStateList.valueOf(colorToUse));
            }

            // This sets the background tint, so it is added to the icon tint instead of replacing
            // it.
            if(!TextUtils.isEmpty(tintColorName)) {
                Integer nameColorInt = TWRApplication.getColorByName(context, tintColorName);
                if(nameColorInt != null)
                    ViewCompat.setBackgroundTintList(this, ColorStateList.valueOf(nameColorInt));
            }

            // Zero elevation is set when btn_elevation is absent.
            ViewCompat.setElevation(this, elevation);
    }

    /**
     * Wraps the current drawable for DrawableCompat tinting and uses SRC_IN, so visible icon
     * pixels take the tint color while transparent ones stay clear. The wrapped drawable is then
     * set back so that it is the one drawn.
     */
    private void applyTint(ColorStateList colorStateList) {
        final Drawable drawable = DrawableCompat.wrap(getDrawable());
        DrawableCompat.setTintList(drawable, colorStateList);
        DrawableCompat.setTintMode(drawable, PorterDuff.Mode.SRC_IN);
        setImageDrawable(drawable);
    }
}
