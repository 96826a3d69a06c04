/*
 * Sponsor stored in Realm with id as its primary key, built from one JSON sponsor object plus an
 * event id the caller supplies. The nested "image" object is flattened into the square and
 * square2x fields. fromArray turns a JSON array into new, not yet stored Sponsor objects.
 */
package re.touchwa.eventup.models;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Sponsor entity
 */
@SuppressWarnings("unused")
public class Sponsor extends RealmObject {
	@PrimaryKey
	public int id;
	public int eventId;
	public String name;
	public String website;
	public int level;
	public String label;
    public String square;
    public String square2x;

	/**
	 * Class constructor
	 */
	public Sponsor() {
        this.id = 0;
        this.eventId = 0;
        this.name = "";
        this.website = "";
        this.level = 0;
        this.label = "";
        this.square = "";
        this.square2x = "";
	}

	/**
	 * Returned Sponsor object constructor.
	 * @param sponsorObject JSONObject of the Sponsor
	 */
	public Sponsor(JSONObject sponsorObject, int eventId) {
        this.id = 0;
        this.eventId = 0;
        this.name = "";
        this.website = "";
        this.level = 0;
        this.label = "";
		this.square = "";
        this.square2x = "";

		// Missing keys give 0 for id and level and "" for the text fields; eventId always comes
		// from the argument.
		this.id = sponsorObject.optInt("id");
        this.eventId = eventId;
		this.name = sponsorObject.optString("name");
		this.website = sponsorObject.optString("website");
		this.level = sponsorObject.optInt("level");
		this.label = sponsorObject.optString("label");

        // When "image" is missing or not an object, square and square2x keep the "" set above;
        // unlike SpeakerImage, no isNull check is made here.
        JSONObject imgObject = sponsorObject.optJSONObject("image");
        if (imgObject != null) {
            this.square = imgObject.optString("square");
            this.square2x = imgObject.optString("square2x");
        }
	}

	/**
	 * A null array yields an empty list, and every sponsor in the result gets the same eventId.
	 */
	public static ArrayList<Sponsor> fromArray(JSONArray objects, int eventId) {
        ArrayList<Sponsor> list = new ArrayList<>();
        if (objects == null)
            return list;

        for (int i = 0; i < objects.length(); i++) {
            JSONObject object = objects.optJSONObject(i);
            list.add(new Sponsor(object, eventId));
        }
        return list;
    }

    public String realmGet$name() {
        return name;
    }

    public String realmGet$website() {
        return website;
    }

    public int realmGet$level() {
        return level;
    }

    public String realmGet$label() {
        return label;
    }

    public String realmGet$square2x() {
        return square2x;
    }
}
