/*
 * Holds a venue category tied to an event, with a name, a color string and an icon string, stored
 * through Realm. Both constructors inject the proxy context when needed and set empty defaults.
 * The JSON constructor then copies "id", "name", "color" and "icon" from the payload and takes
 * eventId from its argument. fromArray turns a JSON array into a list in index order and returns
 * an empty list for null.
 */
package re.touchwa.eventup.models;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;
import io.realm.internal.RealmObjectProxy;
import io.realm.re_touchwa_eventup_models_VenueCategoryRealmProxyInterface;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class VenueCategory extends RealmObject implements re_touchwa_eventup_models_VenueCategoryRealmProxyInterface {

    @PrimaryKey
    public int id;
    public int eventId;
    public String name;
    public String color;
    public String icon;

    public VenueCategory() {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
        realmSet$id(0);
        realmSet$eventId(0);
        realmSet$name("");
        realmSet$color("");
        realmSet$icon("");
    }

    /**
     * object must be non-null. For example, {"id":3,"name":"Food"} gives id 3 and name "Food",
     * with empty color and icon because optString returns "" for missing keys.
     */
    public VenueCategory(JSONObject object, int eventId) {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
        realmSet$id(0);
        realmSet$eventId(0);
        realmSet$name("");
        realmSet$color("");
        realmSet$icon("");

        realmSet$id(object.optInt("id"));
        realmSet$eventId(eventId);
        realmSet$name(object.optString("name"));
        realmSet$color(object.optString("color"));
        realmSet$icon(object.optString("icon"));
    }

    /**
     * Every category in the result shares the given eventId, and array order is kept.
     */
    public static ArrayList<VenueCategory> fromArray(JSONArray array, int eventId) {
        ArrayList<VenueCategory> categories = new ArrayList<>();
        if(array == null) {
            return categories;
        }

        for (int i = 0; i < array.length(); i++) {
            JSONObject object = array.optJSONObject(i);
            VenueCategory category = new VenueCategory(object, eventId);
            categories.add(category);
        }

        return categories;
    }

    @Override
    public String realmGet$color() {
        return color;
    }

    @Override
    public int realmGet$eventId() {
        return eventId;
    }

    @Override
    public String realmGet$icon() {
        return icon;
    }

    @Override
    public int realmGet$id() {
        return id;
    }

    @Override
    public String realmGet$name() {
        return name;
    }

    @Override
    public void realmSet$color(String color) {
        this.color = color;
    }

    @Override
    public void realmSet$eventId(int eventId) {
        this.eventId = eventId;
    }

    @Override
    public void realmSet$icon(String icon) {
        this.icon = icon;
    }

    public void realmSet$id(int id) {
        this.id = id;
    }

    @Override
    public void realmSet$name(String name) {
        this.name = name;
    }
}
