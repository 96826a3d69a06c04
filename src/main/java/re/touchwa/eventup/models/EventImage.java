/*
 * Holds the URLs of one event image at several sizes, each kept as a trimmed string that is never
 * null after the JSON constructor runs. That constructor falls back to "" for absent or null keys,
 * and getPublicId derives a short identifier from any such URL.
 */
package re.touchwa.eventup.models;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;
import io.realm.re_touchwa_eventup_models_EventImageRealmProxyInterface;

import org.json.JSONObject;

/**
 * Immagini evento
 */
public class EventImage extends RealmObject implements re_touchwa_eventup_models_EventImageRealmProxyInterface {

    /**
     * Primary key, so Realm treats two images with the same iphone URL as one row.
     */
    @PrimaryKey
    public String iphone;
    public String iphone2x;
    public String ipad;
    public String ipad2x;
    public String original;

    public EventImage() {
        this.iphone = "";
        this.iphone2x = "";
        this.ipad = "";
        this.ipad2x = "";
        this.original = "";
    }

    public EventImage(JSONObject object) {
        iphone = "";
        iphone2x = "";
        ipad = "";
        ipad2x = "";
        original = "";

        // With a null object every URL stays "", which is what Exhibitor gets when it finds no
        // "map" object.
        if (object == null)
            return;

        // A JSON null or a missing key ends up as "". Other values are trimmed.
        this.iphone = object.isNull("iphone") ? "" : object.optString("iphone").trim();
        this.iphone2x = object.isNull("iphone2x") ? "" : object.optString("iphone2x").trim();
        this.ipad = object.isNull("ipad") ? "" : object.optString("ipad").trim();
        this.ipad2x = object.isNull("ipad2x") ? "" : object.optString("ipad2x").trim();
        this.original = object.isNull("original") ? "" : object.optString("original").trim();
    }

    /**
     * Takes the last '/'-separated segment and cuts it at its first dot, so "a/b/img.v2.jpg" gives
     * "img". A name with no dot is returned whole. "a/b/" gives "b" because split drops trailing
     * empty pieces, and a null url throws.
     */
    public static String getPublicId(String url) {
        String[] values = url.split("/");
        String nomeFile = values[values.length - 1];

        return nomeFile.split("\\.")[0];
    }

    @Override
    public String realmGet$iphone() {
        return iphone;
    }

    @Override
    public String realmGet$iphone2x() {
        return iphone2x;
    }

    @Override
    public void realmSet$iphone2x(String iphone2x) {
        this.iphone2x = iphone2x;
    }

    @Override
    public String realmGet$ipad() {
        return ipad;
    }

    @Override
    public void realmSet$ipad(String ipad) {
        this.ipad = ipad;
    }

    @Override
    public String realmGet$ipad2x() {
        return ipad2x;
    }

    @Override
    public void realmSet$ipad2x(String ipad2x) {
        this.ipad2x = ipad2x;
    }

    @Override
    public String realmGet$original() {
        return original;
    }

    @Override
    public void realmSet$original(String original) {
        this.original = original;
    }

    public void realmSet$iphone(String iphone) {
        this.iphone = iphone;
    }
}
