/*
 * Callback for a gallery item selection, passing the clicked view and its position.
 */
package re.touchwa.eventup.gallery.interfaces;

import android.view.View;

public interface GalleryInterface {
    void onGallerySelected(View view, int position);
}
