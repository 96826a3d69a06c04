/*
 * Shows a full-screen dialog listing the comments for one parent item, named by a numeric id and a
 * type string, and lets the user add, edit or delete their own comments. The id, type and
 * auto-focus flag come from the arguments and survive recreation through the saved state; a zero
 * id closes the dialog at once. Comments are read from Realm into a list shared with
 * CommentsAdapter. A send or delete posts a request, and its reply through exec triggers a detail
 * request whose reply rewrites the stored comments and refreshes the list. A successful change
 * makes onDismiss post a ReloadEvent.
 */
package re.touchwa.eventup.commons.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import com.afollestad.materialdialogs.MaterialDialog;
import com.commit451.elasticdragdismisslayout.ElasticDragDismissListener;
import com.commit451.elasticdragdismisslayout.ElasticDragDismissRelativeLayout;

import io.realm.Realm;
import io.realm.RealmResults;
import io.realm.Sort;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

import re.touchwa.eventup.R;
import re.touchwa.eventup.commons.adapters.CommentsAdapter;
import re.touchwa.eventup.commons.events.ReloadEvent;
import re.touchwa.eventup.customviews.AppCompatEditText;
import re.touchwa.eventup.interfaces.OnPopupMenuItemClickListener;
import re.touchwa.eventup.models.Comment;
import re.touchwa.eventup.models.News;
import re.touchwa.eventup.models.Post;
import re.touchwa.eventup.requests.TWRCommentRequest;
import re.touchwa.eventup.requests.TWRGalleryDetailRequest;
import re.touchwa.eventup.requests.TWRNewsDetailRequest;
import re.touchwa.eventup.requests.TWRPostDetailRequest;
import re.touchwa.eventup.requests.TWRRemoveCommentRequest;
import re.touchwa.eventup.util.Closure;
import re.touchwa.eventup.util.SessionManager;
import re.touchwa.eventup.util.Utils;

