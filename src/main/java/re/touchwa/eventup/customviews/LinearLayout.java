/*
 * Container that paints its background from the app's named colour table instead of a fixed
 * resource. Each constructor skips styling in the layout editor and otherwise hands its attributes
 * to init. init reads the TWRBackground attributes, looks the colour up through TWRApplication and
 * applies it with the requested alpha.
 */
package re.touchwa.eventup.customviews;

import android.content.Context;
import android.content.res.Resources.Theme;
import android.content.res.TypedArray;
import android.support.v4.graphics.ColorUtils;
import android.text.TextUtils;
import android.util.AttributeSet;

import re.touchwa.eventup.R;
import re.touchwa.eventup.TWRApplication;

public class LinearLayout extends android.widget.LinearLayout {
    public LinearLayout(Context context) {
        super(context);
        if(!isInEditMode()){
            init(context, null, 0, 0);
        }
    }

    public LinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        if(!isInEditMode()){
            init(context, attrs, 0, 0);
        }
    }

    public LinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if(!isInEditMode()){
            init(context, attrs, defStyleAttr, 0);
        }
    }

    public LinearLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        if(!isInEditMode()){
            init(context, attrs, defStyleAttr, defStyleRes);
        }
    }

    private void init(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        Theme theme = context.getTheme();
        // The TypedArray is recycled in the finally block, so every value must be copied out
        // inside the try; it cannot be read after recycle.
        TypedArray arr = theme.obtainStyledAttributes(attrs, R.styleable.TWRBackground, defStyleAttr, defStyleRes);
        String bgKey;
        boolean isViewEnabled;
        int bgAlpha;

        try {
            bgKey = arr.getString(R.styleable.TWRBackground_bg_color);
            bgAlpha = arr.getInt(R.styleable.TWRBackground_bg_alpha, 255);
            isViewEnabled = arr.getBoolean(R.styleable.TWRBackground_bg_use_custom, true);
        } finally {
            arr.recycle();
        }

        // bg_use_custom defaults to true, so the background is replaced unless the XML opts out.
        // If the colour name is unknown, the inherited background stays untouched.
        if (isViewEnabled) {
            Integer bgColor = TWRApplication.getColorByName(context, TextUtils.isEmpty(bgKey) ? "background" : bgKey);
            if (bgColor != null) {
                // setAlphaComponent swaps only the alpha byte, so bg_alpha 128 turns an opaque
                // colour half-transparent; the default 255 keeps it opaque.
                setBackgroundColor(ColorUtils.setAlphaComponent(bgColor, bgAlpha));
            }
        }

    }
}
