/*
 * Holds one exhibitor of an event as a Realm row, with its logo as an ExhibitorImage and its map
 * as an EventImage. fromArray turns a JSON array into a list by calling the JSON constructor on
 * each element with the same event id. The caller supplies that id, since it is not read from the
 * JSON. The realmGet$ methods only read the public fields.
 */
package re.touchwa.eventup.models;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Espositore
 */
public class Exhibitor extends RealmObject {

    @PrimaryKey
    public int id;

    /**
     * Set from the constructor argument, linking the exhibitor to its event.
     */
    public int eventId;

    public String name;
    public String stand;
    public String email;
    public String phone;
    public String description;
    public String page_url;
    public String sector;
    public String country;
    public String pdf;

    public ExhibitorImage image;

    public EventImage map;


    public Exhibitor() {
        id = 0;
        eventId = 0;
        name = "";
        stand = "";
        email = "";
        phone = "";
        description = "";
        page_url = "";
        sector = "";
        country = "";
        pdf = "";
        image = null;
        map = null;
    }

    public Exhibitor(JSONObject object, int eventId) {
        this.id = 0;
        this.eventId = 0;
        this.name = "";
        this.stand = "";
        this.email = "";
        this.phone = "";
        this.description = "";
        this.page_url = "";
        this.sector = "";
        this.country = "";
        this.pdf = "";
        this.image = null;
        this.map = null;


        // Missing keys give 0 for id and "" for the strings, through the opt* defaults.
        this.id = object.optInt("id");
        this.eventId = eventId;
        this.name = object.optString("name");
        this.stand = object.optString("stand");
        this.email = object.optString("email");
        this.phone = object.optString("phone");
        this.description = object.optString("description");
        this.page_url = object.optString("page_url");
        this.sector = object.optString("sector");
        this.country = object.optString("country");
        this.pdf = object.optString("pdf");

        // Both images are always created. When the key is missing or not an object, the
        // constructors get null and fill every URL with "", so image and map are never null here,
        // unlike Event.image.
        this.image = new ExhibitorImage(object.optJSONObject("image"));
        this.map = new EventImage(object.optJSONObject("map"));
    }

    public static ArrayList<Exhibitor> fromArray(JSONArray array, int eventId) {
        ArrayList<Exhibitor> items = new ArrayList<>();

        // A null array yields an empty list rather than null.
        if (array == null)
            return items;

        // Keeps the array order, one Exhibitor per element.
        for (int i = 0; i < array.length(); i++) {
            JSONObject object = array.optJSONObject(i);
            Exhibitor item = new Exhibitor(object, eventId);
            items.add(item);
        }

        return items;
    }

    /**
     * Plain reads of the public fields; no setters exist in this class.
     */
    public int realmGet$id() {
        return id;
    }

    public String realmGet$name() {
        return name;
    }

    public String realmGet$stand() {
        return stand;
    }

    public String realmGet$email() {
        return email;
    }

    public String realmGet$phone() {
        return phone;
    }

    public String realmGet$description() {
        return description;
    }

    public String realmGet$page_url() {
        return page_url;
    }

    public String realmGet$sector() {
        return sector;
    }

    public String realmGet$country() {
        return country;
    }

    public String realmGet$pdf() {
        return pdf;
    }

    public ExhibitorImage realmGet$image() {
        return image;
    }

    public EventImage realmGet$map() {
        return map;
    }
}
