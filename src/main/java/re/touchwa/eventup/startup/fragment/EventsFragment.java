/*
 * Shows one tab's events, upcoming or finished, read from Realm into a RecyclerView through
 * EventsAdapter. The arguments set the event type and a force-load flag, event-bus
 * MultiEventFilterEvent posts set the search filter, and all four values survive recreation
 * through the saved state. Binding happens in onViewCreated when force-load is set, or when the
 * tab becomes visible while resumed. bindView builds the list once and then calls loadData.
 * loadData queries Realm by type, category, name and stored voucher codes, sorts the result and
 * refills the shared list. A tapped row's event id goes to the host activity through
 * MultiEventInterface.
 */
package re.touchwa.eventup.startup.fragment;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import io.realm.Case;
import io.realm.Realm;
import io.realm.RealmQuery;
import io.realm.RealmResults;
import io.realm.Sort;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import re.touchwa.eventup.R;
import re.touchwa.eventup.commons.TWRFragment;
import re.touchwa.eventup.interfaces.ItemClickListener;
import re.touchwa.eventup.models.MultiEvent;
import re.touchwa.eventup.models.MultiEventSetup;
import re.touchwa.eventup.startup.adapters.EventsAdapter;
import re.touchwa.eventup.startup.events.MultiEventFilterEvent;
import re.touchwa.eventup.startup.interfaces.MultiEventInterface;
import re.touchwa.eventup.util.ItemOffsetDecoration;
import re.touchwa.eventup.util.Utils;

public class EventsFragment extends TWRFragment implements ItemClickListener {
    /**
     * The adapter receives this same list object, so loadData clears and refills it rather than
     * assigning a new list.
     */
    private ArrayList<MultiEvent> mEvents = new ArrayList<>();
    private EventsAdapter mAdapter = null;
    private String mEventType = "";
    private boolean mForceLoad = false;
    private String mFilter = "";
    private String[] mFilterType = {"congress", "fair"};
    private RecyclerView mRecyclerView = null;
    private MultiEventInterface mCallback;
    private MultiEventSetup mMultiSetup;




    public EventsFragment() {}

