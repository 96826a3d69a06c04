// Stand-in for ElasticDragDismissLayout (not served here): told about drags of the layout and
// when a drag went past the dismiss threshold.
package com.commit451.elasticdragdismisslayout;

public interface ElasticDragDismissListener {

    /**
     * elasticOffset and rawOffset are fractions of the threshold; the pixel values are the
     * damped and the raw drag distance.
     */
    void onDrag(float elasticOffset, float elasticOffsetPixels, float rawOffset, float rawOffsetPixels);

    void onDragDismissed();
}
