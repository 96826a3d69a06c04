/*
 * Emoticon-capable text view that styles itself from custom attributes and from the application's
 * colors and fonts when it is built. init reads the TWRTextView attributes and resolves a named
 * text color with an optional white overlay, an optional background color, the accent link color
 * and a font style, then applies them. getComputedBgColorInt later exposes the resolved background
 * color, whether or not it was painted.
 */
package re.touchwa.eventup.customviews;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Typeface;
import android.support.v4.graphics.ColorUtils;
import android.text.TextUtils;
import android.util.AttributeSet;

import re.touchwa.eventup.R;
import re.touchwa.eventup.TWRApplication;
import re.touchwa.eventup.emoticongifkeyboard.widget.EmoticonTextView;
import re.touchwa.eventup.util.Utils;

public class ADEmoticonTextView extends EmoticonTextView {

    /**
     * Stays black until init resolves a background color name, and stays black if no bg key
     * resolves or canSetColor is false.
     */
    private int computedBgColorInt = Color.BLACK;
    /**
     * Font style name passed to the font helper; it falls back to regular when the attribute is
     * empty.
     */
    private String mSetupTextStyle = "regular";
    
    public ADEmoticonTextView(Context context) {
        super(context);
        if (!isInEditMode()) init(context, null, 0);
    }

    public ADEmoticonTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (!isInEditMode()) init(context, attrs, 0);
    }

    public ADEmoticonTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (!isInEditMode()) init(context, attrs, defStyleAttr);
    }

    private void init(Context context, AttributeSet attrs, int defStyleAttr) {
        TypedArray typedArray = context.getTheme().obtainStyledAttributes(attrs, R.styleable.TWRTextView, defStyleAttr, 0);
        boolean canSetColor = true;
        boolean canSetColorBg = true;
        String textColorKey = "";
        String bgKey;
        boolean skipFont;
        int textColorOpacity = -1;
        // Captured before any change, so when the text color name does not resolve, the colors
        // from XML or the theme are reapplied unchanged.
        ColorStateList textColors = getTextColors();

        try {
            canSetColor = typedArray.getBoolean(R.styleable.TWRTextView_tv_text_apply, true);
            canSetColorBg = typedArray.getBoolean(R.styleable.TWRTextView_tv_bg_enabled, true);
            textColorKey = typedArray.getString(R.styleable.TWRTextView_tv_text_color);
            bgKey = typedArray.getString(R.styleable.TWRTextView_tv_bg_color);
            textColorOpacity = typedArray.getInt(R.styleable.TWRTextView_tv_text_alpha, -1);
            mSetupTextStyle = typedArray.getString(R.styleable.TWRTextView_tv_font_style);
            skipFont = typedArray.getBoolean(R.styleable.TWRTextView_tv_skip_font, false);

            // An empty color attribute falls back to the textColor entry.
            if(TextUtils.isEmpty(textColorKey)) 
                textColorKey = "textColor";
            if(TextUtils.isEmpty(mSetupTextStyle))
                mSetupTextStyle = "regular";
        } finally {
            // Recycling in finally returns the array even if reading an attribute throws.
            typedArray.recycle();
        }

        // With tv_text_apply false, nothing else is styled: no text, background or link color, and
        // no font.
        if(!canSetColor) return;

        Integer secondaryColorInt = TWRApplication.getColorByName(context, textColorKey);
        if(secondaryColorInt != null) {
            // The alpha overlays white on the color, which lightens it rather than fading it:
            // alpha 128 over opaque black 0xFF000000 composites to 0xFF808080.
            if(textColorOpacity > -1) {
                int opacity = Color.argb(textColorOpacity, 255, 255, 255);
                secondaryColorInt = ColorUtils.compositeColors(opacity, secondaryColorInt);
            }
            
            textColors = ColorStateList.valueOf(secondaryColorInt);
        }
        
        
        if(!TextUtils.isEmpty(bgKey)) {
            Integer bgColorInt = TWRApplication.getColorByName(context, bgKey);
            if(bgColorInt != null) {
                if(canSetColorBg)
                    setBackgroundColor(bgColorInt);
                
                // The color is stored even when tv_bg_enabled is false, so callers can read it
                // even though it was not painted.
                setComputedBgColorInt(bgColorInt);
            }
        }
        
        setTextColor(textColors);

        Integer accentColor = TWRApplication.getColorByName(context, "colorAccent");
        if(accentColor != null)
            setLinkTextColor(accentColor);
        
        // tv_skip_font keeps whatever typeface the XML gave the view.
        if(!skipFont) {
            String setupTypefaceName = TWRApplication.getFontFamily(context);

            Typeface baseSetupTypeface = Utils.loadFontInBaseOfSetup(context, getTypeface(), setupTypefaceName, mSetupTextStyle);
            setTypeface(baseSetupTypeface);
        }
    }

    private void setComputedBgColorInt(int bgColorInt) {
        computedBgColorInt = bgColorInt;
    }

    public int getComputedBgColorInt() {
        return computedBgColorInt;
    }
}
