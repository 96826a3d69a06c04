/*
 * Serves as a base fragment that, once its view exists, loads the current event's Setup and the
 * signed-in Participant from the default Realm, finds the layout's app bar, toolbar and collapsing
 * toolbar, and offers helpers for titles, back navigation, enter transitions and a fading title.
 * onViewCreated must run before the toolbar helpers, because initSetup is what looks up the
 * toolbar views; until then those fields are null and most helpers do nothing. While resumed, the
 * fragment is registered on the default EventBus and turns each ErrorEvent that has a message into
 * an error snackbar. Context, host activity and Utils are held only between onAttach and onDetach.
 */
package re.touchwa.eventup.commons;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.animation.FastOutLinearInInterpolator;
import android.support.v4.view.animation.LinearOutSlowInInterpolator;
import android.support.v7.widget.AppCompatTextView;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;

import com.afollestad.materialdialogs.MaterialDialog;
import com.jakewharton.rxbinding2.view.RxView;

import io.realm.Realm;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import re.touchwa.eventup.R;
import re.touchwa.eventup.commons.events.ErrorEvent;
import re.touchwa.eventup.customviews.CollapsingToolbarLayout;
import re.touchwa.eventup.customviews.TextView;
import re.touchwa.eventup.customviews.Toolbar;
import re.touchwa.eventup.models.Event;
import re.touchwa.eventup.models.Participant;
import re.touchwa.eventup.models.Setup;
import re.touchwa.eventup.util.SessionManager;
import re.touchwa.eventup.util.Utils;

public class TWRFragment extends Fragment {
    //Parent views
    protected Toolbar mToolbar;
    protected CollapsingToolbarLayout mCollapsingToolbarLayout;
    protected AppBarLayout mAppBarLayout;

    //Other members
    public TWRActivity mActivity;
    protected Context mContext;
    protected Utils mUtils;

    /**
     * Applied in onCreate through setRetainInstance, so a subclass must change it before
     * super.onCreate runs; with true the instance and its fields survive configuration changes.
     */
    protected boolean mRetainInstance = true;
    /**
     * Dialog closed by dismissDialog; it may stay null, because dismissDialog swallows the
     * exception that follows.
     */
    protected MaterialDialog twrDialog = null;

