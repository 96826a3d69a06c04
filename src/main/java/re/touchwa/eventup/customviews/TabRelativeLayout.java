/*
 * RelativeLayout that pads one horizontal side by tab_relative_padding, chosen by tab_position.
 * Both values come from XML in init, and setPosition can switch the side later.
 */
package re.touchwa.eventup.customviews;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import re.touchwa.eventup.R;

public class TabRelativeLayout extends RelativeLayout {
    /**
     * Held as a float but read as a whole pixel offset and cast back to int when applied.
     */
    private float mRelativePadding = 0;
    private int mPosition;
    public TabRelativeLayout(Context context) {
        super(context);
        if (!isInEditMode()) {
            init(context, null, 0, 0);
        }
    }

    public TabRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (!isInEditMode()) {
            init(context, attrs, 0, 0);
        }
    }

    public TabRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (!isInEditMode()) {
            init(context, attrs, defStyleAttr, 0);
        }
    }

    public TabRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        if (!isInEditMode()) {
            // In the layout editor init is skipped, so the XML padding values are not applied
            // there.
            init(context,attrs,defStyleAttr,defStyleRes);
        }
    }

    private void init(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        TypedArray b =  context.getTheme().obtainStyledAttributes(attrs, R.styleable.TabRelativeLayout, defStyleAttr, defStyleRes);
        try {
            mPosition = b.getInteger(R.styleable.TabRelativeLayout_tab_position, 0);
            mRelativePadding = b.getDimensionPixelOffset(R.styleable.TabRelativeLayout_tab_relative_padding, 0);
        } finally {
            b.recycle();
        }
        updateParams();
    }

    private void updateParams() {
        // Position 0 pads the left and position 1 the right. Either way the opposite side is set
        // to 0 and top and bottom are kept. For example, padding 16 with position 1 gives (0, top,
        // 16, bottom). Any other position leaves the padding unchanged.
        if (mPosition == 0) {
            this.setPadding((int)mRelativePadding, this.getPaddingTop(), 0, this.getPaddingBottom());
        } else if (mPosition == 1){
            this.setPadding(0, this.getPaddingTop(), (int)mRelativePadding, this.getPaddingBottom());
        }
    }

    public void setPosition(int position) {
        this.mPosition = position;
        updateParams();
    }
}
