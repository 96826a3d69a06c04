/*
 * Themes the floating-label layout when it is built: it turns the hint and error display on, tints
 * the password toggle with the accent color (or the primary color when no accent resolves),
 * derives the hint color from the "textColor" lookup and sets the font. The private
 * setHintTextColor writes one color into two private fields of the support TextInputLayout by
 * reflection. changeInputColor re-tints the toggle and hint from one color name later.
 */
package re.touchwa.eventup.customviews;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.support.v4.graphics.ColorUtils;
import android.util.AttributeSet;

import java.lang.reflect.Field;

import re.touchwa.eventup.R;
import re.touchwa.eventup.TWRApplication;
import re.touchwa.eventup.util.Utils;

public class TextInputLayout extends android.support.design.widget.TextInputLayout {

    /**
     * As in the other custom views, theming is skipped in the layout editor preview.
     */
    public TextInputLayout(Context context) {
        super(context);
        if (!isInEditMode()){
            init(context, null, 0);
        }
    }

    public TextInputLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (!isInEditMode()){
            init(context, attrs, 0);
        }
    }

    public TextInputLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (!isInEditMode()){
            init(context, attrs, defStyleAttr);
        }
    }

    private void init(Context context, AttributeSet attrs, int defStyle) {
        setHintEnabled(true);

        try
        {
            // Any exception from enabling errors is swallowed, so construction still goes on to
            // theming.
            setErrorEnabled(true);
        }
        catch(Exception ignored) {}


        // This grey is the baseline hint, replaced at the textColor check when "textColor"
        // resolves.
        setHintTextColor(getResources().getColor(R.color.twr_material_grey_500));

        Integer colorAccent = TWRApplication.getColorByName(context, "colorAccent");
        Integer colorPrimary = TWRApplication.getColorByName(context, "colorPrimary");
        Integer textColor = TWRApplication.getColorByName(context, "textColor");

        if (colorAccent != null) {
            setPasswordVisibilityToggleTintList(ColorStateList.valueOf(colorAccent));

        } else if (colorPrimary != null) {
            setPasswordVisibilityToggleTintList(ColorStateList.valueOf(colorPrimary));
        }

        if (textColor != null) {
            // The hint is a fixed ARGB color composited over the text color, the same scheme the
            // edit text uses with its colorWhite25 resource.
            int hintColor = ColorUtils.compositeColors(Color.parseColor("#40FFFFFF"), textColor);
            setHintTextColor(hintColor);
        }
        String fontFamily = TWRApplication.getFontFamily(context);
        setTypeface(Utils.loadFontInBaseOfSetup(context, getTypeface(), fontFamily));
    }

    /**
     * Puts the same ColorStateList into both the default and the focused hint color fields, so the
     * label keeps one color whether or not the field has focus. A reflection failure is printed
     * and the hint keeps its current colors.
     */
    private void setHintTextColor(int colorInt) {
        try {
            ColorStateList color = ColorStateList.valueOf(colorInt);

            Field field = android.support.design.widget.TextInputLayout.class.getDeclaredField("defaultHintTextColor");
            field.setAccessible(true);
            field.set(this, color);

            field = android.support.design.widget.TextInputLayout.class.getDeclaredField("focusedTextColor");
            field.setAccessible(true);
            field.set(this, color);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @SuppressLint("RestrictedApi")
    public void changeInputColor(String color){
        Integer colorInt = TWRApplication.getColorByName(getContext(), color);

        if (colorInt != null) {
            setPasswordVisibilityToggleTintList(ColorStateList.valueOf(colorInt));
            // The hint uses the chosen color at alpha 175 of 255.
            setHintTextColor(ColorUtils.setAlphaComponent(colorInt, 175));
        }
    }
}
