/*
 * Draws a divider line as a plain view whose background is a named theme color with an alpha
 * applied, read from the TWRTextView attribute set. Each constructor funnels into init, which
 * resolves the color once at construction, and nothing recolors it later.
 */
package re.touchwa.eventup.customviews;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v4.content.ContextCompat;
import android.support.v4.graphics.ColorUtils;
import android.text.TextUtils;
import android.util.AttributeSet;

import re.touchwa.eventup.R;
import re.touchwa.eventup.TWRApplication;

public class Divider extends android.view.View {

    public Divider(Context context) {
        super(context);
        init(context, null, 0, 0);
    }

    public Divider(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs, 0, 0);
    }

    public Divider(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr, 0);
    }

    public Divider(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context, attrs, defStyleAttr, defStyleRes);
    }

    private void init(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        // Layout previews skip the attribute read and the name lookup, and show the fixed
        // divider_gray resource instead.
        if (isInEditMode()) {
            setBackgroundColor(ContextCompat.getColor(context, R.color.divider_gray));
            return;
        }

        // Load attributes
        final TypedArray a = context.getTheme().obtainStyledAttributes(
                attrs, R.styleable.TWRTextView, defStyleAttr, 0);

        String color = null;
        // Alpha runs from 0 to 255 and defaults to 100, so an unstyled divider is about 39%
        // opaque; an empty color attribute falls back to the name colorPrimary.
        int alpha = 100;
        try {
            color = a.getString(R.styleable.TWRTextView_tv_text_color);
            alpha = a.getInt(R.styleable.TWRTextView_tv_text_alpha, 100);
            if (TextUtils.isEmpty(color)) {
                color = "colorPrimary";
            }
        } finally {
            a.recycle();
        }

        // When the name lookup returns null the divider falls back to opaque divider_gray, and the
        // alpha attribute is ignored.
        Integer colorInt = TWRApplication.getColorByName(context, color);
        if (colorInt != null) {
            setBackgroundColor(ColorUtils.setAlphaComponent(colorInt, alpha));
        } else {
            setBackgroundColor(ContextCompat.getColor(context, R.color.divider_gray));
        }
    }
}
