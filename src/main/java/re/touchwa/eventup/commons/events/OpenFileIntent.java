package re.touchwa.eventup.commons.events;

import android.net.Uri;

/**
 * Event posted when clicking on a file to show it
 */
public class OpenFileIntent {

    // Uri of the Intent
    public Uri uri = null;

    // contentType of the Intent
    public String contentType = "";

    /**
     * Basic constructor
     * @param uri    The uri to to open
     */
    public OpenFileIntent(Uri uri) {
        // contentType is left as "" unless the poster sets it after construction.
        this.uri = uri;
    }
}
