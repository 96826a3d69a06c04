/*
 * Lists the current event's venue categories, sorted by name, and reports the tapped one to the
 * host activity. onAttach requires the host to implement VenuesCategoriesInterface. onViewCreated
 * loads the categories from Realm into mCategories and hands that same list to the adapter, which
 * tags each row with its category. A row click reads the category back from the row's tag and
 * passes it to the host.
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
import re.touchwa.eventup.models.VenueCategory;
import re.touchwa.eventup.util.Utils;
import re.touchwa.eventup.venues.adapters.VenuesCategoriesAdapter;
import re.touchwa.eventup.venues.interfaces.VenuesCategoriesInterface;

public class VenuesCategoriesFragment extends TWRFragment implements ItemClickListener {

    private RecyclerView mRecyclerView;
    private VenuesCategoriesInterface mInterface;
    /**
     * This list is shared with the adapter by reference, and getData refills it in place.
     */
    private ArrayList<VenueCategory> mCategories = new ArrayList<>();
    private VenuesCategoriesAdapter mAdapter = null;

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
        // Fails on attach when the host can't receive selections, rather than later on the first
        // click.
        if (context instanceof VenuesCategoriesInterface) {
            mInterface = (VenuesCategoriesInterface) context;
        } else {
            throw new IllegalStateException("Activity must implement VenuesCategoriesInterface.");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared on detach so the fragment keeps no reference to its former host.
        mInterface = null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_venues_categories, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Data is loaded before the adapter is built, so the first layout already has the rows.
        getData();

        mRecyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));

        mAdapter = new VenuesCategoriesAdapter(mActivity, mCategories);
        mAdapter.setListener(this);

        mRecyclerView.setAdapter(mAdapter);
    }

    private void getData() {
        Realm realm = Realm.getDefaultInstance();
        // Filters by the id from Utils.getEventIdFromShared, then sorts the results ascending by
        // name.
        RealmResults<VenueCategory> realmResults = realm.where(VenueCategory.class)
            .equalTo("eventId", Utils.getEventIdFromShared(mActivity))
            .findAll()
            .sort("name", Sort.ASCENDING);

        // Clearing first keeps repeated loads from duplicating entries; the results are added to
        // the list before the realm is closed.
        mCategories.clear();
        mCategories.addAll(realmResults);
        realm.close();
    }

    /* ________________________________________________________________________________________________
     * ItemClickListener
     * -----------------
     */
    @Override
    public void onItemClick(View view, int position) {
        // The category comes from the row tag rather than the position; a view without a
        // VenueCategory tag is ignored.
        Object object = view.getTag(R.id.tag_item);
        if (object instanceof VenueCategory) {
            VenueCategory venueCategory = (VenueCategory) object;
            mInterface.onVenueCategorySelected(venueCategory);
        }
    }
}
