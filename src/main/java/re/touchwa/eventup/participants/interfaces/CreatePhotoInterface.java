/*
 * Callback interface with one method taking a title and a description.
 */
package re.touchwa.eventup.participants.interfaces;

public interface CreatePhotoInterface {
    void onSendImageToBackend(String title, String description);
}
