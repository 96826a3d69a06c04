/*
 * An AppCompat image view whose image is tinted with a named theme color taken from the
 * TWRTextView attributes. The tint is applied once at construction and skipped in layout previews.
 */
package re.touchwa.eventup.customviews;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.support.v4.widget.ImageViewCompat;
import android.support.v7.widget.AppCompatImageView;
import android.text.TextUtils;
import android.util.AttributeSet;

import re.touchwa.eventup.R;
import re.touchwa.eventup.TWRApplication;

public class ImageView extends AppCompatImageView {

    public ImageView(Context context) {
        super(context);
        if (isInEditMode()) return;
        init(context, null, 0);
    }

    public ImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (isInEditMode()) return;
        init(context, attrs, 0);
    }

    public ImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (isInEditMode()) return;
        init(context, attrs, defStyleAttr);
    }

    @SuppressLint("RestrictedApi")
    private void init(Context context, AttributeSet attrs, int defStyleAttr) {
        final TypedArray a = context.getTheme().obtainStyledAttributes(
                attrs, R.styleable.TWRTextView, defStyleAttr, 0);

        boolean tinted = true;
        String color = null;
        try {
            // tv_text_apply set to false keeps the image's own colors, and an empty color name
            // falls back to colorPrimary.
            tinted = a.getBoolean(R.styleable.TWRTextView_tv_text_apply, true);
            color  = a.getString(R.styleable.TWRTextView_tv_text_color);
            if (TextUtils.isEmpty(color)) {
                color = "colorPrimary";
            }
        } finally {
            a.recycle();
        }
        if (!tinted) return;

        Integer colorInt = TWRApplication.getColorByName(context, color);
        // ImageViewCompat applies the tint on both older and newer platform versions. A null
        // lookup leaves any existing tint in place.
        if (colorInt != null) {
            ImageViewCompat.setImageTintList(this, ColorStateList.valueOf(colorInt));
        }
    }
}
