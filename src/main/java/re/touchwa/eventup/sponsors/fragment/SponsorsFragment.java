/*
 * Loads the current event's sponsors from the default Realm, groups them into sections by label
 * and shows the sections through a GroupSponsorsAdapter in a vertical list. Grouping fills two
 * SparseArrays with matching keys, which the adapter reads by row position. The attaching activity
 * must implement SponsorsInterface. A sponsor click reads the tagged Sponsor from the clicked view
 * and passes its non-empty website up to the activity.
 */
package re.touchwa.eventup.sponsors.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import io.realm.Realm;
import io.realm.RealmResults;
import io.realm.Sort;

import java.util.ArrayList;

import re.touchwa.eventup.R;
import re.touchwa.eventup.commons.TWRFragment;
import re.touchwa.eventup.interfaces.ItemClickListener;
import re.touchwa.eventup.models.Sponsor;
import re.touchwa.eventup.sponsors.adapters.GroupSponsorsAdapter;
import re.touchwa.eventup.sponsors.interfaces.SponsorsInterface;
import re.touchwa.eventup.util.Utils;

public class SponsorsFragment extends TWRFragment implements ItemClickListener {
    private SponsorsInterface mInterface;

    private RecyclerView mRecyclerView;

    private SparseArray<String> mHeaders = new SparseArray<>();
    private SparseArray<ArrayList<Sponsor>> mSponsors = new SparseArray<>();
    private GroupSponsorsAdapter mAdapter = null;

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

        // Fails at attach time, so a host without the callback is caught before any click.
        if (context instanceof SponsorsInterface) {
            mInterface = (SponsorsInterface) context;
        } else {
            throw new IllegalStateException("Activity must implement ExhibitorsInterface.");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();

        // Cleared so that clicks arriving after detach are dropped by the null check in
        // onItemClick.
        mInterface = null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_sponsors, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Runs before the adapter is built, since the adapter is given the already filled arrays.
        getData();
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        layoutManager.setAutoMeasureEnabled(true);

        mRecyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        mRecyclerView.setHasFixedSize(false);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setNestedScrollingEnabled(true);

        mAdapter = new GroupSponsorsAdapter(getActivity(), mHeaders, mSponsors);
        mAdapter.setListener(this);
        mRecyclerView.setAdapter(mAdapter);
    }

    private void getData() {
        Realm realm = Realm.getDefaultInstance();
        // Highest level first, with ties broken by ascending id; groups take the order in which
        // their labels first appear in this sort.
        RealmResults<Sponsor> sponsors = realm.where(Sponsor.class)
                .equalTo("eventId", Utils.getEventIdFromShared(getContext()))
                .findAll()
                .sort(new String[]{"level", "id"},
                        new Sort[]{Sort.DESCENDING, Sort.ASCENDING});

        // Group sponsors by label, keeping the order of the sorted results
        mHeaders.clear();
        mSponsors.clear();
        if (sponsors.size() > 0) {
            // Starts at -1 so the first new label gets key 0. Example: labels Gold, Gold, Silver
            // give headers {0: Gold, 1: Silver} and lists of sizes 2 and 1. A label already seen
            // but not the latest one adds its sponsor to the current group.
            int index = -1;
            for (Sponsor sponsor : sponsors) {
                if (!checkPresenceInSparseArray(mHeaders, sponsor.realmGet$label())) {
                    index += 1;
                    mHeaders.put(index, sponsor.realmGet$label());
                }

                // For a fresh key the default supplies a new list, which put then stores; for an
                // existing key put stores the same list again.
                ArrayList<Sponsor> subList = mSponsors.get(index, new ArrayList<Sponsor>());
                subList.add(sponsor);
                mSponsors.put(index, subList);
            }
        }

        realm.close();
    }

    private boolean checkPresenceInSparseArray(SparseArray<String> sparseArray, final String value) {
        for (int i = 0; i < sparseArray.size(); i++) {
            // Scans keys 0 to size-1, matching how getData assigns them. The comparison ignores
            // case, so Gold and GOLD share one header, and a null label never matches, so it
            // always opens a new group.
            String key = sparseArray.get(i, "");
            if (key.equalsIgnoreCase(value))
                return true;
        }

        return false;
    }

    @Override
    public void onItemClick(View view, int position) {
        // The sponsor comes from the row's tag rather than from position, since the position is
        // relative to the nested list.
        Object object = view.getTag(R.id.tag_item);
        if (object instanceof Sponsor) {
            String website = ((Sponsor) object).realmGet$website();

            if (!TextUtils.isEmpty(website) && mInterface != null) {
                mInterface.onSponsorClicked(website);
            }
        }
    }
}
