/*
 * A themed AppCompatTextView that reads TWRTextView attributes and chooses its text color by name,
 * optionally blended toward white. It also sets an optional background color by name, a link color
 * from the accent color and a font with a named style. The resolved background color is recorded
 * for getComputedBgColorInt even when the background itself is not applied. Turning the
 * tv_text_apply attribute off skips every step after the attributes are read.
 */
package re.touchwa.eventup.customviews;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.support.v4.graphics.ColorUtils;
import android.support.v7.widget.AppCompatTextView;
import android.text.TextUtils;
import android.util.AttributeSet;

import re.touchwa.eventup.R;
import re.touchwa.eventup.TWRApplication;
import re.touchwa.eventup.util.Utils;

public class TextView extends AppCompatTextView {

    /**
     * Stays Color.BLACK unless a background color name is given and resolves.
     */
    private int computedBgColorInt = Color.BLACK;
    /**
     * The font style name passed to the font loader falls back to "regular" when the attribute is
     * empty.
     */
    private String mSetupTextStyle = "regular";

    public TextView(Context context) {
        super(context);
        if (!isInEditMode()) {
            init(context, null, 0);
        }
    }

    public TextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (!isInEditMode()) {
            init(context, attrs, 0);
        }
    }

    public TextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (!isInEditMode()) {
            init(context, attrs, defStyleAttr);
        }
    }

    private void init(Context context, AttributeSet attrs, int defStyle) {
        TypedArray typedArray = context.getTheme().obtainStyledAttributes(attrs, R.styleable.TWRTextView, defStyle, 0);

        boolean mApplyTextColor = true;
        boolean mApplyBackground = true;
        boolean skipFontLoad = false;

        String colorType = "textColor";
        String backgroundType = null;

        int textAlpha = -1;

        try {
            mApplyTextColor = typedArray.getBoolean(R.styleable.TWRTextView_tv_text_apply, true);
            mApplyBackground = typedArray.getBoolean(R.styleable.TWRTextView_tv_bg_enabled, true);
            // getString returns null when the attribute is missing, and the empty-check after the
            // reads restores "textColor" in that case.
            colorType = typedArray.getString(R.styleable.TWRTextView_tv_text_color);

            backgroundType = typedArray.getString(R.styleable.TWRTextView_tv_bg_color);

            textAlpha = typedArray.getInt(R.styleable.TWRTextView_tv_text_alpha, -1);

            mSetupTextStyle = typedArray.getString(R.styleable.TWRTextView_tv_font_style);

            skipFontLoad = typedArray.getBoolean(R.styleable.TWRTextView_tv_skip_font, false);

            if (TextUtils.isEmpty(colorType))
                colorType = "textColor";

            if (TextUtils.isEmpty(mSetupTextStyle))
                mSetupTextStyle = "regular";
        } finally {
            typedArray.recycle();
        }

        // With tv_text_apply false, no text, background, link color or font is applied, and the
        // computed background stays black.
        if (!mApplyTextColor) {
            return;
        }

        // Starting from the current colors means that a name which does not resolve keeps the XML
        // or theme text colors.
        ColorStateList textColor = getTextColors();

        Integer mTextColorInt = TWRApplication.getColorByName(context, colorType);

        if (mTextColorInt != null) {
            if (textAlpha > -1) {
                // Opaque white lines up with textAlpha as its alpha and is laid over the color, so
                // 0 leaves it unchanged and 255 turns it fully white.
                mTextColorInt = ColorUtils.compositeColors(
                        Color.argb(textAlpha, 255, 255, 255),
                        mTextColorInt);
            }
            textColor = ColorStateList.valueOf(mTextColorInt);
        }

        if (!TextUtils.isEmpty(backgroundType)) {
            Integer mBackgroundColorInt = TWRApplication.getColorByName(context, backgroundType);
            if (mBackgroundColorInt != null) {
                // When tv_bg_enabled is false the background is left as is, but the resolved color
                // is still recorded for callers of getComputedBgColorInt.
                if (mApplyBackground) {
                    setBackgroundColor(mBackgroundColorInt);
                }
                setComputedBgColorInt(mBackgroundColorInt);
            }
        }

        setTextColor(textColor);
        Integer mLinkColorInt = TWRApplication.getColorByName(context, "colorAccent");

        if (mLinkColorInt != null)
            setLinkTextColor(mLinkColorInt);

        // tv_skip_font keeps whatever typeface the layout or style already set.
        if (!skipFontLoad){
            String fontFamily = TWRApplication.getFontFamily(context);
            setTypeface(Utils.loadFontInBaseOfSetup(context, getTypeface(), fontFamily, mSetupTextStyle));
        }

    }

    private void setComputedBgColorInt(int computedBgColorInt) {
        this.computedBgColorInt = computedBgColorInt;
    }

    public int getComputedBgColorInt() {
        return computedBgColorInt;
    }
}
