/*
 * Realm model of a venue building tied to an event, built from one JSON object or from an array.
 * fromArray walks the array in order and builds each entry with the JSON constructor. Every
 * building is stamped with the eventId passed in rather than one read from JSON.
 */
package re.touchwa.eventup.models;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class Building extends RealmObject {

    /**
     * Primary key taken from the JSON id; entries without an id all share the key 0.
     */
    @PrimaryKey
    public int id;
    public int eventId;
    public String name;
    public String description;
    public String email;
    public String phone;
    public String address;
    public int number;
    public double latitude;
    public double longitude;

    public Building() {
        this.id = 0;
        this.eventId = 0;
        this.name = "";
        this.description = "";
        this.email = "";
        this.phone = "";
        this.address = "";
        this.number = 0;
        this.latitude = 0;
        this.longitude = 0;
    }

    /**
     * eventId comes from the caller, not the JSON. A missing latitude or longitude keeps the 0 set
     * above.
     */
    public Building(JSONObject object, int eventId) {
        this.id = 0;
        this.eventId = 0;
        this.name = "";
        this.description = "";
        this.email = "";
        this.phone = "";
        this.address = "";
        this.number = 0;
        this.latitude = 0;
        this.longitude = 0;

        this.id = object.optInt("id");
        this.eventId = eventId;
        this.name = object.optString("name");
        this.description = object.optString("description");
        this.email = object.optString("email");
        this.phone = object.optString("phone");
        this.address = object.optString("address");
        // A missing or non-numeric number gives 0 through optInt.
        this.number = object.optInt("number");
        this.latitude = object.optDouble("latitude", 0);
        this.longitude = object.optDouble("longitude", 0);
    }

    public static ArrayList<Building> fromArray(JSONArray array, int eventId) {
        ArrayList<Building> buildings = new ArrayList<>();
        // A null array yields an empty list rather than null, so callers can iterate the result
        // directly.
        if (array == null) return buildings;

        // The result keeps the array's order; for a two-element array with eventId 7, both
        // buildings get eventId 7.
        for (int index = 0; index < array.length(); index++) {
            JSONObject buildingObject = array.optJSONObject(index);
            Building building = new Building(buildingObject, eventId);
            buildings.add(building);
        }
        return buildings;
    }

    /**
     * Getters in Realm accessor naming; eventId has none.
     */
    public int realmGet$id() {
        return id;
    }

    public String realmGet$name() {
        return name;
    }

    public String realmGet$description() {
        return description;
    }

    public String realmGet$email() {
        return email;
    }

    public String realmGet$phone() {
        return phone;
    }

    public String realmGet$address() {
        return address;
    }

    public int realmGet$number() {
        return number;
    }

    public double realmGet$latitude() {
        return latitude;
    }

    public double realmGet$longitude() {
        return longitude;
    }
}
