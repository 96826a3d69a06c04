/*
 * Button that, when built, tints its background from the application's colors, applies an
 * elevation attribute, upper-cases its initial text and sets a medium font. A named btn_color
 * overrides the accent or primary tint. The public setters can later replace the tint or the text
 * color from a color string.
 */
package re.touchwa.eventup.customviews;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Typeface;
import android.support.v4.graphics.ColorUtils;
import android.support.v4.view.ViewCompat;
import android.text.TextUtils;
import android.util.AttributeSet;

import java.util.Locale;

import re.touchwa.eventup.R;
import re.touchwa.eventup.TWRApplication;
import re.touchwa.eventup.util.Utils;

public class AppCompatButton extends android.support.v7.widget.AppCompatButton {

    public AppCompatButton(Context context) {
        super(context);
        if (!isInEditMode()) init(context, null, 0);
    }

    public AppCompatButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (!isInEditMode()) init(context, attrs, 0);
    }

    public AppCompatButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (!isInEditMode()) init(context, attrs, defStyleAttr);
    }

    @SuppressLint("RestrictedApi")
    private void init(Context context, AttributeSet attrs, int defStyleAttr) {
        TypedArray typedArray = context.getTheme().obtainStyledAttributes(attrs, R.styleable.TWRAppCompatButton, defStyleAttr, 0);

        // Elevation defaults to 0 and is always applied, so a button without btn_elevation ends up
        // with zero elevation.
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
            ViewCompat.setBackgroundTintList(this, ColorStateList.valueOf(accentColor));
        } else if (primaryColor != null) {
            // Without an accent, primary is lightened by a white layer of alpha 0x40 (64 of 255):
            // primary 0xFF000000 becomes 0xFF404040.
            int colorToUse = ColorUtils.compositeColors(Color.parseColor("#40FFFFFF"), primaryColor);
            ViewCompat.setBackgroundTintList(this, ColorStateList.valueOf(colorToUse));
        }

        // A resolvable btn_color name is applied last and overrides the accent or primary tint.
        if(!TextUtils.isEmpty(tintColorName)) {
            Integer nameColorInt = TWRApplication.getColorByName(context, tintColorName);
            if(nameColorInt != null)
                ViewCompat.setBackgroundTintList(this, ColorStateList.valueOf(nameColorInt));
        }

        ViewCompat.setElevation(this, elevation);

        // Only the text present at construction is upper-cased, using the default locale; text set
        // later keeps its case.
        setText(getText().toString().toUpperCase(Locale.getDefault()));

        String setupName = TWRApplication.getFontFamily(context);        
        Typeface typeface = Utils.loadFontInBaseOfSetup(context, getTypeface(), setupName, "medium");
        setTypeface(typeface);
    }

    /**
     * Strings that Color.parseColor rejects are ignored, and the current tint stays.
     */
    public void setCustomBackgroundColor(String color) {
        try {
            int colorInt = Color.parseColor(color);
            ViewCompat.setBackgroundTintList(this, ColorStateList.valueOf(colorInt));
        } catch (Exception ignored) {}
    }

    /**
     * A rejected color string leaves the text color unchanged.
     */
    public void setCustomTextColor(String color) {
        try {
            int colorInt = Color.parseColor(color);
            setTextColor(ColorStateList.valueOf(colorInt));
        } catch (Exception ignored) {}
    }
}
