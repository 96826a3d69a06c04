/*
 * Collapsing toolbar that takes its colours and title font from the app's named-colour and font
 * setup at construction. init reads only bg_alpha from the TWRBackground attributes. It then
 * applies colorPrimary to the background and both scrims and textColorPrimary to both title
 * states. It also allows up to three title lines and sets the typeface through setFontFamily.
 */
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

public class MultiLineCollapsingToolbar extends ExtCollapsingToolbarLayout {
    public MultiLineCollapsingToolbar(Context context) {
        super(context);
        if (!isInEditMode()) {
            init(context, null, 0);
        }
    }

    public MultiLineCollapsingToolbar(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (!isInEditMode()) {
            init(context, attrs, 0);
        }
    }

    public MultiLineCollapsingToolbar(Context context, AttributeSet attrs, int defStyleAttr) {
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
            bgAlpha = arr.getInt(R.styleable.TWRBackground_bg_alpha, 255);
        } finally {
            arr.recycle();
        }

        Integer bgColor = TWRApplication.getColorByName(context, "colorPrimary");
        Integer textColor = TWRApplication.getColorByName(context, "textColorPrimary");

        // Only the plain background gets bg_alpha. The content and status-bar scrims use the
        // colour at its own alpha, so bg_alpha never fades them.
        if (bgColor != null) {
            setBackgroundColor(ColorUtils.setAlphaComponent(bgColor, bgAlpha));
            setContentScrimColor(bgColor);
            setStatusBarScrimColor(bgColor);
        }
        if (textColor != null) {
            setExpandedTitleColor(textColor);
            setCollapsedTitleTextColor(textColor);
        }
        setMaxLines(3);
        setFontFamily(context);
    }

    /**
     * Can be called again after construction. It passes the configured family name, the bundled
     * Roboto Bold font and the "bold" style to Utils.loadFontInBaseOfSetup, then uses the returned
     * typeface for both the expanded and collapsed titles.
     */
    public void setFontFamily(Context context){
        final String fontFamily = TWRApplication.getFontFamily(context);
        Typeface typeface = Utils.loadFontInBaseOfSetup(context, ResourcesCompat.getFont(context, R.font.roboto_bold), fontFamily,"bold");
        setCollapsedTitleTypeface(typeface);
        setExpandedTitleTypeface(typeface);
    }
}
