/*
 * Shows the event's wall: a paged list of posts fetched from the server, cached in Realm and shown
 * with the highest id first. It supports pull-to-refresh, loading the next page when scrolled to
 * the end, writing a post, and toggling likes. Each load shows a progress dialog and runs
 * TWRWallRequest for mActualPage. The reply comes back through exec, which stores the posts,
 * re-reads them into mPosts (the same list WallAdapter shows) and advances mActualPage. Resume,
 * refresh and a successful new post restart from page 1. A like goes through TWRLikeRequest and,
 * on success, is applied to the stored post locally.
 */
package re.touchwa.eventup.wall.fragment;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.InputType;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import com.afollestad.materialdialogs.MaterialDialog;

import io.realm.Realm;
import io.realm.RealmResults;
import io.realm.Sort;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

import re.touchwa.eventup.R;
import re.touchwa.eventup.commons.TWRFragment;
import re.touchwa.eventup.commons.events.ErrorEvent;
import re.touchwa.eventup.commons.events.ReloadEvent;
import re.touchwa.eventup.interfaces.OnLikeListener;
import re.touchwa.eventup.models.Post;
import re.touchwa.eventup.models.Tile;
import re.touchwa.eventup.requests.TWRLikeRequest;
import re.touchwa.eventup.requests.TWRWallRequest;
import re.touchwa.eventup.requests.TWRWritePostRequest;
import re.touchwa.eventup.util.Closure;
import re.touchwa.eventup.util.SessionManager;
import re.touchwa.eventup.util.Utils;
import re.touchwa.eventup.wall.adapters.WallAdapter;

public class WallFragment extends TWRFragment implements OnLikeListener, Closure {

    //Elements
    private MaterialDialog mMaterialDialog;
    private LinearLayoutManager mLayoutManager;
    private SwipeRefreshLayout mRefreshLayout;
    private RecyclerView mRecyclerView;

