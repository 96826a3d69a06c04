/*
 * Gives each RecyclerView item the same pixel offset on every side whose flag is set.
 * AppCompatTextView items get no offset.
 */
package re.touchwa.eventup.util;

import android.content.Context;
import android.graphics.Rect;
import android.support.annotation.DimenRes;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class ItemOffsetDecoration extends RecyclerView.ItemDecoration {

    private int mItemOffset;
    private boolean lMargin = true;
    private boolean tMargin = true;
    private boolean bMargin = true;
    private boolean rMargin = true;

    public ItemOffsetDecoration(int itemOffset) {
        mItemOffset = itemOffset;
    }

    public ItemOffsetDecoration(Context context, @DimenRes int itemOffsetId) {
        // getDimensionPixelSize converts the dimension to whole pixels, so 8dp at density 2 gives
        // an offset of 16.
        this(context.getResources().getDimensionPixelSize(itemOffsetId));
    }

    /**
     * The flags arrive in left, top, bottom, right order. outRect.set takes left, top, right,
     * bottom, so bMargin and rMargin are swapped into place when applied.
     */
    public ItemOffsetDecoration(Context context, @DimenRes int dimen, boolean lMargin, boolean tMargin, boolean bMargin, boolean rMargin) {
        this(context.getResources().getDimensionPixelSize(dimen));

        this.lMargin = lMargin;
        this.tMargin = tMargin;
        this.bMargin = bMargin;
        this.rMargin = rMargin;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);

        // Text views get no offset
        if (view instanceof AppCompatTextView)
            outRect.set(0, 0, 0, 0);
        else
            outRect.set((lMargin) ? mItemOffset : 0, (tMargin) ? mItemOffset : 0, (rMargin) ? mItemOffset : 0, (bMargin) ? mItemOffset : 0);

    }

}
