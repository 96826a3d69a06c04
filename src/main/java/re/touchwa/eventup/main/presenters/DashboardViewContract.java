/*
 * Pairs a dashboard presenter with a view that supplies the event and its header image view, and
 * that can switch a loading state on or off and reveal the dashboard.
 */
package re.touchwa.eventup.main.presenters;

import android.widget.ImageView;

import re.touchwa.eventup.commons.TWRContract;
import re.touchwa.eventup.models.Event;

public interface DashboardViewContract {
    interface Presenter extends TWRContract.Presenter {


    }

    interface View extends TWRContract.View<Presenter> {


        public Event getEvent();
        public ImageView getHeaderView();

        public void showLoading(boolean show);
        public void showDashboard();

    }
}
