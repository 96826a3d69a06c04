/*
 * Holds one section record that is parsed from JSON and stored by Realm, keyed by its id and
 * linked to its parent tile only through tileId. fromArray turns a JSON array into sections in
 * array order, each built by the JSON constructor, which first resets every field to a default and
 * then overwrites it. All field access goes through the realmGet$/realmSet$ pairs, so a Realm
 * proxy subclass that overrides them sees every write.
 */
package re.touchwa.eventup.models;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;
import io.realm.internal.RealmObjectProxy;
import io.realm.re_touchwa_eventup_models_ProfileSectionRealmProxyInterface;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class ProfileSection extends RealmObject implements re_touchwa_eventup_models_ProfileSectionRealmProxyInterface {

    /**
     * Primary key taken from the JSON "id"; a missing id yields 0, so several sections without an
     * id would all share key 0.
     */
    @PrimaryKey
    public int id;
    public int tileId;

    public String name;
    public String feature;
    public String icon;
    public int position;

    public ProfileSection() {
        // Runs before the setters below so that a proxy instance has its object context when its
        // overridden setters are called.
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
        realmSet$id(0);
        realmSet$tileId(0);
        realmSet$name("");
        realmSet$feature("");
        realmSet$icon("");
        realmSet$position(0);
    }

    public ProfileSection(JSONObject json_data, int tileId) {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
        realmSet$id(0);
        realmSet$tileId(0);
        realmSet$name("");
        realmSet$feature("");
        realmSet$icon("");
        realmSet$position(0);

        // tileId comes from the caller, not the JSON, and optInt and optString fall back to 0 and
        // "" for missing keys; for example, {"id":5,"name":"Bio"} with tileId 2 gives id 5, tileId
        // 2, feature "", icon "" and position 0.
        realmSet$tileId(tileId);
        realmSet$id(json_data.optInt("id"));
        realmSet$name(json_data.optString("name"));
        realmSet$feature(json_data.optString("feature"));
        realmSet$icon(json_data.optString("icon"));
        realmSet$position(json_data.optInt("position"));
    }

    public static ArrayList<ProfileSection> fromArray(JSONArray array, int tileId) {
        ArrayList<ProfileSection> all = new ArrayList<>();
        // A null array yields an empty list rather than null.
        if (array == null)
            return all;
        for (int i = 0; i < array.length(); i++) {
            JSONObject json_rec = array.optJSONObject(i);
            all.add(new ProfileSection(json_rec, tileId));
        }
        return all;
    }

    @Override
    public int realmGet$tileId() {
        return tileId;
    }

    @Override
    public void realmSet$tileId(int tileId) {
        this.tileId = tileId;
    }

    @Override
    public int realmGet$id() {
        return id;
    }

    public void realmSet$id(int id) {
        this.id = id;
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
    public String realmGet$icon() {
        return icon;
    }

    @Override
    public void realmSet$icon(String icon) {
        this.icon = icon;
    }

    @Override
    public String realmGet$feature() {
        return feature;
    }

    @Override
    public void realmSet$feature(String feature) {
        this.feature = feature;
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
