/*
 * Shows one gallery item: its image, its date, a like button and up to five comments. The item is
 * read from Realm by the id taken from the arguments or the saved state. The enter transition is
 * postponed until the image bitmap arrives, and comments are requested 500 ms later. exec handles
 * both the comment reply and the like reply, telling them apart by request name. A like updates
 * the UI at once in onClick, and updateDataInDb saves the toggled count only after the like reply.
 * A ReloadEvent rebuilds the comments from Realm instead of the network.
 */
package re.touchwa.eventup.gallery.fragment;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import com.afollestad.materialdialogs.MaterialDialog;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.bumptech.glide.request.transition.Transition;
import com.github.paolorotolo.expandableheightlistview.ExpandableHeightListView;

import io.realm.Realm;
import io.realm.Sort;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

import re.touchwa.eventup.R;
import re.touchwa.eventup.commons.TWRFragment;
import re.touchwa.eventup.commons.events.ReloadEvent;
import re.touchwa.eventup.customviews.FloatingActionButton;
import re.touchwa.eventup.customviews.SocialTabView;
import re.touchwa.eventup.customviews.TextView;
import re.touchwa.eventup.gallery.adapters.GalleryCommentAdapter;
import re.touchwa.eventup.models.Comment;
import re.touchwa.eventup.models.Gallery;
import re.touchwa.eventup.requests.TWRGalleryDetailRequest;
import re.touchwa.eventup.requests.TWRLikeRequest;
import re.touchwa.eventup.util.Closure;
import re.touchwa.eventup.util.SessionManager;
import re.touchwa.eventup.util.Utils;

public class GalleryDetailFragment extends TWRFragment implements View.OnClickListener, Closure {

    /**
     * -1 means no id was supplied, in which case onViewCreated finishes the activity.
     */
    private int mGalleryId = -1;
    private Gallery mGallery = null;
    private FloatingActionButton mFab = null;
    private SocialTabView mSocialTabView = null;
    /**
     * Every comment of the gallery. Its size is the total shown on the social tab.
     */
    private ArrayList<Comment> mComments = new ArrayList<>();
    /**
     * At most the first five comments. The adapter holds this list, so it is always changed in
     * place with clear/addAll and never replaced.
     */
    private ArrayList<Comment> mCommentsSub = new ArrayList<>();
    private GalleryCommentAdapter mAdapter = null;
    /**
     * Non-null while the comment progress dialog is open. exec dismisses it and sets it back to
     * null.
     */
    private MaterialDialog mMaterialDialog = null;

    @Override
    public void setArguments(Bundle args) {
        super.setArguments(args);
        // Assumes args is non-null. Without the key the id stays -1.
        mGalleryId = args.getInt("GALLERY_ID", -1);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Keeps the id across recreation, because onViewCreated reads it back.
        outState.putInt("GALLERY_ID", mGalleryId);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_gallery_detail, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        if (savedInstanceState != null) {
            // A saved id takes precedence over the one from the arguments.
            mGalleryId = savedInstanceState.getInt("GALLERY_ID", -1);
        }

        if (mGalleryId == -1) {
            getActivity().finish();
            return;
        }

        // Paired with supportStartPostponedEnterTransition in the image callback.
        supportPostponeEnterTransition();

        final Realm realm = Realm.getDefaultInstance();
        // Realm's findFirst returns null when no gallery has this id.
        mGallery = realm.where(Gallery.class).equalTo("id", mGalleryId).findFirst();
        realm.close();

        setToolbarTitle("");
        setDisplayHomeAsUpEnabled();
        bindView(view);
    }

    private void bindView(View view) {
        final ImageView imageView = (ImageView) view.findViewById(R.id.imageView);
        TextView posterDate = (TextView) view.findViewById(R.id.galleryDate);
        mSocialTabView = (SocialTabView) view.findViewById(R.id.socialTabView);
        mFab = (FloatingActionButton) view.findViewById(R.id.floatingActionButton);
        ExpandableHeightListView listView = (ExpandableHeightListView) view.findViewById(R.id.commentsListView);

        // The stored date is read with pattern dd/MM/yyyy and written again with pattern dd MMMM
        // yyyy.
        String dateString = Utils.parseDateTimeFromFormat(Utils.parseDateTimeFromFormat(mGallery.realmGet$date(), "dd/MM/yyyy", true).getTime(), "dd MMMM yyyy");

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // setTransitionName exists only from API 21, so older devices skip the shared-element
            // name.
            imageView.setTransitionName("galleryImage");
        }

