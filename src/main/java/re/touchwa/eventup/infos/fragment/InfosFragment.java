/*
 * Builds the event info screen: a list of info entries headed either by a map of the event
 * location or by a header image. The choice comes from the showMap flag in the event's stored
 * setup, which picks the layout in onCreateView and the binder in onViewCreated. With the map, the
 * toolbar title starts hidden and fades in only when the app bar fully collapses. Row clicks are
 * resolved into a target activity and bundle, then handed to the host activity through
 * InfoInterface, which the host must implement.
 */
package re.touchwa.eventup.infos.fragment;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.AppBarLayout;
import android.support.v4.view.animation.FastOutLinearInInterpolator;
import android.support.v4.view.animation.LinearOutSlowInInterpolator;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.bumptech.glide.request.transition.Transition;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

import io.realm.Realm;

import java.util.ArrayList;

import re.touchwa.eventup.R;
import re.touchwa.eventup.commons.TWRFragment;
import re.touchwa.eventup.customviews.CoordinatorLayout;
import re.touchwa.eventup.customviews.RelativeLayout;
import re.touchwa.eventup.customviews.TextView;
import re.touchwa.eventup.customviews.WorkaroundSupportMapFragment;
import re.touchwa.eventup.infos.adapters.InfosAdapter;
import re.touchwa.eventup.infos.interfaces.InfoInterface;
import re.touchwa.eventup.interfaces.ItemClickListener;
import re.touchwa.eventup.models.InfoWrapper;
import re.touchwa.eventup.models.Setup;
import re.touchwa.eventup.util.Utils;

public class InfosFragment extends TWRFragment implements AppBarLayout.OnOffsetChangedListener, OnMapReadyCallback, ItemClickListener {

    /**
     * Comes from the TITLE argument and is saved across recreation.
     */
    private String mTitle = "";

    private InfoInterface mInterface = null;
    /**
     * Pending task that hides the loader. It is removed in onPause and onStop so it does not run
     * after the fragment leaves the foreground.
     */
    private Runnable mRunnable = null;
    /**
     * showLoading replaces this handler on every hide request.
     */
    private Handler mHandler = new Handler();
    private RelativeLayout mLoaderContainer;

    private WorkaroundSupportMapFragment mMapView;
    private GoogleMap mGoogleMap = null;

    private InfosAdapter mAdapter = null;
    private RecyclerView mRecyclerView = null;

    private TextView mEventAddress = null;

    private ImageView mImageView = null;

    private boolean mTitleVisible = false;
    /**
     * -1 means not yet measured. It is set from the app bar on the first offset callback and kept
     * after that.
     */
    private int scrollRange = -1;