    @Override
    public void setArguments(Bundle args) {
        super.setArguments(args);
        if (args!=null) {
            // Missing keys fall back to the upcoming tab without force-load.
            mEventType = args.getString("BUNDLE_EVENT_TYPE", "upcoming");
            mForceLoad = args.getBoolean("BUNDLE_FORCE_LOAD", false);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("BUNDLE_EVENT_TYPE", mEventType);
        outState.putBoolean("BUNDLE_FORCE_LOAD", mForceLoad);
        outState.putString("BUNDLE_FILTER", mFilter);
        outState.putStringArray("BUNDLE_FILTER_TYPE", mFilterType);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        this.mRetainInstance = false;
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onAttach(Context ctx) {
        super.onAttach(ctx);
        // A host that does not implement the interface fails as soon as the fragment attaches.
        if (ctx instanceof MultiEventInterface) {
            mCallback = (MultiEventInterface) ctx;
        } else throw new IllegalStateException("Activity must implement MultiEventInterface.");
    }

    @Override
    public void onResume() {
        super.onResume();
        // The setup is read again on every resume so bindView uses the current accent colour.
        getMultiSetupFromUuid();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mCallback = null;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The hint can arrive before the view exists, so binding waits until the fragment is
        // resumed, when getView() is available.
        if (isVisibleToUser && isResumed()) {
            bindView();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_events, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        getMultiSetupFromUuid();

        if (savedInstanceState!=null){
            mEventType = savedInstanceState.getString("BUNDLE_EVENT_TYPE", "upcoming");
            mForceLoad = savedInstanceState.getBoolean("BUNDLE_FORCE_LOAD", false);
            mFilter = savedInstanceState.getString("BUNDLE_FILTER", "");
            // getStringArray returns null when the key is absent, which the next line replaces
            // with the default categories.
            mFilterType = savedInstanceState.getStringArray("BUNDLE_FILTER_TYPE");
            if (mFilterType==null) mFilterType = new String[]{"congress", "fair"};
        }
        if (mForceLoad) bindView();
    }

    private void getMultiSetupFromUuid() {
        final Realm realm = Realm.getDefaultInstance();
        // Reads the setup row whose uuid equals the COMPANY_UUID string resource. findFirst gives
        // null when no row matches.
        mMultiSetup = realm.where(MultiEventSetup.class).equalTo("uuid", getString(R.string.COMPANY_UUID)).findFirst();
        realm.close();
    }

    private void bindView() {
        View v = getView();

        int colorAccent = Color.parseColor(mMultiSetup.getColorAccent());
        Drawable unfeaturedIcon = Utils.getDrawableWithTint(mActivity, R.drawable.ic_featured_black, colorAccent);

        // The list view and adapter are built once. Later bindView calls only reload the data.
        if (mRecyclerView == null) {
            mRecyclerView = v.findViewById(R.id.recyclerView);
            mRecyclerView.addItemDecoration(new ItemOffsetDecoration(mActivity, R.dimen.item_offset, false, false, false, false));
            mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        }
        if (mAdapter == null) {
            mAdapter = new EventsAdapter(mActivity, mEvents);
            mAdapter.setListener(this);

            mAdapter.setFeaturedIcon(unfeaturedIcon);

            mRecyclerView.setAdapter(mAdapter);
        }
        loadData();
    }

    private void loadData() {
        // A filter event that arrives before the first bindView only stores its values, and they
        // apply when binding later runs.
        if (mAdapter==null) return;
        Set<String> voucherCodesSet = Utils.getSetOfStringsFromShared(mActivity, "VOUCHER_SHARED", "VOUCHER_CODES", new HashSet<>());
        List<String> voucherCodesArray = new ArrayList<>(voucherCodesSet);
        String[] voucherCodes = voucherCodesArray.toArray(new String[voucherCodesArray.size()]);

        Realm realm = Realm.getDefaultInstance();
        RealmQuery<MultiEvent> multiEventQuery = realm.where(MultiEvent.class).equalTo("type", mEventType);
        // An empty category list matches only events whose category is empty, not every event.
        if (mFilterType.length > 0) multiEventQuery = multiEventQuery.in("category", mFilterType);
        else multiEventQuery = multiEventQuery.isEmpty("category");
        // Case-insensitive substring match on the name, so "exp" matches "Expo".
        if (!TextUtils.isEmpty(mFilter)) multiEventQuery = multiEventQuery.contains("name", mFilter, Case.INSENSITIVE);
        // Hidden events are shown only when their voucher code has been stored
        if (voucherCodes.length > 0) {
            // Matching both booleans accepts any row, so the second branch reduces to a
            // voucher-code match. A visible event always passes, and a hidden event passes only if
            // its voucherCode is among the stored codes.
            multiEventQuery = multiEventQuery.beginGroup()
                    .equalTo("invisible", false).or()
                    .in("invisible", new Boolean[]{false, true}).and()
                    .in("voucherCode", voucherCodes).endGroup();
        } else {
            multiEventQuery = multiEventQuery.equalTo("invisible", false);
        }

        // Upcoming events are sorted by start, soonest first. Finished events are sorted by end,
        // newest first.
        String[] sort = new String[]{"data_inizio"};
        Sort[] sortValue = new Sort[]{Sort.ASCENDING};
        // The comparison ignores case, and any other type keeps the ascending start-date sort.
        if (mEventType.equalsIgnoreCase("finished")) {
            sort = new String[]{"data_fine"};
            sortValue = new Sort[]{Sort.DESCENDING};
        }

        mEvents.clear();
        final RealmResults<MultiEvent> final_mEvents = multiEventQuery.findAll().sort(sort, sortValue);

        mEvents.addAll(final_mEvents);
        realm.close();
        // Rows are redrawn only after the list has been refilled, because the adapter reads the
        // same list.
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onItemClick(View view, int position) {
        final Object tag = view.getTag();
        // A row whose bind never set a tag is ignored.
        if (tag == null) return;
        final MultiEvent multiEvent = (MultiEvent)tag;
        mCallback.onEventSelected(multiEvent.realmGet$id());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(MultiEventFilterEvent multiEvent) {
        // A message with either field null is dropped, and the current filter stays.
        if (multiEvent.mFilter == null) return;
        if (multiEvent.mFilterType == null) return;
        mFilter = multiEvent.mFilter;
        mFilterType = multiEvent.mFilterType;
        loadData();
    }
}
