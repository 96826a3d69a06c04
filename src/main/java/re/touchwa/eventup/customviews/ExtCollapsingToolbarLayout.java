package re.touchwa.eventup.customviews;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Collapsing toolbar layout that takes a maximum number of title lines. The title is drawn by the
 * support library, which draws one line (ellipsised when too long); the limit is kept for
 * subclasses such as MultiLineCollapsingToolbar.
 */
public class ExtCollapsingToolbarLayout extends android.support.design.widget.CollapsingToolbarLayout {

    private int mMaxLines = 1;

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
        mMaxLines = maxLines;
    }

    public int getMaxLines() {
        return mMaxLines;
    }
}
