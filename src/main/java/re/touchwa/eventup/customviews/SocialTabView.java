/*
 * A row of like, comment and share labels for one News, Gallery or Post record, shown or hidden
 * according to the event's Setup flags. Callers must supply the Setup first, through either
 * setSetup overload, and then the record through setObject, which fills the labels from the
 * record's like count, like state and comment count. Tapping comments opens a comments dialog for
 * the record. Tapping likes on a Post hands the like state to an OnLikeListener, and setLikes and
 * setComments let that code update the labels afterwards.
 */
package re.touchwa.eventup.customviews;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.mikepenz.iconics.view.IconicsTextView;

import io.realm.Realm;
import io.realm.RealmObject;

import java.util.ArrayList;

import re.touchwa.eventup.R;
import re.touchwa.eventup.TWRApplication;
import re.touchwa.eventup.commons.dialogs.SocialCommentsDialogFragment;
import re.touchwa.eventup.interfaces.OnLikeListener;
import re.touchwa.eventup.models.Comment;
import re.touchwa.eventup.models.Gallery;
import re.touchwa.eventup.models.News;
import re.touchwa.eventup.models.Post;
import re.touchwa.eventup.models.Setup;
import re.touchwa.eventup.util.Utils;

public class SocialTabView extends FrameLayout implements View.OnClickListener {
    private LinearLayout mTabViewContainer;
    private IconicsTextView mTabLikes;
    private IconicsTextView mTabComments;
    private IconicsTextView mTabShare;

    /**
     * Set only through setObject. Types other than News, Gallery and Post leave the like and
     * comment labels as inflated.
     */
    private RealmObject mRealmObject = null;
    private Setup mSetup = null;
    private ArrayList<Comment> mComments = new ArrayList<>();
    /**
     * Written from a Post in initView and by setLikes, and passed to the like listener so it knows
     * the current state.
     */
    private boolean mUserLike = false;
    private OnLikeListener mListener = null;

    public SocialTabView(Context context) {
        super(context);
        init(context, null, 0, 0);
    }

