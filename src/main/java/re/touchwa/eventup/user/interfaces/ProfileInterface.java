/*
 * Declares the callbacks a profile screen raises to edit a user or open a profile section, given
 * either a bundle or a URL.
 */
package re.touchwa.eventup.user.interfaces;

import android.os.Bundle;

public interface ProfileInterface {

    void onEditProfile(String userId);

    void onProfileSectionClicked(Class clazz, Bundle bundle);

    void onProfileSectionClicked(Class clazz, String url);
}
