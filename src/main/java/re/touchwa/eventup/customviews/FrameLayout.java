/*
 * Gives a FrameLayout a background built from a named theme color and an alpha, both taken from
 * the TWRBackground attributes when the view is constructed. Layout previews skip the lookup, and
 * EventTileView inherits this behavior through its superclass constructor.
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
 * TWR Background view Cusom View
 *
 */
public class FrameLayout extends android.widget.FrameLayout {

    public FrameLayout(Context context) {
        super(context);
        if (isInEditMode()) return;
        init(context, null, 0, 0);
    }

    public FrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (isInEditMode()) return;
        init(context, attrs, 0, 0);
    }

    public FrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (isInEditMode()) return;
        init(context, attrs, defStyleAttr, 0);
    }

    public FrameLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        if (isInEditMode()) return;
        init(context, attrs, defStyleAttr, defStyleRes);
    }

    private void init(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        // Load attributes
        final TypedArray a = context.getTheme().obtainStyledAttributes(
                attrs, R.styleable.TWRBackground, defStyleAttr, defStyleRes);

        String color = null;
        int alpha = 255;
        boolean backgroundEnabled = true;
        try {
            color       = a.getString(R.styleable.TWRBackground_bg_color);
            alpha       = a.getInt(R.styleable.TWRBackground_bg_alpha, 255);
            backgroundEnabled = a.getBoolean(R.styleable.TWRBackground_bg_use_custom, true);
        } finally {
            a.recycle();
        }
        // bg_use_custom defaults to true; when it is false, the view keeps whatever background its
        // XML or style set.
        if (!backgroundEnabled) return;

        // An empty color name means background, and the alpha defaults to fully opaque. For
        // example, a color of 0xFF112233 with bg_alpha 128 becomes 0x80112233. A null lookup
        // leaves the existing background untouched.
        if (TextUtils.isEmpty(color)) color = "background";
        Integer colorInt = TWRApplication.getColorByName(context, color);
        if (colorInt != null) {
            setBackgroundColor(ColorUtils.setAlphaComponent(colorInt, alpha));
        }

    }


}
