/*
 * A text view for help text. Its color is the theme textColor made partly transparent, and its
 * typeface comes from the app's configured font family; both are set once at construction and
 * skipped in layout previews.
 */
package re.touchwa.eventup.customviews;

import android.content.Context;
import android.content.res.ColorStateList;
import android.support.v4.graphics.ColorUtils;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

import re.touchwa.eventup.TWRApplication;
import re.touchwa.eventup.util.Utils;

public class HelpBlock extends AppCompatTextView {
    public HelpBlock(Context context) {
        super(context);
        if (isInEditMode()) return;
        init(context, null, 0);
    }

    public HelpBlock(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (isInEditMode()) return;
        init(context, attrs, 0);
    }

    public HelpBlock(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        if (isInEditMode()) return;
        init(context, attrs, defStyle);
    }

    // support method ================================================================================

    private void init(Context context, AttributeSet attrs, int defStyle) {
        // Starts from the colors already set, so a missing textColor keeps the XML or style color
        // instead of a default.
        ColorStateList stateList = getTextColors();
        Integer colorInt = TWRApplication.getColorByName(context, "textColor");
        if (colorInt != null) {
            // Alpha 125 of 255 makes the text roughly half opaque, and any state-specific colors
            // are dropped, since valueOf gives one color for all states.
            int alpha = 125;
            stateList = ColorStateList.valueOf(ColorUtils.setAlphaComponent(colorInt, alpha));
        }
        setTextColor(stateList);
        String font = TWRApplication.getFontFamily(context);
        // The current typeface and the font name from TWRApplication.getFontFamily are passed to
        // Utils.loadFontInBaseOfSetup, and its result replaces the typeface.
        setTypeface(Utils.loadFontInBaseOfSetup(context, getTypeface(), font));
    }
}
