/*
 * Base view/presenter pairing for profile screens: a view receives its presenter, and a presenter
 * exposes start, stop and activity-result hooks.
 */
package re.touchwa.eventup.user.presenters;

import android.content.Intent;

public interface ProfileContract {

    interface View<T extends Presenter> {

        void setPresenter(T presenter);

    }

    interface Presenter {

        void start();

        void stop();

        void onActivityResult(int requestCode, int resultCode, Intent data);
    }

}
