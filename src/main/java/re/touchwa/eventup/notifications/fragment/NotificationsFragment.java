/*
 * Shows the current event's notifications. Once its view is built it waits 250 ms, shows a
 * progress dialog and starts a notifications request with itself as the callback. The answer
 * arrives in exec, which closes the dialog, refills the list the adapter shares and refreshes the
 * rows. Link taps in a row come back through onNotificationUrlClick and are opened by the host
 * activity. Stopping the fragment cancels a request start that is still waiting.
 */
package re.touchwa.eventup.notifications.fragment;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import re.touchwa.eventup.R;
import re.touchwa.eventup.commons.TWRFragment;
import re.touchwa.eventup.notifications.adapters.NotificationsAdapter;
import re.touchwa.eventup.notifications.interfaces.NotificationClickListener;
import re.touchwa.eventup.objects.Notification;
import re.touchwa.eventup.requests.TWRNotificationsRequest;
import re.touchwa.eventup.util.Closure;
import re.touchwa.eventup.util.Utils;

public class NotificationsFragment extends TWRFragment implements NotificationClickListener, Closure {
    /**
     * Handler bound to the thread that creates the fragment; it runs the delayed request start.
     */
    private Handler mHandler = new Handler();
    private Runnable mRunnable = null;
    /**
     * Same list instance handed to the adapter, so it is changed in place rather than replaced.
     */
    private ArrayList<Notification> mNotifications = new ArrayList<>();
    private RecyclerView mRecyclerView;
    private NotificationsAdapter mAdapter = null;

    public NotificationsFragment() {
        //  Required empty public constructor
    }

    @Override
    public void setArguments(Bundle arguments) {
        super.setArguments(arguments);

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onStop() {
        // Drops the pending start if the 250 ms delay has not yet run out; removeCallbacks does
        // not touch a request already under way.
        if (mRunnable != null) {
            mHandler.removeCallbacks(mRunnable);
        }
        super.onStop();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_notifications, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mRecyclerView = view.findViewById(R.id.recyclerView);
        mRecyclerView.setHasFixedSize(false);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        // The adapter is built around mNotifications, which exec later fills.
        mAdapter = new NotificationsAdapter(getActivity(), mNotifications);
        mAdapter.setListener(this);
        mRecyclerView.setAdapter(mAdapter);

        // Fetching starts each time the view is created.
        getData();
    }

    //  ---------------------------------------
    //  region Private Method(s)
    //  ---------------------------------------
    private void getData() {
        mRunnable = () -> {
            // Runs after the delay; if the fragment has left its activity by then, nothing is
            // shown or requested.
            if (getActivity() == null) {
                return;
            }

            twrDialog = Utils.createProgressDialog(getActivity(), null, getString(R.string.downloading_data)).show();
            // Passes this fragment as the callback so the response lands in exec, along with the
            // event id as a string and the language code.
            new TWRNotificationsRequest(getActivity()).run(this, String.valueOf(Utils.getEventIdFromShared(mActivity)), Utils.getLanguageCode());
        };
        // Starts 250 ms later rather than at once; onStop cancels it while it is still waiting.
        mHandler.postDelayed(mRunnable, 250);
    }
    //  ---------------------------------------
    //  endregion
    //  ---------------------------------------

    @Override
    public void exec(String route, Object result, boolean error) {
        // Ignores a response that arrives after the fragment left its activity.
        if (getActivity() == null) {
            return;
        }

        // Any failure while closing the dialog is swallowed so the list update still runs.
        try {
            dismissDialog();
        } catch (Exception e) {}

        // Only a notifications response with a JSONObject result changes the list; the error flag
        // is not read here, so any other route or result leaves the rows as they were.
        if (route.equalsIgnoreCase("TWRNotificationsRequest") && result instanceof JSONObject) {
            JSONObject json = (JSONObject) result;
            JSONArray jsonArray = json.optJSONArray("result");
            // Replaces the list. A missing "result" array leaves it empty.
            mNotifications.clear();
            mNotifications.addAll(Notification.fromArray(jsonArray));
            // Full refresh, since the whole list content was replaced.
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onItemClick(View view, int index) {

    }

    @Override
    public void onNotificationUrlClick(String url) {
        // Opens the tapped link through the host activity's createIntentWithCustomTabs.
        mActivity.createIntentWithCustomTabs(url);
    }
}
