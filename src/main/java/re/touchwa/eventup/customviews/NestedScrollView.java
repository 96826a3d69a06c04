/*
 * Scroll container whose background comes from the app's named colour table. Outside the layout
 * editor, init reads the bg_color key from TWRBackground and defaults it to "background". It sets
 * the colour only if TWRApplication knows the name, and it applies no alpha and has no opt-out
 * flag.
 */
package re.touchwa.eventup.customviews;

import android.content.Context;
import android.content.res.Resources.Theme;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;

import re.touchwa.eventup.R;
import re.touchwa.eventup.TWRApplication;

public class NestedScrollView extends android.support.v4.widget.NestedScrollView {
    public NestedScrollView(Context context) {
        super(context);
        if(!isInEditMode()){
            init(context, null, 0);
        }
    }

    public NestedScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        if(!isInEditMode()){
            init(context, attrs, 0);
        }
    }

    public NestedScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if(!isInEditMode()){
            init(context, attrs, defStyleAttr);
        }
    }

    private void init(Context context, AttributeSet attrs, int defStyleAttr) {
        Theme theme = context.getTheme();
        TypedArray arr = theme.obtainStyledAttributes(attrs, R.styleable.TWRBackground, defStyleAttr, 0);
        String bgKey;
        try {
            bgKey = arr.getString(R.styleable.TWRBackground_bg_color);
        }finally {
            arr.recycle();
        }
        // A null lookup result leaves the theme's or XML's background in place rather than
        // clearing it.
        Integer bgColor = TWRApplication.getColorByName(context, TextUtils.isEmpty(bgKey) ? "background" : bgKey);
        if (bgColor != null) {
            setBackgroundColor(bgColor);
        }
    }
}
