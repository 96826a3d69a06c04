/*
 * TableLayout whose background colour and alpha come from the TWRBackground attributes, with the
 * colour name resolved through TWRApplication. Both constructors use no default style, and the
 * layout editor skips the lookup.
 */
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
        int bgAlpha = 0;
        String colorVariant = null;
        boolean isViewEnabled = false;

        try {
            colorVariant = b.getString(R.styleable.TWRBackground_bg_color);
            // Opaque when bg_alpha is absent.
            bgAlpha = b.getInt(R.styleable.TWRBackground_bg_alpha, 255);
            // Defaults to true, so the background is tinted unless bg_use_custom is turned off.
            isViewEnabled = b.getBoolean(R.styleable.TWRBackground_bg_use_custom, true);
        } finally {
            b.recycle();
        }
        if (isViewEnabled) {
            // A missing or empty bg_color falls back to the "background" name.
            Integer color = TWRApplication.getColorByName(context, TextUtils.isEmpty(colorVariant) ? "background" : colorVariant);
            if (color != null) {
                // The alpha replaces the colour's own alpha. For example, bg_alpha 128 on
                // 0xFF000000 gives 0x80000000. A null lookup leaves the XML background in place.
                this.setBackgroundColor(ColorUtils.setAlphaComponent(color, bgAlpha));
            }
        }
    }
}
