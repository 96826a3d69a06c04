/*
 * Speaker record kept in Realm with id as its primary key, built from one JSON speaker object plus
 * an event id the caller supplies, with a nested image record, a nested Twitter banner record and
 * a list of course strings. fromArray turns a JSON array into new, not yet stored Speaker objects.
 * getSpeakerById and getSpeakersByIds read stored speakers back, each opening the default Realm
 * instance and closing it before returning. The remaining accessors return fields directly.
 */
package re.touchwa.eventup.models;

import io.realm.Realm;
import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.Sort;
import io.realm.annotations.PrimaryKey;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class Speaker extends RealmObject {
    /**
     * Realm primary key, so it must be unique among stored speakers; a JSON entry without "id"
     * gets 0.
     */
    @PrimaryKey
    public int id;
    public int event_id;
    public String name;
    public String surname;
    public String title;
    public String bio;
    public String contacts;
    public String email;
    public String linkedin;
    public String twitter;
    public RealmList<RealmString> courses;
    public SpeakerImage image;
    public TwitterProfileBanner banner;

    public Speaker() {
        this.id = 0;
        this.event_id = 0;
        this.name = "";
        this.surname = "";
        this.title = "";
        this.bio = "";
        this.contacts = "";
        this.email = "";
        this.linkedin = "";
        this.twitter = "";
        this.courses = new RealmList<>();
        this.image = null;
        this.banner = null;
    }

    /**
     * Every field is first reset to the no-argument defaults and then overwritten from the JSON,
     * where a missing key gives 0 for id and "" for text fields through optInt and optString.
     * event_id always comes from the eventId argument, never from the JSON.
     */
    public Speaker(JSONObject object, int eventId) {
        this.id = 0;
        this.event_id = 0;
        this.name = "";
        this.surname = "";
        this.title = "";
        this.bio = "";
        this.contacts = "";
        this.email = "";
        this.linkedin = "";
        this.twitter = "";
        this.courses = new RealmList<>();
        this.image = null;
        this.banner = null;

        this.id = object.optInt("id");
        this.event_id = eventId;
        this.name = object.optString("name");
        this.surname = object.optString("surname");
        this.title = object.optString("title");
        this.bio = object.optString("bio");
        this.contacts = object.optString("contacts");
        this.email = object.optString("email");
        this.linkedin = object.optString("linkedin");
        this.twitter = object.optString("twitter");
        // image and banner are always built, even when the key is missing or not an object; the
        // nested constructors then return empty strings, so neither field is null after this
        // constructor.
        this.image = new SpeakerImage(object.optJSONObject("image"));
        this.banner = new TwitterProfileBanner(object.optJSONObject("twitter_profile_banner"));
        this.courses.addAll(RealmString.fromArray(object.optJSONArray("courses")));
    }

    /**
     * Joins name and surname with one space, e.g. "Mia" and "Park" give "Mia Park"; an empty
     * surname leaves a trailing space, as in "Mia ".
     */
    public String getFullName() {
        return String.format("%1$s %2$s", this.name, this.surname);
    }

    /**
     * A null array yields an empty list, and every speaker in the result gets the same eventId.
     */
    public static ArrayList<Speaker> fromArray(JSONArray objects, int eventId) {
        ArrayList<Speaker> list = new ArrayList<>();
        if (objects == null)
            return list;

        for (int i = 0; i < objects.length(); i++) {
            JSONObject object = objects.optJSONObject(i);
            list.add(new Speaker(object, eventId));
        }
        return list;
    }

    /**
     * findFirst returns null when no stored speaker has this id.
     */
    public static Speaker getSpeakerById(int id) {
        Realm realm = Realm.getDefaultInstance();
        Speaker sp = realm.where(Speaker.class).equalTo("id", id).findFirst();
        realm.close();
        return sp;
    }

    /**
     * The ids arrive as strings and are parsed with Integer.valueOf, so a non-numeric value throws
     * NumberFormatException. The result is sorted by surname, not by the order of ids: ["12", "7"]
     * returns speaker 7 first if its surname sorts earlier.
     */
    public static ArrayList<Speaker> getSpeakersByIds(RealmList<RealmString> ids) {
        Realm realm = Realm.getDefaultInstance();
        Integer[] proxy = new Integer[ids.size()];
        for (int i = 0; i < ids.size(); i++) {
            proxy[i] = Integer.valueOf(ids.get(i).value);
        }
        ArrayList<Speaker> list = new ArrayList<>();
        list.addAll(realm.where(Speaker.class).in("id", proxy).findAll().sort("surname", Sort.ASCENDING));
        realm.close();
        return list;
    }

    public int realmGet$id() {
        return id;
    }

    public String realmGet$name() {
        return name;
    }

    public String realmGet$surname() {
        return surname;
    }

    public String realmGet$title() {
        return title;
    }

    public String realmGet$bio() {
        return bio;
    }

    public String realmGet$contacts() {
        return contacts;
    }

    public String realmGet$email() {
        return email;
    }

    public String realmGet$linkedin() {
        return linkedin;
    }

    public String realmGet$twitter() {
        return twitter;
    }

    public RealmList<RealmString> realmGet$courses() {
        return courses;
    }

    public SpeakerImage realmGet$image() {
        return image;
    }

    public String getName() {
        return name;
    }

    public String getSurname() {
        return surname;
    }

    public String getTitle() {
        return title;
    }

    public SpeakerImage getImage() {
        return image;
    }
}
