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

        // A JSON null or a missing key ends up as "", with no trim here, unlike EventImage.
        this.square = object.isNull("square") ? "" : object.optString("square");
        this.square2x = object.isNull("square2x") ? "" : object.optString("square2x");
    }

    public String realmGet$square() {
        return square;
    }

    public String realmGet$square2x() {
        return square2x;
    }
}
