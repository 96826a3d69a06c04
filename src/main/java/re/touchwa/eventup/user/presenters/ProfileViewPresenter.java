/*
 * Fills a profile screen as a chain of steps. Header text and colors are bound first. Then a
 * banner image is loaded, taken from the setup image or else from the event image. Then the user
 * avatar is loaded, and 250 ms later a user-detail request is run with a ProfileClosure. Each
 * Glide step moves on whether it succeeds or fails, so the chain does not stall on a bad image.
 * stop removes the pending delayed step and cancels both requests. onActivityResult runs a login
 * request with stored session credentials. bindDetailedView fills the counters and ends the
 * loading state.
 */
package re.touchwa.eventup.user.presenters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.bumptech.glide.request.transition.Transition;

import org.json.JSONObject;

import re.touchwa.eventup.R;
import re.touchwa.eventup.TWRApplication;
import re.touchwa.eventup.commons.TWRPresenter;
import re.touchwa.eventup.models.Event;
import re.touchwa.eventup.models.Participant;
import re.touchwa.eventup.models.Setup;
import re.touchwa.eventup.requests.TWRLoginRequest;
import re.touchwa.eventup.requests.TWRUserDetailRequest;
import re.touchwa.eventup.user.closures.ProfileClosure;
import re.touchwa.eventup.user.fragment.ProfileFragment;
import re.touchwa.eventup.util.SessionManager;
import re.touchwa.eventup.util.TWRLog;
import re.touchwa.eventup.util.Utils;

public class ProfileViewPresenter extends TWRPresenter implements ProfileViewContract.Presenter {

    /**
     * Source of the event, setup, user and fragment, and receiver of showLoading calls.
     */
    private ProfileViewContract.View mView;

    private Context mContext;

    /**
     * Makes the first public loadView call act as a reload whatever its argument; it is cleared
     * right after that call.
     */
    private boolean mFirstLoad = true;

    /**
     * Holds the most recently posted delayed detail-load task, so that stop can remove it from the
     * handler.
     */
    private Runnable mRunnable = null;

    /**
     * Built with the no-argument constructor, so it posts to the looper of the thread that creates
     * the presenter.
     */
    private Handler mHandler = new Handler();

    /**
     * Created once in the constructor and reused for every detail load; stop cancels its future.
     */
    private TWRUserDetailRequest mRequest = null;

    private TWRLoginRequest mLogin = null;

    public ProfileViewPresenter(Context context, ProfileViewContract.View view){
        mView = view;
        mContext = context;
        // The presenter registers itself with the view before its requests exist, so the view must
        // not call back into it during setPresenter.
        mView.setPresenter(this);
        mRequest = new TWRUserDetailRequest(context);
        mLogin = new TWRLoginRequest(context);
    }

    @Override
    public void start() {
        // Goes through the public overload, so the first start counts as a reload.
        loadView(false);
    }

    @Override
    public void stop() {
        // Removing the pending task first means no new detail request can be started after the
        // cancels below.
        if (mRunnable != null) {
            mHandler.removeCallbacks(mRunnable);
        }

        if (mRequest != null) {
            // Any exception from getting or cancelling the future is ignored, so stop goes on to
            // the login request and never throws.
            try {
                mRequest.getFuture().cancel(true);
            } catch (Exception e) {}
        }

        if (mLogin != null) {
            try {
                mLogin.getFuture().cancel(true);
            } catch (Exception e) {}
        }
    }

    public void loadView(boolean reload) {
        // Example: a first call loadView(false) becomes loadView(true, true), and a later
        // loadView(false) becomes loadView(false, true). The loader is shown either way.
        loadView(reload || mFirstLoad, true);
        mFirstLoad = false;
    }

    private void loadView(boolean reload, boolean shouldDisplayLoader) {
        if (shouldDisplayLoader) {
            mView.showLoading(true);
        }

        Event event = mView.getEvent();
        Setup setup = mView.getSetup();
        Participant userData = mView.getUser();

        ProfileFragment fragment = mView.getFragment();

        // The header is bound before any image work, so the name, title and a color background
        // show while the images load.
        bindHeaderView(fragment, userData);

        // Picks the banner URL. A non-empty setup image wins. The event's iphone2x image is used
        // only when the setup image is empty and the event has an image. If neither applies, the
        // URL stays "".
        String url = "";
        // setup.realmGet$infoSetup() must be non-null here.
        if(!TextUtils.isEmpty(setup.realmGet$infoSetup().realmGet$image())){
            url = setup.realmGet$infoSetup().realmGet$image();
        }

        if(TextUtils.isEmpty(url) && event.realmGet$image() != null){
            url = event.realmGet$image().realmGet$iphone2x();
        }

        // With no URL the banner step is skipped and the chain goes straight to the avatar.
        if(!TextUtils.isEmpty(url)){
            Glide.with(fragment)
                    .asBitmap()
                    .apply(new RequestOptions()
                            .dontAnimate()
                            .placeholder(R.drawable.img_event_placeholder)
                            .error(R.drawable.img_event_placeholder))
                    .load(url)
                    .into(new BitmapImageViewTarget(fragment.mImageView)
                    {
                        @Override
                        public void onResourceReady(Bitmap bitmap, Transition<? super Bitmap> anim)
                        {
                            // The bitmap is set with CENTER_CROP before the default target
                            // handling runs.
                            fragment.mImageView.setImageBitmap(bitmap);
                            fragment.mImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                            // Starting the avatar only after the banner finishes keeps the images
                            // loading one after another.
                            loadUserAvatar(fragment, userData);
                            super.onResourceReady(bitmap, anim);
                        }

                        @Override
                        public void onLoadFailed(Drawable errorDrawable)
                        {
                            // The default handling shows the error placeholder; the avatar step
                            // still runs.
                            super.onLoadFailed(errorDrawable);
                            loadUserAvatar(fragment, userData);
                        }
                    });
        } else {
            loadUserAvatar(fragment, userData);
        }
    }

