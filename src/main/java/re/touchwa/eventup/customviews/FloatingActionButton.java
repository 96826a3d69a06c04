/*
 * Colors a Material floating action button from named theme colors at construction. The background
 * tint comes from colorAccent or, failing that, a lightened colorPrimary, and the icon is tinted
 * with textColorPrimary. setImageResource repeats the icon tint so a newly set icon gets the same
 * color. Layout previews skip all of this.
 */
package re.touchwa.eventup.customviews;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.v4.graphics.ColorUtils;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.util.AttributeSet;

import re.touchwa.eventup.TWRApplication;
import re.touchwa.eventup.models.Setup;

public class FloatingActionButton extends android.support.design.widget.FloatingActionButton {

    private Setup mSetup;

    public FloatingActionButton(Context context) {
        super(context);
        if (isInEditMode()) return;
        init(context, null, 0);
    }

    public FloatingActionButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (isInEditMode()) return;
        init(context, attrs, 0);
    }

    public FloatingActionButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (isInEditMode()) return;
        init(context, attrs, defStyleAttr);
    }

    @SuppressLint("RestrictedApi")
    private void init(Context context, AttributeSet attrs, int defStyleAttr) {
        // Load attributes
        Integer accentColor = TWRApplication.getColorByName(context, "colorAccent");
        Integer primaryColor = TWRApplication.getColorByName(context, "colorPrimary");
        Integer primaryTextColor = TWRApplication.getColorByName(context, "textColorPrimary");
        // When colorAccent is missing, colorPrimary is blended under #40FFFFFF, which is white at
        // alpha 64 of 255 and lightens it by about a quarter. With neither color, the default tint
        // stays.
        if (accentColor != null) {
            setBackgroundTintList(ColorStateList.valueOf(accentColor));
        } else if (primaryColor != null) {
            int alphaColor = ColorUtils.compositeColors(Color.parseColor("#40FFFFFF"), primaryColor);
            setBackgroundTintList(ColorStateList.valueOf(alphaColor));
        }

        if (primaryTextColor != null) {
            // mutate gives this drawable its own state, so tinting it leaves other users of the
            // same resource unchanged. From Lollipop on, DrawableCompat.setTint is used; older
            // versions get an SRC_IN color filter, which likewise replaces the icon's color while
            // keeping its shape.
            Drawable drawable = getDrawable().mutate();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                DrawableCompat.setTint(drawable, primaryTextColor);
            } else {
                drawable.setColorFilter(primaryTextColor, PorterDuff.Mode.SRC_IN);
            }
            setImageDrawable(drawable);
        }
    }

    @Override
    public void setImageResource(int resId) {
        // A new resource replaces the tinted drawable, so the text color is looked up again and
        // applied the same way as in init.
        super.setImageResource(resId);

        Integer primaryTextColor = TWRApplication.getColorByName(getContext(), "textColorPrimary");
        if (primaryTextColor != null) {
            Drawable drawable = getDrawable().mutate();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                DrawableCompat.setTint(drawable, primaryTextColor);
            } else {
                drawable.setColorFilter(primaryTextColor, PorterDuff.Mode.SRC_IN);
            }
            setImageDrawable(drawable);
        }
    }
}