    /**
     * Null arguments, or a missing TITLE, leave the title as an empty string.
     */
    @Override
    public void setArguments(Bundle args) {
        super.setArguments(args);

        if (args != null) {
            mTitle = args.getString("TITLE", "");
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        outState.putString("TITLE", mTitle);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Throws IllegalStateException unless the host context implements InfoInterface. onDetach
     * drops the reference again.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        if (!(context instanceof InfoInterface)) {
            throw new IllegalStateException("Activity must implement InfoInterface.");
        }

        mInterface = (InfoInterface) context;
    }

    @Override
    public void onDetach() {
        super.onDetach();

        mInterface = null;
    }

    @Override
    public void onStop() {
        super.onStop();
        if (mRunnable != null) {
            mHandler.removeCallbacks(mRunnable);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mRunnable != null) {
            mHandler.removeCallbacks(mRunnable);
        }
    }

    /**
     * Reads only the showMap flag while the Realm instance is open, then closes it in finally,
     * since managed objects cannot be used after close. A Setup row must exist for the current
     * event id, because findFirst returns null otherwise.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Realm realm = Realm.getDefaultInstance();
        boolean showMap;
        try {
            Setup setup = realm.where(Setup.class).equalTo("id", Utils.getEventIdFromShared(mActivity)).findFirst();
            showMap = setup.getInfoSetupFromRealm().realmGet$showMap();
        } finally {
            realm.close();
        }

        return showMap
                ? inflater.inflate(R.layout.fragment_infos, container, false)
                : inflater.inflate(R.layout.fragment_infos_without_map, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // On recreation the saved title is used, with the info menu string as the default when the
        // key is missing.
        if (savedInstanceState != null) {
            mTitle = savedInstanceState.getString("TITLE", getString(R.string.MENU_info));
        }

        // Runs before the mSetup and mEvent reads below.
        initEvent();

        mLoaderContainer = (RelativeLayout) view.findViewById(R.id.loaderContainer);

        // Any failure while setting up the toolbar is swallowed, so the list below still gets
        // bound.
        try {
            if (mSetup.getInfoSetupFromRealm().realmGet$showMap()) {
                // With the map, the title is set but kept transparent; onOffsetChanged fades it in
                // once the app bar is fully collapsed.
                setToolbarTitle(mTitle, false);
                mEventAddress = (TextView) view.findViewById(R.id.eventAddress);
                mEventAddress.setText(mEvent.realmGet$location());

                // Set title invisible
                AppCompatTextView toolbarTitle = mToolbar.getTitleTextView();
                if (toolbarTitle != null) {
                    toolbarTitle.setAlpha(0f);
                }

                mAppBarLayout.addOnOffsetChangedListener(this);
            } else {
                setToolbarTitle(mTitle);
            }

            setDisplayHomeAsUpEnabled();
        } catch (Exception ignore) {
        }

        // Uses the same flag as onCreateView, so the binder matches the inflated layout.
        if (mSetup.getInfoSetupFromRealm().realmGet$showMap()) {
            bindViewWithMap(view);
        } else {
            bindViewWithoutMap(view);
        }
    }

    /**
     * Looks up the map in the child fragment manager; onMapReady later places the marker. mMapView
     * must be set before bindInfoWrappers runs, or the touch listener there is not attached.
     */
    private void bindViewWithMap(View view) {
        // Initialize Map
        mMapView = (WorkaroundSupportMapFragment) getChildFragmentManager().findFragmentById(R.id.mapView);
        mMapView.getMapAsync(this);

        bindInfoWrappers(view);
    }

    /**
     * Shows the loader while the header image loads. The info setup's image is tried first, and
     * the event's original image is the fallback when that is empty. Example: an empty setup image
     * and an event image whose original is u loads u; with neither, the loader is hidden at once.
     */
    private void bindViewWithoutMap(View view) {
        // ImageView
        mImageView = (ImageView) view.findViewById(R.id.imageView);

        showLoading(true);

        String image_url;
        image_url = mSetup.realmGet$infoSetup().realmGet$image();
        if (TextUtils.isEmpty(image_url) && mEvent.realmGet$image() != null) {
            image_url = mEvent.realmGet$image().realmGet$original();
        }

        if (!TextUtils.isEmpty(image_url)) {
            Glide.with(this)
                    .asBitmap()
                    .apply(new RequestOptions().dontAnimate()
                            .placeholder(R.drawable.img_event_placeholder)
                            .error(R.drawable.img_event_placeholder))
                    .load(image_url)
                    .into(new BitmapImageViewTarget(mImageView) {
                        // Success and failure each hide the loader once the request settles.
                        @Override
                        public void onResourceReady(Bitmap bitmap, Transition<? super Bitmap> transition) {
                            mImageView.setImageBitmap(bitmap);
                            mImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                            showLoading(false);
                            super.onResourceReady(bitmap, transition);
                        }

                        @Override
                        public void onLoadFailed(Drawable errorDrawable) {
                            super.onLoadFailed(errorDrawable);
                            showLoading(false);
                        }
                    });
        } else {
            showLoading(false);
        }

        bindInfoWrappers(view);
    }

    /**
     * Sets up a vertical list whose row clicks come back to onItemClick.
     */
    private void bindInfoWrappers(View view) {
        // RecyclerView
        mRecyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        mRecyclerView.setHasFixedSize(true);

        // Layout manager
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(layoutManager);

        // Adapter
        mAdapter = new InfosAdapter(getActivity(), getInfoWrappers());
        mAdapter.setListener(this);
        mRecyclerView.setAdapter(mAdapter);

        // Only bindViewWithMap sets mMapView. Its touch callback stops the coordinator layout and
        // the list from intercepting touches, so drags move the map instead of scrolling the
        // screen.
        if (mMapView != null) {
            mMapView.setListener(() -> {
                ((CoordinatorLayout) view.findViewById(R.id.coordinatorLayout)).requestDisallowInterceptTouchEvent(true);
                mRecyclerView.requestDisallowInterceptTouchEvent(true);
            });
        }
    }

    /**
     * Does nothing once the view is gone. Showing is immediate, while hiding is posted 250 ms
     * later on a fresh Handler; that runnable is the one onPause and onStop remove.
     */
    public void showLoading(boolean loading) {
        if (getView() == null) {
            return;
        }

        if (loading) {
            mLoaderContainer.setVisibility(View.VISIBLE);
        } else {
            mRunnable = () -> mLoaderContainer.setVisibility(View.GONE);

            mHandler = new Handler();
            mHandler.postDelayed(mRunnable, 250L);
        }
    }

    private ArrayList<InfoWrapper> getInfoWrappers() {
        return mSetup.getInfoSetupFromRealm().getInfoWrappers();
    }

    /**
     * Places a marker titled with the event location at the event's coordinates and animates the
     * camera to zoom level 15. Errors are printed rather than thrown, and the loader is hidden
     * either way.
     */
    private void bindMap() {
        LatLng position = new LatLng(mEvent.realmGet$latitude(), mEvent.realmGet$longitude());

        try {
            mGoogleMap.addMarker(new MarkerOptions()
                    .position(position).title(mEvent.realmGet$location()));

            CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLngZoom(position, 15);
            mGoogleMap.animateCamera(cameraUpdate);

            mGoogleMap.setOnInfoWindowClickListener(marker -> {

            });
        } catch (Exception e) {
            e.printStackTrace();
        }

        showLoading(false);
    }

    /**
     * My-location turns on only when the permission is held; otherwise the SecurityException is
     * ignored and the rest of the setup still runs before the marker is bound.
     */
    @Override
    public void onMapReady(GoogleMap googleMap) {
        mGoogleMap = googleMap;

        try {
            mGoogleMap.setMyLocationEnabled(true);
        } catch (SecurityException se) {
        }

        mGoogleMap.setBuildingsEnabled(true);
        mGoogleMap.getUiSettings().setMapToolbarEnabled(false);

        bindMap();
    }

    /**
     * Reads the entry and title from the tags set by InfosAdapter, and ignores taps on rows
     * without an entry.
     */
    @Override
    public void onItemClick(View view, int position) {
        InfoWrapper infoWrapper = (InfoWrapper) view.getTag(R.id.tag_item);
        String title = (String) view.getTag(R.id.tag_title);

        if (infoWrapper == null) {
            return;
        }

        // Class
        Class clazz = Utils.getClassFromTile(infoWrapper.realmGet$feature(), mEvent, title);

        // Bundle
        Bundle bundle = Utils.getBundleFromTile(infoWrapper.realmGet$feature(), infoWrapper.realmGet$value(), mEvent, title);

        // Nothing happens when Utils yields no class for the entry's feature.
        if (clazz == null) {
            return;
        }

        if (bundle == null) {
            mInterface.onInfoClicked(clazz, title);
            return;
        }

        // BUNDLE_TYPE 1 routes to the custom tabs overload. Any other value, including a missing
        // key read as 0, opens the class with the bundle.
        int bundleType = bundle.getInt("BUNDLE_TYPE", 0);
        if (bundleType == 1) {
            mInterface.onInfoClicked(clazz, bundle, true);
        } else {
            mInterface.onInfoClicked(clazz, bundle);
        }
    }

    /**
     * Fades the toolbar title between transparent and opaque over 250 ms, and returns early when
     * it already shows the target alpha. Appearing uses a fast-out linear-in curve, hiding a
     * linear-out slow-in curve.
     */
    @Override
    protected void animateToolbarChange(boolean appear) {
        AppCompatTextView title = mToolbar.getTitleTextView();

        float start, end;

        if (appear) {
            if (title != null && title.getAlpha() == 1f) {
                return;
            }

            start = 0f;
            end = 1f;
        } else {
            if (title != null && title.getAlpha() == 0f) {
                return;
            }

            start = 1f;
            end = 0f;
        }

        if (title != null) {
            title.setAlpha(start);
            title.animate()
                    .alpha(end)
                    .setDuration(250L)
                    .setInterpolator(appear ? new FastOutLinearInInterpolator() : new LinearOutSlowInInterpolator());
        }
    }

    /**
     * verticalOffset runs from 0 when the app bar is expanded down to minus the scroll range when
     * it is fully collapsed. Example: with a range of 400, an offset of -400 sums to 0 and fades
     * the title in. Any other offset after that fades it out once and clears the flag.
     */
    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        if (scrollRange == -1) {
            scrollRange = appBarLayout.getTotalScrollRange();
        }

        if (scrollRange + verticalOffset == 0) {
            animateToolbarChange(true);
            mTitleVisible = true;
        } else if (mTitleVisible) {
            animateToolbarChange(false);
            mTitleVisible = false;
        }
    }
}
