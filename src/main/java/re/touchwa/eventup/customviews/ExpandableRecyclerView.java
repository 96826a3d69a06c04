/*
 * A RecyclerView that, while its expanded flag is set, measures to the full height of its content
 * instead of the height its parent offers.
 */
package re.touchwa.eventup.customviews;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.ViewGroup;

public class ExpandableRecyclerView extends RecyclerView {
    boolean expanded = false;

    public ExpandableRecyclerView(Context context) {
        super(context);
    }

    public ExpandableRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ExpandableRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        if (isExpanded()) {
            // The AT_MOST bound of 16777215 px lets the list grow to fit its content. The measured
            // height is then written into the layout params, so the view must have params while
            // expanded.
            int expandSpec = MeasureSpec.makeMeasureSpec(16777215, MeasureSpec.AT_MOST);
            super.onMeasure(widthSpec, expandSpec);

            ViewGroup.LayoutParams params = getLayoutParams();
            params.height = getMeasuredHeight();
        } else {
            super.onMeasure(widthSpec, heightSpec);
        }
    }

    public boolean isExpanded() {
        return expanded;
    }

    /**
     * Only stores the flag; it takes effect at the next measure pass.
     */
    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }
}