    public void bindHeaderView(ProfileFragment fragment, Participant userData) {
        fragment.mUserFullName.setText(userData.getFullName());
        fragment.mUserCompany.setText(userData.realmGet$jobTitle());

        // The fragment's color fills the banner until an image replaces it.
        ColorDrawable background = new ColorDrawable(fragment.mColor);
        fragment.mImageView.setImageDrawable(background);
        Integer colorPrimary = TWRApplication.getColorByName(mContext, "colorPrimary");
        // The border color is applied only when the application finds a "colorPrimary" color;
        // otherwise the avatar keeps its existing border.
        if(colorPrimary != null){
            fragment.mUserAvatar.setBorderColor(colorPrimary);
        }
        // The QR code button is shown and clickable only when the setup's qrCode flag is true;
        // otherwise it is hidden and gets no listener.
        if(!fragment.getSetup().realmGet$qrCode()) {
            fragment.mUserQrCode.setVisibility(View.GONE);
        }else{
            fragment.mUserQrCode.setOnClickListener(fragment);
        }

        fragment.mLinkEdit.setOnClickListener(fragment);
    }

    public void bindDetailedView(ProfileFragment fragment) {
        // optInt returns 0 for a missing key, so absent counts display as "0".
        fragment.mUserLikes.setText(fragment.getString(R.string.USER_likes, String.valueOf(fragment.mJsonObject.optInt("likes"))));
        fragment.mUserComments.setText(fragment.getString(R.string.USER_comments, String.valueOf(fragment.mJsonObject.optInt("comments"))));
        fragment.mProfileView.setListener(fragment);
        fragment.mProfileView.setJsonObject(fragment.mJsonObject);

        // Ends the loading state that loadView or onActivityResult turned on.
        mView.showLoading(false);
    }


    public void loadUserAvatar(ProfileFragment fragment, Participant userData) {
        // The URL is "" only when the avatar is empty, and in that case the Glide branch below is
        // skipped.
        String url = TextUtils.isEmpty(userData.realmGet$avatar()) ? "" : userData.realmGet$avatar();
        if (!TextUtils.isEmpty(userData.realmGet$avatar())) {
            Glide.with(fragment)
                    .asBitmap()
                    .apply(new RequestOptions()
                            .dontAnimate()
                            .placeholder(R.drawable.img_avatar_placeholder)
                            .error(R.drawable.img_avatar_placeholder))
                    .load(url)
                    .into(new BitmapImageViewTarget(fragment.mUserAvatar)
                    {
                        @Override
                        public void onResourceReady(Bitmap bitmap, Transition<? super Bitmap> anim)
                        {
                            fragment.mUserAvatar.setImageBitmap(bitmap);
                            // Waits 250 ms after the avatar is shown before requesting details;
                            // the task is kept so stop can remove it.
                            mRunnable = () -> loadUserDetail(fragment, userData);
                            mHandler.postDelayed(mRunnable, 250);
                            super.onResourceReady(bitmap, anim);
                        }

                        @Override
                        public void onLoadFailed(Drawable errorDrawable)
                        {
                            super.onLoadFailed(errorDrawable);
                            // A failed avatar still schedules the detail load, so the screen is
                            // filled either way.
                            mRunnable = () -> loadUserDetail(fragment, userData);
                            mHandler.postDelayed(mRunnable, 250);
                        }
                    });
        } else {
            // The delay is kept in mRunnable, so stop can remove it.
            mRunnable = () -> loadUserDetail(fragment, userData);
            mHandler.postDelayed(mRunnable, 250);
        }
    }

    public void loadUserDetail(ProfileFragment fragment, Participant userData) {
        // The detail request uses the event id from shared storage, the user's id as a string and
        // the current language code, and passes a ProfileClosure built from the fragment, this
        // presenter, the view and true.
        mRequest.run(new ProfileClosure(fragment, this, mView, true),
                String.valueOf(Utils.getEventIdFromShared(mContext)),
                String.valueOf(userData.realmGet$id()),
                Utils.getLanguageCode());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request code 1001 with RESULT_OK goes on; any other result leaves the screen
        // unchanged.
        if (requestCode != 1001 || resultCode != Activity.RESULT_OK)
            return;

        mView.showLoading(true);

        SessionManager sessionManager = SessionManager.getInstance(mContext);
        String userName = sessionManager.getStringFromShared("USERNAME");
        String password = sessionManager.getStringFromShared("PASSWORD");

        // Builds {"participant": {username, password, token, platform: "android"}}. A JSON error
        // is logged, and the request is still sent with whatever part of the body was built.
        JSONObject body = new JSONObject();
        try{
            JSONObject user = new JSONObject();
            user.put("username", userName);
            user.put("password", password);
            user.put("token", Utils.getPushNotificationToken(mContext));
            user.put("platform", "android");

            body.put("participant", user);
        } catch (Exception e){
            TWRLog.e(e);
        }

        // The login response is handled by the same kind of closure that the detail load uses,
        // built from the view's current fragment.
        mLogin.run(new ProfileClosure(mView.getFragment(), this, mView, true),
                body,
                String.valueOf(Utils.getEventIdFromShared(mContext)),
                Utils.getLanguageCode());

    }
}
