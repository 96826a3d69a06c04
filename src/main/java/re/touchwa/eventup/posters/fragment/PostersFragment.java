/*
 * Lists the posters of the current event, sorted by number, and tells the host through
 * PostersInterface which poster was tapped. onViewCreated wires the list and its PostersAdapter to
 * mPosters. getData then fills that same list from Realm and notifies the adapter, so the adapter
 * must exist before getData runs.
 */
package re.touchwa.eventup.posters.fragment;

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
import re.touchwa.eventup.models.Poster;
import re.touchwa.eventup.posters.adapters.PostersAdapter;
import re.touchwa.eventup.posters.interfaces.PostersInterface;
import re.touchwa.eventup.util.Utils;

public class PostersFragment extends TWRFragment implements ItemClickListener {
    private LinearLayoutManager mLayoutManager;
    private RecyclerView mRecyclerView;
    private PostersInterface mInterface = null;

    /**
     * Shared with PostersAdapter by reference, so getData changes it in place and the adapter sees
     * the new rows.
     */
    private ArrayList<Poster> mPosters = new ArrayList<>();
    private PostersAdapter mAdapter = null;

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

        if (context instanceof PostersInterface) {
            this.mInterface = (PostersInterface) context;
        } else {
            // Fails at attach time when the host does not implement PostersInterface.
            throw (new IllegalStateException("Activity must implement PostersInterface."));
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so a click after detach, which checks for null, reaches no host.
        this.mInterface = null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_posters, container, false);
        return (view);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        this.mLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);

        this.mRecyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        this.mRecyclerView.setHasFixedSize(false);
        this.mRecyclerView.setLayoutManager(this.mLayoutManager);

        this.mAdapter = new PostersAdapter(getActivity(), this.mPosters);
        this.mAdapter.setListener(this);
        this.mRecyclerView.setAdapter(this.mAdapter);

        this.getData();
    }

    private void getData() {
        Realm realm = Realm.getDefaultInstance();
        // Keeps only posters whose eventId equals the id from Utils.getEventIdFromShared, in
        // ascending number order.
        RealmResults results = realm.where(Poster.class).equalTo("eventId", Utils.getEventIdFromShared(this.mActivity)).findAll().sort("number", Sort.ASCENDING);
        // Clearing before addAll keeps a repeated call from duplicating rows.
        this.mPosters.clear();
        this.mPosters.addAll(results);
        realm.close();
        // Needed because the list was changed without the adapter being told.
        this.mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onItemClick(View view, int position) {
        // The poster comes from the tag PostersAdapter sets when binding, and position is not
        // used.
        Object object = view.getTag(R.id.tag_item);
        if (object instanceof Poster) {
            Poster poster = (Poster) object;
            if (this.mInterface != null) {
                this.mInterface.onPosterSelected(poster.realmGet$title(), poster.realmGet$id());
            }
        }
    }
}
