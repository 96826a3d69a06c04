/*
 * Holds a venue record for an event, stored through Realm, and built either empty or from one JSON
 * object plus the event id it belongs to. Both constructors first inject the proxy context when
 * the instance is a RealmObjectProxy. They then set every field to a zero or empty default through
 * the realmSet$ accessors. The JSON constructor then overwrites those defaults from the payload.
 * fromArray maps a JSON array to a list of such records in index order, giving each the same event
 * id.
 */
package re.touchwa.eventup.models;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;
import io.realm.internal.RealmObjectProxy;
import io.realm.re_touchwa_eventup_models_VenueRealmProxyInterface;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class Venue extends RealmObject implements re_touchwa_eventup_models_VenueRealmProxyInterface {

    /**
     * Realm primary key, read from the payload's "id". optInt yields 0 when the key is absent, so
     * venues without an id all get key 0.
     */
    @PrimaryKey
    public int id;
    /**
     * Comes from the caller's argument, never from the JSON.
     */
    public int eventId;
    public String name;
    public String description;
    /**
     * Read from the payload key "category", not "categoryId".
     */
    public int categoryId;
    public String address;
    public double latitude;
    public double longitude;
    public String email;
    public String phone;
    /**
     * The six image fields hold strings copied from the nested "image" object, each from the key
     * of the same name. They stay empty when that object is absent.
     */
    public String square;
    public String square2x;
    public String iphone;
    public String iphone2x;
    public String ipad;
    public String ipad2x;

    /**
     * Sets every field to a zero or empty default, so an unmanaged instance starts with no null
     * strings.
     */
    public Venue() {
        // Runs before any accessor call, so that when this is a RealmObjectProxy the setters below
        // act on an injected object context.
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
        realmSet$id(0);
        realmSet$eventId(0);
        realmSet$name("");
        realmSet$description("");
        realmSet$categoryId(0);
        realmSet$address("");
        realmSet$latitude(0.0);
        realmSet$longitude(0.0);
        realmSet$email("");
        realmSet$phone("");
        realmSet$square("");
        realmSet$square2x("");
        realmSet$iphone("");
        realmSet$iphone2x("");
        realmSet$ipad("");
        realmSet$ipad2x("");
    }

    /**
     * Fills a venue from one JSON object, which must be non-null because every read dereferences
     * it. Missing string keys give "" and missing int keys give 0 through org.json's opt methods.
     * For example, {"id":7,"name":"Hall"} yields id 7, name "Hall", categoryId 0 and an empty
     * address.
     */
    public Venue(JSONObject object, int eventId) {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
        // Defaults are written first and overwritten below. Fields the payload never touches keep
        // these values, such as the image fields when "image" is missing.
        realmSet$id(0);
        realmSet$eventId(0);
        realmSet$name("");
        realmSet$description("");
        realmSet$categoryId(0);
        realmSet$address("");
        realmSet$latitude(0.0);
        realmSet$longitude(0.0);
        realmSet$email("");
        realmSet$phone("");
        realmSet$square("");
        realmSet$square2x("");
        realmSet$iphone("");
        realmSet$iphone2x("");
        realmSet$ipad("");
        realmSet$ipad2x("");

        realmSet$id(object.optInt("id"));
        // The argument is used even if the JSON carries its own event id.
        realmSet$eventId(eventId);
        realmSet$name(object.optString("name"));
        realmSet$description(object.optString("description"));
        realmSet$email(object.optString("email"));
        realmSet$phone(object.optString("phone"));
        realmSet$categoryId(object.optInt("category"));
        realmSet$address(object.optString("address"));
        // optDouble falls back to 0.0 when the key is missing or not numeric. An absent
        // coordinate therefore keeps the 0.0 default.
        realmSet$latitude(object.optDouble("latitude", 0.0));
        realmSet$longitude(object.optDouble("longitude", 0.0));

        // optJSONObject returns null when "image" is absent or is not an object, which leaves all
        // six image strings empty.
        JSONObject image = object.optJSONObject("image");
        if (image != null) {
            realmSet$square(image.optString("square"));
            realmSet$square2x(image.optString("square2x"));
            realmSet$iphone(image.optString("iphone"));
            realmSet$iphone2x(image.optString("iphone2x"));
            realmSet$ipad(image.optString("ipad"));
            realmSet$ipad2x(image.optString("ipad2x"));
        }
    }

    /**
     * Returns an empty list for a null array. Otherwise elements keep array order, so index 0
     * becomes the list's first venue, and every venue gets the same eventId.
     */
    public static ArrayList<Venue> fromArray(JSONArray array, int eventId) {
        ArrayList<Venue> venues = new ArrayList<>();
        if(array == null) {
            return venues;
        }

        for (int i = 0; i < array.length(); i++) {
            JSONObject object = array.optJSONObject(i);
            Venue venue = new Venue(object, eventId);
            venues.add(venue);
        }

        return venues;
    }

    /**
     * These realmGet$/realmSet$ accessors read and write the plain fields of an unmanaged
     * instance. The constructors go through them rather than the fields, and a proxy subclass may
     * override them.
     */
    @Override
    public String realmGet$address() {
        return address;
    }

    @Override
    public int realmGet$categoryId() {
        return categoryId;
    }

    @Override
    public String realmGet$description() {
        return description;
    }

    @Override
    public String realmGet$email() {
        return email;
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
    public String realmGet$ipad() {
        return ipad;
    }

    @Override
    public String realmGet$ipad2x() {
        return ipad2x;
    }

    @Override
    public String realmGet$iphone() {
        return iphone;
    }

    @Override
    public String realmGet$iphone2x() {
        return iphone2x;
    }

    @Override
    public double realmGet$latitude() {
        return latitude;
    }

    @Override
    public double realmGet$longitude() {
        return longitude;
    }

    @Override
    public String realmGet$name() {
        return name;
    }

    @Override
    public String realmGet$phone() {
        return phone;
    }

    @Override
    public String realmGet$square() {
        return square;
    }

    @Override
    public String realmGet$square2x() {
        return square2x;
    }

    @Override
    public void realmSet$address(String address) {
        this.address = address;
    }

    @Override
    public void realmSet$categoryId(int categoryId) {
        this.categoryId = categoryId;
    }

    @Override
    public void realmSet$description(String description) {
        this.description = description;
    }

    @Override
    public void realmSet$email(String email) {
        this.email = email;
    }

    @Override
    public void realmSet$eventId(int eventId) {
        this.eventId = eventId;
    }

    public void realmSet$id(int id) {
        this.id = id;
    }

    @Override
    public void realmSet$ipad(String ipad) {
        this.ipad = ipad;
    }

    @Override
    public void realmSet$ipad2x(String ipad2x) {
        this.ipad2x = ipad2x;
    }

    @Override
    public void realmSet$iphone(String iphone) {
        this.iphone = iphone;
    }

    @Override
    public void realmSet$iphone2x(String iphone2x) {
        this.iphone2x = iphone2x;
    }

    @Override
    public void realmSet$latitude(double latitude) {
        this.latitude = latitude;
    }

    @Override
    public void realmSet$longitude(double longitude) {
        this.longitude = longitude;
    }

    @Override
    public void realmSet$name(String name) {
        this.name = name;
    }

    @Override
    public void realmSet$phone(String phone) {
        this.phone = phone;
    }

    @Override
    public void realmSet$square(String square) {
        this.square = square;
    }

    @Override
    public void realmSet$square2x(String square2x) {
        this.square2x = square2x;
    }
}
