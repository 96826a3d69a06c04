/*
 * Holds one tile parsed from JSON, with its sections nested as a Realm list. The JSON constructor
 * reads the tile's own fields and then builds its sections through ProfileSection.fromArray,
 * passing the tile's parsed id so that each section's tileId points back to this tile. fromArray
 * repeats this for every tile in an array, in order, stamping each tile with the caller's eventId.
 */
package re.touchwa.eventup.models;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;
import io.realm.internal.RealmObjectProxy;
import io.realm.re_touchwa_eventup_models_ProfileTileRealmProxyInterface;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class ProfileTile extends RealmObject implements re_touchwa_eventup_models_ProfileTileRealmProxyInterface {

    @PrimaryKey
    public int id;
    public int position;
    public int eventId;

    public String name;

    public RealmList<ProfileSection> sections;

    public ProfileTile() {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
        realmSet$id(0);
        realmSet$eventId(0);
        realmSet$name("");
        realmSet$position(0);
        realmSet$sections(new RealmList<ProfileSection>());
    }

    public ProfileTile(JSONObject object, int eventId) {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
        realmSet$id(0);
        realmSet$eventId(0);
        realmSet$name("");
        realmSet$position(0);
        // Starts as an empty list so the addAll below always has a target; a missing "sections"
        // key leaves the list empty, because fromArray returns an empty list for a null array.
        realmSet$sections(new RealmList<ProfileSection>());

        realmSet$eventId(eventId);
        realmSet$id(object.optInt("id"));
        realmSet$name(object.optString("name"));
        realmSet$position(object.optInt("position"));
        // Must follow the id setter, because realmGet$id() supplies the tileId for every section;
        // for example, {"id":7,"sections":[{"id":1},{"id":2}]} gives two sections, both with
        // tileId 7.
        realmGet$sections().addAll(ProfileSection.fromArray(object.optJSONArray("sections"), realmGet$id()));
    }

    public static ArrayList<ProfileTile> fromArray(JSONArray array, int eventId) {
        ArrayList<ProfileTile> all = new ArrayList<>();
        // A null array gives an empty list, so callers never receive null.
        if (array == null)
            return all;

        for (int i = 0; i < array.length(); i++) {
            JSONObject json_rec = array.optJSONObject(i);
            all.add(new ProfileTile(json_rec, eventId));
        }
        return all;
    }

    @Override
    public int realmGet$id() {
        return id;
    }

    public void realmSet$id(int id) {
        this.id = id;
    }

    @Override
    public int realmGet$eventId() {
        return eventId;
    }

    @Override
    public void realmSet$eventId(int eventId) {
        this.eventId = eventId;
    }

    @Override
    public String realmGet$name() {
        return name;
    }

    @Override
    public void realmSet$name(String name) {
        this.name = name;
    }

    @Override
    public RealmList<ProfileSection> realmGet$sections() {
        return sections;
    }

    public void realmSet$sections(RealmList sections) {
        this.sections = sections;
    }

    @Override
    public int realmGet$position() {
        return position;
    }

    @Override
    public void realmSet$position(int position) {
        this.position = position;
    }
}
