package re.touchwa.eventup.customviews;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Collapsing toolbar themed as MultiLineCollapsingToolbar: the named colours "colorPrimary"
 * (background and scrims) and "textColorPrimary" (titles), the titles in the setup's font
 * (setFontFamily).
 */
public class CollapsingToolbarLayout extends MultiLineCollapsingToolbar {

    public CollapsingToolbarLayout(Context context) {
        super(context);
    }

    public CollapsingToolbarLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CollapsingToolbarLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
