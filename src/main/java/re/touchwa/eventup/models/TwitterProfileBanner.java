package re.touchwa.eventup.models;

import io.realm.RealmObject;

import org.json.JSONObject;

/**
 * Banner urls for each device size. All default to "", and a null JSON object leaves them empty.
 */
public class TwitterProfileBanner extends RealmObject {
    public String ipad;
    public String ipad2x;
    public String iphone;
    public String iphone2x;

    public TwitterProfileBanner() {
        this.iphone = "";
        this.iphone2x = "";
        this.ipad = "";
        this.ipad2x = "";
    }

    public TwitterProfileBanner(JSONObject object) {
        this.iphone = "";
        this.iphone2x = "";
        this.ipad = "";
        this.ipad2x = "";

        if (object == null) {return;}
        // Every occurrence of "null" is removed from each url, so a JSON null value becomes "".
        this.iphone = object.optString("iphone").replace("null", "");
        this.iphone2x = object.optString("iphone2x").replace("null", "");
        this.ipad = object.optString("ipad").replace("null", "");
        this.ipad2x = object.optString("ipad2x").replace("null", "");
    }
}