    /**
     * Filled by initSetup, initUser and initEvent. Only mSetup is replaced by an empty Setup when
     * no row matches, so mUser and mEvent can stay null.
     */
    protected Setup mSetup = null;
    protected Participant mUser = null;
    protected Event mEvent = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRetainInstance(mRetainInstance);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.mContext = context;
        // The host must be a TWRActivity, otherwise this cast throws ClassCastException on attach.
        this.mActivity = (TWRActivity) getActivity();
        this.mUtils = Utils.getInstance(context);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so the fragment does not keep the old activity after detaching; helpers that use
        // these afterwards see null.
        this.mContext = null;
        this.mActivity = null;
        this.mUtils = null;
    }

    @SuppressLint("CheckResult")
    @Override
    public void onViewCreated(final View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initSetup must come first, because it calls setupToolbar, which assigns the mToolbar and
        // mCollapsingToolbarLayout fields checked just below.
        initSetup();
        initUser();
        if(mToolbar != null) {
            // The font is applied after the first layout pass only; take(1) ends the subscription,
            // so later layouts do not apply it again.
            RxView.layoutChanges(mToolbar)
                    .take(1)
                    .subscribe(aVoid -> mToolbar.setFontFamily(mActivity));
        }
        if(mCollapsingToolbarLayout != null) {
            RxView.layoutChanges(mCollapsingToolbarLayout)
                    .take(1)
                    .subscribe(aVoid -> mCollapsingToolbarLayout.setFontFamily(mActivity));
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Registration happens on every resume but unregistration happens on stop. The
        // isRegistered checks stop a resume with no stop in between from registering twice, which
        // EventBus rejects with an exception.
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        if (EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().unregister(this);
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        System.gc();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        updateMenuColors();
    }

    /**
     * Recolors the menu icons on the fragment's own toolbar, or on the activity's toolbar when the
     * fragment has none. Any exception, such as one from a missing or non-TWRActivity host, is
     * swallowed.
     */
    protected void updateMenuColors() {
        try {
            if (mToolbar != null)
                mToolbar.updateMenuColor();
            else if (((TWRActivity) getActivity()).getToolbar() != null)
                ((TWRActivity) getActivity()).getToolbar().updateMenuColor();
        }
        catch (Exception ignored) {}
    }

    /**
     * Looks up the Setup whose id equals the event id stored in shared preferences, then binds the
     * toolbar views.
     */
    protected void initSetup() {
        Realm realm = Realm.getDefaultInstance();
        mSetup = realm.where(Setup.class)
                .equalTo("id", Integer.valueOf(Utils.getEventIdFromShared(mActivity)))
                .findFirst();
        realm.close();

        setupToolbar();

        // Falls back to an empty Setup, so getSetup returns non-null once onViewCreated has run.
        if(mSetup == null) {
            mSetup = new Setup();
        }
    }

    protected void initUser() {
        Realm realm = Realm.getDefaultInstance();
        String userId = SessionManager.getInstance(getActivity()).getUserId();

        // With no stored user id, mUser stays null; the Realm opened above is closed on this path
        // too.
        if(TextUtils.isEmpty(userId)) {
            realm.close();
            return;
        }

        mUser = realm.where(Participant.class)
                .equalTo("id", Integer.valueOf(userId))
                .findFirst();
        realm.close();
    }

    /**
     * Not called by this class. Subclasses that need mEvent must call it themselves, otherwise
     * mEvent stays null.
     */
    protected void initEvent() {
        Realm realm = Realm.getDefaultInstance();
        mEvent = realm.where(Event.class)
                .equalTo("id", Integer.valueOf(Utils.getEventIdFromShared(mActivity)))
                .findFirst();
        realm.close();
    }

    protected void setupToolbar() {
        // Before onCreateView has returned there is no view to search, so the toolbar fields are
        // left as they are.
        if(getView() == null) return;

        mAppBarLayout = getView().findViewById(R.id.appBarLayout);
        mToolbar = getView().findViewById(R.id.appToolbar);
        mCollapsingToolbarLayout = getView().findViewById(R.id.collapsingToolbarLayout);
        try {
            // Makes the fragment's toolbar the activity's action bar, so titles and menus go
            // through it; failures are ignored.
            if (mToolbar != null)
                ((TWRActivity) getActivity()).setSupportActionBar(mToolbar);
        }
        catch (Exception ignored) {}
    }

    protected void setToolbarTitle(String s) {
        setToolbarTitle(s, true);
    }

    /**
     * appNameEnabled controls whether the collapsing layout draws its own large title. The text
     * also goes to the plain toolbar and, when the activity has an action bar, through the
     * activity.
     */
    protected void setToolbarTitle(String s, boolean appNameEnabled) {
        if (mCollapsingToolbarLayout != null) {
            mCollapsingToolbarLayout.setTitleEnabled(appNameEnabled);
            mCollapsingToolbarLayout.setTitle(s);
        }
        if (mToolbar != null)
            mToolbar.setTitle(s);
        if (((TWRActivity) getActivity()).getSupportActionBar() != null)
            ((TWRActivity) getActivity()).setToolbarTitle(s);
    }

    protected void setCenteredToolbarTitle(String s) {
        if(mCollapsingToolbarLayout != null) {
            // The collapsing layout's own title is turned off, so only the centered text view
            // R.id.toolbarTitle shows the text; nothing is shown if the toolbar has no such child.
            mCollapsingToolbarLayout.setTitleEnabled(false);
        }

        if(mToolbar != null) {
            TextView toolbarTitle = mToolbar.findViewById(R.id.toolbarTitle);
            if(toolbarTitle != null) {
                toolbarTitle.setText(s);
            }
        }
    }

    protected void setToolbarSubTitle(String string) {
        if(mToolbar != null) {
            mToolbar.setSubtitle(string);
        }
    }

    protected void setDisplayHomeAsUpEnabled() {
        if(mToolbar == null) return;
        mToolbar.setNavigationIcon(R.drawable.ic_arrow_back);
        // The back arrow behaves like the system back button.
        mToolbar.setNavigationOnClickListener(v -> TWRFragment.this.getActivity().onBackPressed());
    }

    /**
     * This and the next helper delegate to the host activity; a null mActivity after detach is
     * absorbed by the catch.
     */
    protected void supportPostponeEnterTransition() {
        try {
            mActivity.supportPostponeEnterTransition();
        }
        catch (Exception ignored) {}
    }

    protected void supportStartPostponedEnterTransition() {
        try {
            mActivity.supportStartPostponedEnterTransition();
        }
        catch (Exception ignored) {}
    }

    public void dismissDialog() {
        try {
            twrDialog.dismiss();
        }
        catch (Exception ignored) {}
    }

    /**
     * Requires mToolbar to be set, since it is used here without a null check.
     */
    protected void animateToolbarChange(boolean showAll) {
        AppCompatTextView titleTextView = mToolbar.getTitleTextView();
        AppCompatTextView subTitleTextView = mToolbar.getSubTitleTextView();

        float alphaFrom = 0f;
        float alphaTo = 1f;

        // Returns early when the title already sits at the target alpha, so repeated calls do not
        // restart the fade; only the title is checked, not the subtitle. Example: showAll false
        // with title alpha 1 sets alpha 1, then fades it to 0 over 200 ms.
        if(showAll) {
            if (titleTextView != null && titleTextView.getAlpha() == 1f) return;
        }
        else {
            if (titleTextView != null && titleTextView.getAlpha() == 0f) return;
            alphaFrom = 1f;
            alphaTo = 0f;
        }

        if(titleTextView != null) {
            titleTextView.setAlpha(alphaFrom);
            // Showing uses fast-out-linear-in and hiding uses linear-out-slow-in; the subtitle
            // uses the same pairing.
            titleTextView.animate()
                    .alpha(alphaTo)
                    .setDuration(200)
                    .setInterpolator(showAll ? new FastOutLinearInInterpolator() : new LinearOutSlowInInterpolator());
        }

        if(subTitleTextView != null) {
            subTitleTextView.setAlpha(alphaFrom);
            subTitleTextView.animate()
                    .alpha(alphaTo)
                    .setDuration(200)
                    .setInterpolator(showAll ? new FastOutLinearInInterpolator() : new LinearOutSlowInInterpolator());
        }
    }

    public Setup getSetup() {
        return mSetup;
    }

    /**
     * Delivered on the main thread, and only while registered between onResume and onStop; events
     * with empty messages are dropped.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ErrorEvent event) {
        if(!TextUtils.isEmpty(event.message))
            Utils.createErrorSnackBar(getActivity(), event.message);
    }
}
