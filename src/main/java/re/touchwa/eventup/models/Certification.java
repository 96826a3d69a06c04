/*
 * Realm model of one field definition within a setup, with display and validation flags, an option
 * list and an optional date range. The JSON constructor resets every field, copies key, label and
 * the four flags, then appends the parsed options. It parses min and max as yyyy-MM-dd dates only
 * when min is present. fromArray builds one certification per array entry with the caller's
 * setupId, and getValue returns the label.
 */
package re.touchwa.eventup.models;

import android.text.TextUtils;

import io.realm.RealmList;
import io.realm.RealmObject;

import java.util.ArrayList;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONObject;

import re.touchwa.eventup.util.Utils;

public class Certification extends RealmObject {
    public String key;
    public int setupId;
    public String label;
    /**
     * index is never read from JSON; it stays 0 after either constructor.
     */
    public int index;
    public boolean visible;
    public boolean mandatory;
    public boolean freeText;
    public boolean numeric;
    public Date min;
    public Date max;
    /**
     * Both constructors create a fresh empty list, so options is non-null afterwards.
     */
    public RealmList<RealmString> options;

    public Certification() {
        this.key = "";
        this.setupId = 0;
        this.label = "";
        this.index = 0;
        this.visible = false;
        this.mandatory = false;
        this.freeText = false;
        this.numeric = false;
        this.min = null;
        this.max = null;
        this.options = new RealmList<>();
    }

    public Certification(JSONObject object, int setupId) {
        this.key = "";
        this.setupId = 0;
        this.label = "";
        this.index = 0;
        this.visible = false;
        this.mandatory = false;
        this.freeText = false;
        this.numeric = false;
        this.min = null;
        this.max = null;
        this.options = new RealmList<>();

        this.key = object.optString("key");
        this.setupId = setupId;
        this.label = object.optString("label");
        // optBoolean gives false for an absent key, matching the defaults above.
        this.visible = object.optBoolean("visible");
        this.mandatory = object.optBoolean("mandatory");
        this.freeText = object.optBoolean("free_text");
        this.numeric = object.optBoolean("numeric");
        // Options are appended to the fresh list created above, not to a shared one.
        this.options.addAll(RealmString.fromArray(object.optJSONArray("options")));
        // max is parsed only when min is non-empty. A max without a min leaves both null; a min
        // without a max has max parsed from an empty string.
        if (!TextUtils.isEmpty(object.optString("min"))) {
            // The pattern carries no time, so both bounds are whole days.
            this.min = Utils.parseDateTimeFromFormat(object.optString("min"), "yyyy-MM-dd");
            this.max = Utils.parseDateTimeFromFormat(object.optString("max"), "yyyy-MM-dd");
        }
    }

    /**
     * A null array gives an empty list; otherwise one certification per entry, in array order.
     */
    public static ArrayList<Certification> fromArray(JSONArray array, int setupId) {
        ArrayList<Certification> certifications = new ArrayList<>();
        if (array == null) return certifications;

        for (int index = 0; index < array.length(); index++) {
            JSONObject certificationObject = array.optJSONObject(index);
            Certification certification = new Certification(certificationObject, setupId);
            certifications.add(certification);
        }
        return certifications;
    }

    /**
     * Static helper that reads the label; a null argument throws NullPointerException.
     */
    public static String getValue(Certification certification) {
        return certification.label;
    }

    public String realmGet$key() {
        return key;
    }

    public String realmGet$label() {
        return label;
    }

    public boolean realmGet$visible() {
        return visible;
    }

    public boolean realmGet$mandatory() {
        return mandatory;
    }

    public boolean realmGet$freeText() {
        return freeText;
    }

    public boolean realmGet$numeric() {
        return numeric;
    }

    public Date realmGet$min() {
        return min;
    }

    public Date realmGet$max() {
        return max;
    }

    public RealmList<RealmString> realmGet$options() {
        return options;
    }
}
