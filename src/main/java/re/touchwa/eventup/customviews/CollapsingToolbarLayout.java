package re.touchwa.eventup.customviews;

import android.content.Context;
import android.content.res.Resources.Theme;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.support.v4.content.res.ResourcesCompat;
import android.support.v4.graphics.ColorUtils;
import android.util.AttributeSet;

import re.touchwa.eventup.R;
import re.touchwa.eventup.TWRApplication;
import re.touchwa.eventup.util.Utils;

/**
 * Collapsing toolbar themed from the named colours "colorPrimary" (background and scrims) and
 * "textColorPrimary" (titles), with the titles in the setup's font.
 */
public class CollapsingToolbarLayout extends android.support.design.widget.CollapsingToolbarLayout {

    public CollapsingToolbarLayout(Context context) {
        super(context);
        if (!isInEditMode()) {
            init(context, null, 0);
        }
    }

    public CollapsingToolbarLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (!isInEditMode()) {
            init(context, attrs, 0);
        }
    }

    public CollapsingToolbarLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (!isInEditMode()) {
            init(context, attrs, defStyleAttr);
        }
    }

    private void init(Context context, AttributeSet attrs, int defStyleAttr) {
        Theme theme = context.getTheme();
        TypedArray arr = theme.obtainStyledAttributes(attrs, R.styleable.TWRBackground, defStyleAttr, 0);
        int bgAlpha;
        try {
            // Index 0 is the background alpha, 255 (opaque) by default.
            bgAlpha = arr.getInt(0, 255);
        } finally {
            arr.recycle();
        }

        Integer bgColor = TWRApplication.getColorByName(context, "colorPrimary");
        Integer textColor = TWRApplication.getColorByName(context, "textColorPrimary");

        // A colour that does not resolve leaves the one from the layout or theme.
        if (bgColor != null) {
            setBackgroundColor(ColorUtils.setAlphaComponent(bgColor, bgAlpha));
            setContentScrimColor(bgColor);
            setStatusBarScrimColor(bgColor);
        }
        if (textColor != null) {
            setExpandedTitleColor(textColor);
            setCollapsedTitleTextColor(textColor);
        }
        setFontFamily(context);
    }

    /**
     * Both titles get the bold variant of the setup's font, Roboto Bold being the default.
     */
    public void setFontFamily(Context context) {
        String fontFamily = TWRApplication.getFontFamily(context);
        Typeface typeface = Utils.loadFontInBaseOfSetup(context, ResourcesCompat.getFont(context, R.font.roboto_bold), fontFamily, "bold");
        setCollapsedTitleTypeface(typeface);
        setExpandedTitleTypeface(typeface);
    }
}
