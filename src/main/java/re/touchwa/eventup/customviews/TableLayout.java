package re.touchwa.eventup.customviews;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v4.graphics.ColorUtils;
import android.text.TextUtils;
import android.util.AttributeSet;

import re.touchwa.eventup.R;
import re.touchwa.eventup.TWRApplication;

public class TableLayout extends android.widget.TableLayout {

    public TableLayout(Context context) {
        super(context);
        if (!isInEditMode()) {
            init(context, null, 0, 0);
        }
    }

    public TableLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (!isInEditMode()) {
            init(context, attrs, 0, 0);
        }
    }

    private void init(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        TypedArray b =  context.getTheme().obtainStyledAttributes(attrs, R.styleable.TWRBackground, defStyleAttr, defStyleRes);
        int mAccentColor = 0;
        String colorVariant = null;
        boolean inherit = false;

        try {
            colorVariant = b.getString(R.styleable.TWRBackground_bg_color);
            // Alpha defaults to 255, fully opaque. setAlphaComponent accepts only 0–255, so 128
            // gives about half transparency.
            mAccentColor = b.getInt(R.styleable.TWRBackground_bg_alpha, 255);
            // Defaults to true, so the background is tinted unless inherit is turned off.
            inherit = b.getBoolean(R.styleable.TWRBackground_bg_use_custom, true);
        } finally {
            b.recycle();
        }
        if (inherit) {
            // An empty or absent color name falls back to "background". An unknown name leaves the
            // background unchanged.
            Integer mControlColor = TWRApplication.getColorByName(context, TextUtils.isEmpty(colorVariant) ? "background" : colorVariant);
            if (mControlColor != null) {
                this.setBackgroundColor(ColorUtils.setAlphaComponent(mControlColor, mAccentColor));
            }
        }
    }
}