public class SocialCommentsDialogFragment extends DialogFragment implements View.OnClickListener,
        OnPopupMenuItemClickListener,
        Closure {

    private RecyclerView mRecyclerView;
    private AppCompatEditText mCommentEditText = null;
    private AppCompatImageView mBtnSend = null;
    private Dialog mDialog = null;
    private CommentsAdapter mAdapter = null;
    /**
     * The progress dialog shown while a request runs; every dismissal is wrapped in try/catch, so
     * a missing or detached dialog is ignored.
     */
    private MaterialDialog mMaterialDialog = null;
    /**
     * Set by a successful send or delete; onDismiss then posts a ReloadEvent carrying
     * mEventString, the message from that reply.
     */
    private boolean mFireEvent = false;
    private String mEventString = "";

    private int mParentId = 0;
    private String mParentType = "";
    /**
     * The same list object is given to CommentsAdapter, so getData refills it in place with clear
     * and then addAll, and the adapter shows the new contents after notifyDataSetChanged.
     */
    private ArrayList<Comment> mComments = new ArrayList<>();
    /**
     * When true, focusOnView opens the keyboard on the input field; the edit menu action also
     * relies on it.
     */
    private boolean mAutoFocus = false;

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Uses the same keys that setArguments reads, so a recreated dialog gets back the same
        // parent and focus setting.
        outState.putInt("BUNDLE_ID", mParentId);
        outState.putString("BUNDLE_TYPE", mParentType);
        outState.putBoolean("BUNDLE_FORCE_LOAD", mAutoFocus);
    }

    @Override
    public void setArguments(Bundle args) {
        super.setArguments(args);
        // Missing keys fall back to an id of 0, a default type and false; an id of 0 later makes
        // onViewCreated dismiss the dialog.
        if (args == null) return;
        mParentId = args.getInt("BUNDLE_ID", 0);
        mParentType = args.getString("BUNDLE_TYPE", "");
        mAutoFocus = args.getBoolean("BUNDLE_FORCE_LOAD", false);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        mDialog = super.onCreateDialog(savedInstanceState);
        // Saved state overrides the values from setArguments only after a recreation;
        // onViewCreated repeats the same read.
        if (savedInstanceState != null) {
            mParentId = savedInstanceState.getInt("BUNDLE_ID", 0);
            mParentType = savedInstanceState.getString("BUNDLE_TYPE", "");
            mAutoFocus = savedInstanceState.getBoolean("BUNDLE_FORCE_LOAD", false);
        }
        return mDialog;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_fragment_social_comments, container, false);

        // DialogFragment calls onCreateDialog before onCreateView, so mDialog exists here and its
        // window can be configured.
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDialog.setContentView(R.layout.dialog_fragment_social_comments);
        mDialog.setTitle(null);
        mDialog.setCancelable(true);

        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        Window window = mDialog.getWindow();
        // Dimming is turned off and a semi-transparent black background drawn instead; the size is
        // set to MATCH_PARENT with zero margins so the dialog covers the screen.
        window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        window.setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.colorBlack65)));
        window.setWindowAnimations(R.style.MODAL_FROM_BOTTOM);

        layoutParams.copyFrom(window.getAttributes());
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.horizontalMargin = 0f;
        layoutParams.verticalMargin = 0f;

        window.setAttributes(layoutParams);

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        if (savedInstanceState != null) {
            mParentId = savedInstanceState.getInt("BUNDLE_ID", 0);
            mParentType = savedInstanceState.getString("BUNDLE_TYPE", "");
            mAutoFocus = savedInstanceState.getBoolean("BUNDLE_FORCE_LOAD", false);
        }

        // A zero id means no parent reached the fragment through arguments or saved state, so it
        // closes before any view is wired.
        if (mParentId == 0) {
            dismiss();
            return;
        }
        // Filling mComments before the adapter is built means the first layout already shows the
        // stored comments.
        getData();

        Toolbar toolbar = view.findViewById(R.id.toolbar);
        ElasticDragDismissRelativeLayout dragDismissLayout = view.findViewById(R.id.draggableFrame);
        mRecyclerView = view.findViewById(R.id.recyclerView);
        mCommentEditText = view.findViewById(R.id.commentEditText);
        mBtnSend = view.findViewById(R.id.btnSend);

        Drawable navigationIcon = getResources().getDrawable(R.drawable.ic_arrow_back);
        // mutate gives this drawable its own state, so the tint does not change the shared
        // ic_arrow_back resource used elsewhere.
        navigationIcon = navigationIcon.mutate();
        int color = getResources().getColor(R.color.colorBlack65);

        // On Lollipop and above the icon is tinted, while older versions get a MULTIPLY colour
        // filter with the same colour.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
            DrawableCompat.setTint(navigationIcon, color);
        else
            navigationIcon.setColorFilter(color, PorterDuff.Mode.MULTIPLY);

        toolbar.setBackgroundResource(R.color.white);
        toolbar.setTitle("");
        toolbar.setNavigationIcon(navigationIcon);
        toolbar.setNavigationOnClickListener(v -> {
            Utils.forceKeyboardClose(getActivity(), getView());
            SocialCommentsDialogFragment.this.dismiss();
        });

        mRecyclerView.setHasFixedSize(false);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));

        // Send starts disabled; the TextWatcher enables it while the field holds at least one
        // character, and a single space counts. onClick checks isEnabled again.
        mBtnSend.setEnabled(false);
        mAdapter = new CommentsAdapter(getActivity(), mComments);
        mAdapter.setListener(this);
        mRecyclerView.setAdapter(mAdapter);

        focusOnView();
        mCommentEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.length() > 0) {
                    mBtnSend.setEnabled(true);
                } else {
                    mBtnSend.setEnabled(false);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        mBtnSend.setOnClickListener(this);
        // Dragging the layout far enough closes the keyboard and then dismisses, just like the
        // toolbar back arrow.
        dragDismissLayout.addListener(new ElasticDragDismissListener() {
            @Override
            public void onDragDismissed() {
                Utils.forceKeyboardClose(getActivity(), getView());
                dismiss();
            }

            @Override
            public void onDrag(float elasticOffset, float elasticOffsetPixels, float rawOffset, float rawOffsetPixels) {

            }
        });
    }

    /**
     * Waits 250 ms before focusing and opening the keyboard, and returns if the fragment has lost
     * its activity by then. Because the body is guarded by mAutoFocus, the edit action from the
     * menu only focuses the field when the dialog was opened with that flag.
     */
    private void focusOnView() {
        if (mAutoFocus) {
            new Handler().postDelayed(() -> {
                if (getActivity() == null) return;
                mCommentEditText.requestFocus();
                InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.showSoftInput(mCommentEditText, InputMethodManager.SHOW_FORCED);
                }
                try {
                    // Puts the cursor after the existing text, so an edited comment continues at
                    // its end; any failure leaves the cursor where it was.
                    mCommentEditText.setSelection(mCommentEditText.getText().length());
                } catch (Exception exc) {
                }
            }, 250);
        }
    }

    /**
     * Chooses the detail request by parent type, ignoring case; only the gallery request also
     * sends the language code. Each request passes this fragment as its callback, so the reply
     * comes back through exec under that request's name. An unmatched type sends no request.
     */
    private void getDataFromServer() {
        if (mParentType.equalsIgnoreCase("news")) {
            new TWRNewsDetailRequest(getActivity())
                    .run(this,
                            String.valueOf(Utils.getEventIdFromShared(getActivity())),
                            String.valueOf(mParentId)
                    );
        } else if (mParentType.equalsIgnoreCase("gallery")) {
            new TWRGalleryDetailRequest(getActivity())
                    .run(this,
                            String.valueOf(Utils.getEventIdFromShared(getActivity())),
                            String.valueOf(mParentId),
                            Utils.getLanguageCode()
                    );
        } else if (mParentType.equalsIgnoreCase("post")) {
            new TWRPostDetailRequest(getActivity())
                    .run(this,
                            String.valueOf(Utils.getEventIdFromShared(getActivity())),
                            String.valueOf(mParentId)
                    );
        }
    }

    /**
     * Keeps only comments matching both parentId and parentType, sorted by createdAt with the
     * newest first. They are added to mComments, and then this Realm instance is closed.
     */
    private void getData() {
        Realm realm = Realm.getDefaultInstance();
        RealmResults<Comment> values = realm.where(Comment.class)
                .equalTo("parentId", mParentId)
                .equalTo("parentType", mParentType)
                .findAll()
                .sort("createdAt", Sort.DESCENDING);
        mComments.clear();
        mComments.addAll(values);
        realm.close();
    }

    /**
     * Deletes all stored comments for news with this id, then writes the News with
     * copyToRealmOrUpdate in the same transaction. Afterward, this parent's comments are only
     * those the new News write stores. The id comes from the parsed News rather than mParentId.
     * The list is then reloaded, the progress dialog closed and the adapter notified.
     */
    private void updateNewsProcess(JSONObject response) {
        JSONObject jObject = response.optJSONObject("result");
        News news = new News(jObject, Utils.getEventIdFromShared(getActivity()));
        Realm realm = Realm.getDefaultInstance();
        realm.beginTransaction();
        realm.where(Comment.class)
                .equalTo("parentType", "news")
                .equalTo("parentId", news.realmGet$id())
                .findAll()
                .deleteAllFromRealm();
        realm.copyToRealmOrUpdate(news);
        realm.commitTransaction();
        realm.close();
        getData();
        try {
            mMaterialDialog.dismiss();
        } catch (Exception exc) {
        }
        mAdapter.notifyDataSetChanged();
    }

    private void updateGalleryFromProcess(JSONObject response) {
        // Unlike news and post, the reply is parsed straight into a comment list for this parent
        // id and the gallery type, and that list is written after the old comments are deleted.
        ArrayList<Comment> values = TWRGalleryDetailRequest.parseJsonResponse(mParentId, "gallery", response);
        Realm realm = Realm.getDefaultInstance();
        realm.beginTransaction();
        realm.where(Comment.class)
                .equalTo("parentType", "gallery")
                .equalTo("parentId", mParentId)
                .findAll()
                .deleteAllFromRealm();
        realm.copyToRealmOrUpdate(values);
        realm.commitTransaction();
        realm.close();
        getData();
        try {
            mMaterialDialog.dismiss();
        } catch (Exception exc) {
        }
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Follows the same steps as updateNewsProcess: in one transaction it deletes this post's
     * comments and writes the parsed Post, then reloads, closes the progress dialog and refreshes
     * the adapter.
     */
    private void updatePostFromProcess(JSONObject response) {
        JSONObject jObject = response.optJSONObject("result");
        Post post = new Post(jObject, Utils.getEventIdFromShared(getActivity()));
        Realm realm = Realm.getDefaultInstance();
        realm.beginTransaction();
        realm.where(Comment.class)
                .equalTo("parentType", "post")
                .equalTo("parentId", post.realmGet$id())
                .findAll()
                .deleteAllFromRealm();
        realm.copyToRealmOrUpdate(post);
        realm.commitTransaction();
        realm.close();
        getData();
        try {
            mMaterialDialog.dismiss();
        } catch (Exception exc) {
        }
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Only the positive button leads to deleteComment; the negative button just closes the dialog.
     */
    private void showConfirmDialog(final Comment comment) {
        Utils.createMaterialDialog(
                getActivity(),
                getString(R.string.delete),
                getString(R.string.are_you_sure),
                getString(android.R.string.yes), getString(android.R.string.no),
                new MaterialDialog.ButtonCallback() {
                    @Override
                    public void onPositive(MaterialDialog dialog) {
                        super.onPositive(dialog);
                        deleteComment(comment);
                    }

                    @Override
                    public void onNegative(MaterialDialog dialog) {
                        super.onNegative(dialog);
                    }
                }
        ).show();
    }

    /**
     * Shows the progress dialog, which stays up until the detail reload that follows a successful
     * removal. A failed JSON put is swallowed, so the request can go out without comment_id or
     * user_id.
     */
    private void deleteComment(Comment comment) {
        mMaterialDialog = Utils.createProgressDialog(getActivity(), null, getString(R.string.sending_data)).show();
        JSONObject jParams = new JSONObject();
        try {
            jParams.put("comment_id", comment.realmGet$id());
            jParams.put("user_id", SessionManager.getInstance(getActivity()).getUserId());
        } catch (Exception exc) {
        }
        new TWRRemoveCommentRequest(getActivity())
                .run(this,
                        jParams,
                        String.valueOf(Utils.getEventIdFromShared(getActivity())),
                        Utils.getLanguageCode()
                );
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnSend:
                if (!v.isEnabled()) return;

                // The tag is the comment chosen for editing in onMenuItemClick; it is null for a
                // new comment.
                Object childTag = mCommentEditText.getTag();

                JSONObject jParams = new JSONObject();
                try {
                    jParams.put("object_id", mParentId);
                    jParams.put("object_type", mParentType);
                    jParams.put("user_id", SessionManager.getInstance(getActivity()).getUserId());
                    jParams.put("content", mCommentEditText.getText().toString());
                    // With an id the same TWRCommentRequest updates that comment; without one it
                    // creates a new comment. exec clears the tag after a successful reply.
                    if (childTag instanceof Comment) {
                        jParams.put("id", ((Comment) childTag).realmGet$id());
                    }
                } catch (Exception exc) {
                    exc.printStackTrace();
                }
                // The progress dialog stays up across this request and the detail request that
                // exec starts after it.
                mMaterialDialog = Utils.createProgressDialog(getActivity(), null, getString(R.string.sending_data)).show();

                new TWRCommentRequest(getActivity())
                        .run(this,
                                jParams,
                                String.valueOf(Utils.getEventIdFromShared(getActivity())),
                                Utils.getLanguageCode()
                        );
                break;
        }
    }

    @Override
    public boolean onMenuItemClick(MenuItem item, Object data) {
        // Any other data type, or a menu item that is neither edit nor delete, is ignored, yet
        // true is still returned.
        if (data instanceof Comment) {
            Comment mComment = (Comment) data;
            switch (item.getItemId()) {
                case R.id.menu_edit:
                    // Putting the comment's text in the field and its object in the tag switches
                    // the next send into an update of that comment.
                    mCommentEditText.setText(mComment.realmGet$content());
                    mCommentEditText.setTag(mComment);
                    focusOnView();
                    break;
                case R.id.menu_delete:
                    showConfirmDialog(mComment);
                    break;
                default:
                    break;
            }
        }
        return true;
    }

    @Override
    public void exec(String callerClass, Object response, boolean hasError) {
        // On error only the progress dialog is closed, so the input keeps its text and edit tag
        // and the user can send again.
        if (hasError) {
            try {
                mMaterialDialog.dismiss();
            } catch (Exception exc) {
            }
            return;
        }
        if (response instanceof JSONObject) {
            JSONObject jObject = (JSONObject) response;
            // A successful create, update or remove clears the input and its tag, marks the
            // dismiss event and then fetches the parent's details. That reply arrives here again
            // under the detail request's name and rebuilds the stored comments.
            if (callerClass.equalsIgnoreCase("TWRCommentRequest") ||
                    callerClass.equalsIgnoreCase("TWRRemoveCommentRequest")) {
                mEventString = jObject.optString("message");
                mFireEvent = true;
                Utils.forceKeyboardClose(getActivity(), getView());
                mCommentEditText.setText("");
                mCommentEditText.setTag(null);
                getDataFromServer();
            } else if (callerClass.equalsIgnoreCase("TWRNewsDetailRequest")) {
                updateNewsProcess(jObject);
            } else if (callerClass.equalsIgnoreCase("TWRGalleryDetailRequest")) {
                updateGalleryFromProcess(jObject);
            } else if (callerClass.equalsIgnoreCase("TWRPostDetailRequest")) {
                updatePostFromProcess(jObject);
            }
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Closes the keyboard before the dialog is torn down; the ReloadEvent is posted only if
        // some send or delete succeeded, and it carries the parent id and the last server message.
        Utils.forceKeyboardClose(getActivity(), getView());
        super.onDismiss(dialog);
        if (mFireEvent) {
            EventBus.getDefault().post(new ReloadEvent(mParentId, mEventString));
        }
    }
}
