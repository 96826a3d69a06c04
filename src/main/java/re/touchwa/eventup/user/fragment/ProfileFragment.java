/*
 * Shows the participant's profile and acts as the view side of a presenter contract: the presenter
 * is injected through setPresenter, started in onResume, stopped in onPause and onStop, and reads
 * the event, setup and user back through the getters. The title comes from the "TITLE" argument
 * and, with the cached profile JSON, is saved and restored across recreation, falling back to the
 * profile menu string. onClick sends the edit link to the host's ProfileInterface and opens the QR
 * code in a dialog. It treats any other view as a profile section tile whose tags choose the next
 * screen. After loading ends, the loader overlay hides 250 ms later through a runnable that
 * pausing or stopping cancels.
 */
package re.touchwa.eventup.user.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import org.json.JSONObject;

import re.touchwa.eventup.R;
import re.touchwa.eventup.TWRApplication;
import re.touchwa.eventup.commons.TWRFragment;
import re.touchwa.eventup.customviews.CircleImageView;
import re.touchwa.eventup.customviews.IconicsTextView;
import re.touchwa.eventup.customviews.ProfileView;
import re.touchwa.eventup.customviews.RelativeLayout;
import re.touchwa.eventup.customviews.TextView;
import re.touchwa.eventup.models.Event;
import re.touchwa.eventup.models.Participant;
import re.touchwa.eventup.models.ProfileSection;
import re.touchwa.eventup.models.Setup;
import re.touchwa.eventup.user.interfaces.ProfileInterface;
import re.touchwa.eventup.user.presenters.ProfileViewContract;
import re.touchwa.eventup.util.EffectsUtils;
import re.touchwa.eventup.util.Utils;

/**
 * ProfileFragment
 */

