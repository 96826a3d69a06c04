/*
 * A plain View whose background, only when the bg_use_custom attribute is true, is set to a color
 * resolved by name. It uses bg_color, or "background" when that is empty, and replaces the color's
 * alpha with bg_alpha. Otherwise the View keeps the background from XML or its style.
 */
package re.touchwa.eventup.customviews;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v4.graphics.ColorUtils;
import android.text.TextUtils;
import android.util.AttributeSet;

import re.touchwa.eventup.R;
import re.touchwa.eventup.TWRApplication;

public class View extends android.view.View {

    public View(Context context) {
        super(context);
        if (!isInEditMode())
            init(context, null, 0, 0);
    }

    public View(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (!isInEditMode())
            init(context, attrs, 0, 0);
    }

    public View(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (!isInEditMode())
            init(context, attrs, defStyleAttr, 0);
    }

    /**
     * The four-argument View constructor and its defStyleRes exist only from API 21.
     */
    public View(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        if (!isInEditMode())
            init(context, attrs, defStyleAttr, defStyleRes);
    }

    private void init(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {

        TypedArray array = context.getTheme()
                .obtainStyledAttributes(attrs, R.styleable.TWRBackground,
                        defStyleAttr, defStyleRes);

        String backgroundType = null;
        int alpha = 255;
        boolean mUse_custom_background = false;

        try {
            backgroundType = array.getString(R.styleable.TWRBackground_bg_color);

            alpha = array.getInt(R.styleable.TWRBackground_bg_alpha, 255);

            mUse_custom_background = array.getBoolean(R.styleable.TWRBackground_bg_use_custom, false);

        } finally {
            array.recycle();
        }

        // bg_use_custom defaults to false, so bg_color and bg_alpha alone change nothing.
        if (mUse_custom_background) {
            if (TextUtils.isEmpty(backgroundType))
                backgroundType = "background";

            Integer mBackgroundColorInt = TWRApplication.getColorByName(context, backgroundType);

            if (mBackgroundColorInt != null) {
                // bg_alpha replaces the resolved color's own alpha. The default of 255 makes it
                // opaque, and 0 makes it invisible.
                setBackgroundColor(ColorUtils.setAlphaComponent(mBackgroundColorInt, alpha));
            }
        }
    }
}
