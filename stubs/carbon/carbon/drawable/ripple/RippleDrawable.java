// Stand-in for Carbon (not served here): a ripple in the given colour, built on Android's own
// android.graphics.drawable.RippleDrawable and kept within the view's bounds.
package carbon.drawable.ripple;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;

public class RippleDrawable extends android.graphics.drawable.RippleDrawable {

    /**
     * Over: the ripple is drawn over the view's content.
     */
    public enum Style {
        Over
    }

    private RippleDrawable(ColorStateList color) {
        super(color, null, new ColorDrawable(Color.WHITE));
    }

    /**
     * Every style is drawn over the content. radius -1 keeps the ripple's own radius. The ripple
     * always follows the touch point.
     */
    public static RippleDrawable create(ColorStateList color, Style style, View view, boolean useHotspot, int radius) {
        RippleDrawable rippleDrawable = new RippleDrawable(color);
        if (radius != -1)
            rippleDrawable.setRadius(radius);
        return rippleDrawable;
    }
}
