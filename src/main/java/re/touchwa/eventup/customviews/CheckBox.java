/*
 * Themes a check box at inflation from the TWRTextView attributes: init reads them once and
 * recycles the array, then applies the accent tint to the box, the named text colour (optionally
 * lightened by an alpha overlay) and the setup font. Each constructor calls init only outside edit
 * mode, so layout previews show the plain AppCompat box.
 */
package re.touchwa.eventup.customviews;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.support.v4.graphics.ColorUtils;
import android.support.v4.widget.CompoundButtonCompat;
import android.support.v7.widget.AppCompatCheckBox;
import android.text.TextUtils;
import android.util.AttributeSet;

import re.touchwa.eventup.R;
import re.touchwa.eventup.TWRApplication;
import re.touchwa.eventup.util.Utils;

/**
 * Check box tinted with "colorAccent", with its text colour from a named colour ("textColor"
 * unless index 8 names another) and the setup's font, reading the TWRTextView attributes as
 * RadioButton and TextView do.
 */
public class CheckBox extends AppCompatCheckBox {

    public CheckBox(Context context) {
        super(context);
        if (!isInEditMode()) {
            init(context, null, 0);
        }
    }

    public CheckBox(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (!isInEditMode()) {
            init(context, attrs, 0);
        }
    }

    public CheckBox(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (!isInEditMode()) {
            init(context, attrs, defStyleAttr);
        }
    }

    private void init(Context context, AttributeSet attrs, int defStyleAttr) {
        TypedArray arr = context.getTheme().obtainStyledAttributes(attrs, R.styleable.TWRTextView, defStyleAttr, 0);
        boolean isTextColorEnabled;
        String textColorKey;
        String fontStyle;
        boolean skipFont;
        int alpha;
        // The finally block recycles the array even if a read throws. The defaults are: text
        // colour applied, no key, no style, font not skipped, and alpha -1.
        try {
            isTextColorEnabled = arr.getBoolean(R.styleable.TWRTextView_tv_text_apply, true);
            textColorKey = arr.getString(R.styleable.TWRTextView_tv_text_color);
            fontStyle = arr.getString(R.styleable.TWRTextView_tv_font_style);
            skipFont = arr.getBoolean(R.styleable.TWRTextView_tv_skip_font, false);
            // -1 means that no alpha was given. Any value from 0 up turns on the white overlay
            // below.
            alpha = arr.getInt(R.styleable.TWRTextView_tv_text_alpha, -1);
        } finally {
            arr.recycle();
        }
        // As in TextView, opting out of the text colour leaves the view untouched.
        if (!isTextColorEnabled) {
            return;
        }
        // An absent or empty key falls back to "textColor", and an absent or empty style falls
        // back to "regular".
        if (TextUtils.isEmpty(textColorKey)) textColorKey = "textColor";
        if (TextUtils.isEmpty(fontStyle)) fontStyle = "regular";

        Integer accentColor = TWRApplication.getColorByName(context, "colorAccent");
        // Without a colour of that name, the box keeps whatever tint it already has.
        if (accentColor != null) {
            CompoundButtonCompat.setButtonTintList(this, ColorStateList.valueOf(accentColor));
        }

        Integer textColor = TWRApplication.getColorByName(context, textColorKey);
        if (textColor != null) {
            // For example, alpha 128 over opaque black gives each channel 255*128/255 = 128, a mid
            // grey of about #808080.
            if (alpha > -1) {
                // White at the given alpha is laid over the colour, as in TextView.
                textColor = ColorUtils.compositeColors(Color.argb(alpha, 255, 255, 255), textColor);
            }
            setTextColor(textColor);
        }

        // With tv_skip_font set, the typeface from the theme or XML stays. Otherwise the current
        // typeface is passed along with the setup's font family and the style.
        if (!skipFont) {
            String fontFamily = TWRApplication.getFontFamily(context);
            setTypeface(Utils.loadFontInBaseOfSetup(context, getTypeface(), fontFamily, fontStyle));
        }
    }
}