        posterDate.setText(dateString);

        // Setup social tab view
        mSocialTabView.setSetup(mSetup);
        mSocialTabView.setObject(mGallery);
        // Comments are not loaded yet, so this sets a count of zero and an empty list.
        mSocialTabView.setComments(mCommentsSub.size());
        mSocialTabView.setComments(mCommentsSub);

        // The adapter shares mCommentsSub, so later edits only need notifyDataSetChanged.
        mAdapter = new GalleryCommentAdapter(getActivity(), mCommentsSub);
        listView.setAdapter(mAdapter);
        listView.setExpanded(true);

        Glide.with(this).asBitmap()
                .apply(new RequestOptions()
                        .dontAnimate()
                        .placeholder(R.drawable.img_gallery_placeholder)
                        .error(R.drawable.img_gallery_placeholder))
                .load(mGallery.realmGet$detail())
                .into(new BitmapImageViewTarget(imageView) {
                    @Override
                    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                        imageView.setImageBitmap(resource);
                        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        // Resumes the postponed transition once the bitmap is set. Comments are
                        // fetched 500 ms later.
                        supportStartPostponedEnterTransition();
                        // This runs only on success, so a failed image load never triggers
                        // loadComments.
                        new Handler().postDelayed(() -> loadComments(), 500);
                        super.onResourceReady(resource, transition);
                    }
                });

        // The icon reflects the stored like state until the user taps.
        if (mGallery.realmGet$userLike()) {
            mFab.setImageResource(R.drawable.ic_favorite_black);
        } else {
            mFab.setImageResource(R.drawable.ic_favorite_border_black);
        }

        mFab.setOnClickListener(this);
    }

    final void loadComments() {
        // Guards the delayed call, which can fire after the fragment has left its activity.
        if (getActivity() == null) {
            return;
        }

        // A dialog is created only when none is open, so repeated calls do not stack dialogs.
        boolean shouldShowLoading = mMaterialDialog == null;

        if (shouldShowLoading) {
            mMaterialDialog = Utils.createProgressDialog(getActivity(), null, getString(R.string.downloading_data)).show();
        }

        TWRGalleryDetailRequest request = new TWRGalleryDetailRequest(getActivity());
        // The fragment is the callback, so the reply arrives in exec under the name
        // TWRGalleryDetailRequest.
        request.run(this, String.valueOf(Utils.getEventIdFromShared(mActivity)), String.valueOf(mGallery.realmGet$id()), Utils.getLanguageCode());
    }

    /**
     * Rebuilds both comment lists from Realm without a network call. Only comments of this gallery
     * with parent type "gallery" are read, newest id first.
     */
    private void loadCommentsFromDb() {
        ArrayList<Comment> tmpList = new ArrayList<>();
        List<Comment> finalList = new ArrayList<>();

        final Realm realm = Realm.getDefaultInstance();
        // copyFromRealm makes unmanaged copies, which stay readable after realm.close below.
        tmpList.addAll(realm.copyFromRealm(realm.where(Comment.class)
                       .equalTo("parentId", mGalleryId)
                       .equalTo("parentType", "gallery")
                       .findAll()
                       .sort("id", Sort.DESCENDING)));
        realm.close();

        // Example: 8 stored comments give mComments 8 and mCommentsSub the 5 with the highest ids.
        if (tmpList.size() > 5) {
            finalList.addAll(tmpList.subList(0, 5));
        } else {
            finalList.addAll(tmpList);
        }

        mComments.clear();
        mCommentsSub.clear();
        mComments.addAll(tmpList);
        mCommentsSub.addAll(finalList);
        mAdapter.notifyDataSetChanged();
        // The count is the full total, while the list shows only the first five.
        mSocialTabView.setComments(mComments.size());
        mSocialTabView.setComments(mCommentsSub);
    }

    private void updateDataInDb() {
        // isLiked is the new state. likes is adjusted from the old state: liked with 10 likes
        // gives 9 and unliked, not liked with 10 gives 11 and liked.
        boolean isLiked = !mGallery.realmGet$userLike();
        int likes = mGallery.realmGet$likes();
        likes = mGallery.realmGet$userLike() ? likes - 1 : likes + 1;

        final Realm realm = Realm.getDefaultInstance();
        realm.beginTransaction();
        // Both setters run inside the transaction opened above.
        mGallery.realmSet$likes(likes);
        mGallery.realmSet$userLike(isLiked);
        realm.copyToRealmOrUpdate(mGallery);
        realm.commitTransaction();
        realm.close();
        // Re-enables the button that onClick disabled. exec has already done this for the like
        // reply.
        mFab.setOnClickListener(this);
    }

    @Override
    public void exec(String requestName, Object response, boolean isError) {
        // A reply that comes after detach is dropped.
        if (getActivity() == null) {
            return;
        }

        try {
            // A like reply never opened a dialog, so mMaterialDialog can be null here. The
            // exception is swallowed.
            mMaterialDialog.dismiss();
            mMaterialDialog = null;
        } catch (Exception e) {
        }

        if (requestName.equalsIgnoreCase("TWRLikeRequest")) {
            // Runs before the JSON check, so the button is re-enabled even when the reply is an
            // error or not JSON.
            mFab.setOnClickListener(this);
        }

        if (response instanceof JSONObject) {
            JSONObject jsonResponse = (JSONObject) response;

            if (requestName.equalsIgnoreCase("TWRLikeRequest")) {
                String message = jsonResponse.optString("message");
                Utils.createSnackBar(getActivity(), message);
                // The like is saved only for a JSON reply. Otherwise the optimistic UI change
                // stays unsaved.
                updateDataInDb();
            } else if (requestName.equalsIgnoreCase("TWRGalleryDetailRequest")) {
                // optString gives "" when the key is missing, and the literal text "null" is
                // removed. So a message of "null" counts as no error, and parsing continues.
                String error = jsonResponse.optString("message").replace("null", "");
                if (!TextUtils.isEmpty(error)) {
                    Toast.makeText(getActivity(), jsonResponse.optString("message"), Toast.LENGTH_SHORT).show();
                    return;
                }
                // The gallery id and "gallery" type are passed so the saved rows match the query
                // in loadCommentsFromDb.
                ArrayList<Comment> comments = TWRGalleryDetailRequest.parseJsonResponse(mGalleryId, "gallery", jsonResponse);
                List<Comment> finalList = new ArrayList<>();

                // Same five-item cap as loadCommentsFromDb.
                if (comments.size() > 5) {
                    finalList.addAll(comments.subList(0, 5));
                } else {
                    finalList.addAll(comments);
                }

                mComments.clear();
                mCommentsSub.clear();
                mComments.addAll(comments);
                mCommentsSub.addAll(finalList);
                mAdapter.notifyDataSetChanged();

                final Realm realm = Realm.getDefaultInstance();
                realm.beginTransaction();
                // All comments are upserted, not just the five on screen.
                realm.copyToRealmOrUpdate(mComments);
                realm.commitTransaction();
                realm.close();

                mSocialTabView.setComments(mComments.size());
                mSocialTabView.setComments(mCommentsSub);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Only the floating action button reacts.
        if (v.getId() == R.id.floatingActionButton) {
            // Stays disabled until the like response arrives and exec restores the listener.
            v.setOnClickListener(null);
            // UI-only optimistic toggle from the current stored state. Realm is untouched until
            // the like reply reaches updateDataInDb.
            boolean isLiked = !mGallery.realmGet$userLike();
            int likes = mGallery.realmGet$likes();
            likes = mGallery.realmGet$userLike() ? likes - 1 : likes + 1;

            if (isLiked) {
                mFab.setImageResource(R.drawable.ic_favorite_black);
            } else {
                mFab.setImageResource(R.drawable.ic_favorite_border_black);
            }

            // The tab view shows the new count before the server answers.
            mSocialTabView.setLikes(likes, isLiked);

            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("object_id", mGallery.realmGet$id());
                jsonObject.put("object_type", "gallery");
                // An exception while filling the JSON is ignored, and the request is sent with
                // whatever fields were set.
                jsonObject.put("user_id", SessionManager.getInstance(getActivity()).getUserId());
            } catch (Exception e) {

            }

            TWRLikeRequest request = new TWRLikeRequest(getActivity());
            request.run(this, jsonObject, String.valueOf(Utils.getEventIdFromShared(mActivity)), Utils.getLanguageCode());
        }
    }

    /**
     * Delivered on the main thread. A non-empty message reloads comments from Realm, and an empty
     * one is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ReloadEvent event) {
        if (!TextUtils.isEmpty(event.message)) {
            loadCommentsFromDb();
        }
    }
}
