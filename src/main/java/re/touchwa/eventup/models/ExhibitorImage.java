package re.touchwa.eventup.models;

import io.realm.RealmObject;

import org.json.JSONObject;

/**
 * Immagini espositore
 */
public class ExhibitorImage extends RealmObject {

    public String square;
    public String square2x;

    public ExhibitorImage() {
        this.square = "";
        this.square2x = "";
    }

    public ExhibitorImage(JSONObject object) {
        square = "";
        square2x = "";

        if (object == null)
            return;

        // The substring "null" is removed anywhere, with no trim here, unlike EventImage.
        this.square = object.optString("square").replace("null", "");
        this.square2x = object.optString("square2x").replace("null", "");
    }

    public String realmGet$square() {
        return square;
    }

    public String realmGet$square2x() {
        return square2x;
    }
}
