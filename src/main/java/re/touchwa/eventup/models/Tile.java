/*
 * Tile definition stored in Realm, with id as its primary key, linked to a setup by setupId and
 * built from JSON by fromJSON or fromArray. Besides display values it carries an optional unlock
 * condition, which is either a geofence taken from the event's Setup or a list of ConditionRule
 * entries combined by queryOperator. isLocked checks that condition against a device location or a
 * value, and it records in shared preferences under "key#<id>" each time a tile unlocks. When the
 * setup's geofencing mode is "always_active", a tile recorded as unlocked stays unlocked.
 */
package re.touchwa.eventup.models;

import android.content.Context;
import android.location.Location;
import android.text.TextUtils;

import io.realm.Realm;
import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import re.touchwa.eventup.util.Utils;

public class Tile extends RealmObject {
    @PrimaryKey
    public int id;
    public int setupId;
    public String feature;
    public String name;
    public int position;
    public int value;
    public String icon;
    public String tile_color;
    public int tile_alpha;
    public String text_color;
    /**
     * Boxed so that null can mean the JSON had no "badge" key, kept apart from a badge of 0.
     */
    public Integer badge;
    public String image;
    public boolean uppercase;
    public String crop;
    public String gravity;

    /**
     * Grid position; both default to 1 here and in fromJSON when "row" or "column" is missing.
     */
    public int tileRow;
    public int tileColumn;

    // Conditional param
    public String condition_type;
    public String condition_column;
    public String condition_operator;
    public String condition_value;
    public boolean condition_visible;
    public String queryOperator;
    public RealmList<ConditionRule> rules;

    /**
     * Class Constructor
     */
    public Tile() {
        this.id = 0;
        this.setupId = 0;
        this.feature = "";
        this.name = "";
        this.position = 0;
        this.value = 0;
        this.icon = "";
        this.tile_color = "";
        this.tile_alpha = 255;
        this.badge = null;
        this.text_color = "";
        this.image = "";
        this.uppercase = false;
        this.crop = "";
        this.gravity = "";
        this.tileRow = 1;
        this.tileColumn = 1;
        // With type "none", operator "AND" and visible true, a tile counts as unconditional;
        // fromJSON keeps these defaults when the JSON has no "condition" object.
        this.condition_type = "none";
        this.condition_column = "";
        this.condition_operator = "";
        this.condition_value = "";
        this.queryOperator = "AND";
        this.rules = new RealmList<>();
        this.condition_visible = true;
    }

    public String getFeature() {
        return feature;
    }

    public void setBadge(Integer badge) {
        this.badge = badge;
    }

    public static Tile fromJSON(JSONObject object, int setupId) {
        Tile tile = new Tile();
        tile.id = object.optInt("id");
        tile.feature = object.optString("feature");
        tile.name = object.optString("name");
        tile.position = object.optInt("position");
        tile.value = object.optInt("value");
        tile.icon = object.optString("icon");
        tile.tile_color = object.optString("tile_color");
        // A missing "tile_alpha" gives 255, the same as the no-argument default.
        tile.tile_alpha = object.optInt("tile_alpha", 255);
        tile.text_color = object.optString("text_color");
        tile.image = object.optString("image");
        tile.uppercase = object.optBoolean("uppercase");
        tile.crop = object.optString("crop");
        tile.gravity = object.optString("gravity");
        // badge is only set when the key exists; a present but non-numeric value becomes 0.
        if (object.has("badge")) {
            tile.badge = object.optInt("badge", 0);
        }
        tile.setupId = setupId;
        tile.tileRow = object.optInt("row", 1);
        tile.tileColumn = object.optInt("column", 1);

        JSONObject conditionObject = object.optJSONObject("condition");
        if (conditionObject != null) {
            // Inside a condition object a missing "type" gives "", which isLocked treats the same
            // as "none".
            tile.condition_type = conditionObject.optString("type", "");
            tile.condition_column = conditionObject.optString("column", "");
            tile.condition_value = conditionObject.optString("value", "");
            tile.condition_visible = conditionObject.optBoolean("visible", true);
            tile.queryOperator = conditionObject.optString("query_operator", "AND");
            // The operator is a nested object whose "key" is stored; a missing "key" gives "0",
            // and a non-object operator leaves condition_operator as "".
            JSONObject operator = conditionObject.optJSONObject("operator");
            if (operator != null)
                tile.condition_operator = operator.optString("key", "0");

            // Any existing rules are cleared before the parsed ones are added; a missing "rules"
            // array leaves the list empty.
            JSONArray rules = conditionObject.optJSONArray("rules");
            if (rules != null) {
                tile.rules.clear();
                tile.rules.addAll(ConditionRule.fromArray(rules));
            }
        }

        return tile;
    }

