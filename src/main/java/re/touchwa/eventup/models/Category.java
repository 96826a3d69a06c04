/*
 * Realm model of an event category with a display color and a filter flag. The JSON constructor
 * and fromArray work like Building's: the event id comes from the caller, and absent keys become 0
 * or empty. filter is never read from JSON. It starts true, can be changed through
 * realmSet$filter, and is read by either realmGet$filter or getFilter.
 */
package re.touchwa.eventup.models;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class Category extends RealmObject {

    /**
     * Primary key from the JSON id; categories without an id all share 0.
     */
    @PrimaryKey
    public int id;
    public int event_id;
    public String name;
    public String color;
    public boolean filter;

    public Category() {
        this.id = 0;
        this.event_id = 0;
        this.name = "";
        this.color = "";
        // filter starts true for every new category, and the JSON constructor leaves it that way.
        this.filter = true;
    }

    public Category(JSONObject object, int eventId) {
        this.id = 0;
        this.event_id = 0;
        this.name = "";
        this.color = "";
        this.filter = true;

        this.id = object.optInt("id");
        this.event_id = eventId;
        this.name = object.optString("name");
        this.color = object.optString("color");
    }

    public static ArrayList<Category> fromArray(JSONArray array, int eventId) {
        ArrayList<Category> categories = new ArrayList<>();
        // A null array gives an empty list, not null.
        if (array == null) return categories;

        for (int index = 0; index < array.length(); index++) {
            JSONObject categoryObject = array.optJSONObject(index);
            Category category = new Category(categoryObject, eventId);
            categories.add(category);
        }
        return categories;
    }

    public int realmGet$id() {
        return id;
    }

    public String realmGet$color() {
        return color;
    }

    public boolean realmGet$filter() {
        return filter;
    }

    /**
     * The only mutator in this class; every other field is set only by the constructors.
     */
    public void realmSet$filter(boolean filter) {
        this.filter = filter;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getColor() {
        return color;
    }

    public boolean getFilter() {
        return filter;
    }
}
