/*
 * Shows one news item, looked up in Realm by its "NEWS_ID", and lets the user like or unlike it.
 * The id comes from the arguments or, after recreation, from the saved state; without an id the
 * host activity finishes. The enter transition is postponed until the backdrop bitmap is set, or
 * started at once when the item has no image. A tap on the floating button updates the icon and
 * count ahead of the server, disables the button and sends TWRLikeRequest. exec then either stores
 * the toggled like or restores the display from the stored News.
 */
package re.touchwa.eventup.news.fragment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.bumptech.glide.request.transition.Transition;

import io.realm.Realm;

import java.util.ArrayList;

import me.saket.bettermovementmethod.BetterLinkMovementMethod;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

import re.touchwa.eventup.R;
import re.touchwa.eventup.commons.TWRFragment;
import re.touchwa.eventup.commons.events.ReloadEvent;
import re.touchwa.eventup.customviews.FloatingActionButton;
import re.touchwa.eventup.customviews.SocialTabView;
import re.touchwa.eventup.customviews.TextView;
import re.touchwa.eventup.models.News;
import re.touchwa.eventup.requests.TWRLikeRequest;
import re.touchwa.eventup.util.Closure;
import re.touchwa.eventup.util.SessionManager;
import re.touchwa.eventup.util.Utils;

public class NewsDetailFragment extends TWRFragment implements View.OnClickListener, Closure {

    /**
     * Runs the delayed start of the postponed enter transition. onStop removes the pending
     * runnable so it does not fire after the fragment stops.
     */
    Handler mHandler = new Handler();
    Runnable mRunnable = null;
    private FloatingActionButton mFab;
    private SocialTabView mSocialTabView;
    /**
     * The value -1 means no item. onViewCreated finishes the activity in that case.
     */
    private int mNewsId = -1;
    private News mNews = null;
    private MaterialDialog mMaterialDialog;
    /**
     * Handles link taps in the description. "tel:" links open the dialer, "mailto" links open a
     * send-to composer with an empty subject and body, and any other URL goes to the activity's
     * custom-tab helper. Returning true marks the click as handled.
     */
    private final BetterLinkMovementMethod.OnLinkClickListener mUrlClickListener =
            (textView, url) -> {
        if (url.startsWith("tel:")) {
            final Intent intent = new Intent(Intent.ACTION_DIAL);
            intent.setData(Uri.parse(url));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        } else if (url.startsWith("mailto")) {
            final Intent intent = new Intent(Intent.ACTION_SENDTO);
            intent.setType("text/plain");
            intent.putExtra(Intent.EXTRA_SUBJECT, "");
            intent.putExtra(Intent.EXTRA_TEXT, "");
            intent.setData(Uri.parse(url));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        } else {
            mActivity.createIntentWithCustomTabs(url);
        }
        return true;
    };

    public NewsDetailFragment() {
    }

    @Override
    public void setArguments(final Bundle args) {
        super.setArguments(args);

        if (args == null) {
            return;
        }

        // A missing key leaves the id at -1.
        mNewsId = args.getInt("NEWS_ID", -1);
    }

    @Override
    public void onSaveInstanceState(final Bundle outState) {
        super.onSaveInstanceState(outState);

        // Saved so that a recreated fragment finds the same item in onViewCreated.
        outState.putInt("NEWS_ID", mNewsId);
    }

