/*
 * Keeps one set of display colours as hex strings under a uuid primary key, and both constructors
 * apply the same fixed default colours. setColors takes a setup and a JSON array of {name, color}
 * entries, overwrites the matching colour fields on that same instance and returns it. The get
 * methods read through the realmGet$ accessors, and toString prints every field on its own line.
 */
package re.touchwa.eventup.models;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;
import io.realm.internal.RealmObjectProxy;
import io.realm.re_touchwa_eventup_models_MultiEventSetupRealmProxyInterface;

import org.json.JSONArray;
import org.json.JSONObject;

public class MultiEventSetup extends RealmObject implements re_touchwa_eventup_models_MultiEventSetupRealmProxyInterface {
    @PrimaryKey
    public String uuid;
    public String background;
    public String colorPrimary;
    public String colorAccent;
    public String textColor;
    public String textColorPrimary;

    public MultiEventSetup() {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
        realmSet$uuid("");
        realmSet$background("#FFFFFF");
        realmSet$colorPrimary("#054c79");
        realmSet$colorAccent("#18a5ff");
        realmSet$textColor("#444444");
        realmSet$textColorPrimary("#FEFEFE");
    }

    /**
     * Defaults are applied first and uuid is set last. A new setup for a given uuid therefore
     * starts from the same colours as one made with the no-arg constructor.
     */
    public MultiEventSetup(String uuid) {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
        realmSet$uuid("");
        realmSet$background("#FFFFFF");
        realmSet$colorPrimary("#054c79");
        realmSet$colorAccent("#18a5ff");
        realmSet$textColor("#444444");
        realmSet$textColorPrimary("#FEFEFE");

        realmSet$uuid(uuid);
    }

    /**
     * These getters go through realmGet$ rather than the fields, so a managed proxy can supply the
     * stored value.
     */
    public String getBackground() {
        return this.realmGet$background();
    }

    public String getColorPrimary() {
        return this.realmGet$colorPrimary();
    }

    public String getColorAccent() {
        return this.realmGet$colorAccent();
    }

    public String getTextColorPrimary() {
        return this.realmGet$textColorPrimary();
    }

    /**
     * Entries are applied in array order, so when a name appears twice the later colour wins.
     * Names outside the five handled ones are ignored. An entry without a "color" key sets its
     * field to the empty string that optString returns. Example:
     * [{"name":"colorPrimary","color":"#112233"},{"name":"logo","color":"#000000"}] changes only
     * colorPrimary to "#112233", and the other fields keep their current values.
     */
    public static MultiEventSetup setColors(MultiEventSetup eventSetup, JSONArray colorsList) {
        for (int i = 0; i < colorsList.length(); i++) {
            JSONObject conf = colorsList.optJSONObject(i);
            switch (conf.optString("name")) {
                case "background": {
                    eventSetup.realmSet$background(conf.optString("color"));
                    break;
                }

                case "colorPrimary": {
                    eventSetup.realmSet$colorPrimary(conf.optString("color"));
                    break;
                }
                case "colorAccent": {
                    eventSetup.realmSet$colorAccent(conf.optString("color"));
                    break;
                }
                case "textColor": {
                    eventSetup.realmSet$textColor(conf.optString("color"));
                    break;
                }
                case "textColorPrimary": {
                    eventSetup.realmSet$textColorPrimary(conf.optString("color"));
                    break;
                }
            }
        }

        return eventSetup;
    }

    /**
     * The output spans several lines, one field per line; it begins with "MultiEventSetup {uuid: "
     * and ends with a lone "}".
     */
    @Override
    public String toString() {
        return "MultiEventSetup {uuid: " + this.realmGet$uuid() +
                "\nbackground: " + this.realmGet$background() +
                "\ncolorPrimary: " + this.realmGet$colorPrimary() +
                "\ncolorAccent: " + this.realmGet$colorAccent() +
                "\ntextColor: " + this.realmGet$textColor() +
                "\ntextColorPrimary: " + this.realmGet$textColorPrimary() +
                "\n}";
    }

    @Override
    public String realmGet$background() {
        return background;
    }

    @Override
    public String realmGet$colorAccent() {
        return colorAccent;
    }

    @Override
    public String realmGet$colorPrimary() {
        return colorPrimary;
    }

    @Override
    public String realmGet$textColor() {
        return textColor;
    }

    @Override
    public String realmGet$textColorPrimary() {
        return textColorPrimary;
    }

    @Override
    public String realmGet$uuid() {
        return uuid;
    }

    @Override
    public void realmSet$background(String background) {
        this.background = background;
    }

    @Override
    public void realmSet$colorAccent(String colorAccent) {
        this.colorAccent = colorAccent;
    }

    @Override
    public void realmSet$colorPrimary(String colorPrimary) {
        this.colorPrimary = colorPrimary;
    }

    @Override
    public void realmSet$textColor(String textColor) {
        this.textColor = textColor;
    }

    @Override
    public void realmSet$textColorPrimary(String textColorPrimary) {
        this.textColorPrimary = textColorPrimary;
    }

    public void realmSet$uuid(String uuid) {
        this.uuid = uuid;
    }
}
