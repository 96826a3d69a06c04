package re.touchwa.eventup.interfaces;

import android.view.View;

/**
 * Receive an event when the user clicks on the Like button.
 *
 */
public interface OnLikeListener {
    /**
     * Triggered when the {@code likeButton} is clicked.
     * @param position position of item
     * @param image image of item
     * @param addHeart Whether the user liked the button or not.
     */
    void onClick(int position, String image, boolean addHeart, View likeLayout, View.OnClickListener clickListener);
}
