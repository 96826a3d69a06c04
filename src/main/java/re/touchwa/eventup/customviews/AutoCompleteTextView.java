/*
 * Styling runs once from each constructor, outside the layout editor preview. Each named colour is
 * looked up separately, and a missing one leaves that part as the theme set it.
 */
package re.touchwa.eventup.customviews;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.ColorStateList;
import android.support.v4.graphics.ColorUtils;
import android.support.v7.widget.AppCompatAutoCompleteTextView;
import android.util.AttributeSet;

import re.touchwa.eventup.R;
import re.touchwa.eventup.TWRApplication;
import re.touchwa.eventup.util.Utils;

/**
 * Auto-complete field tinted and set in the app's font like AppCompatEditText: accent (or primary)
 * underline and highlight, "textColor" text, grey hint.
 */
public class AutoCompleteTextView extends AppCompatAutoCompleteTextView {

    public AutoCompleteTextView(Context context) {
        super(context);
        if (!isInEditMode()) init(context);
    }

    public AutoCompleteTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (!isInEditMode()) init(context);
    }

    public AutoCompleteTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (!isInEditMode()) init(context);
    }

    /**
     * setSupportBackgroundTintList is restricted to AppCompat's own library group, hence the lint
     * suppression.
     */
    @SuppressLint("RestrictedApi")
    private void init(Context context) {
        // The hint colour comes from a resource, so it is set even when no named colours exist.
        setHintTextColor(getResources().getColor(R.color.twr_material_grey_600));
        Integer accentColor = TWRApplication.getColorByName(context, "colorAccent");
        Integer primaryColor = TWRApplication.getColorByName(context, "colorPrimary");
        Integer textColor = TWRApplication.getColorByName(context, "textColor");

        Integer tint = accentColor != null ? accentColor : primaryColor;
        if (tint != null) {
            setSupportBackgroundTintList(ColorStateList.valueOf(tint));
            // An alpha of 100 out of 255 makes the selection highlight a tint that is about 39%
            // opaque.
            setHighlightColor(ColorUtils.setAlphaComponent(tint, 100));
        }
        if (textColor != null) {
            setTextColor(textColor);
        }

        String fontFamily = TWRApplication.getFontFamily(context);
        // The current typeface is passed together with the font family, and the returned typeface
        // replaces it.
        setTypeface(Utils.loadFontInBaseOfSetup(context, getTypeface(), fontFamily));
    }
}
