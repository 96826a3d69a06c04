/*
 * Tints the spinner's background once, at construction, with an app colour looked up by name.
 */
package re.touchwa.eventup.customviews;

import android.content.Context;
import android.content.res.ColorStateList;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;

import re.touchwa.eventup.TWRApplication;

/**
 * Spinner whose underline and arrow are tinted with "colorAccent", or "colorPrimary" when no
 * accent is defined, like the app's edit texts.
 */
public class AppCompatSpinner extends android.support.v7.widget.AppCompatSpinner {

    /**
     * isInEditMode is true in the layout editor preview, where the named colours are skipped and
     * the theme's look stays.
     */
    public AppCompatSpinner(Context context) {
        super(context);
        if (!isInEditMode()) init(context);
    }

    public AppCompatSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (!isInEditMode()) init(context);
    }

    public AppCompatSpinner(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (!isInEditMode()) init(context);
    }

    private void init(Context context) {
        Integer accentColor = TWRApplication.getColorByName(context, "colorAccent");
        Integer primaryColor = TWRApplication.getColorByName(context, "colorPrimary");
        // Accent wins and primary is only a fallback. With accent null and primary 0xFF3F51B5, the
        // tint is 0xFF3F51B5; with both null nothing is tinted.
        Integer tint = accentColor != null ? accentColor : primaryColor;
        if (tint != null) {
            // ColorStateList.valueOf gives one colour for every state, so focused and pressed
            // states are tinted the same.
            ViewCompat.setBackgroundTintList(this, ColorStateList.valueOf(tint));
        }
    }
}
