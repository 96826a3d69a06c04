package re.touchwa.eventup.classifications.interfaces;

import re.touchwa.eventup.models.Classification;

/**
 * Implemented by the host activity; ClassificationsFragment calls it when a row is clicked.
 */
public interface ClassificationsInterface {

    /** Called when a classification is selected **/
    void onClassificationSelected(Classification classification);
}
