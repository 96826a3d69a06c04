/*
 * Shows the event's galleries in a three-column grid grouped by date sections, as the view of a
 * gallery presenter. The presenter is injected through setPresenter, started on resume and stopped
 * on pause and on stop. The presenter pushes results back through showLoading and showGalleries.
 * isActive tells it whether the fragment is still attached. Tapping an item passes the image view
 * and gallery id to the host activity, which must implement GalleryInterface.
 */
package re.touchwa.eventup.gallery.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.afollestad.materialdialogs.MaterialDialog;

import java.util.ArrayList;
import java.util.List;

import re.touchwa.eventup.R;
import re.touchwa.eventup.commons.TWRFragment;
import re.touchwa.eventup.gallery.adapters.GalleryAdapter;
import re.touchwa.eventup.gallery.interfaces.GalleryInterface;
import re.touchwa.eventup.gallery.presenters.GalleryViewContract;
import re.touchwa.eventup.models.Gallery;
import re.touchwa.eventup.util.ItemOffsetDecoration;
import re.touchwa.eventup.util.Utils;

public class GalleryFragment extends TWRFragment implements View.OnClickListener, GalleryViewContract.View {

    public static GalleryFragment newInstance() {
        return new GalleryFragment();
    }

    /**
     * Must be set through setPresenter before onResume, which calls start on it.
     */
    private GalleryViewContract.Presenter mPresenter;
    /**
     * Host activity. Set in onAttach and cleared in onDetach.
     */
    private GalleryInterface mInterface = null;
    private MaterialDialog materialDialog;
    private RecyclerView mRecyclerView;
    private GalleryAdapter mAdapter = null;
    /**
     * Shared with the adapter. showGalleries refills it in place, so the adapter sees new data
     * after notifyDataSetChanged.
     */
    private ArrayList<Gallery> mList = new ArrayList<>();
    /**
     * Section titles matching the galleries' dates, also shared with the adapter.
     */
    private ArrayList<String> mSections = new ArrayList<>();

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
        if (context instanceof GalleryInterface) {
            mInterface = (GalleryInterface) context;
        } else {
            // Attaching to a host that does not implement GalleryInterface fails fast.
            throw new IllegalStateException("Activity must implement GalleryInterface.");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mInterface = null;
    }

    @Override
    public void onResume() {
        super.onResume();
        mPresenter.start();
    }

    @Override
    public void onStop() {
        super.onStop();
        mPresenter.stop();
    }

    @Override
    public void onPause() {
        super.onPause();
        // stop is called here and again in onStop, so a normal trip to the background calls it
        // twice.
        mPresenter.stop();
    }

    @Override
    public void setPresenter(GalleryViewContract.Presenter presenter) {
        mPresenter = presenter;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_gallery, container, false);
        mRecyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);

        mAdapter = new GalleryAdapter(mList, mSections);
        mAdapter.setOnClickListener(this);
        // Three items per row.
        GridLayoutManager layoutManager = new GridLayoutManager(mActivity, 3);

        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.addItemDecoration(new ItemOffsetDecoration(mActivity, R.dimen.item_offset));
        // Sections with no galleries get no header.
        mAdapter.shouldShowHeadersForEmptySections(false);
        mAdapter.setLayoutManager(layoutManager);
        mRecyclerView.setAdapter(mAdapter);

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    private void dismiss() {
        try {
            // Throws when no dialog was ever shown, and the exception is swallowed.
            materialDialog.dismiss();
        } catch (Exception e) {
        }
    }

    @Override
    public void showLoading(boolean shouldShowLoading) {
        // Calls that arrive before the view exists or after it is destroyed are ignored.
        if (getView() == null) {
            return;
        }

        if (shouldShowLoading) {
            // An already visible dialog is kept rather than opening a second one.
            if (materialDialog != null && materialDialog.isShowing()) {
                return;
            }

            materialDialog = Utils.createProgressDialog(getActivity(), null, getString(R.string.downloading_data)).show();
        } else {
            dismiss();
        }
    }

    @Override
    public void showGalleries(List<Gallery> galleries, List<String> sections) {
        mList.clear();
        mSections.clear();
        mList.addAll(galleries);
        mSections.addAll(sections);
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public boolean isActive() {
        // True only while added to an activity, which the presenter side checks before delivering
        // results.
        return isAdded();
    }

    @Override
    public void onClick(View v) {
        // The grid item's tag holds its Gallery. Views without one are ignored.
        Gallery gallery = (Gallery) v.getTag();
        if (gallery == null) {
            return;
        }

        // The item's image is passed as the shared element for the detail transition.
        View sharedView = v.findViewById(R.id.imageView);
        mInterface.onGallerySelected(sharedView, gallery.realmGet$id());
    }
}