public class ProfileFragment extends TWRFragment implements View.OnClickListener,
                                                                ProfileViewContract.View {
    // Presenter
    private ProfileViewContract.Presenter mPresenter;
    // ActivityCallback
    private ProfileInterface mInterface = null;
    // Views
    public ImageView mImageView;
    /**
     * View references are bound in onCreateView and are null before it runs.
     */
    public RelativeLayout mLoaderContainer;
    public CircleImageView mUserAvatar;
    public ProfileView mProfileView;
    public TextView mUserFullName, mUserCompany;
    public TextView mLinkEdit;
    public IconicsTextView mUserLikes;
    public IconicsTextView mUserComments;
    public IconicsTextView mUserQrCode;
    // Json object and runnable
    public JSONObject mJsonObject = null;
    /**
     * Pending task that hides the loader; kept so onPause and onStop can remove it before the
     * views go away.
     */
    private Runnable mRunnable = null;
    private Handler mHandler = new Handler();
    // Title
    public String mTitle = "";

    /**
     * Primary color, resolved in onCreateView with the resource color as fallback.
     */
    public int mColor = Color.BLACK;

    public static ProfileFragment newInstance() {
        return new ProfileFragment();
    }

    public static ProfileFragment newInstance(Bundle bundle) {
        ProfileFragment instance = newInstance();
        // Only the "TITLE" entry of the bundle is read, by setArguments.
        instance.setArguments(bundle);
        return instance;
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
        savedInstanceState.putString("TITLE", mTitle);
        // Null is saved as "". On restore, JSONObject("") throws and the catch leaves mJsonObject
        // unchanged.
        if (mJsonObject == null) savedInstanceState.putString("BUNDLE_JSON", "");
        else savedInstanceState.putString("BUNDLE_JSON", mJsonObject.toString());
    }

    public void setArguments(Bundle bundle) {
        super.setArguments(bundle);
        if (bundle == null) return;
        // Set title
        mTitle = bundle.getString("TITLE", "");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must implement ProfileInterface, since edit and section clicks are forwarded to
        // it.
        if (!(context instanceof ProfileInterface)) throw new IllegalStateException("Activity must implement ProfileInterface.");
        mInterface = (ProfileInterface) context;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mInterface = null;
    }

    @Override
    public void onResume() {
        super.onResume();
        // initUser and initEvent run before the presenter starts; setPresenter must have been
        // called by now, since mPresenter is used without a null check.
        initUser();
        initEvent();
        mPresenter.start();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Removes the pending hide so it cannot touch the loader after the fragment stops.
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
    public void setPresenter(ProfileViewContract.Presenter presenter) {
        this.mPresenter = presenter;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_profile, container, false);

        // Restore the state
        if (savedInstanceState != null) {
            // A missing "TITLE" key falls back to the profile menu string.
            mTitle = savedInstanceState.getString("TITLE", getString(R.string.MENU_profile));
            try {
                mJsonObject = new JSONObject(savedInstanceState.getString("BUNDLE_JSON", ""));
            } catch (Exception ignored) {}
        }

        // An empty title from the arguments or the saved state also gets the profile menu string.
        if (TextUtils.isEmpty(mTitle)) mTitle = getString(R.string.MENU_profile);
        // Set title (and toolbar title)
        setToolbarTitle(mTitle, false);
        setDisplayHomeAsUpEnabled();

        // Load user
        initUser();
        // Load event
        initEvent();

        // Get color primary
        Integer colorID = TWRApplication.getColorByName(getActivity(), "colorPrimary");
        // The named color lookup may return null, in which case colorPrimary from resources is
        // used.
        mColor = (colorID != null) ? colorID : getResources().getColor(R.color.colorPrimary);

        // Init views
        mLoaderContainer = (RelativeLayout) view.findViewById(R.id.loaderContainer);
        mImageView = (ImageView) view.findViewById(R.id.imageView);
        mUserAvatar = (CircleImageView) view.findViewById(R.id.userAvatar);
        mUserFullName = (TextView) view.findViewById(R.id.userFullName);
        mUserCompany = (TextView) view.findViewById(R.id.userCompany);
        mLinkEdit = (TextView) view.findViewById(R.id.linkEdit);
        mUserLikes = (IconicsTextView) view.findViewById(R.id.userLikes);
        mUserComments = (IconicsTextView) view.findViewById(R.id.userComments);
        mUserQrCode = (IconicsTextView) view.findViewById(R.id.userQrCode);
        mProfileView = (ProfileView) view.findViewById(R.id.profileView);

        // Return inflated view
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Restore the state
        if (savedInstanceState != null) {
            // Same restore as in onCreateView, except that this title is trimmed.
            mTitle = savedInstanceState.getString("TITLE", getString(R.string.MENU_profile)).trim();
            try {
                mJsonObject = new JSONObject(savedInstanceState.getString("BUNDLE_JSON", ""));
            } catch (Exception ignored) {}
        }

        if (TextUtils.isEmpty(mTitle)) mTitle = getString(R.string.MENU_profile);
        // Set title (and toolbar title)
        setToolbarTitle(mTitle, false);
        setDisplayHomeAsUpEnabled();
    }

    /**
     * Manage sections click listener
     * @param view View clicked
     */
    private void manageProfileSectionClickListener(View view) {
        // Get view tag (tile)
        ProfileSection tile = (ProfileSection) view.getTag(R.id.tag_tile);
        // Get tile title
        String title = (String) view.getTag(R.id.tag_title);
        // Check if tile is null
        if (tile == null) return;
        // Get target fragment
        Class classTarget = Utils.getClassFromTile(tile.realmGet$feature(), mEvent, title);
        // Get target bundle
        Bundle bundle = Utils.getBundleFromTile(tile.realmGet$feature(), 0, mEvent, title);
        // Launch next activity/fragment
        if (classTarget != null) {
            // Without a bundle only the title is passed; otherwise the bundle carries what the
            // target needs.
            if (bundle == null) mInterface.onProfileSectionClicked(classTarget, title);
            else mInterface.onProfileSectionClicked(classTarget, bundle);
        }
    }

    /**
     * Show QRCode in a dialog
     */
    private void showQrCodeView() {
        // The QR URL is PLATFORM_URL followed by the relative QR path, taken from the cached JSON
        // when it is present and from the user otherwise.
        EffectsUtils.getInstance(mActivity).showDialogWithParams(mActivity, TWRApplication.getColorByName(mActivity, "textColorPrimary"),
                mUserQrCode,
                String.format("%s%s", getString(R.string.PLATFORM_URL), (mJsonObject == null) ? mUser.realmGet$qrcodeUrl() : mJsonObject.optString("qrcode_url")), R.layout.dialog_profile_qr_code_view);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request 1001 with RESULT_OK is forwarded to the presenter; other results are
        // ignored here.
        if (requestCode == 1001 && resultCode == Activity.RESULT_OK)
            mPresenter.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void showLoading(boolean isLoading) {
        View root = getView();
        // Does nothing once the view is gone, so late presenter callbacks are safe to ignore.
        if (root == null) return;

        if (isLoading) {
            // Manage progress bar
            mLoaderContainer.setVisibility(View.VISIBLE);
        } else {
            // A fresh Handler is created and the hide is posted 250 ms later; showing the loader
            // is immediate.
            mRunnable = () -> mLoaderContainer.setVisibility(View.GONE);
            mHandler = new Handler();
            mHandler.postDelayed(mRunnable, 250L);
        }
    }

    @Override
    public boolean isActive() {
        // The presenter treats the view as active exactly while the fragment is added.
        return isAdded();
    }

    @Override
    public Event getEvent() {
        return mEvent;
    }

    @Override
    public Setup getSetup() {
        return super.getSetup();
    }

    @Override
    public Participant getUser() {
        return mUser;
    }

    @Override
    public void onClick(View view) {
        int viewId = view.getId();
        switch (viewId) {
            case R.id.linkEdit:
                // Sends the current profile JSON as text to the host to open the edit screen.
                mInterface.onEditProfile(mJsonObject.toString());
                break;
            case R.id.userQrCode:
                showQrCodeView();
                break;
            default:
                // Any other id is taken to be a profile section tile.
                manageProfileSectionClickListener(view);
                break;
        }
    }

    @Override
    public ProfileFragment getFragment() {
        // Lets the presenter reach this fragment directly, for example for activity results.
        return this;
    }
}
