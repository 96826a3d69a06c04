/*
 * Firebase instance-ID service whose token-refresh callback takes no action.
 */
package re.touchwa.eventup.fcm;

import com.google.firebase.iid.FirebaseInstanceIdService;

public class FirebaseInstanceIDService extends FirebaseInstanceIdService {

    @Override
    public void onTokenRefresh() {
    }

}
