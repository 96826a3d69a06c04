/*
 * Turns JSON posts into Realm-persisted Post objects, each with its author and comments, tied to
 * an event id that the caller passes. The JSON constructor builds each Comment with the post's own
 * id and the type "post"; fromArray maps an array to posts one element at a time. getFullName and
 * the two setters give a view of the author's name and edits to the like state.
 */
package re.touchwa.eventup.models;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;
import io.realm.internal.RealmObjectProxy;
import io.realm.re_touchwa_eventup_models_PostRealmProxyInterface;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class Post extends RealmObject implements re_touchwa_eventup_models_PostRealmProxyInterface {

    /**
     * Primary key, taken from the JSON "id". It is also the parent id handed to every Comment of
     * this post.
     */
    @PrimaryKey
    public int id;
    public int event_id;
    public String content;
    public Author author;
    public RealmList<Comment> comments;
    public String createdAt;
    public int likes;
    /**
     * Whether the current user has liked the post, as reported by the JSON "user_like".
     */
    public boolean user_like;

    public Post() {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
        realmSet$id(0);
        realmSet$event_id(0);
        realmSet$content("");
        realmSet$author(null);
        realmSet$createdAt("");
        realmSet$likes(0);
        realmSet$user_like(false);
        realmSet$comments(new RealmList<>());
    }

    /**
     * Defaults are set first and then overwritten from JSON. Missing numeric keys give 0, missing
     * strings give "", and a missing "user_like" gives false. event_id comes from the caller, not
     * from the JSON.
     */
    public Post(JSONObject jsonObject, int eventId) {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
        realmSet$id(0);
        realmSet$event_id(0);
        realmSet$content("");
        realmSet$author(null);
        realmSet$createdAt("");
        realmSet$likes(0);
        realmSet$user_like(false);
        realmSet$comments(new RealmList<>());
        realmSet$id(jsonObject.optInt("id"));
        realmSet$event_id(eventId);
        realmSet$content(jsonObject.optString("content"));
        realmSet$createdAt(jsonObject.optString("created_at"));
        realmSet$likes(jsonObject.optInt("likes"));
        realmSet$user_like(jsonObject.optBoolean("user_like"));
        // author always receives an Author instance, built from whatever optJSONObject returns.
        // That is null when the "author" key is absent or is not an object.
        realmSet$author(new Author(jsonObject.optJSONObject("author")));

        JSONArray commentsJsonArray = jsonObject.optJSONArray("comments");
        realmGet$comments().clear();

        if (commentsJsonArray != null) {
            for (int j = 0; j < commentsJsonArray.length(); j++) {
                JSONObject commentJsonObject = commentsJsonArray.optJSONObject(j);

                // Each Comment receives this post's id, so id must already be set above, before
                // this loop runs.
                Comment comment = new Comment(realmGet$id(), "post", commentJsonObject);

                // Comments whose parsed id is 0 or negative are skipped. For example, entries with
                // ids 5 and 0 leave only comment 5 in the list.
                if (comment.realmGet$id() > 0) {
                    realmGet$comments().add(comment);
                }
            }
        }
    }

    /**
     * A null array yields an empty list. Every element becomes one Post with the same eventId.
     */
    public static ArrayList<Post> fromArray(JSONArray jsonArray, int eventId) {
        ArrayList<Post> posts = new ArrayList<>();

        if (jsonArray == null) return posts;

        for (int i = 0; i < jsonArray.length(); i++) {
            JSONObject jsonObject = jsonArray.optJSONObject(i);
            posts.add(new Post(jsonObject, eventId));
        }

        return posts;
    }

    /**
     * Gives "n/a" when there is no author; otherwise the name and surname joined by one space. For
     * example, "Ada" and "Lovelace" give "Ada Lovelace", and String.format prints a null part as
     * "null".
     */
    public String getFullName() {
        if (realmGet$author() == null) return "n/a";
        else return String.format("%1$s %2$s", realmGet$author().realmGet$name(), realmGet$author().realmGet$surname());
    }

    /**
     * These setters go through the realmSet$ accessors, so a managed proxy updates its stored
     * value. On a managed Post, call them inside a write transaction.
     */
    public void setLikes(int likes) {
        realmSet$likes(likes);
    }

    public void setUser_like(boolean user_like) {
        realmSet$user_like(user_like);
    }

    @Override
    public Author realmGet$author() {
        return author;
    }

    @Override
    public RealmList<Comment> realmGet$comments() {
        return comments;
    }

    @Override
    public String realmGet$content() {
        return content;
    }

    @Override
    public String realmGet$createdAt() {
        return createdAt;
    }

    @Override
    public int realmGet$event_id() {
        return event_id;
    }

    @Override
    public int realmGet$id() {
        return id;
    }

    @Override
    public int realmGet$likes() {
        return likes;
    }

    @Override
    public boolean realmGet$user_like() {
        return user_like;
    }

    @Override
    public void realmSet$author(Author author) {
        this.author = author;
    }

    public void realmSet$comments(RealmList<Comment> comments) {
        this.comments = comments;
    }

    @Override
    public void realmSet$content(String content) {
        this.content = content;
    }

    @Override
    public void realmSet$createdAt(String createdAt) {
        this.createdAt = createdAt;
    }

    @Override
    public void realmSet$event_id(int event_id) {
        this.event_id = event_id;
    }

    public void realmSet$id(int id) {
        this.id = id;
    }

    @Override
    public void realmSet$likes(int likes) {
        this.likes = likes;
    }

    @Override
    public void realmSet$user_like(boolean user_like) {
        this.user_like = user_like;
    }
}
