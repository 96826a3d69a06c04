/*
 * Maps one location JSON object into a Realm-persistable record tied to an event, and fromArray
 * maps a whole JSON array into a list of such records. Each constructor first injects the Realm
 * object context when the instance is a managed proxy, then sets defaults through the realmSet$
 * accessors. The JSON constructor then overwrites those defaults with parsed values. The
 * realmGet$/realmSet$ pairs implement the Realm proxy interface over the public fields.
 */
package re.touchwa.eventup.models;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;
import io.realm.internal.RealmObjectProxy;
import io.realm.re_touchwa_eventup_models_LocationRealmProxyInterface;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class Location extends RealmObject implements re_touchwa_eventup_models_LocationRealmProxyInterface {
    @PrimaryKey
    public int id;
    public int event_id;
    public String name;
    public EventImage image;

    public Location() {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
        realmSet$id(0);
        realmSet$event_id(0);
        realmSet$name("");
        realmSet$image(null);
    }

    /**
     * The event id comes from the caller, not from the JSON. Example: {"id":7,"name":"Hall A"}
     * with eventId 3 gives id 7, event_id 3 and name "Hall A", and leaves image at its null
     * default because there is no "image" key.
     */
    public Location(JSONObject object, int eventId) {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
        realmSet$id(0);
        realmSet$event_id(0);
        realmSet$name("");
        realmSet$image(null);

        realmSet$id(object.optInt("id"));
        realmSet$event_id(eventId);

        realmSet$name(object.optString("name"));

        if (object.has("image")) {
            realmSet$image(new EventImage(object.optJSONObject("image")));
        }
    }

    /**
     * A null array returns an empty list rather than null, and the output order follows the array
     * indexes.
     */
    public static ArrayList<Location> fromArray(JSONArray array, int eventId) {
        ArrayList<Location> arrayList = new ArrayList<>();
        if (array == null) {
            return arrayList;
        }

        for (int i = 0; i < array.length(); i++) {
            JSONObject object = array.optJSONObject(i);
            arrayList.add(new Location(object, eventId));
        }

        return arrayList;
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
    public EventImage realmGet$image() {
        return image;
    }

    @Override
    public String realmGet$name() {
        return name;
    }

    @Override
    public void realmSet$event_id(int event_id) {
        this.event_id = event_id;
    }

    public void realmSet$id(int id) {
        this.id = id;
    }

    @Override
    public void realmSet$image(EventImage image) {
        this.image = image;
    }

    @Override
    public void realmSet$name(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