    public static ArrayList<Tile> fromArray(JSONArray tileArray, int setupId) {
        ArrayList<Tile> list = new ArrayList<>();
        if (tileArray == null) {
            return list;
        }
        for (int i = 0; i < tileArray.length(); i++) {
            JSONObject objectJson = tileArray.optJSONObject(i);
            list.add(Tile.fromJSON(objectJson, setupId));
        }
        return list;
    }

    /**
     * Returns true when the tile should be shown as locked. value is only used by "rule"
     * conditions and location only by "geofencing" conditions. Passing a null Setup makes the
     * method load one itself.
     */
    public static boolean isLocked(Context context, Setup object, Tile tile, String value, Location location) {
        // The Setup whose id equals the event id in shared preferences is copied out of Realm, so
        // it stays readable after realm.close(); if none is found, the tile is reported unlocked.
        if (object == null) {
            Realm realm = Realm.getDefaultInstance();
            Setup found = realm.where(Setup.class).equalTo("id", Utils.getEventIdFromShared(context)).findFirst();
            object = found != null ? realm.copyFromRealm(found) : null;
            realm.close();
        }
        if (object == null) {
            return false;
        }

        String mode = object.geofencing_activation;
        // For example, tile id 42 gives the preference key "key#42".
        String key = String.format("key#%1$s", String.valueOf(tile.id));

        // Once unlocked, a tile stays unlocked when geofencing is always active
        if (mode.equalsIgnoreCase("always_active") &&
                Utils.getStringFromShared(context, "TILE_SHARED", key).equalsIgnoreCase("YES")) {
            return false;
        }

        // An empty or "none" condition type never locks.
        if (tile.condition_type.equalsIgnoreCase("none") ||
                TextUtils.isEmpty(tile.condition_type)) {
            return false;

        } else if (tile.condition_type.equalsIgnoreCase("geofencing")) {
            // Without a location the tile stays locked. distanceTo gives metres, so with a radius
            // of 100 a distance of 80 unlocks the tile and records "YES", while 150 keeps it
            // locked.
            if (location == null) return true;
            Location loc = new Location("");
            loc.setLatitude(object.geofencing_latitude);
            loc.setLongitude(object.geofencing_longitude);
            float dist = location.distanceTo(loc);
            if (dist <= object.geofencing_radius) {
                Utils.setSharedValue(context, "TILE_SHARED", key, "YES");
                return false;
            } else {
                return true;
            }

        } else if (tile.condition_type.equalsIgnoreCase("rule")) {
            // A rule condition with no rules never locks. Otherwise the tile is locked unless
            // conditionalFieldQuery accepts value, and an accepted value records "YES", which the
            // always_active check reads on later calls.
            if (tile.rules.size() <= 0) {
                return false;
            } else {
                boolean result = !Utils.conditionalFieldQuery(tile.queryOperator, tile.rules, value);
                if (!result) {
                    Utils.setSharedValue(context, "TILE_SHARED", key, "YES");
                }
                return result;
            }

        } else {
            // Unknown condition types never lock.
            return false;
        }
    }

    public int realmGet$id() {
        return id;
    }

    public String realmGet$feature() {
        return feature;
    }

    public String realmGet$name() {
        return name;
    }

    public int realmGet$value() {
        return value;
    }

    public String realmGet$icon() {
        return icon;
    }

    public String realmGet$tile_color() {
        return tile_color;
    }

    public int realmGet$tile_alpha() {
        return tile_alpha;
    }

    public String realmGet$text_color() {
        return text_color;
    }

    public Integer realmGet$badge() {
        return badge;
    }

    public String realmGet$image() {
        return image;
    }

    public boolean realmGet$uppercase() {
        return uppercase;
    }

    public String realmGet$crop() {
        return crop;
    }

    public String realmGet$gravity() {
        return gravity;
    }

    public int realmGet$tileColumn() {
        return tileColumn;
    }

    public String realmGet$condition_type() {
        return condition_type;
    }

    public boolean realmGet$condition_visible() {
        return condition_visible;
    }
}
