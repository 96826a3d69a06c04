/*
 * Maps JSON poster entries to Realm-persisted Poster objects for one event. fromArray passes each
 * element of an array through the JSON constructor. Speaker names arrive as an array and are
 * flattened into a single comma-separated string for storage.
 */
package re.touchwa.eventup.models;

import android.text.TextUtils;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;
import io.realm.internal.RealmObjectProxy;
import io.realm.re_touchwa_eventup_models_PosterRealmProxyInterface;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class Poster extends RealmObject implements re_touchwa_eventup_models_PosterRealmProxyInterface {
    /**
     * Primary key, taken from the JSON "id". Posters sharing an id map to the same row.
     */
    @PrimaryKey
    public int id;
    public int eventId;
    /**
     * Filled from the JSON key "poster_number", not "number".
     */
    public int number;
    public String title;
    public String authors;
    public String city;
    /**
     * The speaker names joined with commas, or "" when the JSON has no "speakers" array.
     */
    public String speakers;
    public String document;

    public Poster() {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
        realmSet$id(0);
        realmSet$eventId(0);
        realmSet$number(0);
        realmSet$title("");
        realmSet$authors("");
        realmSet$city("");
        realmSet$speakers("");
        realmSet$document("");
    }

    /**
     * Defaults are set first and then overwritten. A missing "title", "authors", "city" or
     * "document" becomes "", and a missing "poster_number" becomes 0. eventId comes from the
     * caller.
     */
    public Poster(JSONObject jsonObject, int eventId) {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
        realmSet$id(0);
        realmSet$eventId(0);
        realmSet$number(0);
        realmSet$title("");
        realmSet$authors("");
        realmSet$city("");
        realmSet$speakers("");
        realmSet$document("");
        realmSet$id(jsonObject.optInt("id"));
        realmSet$eventId(eventId);
        realmSet$title(jsonObject.optString("title"));
        realmSet$authors(jsonObject.optString("authors"));
        realmSet$city(jsonObject.optString("city"));
        realmSet$document(jsonObject.optString("document"));
        realmSet$number(jsonObject.optInt("poster_number"));
        // Each array element is read with optString, so the names keep their array order. For
        // example, ["Ana", "Luc"] is stored as "Ana,Luc", and an empty array gives "".
        JSONArray speakers = jsonObject.optJSONArray("speakers");
        if (speakers != null) {
            String[] s = new String[speakers.length()];
            for (int k = 0; k < speakers.length(); k++)
                s[k] = speakers.optString(k);
            realmSet$speakers(TextUtils.join(",", s));
        }
    }

    /**
     * A null array yields an empty list. Every element becomes one Poster carrying the same
     * eventId.
     */
    public static ArrayList<Poster> fromArray(JSONArray jsonArray, int eventId) {
        ArrayList<Poster> posters = new ArrayList<>();

        if (jsonArray == null) return posters;

        for (int i = 0; i < jsonArray.length(); i++) {
            JSONObject jsonObject = jsonArray.optJSONObject(i);
            posters.add(new Poster(jsonObject, eventId));
        }

        return posters;
    }

    @Override
    public String realmGet$authors() {
        return authors;
    }

    @Override
    public String realmGet$city() {
        return city;
    }

    @Override
    public String realmGet$document() {
        return document;
    }

    @Override
    public int realmGet$eventId() {
        return eventId;
    }

    @Override
    public int realmGet$id() {
        return id;
    }

    @Override
    public int realmGet$number() {
        return number;
    }

    @Override
    public String realmGet$speakers() {
        return speakers;
    }

    @Override
    public String realmGet$title() {
        return title;
    }

    @Override
    public void realmSet$authors(String authors) {
        this.authors = authors;
    }

    @Override
    public void realmSet$city(String city) {
        this.city = city;
    }

    @Override
    public void realmSet$document(String document) {
        this.document = document;
    }

    @Override
    public void realmSet$eventId(int eventId) {
        this.eventId = eventId;
    }

    public void realmSet$id(int id) {
        this.id = id;
    }

    @Override
    public void realmSet$number(int number) {
        this.number = number;
    }

    @Override
    public void realmSet$speakers(String speakers) {
        this.speakers = speakers;
    }

    @Override
    public void realmSet$title(String title) {
        this.title = title;
    }
}
