package re.touchwa.eventup.customviews;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import re.touchwa.eventup.R;
import re.touchwa.eventup.TWRApplication;

/**
 * Card whose background comes from a named app colour ("background" unless the layout names
 * another).
 */
public class CardView extends android.support.v7.widget.CardView {

    public CardView(Context context) {
        super(context);
        if (!isInEditMode()) {
            init(context, null, 0);
        }
    }

    public CardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (!isInEditMode()) {
            init(context, attrs, 0);
        }
    }

    public CardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (!isInEditMode()) {
            init(context, attrs, defStyleAttr);
        }
    }

    private void init(Context context, AttributeSet attrs, int defStyleAttr) {
        TypedArray a = context.getTheme().obtainStyledAttributes(attrs, R.styleable.TWRBackground, defStyleAttr, 0);
        String color;
        boolean backgroundEnabled;
        try {
            color = a.getString(R.styleable.TWRBackground_bg_color);
            backgroundEnabled = a.getBoolean(R.styleable.TWRBackground_bg_use_custom, true);
        } finally {
            a.recycle();
        }
        if (!backgroundEnabled) return;

        if (TextUtils.isEmpty(color)) color = "background";
        Integer colorInt = TWRApplication.getColorByName(context, color);
        if (colorInt != null) {
            setCardBackgroundColor(colorInt);
        }
    }

    /**
     * Makes the whole card clickable; the listener receives the card itself, so a tag set on the
     * card can be read back.
     */
    public void setCustomClickListener(View.OnClickListener listener) {
        setClickable(listener != null);
        setOnClickListener(listener);
    }
}