    public SocialTabView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs, 0, 0);
    }

    public SocialTabView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr, 0);
    }

    public SocialTabView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * Loads the Setup whose id matches the event id kept in shared preferences. If findFirst finds
     * none, mSetup stays null and initView draws nothing.
     */
    public void setSetup() {
        Realm realm = Realm.getDefaultInstance();
        mSetup = realm.where(Setup.class).equalTo("id", Utils.getEventIdFromShared(getContext())).findFirst();
        realm.close();
    }

    public void setSetup(Setup mSetup) {
        this.mSetup = mSetup;
    }

    /**
     * Call a setSetup overload before this, because initView returns at once while mSetup is null.
     */
    public void setObject(RealmObject mRealmObject) {
        this.mRealmObject = mRealmObject;
        initView();
    }

    public void setComments(ArrayList<Comment> mComments) {
        this.mComments = mComments;
    }

    public void setListener(OnLikeListener listener) {
        this.mListener = listener;
    }

    private void init(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        // Inflating with this as root attaches the layout's children directly under this
        // FrameLayout.
        View view = LayoutInflater.from(context).inflate(R.layout.social_tab_view_layout, this);

        mTabViewContainer = (LinearLayout) view.findViewById(R.id.tabViewContainer);
        mTabLikes = (IconicsTextView) view.findViewById(R.id.tabLikes);
        mTabComments = (IconicsTextView) view.findViewById(R.id.tabComments);
        mTabShare = (IconicsTextView) view.findViewById(R.id.tabShare);

        // During construction mSetup is still null, so this call returns without doing anything.
        // It is skipped in the layout editor.
        if (!isInEditMode()) {
            initView();
        }

        mTabLikes.setOnClickListener(this);
        mTabComments.setOnClickListener(this);
        mTabShare.setOnClickListener(this);
    }

    private void initView() {
        Resources res = getResources();
        if (this.mSetup == null) return;
        if (this.mRealmObject instanceof News) {
            // A false flag hides the whole row. initView only ever hides the view and never makes
            // it visible again.
            if (!this.mSetup.realmGet$social_news()) {
                this.setVisibility(GONE);
            } else {
                News news = (News) mRealmObject;
                // The comments are copied only so they can be counted.
                ArrayList<Comment> comments = new ArrayList<>();
                comments.addAll(news.realmGet$comments());
                if (news.realmGet$user_like()) {
                    // The count goes in through String.valueOf, so the format resource must take
                    // it as a string (%s). A %d would throw.
                    this.mTabLikes.setText(String.format(res.getString(R.string.LIKES_with_number), String.valueOf(news.realmGet$likes())));
                } else {
                    this.mTabLikes.setText(String.format(res.getString(R.string.NO_LIKES_with_number), String.valueOf(news.realmGet$likes())));
                }
                this.mTabComments.setText(String.format(res.getString(R.string.COMMENTS_with_number), String.valueOf(comments.size())));
            }
        } else if (this.mRealmObject instanceof Gallery) {
            if (!this.mSetup.realmGet$gallery_detail_social()) {
                this.setVisibility(GONE);
            } else {
                Gallery gallery = (Gallery) mRealmObject;
                if (gallery.realmGet$userLike()) {
                    this.mTabLikes.setText(String.format(res.getString(R.string.LIKES_with_number), String.valueOf(gallery.realmGet$likes())));
                } else {
                    this.mTabLikes.setText(String.format(res.getString(R.string.NO_LIKES_with_number), String.valueOf(gallery.realmGet$likes())));
                }
                // Gallery rows always show zero comments, whatever the record holds.
                this.mTabComments.setText(String.format(res.getString(R.string.COMMENTS_with_number), String.valueOf(0)));
            }
        } else if (this.mRealmObject instanceof Post) {
            // Posts ignore the Setup flags and are always shown. Only this branch records
            // mUserLike, which the like tap relies on.
            Post post = (Post) mRealmObject;
            this.mUserLike = post.realmGet$user_like();
            if (post.realmGet$user_like()) {
                this.mTabLikes.setText(String.format(res.getString(R.string.LIKES_with_number), String.valueOf(post.realmGet$likes())));
            } else {
                this.mTabLikes.setText(String.format(res.getString(R.string.NO_LIKES_with_number), String.valueOf(post.realmGet$likes())));
            }
            this.mTabComments.setText(String.format(res.getString(R.string.COMMENTS_with_number), String.valueOf(post.realmGet$comments().size())));
        }
        this.mTabShare.setText(res.getString(R.string.share_with_icon));

        // Hide the fourth and fifth children of the tab container
        this.mTabViewContainer.getChildAt(3).setVisibility(GONE);
        // getChildAt returns null past the last child, so the layout must have at least five
        // children here.
        this.mTabViewContainer.getChildAt(4).setVisibility(GONE);
    }

    /**
     * Changes only the label and mUserLike, not the stored record. For example, setLikes(5, true)
     * uses the LIKES format with "5".
     */
    public void setLikes(int likes, boolean userLike) {
        Resources res = getResources();
        this.mUserLike = userLike;
        if (userLike) {
            this.mTabLikes.setText(String.format(res.getString(R.string.LIKES_with_number), String.valueOf(likes)));
        } else {
            this.mTabLikes.setText(String.format(res.getString(R.string.NO_LIKES_with_number), String.valueOf(likes)));
        }
    }

    /**
     * Unlike setComments(ArrayList), which only stores the list, this updates the visible count.
     */
    public void setComments(int comments) {
        Resources res = getResources();
        this.mTabComments.setText(String.format(res.getString(R.string.COMMENTS_with_number), String.valueOf(comments)));
    }

    /**
     * The record's id and a type key ("news", "gallery" or "post") go into the bundle. For any
     * other record only the force-load flag is put. onClick always passes true.
     */
    private void showCommentsDialogWithAutoFocus(boolean forceLoad) {
        Bundle bundle = new Bundle();
        if (this.mRealmObject instanceof News) {
            bundle.putInt("BUNDLE_ID", ((News) this.mRealmObject).realmGet$id());
            bundle.putString("BUNDLE_TYPE", "news");
        } else if (this.mRealmObject instanceof Gallery) {
            bundle.putInt("BUNDLE_ID", ((Gallery) this.mRealmObject).realmGet$id());
            bundle.putString("BUNDLE_TYPE", "gallery");
        } else if (this.mRealmObject instanceof Post) {
            bundle.putInt("BUNDLE_ID", ((Post) this.mRealmObject).realmGet$id());
            bundle.putString("BUNDLE_TYPE", "post");
        }
        bundle.putBoolean("BUNDLE_FORCE_LOAD", forceLoad);
        SocialCommentsDialogFragment scdf = new SocialCommentsDialogFragment();
        scdf.setArguments(bundle);
        // Needs an active activity from TWRApplication. The dialog is tagged "COMMENTS".
        scdf.show(TWRApplication.getActiveActivity().getSupportFragmentManager(), "COMMENTS");
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tabComments:
                showCommentsDialogWithAutoFocus(true);
            break;
            case R.id.tabLikes:
                if (this.mRealmObject instanceof Post) {
                    // The click handler is removed to block repeated taps. With no listener it is
                    // put back at once. Otherwise this view does not put it back; the listener
                    // receives the tapped view and this view instead.
                    view.setOnClickListener(null);
                    if (mListener == null) {
                        view.setOnClickListener(this);
                    } else {
                        mListener.onClick(((Post)this.mRealmObject).realmGet$id(), "post", this.mUserLike, view, this);
                    }

                }
            break;
        }

    }
}
