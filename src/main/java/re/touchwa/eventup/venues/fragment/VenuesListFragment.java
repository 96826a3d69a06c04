/*
 * Lists the venues of one category within the current event, sorted by name, and passes the tapped
 * venue to the host activity. The category id and title arrive through setArguments, are written
 * to saved state, and are restored in onViewCreated before the Realm query runs. onAttach requires
 * the host to implement VenuesInterface. The loaded list is shared with VenuesListAdapter, whose
 * rows carry their Venue as a tag that onItemClick reads back.
 */
package re.touchwa.eventup.venues.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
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
import re.touchwa.eventup.models.Venue;
import re.touchwa.eventup.util.Utils;
import re.touchwa.eventup.venues.adapters.VenuesListAdapter;
import re.touchwa.eventup.venues.interfaces.VenuesInterface;

public class VenuesListFragment extends TWRFragment implements ItemClickListener {

    private RecyclerView mRecyclerView;
    private VenuesInterface mInterface;

    /**
     * Defaults to 0 when no id is given, and the query then matches venues whose categoryId is 0.
     */
    private int mCategoryId = 0;
    private String mCategoryTitle = "";
    private ArrayList<Venue> mVenues = new ArrayList<>();
    private VenuesListAdapter mAdapter = null;

    @Override
    public void setArguments(Bundle bundle) {
        super.setArguments(bundle);
        // Uses the same keys as saved state, so either source fills these fields.
        mCategoryId = bundle.getInt("BUNDLE_ID", 0);
        mCategoryTitle = bundle.getString("TITLE", "");
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // Lets a recreated fragment query the same category again.
        outState.putInt("BUNDLE_ID", mCategoryId);
        outState.putString("TITLE", mCategoryTitle);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof VenuesInterface) {
            mInterface = (VenuesInterface) context;
        } else {
            throw new IllegalStateException("Activity must implement VenuesInterface.");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mInterface = null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_venues_list, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Saved state overrides the arguments and must be read before getData, because the query
        // uses mCategoryId.
        if (savedInstanceState != null) {
            mCategoryId = savedInstanceState.getInt("BUNDLE_ID", 0);
            mCategoryTitle = savedInstanceState.getString("TITLE", "");
        }

        getData();

        mRecyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));

        mAdapter = new VenuesListAdapter(mActivity, mVenues);
        mAdapter.setListener(this);

        mRecyclerView.setAdapter(mAdapter);
    }

    private void getData() {
        Realm realm = Realm.getDefaultInstance();
        // Matches the current event's id and mCategoryId together, then sorts ascending by name.
        RealmResults<Venue> realmResults = realm.where(Venue.class)
            .equalTo("eventId", Utils.getEventIdFromShared(mActivity))
            .equalTo("categoryId", mCategoryId)
            .findAll()
            .sort("name", Sort.ASCENDING);

        // Cleared first so a repeated load doesn't duplicate venues; the list is filled before the
        // realm is closed.
        mVenues.clear();
        mVenues.addAll(realmResults);
        realm.close();
    }

    /* ________________________________________________________________________________________________
     * ItemClickListener
     * -----------------
     */
    @Override
    public void onItemClick(View view, int position) {
        // The venue comes from the row tag, not the position; a view without a Venue tag is
        // ignored.
        Object object = view.getTag(R.id.tag_item);
        if (object instanceof Venue) {
            Venue venue = (Venue) object;
            mInterface.onVenueSelected(venue);
        }
    }
}
