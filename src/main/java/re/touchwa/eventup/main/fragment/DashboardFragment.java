/*
 * Shows the event's tiles in a two-column grid and reports taps to the host through
 * DashboardInterface. Attaching fails unless the host implements it. onResume runs initEvent and
 * starts the presenter; onPause and onStop cancel the pending loader hide and stop it.
 * showDashboard sets the toolbar title and calls loadTiles. loadTiles reads the event's Setup from
 * Realm, filters its tiles by rule visibility (after fetching the last known location when
 * geofencing is on), refills the list shared with the adapter, and hides the loader after a delay.
 * A tap on a locked tile shows a dialog; any other tap resolves a target class and bundle and
 * forwards them to the host.
 */
package re.touchwa.eventup.main.fragment;

import android.content.Context;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import io.realm.Realm;
import io.realm.Sort;

import java.util.ArrayList;

import re.touchwa.eventup.R;
import re.touchwa.eventup.TWRApplication;
import re.touchwa.eventup.classifications.activity.ClassificationWebViewActivity;
import re.touchwa.eventup.commons.TWRFragment;
import re.touchwa.eventup.customviews.RelativeLayout;
import re.touchwa.eventup.interfaces.DashboardInterface;
import re.touchwa.eventup.interfaces.ItemClickListener;
import re.touchwa.eventup.main.adapters.TilesAdapter;
import re.touchwa.eventup.main.presenters.DashboardViewContract;
import re.touchwa.eventup.models.Event;
import re.touchwa.eventup.models.Setup;
import re.touchwa.eventup.models.Tile;
import re.touchwa.eventup.util.ItemOffsetDecoration;
import re.touchwa.eventup.util.Utils;

/**
 * Fragment that implements the main dashboard with its tiles.
 */
public class DashboardFragment extends TWRFragment implements ItemClickListener, DashboardViewContract.View {

    //Listener
    private DashboardInterface mInterface = null;

    //Views
    private ImageView mImageView;
    /**
     * Shown or hidden by showLoading.
     */
    private RelativeLayout mLoaderContainer;

    //Loader
    private Runnable mRunnable = null;
    /**
     * Handler() binds to the looper of the thread that creates the fragment, so delayed loader
     * hides run on that thread.
     */
    private Handler mHandler = new Handler();

    //Presenter
    private DashboardViewContract.Presenter mPresenter = null;
    /**
     * This same list is handed to TilesAdapter and read by the span lookup, so every change here
     * must be followed by notifyDataSetChanged.
     */
    private ArrayList<Tile> mTiles = new ArrayList<>();
    private TilesAdapter mAdapter = null;

    public DashboardFragment() {

    }

    /**
     * Creates a new instance of DashboardFragment.
     *
     * @return A new instance of fragment DashboardFragment.
     */
    public static DashboardFragment newInstance() {
        return new DashboardFragment();
    }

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

        // Fails at attach time rather than on the first tap when the host lacks the callback.
        if (context instanceof DashboardInterface) {
            mInterface = (DashboardInterface) context;
        } else {
            throw new IllegalStateException("Activity must implement PreRegistrationInterface.");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();

        // Cleared on detach so the fragment no longer references the departed host.
        mInterface = null;
    }

    @Override
    public void onResume() {
        super.onResume();

        initEvent();
        // mPresenter must already be set through setPresenter before the first resume, otherwise
        // start() throws a NullPointerException.
        mPresenter.start();
    }

    @Override
    public void onStop() {
        super.onStop();

        // onStop follows onPause, so the cancel and the presenter stop can each run twice; both
        // steps must tolerate repeats.
        if (mRunnable != null) mHandler.removeCallbacks(mRunnable);
        mPresenter.stop();
    }

    @Override
    public void onPause() {
        super.onPause();

        if (mRunnable != null) mHandler.removeCallbacks(mRunnable);
        mPresenter.stop();
    }

    @Override
    public void setPresenter(DashboardViewContract.Presenter presenter) {
        mPresenter = presenter;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_dashboard, container, false);

        mLoaderContainer = view.findViewById(R.id.loaderContainer);
        mImageView = view.findViewById(R.id.imageView);

