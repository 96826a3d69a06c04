/*
 * Four banner image strings stored in Realm, filled from a JSON object; a missing object, a
 * missing key or a JSON null leaves the field as "".
 */
package re.touchwa.eventup.models;

import io.realm.RealmObject;

import org.json.JSONObject;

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

        // Speaker passes null here when its JSON has no "twitter_profile_banner" object, giving a
        // banner with all four strings empty.
        if (object == null) {return;}
        // A JSON null or a missing key ends up as "".
        this.iphone = object.isNull("iphone") ? "" : object.optString("iphone");
        this.iphone2x = object.isNull("iphone2x") ? "" : object.optString("iphone2x");
        this.ipad = object.isNull("ipad") ? "" : object.optString("ipad");
        this.ipad2x = object.isNull("ipad2x") ? "" : object.optString("ipad2x");
    }
}
