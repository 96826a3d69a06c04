// Stand-in for ElasticDragDismissLayout (not served here): a RelativeLayout that follows, damped,
// the vertical over-scroll of a nested scrolling child (e.g. a RecyclerView) and, when the finger
// lifts past the threshold, reports onDragDismissed; short of it, it springs back.
package com.commit451.elasticdragdismisslayout;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.RelativeLayout;

import java.util.ArrayList;
import java.util.List;

public class ElasticDragDismissRelativeLayout extends RelativeLayout {

    private static final float DRAG_ELASTICITY = 0.5f;

    private final List<ElasticDragDismissListener> mListeners = new ArrayList<>();
    private final float mDismissThresholdPixels;
    private float mTotalDrag = 0f;

    public ElasticDragDismissRelativeLayout(Context context) {
        this(context, null);
    }

    public ElasticDragDismissRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The dismiss distance is fixed at 112dp and the XML attributes are ignored; the library
        // reads its dismiss distance from the layout's attributes.
        mDismissThresholdPixels = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 112, getResources().getDisplayMetrics());
    }

    public void addListener(ElasticDragDismissListener listener) {
        mListeners.add(listener);
    }

    @Override
    public boolean onStartNestedScroll(View child, View target, int nestedScrollAxes) {
        return (nestedScrollAxes & SCROLL_AXIS_VERTICAL) != 0;
    }

    @Override
    public void onNestedPreScroll(View target, int dx, int dy, int[] consumed) {
        // Scrolling back towards the start first undoes the drag.
        if ((mTotalDrag < 0 && dy > 0) || (mTotalDrag > 0 && dy < 0)) {
            float undo = Math.abs(dy) < Math.abs(mTotalDrag) ? dy : -mTotalDrag;
            dragBy(undo);
            consumed[1] = (int) undo;
        }
    }

    @Override
    public void onNestedScroll(View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed) {
        dragBy(dyUnconsumed);
    }

    @Override
    public void onStopNestedScroll(View child) {
        super.onStopNestedScroll(child);
        if (Math.abs(mTotalDrag) >= mDismissThresholdPixels) {
            for (ElasticDragDismissListener listener : mListeners)
                listener.onDragDismissed();
        } else if (mTotalDrag != 0f) {
            mTotalDrag = 0f;
            animate().translationY(0f).start();
        }
    }

    private void dragBy(float dy) {
        mTotalDrag += dy;
        // The drag is damped linearly, by half. The library damps it on a logarithmic curve and
        // can also scale the view while dragging.
        float elasticPixels = -mTotalDrag * DRAG_ELASTICITY;
        setTranslationY(elasticPixels);
        for (ElasticDragDismissListener listener : mListeners)
            listener.onDrag(elasticPixels / mDismissThresholdPixels, elasticPixels,
                    -mTotalDrag / mDismissThresholdPixels, -mTotalDrag);
    }
}
