/*
 * Lists the current event's exhibitors sorted by name, with a search box in the action bar.
 * getData copies the Realm results into mExhibitors before the adapter is built on that list, and
 * each query change is sent to the adapter's filter. A row tap reads the Exhibitor and colour
 * stored as tags on the row view and forwards them, with the row's image view, to the host through
 * ExhibitorsInterface. The host must implement that interface, or onAttach throws.
 */
package re.touchwa.eventup.exhibitors.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import io.realm.Realm;
import io.realm.RealmResults;
import io.realm.Sort;

import java.util.ArrayList;

import re.touchwa.eventup.R;
import re.touchwa.eventup.commons.TWRFragment;
import re.touchwa.eventup.customviews.AppCompatSearchView;
import re.touchwa.eventup.exhibitors.adapters.ExhibitorsAdapter;
import re.touchwa.eventup.exhibitors.interfaces.ExhibitorsInterface;
import re.touchwa.eventup.interfaces.ItemClickListener;
import re.touchwa.eventup.models.Exhibitor;
import re.touchwa.eventup.util.Utils;

public class ExhibitorsFragment extends TWRFragment implements ItemClickListener {

    private ExhibitorsInterface mInterface = null;
    private ArrayList<Exhibitor> mExhibitors = new ArrayList<>();
    private RecyclerView mRecyclerView;
    private ExhibitorsAdapter mAdapter = null;

    @Override
    public void setArguments(Bundle args) {
        super.setArguments(args);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this, onCreateOptionsMenu is not called and the search box never appears.
        setHasOptionsMenu(true);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (!(context instanceof ExhibitorsInterface)) throw new IllegalStateException("Activity must implement ExhibitorsInterface.");
        mInterface = (ExhibitorsInterface) context;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Dropping the host reference avoids calling a detached activity.
        mInterface = null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_exhibitors, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState){
        super.onViewCreated(view, savedInstanceState);
        // Runs before the adapter is created, because the adapter receives mExhibitors itself.
        getData();

        mRecyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        mAdapter = new ExhibitorsAdapter(getActivity(), mExhibitors);
        mAdapter.setListener(this);
        mRecyclerView.setAdapter(mAdapter);
    }

    private void getData() {
        Realm realm = Realm.getDefaultInstance();
        int eventId = Utils.getEventIdFromShared(mActivity);
        // Filters on the event id from Utils.getEventIdFromShared and sorts ascending by name.
        RealmResults<Exhibitor> exhibitors = realm.where(Exhibitor.class).equalTo("eventId", eventId).findAll().sort("name", Sort.ASCENDING);
        // Clearing first means a recreated view does not append duplicate exhibitors.
        mExhibitors.clear();
        mExhibitors.addAll(exhibitors);
        realm.close();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Reuses the speakers search menu, which supplies the menu_search item.
        inflater.inflate(R.menu.menu_speakers_search, menu);
        MenuItem menuItem = menu.findItem(R.id.menu_search);

        AppCompatSearchView searchView = (AppCompatSearchView) menuItem.getActionView();
        SearchView.OnQueryTextListener queryTextListener = new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextChange(String newText) {
                // The check holds for every string, so each change, including clearing to an empty
                // query, reaches the adapter filter.
                if (newText.length() >= 0) {
                    mAdapter.getFilter().filter(newText);
                }
                return false;
            }

            @Override
            public boolean onQueryTextSubmit(String query) {
                return false;
            }
        };
        searchView.setOnQueryTextListener(queryTextListener);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    /**
     * position is not used; the Exhibitor and colour come from tags on the row view, and rows with
     * no item tag are ignored.
     */
    @Override
    public void onItemClick(View v, int position) {
        Object o = v.getTag(R.id.tag_item);
        int color = (int) v.getTag(R.id.tag_color);
        if (o == null) return;
        Exhibitor exhibitor = (Exhibitor) o;
        View imageView = v.findViewById(R.id.imageView);
        mInterface.onExhibitorSelected(imageView, exhibitor.realmGet$id(), color);
    }

}