    //Variables
    private ArrayList<Post> mPosts = new ArrayList<>();
    private WallAdapter mAdapter = null;
    /**
     * mActualPage is the 1-based next page to request and rises only after a page reply is stored.
     * mTotalPages comes from the last reply and limits scroll loading.
     */
    private int mActualPage = 1, mTotalPages = 1, mTotalCount = 0;
    /**
     * Recorded by the scroll listener and reused by exec to choose where to scroll after a later
     * page arrives.
     */
    private int visibleItemCount, totalItemCount,pastVisiblesItems;
    /**
     * Set by a scroll-triggered load and cleared by exec; only the scroll listener checks it.
     */
    private boolean isLoading = false;

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void setArguments(Bundle args) {
        super.setArguments(args);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this the fragment's menu, and so the write-post item, is not shown.
        setHasOptionsMenu(true);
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
        // After 500 ms on the main thread the list reloads from page 1; loadData returns early if
        // the fragment was detached in the meantime.
        Runnable runnable = ()-> {
            mActualPage = 1;
            loadData();
        };
        new Handler().postDelayed(runnable,  500);
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_wall, container, false);
    }
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        //Views
        mRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.refreshLayout);
        mRecyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);

        //Adapter
        this.mAdapter = new WallAdapter(this.mActivity, this.mPosts);
        this.mAdapter.setListener(this);

        mLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setHasFixedSize(false);
        mRecyclerView.setLayoutManager(this.mLayoutManager);
        mRecyclerView.setAdapter(mAdapter);

        /**
         * Refresh Layout
         */
        mRefreshLayout.setOnRefreshListener(() ->{
            // Pull-to-refresh restarts from page 1; exec stops the spinner when the reply arrives.
            mActualPage = 1;
            loadData();
        });
        /**
         * Listener per la Recycler View
         */
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener(){

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                visibleItemCount = mLayoutManager.getChildCount();
                totalItemCount = mLayoutManager.getItemCount();
                // Example: 20 rows, first visible at 15 and 5 visible gives 15 + 5 >= 20, so the
                // end is reached and the next page loads.
                pastVisiblesItems = mLayoutManager.findFirstVisibleItemPosition();

                if (!isLoading) {
                    // Once the last page is stored mActualPage passes mTotalPages, for example 4
                    // after page 3 of 3, and scrolling stops loading.
                    if (mActualPage <= mTotalPages && (visibleItemCount + pastVisiblesItems) >= totalItemCount) {
                        //End Of Recycler View
                        isLoading = true;
                        loadData();
                    }
                }
            }
         });
    }

    /**
     * Closes the current progress dialog; the catch also covers the first call, when no dialog
     * exists yet.
     */
    private void dismiss() {
        try {
            mMaterialDialog.dismiss();
        } catch (Exception ignored) {
        }
    }

    private void loadData(){
        // Dismissing before creating a new dialog keeps the field from losing track of a dialog
        // that is still shown.
        this.dismiss();
        if(getActivity() == null){ return;}

        //Dialog and request
        this.mMaterialDialog = Utils.createProgressDialog(getActivity(), null, getString(R.string.downloading_data)).show();
        // This fragment is passed as the Closure, so the reply reaches exec, which matches it by
        // request name.
        new TWRWallRequest(mActivity).run(this, String.valueOf(Utils.getEventIdFromShared(mActivity)), String.valueOf(mActualPage));
    }

    private void reloadData(Realm realm) {
        // -1 means the list is not scrolled after reloading.
        reloadData(realm, -1);
    }

    private void reloadData(Realm realm, int pos){
        // Reads the current event's posts sorted by id, highest first, refreshes the adapter and
        // scrolls to pos only when pos is 0 or more.
        RealmResults<Post> results = realm.where(Post.class).equalTo("event_id", Utils.getEventIdFromShared(mActivity)).findAll().sort("id", Sort.DESCENDING);
        mPosts.clear();
        mPosts.addAll(results);
        //Notifico gli aggiornamenti
        mAdapter.notifyDataSetChanged();
        if(pos > -1){
            try {
                mRecyclerView.smoothScrollToPosition(pos);
            } catch (Exception ignored) {
            }
        }
        // The Realm passed in is closed here, so callers must not use it after this call.
        realm.close();
    }

    private void sendPostToServer(CharSequence s){
        //Dialog and request
        this.mMaterialDialog = Utils.createProgressDialog(getActivity(), null, getString(R.string.sending_data)).show();
        JSONObject params = new JSONObject();
        try {
            // The author id comes from the session and the content is the typed text; exec closes
            // this dialog when the reply arrives.
            params.put("author_id", SessionManager.getInstance(mActivity).getUserId());
            params.put("content", s);
        } catch (Exception ignored) {

        }
        new TWRWritePostRequest(mActivity).run(this, params, String.valueOf(Utils.getEventIdFromShared(mActivity)),Utils.getLanguageCode());
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_wall, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id){
            case R.id.menu_write_post:
                // Opens a multi-line, sentence-capitalised input dialog with an empty starting
                // text; the submitted text goes to sendPostToServer.
                Utils.createInputDialog(mActivity, getString(R.string.WALL_dialog_title), getString(R.string.WALL_dialog_content), InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_SENTENCES | InputType.TYPE_TEXT_FLAG_MULTI_LINE,getString(R.string.WALL_dialog_hint), "", (dialog, s) -> {
                    sendPostToServer(s);
                }).show();
                break;
            default:
                break;
        }
        // The result of the super call is returned for every item, including the write-post one.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void exec(String requestName, Object response, boolean isError) {
        // Every reply closes the progress dialog and lets scrolling load the next page again.
        // Replies after detach are dropped, and errors show nothing here.
        this.dismiss();
        isLoading = false;
        if(getActivity() == null){return;}
        if(isError){
            mRefreshLayout.setRefreshing(false);
            return;
        }else if(requestName.equalsIgnoreCase("TWRWallRequest")){
            if(response instanceof JSONObject) {
                JSONObject json = (JSONObject) response;

                if (mRefreshLayout.isRefreshing()) {
                    mRefreshLayout.setRefreshing(false);
                }

                // A code of 400 is posted as an ErrorEvent carrying the server's message; any
                // other code is treated as success.
                int meta = json.optJSONObject("meta").optInt("code");
                if (meta == 400) {
                    EventBus.getDefault().post(new ErrorEvent(null, json.optString("message")));
                } else {
                    ArrayList<Post> posts = Post.fromArray(json.optJSONArray("posts"), Utils.getEventIdFromShared(mActivity));
                    mTotalCount = json.optInt("total_count");
                    // total_pages becomes the limit checked by the scroll listener.
                    mTotalPages = json.optInt("total_pages");
                    int unreadPosts = json.optInt("posts_to_read");
                    Realm realm = Realm.getDefaultInstance();
                    try {
                        realm.beginTransaction();
                        //Voglio cancellare tutti i post
                        if (mActualPage <= 1) {
                            // On page 1 the posts tile of the current setup gets the unread count
                            // as its badge. Every stored Post is then deleted, so the list is
                            // rebuilt from the first page and posts removed on the server
                            // disappear.
                            Tile tile = realm.where(Tile.class).equalTo("setupId", mSetup.realmGet$id()).equalTo("feature", "posts").findFirst();
                            if (tile != null) {
                                tile.setBadge(unreadPosts);
                            }
                            RealmResults<Post> deletePosts = realm.where(Post.class).findAll();
                            deletePosts.deleteAllFromRealm();
                        }
                        // copyToRealmOrUpdate needs Post to have a primary key; posts already
                        // stored under the same key are updated in place.
                        realm.copyToRealmOrUpdate(posts);
                        realm.commitTransaction();
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }

                    //Leggo dal realm i posts
                    RealmResults<Post> results = realm.where(Post.class).equalTo("event_id", Utils.getEventIdFromShared(mActivity)).findAll().sort("id", Sort.DESCENDING);
                    mPosts.clear();
                    mPosts.addAll(results);
                    mAdapter.notifyDataSetChanged();
                    try {
                        // Later pages scroll to their first row.
                        if (mActualPage > 1) {
                            // Example: first visible row 15 and 5 visible rows give a target of
                            // 20, the first row of the new page when the list had 20 rows before
                            // it.
                            mRecyclerView.smoothScrollToPosition(pastVisiblesItems + visibleItemCount);
                        }
                    } catch (Exception ignored) {
                    }
                    realm.close();
                    // The page number advances only here, so a reply with code 400 leaves
                    // mActualPage unchanged and the next load asks for the same page.
                    mActualPage++;
                }
            }
        }else if(requestName.equalsIgnoreCase("TWRWritePostRequest")){
            this.dismiss();
            if(response instanceof JSONObject) {
                JSONObject json = (JSONObject) response;
                try {
                    // Success means the nested value is 200 or absent; the message is then shown
                    // in a snackbar and the wall reloads from page 1.
                    int meta = json.optJSONObject("meta").optInt("meta", 200);
                    if (meta == 200) {
                        //Successo
                        Utils.createSnackBar(mActivity, json.optString("message"));
                        this.mActualPage = 1;
                        loadData();
                    } else {
                        Utils.createErrorSnackBar(mActivity, json.optString("message"));
                    }
                } catch (Exception ignored) {
                }
            }
        }
    }

    @Override
    public void onClick(int id, String type, boolean likedByUser, View v, View.OnClickListener listener) {
        // An id of 0 sends nothing.
        if(id == 0){ return; }

        JSONObject params = new JSONObject();
        try {
            params.put("object_id",id);
            params.put("object_type", type);
            params.put("user_id", SessionManager.getInstance(getActivity()).getUserId());
        } catch (Exception ignored) {

        }
        int pos = -1;

        // Finds the post's row in the current list so reloadData can scroll back to it; pos stays
        // -1 when it is not found, and then there is no scroll.
        for (int i = 0; i < mPosts.size(); i++) {
            Post post = mPosts.get(i);
            if(post.realmGet$id() == id){ pos = i; break; }
        }

        final int finalPos = pos;
        TWRLikeRequest request = new TWRLikeRequest(getActivity());
        // The reply goes to this lambda instead of exec, so isLoading and the progress dialog are
        // left as they are.
        request.run((tag, response, error) -> {
            if(getActivity() == null){return;}
            if(error){
                return;
            }else{
                if(response instanceof JSONObject) {
                    JSONObject json = (JSONObject) response;
                    // Status 400 is posted as an ErrorEvent; any other status counts as success.
                    int meta = json.optInt("status", 200);
                    if (meta == 400) {
                        EventBus.getDefault().post(new ErrorEvent(null, json.optString("message")));
                    } else {
                        //Rimodello la struttura del post
                        Realm realm = Realm.getDefaultInstance();
                        Post post = realm.where(Post.class).equalTo("id", id).findFirst();
                        realm.beginTransaction();
                        // likedByUser is the state before the tap: a liked post with 5 likes
                        // becomes not liked with 4, and a post that was not liked with 5 likes
                        // becomes liked with 6.
                        post.setUser_like(!likedByUser);
                        post.setLikes((likedByUser) ? post.realmGet$likes() - 1 : post.realmGet$likes() + 1);
                        realm.commitTransaction();

                        // reloadData also closes this Realm.
                        reloadData(realm, finalPos);
                        // The listener is handed back to the view only on success; after an error
                        // or status 400 the view keeps whatever listener it has.
                        if (v != null && listener != null) {
                            v.setOnClickListener(listener);
                        }
                    }
                }
            }
        }, params, String.valueOf(Utils.getEventIdFromShared(mActivity)),Utils.getLanguageCode());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ReloadEvent event) {
        // Events with an empty message are ignored; otherwise the list is re-read from Realm
        // without a server request.
        if (!TextUtils.isEmpty(event.message)) {
            Realm realm = Realm.getDefaultInstance();
            reloadData(realm);
        }
    }
}
