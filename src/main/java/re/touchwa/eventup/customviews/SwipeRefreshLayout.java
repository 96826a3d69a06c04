/*
 * Pull-to-refresh layout whose spinner takes the theme's colorPrimary looked up through
 * TWRApplication. The lookup is skipped in the layout editor.
 */
package re.touchwa.eventup.customviews;

import android.content.Context;
import android.util.AttributeSet;

import re.touchwa.eventup.TWRApplication;

public class SwipeRefreshLayout extends android.support.v4.widget.SwipeRefreshLayout {

    public SwipeRefreshLayout(Context context) {
        super(context);
        if (!isInEditMode()) {
            init(context, null);
        }
    }

    public SwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (!isInEditMode()) {
            init(context, attrs);
        }
    }

    private void init(Context context, AttributeSet attrs) {
        Integer mControlColor = TWRApplication.getColorByName(context, "colorPrimary");

        // A null lookup keeps the library's default spinner colours. Otherwise all four scheme
        // slots get the same colour, so the spinner does not cycle colours.
        if (mControlColor != null) {
            setColorSchemeColors(
                mControlColor,
                mControlColor,
                mControlColor,
                mControlColor
            );
        }
    }

}
