/*
 * Callback through which PhotosFragment hands a picked or captured image URI to its host.
 */
package re.touchwa.eventup.participants.interfaces;

import android.net.Uri;

public interface PhotosInterface {
    void onAddPhotoFromUri(Uri imageUri);
}