    @Override
    public void onStop() {
        super.onStop();

        if (mRunnable != null) {
            mHandler.removeCallbacks(mRunnable);
        }
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
                             final Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_news_detail, container, false);
    }

    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        if (savedInstanceState != null) {
            // The saved id takes precedence over the one set through the arguments.
            mNewsId = savedInstanceState.getInt("NEWS_ID", -1);
        }

        if (mNewsId == -1) {
            mActivity.finish();
            return;
        }

        // Holds back the shared-element enter transition. bindView starts it once the backdrop
        // bitmap is set, or at once when the item has no image.
        supportPostponeEnterTransition();
        // Must run before setToolbarTitle and bindView, because both read mNews.
        loadNewsFromDb();

        setToolbarTitle(mNews.realmGet$title());
        setDisplayHomeAsUpEnabled();

        bindView(view);
    }

    private void loadNewsFromDb() {
        Realm realm = Realm.getDefaultInstance();
        mNews = realm.where(News.class).equalTo("id", mNewsId).findFirst();
        realm.close();
    }

    private void bindView(final View view) {
        ImageView backdrop = view.findViewById(R.id.imageView);
        TextView title = view.findViewById(R.id.newsTitle);
        TextView date = view.findViewById(R.id.newsDate);
        TextView time = view.findViewById(R.id.newsTime);
        mSocialTabView = view.findViewById(R.id.socialTabView);
        TextView description = view.findViewById(R.id.description);
        mFab = view.findViewById(R.id.floatingActionButton);

        // The stored date is in seconds and is multiplied by 1000 to get milliseconds, so
        // 1500000000 becomes 1500000000000. The time uses "HH:mm" or "hh:mm aaa", depending on the
        // device's 24-hour setting.
        long ms = mNews.realmGet$date() * 1000l;
        String dateFmt = Utils.parseDateTimeFromFormat(ms, "EEEE dd MMMM yyyy");
        String timeFormat = DateFormat.is24HourFormat(mActivity) ?
                Utils.parseDateTimeFromFormat(ms, "HH:mm") :
                Utils.parseDateTimeFromFormat(ms, "hh:mm aaa");

        title.setText(mNews.realmGet$title());
        date.setText(dateFmt);
        time.setText(timeFormat);

        // From API 24 the description is parsed with the flagged overload in legacy mode. Older
        // versions use the one-argument form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            description.setText(Html.fromHtml(mNews.realmGet$description(), Html.FROM_HTML_MODE_LEGACY));
        } else {
            description.setText(Html.fromHtml(mNews.realmGet$description()));
        }

        // linkifyHtml makes the description's links clickable and reports each tap to
        // mUrlClickListener.
        BetterLinkMovementMethod linkMovementMethod = BetterLinkMovementMethod.linkifyHtml(description);
        linkMovementMethod.setOnLinkClickListener(mUrlClickListener);

        // Copies the item's comments into a plain list for the social tab view.
        ArrayList comments = new ArrayList<>();
        comments.addAll(mNews.realmGet$comments());

        mSocialTabView.setSetup(mSetup);
        mSocialTabView.setObject(mNews);
        mSocialTabView.setComments(comments);

        // The tint is set before loading, so the placeholder is tinted as well as the loaded
        // image.
        backdrop.setColorFilter(Color.parseColor("#909090"), PorterDuff.Mode.MULTIPLY);

        if (mNews.realmGet$image() != null) {
            BitmapImageViewTarget target = new BitmapImageViewTarget(backdrop) {
                @Override
                protected void setResource(Bitmap resource) {
                    super.setResource(resource);

                    // Starts the postponed transition 250 ms after the bitmap is set. The runnable
                    // is kept so that onStop can cancel it.
                    mRunnable = () -> supportStartPostponedEnterTransition();
                    mHandler.postDelayed(mRunnable, 250);
                }

                @Override
                public void onResourceReady(final Bitmap resource,
                                            final Transition<? super Bitmap> transition) {
                    super.onResourceReady(resource, transition);
                }
            };

            Glide.with(mActivity)
                    .asBitmap() // this forces glide to load an image and not a GIF
                    .apply(new RequestOptions()
                            .dontAnimate()
                            .placeholder(R.drawable.img_news_placeholder)
                            .error(R.drawable.img_news_placeholder)
                            .centerCrop())
                    .load(mNews.realmGet$image().realmGet$iphone2x())
                    .into(target);
        } else {
            supportStartPostponedEnterTransition();
        }

        // The button icon starts from the stored like state.
        if (mNews.realmGet$user_like()) {
            mFab.setImageResource(R.drawable.ic_favorite_black);
        } else {
            mFab.setImageResource(R.drawable.ic_favorite_border_black);
        }

        mFab.setOnClickListener(this);

        // The like button is hidden when the event's setup turns social news off.
        if (!mSetup.realmGet$social_news()) {
            mFab.setVisibility(View.GONE);
        }
    }

    private void updateDataInDb() {
        // Toggles the stored like: a liked item loses one and becomes unliked, so liked with 5
        // becomes unliked with 4. This only runs from exec after the server reports success.
        boolean inverse = !mNews.realmGet$user_like();
        int likes = mNews.realmGet$likes();

        if (mNews.realmGet$user_like()) {
            likes--;
        } else {
            likes++;
        }

        Realm realm = Realm.getDefaultInstance();
        realm.beginTransaction();

        mNews.realmSet$likes(likes);
        mNews.realmSet$user_like(inverse);

        // Writes the changed item inside the open transaction, matched by its id.
        realm.copyToRealmOrUpdate(mNews);
        realm.commitTransaction();
        realm.close();

        // Re-enables the button that onClick disabled.
        mFab.setOnClickListener(this);
    }

    @Override
    public void exec(final String requestName, final Object object, final boolean error) {
        // Nothing is done once mActivity is null.
        if (mActivity == null) {
            return;
        }

        try {
            mMaterialDialog.dismiss();
        } catch (Exception e) {
        }

        // A failed like, also one that brings no JSON, puts the icon and count back and enables
        // the button again.
        if (requestName.equalsIgnoreCase("TWRLikeRequest")
                && (!(object instanceof JSONObject) || ((JSONObject) object).optInt("status", 200) != 200)) {
            mFab.setImageResource(mNews.realmGet$user_like() ?
                    R.drawable.ic_favorite_black : R.drawable.ic_favorite_border_black);
            mSocialTabView.setLikes(mNews.realmGet$likes(), mNews.realmGet$user_like());
            mFab.setOnClickListener(this);
        }

        // A reply without a "status" counts as 200. A non-200 status shows the message as an error
        // snackbar. A successful like shows the message and stores the toggle.
        if (object instanceof JSONObject) {
            final JSONObject result = (JSONObject) object;

            if (result.optInt("status", 200) != 200) {
                Utils.createErrorSnackBar(mActivity, result.optString("message"));
            } else if (requestName.equalsIgnoreCase("TWRLikeRequest")) {
                Utils.createSnackBar(mActivity, result.optString("message"));
                updateDataInDb();
            } else if (requestName.equalsIgnoreCase("TWRNewsDetailRequest")) {
                // Builds a News from the reply's "result" object for the current event and upserts
                // it.
                News model = new News(result.optJSONObject("result"), Utils
                        .getEventIdFromShared(mActivity));
                Realm realm = Realm.getDefaultInstance();
                realm.beginTransaction();
                realm.copyToRealmOrUpdate(model);
                realm.commitTransaction();

                // Re-reads the stored item so that mNews refers to the updated record before the
                // comment count is refreshed.
                mNews = realm.where(News.class).equalTo("id", model.realmGet$id()).findFirst();
                realm.close();

                mSocialTabView.setComments(mNews.realmGet$comments().size());
            }
        }
    }

    @Override
    public void onClick(final View v) {
        if (v.getId() == R.id.floatingActionButton) {
            // Disabled while the like request runs so a double tap cannot send two requests.
            // updateDataInDb, or exec on a failed reply, re-enables it.
            mFab.setOnClickListener(null);

            // Uses the same arithmetic as updateDataInDb, but only for display: unliked with 2
            // shows a filled heart and 3. The stored News stays unchanged until exec receives a
            // successful reply.
            boolean inverse = !mNews.realmGet$user_like();
            int likes = mNews.realmGet$likes();

            if (mNews.realmGet$user_like()) {
                likes--;
            } else {
                likes++;
            }

            if (inverse) {
                mFab.setImageResource(R.drawable.ic_favorite_black);
            } else {
                mFab.setImageResource(R.drawable.ic_favorite_border_black);
            }

            mSocialTabView.setLikes(likes, inverse);

            // The body holds the item id, the fixed type "press_release" and the session's user
            // id. A failing put is ignored, and the request is sent with whatever fields were
            // added.
            JSONObject params = new JSONObject();
            try {
                params.put("object_id", mNews.realmGet$id());
                params.put("object_type", "press_release");
                params.put("user_id", SessionManager.getInstance(mActivity).getUserId());
            } catch (Exception e) {
            }

            // The reply comes back through exec, with this fragment as the Closure.
            new TWRLikeRequest(mActivity).run(this, params,
                    String.valueOf(Utils.getEventIdFromShared(mActivity)),
                    Utils.getLanguageCode());
        }
    }

    /**
     * EventBus delivers this on the main thread. An event with an empty message is ignored;
     * otherwise the item is re-read and its comment count refreshed.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(final ReloadEvent event) {
        if (!TextUtils.isEmpty(event.message)) {
            loadNewsFromDb();
            mSocialTabView.setComments(mNews.realmGet$comments().size());
        }
    }
}
