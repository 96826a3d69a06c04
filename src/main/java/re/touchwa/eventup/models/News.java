/*
 * Turns news item JSON into Realm records for an event, including a like count, the user's like
 * flag, an optional set of image URLs and a list of attached comments. fromArray maps a JSON array
 * to a list and passes the same event id to each item. The JSON constructor resets every field,
 * reads the scalar values, builds the image and then builds the comments. The comments step must
 * come after the id is set, because each Comment is constructed with the news id.
 */
package re.touchwa.eventup.models;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;
import io.realm.internal.RealmObjectProxy;
import io.realm.re_touchwa_eventup_models_NewsRealmProxyInterface;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class News extends RealmObject implements re_touchwa_eventup_models_NewsRealmProxyInterface {
    @PrimaryKey
    public int id;
    public int event_id;
    public String title;
    public String description;
    public long date;
    public String elapsedDate;
    public boolean featured;
    public EventImage image;
    public int likes;
    public boolean user_like;
    public RealmList<Comment> comments;

    /**
     * comments starts as a fresh empty RealmList rather than null, so the JSON constructor can
     * clear it and append to it without a null check.
     */
    public News() {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
        realmSet$id(0);
        realmSet$event_id(0);
        realmSet$title("");
        realmSet$description("");
        realmSet$date(0L);
        realmSet$elapsedDate("");
        realmSet$featured(false);
        realmSet$likes(0);
        realmSet$user_like(false);
        realmSet$comments(new RealmList<>());
        realmSet$image(null);
    }

    public News(JSONObject object, int eventId) {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
        realmSet$id(0);
        realmSet$event_id(0);
        realmSet$title("");
        realmSet$description("");
        realmSet$date(0L);
        realmSet$elapsedDate("");
        realmSet$featured(false);
        realmSet$likes(0);
        realmSet$user_like(false);
        realmSet$comments(new RealmList<>());
        realmSet$image(null);

        realmSet$id(object.optInt("id"));
        realmSet$event_id(eventId);
        realmSet$title(object.optString("title"));
        realmSet$description(object.optString("description"));
        // date holds the long under "data_pubblicazione", while elapsedDate holds the string under
        // the "date" key, so the two fields come from different keys.
        realmSet$date(object.optLong("data_pubblicazione"));
        realmSet$elapsedDate(object.optString("date"));
        realmSet$featured(object.optBoolean("featured"));

        realmSet$likes(object.optInt("likes"));
        realmSet$user_like(object.optBoolean("user_like"));

        // As in MultiEvent, the image is built from the four URL keys only when "image" is a
        // non-empty JSON object; otherwise image stays null.
        JSONObject imgObject = object.optJSONObject("image");
        if (imgObject != null) {
            if (imgObject.length() > 0) {
                String urlMobile = imgObject.optString("iphone");
                String urlMobile2x = imgObject.optString("iphone2x");
                String urlPad = imgObject.optString("ipad");
                String urlPad2x = imgObject.optString("ipad2x");

                EventImage eventImage = new EventImage();
                eventImage.realmSet$iphone(urlMobile);
                eventImage.realmSet$iphone2x(urlMobile2x);
                eventImage.realmSet$ipad(urlPad);
                eventImage.realmSet$ipad2x(urlPad2x);
                realmSet$image(eventImage);
            }
        }

        // Each comment is constructed with this item's id and the literal "news", and is kept only
        // if its own id is positive. Example: entries that parse to ids 12, 0 and 15 leave two
        // comments, 12 then 15, in array order. A missing or non-array "comments" value leaves the
        // list empty.
        JSONArray comments = object.optJSONArray("comments");
        this.realmGet$comments().clear();
        if (comments != null) {
            for (int i = 0; i < comments.length(); i++) {
                Comment comment = new Comment(this.realmGet$id(), "news", comments.optJSONObject(i));
                if (comment.realmGet$id() > 0)
                    this.realmGet$comments().add(comment);
            }
        }
    }

    /**
     * A null array gives an empty list, and every element becomes one News carrying the caller's
     * event id.
     */
    public static ArrayList<News> fromArray(JSONArray array, int eventId) {
        ArrayList<News> arrayList = new ArrayList<>();

        if (array == null) {
            return arrayList;
        }

        for (int i = 0; i < array.length(); i++) {
            JSONObject object = array.optJSONObject(i);
            arrayList.add(new News(object, eventId));
        }

        return arrayList;
    }

    /**
     * Returns the same list the constructor appends to, not a copy.
     */
    @Override
    public RealmList realmGet$comments() {
        return comments;
    }

    @Override
    public long realmGet$date() {
        return date;
    }

    @Override
    public String realmGet$description() {
        return description;
    }

    @Override
    public String realmGet$elapsedDate() {
        return elapsedDate;
    }

    @Override
    public int realmGet$event_id() {
        return event_id;
    }

    @Override
    public boolean realmGet$featured() {
        return featured;
    }

    @Override
    public int realmGet$id() {
        return id;
    }

    @Override
    public EventImage realmGet$image() {
        return image;
    }

    @Override
    public int realmGet$likes() {
        return likes;
    }

    @Override
    public String realmGet$title() {
        return title;
    }

    @Override
    public boolean realmGet$user_like() {
        return user_like;
    }

    public void realmSet$comments(RealmList comments) {
        this.comments = comments;
    }

    @Override
    public void realmSet$date(long date) {
        this.date = date;
    }

    @Override
    public void realmSet$description(String description) {
        this.description = description;
    }

    @Override
    public void realmSet$elapsedDate(String elapsedDate) {
        this.elapsedDate = elapsedDate;
    }

    @Override
    public void realmSet$event_id(int event_id) {
        this.event_id = event_id;
    }

    @Override
    public void realmSet$featured(boolean featured) {
        this.featured = featured;
    }

    public void realmSet$id(int id) {
        this.id = id;
    }

    @Override
    public void realmSet$image(EventImage image) {
        this.image = image;
    }

    @Override
    public void realmSet$likes(int likes) {
        this.likes = likes;
    }

    @Override
    public void realmSet$title(String title) {
        this.title = title;
    }

    @Override
    public void realmSet$user_like(boolean user_like) {
        this.user_like = user_like;
    }
}
