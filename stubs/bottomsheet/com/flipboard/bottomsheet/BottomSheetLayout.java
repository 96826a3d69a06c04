// Stand-in for Flipboard bottomsheet (not served here): a frame around the screen's content that
// lays a sheet view over its bottom, above a dimmed backdrop that closes the sheet when tapped.
package com.flipboard.bottomsheet;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class BottomSheetLayout extends FrameLayout {

    private View mDimView;
    private View mSheetView;

    public BottomSheetLayout(Context context) {
        super(context);
    }

    public BottomSheetLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void showWithSheetView(View sheetView) {
        dismissSheet();
        mDimView = new View(getContext());
        mDimView.setBackgroundColor(0x80000000);
        mDimView.setOnClickListener(view -> dismissSheet());
        addView(mDimView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        int height = sheetView.getLayoutParams() != null ? sheetView.getLayoutParams().height : ViewGroup.LayoutParams.WRAP_CONTENT;
        mSheetView = sheetView;
        addView(sheetView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height, Gravity.BOTTOM));
    }

    public void dismissSheet() {
        if (mSheetView == null)
            return;
        removeView(mSheetView);
        removeView(mDimView);
        mSheetView = null;
        mDimView = null;
    }

    /**
     * The screen's own content: the layout's first child.
     */
    public View getContentView() {
        return getChildAt(0);
    }
}
