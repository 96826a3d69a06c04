/*
 * Shows a Twitter timeline for one handle or search term. The tag arrives through setArguments
 * under "TWITTER_TAG", is saved across recreation, and is read again in onViewCreated. A tag
 * starting with "@" shows that user's timeline; any other tag runs a search. With no tag the
 * hosting activity is finished. Pull-to-refresh reloads the adapter, and a failed reload is posted
 * on the default EventBus as an ErrorEvent.
 */
package re.touchwa.eventup.twitter.fragment;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.twitter.sdk.android.core.Callback;
import com.twitter.sdk.android.core.Result;
import com.twitter.sdk.android.core.TwitterException;
import com.twitter.sdk.android.core.models.Tweet;
import com.twitter.sdk.android.tweetui.SearchTimeline;
import com.twitter.sdk.android.tweetui.TimelineResult;
import com.twitter.sdk.android.tweetui.TweetTimelineListAdapter;
import com.twitter.sdk.android.tweetui.UserTimeline;

import org.greenrobot.eventbus.EventBus;

import re.touchwa.eventup.R;
import re.touchwa.eventup.commons.TWRFragment;
import re.touchwa.eventup.commons.events.ErrorEvent;
import re.touchwa.eventup.customviews.SwipeRefreshLayout;

public class TwitterFeedFragment extends TWRFragment {
    /**
     * Starts as empty, which onViewCreated treats as having no feed to show.
     */
    private String mTwitterTag = "";

    @Override
    public void setArguments(Bundle arguments) {
        super.setArguments(arguments);
        // A missing "TWITTER_TAG" key gives an empty tag.
        mTwitterTag = arguments.getString("TWITTER_TAG", "");
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saved under the same key that setArguments reads, so onViewCreated can restore it after
        // recreation.
        outState.putString("TWITTER_TAG", mTwitterTag);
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
        return inflater.inflate(R.layout.fragment_twitter_feed, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // A saved state takes precedence over the value set from the arguments.
        if (savedInstanceState != null) {
            mTwitterTag = savedInstanceState.getString("TWITTER_TAG", "");
        }

        // With no tag there is nothing to query, so the whole activity closes and no adapter is
        // set up.
        if (TextUtils.isEmpty(mTwitterTag)) {
            getActivity().finish();
            return;
        }

        TweetTimelineListAdapter mAdapter;
        final SwipeRefreshLayout layout = (SwipeRefreshLayout) view.findViewById(R.id.refreshLayout);
        final ListView listView = (ListView) view.findViewById(R.id.listView);

        if (mTwitterTag.startsWith("@")) {
            // The "@" is stripped, so "@eventup" requests the timeline of screen name "eventup".
            final UserTimeline userTimeline = new UserTimeline.Builder().screenName(mTwitterTag.substring(1)).build();

            mAdapter = new TweetTimelineListAdapter(getActivity(), userTimeline);
            listView.setAdapter(mAdapter);
        } else {
            // Any tag without "@", for example "#conf", is sent as a search query, and MIXED
            // results are requested.
            final SearchTimeline searchTimeline = new SearchTimeline.Builder()
                    .query(mTwitterTag)
                    .resultType(SearchTimeline.ResultType.MIXED)
                    .build();

            mAdapter = new TweetTimelineListAdapter(getActivity(), searchTimeline);
            listView.setAdapter(mAdapter);
        }
        // An effectively final copy is needed because the refresh lambda below captures it.
        TweetTimelineListAdapter finalMAdapter = mAdapter;

        // The spinner is cleared in both callbacks, so it stops whether the reload succeeds or
        // fails.
        layout.setOnRefreshListener(() -> {
            layout.setRefreshing(true);
            finalMAdapter.refresh(new Callback<TimelineResult<Tweet>>() {
                @Override
                public void success(Result<TimelineResult<Tweet>> result) {
                    layout.setRefreshing(false);
                }

                @Override
                public void failure(TwitterException e) {
                    layout.setRefreshing(false);
                    // Errors reach the UI through the EventBus rather than being shown here.
                    EventBus.getDefault().post(new ErrorEvent(e.getMessage()));
                }
            });
        });
    }

}
