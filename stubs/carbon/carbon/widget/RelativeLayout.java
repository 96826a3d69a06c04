// Stand-in for Carbon (not served here): a RelativeLayout that can show a ripple over its
// content, as the view's foreground.
package carbon.widget;

import android.content.Context;
import android.util.AttributeSet;

import carbon.drawable.ripple.RippleDrawable;

public class RelativeLayout extends android.widget.RelativeLayout {

    public RelativeLayout(Context context) {
        super(context);
    }

    public RelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public RelativeLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public void setRippleDrawable(RippleDrawable rippleDrawable) {
        setForeground(rippleDrawable);
    }
}
