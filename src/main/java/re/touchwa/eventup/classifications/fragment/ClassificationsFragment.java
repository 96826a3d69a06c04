/*
 * Shows an image above a vertical list of the classifications that are active now, and passes a
 * tapped classification to the host activity through ClassificationsInterface. onAttach requires
 * the host to implement that interface. onViewCreated restores the title, then binds the image and
 * the list. While the image loads, a loader overlay is visible; it is hidden 250 ms after loading
 * ends, and a pending hide is removed on pause and stop. The listed objects come from a Realm
 * opened in getClassifications, which stays open until onDestroyView closes it.
 */
package re.touchwa.eventup.classifications.fragment;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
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

import io.realm.Realm;
import io.realm.RealmResults;
import io.realm.Sort;

import java.util.Calendar;
import java.util.Collection;
import java.util.LinkedHashSet;

import re.touchwa.eventup.R;
import re.touchwa.eventup.classifications.adapters.ClassificationsAdapter;
import re.touchwa.eventup.classifications.interfaces.ClassificationsInterface;
import re.touchwa.eventup.commons.TWRFragment;
import re.touchwa.eventup.customviews.RelativeLayout;
import re.touchwa.eventup.interfaces.ItemClickListener;
import re.touchwa.eventup.models.Classification;

public class ClassificationsFragment extends TWRFragment implements ItemClickListener {

    /**
     * Toolbar title taken from the "TITLE" argument and saved under the same key across
     * recreation; it stays empty when no argument is given.
     */
    private String                      mTitle = "";
    private RelativeLayout              mLoaderContainer;
    private ClassificationsInterface    mInterface = null;
    private Runnable                    mRunnable = null;
    private Handler                     mHandler = new Handler();
    private ClassificationsAdapter      mAdapter = null;
    private RecyclerView                mRecyclerView = null;
    private ImageView                   mImageView = null;
    private Realm                       mRealm = null;

    @Override
    public void setArguments(Bundle bundle) {
        super.setArguments(bundle);
        if (bundle != null) {
            mTitle = bundle.getString("TITLE", "");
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

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Checked at attach time so that onItemClick can call mInterface without a type check; the
        // cast below relies on this check.
        if (!(context instanceof ClassificationsInterface))
            throw new IllegalStateException("Activity must implement ClassificationsInterface.");

        mInterface = (ClassificationsInterface)context;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mInterface = null;
    }

    @Override
    public void onStop() {
        super.onStop();
        // Removes a pending delayed hide of the loader so it does not run after the fragment
        // stops; onPause does the same.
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

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Closes the Realm that getClassifications opened; the adapter's Classification objects
        // come from it, so it stays open as long as the view exists.
        if (mRealm != null) {
            mRealm.close();
            mRealm = null;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_classifications, container, false);
    }

    @Override
    public void onViewCreated(final View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (savedInstanceState != null) {
            // A saved title replaces the argument; if the key is missing, the MENU_info string is
            // used.
            mTitle = savedInstanceState.getString("TITLE", getString(R.string.MENU_info));
        }

        // Runs before the binds below, which read the inherited mSetup and mEvent.
        initEvent();
        setToolbarTitle(mTitle);
        setDisplayHomeAsUpEnabled();

        mLoaderContainer = view.findViewById(R.id.loaderContainer);
        bindImageView(view);
        bindClassificationsView(view);
    }

    private void bindImageView(final View view) {
        mImageView = view.findViewById(R.id.imageView);

        // The loader is shown before the request starts. Each branch below hides it again: at once
        // when there is no image, or from the Glide callback on success or on failure.
        showLoading(true);

        //Info image, falling back to the event image
        String image = mSetup.realmGet$infoSetup().realmGet$image();
        // Example: an empty info image with an event image present loads the event image's
        // original; if both are empty, nothing is loaded.
        if (TextUtils.isEmpty(image) && mEvent.realmGet$image() != null) {
            image = mEvent.realmGet$image().realmGet$original();
        }

        //If empty image skip load
        if (TextUtils.isEmpty(image)) {
            showLoading(false);
        }
        else {
            // Loaded as a bitmap so the custom target receives a Bitmap; the placeholder is shown
            // while loading and again on error.
            Glide.with(this)
                    .asBitmap()
                    .apply(new RequestOptions()
                            .dontAnimate()
                            .placeholder(R.drawable.img_event_placeholder)
                            .error(R.drawable.img_event_placeholder))
                    .load(image)
                    .into(new BitmapImageViewTarget(mImageView) {
                        @Override
                        public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                            mImageView.setImageBitmap(resource);
                            mImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                            showLoading(false);
                            super.onResourceReady(resource, transition);
                        }

                        @Override
                        public void onLoadFailed(Drawable drawable) {
                            super.onLoadFailed(drawable);
                            showLoading(false);
                        }
                    });
        }
    }

    private void bindClassificationsView(final View view) {

        mRecyclerView = view.findViewById(R.id.recyclerView);
        //we set this to true if we are sure that changes in the content
        //won't change the height of the RecyclerView.
        mRecyclerView.setHasFixedSize(true);

        //we use the provided LayoutManager
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));

        //We then specify which Adapter we want to use to display data.
        mAdapter = new ClassificationsAdapter(getActivity(), getClassifications());
        mAdapter.setListener(this);
        mRecyclerView.setAdapter(mAdapter);

    }

    private Collection<Classification> getClassifications() {

        // A LinkedHashSet keeps the query order (dateFrom, then name, both ascending) and drops
        // items that are equal by Classification's equals and hashCode.
        final LinkedHashSet<Classification> hashSet = new LinkedHashSet<>();
        // Closes a Realm left from an earlier call before opening a new one; the new instance is
        // kept in mRealm so that onDestroyView can close it.
        if (mRealm != null) {
            mRealm.close();
        }
        final Realm realm = mRealm = Realm.getDefaultInstance();
        // One Calendar snapshot is shared by every isActive check, so every item is judged against
        // the same moment.
        final Calendar cal = Calendar.getInstance();

        RealmResults<Classification> classifications = realm.where(Classification.class)
                .sort(new String[]{"dateFrom" , "name"},  new Sort[]{Sort.ASCENDING, Sort.ASCENDING})
                .findAll();

        for (Classification classification:classifications) {
            if(Classification.isActive(classification, cal))
                hashSet.add(classification);
        }

        return hashSet;
    }

    public void showLoading(boolean show) {

        // Returns without effect when there is no view, for example when a Glide callback arrives
        // after onDestroyView.
        if (getView() == null) return;

        if (show) {
            mLoaderContainer.setVisibility(View.VISIBLE);
        } else {
            //Keep the loader visible 250ms longer before hiding it.
            mRunnable = () -> mLoaderContainer.setVisibility(View.GONE);
            // Each hide creates a new Handler and replaces mRunnable, so onPause and onStop remove
            // only the latest pending hide.
            mHandler = new Handler();
            mHandler.postDelayed(mRunnable, 250);
        }
    }

    @Override
    public void onItemClick(View v, int pos) {

        // The item is read from the clicked view's tag_item tag rather than from pos; a view
        // without that tag is ignored.
        Classification classification = (Classification) v.getTag(R.id.tag_item);
        if (classification == null) return;
        mInterface.onClassificationSelected(classification);
    }

}
