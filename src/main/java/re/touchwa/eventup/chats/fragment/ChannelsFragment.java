/*
 * Lists the chat channels of the current event, whose event id is read from shared preferences.
 * onResume first fills the list from Realm, newest date first, then schedules a server request 250
 * ms later; pull-to-refresh runs the same request. The request reports back through exec, which
 * syncs the event's stored channels to the server list, reloads mChannels from Realm and refreshes
 * the adapter. Tapping a row passes the channel's id and name to the host activity, which must
 * implement ChannelsInterface.
 */
package re.touchwa.eventup.chats.fragment;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import io.realm.Realm;
import io.realm.RealmResults;
import io.realm.Sort;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import re.touchwa.eventup.R;
import re.touchwa.eventup.chats.adapters.ChannelsAdapter;
import re.touchwa.eventup.chats.interfaces.ChannelsInterface;
import re.touchwa.eventup.commons.TWRFragment;
import re.touchwa.eventup.customviews.SwipeRefreshLayout;
import re.touchwa.eventup.interfaces.ItemClickListener;
import re.touchwa.eventup.models.chats.Channel;
import re.touchwa.eventup.requests.TWRChannelsRequest;
import re.touchwa.eventup.util.Closure;
import re.touchwa.eventup.util.Utils;

public class ChannelsFragment extends TWRFragment implements ItemClickListener, Closure {
    private ChannelsInterface mInterface = null;
    /**
     * The adapter is given this same list, so every reload clears and refills it in place.
     */
    private ArrayList<Channel> mChannels = new ArrayList<>();
    private ChannelsAdapter mAdapter = null;

    private SwipeRefreshLayout mRefreshLayout;

    public ChannelsFragment() {}

    @Override
    public void setArguments(Bundle args) {
        super.setArguments(args);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Attaching to an activity that lacks the interface fails at once instead of on the first
        // click.
        if (!(context instanceof ChannelsInterface)) {
            throw new IllegalStateException("Activity must implement ChannelsInterface.");
        }
        mInterface = (ChannelsInterface) context;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mInterface = null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_chat_channels, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.refreshLayout);

        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(),LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);

        mAdapter = new ChannelsAdapter(getActivity(), mChannels);
        mAdapter.setListener(this);

        recyclerView.setAdapter(mAdapter);

        // A pull refresh goes through the same delayed request as onResume.
        mRefreshLayout.setOnRefreshListener(this::loadChannels);
    }

    @Override
    public void onResume() {
        super.onResume();

        Realm realm = Realm.getDefaultInstance();
        // Stored channels are shown straight away, before the server answers.
        RealmResults<Channel> dbChannels = realm.where(Channel.class).equalTo("eventId", Utils.getEventIdFromShared(mActivity)).findAll().sort("date", Sort.DESCENDING);
        mChannels.clear();
        mChannels.addAll(dbChannels);

        loadChannels();
    }

    private void loadChannels() {
        Runnable task = () -> {
            // The task runs 250 ms later, by which time the fragment may have been detached.
            if (getActivity() == null) {
                return;
            }
            mRefreshLayout.setRefreshing(true);
            new TWRChannelsRequest(getActivity()).run(this, String.valueOf(Utils.getEventIdFromShared(mActivity)), Utils.getLanguageCode());
        };

        new Handler().postDelayed(task, 250);
    }

    /**
     * Called by the channels request with its result; only a JSONObject result changes stored
     * data, so errors and other result types just stop the spinner.
     */
    @Override
    public void exec(String method, Object result, boolean isError) {
        // Fragment no longer attached
        if (getActivity() == null) {
            return;
        }

        // The spinner stops for every result, including errors.
        mRefreshLayout.setRefreshing(false);

        if (result instanceof JSONObject) {
            final JSONObject jsonObject = (JSONObject) result;
            final JSONArray array = jsonObject.optJSONArray("results");

            Realm realm = Realm.getDefaultInstance();

            ArrayList<Integer> listId = new ArrayList<>();
            ArrayList<Channel> channels = new ArrayList<>();
            channels.addAll(Channel.fromArray(array, Utils.getEventIdFromShared(mActivity)));

            // If the server returns ids 3 and 7, both are inserted or updated, and a stored
            // channel 5 of the same event is deleted.
            if (channels.size() > 0) {
                for (Channel channel : channels) {
                    listId.add(channel.realmGet$id());
                }

                // Insert or update the channels into the realm DB then remove those
                // channels in case they are not in the new list of ids
                realm.beginTransaction();
                realm.copyToRealmOrUpdate(channels);
                // Deletion is limited to the current event, so other events' channels are not
                // touched.
                realm.where(Channel.class).equalTo("eventId", Utils.getEventIdFromShared(mActivity)).not().in("id", listId.toArray(new Integer[listId.size()])).findAll().deleteAllFromRealm();
                realm.commitTransaction();

            } else {
                // An empty server list removes every stored channel of the current event.
                realm.beginTransaction();
                // An empty server list removes every stored channel of the current event.
                realm.where(Channel.class).equalTo("eventId", Utils.getEventIdFromShared(mActivity)).findAll().deleteAllFromRealm();
                realm.commitTransaction();
            }

            // The rows are copied into mChannels before realm.close(), with the newest date first.
            RealmResults<Channel> dbChannels = realm.where(Channel.class).equalTo("eventId", Utils.getEventIdFromShared(mActivity)).findAll().sort("date", Sort.DESCENDING);
            mChannels.clear();
            mChannels.addAll(dbChannels);
            realm.close();
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onItemClick(View view, int position) {
        // The adapter supplies the channel as the view's tag; rows without one are ignored.
        Channel channel = (Channel) view.getTag();
        if (channel == null) { return; }
        View root = view.findViewById(R.id.imageView);
        // The row's imageView is passed along with the channel id and name.
        mInterface.onChannelSelected(root, channel.realmGet$id(), channel.realmGet$name());
    }
}
