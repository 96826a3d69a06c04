/*
 * Relative layout that paints its background from the app's named colours, either as one plain
 * colour or, with bg_custom, as a selectable striped row. init reads the TWRBackground attributes
 * into fields. The custom path and setPosition both run computeViewBackground. That method builds
 * either a state list with a "selected" colour and an odd/even stripe chosen by position, or one
 * with a single override colour, and can add a ripple.
 */
package re.touchwa.eventup.customviews;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources.Theme;
import android.content.res.TypedArray;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.StateListDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;

import carbon.drawable.ripple.RippleDrawable;

import re.touchwa.eventup.R;
import re.touchwa.eventup.TWRApplication;
import re.touchwa.eventup.util.Utils;

public class RelativeLayout extends carbon.widget.RelativeLayout {

    /**
     * Row index used for the odd/even stripe; only its remainder by 2 matters.
     */
    private int mPosition = 0;
    /**
     * Fallback override colour from bg_override_color. A known bg_override_key replaces it when
     * the background is computed.
     */
    private int mOverrideColor = 0;
    private String mOverrideKey = "";
    private boolean mOverride = false;
    private boolean mWithRipple = true;

    public RelativeLayout(Context context) {
        super(context);
        if (!isInEditMode()) {
            init(context, null, 0, 0);
        }
    }

    public RelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (!isInEditMode()) {
            init(context, attrs, 0, 0);
        }
    }

    public RelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (!isInEditMode()) {
            init(context, attrs, defStyleAttr, 0);
        }
    }

    public RelativeLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        if (!isInEditMode()) {
            init(context, attrs, defStyleAttr, defStyleRes);
        }
    }

    private void init(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        Theme theme = context.getTheme();
        TypedArray arr = theme.obtainStyledAttributes(attrs, R.styleable.TWRBackground, defStyleAttr, defStyleRes);
        String bgKey;
        boolean mCustom;
        try {
            bgKey = arr.getString(R.styleable.TWRBackground_bg_color);
            mCustom = arr.getBoolean(R.styleable.TWRBackground_bg_custom, false);
            mPosition = arr.getInteger(R.styleable.TWRBackground_bg_position, 0);
            mOverrideColor = arr.getColor(R.styleable.TWRBackground_bg_override_color, 0);
            mOverrideKey = arr.getString(R.styleable.TWRBackground_bg_override_key);
            mOverride = arr.getBoolean(R.styleable.TWRBackground_bg_override, false);
            mWithRipple = arr.getBoolean(R.styleable.TWRBackground_bg_with_ripple, true);
        } finally {
            arr.recycle();
        }
        Integer bgColor = TWRApplication.getColorByName(context, TextUtils.isEmpty(bgKey) ? "background" : bgKey);

        // bg_custom defaults to false, so by default the view just gets the named colour. If the
        // name is unknown, it keeps its existing background.
        if (!mCustom) {
            if (bgColor != null) {
                setBackgroundColor(bgColor);
            }
        } else {
            computeViewBackground();
        }
    }

    private void computeViewBackground() {
        // The ripple colour starts as the "selected" colour and becomes the override colour on the
        // override path.
        Integer bgColor = Utils.createColorByType(getContext(), "selected");

        if (!mOverride) {
            StateListDrawable sld = new StateListDrawable();
            sld.addState(new int[]{android.R.attr.state_selected}, new ColorDrawable(Utils.createColorByType(getContext(), "selected")));
            // The empty state set matches any state, so it must come after the selected entry,
            // because StateListDrawable takes the first match. Position 1 gives "even", and
            // positions 0, 2 and -1 (since -1 % 2 is -1) give "odd".
            sld.addState(new int[0], new ColorDrawable(Utils.createColorByType(getContext(), mPosition % 2 == 1 ? "even" : "odd")));
            setBackground(sld);
        } else {
            if (!TextUtils.isEmpty(mOverrideKey)) {
                Integer color = TWRApplication.getColorByName(getContext(), mOverrideKey);
                if (color != null) {
                    // A resolved override key wins over bg_override_color and is written back.
                    // Later calls therefore keep this colour even if the key lookup fails then.
                    mOverrideColor = color;
                }
            }
            StateListDrawable sld = new StateListDrawable();
            sld.addState(new int[]{android.R.attr.state_selected}, new ColorDrawable(mOverrideColor));
            sld.addState(new int[0], new ColorDrawable(mOverrideColor));
            setBackground(sld);
            bgColor = mOverrideColor;
        }

        if (mWithRipple) {
            // The carbon RippleDrawable is drawn over the content in the background colour and is
            // rebuilt on each call.
            setRippleDrawable(RippleDrawable.create(ColorStateList.valueOf(bgColor), RippleDrawable.Style.Over, this, true, -1));
        }
    }

    /**
     * Applies the striped or override background even when bg_custom was false, replacing any
     * plain colour set in init.
     */
    public void setPosition(int position) {
        mPosition = position;
        computeViewBackground();
    }
}
