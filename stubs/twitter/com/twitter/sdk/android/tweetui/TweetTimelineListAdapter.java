// Stand-in for Twitter Kit (not served here): a list adapter showing a timeline's tweets as plain
// text rows. It loads the timeline over HTTP from the Twitter stub server (the app's string
// resource TWITTER_API_URL) on a background thread when built and on refresh, and delivers on the
// main thread.
package com.twitter.sdk.android.tweetui;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.twitter.sdk.android.core.Callback;
import com.twitter.sdk.android.core.Result;
import com.twitter.sdk.android.core.TwitterException;
import com.twitter.sdk.android.core.models.Tweet;
import com.twitter.sdk.android.core.models.User;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class TweetTimelineListAdapter extends BaseAdapter {
    private final Context context;
    private final String url;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private List<Tweet> tweets = new ArrayList<>();

    public TweetTimelineListAdapter(Context context, SearchTimeline timeline) {
        this(context, "search?q=", timeline.query);
    }

    public TweetTimelineListAdapter(Context context, UserTimeline timeline) {
        this(context, "user?screen_name=", timeline.screenName);
    }

    private TweetTimelineListAdapter(Context context, String path, String value) {
        this.context = context;
        int id = context.getResources().getIdentifier("TWITTER_API_URL", "string", context.getPackageName());
        try {
            this.url = context.getString(id) + path + URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
        // Only one load is made here, and no more pages follow. The library's adapter fetches
        // older tweets as the list is scrolled to its end.
        refresh(null);
    }

    public void refresh(final Callback<TimelineResult<Tweet>> callback) {
        new Thread(() -> {
            try {
                final List<Tweet> loaded = load();
                mainHandler.post(() -> {
                    tweets = loaded;
                    notifyDataSetChanged();
                    if (callback != null) {
                        callback.success(new Result<>(new TimelineResult<>(loaded)));
                    }
                });
            } catch (final Exception e) {
                mainHandler.post(() -> {
                    if (callback != null) {
                        callback.failure(new TwitterException("Twitter timeline not loaded: " + e.getMessage(), e));
                    }
                });
            }
        }).start();
    }

    private List<Tweet> load() throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IllegalStateException("HTTP " + connection.getResponseCode());
            }
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            try (InputStream in = connection.getInputStream()) {
                byte[] buffer = new byte[8192];
                for (int read; (read = in.read(buffer)) != -1; ) {
                    body.write(buffer, 0, read);
                }
            }
            JSONArray array = new JSONArray(body.toString("UTF-8"));
            List<Tweet> loaded = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) {
                JSONObject tweet = array.getJSONObject(i);
                JSONObject user = tweet.getJSONObject("user");
                loaded.add(new Tweet(tweet.getLong("id"), tweet.getString("text"),
                        new User(user.getString("name"), user.getString("screen_name")),
                        tweet.optString("created_at")));
            }
            return loaded;
        } finally {
            connection.disconnect();
        }
    }

    @Override
    public int getCount() {
        return tweets.size();
    }

    @Override
    public Tweet getItem(int position) {
        return tweets.get(position);
    }

    @Override
    public long getItemId(int position) {
        return tweets.get(position).id;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Each row is a bare TextView with the name, handle, date and text, whereas the library
        // renders every tweet in a tweet view with avatar and media.
        TextView row = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
        Tweet tweet = getItem(position);
        row.setText(tweet.user.name + " @" + tweet.user.screenName + " " + tweet.createdAt + "\n" + tweet.text);
        return row;
    }
}