        RecyclerView recyclerView = view.findViewById(R.id.recyclerView);
        // Adds tile_offset spacing around each cell.
        recyclerView.addItemDecoration(new ItemOffsetDecoration(mActivity, R.dimen.tile_offset));

        GridLayoutManager.SpanSizeLookup spanSizeLookup = new GridLayoutManager.SpanSizeLookup() {

            @Override
            public int getSpanSize(int position) {
                // Index of the last tile.
                int size = mTiles.size() - 1;
                int colTotal = 0;

                // The column total is recomputed over all tiles on every call.
                for (Tile tile : mTiles) {
                    colTotal += tile.realmGet$tileColumn();
                }

                // Last tile fills the row when the columns don't add up
                if (position == size && colTotal % 2 != 0) {
                    // Example: column widths 1, 1, 1 add up to 3, which is odd, so the last tile
                    // at index 2 gets 2 spans and takes a full row instead of leaving half a row
                    // empty.
                    return 2;
                } else {
                    // A tileColumn larger than the grid's 2 spans makes GridLayoutManager throw,
                    // so values must stay within 1 to 2.
                    return mTiles.get(position).realmGet$tileColumn();
                }
            }
        };
        spanSizeLookup.setSpanIndexCacheEnabled(true);

        // The span count of 2 matches the full-row value returned by the lookup.
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 2);
        layoutManager.setSpanSizeLookup(spanSizeLookup);
        recyclerView.setLayoutManager(layoutManager);

        mAdapter = new TilesAdapter(getActivity(), mTiles);
        mAdapter.setListener(this);
        recyclerView.setAdapter(mAdapter);
        recyclerView.setHasFixedSize(true);

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    public void loadTiles() {
        Realm realm = Realm.getDefaultInstance();
        // The Setup is matched by the event id stored in shared preferences; findFirst returns
        // null when nothing matches, and that case skips straight to hiding the loader.
        Setup setup = realm.where(Setup.class).equalTo("id", Utils.getEventIdFromShared(mActivity)).findFirst();

        mAdapter.setSetup(setup);
        mAdapter.setEvent(mEvent);
        // Re-reads the participant in case the stored user changed since the adapter was built.
        mAdapter.setParticipant();

        // The list is emptied first so repeated loads never duplicate tiles.
        mTiles.clear();

        boolean removeLoader = false;

        if (setup != null) {
            if (setup.realmGet$geofencing_enabled()) {
                DashboardFragment fragment = this;
                // On success, the location is passed to the adapter and used for filtering; on
                // failure, tiles are filtered without a location. Both callbacks fill the list,
                // refresh the grid and hide the loader themselves.
                TWRApplication.getLastKnownLocation(location -> {
                    fragment.mAdapter.setLocation(location);

                    ArrayList<Tile> tiles = fragment.filterTilesInBaseOfVisibility(setup, location);

                    fragment.mTiles.addAll(tiles);

                    fragment.mAdapter.notifyDataSetChanged();
                    fragment.removeLoader();
                }, exception -> {
                    ArrayList<Tile> tiles = fragment.filterTilesInBaseOfVisibility(setup);

                    fragment.mTiles.addAll(tiles);

                    fragment.mAdapter.notifyDataSetChanged();
                    fragment.removeLoader();
                });
            } else {
                //Tiles must be filtered in base of rules
                ArrayList<Tile> tiles = filterTilesInBaseOfVisibility(setup);

                mTiles.addAll(tiles);

                mAdapter.notifyDataSetChanged();
                removeLoader();

                removeLoader = true;
            }

        } else {
            removeLoader = true;
            removeLoader();
        }

        realm.close();

        // Redraws with whatever mTiles holds at this point; on the geofencing path the callbacks
        // refresh again after adding tiles.
        mAdapter.notifyDataSetChanged();

        if (removeLoader) removeLoader();
    }

    private void removeLoader() {
        // Hides the loader 500 ms later. The runnable is kept in mRunnable so onPause and onStop
        // can cancel it through mHandler.
        mRunnable = () -> showLoading(false);
        mHandler = new Handler();
        mHandler.postDelayed(mRunnable, 500);
    }

    private ArrayList<Tile> filterTilesInBaseOfVisibility(Setup setup) {
        // Filters with no location available.
        return filterTilesInBaseOfVisibility(setup, null);
    }

    private ArrayList<Tile> filterTilesInBaseOfVisibility(Setup setup, Location location) {
        ArrayList<Tile> tiles = new ArrayList<>();
        // Tiles are ordered by ascending position and copied into a plain list.
        ArrayList<Tile> sortedTiles = new ArrayList<>(setup.realmGet$tiles().sort("position", Sort.ASCENDING));

        for (Tile tile : sortedTiles) {

            // Only rule tiles marked not visible are filtered out, and only while locked. Example:
            // condition_visible false, type "rule", locked gives no tile in the list; with
            // condition_visible true the same tile stays and is drawn locked. All other tiles are
            // always kept.
            if (!tile.realmGet$condition_visible() && tile.realmGet$condition_type().equalsIgnoreCase("rule")) {
                boolean isLocked = Tile.isLocked(mActivity, mSetup, tile, Utils.getStringFromShared(mActivity, "MAIN_SHARED", "USER"), location);

                if (!isLocked) {
                    tiles.add(tile);
                }

            } else {
                tiles.add(tile);
            }
        }

        return tiles;
    }

    @Override
    public void showLoading(boolean visible) {
        // Does nothing when there is no view, so a delayed hide that arrives after the view is
        // destroyed touches no widgets.
        if (getView() == null) return;

        if (visible) {
            mLoaderContainer.setVisibility(View.VISIBLE);
        } else {
            mLoaderContainer.setVisibility(View.GONE);
        }
    }

    @Override
    public void showDashboard() {
        Event event = mEvent;

        if (event != null) {
            // Falls back to the home menu string when no event is loaded.
            setCenteredToolbarTitle(event.realmGet$name());
        } else {
            setCenteredToolbarTitle(getString(R.string.MENU_home));
        }

        loadTiles();
    }

    @Override
    public Event getEvent() {
        // The event is initialised on demand when it has not been set yet.
        if (mEvent == null) initEvent();

        return mEvent;
    }

    @Override
    public ImageView getHeaderView() {
        return mImageView;
    }

    @Override
    public void onItemClick(View view, int position) {
        Object object = view.getTag(R.id.tag_tile);
        // Views without a tile tag are ignored.
        if (object == null) return;

        Tile tile = (Tile) object;
        String title = (String) view.getTag(R.id.tag_title);
        String locked = (String) view.getTag(R.id.tag_condition);

        // Unboxes the Boolean stored by TilesAdapter.
        boolean isLocked = (boolean) view.getTag(R.id.tag_locked);

        if (isLocked) {
            String message = "";

            // The message depends on the condition type; any other type leaves the dialog text
            // empty.
            if (locked.equalsIgnoreCase("geofencing")) {
                message = getString(R.string.ERROR_tile_disabled_geofencing);
            } else if (locked.equalsIgnoreCase("rule")) {
                message = getString(R.string.ERROR_tile_disabled_rule);
            }

            Utils.createMaterialDialog(mActivity, null, message, getString(R.string.close)).show();
            return;
        }

        //Get target class from tile
        Class targetClass = Utils.getClassFromTile(tile.realmGet$feature(), mEvent, title);

        //Get bundle if exist
        Bundle bundle = Utils.getBundleFromTile(tile.realmGet$feature(), tile.realmGet$value(), mEvent, title);

        // Taps on tiles whose feature maps to no class are ignored.
        if (targetClass != null) {
            if (bundle == null) {
                mInterface.onTileClicked(targetClass, title);
            } else {
                // A missing BUNDLE_TYPE reads as 0 and uses the plain bundle overload. Type 1 uses
                // the custom-tabs overload. Type 6001 replaces the target with
                // ClassificationWebViewActivity.
                int type = bundle.getInt("BUNDLE_TYPE", 0);

                if (type == 1) {
                    mInterface.onTileClicked(targetClass, bundle, true);
                } else if (type == 6001) {
                    mInterface.onTileClicked(ClassificationWebViewActivity.class, bundle);
                } else {
                    mInterface.onTileClicked(targetClass, bundle);
                }
            }
        }
    }
}
