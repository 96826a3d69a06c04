/*
 * Material progress bar tinted from the app's named colours when built outside the layout editor.
 * initView prefers colorAccent. If that name is unknown it falls back to colorPrimary lightened
 * with a white overlay. If neither exists, the library's default tint stays.
 */
package re.touchwa.eventup.customviews;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.support.v4.graphics.ColorUtils;
import android.util.AttributeSet;

import me.zhanghai.android.materialprogressbar.MaterialProgressBar;

import re.touchwa.eventup.TWRApplication;

public class ProgressBar extends MaterialProgressBar {

    public ProgressBar(Context context) {
        super(context);
        if (!isInEditMode()) {
           initView(context, null, 0,0);
        }
    }

    public ProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (!isInEditMode()) {
            initView(context, attrs, 0,0);
        }
    }

    public ProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (!isInEditMode()) {
            initView(context, attrs, defStyleAttr,0);
        }

    }

    public ProgressBar(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        if (!isInEditMode()) {
            initView(context, attrs, defStyleAttr,defStyleRes);
        }
    }

    private void initView(Context context, AttributeSet attrs, int defStyle,int defStyleRes) {
        Integer accentColor  = TWRApplication.getColorByName(context, "colorAccent");
        Integer primaryColor = TWRApplication.getColorByName(context, "colorPrimary");


        if(accentColor != null) {
            ColorStateList str = ColorStateList.valueOf(accentColor);
            setProgressTintList(str);
            setIndeterminateTintList(str);
            // SRC_IN replaces the drawable's colour with the tint while its alpha channel keeps
            // the shape. Both the determinate and indeterminate drawables are tinted, so either
            // mode matches.
            setProgressTintMode(PorterDuff.Mode.SRC_IN);
            setIndeterminateTintMode(PorterDuff.Mode.SRC_IN);
        }else if(primaryColor != null) {
            // #40FFFFFF is white at alpha 0x40, which is 64 of 255 or about 25 %. Compositing it
            // over primary moves each channel a quarter of the way toward white, so pure blue
            // 0,0,255 becomes about 64,64,255.
            ColorStateList str = ColorStateList.valueOf(ColorUtils.compositeColors(Color.parseColor("#40FFFFFF") , primaryColor));
            setProgressTintList(str);
            setIndeterminateTintList(str);
            setProgressTintMode(PorterDuff.Mode.SRC_IN);
            setIndeterminateTintMode(PorterDuff.Mode.SRC_IN);
        }
    }

}
