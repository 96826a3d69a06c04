/*
 * Base activity that loads the current event's Setup from Realm, applies its locale, and applies
 * colors and fonts through TWRApplication, the toolbar and the status bar color on each screen.
 * The constructor reads Setup with a Realm that stays open until onDestroy. onResume reloads Setup
 * with a short-lived Realm, and an empty Setup stands in when nothing matches. From onResume to
 * onStop the activity is registered on the default EventBus and handles intent, file-open, logout
 * and rating events. It also provides Custom Tabs, bottom-sheet pickers, the logout wipe and the
 * forwarding of permission results to a PermissionHelper.
 */
package re.touchwa.eventup.commons;

import android.annotation.TargetApi;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.support.customtabs.CustomTabsIntent;
import android.support.v4.app.ActivityOptionsCompat;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;
import android.support.v4.graphics.ColorUtils;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.support.v4.view.LayoutInflaterCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.afollestad.materialdialogs.MaterialDialog;
import com.flipboard.bottomsheet.BottomSheetLayout;
import com.flipboard.bottomsheet.commons.IntentPickerSheetView;
import com.jakewharton.rxbinding2.view.RxView;
import com.master.permissionhelper.PermissionHelper;
import com.mikepenz.iconics.context.IconicsContextWrapper;
import com.mikepenz.iconics.context.IconicsLayoutInflater2;

import io.realm.Realm;
import io.realm.RealmResults;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import re.touchwa.eventup.R;
import re.touchwa.eventup.TWRApplication;
import re.touchwa.eventup.commons.events.AppRatingEvent;
import re.touchwa.eventup.commons.events.IntentEvent;
import re.touchwa.eventup.commons.events.LogoutEvent;
import re.touchwa.eventup.commons.events.OpenFileIntent;
import re.touchwa.eventup.customviews.Toolbar;
import re.touchwa.eventup.models.Event;
import re.touchwa.eventup.models.MultiEvent;
import re.touchwa.eventup.models.Participant;
import re.touchwa.eventup.models.Setup;
import re.touchwa.eventup.startup.activity.MultiEventActivity;
import re.touchwa.eventup.startup.activity.SplashActivity;
import re.touchwa.eventup.util.LocaleUtils;
import re.touchwa.eventup.util.SessionManager;
import re.touchwa.eventup.util.TWRLog;
import re.touchwa.eventup.util.Utils;

public abstract class TWRActivity extends AppCompatActivity {

    protected Context			        mContext;
    protected FragmentManager           mFragmentManager;
    protected Toolbar			        mToolbar;
    protected BottomSheetLayout 	    mBottomSheetLayout;
    /**
     * Starts as an empty Setup; each initSetup call replaces it, and initSetup never leaves it
     * null.
     */
    protected Setup                     mSetup = new Setup();
    protected Participant               mUser = null;
    protected MaterialDialog            mMaterialDialog;
    protected PermissionHelper          mHelper;
    /**
     * Realm kept open by initSetup(context, false) so the Setup it loaded stays readable; it is
     * closed in onDestroy or when a new one replaces it.
     */
    private Realm                       mSetupRealm;

    /**
     * Passed to the TWRApplication color and font initialisers in onCreate, so it only takes
     * effect if it is set before onCreate runs.
     */
    protected boolean mForceInit = false;
    //Set to false once a custom status bar color has been applied
    protected boolean changeStatusBarColor = true;

