/*
 * Realm model pairing a named color with the setup it belongs to. Unlike the other models here, it
 * has no JSON constructor. fromJSON starts from the no-argument constructor and fills name, color
 * and setupId, and fromArray applies it to each array entry in order.
 */
package re.touchwa.eventup.models;

import io.realm.RealmObject;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class Color extends RealmObject {

    public String name;
    public int setupId;
    public String color;

    public Color() {
        this.name = "";
        this.setupId = 0;
        this.color = "";
    }

    /**
     * A missing name or color stays an empty string through optString; setupId always comes from
     * the caller.
     */
    public static Color fromJSON(JSONObject object, int setupId) {
        Color colorObject = new Color();
        colorObject.name = object.optString("name");
        colorObject.color = object.optString("color");
        colorObject.setupId = setupId;
        return colorObject;
    }

    /**
     * A null array gives an empty list rather than null.
     */
    public static ArrayList<Color> fromArray(JSONArray array, int setupId) {
        ArrayList<Color> colors = new ArrayList<>();
        if (array == null) return colors;

        for (int index = 0; index < array.length(); index++) {
            JSONObject colorObject = array.optJSONObject(index);
            Color color = fromJSON(colorObject, setupId);
            colors.add(color);
        }
        return colors;
    }

    public String realmGet$name() {
        return name;
    }

    public String realmGet$color() {
        return color;
    }
}
