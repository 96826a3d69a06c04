/*
 * Parses event listing entries from JSON into Realm records holding a name, two long values read
 * from "data_inizio" and "data_fine", a category, a visibility flag, a voucher code and an
 * optional MultiEventImage. fromArray walks a JSON array and builds one record per element, giving
 * every record the same caller-supplied type. The JSON constructor resets every field to its
 * default before reading. Keys absent from the JSON therefore end up as the org.json fallbacks (0,
 * empty string, false), and image stays null unless image URLs are present.
 */
package re.touchwa.eventup.models;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;
import io.realm.internal.RealmObjectProxy;
import io.realm.re_touchwa_eventup_models_MultiEventRealmProxyInterface;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class MultiEvent extends RealmObject implements re_touchwa_eventup_models_MultiEventRealmProxyInterface {
    @PrimaryKey
    public int id;
    public String name;
    public long data_inizio;
    public long data_fine;
    public String category;
    public String type;
    public boolean invisible;
    public String voucherCode;
    public MultiEventImage image;

    public MultiEvent() {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
        realmSet$id(0);
        realmSet$name("");
        realmSet$data_inizio(0L);
        realmSet$data_fine(0L);
        realmSet$category("");
        realmSet$type("");
        realmSet$invisible(false);
        realmSet$voucherCode("");
        realmSet$image(null);
    }

    /**
     * type is not read from the JSON; the caller passes it and it is stored unchanged. category
     * comes from the "event_category" key, so the field name and the JSON key differ.
     */
    public MultiEvent(JSONObject object, String type) {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
        realmSet$id(0);
        realmSet$name("");
        realmSet$data_inizio(0L);
        realmSet$data_fine(0L);
        realmSet$category("");
        realmSet$type("");
        realmSet$invisible(false);
        realmSet$voucherCode("");
        realmSet$image(null);

        realmSet$id(object.optInt("id"));
        realmSet$name(object.optString("name"));

        // optLong yields 0 when the key is missing or not numeric, which matches the default set
        // above.
        realmSet$data_inizio(object.optLong("data_inizio"));
        realmSet$data_fine(object.optLong("data_fine"));
        realmSet$category(object.optString("event_category"));
        realmSet$type(type);

        realmSet$invisible(object.optBoolean("invisible"));
        realmSet$voucherCode(object.optString("voucher_code"));

        // The image is built only when "event_image" is a JSON object with at least one key, so a
        // missing key, a non-object value or {} all leave image null. Example: {"iphone":"a.png"}
        // gives iphone "a.png", and optString gives the other three URLs as empty strings.
        JSONObject imageObj = object.optJSONObject("event_image");
        if (imageObj != null) {
            if (imageObj.length() > 0) {
                String urlMobile = imageObj.optString("iphone");
                String urlMobile2x = imageObj.optString("iphone2x");
                String urlPad = imageObj.optString("ipad");
                String urlPad2x = imageObj.optString("ipad2x");

                MultiEventImage eventImage = new MultiEventImage();
                eventImage.realmSet$iphone(urlMobile);
                eventImage.realmSet$iphone2x(urlMobile2x);
                eventImage.realmSet$ipad(urlPad);
                eventImage.realmSet$ipad2x(urlPad2x);
                realmSet$image(eventImage);
            }
        }
    }

    /**
     * Every element gets the same type argument, so one call fills a list for a single type. A
     * null array yields an empty list.
     */
    public static ArrayList<MultiEvent> fromArray(JSONArray array, String type) {
        ArrayList<MultiEvent> arrayList = new ArrayList<>();
        if (array == null) {
            return arrayList;
        }

        for (int i = 0; i < array.length(); i++) {
            JSONObject object = array.optJSONObject(i);
            MultiEvent event = new MultiEvent(object, type);

            arrayList.add(event);
        }
        
        return arrayList;
    }

    @Override
    public String realmGet$category() {
        return category;
    }

    @Override
    public long realmGet$data_fine() {
        return data_fine;
    }

    @Override
    public long realmGet$data_inizio() {
        return data_inizio;
    }

    @Override
    public int realmGet$id() {
        return id;
    }

    @Override
    public MultiEventImage realmGet$image() {
        return image;
    }

    @Override
    public boolean realmGet$invisible() {
        return invisible;
    }

    @Override
    public String realmGet$name() {
        return name;
    }

    @Override
    public String realmGet$type() {
        return type;
    }

    @Override
    public String realmGet$voucherCode() {
        return voucherCode;
    }

    @Override
    public void realmSet$category(String category) {
        this.category = category;
    }

    @Override
    public void realmSet$data_fine(long data_fine) {
        this.data_fine = data_fine;
    }

    @Override
    public void realmSet$data_inizio(long data_inizio) {
        this.data_inizio = data_inizio;
    }

    public void realmSet$id(int id) {
        this.id = id;
    }

    @Override
    public void realmSet$image(MultiEventImage image) {
        this.image = image;
    }

    @Override
    public void realmSet$invisible(boolean invisible) {
        this.invisible = invisible;
    }

    @Override
    public void realmSet$name(String name) {
        this.name = name;
    }

    @Override
    public void realmSet$type(String type) {
        this.type = type;
    }

    @Override
    public void realmSet$voucherCode(String voucherCode) {
        this.voucherCode = voucherCode;
    }
}
