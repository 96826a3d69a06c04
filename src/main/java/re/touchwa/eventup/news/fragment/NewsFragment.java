/*
 * Lists the current event's news, newest first. onResume shows the items stored in Realm and then
 * schedules a TWRNewsRequest 250 ms later; pull-to-refresh schedules the same request. exec
 * mirrors the server's list into Realm, then reloads the list and notifies the adapter. The
 * adapter holds the same list object, so changes appear after notifyDataSetChanged. A tapped row's
 * tagged News id and image view are passed to the host's NewsInterface.
 */
package re.touchwa.eventup.news.fragment;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import io.realm.Realm;
import io.realm.RealmResults;
import io.realm.Sort;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import re.touchwa.eventup.R;
import re.touchwa.eventup.commons.TWRFragment;
import re.touchwa.eventup.interfaces.ItemClickListener;
import re.touchwa.eventup.models.News;
import re.touchwa.eventup.news.adapters.NewsAdapter;
import re.touchwa.eventup.news.interfaces.NewsInterface;
import re.touchwa.eventup.requests.TWRNewsRequest;
import re.touchwa.eventup.util.Closure;
import re.touchwa.eventup.util.Utils;

public class NewsFragment extends TWRFragment implements ItemClickListener,
        Closure {

    private NewsInterface mInterface = null;
    /**
     * Shared with NewsAdapter. It is cleared and refilled in place and never reassigned, so the
     * adapter keeps seeing the current contents.
     */
    private ArrayList<News> mNews = new ArrayList<>();
    private NewsAdapter mAdapter = null;
    private SwipeRefreshLayout mRefreshLayout;

    /**
     * Mandatory empty constructor for the fragment manager to instantiate the
     * fragment (e.g. upon screen orientation changes).
     */
    public NewsFragment() {
    }

    @Override
    public void setArguments(final Bundle args) {
        super.setArguments(args);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // The host activity must implement NewsInterface; otherwise attaching throws.
        if (context instanceof NewsInterface) {
            mInterface = (NewsInterface) context;
        } else {
            throw new IllegalStateException("Activity must implement NewsInterface.");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Dropped on detach so that the fragment does not keep a reference to the activity.
        mInterface = null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_news, container, false);
    }

    @Override
    public void onViewCreated(View view, final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mRefreshLayout = view.findViewById(R.id.refreshLayout);
        RecyclerView recyclerView = view.findViewById(R.id.recyclerView);

        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(),
                LinearLayoutManager.VERTICAL, false));
        mAdapter = new NewsAdapter(getActivity(), mNews);
        mAdapter.setListener(this);
        recyclerView.setAdapter(mAdapter);
        // Pull-to-refresh uses the same delayed fetch as onResume.
        mRefreshLayout.setOnRefreshListener(() -> loadNews());
    }

    @Override
    public void onResume() {
        super.onResume();

        Realm realm = Realm.getDefaultInstance();
        // Filters by the event id in shared settings and sorts by date, descending.
        RealmResults<News> news = realm.where(News.class)
                .equalTo("event_id", Utils.getEventIdFromShared(mActivity))
                .findAll()
                .sort("date", Sort.DESCENDING);

        mNews.clear();
        // copyFromRealm gives unmanaged copies, which stay readable after the instance is closed.
        mNews.addAll(realm.copyFromRealm(news));
        realm.close();
        mAdapter.notifyDataSetChanged();

        // Fetches on each resume, after the stored items are already on screen.
        loadNews();
    }

    private void loadNews() {
        Runnable runnable = () -> {
            // Checked when the runnable fires, because the fragment may have been detached during
            // the 250 ms delay.
            if (getActivity() == null) {
                return;
            }

            mRefreshLayout.setRefreshing(true);
            new TWRNewsRequest(getActivity()).run(this,
                    String.valueOf(Utils.getEventIdFromShared(mActivity)));
        };

        new Handler().postDelayed(runnable, 250);
    }

    @Override
    public void exec(final String tag, final Object response, final boolean error) {
        if (getActivity() == null) {
            return;
        }

        // The spinner stops for any reply. A reply that is not a JSONObject leaves the list
        // unchanged.
        mRefreshLayout.setRefreshing(false);

        if (response instanceof JSONObject) {
            JSONObject result = (JSONObject) response;

            JSONArray array = result.optJSONArray("press_releases");

            Realm realm = Realm.getDefaultInstance();
            ArrayList<Integer> numbers = new ArrayList<>();
            ArrayList<News> news = new ArrayList<>();
            // Builds News objects from "press_releases", each tagged with the current event id.
            news.addAll(News.fromArray(array, Utils.getEventIdFromShared(mActivity)));

            // Upserts the received items and deletes every stored News of the current event whose
            // id is not in the reply. An empty reply deletes all stored News of the event.
            if (news.size() > 0) {
                for (News object : news) {
                    numbers.add(object.realmGet$id());
                }

                realm.beginTransaction();
                realm.copyToRealmOrUpdate(news);
                // For example, with stored ids 1, 2 and 3 and a reply holding 2, 3 and 4, items 2
                // and 3 are updated, 4 is added and 1 is deleted.
                realm.where(News.class)
                        .equalTo("event_id", Utils.getEventIdFromShared(mActivity))
                        .not()
                        .in("id", numbers.toArray(new Integer[numbers.size()]))
                        .findAll()
                        .deleteAllFromRealm();
                realm.commitTransaction();
            } else {
                realm.beginTransaction();
                realm.where(News.class)
                        .equalTo("event_id", Utils.getEventIdFromShared(mActivity))
                        .findAll()
                        .deleteAllFromRealm();
                realm.commitTransaction();
            }

            // Reloads the event's stored news, newest first, into the shared list.
            RealmResults<News> results = realm.where(News.class)
                    .equalTo("event_id", Utils.getEventIdFromShared(mActivity))
                    .findAll()
                    .sort("date", Sort.DESCENDING);
            mNews.clear();
            mNews.addAll(realm.copyFromRealm(results));
            realm.close();
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onItemClick(View view, final int position) {
        // The item comes from the row's tag set in onBindViewHolder rather than from the position.
        // A row without a tag is ignored.
        News news = (News) view.getTag();
        if (null == news) return;

        // The row's image view becomes the shared element of the detail transition.
        final View imageView = view.findViewById(R.id.imageView);
        mInterface.onNewsSelected(imageView, news.realmGet$id());
    }
}
