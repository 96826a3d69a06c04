/*
 * Paints the layout's background once at construction from the TWRBackground attributes: a named
 * app colour whose alpha is replaced by bg_alpha. Nothing runs in edit mode, and bg_use_custom set
 * to false leaves the background from XML or the theme.
 */
package re.touchwa.eventup.customviews;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v4.graphics.ColorUtils;
import android.text.TextUtils;
import android.util.AttributeSet;

import re.touchwa.eventup.R;
import re.touchwa.eventup.TWRApplication;

/**
 * Coordinator layout with a background from a named app colour ("background" unless the layout
 * names another), as FrameLayout does.
 */
public class CoordinatorLayout extends android.support.design.widget.CoordinatorLayout {

    public CoordinatorLayout(Context context) {
        super(context);
        if (!isInEditMode()) {
            init(context, null, 0);
        }
    }

    public CoordinatorLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (!isInEditMode()) {
            init(context, attrs, 0);
        }
    }

    public CoordinatorLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (!isInEditMode()) {
            init(context, attrs, defStyleAttr);
        }
    }

    private void init(Context context, AttributeSet attrs, int defStyleAttr) {
        // The finally block recycles the array even if a read throws.
        TypedArray a = context.getTheme().obtainStyledAttributes(attrs, R.styleable.TWRBackground, defStyleAttr, 0);
        String color;
        int alpha;
        boolean backgroundEnabled;
        try {
            color = a.getString(R.styleable.TWRBackground_bg_color);
            // Alpha defaults to 255, fully opaque. The colour's own alpha is replaced, not scaled,
            // so 128 on any named colour gives about 50% opacity.
            alpha = a.getInt(R.styleable.TWRBackground_bg_alpha, 255);
            backgroundEnabled = a.getBoolean(R.styleable.TWRBackground_bg_use_custom, true);
        } finally {
            a.recycle();
        }
        if (!backgroundEnabled) return;

        if (TextUtils.isEmpty(color)) color = "background";
        Integer colorInt = TWRApplication.getColorByName(context, color);
        // An unknown colour name leaves the existing background as it is.
        if (colorInt != null) {
            // setAlphaComponent throws for an alpha outside 0 to 255.
            setBackgroundColor(ColorUtils.setAlphaComponent(colorInt, alpha));
        }
    }
}
