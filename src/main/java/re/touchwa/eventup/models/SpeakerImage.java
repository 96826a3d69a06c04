/*
 * Pair of image strings stored in Realm, filled from a JSON object; a missing object, a missing
 * key or a JSON null leaves the field as "".
 */
package re.touchwa.eventup.models;

import io.realm.RealmObject;

import org.json.JSONObject;

public class SpeakerImage extends RealmObject {
    public String square;
    public String square2x;

    public SpeakerImage() {
        this.square = "";
        this.square2x = "";
    }

    public SpeakerImage(JSONObject object) {
        this.square = "";
        this.square2x = "";

        // Speaker passes null here when its JSON has no "image" object, giving an image with both
        // strings empty.
        if (object == null) {return;}
        // A JSON null or a missing key ends up as "".
        this.square = object.isNull("square") ? "" : object.optString("square");
        this.square2x = object.isNull("square2x") ? "" : object.optString("square2x");
    }

    public String realmGet$square() {
        return square;
    }

    public String realmGet$square2x() {
        return square2x;
    }

    public String getSquare() {
        return square;
    }
}
