/*
 * Single callback that hands over a JSONObject together with two string values.
 */
package re.touchwa.eventup.interfaces;

import org.json.JSONObject;

public interface JsonObjectInterface {

    void onSendJson(JSONObject object, String hash, String addHash);
}
