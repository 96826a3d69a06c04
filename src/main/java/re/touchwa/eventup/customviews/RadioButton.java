/*
 * Radio button that colours its check mark, text and background from the app's named colour table
 * using the TWRTextView attributes. init reads the attributes and returns early if text styling is
 * turned off. Otherwise it tints the button with colorAccent and derives the text colour,
 * optionally blended toward white. It also resolves an optional background colour, which is kept
 * for getComputedBgColorInt.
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

public class RadioButton extends carbon.widget.RadioButton {

    /**
     * Stays black unless a bg_color key resolves to a known colour, and also when styling is
     * turned off.
     */
    private int computedBgColorInt = Color.BLACK;
    public RadioButton(Context context) {
        super(context);
        if(!isInEditMode()){
            init(context, null, 0, 0);
        }
    }

    public RadioButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        if(!isInEditMode()){
            init(context, attrs, 0, 0);
        }
    }

    public RadioButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if(!isInEditMode()){
            init(context, attrs, defStyleAttr, 0);
        }
    }

    public RadioButton(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        if(!isInEditMode()){
            init(context, attrs, defStyleAttr, defStyleRes);
        }
    }

    private void init(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {

        TypedArray arr = context.getTheme().obtainStyledAttributes(attrs, R.styleable.TWRTextView, defStyleAttr,0);
        String textColorKey;
        String bgKey;
        boolean isTextColorEnabled;
        boolean isBgColorEnabled;
        int alpha;
        try {
            isTextColorEnabled = arr.getBoolean(R.styleable.TWRTextView_tv_text_apply, true);
            isBgColorEnabled = arr.getBoolean(R.styleable.TWRTextView_tv_bg_enabled, true);
            textColorKey = arr.getString(R.styleable.TWRTextView_tv_text_color);
            bgKey = arr.getString(R.styleable.TWRTextView_tv_bg_color);
            alpha = arr.getInt(R.styleable.TWRTextView_tv_text_alpha,0);
            // An empty tv_text_color falls back to the "textColor" entry.
            textColorKey = TextUtils.isEmpty(textColorKey) ? "textColor" : textColorKey;
        }finally {
            arr.recycle();
        }

        // When tv_text_apply is false nothing changes: no tint, no text colour and no background,
        // even if those attributes are set.
        if(!isTextColorEnabled){
            return;
        }

        int contrastColor;
        // Starts from the current text colours, so an unknown key keeps what the XML or theme set.
        ColorStateList mNormalStateColor = getTextColors();

        Integer accentColor  = TWRApplication.getColorByName(context, "colorAccent");
        if(accentColor != null) {
            setTint(accentColor);
        }

        Integer textColor = TWRApplication.getColorByName(context, textColorKey);
        if(textColor != null) {
            contrastColor = textColor;
            // tv_text_alpha defaults to 0, which means no blending. A value such as 128 lays white
            // at half opacity over the text colour, so black text becomes mid grey (128,128,128).
            if (alpha > 0) {
                contrastColor = ColorUtils.compositeColors(Color.argb(alpha,255,255,255),textColor);
            }
            mNormalStateColor = ColorStateList.valueOf(contrastColor);
        }

        if(!TextUtils.isEmpty(bgKey)) {
            Integer bgColor = TWRApplication.getColorByName(context, bgKey);
            if (bgColor != null) {
                // tv_bg_enabled decides only whether the background is painted; the resolved
                // colour is still recorded for getComputedBgColorInt.
                if(isBgColorEnabled) {
                    setBackgroundColor(bgColor);
                }
                setComputedBgColorInt(bgColor);
            }
        }
        setTextColor(mNormalStateColor);
    }


    private void setComputedBgColorInt(int computedBgColorInt) {
        this.computedBgColorInt = computedBgColorInt;
    }

    public int getComputedBgColorInt() {
        return computedBgColorInt;
    }
}
