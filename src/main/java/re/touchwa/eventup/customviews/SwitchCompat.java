/*
 * Switch whose thumb and track are tinted from the colorAccent and textColor names looked up
 * through TWRApplication. A lighter shade of each is used when the switch is off.
 */
package re.touchwa.eventup.customviews;

import android.content.Context;
import android.content.res.ColorStateList;
import android.support.v4.graphics.ColorUtils;
import android.util.AttributeSet;

import re.touchwa.eventup.TWRApplication;

public class SwitchCompat extends android.support.v7.widget.SwitchCompat {

    public SwitchCompat(Context context) {
        super(context);
        if (!isInEditMode()) {
            init(context, null, 0);
        }
    }

    public SwitchCompat(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (!isInEditMode()) {
            init(context, attrs, 0);
        }
    }

    public SwitchCompat(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (!isInEditMode()) {
            init(context, attrs, defStyleAttr);
        }
    }

    private void init(Context context, AttributeSet attrs, int defStyleAttr) {
        Integer mControlColor = TWRApplication.getColorByName(context, "colorAccent"); // THUMB COLOR
        Integer mTextColor = TWRApplication.getColorByName(context, "textColor"); // TRACK COLOR

        // Both colours must resolve. If either is missing, no tint is set and the widget keeps its
        // defaults.
        if (mControlColor != null && mTextColor != null) {
            // Blending a semi-transparent white over the colour gives a lighter shade of it. That
            // shade is used for the unchecked track here and for the unchecked thumb on the next
            // line.
            int mControlColorIntense = ColorUtils.compositeColors(android.graphics.Color.parseColor("#73FFFFFF"), mTextColor);
            int mControlColorLow = ColorUtils.compositeColors(android.graphics.Color.parseColor("#73FFFFFF"), mControlColor);
            // The first state set that matches wins, and the empty set matches every state, so the
            // checked entry has to come first.
            ColorStateList mTrackStateList = new ColorStateList(
                new int[][]{
                    new int[]{ android.R.attr.state_checked /*state on*/},
                    new int[]{}
                },
                new int[] {
                    mTextColor,
                    mControlColorIntense
                }
            );

            ColorStateList mThumbStateList = new ColorStateList(
                new int[][]{
                    new int[]{ android.R.attr.state_checked /*state on*/},
                    new int[]{}
                },
                new int[] {
                    mControlColor,
                    mControlColorLow
                }
            );

            setTrackTintList(mTrackStateList);
            setThumbTintList(mThumbStateList);
        }
    }

}
