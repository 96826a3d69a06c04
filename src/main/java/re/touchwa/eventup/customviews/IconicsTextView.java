/*
 * Extends the Iconics text view so its text and icon glyphs take a named theme color read from the
 * TWRTextView attributes, optionally lightened by a white overlay. This runs once at construction
 * and not in layout previews.
 */
package re.touchwa.eventup.customviews;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.support.v4.graphics.ColorUtils;
import android.text.TextUtils;
import android.util.AttributeSet;

import re.touchwa.eventup.R;
import re.touchwa.eventup.TWRApplication;

public class IconicsTextView extends com.mikepenz.iconics.view.IconicsTextView {

    public IconicsTextView(Context context) {
        super(context);
        if (isInEditMode()) return;
        init(context, null, 0);
    }

    public IconicsTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (isInEditMode()) return;
        init(context, attrs, 0);
    }

    public IconicsTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (isInEditMode()) return;
        init(context, attrs, defStyleAttr);
    }

    private void init(Context context, AttributeSet attrs, int defStyleAttr) {
        final TypedArray a = context.getTheme().obtainStyledAttributes(
                attrs, R.styleable.TWRTextView, defStyleAttr, 0);

        boolean tinted = true;
        String color = null;
        int alpha = -1;
        try {
            // tv_text_apply set to false leaves the XML text colors alone. An empty color name
            // falls back to textColor, and an alpha of -1 means no overlay.
            tinted = a.getBoolean(R.styleable.TWRTextView_tv_text_apply, true);
            color  = a.getString(R.styleable.TWRTextView_tv_text_color);
            alpha  = a.getInt(R.styleable.TWRTextView_tv_text_alpha, -1);
            if (TextUtils.isEmpty(color)) {
                color = "textColor";
            }
        } finally {
            a.recycle();
        }
        if (!tinted) return;

        ColorStateList stateList = getTextColors();
        Integer colorInt = TWRApplication.getColorByName(context, color);
        if (colorInt != null) {
            // A non-negative alpha blends white at that alpha over the color. For example, alpha
            // 128 over opaque black gives about #FF808080, and alpha 0 leaves the color unchanged.
            stateList = ColorStateList.valueOf(
                    alpha > -1 ?
                            ColorUtils.compositeColors(Color.argb(alpha, 255, 255, 255), colorInt) :
                            colorInt);
        }
        setTextColor(stateList);
    }
}
