/*
 * Notification read from JSON, with fromArray turning a JSON array into a list of them.
 */
package re.touchwa.eventup.objects;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class Notification implements Serializable {
    public int id = 0;
    public String message = "";
    public long publicationDate = 0;
    public String date = "";

    /**
     * Missing keys leave 0 or an empty string; publicationDate is kept as a number while date is
     * kept as text.
     */
    public Notification(JSONObject json) {
        id = json.optInt("id");
        message = json.optString("message");
        publicationDate = json.optLong("publication_date");
        date = json.optString("date");
    }

    public static ArrayList<Notification> fromArray(JSONArray jsonArray) {
        ArrayList<Notification> results = new ArrayList<>();

        // A null array yields an empty list rather than null.
        if (jsonArray == null) {
            return results;
        }

        for (int i = 0; i < jsonArray.length(); i++) {
            JSONObject json = jsonArray.optJSONObject(i);
            Notification notification = new Notification(json);
            results.add(notification);
        }

        return results;
    }
}
