package re.touchwa.eventup.customviews;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Collapsing toolbar layout that is told a maximum number of title lines. The title is drawn by
 * the support library, in one line.
 */
public class ExtCollapsingToolbarLayout extends android.support.design.widget.CollapsingToolbarLayout {

    public ExtCollapsingToolbarLayout(Context context) {
        super(context);
    }

    public ExtCollapsingToolbarLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ExtCollapsingToolbarLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setMaxLines(int maxLines) {
        // The support library's title draws one line; a longer one is ellipsised.
    }
}
