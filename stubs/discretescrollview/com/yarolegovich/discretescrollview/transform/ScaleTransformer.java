// Stand-in for DiscreteScrollView (not served here): shrinks items the further they are from the
// centre, down to the minimum scale one item width away.
package com.yarolegovich.discretescrollview.transform;

import android.view.View;

public class ScaleTransformer {

    private float mMinScale = 0.8f;

    /**
     * position is the item's distance from the centre in item widths, 0 for the centred item.
     */
    public void transformItem(View item, float position) {
        float scale = 1f - Math.min(1f, Math.abs(position)) * (1f - mMinScale);
        item.setScaleX(scale);
        item.setScaleY(scale);
    }

    public static class Builder {

        private final ScaleTransformer mTransformer = new ScaleTransformer();

        public Builder setMinScale(float scale) {
            mTransformer.mMinScale = scale;
            return this;
        }

        public ScaleTransformer build() {
            return mTransformer;
        }
    }
}
