package re.touchwa.eventup.objects;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * One result of the object search (OBJECT_SEARCH "output" entries): {key, label, options[]}.
 * A null object gives empty key and label and no options.
 */
public class CustomObject {

    public String key = "";
    public String label = "";
    public List<String> options = new ArrayList<>();

    public CustomObject(JSONObject object) {
        if (object == null) {
            return;
        }
        key = object.optString("key");
        label = object.optString("label");
        JSONArray array = object.optJSONArray("options");
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                options.add(array.optString(i));
            }
        }
    }
}
