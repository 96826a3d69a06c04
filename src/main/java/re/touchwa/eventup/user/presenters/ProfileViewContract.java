/*
 * Specializes the profile contract for the profile screen. The view hands the presenter the event,
 * setup, user and fragment it needs and takes loading-state changes back. The presenter adds
 * nothing beyond the base contract.
 */
package re.touchwa.eventup.user.presenters;

import re.touchwa.eventup.models.Event;
import re.touchwa.eventup.models.Participant;
import re.touchwa.eventup.models.Setup;
import re.touchwa.eventup.user.fragment.ProfileFragment;

public interface ProfileViewContract  {

    interface View extends ProfileContract.View<Presenter> {

        Event getEvent();

        Setup getSetup();

        Participant getUser();

        ProfileFragment getFragment();

        boolean isActive();

        void showLoading(boolean value);

    }

    interface Presenter extends ProfileContract.Presenter {

    }
}