    public TWRActivity() {
        super();

        //Load the setup and apply its locale already in the constructor
        if (Utils.getEventIdFromShared(TWRApplication.getInstance()) > 0)
            initSetup(TWRApplication.getInstance(), false);

        if (mSetup != null && mSetup.realmGet$locales().size() > 0) {
            // Example: if the device language is not among the setup's locales, the first listed
            // locale is used; otherwise the device language is kept.
            if (!mSetup.realmGet$locales().contains(Utils.getLanguageCode())) {
                TWRApplication.getInstance().setLocale(mSetup.realmGet$locales().get(0));
            }
            else {
                TWRApplication.getInstance().setLocale(Utils.getLanguageCode());
            }

            LocaleUtils.updateConfig(this);
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // Add LayoutInflaterFactory2 for Iconics
        LayoutInflaterCompat.setFactory2(getLayoutInflater(), new IconicsLayoutInflater2(getDelegate()));
        // Colors and fonts are set up before super.onCreate and before any content view is
        // inflated.
        TWRApplication.initApplicationColors(this, mForceInit);
        TWRApplication.initFontFamily(this, mForceInit);
        super.onCreate(savedInstanceState);

        mContext = this;
        mFragmentManager = getSupportFragmentManager();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs again on each resume through the shorter overloads, and Setup is reloaded with a
        // Realm that is closed right away.
        TWRApplication.initApplicationColors(this);
        TWRApplication.initFontFamily(this);
        TWRApplication.setActiveActivity(this);
        initSetup();

        // Checked first because EventBus throws when the same subscriber is registered twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        //Only after API LOLLIPOP
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            setStatusBarColor();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();

        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }

        System.gc();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closes the Realm kept by initSetup(context, false), which the constructor normally
        // opens.
        if (mSetupRealm != null && !mSetupRealm.isClosed()) {
            mSetupRealm.close();
        }
        mSetupRealm = null;
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public void setStatusBarColor() {
        // Skipped once setStatusBarColor(int, int) has applied a custom color, so later resumes
        // keep that color.
        if (!changeStatusBarColor) return;

        try {
            //Try to set status bar to primary color
            if (mSetup == null) {
                initSetup();
            }

            if (mSetup != null) {
                Integer primaryColor = TWRApplication.getColorByName(this, "colorPrimary");
                Integer textColorPrimary = TWRApplication.getColorByName(this, "textColorPrimary");
                // Fallback used before Marshmallow for a near-white primary when no
                // textColorPrimary is configured.
                if (textColorPrimary == null) textColorPrimary = ContextCompat.getColor(this, R.color.colorPrimaryDark);

                // Without a configured primary color the status bar is left as it is.
                if (primaryColor != null) {
                    final double[] whiteLab = new double[3];
                    final double[] primaryColorLab = new double[3];
                    ColorUtils.colorToLAB(Color.WHITE, whiteLab);
                    ColorUtils.colorToLAB(primaryColor, primaryColorLab);
                    // Distance in CIELAB units: white to white is 0 and white to black is 100. The
                    // threshold of 10 is the overload's.
                    final double distance = ColorUtils.distanceEuclidean(whiteLab, primaryColorLab);

                    //very close with white. Change color
                    if (distance < 10) {

                        //API Marshmallow supports a light status bar with white color
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            // Keeps the existing UI flags and adds the light flag, so the status
                            // bar icons turn dark on the near-white bar.
                            View decor = getWindow().getDecorView();
                            decor.setSystemUiVisibility(decor.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
                            getWindow().setStatusBarColor(primaryColor);
                        }
                        else { //Older APIs use the fallback color
                            getWindow().setStatusBarColor(textColorPrimary);
                        }
                    }
                    else {
                        // Example: a saturated primary lies far more than 10 units from white and
                        // is used as is; pure white, at distance 0, takes the branch above.
                        getWindow().setStatusBarColor(primaryColor);
                    }
                }
            }
        } catch (Exception e) {
            // ignore
        }
    }

    /**
     * Applies the same distance-from-white rule using the caller's colors, with
     * darkBackgroundColor as the fallback before Marshmallow. It clears changeStatusBarColor even
     * below Lollipop, so the resume-time coloring is skipped from then on.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public void setStatusBarColor(int color, int darkBackgroundColor) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            final double[] whiteLab = new double[3];
            final double[] primaryColorLab = new double[3];
            ColorUtils.colorToLAB(Color.WHITE, whiteLab);
            ColorUtils.colorToLAB(color, primaryColorLab);
            final double distance = ColorUtils.distanceEuclidean(whiteLab, primaryColorLab);

            //very close with white. Change color
            if (distance < 10) {

                //API Marshmallow supports a light status bar with white color
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    View decor = getWindow().getDecorView();
                    decor.setSystemUiVisibility(decor.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
                    getWindow().setStatusBarColor(color);
                }
                else { //Older APIs use the fallback color
                    getWindow().setStatusBarColor(darkBackgroundColor);
                }
            }
            else {
                getWindow().setStatusBarColor(color);
            }
        }
        changeStatusBarColor = false;
    }

    public void setupToolbar() {
        mToolbar = findViewById(R.id.appToolbar);
        if (mToolbar != null) {
            // Goes through the overridden setSupportActionBar below, which applies the custom font
            // after the first layout.
            setSupportActionBar(mToolbar);
        }
    }

    public void setToolbarTitle(String title) {
        if (getSupportActionBar() == null) return;

        getSupportActionBar().setTitle(title);
    }

    public void setDisplayHomeAsUpEnabled() {
        if (mToolbar == null) return;

        // Tinted with the configured textColorPrimary; a click on the arrow goes through
        // onBackPressed, so it finishes the same way as the back key.
        Drawable upArrow = DrawableCompat.wrap(getResources().getDrawable(R.drawable.ic_arrow_back));
        if (mSetup != null) {
            upArrow.setColorFilter(TWRApplication.getColorByName(this, "textColorPrimary"), PorterDuff.Mode.SRC_IN);
        }
        mToolbar.setNavigationIcon(upArrow);
        mToolbar.setNavigationOnClickListener(view -> onBackPressed());
    }

    public String getToolbarTitle() {
        if (getSupportActionBar() == null) return "";
        return getSupportActionBar().getTitle().toString();
    }

    public Toolbar getToolbar() {
        return mToolbar;
    }

    public void createIntentWithCustomTabs(String url) {

        try {
            CustomTabsIntent.Builder builder = new CustomTabsIntent.Builder();

            Integer primaryColor = TWRApplication.getColorByName(this, "colorPrimary");
            // Falls back to the app's colorPrimary resource when no color is configured.
            builder.setToolbarColor(primaryColor == null ? getResources().getColor(R.color.colorPrimary) : primaryColor);

            builder.setStartAnimations(this, R.anim.twr_slide_in_right, R.anim.twr_slide_out_left);
            builder.setExitAnimations(this, R.anim.twr_slide_in_left, R.anim.twr_slide_out_right);
            CustomTabsIntent customTabsIntent = builder.build();
            customTabsIntent.launchUrl(this, Uri.parse(url));
        } catch (ActivityNotFoundException e) {
            Utils.createErrorSnackBar(this, getString(R.string.ERROR_no_handle_intent, url));
        }
    }

    /**
     * Reloads Setup for this activity and closes its Realm right away.
     */
    protected void initSetup() {
        initSetup(this);
    }

    protected void initSetup(Context context) {
        initSetup(context, true);
    }

    /**
     * With closeRealm false the Realm instance stays open until onDestroy. When no Setup matches the stored event
     * id, an empty Setup replaces null, so mSetup never ends up null.
     */
    protected void initSetup(Context context, boolean closeRealm) {

        //Setup
        Realm mRealm = Realm.getDefaultInstance();
        // Finds the Setup whose id equals the event id stored in shared preferences; findFirst
        // returns null when none matches.
        mSetup = mRealm.where(Setup.class).equalTo("id", Utils.getEventIdFromShared(context)).findFirst();
        if (closeRealm)
            mRealm.close();
        else {
            // Closes any Realm kept earlier first, so at most one kept instance is open at a time.
            if (mSetupRealm != null && !mSetupRealm.isClosed()) mSetupRealm.close();
            mSetupRealm = mRealm;
        }

        if (mSetup == null) {
            mSetup = new Setup();
        }
    }

    protected void dismiss() {
        try {
            // Any failure is ignored, including an NPE when no dialog has been created yet.
            mMaterialDialog.dismiss();
        } catch (Exception e) {
            // ignore
        }
    }

    /**
     * Looks up the bottom sheet lazily and caches it; returns false when the layout has no
     * bottomSheetLayout view, and true once the inflated sheet is shown.
     */
    protected boolean showBottomSheetView(@LayoutRes int layoutId) {

        // setup the bottom sheet
        if (mBottomSheetLayout == null) {
            mBottomSheetLayout = findViewById(R.id.bottomSheetLayout);
        }

        if (mBottomSheetLayout == null) return false;

        // show bottom sheet
        View sheetView = LayoutInflater.from(this).inflate(layoutId, mBottomSheetLayout, false);
        mBottomSheetLayout.showWithSheetView(sheetView);

        return true;
    }


    protected void showShareIntentPicker(Intent intent, String title) {

        // setup the bottom sheet
        if (mBottomSheetLayout == null) {
            mBottomSheetLayout = findViewById(R.id.bottomSheetLayout);
        }

        if (mBottomSheetLayout == null) return;

        // When an app is picked, the sheet closes and that app is started with the intent made
        // concrete for the chosen activity.
        IntentPickerSheetView intentSheetView = new IntentPickerSheetView(this, intent, title, activityInfo -> {
            mBottomSheetLayout.dismissSheet();
            startActivity(activityInfo.getConcreteIntent(intent));
        });

        // show bottom sheet
        mBottomSheetLayout.showWithSheetView(intentSheetView);
    }

    /**
     * With more than one stored MultiEvent, clears MAIN_SHARED and deletes only Event, Setup and
     * Participant, so the event list survives, then goes to MultiEventActivity. With zero or one,
     * it wipes the whole Realm and restarts at SplashActivity. In both cases the session is
     * cleared, the Realm is closed, and the flags start a fresh task so that back cannot return
     * here.
     */
    protected void logoutProcess() {
        final Intent intent;
        final Realm realm = Realm.getDefaultInstance();
        RealmResults<MultiEvent> multiEvents = realm.where(MultiEvent.class).findAll();

        //With several events go back to event selection, otherwise wipe everything
        if (multiEvents.size() > 1) {
            intent = new Intent(this, MultiEventActivity.class);
            Utils.clearShared(this, "MAIN_SHARED");
            realm.beginTransaction();
            realm.where(Event.class).findAll().deleteAllFromRealm();
            realm.where(Setup.class).findAll().deleteAllFromRealm();
            realm.where(Participant.class).findAll().deleteAllFromRealm();
            realm.commitTransaction();
        }
        else {
            intent = new Intent(this, SplashActivity.class);
            realm.beginTransaction();
            realm.deleteAll();
            realm.commitTransaction();
        }

        SessionManager.getInstance(this).clearSession();
        realm.close();
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(IconicsContextWrapper.wrap(newBase));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(IntentEvent intentEvent) {

        TWRLog.d("onEvent with IntentEvent");
        // Any className containing "http" is treated as a URL and opened in a Custom Tab; any
        // other value is resolved to an activity class, and an unknown name is ignored.
        if (intentEvent.className.contains("http")) {
            createIntentWithCustomTabs(intentEvent.className);
        }
        else {

            Class clazz = Utils.getClassFromString(intentEvent.className);

            if (clazz == null) return;

            Intent intent = new Intent(this, clazz);
            if (intentEvent.bundle != null) {
                intent.putExtras(intentEvent.bundle);
            }
            if (intentEvent.flags != null) {
                intent.setFlags(intentEvent.flags);
            }

            // The shared-element transition is used only when both the view and its transition
            // name are given.
            if (intentEvent.sharedElement != null && intentEvent.sharedName != null) {
                ActivityOptionsCompat options = ActivityOptionsCompat
                        .makeSceneTransitionAnimation(this, intentEvent.sharedElement, intentEvent.sharedName);

                // start the new activity
                startActivity(intent, options.toBundle());
            }
            else {
                startActivity(intent);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(OpenFileIntent intentEvent) {

        // The URI is offered in the bottom-sheet app picker; nothing is shown if the layout has no
        // bottomSheetLayout.
        if (intentEvent.uri == null) return;

        Intent intent = new Intent();
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setAction(Intent.ACTION_VIEW);
        intent.setData(intentEvent.uri);
        showShareIntentPicker(intent, getString(R.string.open_with));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(LogoutEvent logoutEvent) {

        // Asks for confirmation, and only the positive button runs logoutProcess; the dialog is
        // kept in mMaterialDialog so that dismiss can close it.
        mMaterialDialog = Utils.createMaterialDialog(this, getString(R.string.logout), getString(R.string.are_you_sure),
                getString(android.R.string.yes), getString(android.R.string.no), new MaterialDialog.ButtonCallback() {
                    @Override
                    public void onPositive(MaterialDialog materialDialog) {
                        super.onPositive(materialDialog);
                        logoutProcess();
                    }
                    @Override
                    public void onNegative(MaterialDialog materialDialog) {
                        super.onNegative(materialDialog);
                    }
                }).show();

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(AppRatingEvent ratingEvent) {
        Utils.showRatingDialog(this);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        if (mToolbar != null) {
            mToolbar.updateMenuColor();
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home button goes through onBackPressed, which sets RESULT_OK and finishes after any
        // exit transition.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Every content view gets its toolbar bound, so a subclass only needs an appToolbar view
        // in its layout.
        setupToolbar();
    }

    @Override
    public void onBackPressed() {
        // Back always reports RESULT_OK to the caller.
        setResult(RESULT_OK);
        supportFinishAfterTransition();
    }

    @Override
    public void setSupportActionBar(@Nullable android.support.v7.widget.Toolbar toolbar) {
        super.setSupportActionBar(toolbar);
        if (toolbar == null) return;

        // Waits for the toolbar's first layout pass, with take(1) ending the subscription, and
        // then applies the font only to the app's own Toolbar subclass.
        RxView.layoutChanges(toolbar)
                .take(1)
                .subscribe(aVoid -> {
                    if (toolbar instanceof Toolbar)
                        ((Toolbar) toolbar).setFontFamily(this);
                });

    }

    public void setHelper(PermissionHelper mHelper) {
        this.mHelper = mHelper;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Forwards results to the helper set by setHelper; with no helper set, only the base
        // handling runs.
        if (mHelper != null) {
            mHelper.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }
}
