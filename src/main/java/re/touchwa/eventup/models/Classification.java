/*
 * Realm model of an event classification with a name, a day-based active range, a link, and two
 * JSON blobs for cell formatting and color conditions. The JSON constructor parses date_from and
 * date_to as yyyy-MM-dd. It stores cell_format and color_conditions as serialized JSON text, using
 * an empty object or an empty array when they are absent. fromArray builds one classification per
 * entry stamped with the caller's eventId. isActive compares a given Calendar against the stored
 * range.
 */
package re.touchwa.eventup.models;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONObject;

import re.touchwa.eventup.util.Utils;

public class Classification extends RealmObject {

    /**
     * Primary key from the JSON id; entries without one all share 0.
     */
    @PrimaryKey
    public int id;
    public int eventId;
    public String name;
    public Date dateFrom;
    public Date dateTo;
    public String linkUrl;
    public String cellFormat;
    public String colorConditions;

    public Classification() {
        this.id = 0;
        this.eventId = 0;
        this.name = "";
        this.dateFrom = null;
        this.dateTo = null;
        this.linkUrl = "";
        this.cellFormat = "";
        this.colorConditions = "";
    }

    public Classification(JSONObject object, int eventId) {
        this.id = 0;
        this.eventId = 0;
        this.name = "";
        this.dateFrom = null;
        this.dateTo = null;
        this.linkUrl = "";
        this.cellFormat = "";
        this.colorConditions = "";

        this.id = object.optInt("id");
        this.eventId = eventId;
        this.name = object.optString("name");
        // Both dates are parsed without a presence check; a missing key yields whatever
        // Utils.parseDateTimeFromFormat returns for an empty string.
        this.dateFrom = Utils.parseDateTimeFromFormat(object.optString("date_from"), "yyyy-MM-dd");
        this.dateTo = Utils.parseDateTimeFromFormat(object.optString("date_to"), "yyyy-MM-dd");
        this.linkUrl = object.optString("link_url");

        // Kept as serialized text, so a missing or non-object cell_format becomes "{}" rather than
        // an empty string.
        JSONObject cellFormatObject = object.optJSONObject("cell_format");
        if (cellFormatObject != null) {
            this.cellFormat = cellFormatObject.toString();
        } else {
            this.cellFormat = new JSONObject().toString();
        }

        // Likewise a missing or non-array color_conditions becomes "[]".
        JSONArray colorConditionsArray = object.optJSONArray("color_conditions");
        if (colorConditionsArray != null) {
            this.colorConditions = colorConditionsArray.toString();
        } else {
            this.colorConditions = new JSONArray().toString();
        }
    }

    /**
     * A null array gives an empty list; entries keep the array's order.
     */
    public static ArrayList<Classification> fromArray(JSONArray array, int eventId) {
        ArrayList<Classification> classifications = new ArrayList<>();
        if (array == null) return classifications;

        for (int index = 0; index < array.length(); index++) {
            JSONObject classificationObject = array.optJSONObject(index);
            Classification classification = new Classification(classificationObject, eventId);
            classifications.add(classification);
        }
        return classifications;
    }

    /**
     * Active from the start of the dateFrom day through the whole dateTo day, that is until the
     * midnight after it. A null date throws NullPointerException.
     */
    public static boolean isActive(Classification classification, Calendar today) {
        boolean active = false;

        long dateFrom = classification.dateFrom.getTime();
        // Calendar.getInstance works in the default time zone, so the day added below follows that
        // zone's calendar.
        Calendar end = Calendar.getInstance();
        end.setTime(classification.dateTo);
        // Adding one day turns dateTo, a day's midnight, into the next midnight. A today at 23:59
        // on the dateTo day is still active, and one at the following 00:00 is not.
        end.add(Calendar.DATE, 1);
        long dateTo = end.getTimeInMillis();

        // Half-open range: the start counts as active, the computed end does not.
        if (today.getTimeInMillis() >= dateFrom &&
            today.getTimeInMillis() < dateTo) {
                active = true;
        }
        return active;
    }

    public int realmGet$id() {
        return id;
    }

    public String realmGet$name() {
        return name;
    }

    public Date realmGet$dateFrom() {
        return dateFrom;
    }

    public Date realmGet$dateTo() {
        return dateTo;
    }

    public String realmGet$linkUrl() {
        return linkUrl;
    }
}
