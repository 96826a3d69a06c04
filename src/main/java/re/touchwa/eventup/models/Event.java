package re.touchwa.eventup.models;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

import org.json.JSONObject;

/**
 * Oggetto Evento
 */
public class Event extends RealmObject {

    @PrimaryKey
    public int id;
    public String name;
    public String introduction;
    public String scientific;
    public String organization;
    public String managers;
    public String description;
    public String location;

    public float latitude;
    public float longitude;

    public long data_inizio;
    public long data_fine;
    public String twitter_hash;

    public long updated_at;

    public String category;

    /**
     * unico id della company in ListContacCompany
     */
    public String company_uuid;

    /**
     * descrizione crediti nell'ultima pagina informazioni
     */
    public String credits;

    public EventImage image;

    public Event(){
        this.id = 0;
        this.name = "";
        this.description = "";
        this.location = "";
        this.latitude = 0f;
        this.longitude = 0f;
        this.data_inizio = 0;
        this.data_fine = 0;
        this.introduction = "";
        this.scientific = "";
        this.organization = "";
        this.managers = "";
        this.twitter_hash = "";
        this.updated_at = 0;
        this.company_uuid = "";
        this.credits = "";
        this.category = "";
        this.image = null;
    }

    public Event(JSONObject object){
        this.id = 0;
        this.name = "";
        this.description = "";
        this.location = "";
        this.latitude = 0f;
        this.longitude = 0f;
        this.data_inizio = 0;
        this.data_fine = 0;
        this.introduction = "";
        this.scientific = "";
        this.organization = "";
        this.managers = "";
        this.twitter_hash = "";
        this.updated_at = 0;
        this.company_uuid = "";
        this.credits = "";
        this.category = "";
        this.image = null;

        // optInt, optLong and optString return 0 or "" for missing keys, so the defaults above
        // hold whenever the JSON lacks a field.
        this.id = object.optInt("id");
        this.name = object.optString("name");
        this.description = object.optString("description");
        this.location = object.optString("location");
        // optString turns a numeric or text value into text. A missing or non-numeric value gives
        // "", parseFloat throws, and the coordinate stays 0f.
        try {
            this.latitude = Float.parseFloat(object.optString("latitude"));
        } catch (Exception e) {
        }
        try {
            this.longitude = Float.parseFloat(object.optString("longitude"));
        } catch (Exception e) {
        }

        this.data_inizio = object.optLong("data_inizio");
        this.data_fine = object.optLong("data_fine");
        this.introduction = object.optString("introduction");
        this.scientific = object.optString("scientific");
        this.organization = object.optString("organization");
        this.managers = object.optString("managers");
        this.twitter_hash = object.optString("twitter_hash");
        this.updated_at = object.optLong("updated_at");
        this.company_uuid = object.optString("company_uuid");
        this.credits = object.optString("credits");
        // The category is read from the key "event_category", not "category".
        this.category = object.optString("event_category");


        // The image is built only for a non-empty object. Otherwise it stays null, unlike
        // Exhibitor, which always builds its images.
        JSONObject imageObject = object.optJSONObject("image");
        if (imageObject != null && imageObject.length() > 0){
            this.image = new EventImage(imageObject);
        }
    }

    /**
     * Strips fixed transformation tokens by plain substring replace, so a match anywhere is
     * removed, even inside the file name. Collapsing "upload//" must come last:
     * "x/upload/w_320/a.jpg" becomes "x/upload//a.jpg" and then "x/upload/a.jpg". A null url
     * throws.
     */
    public static String getCleanStringUrl(String url){
        url = url.replace("c_fill", "");
        url = url.replace("h_200", "");
        url = url.replace("r_0", "");
        url = url.replace("w_320", "");
        url = url.replace("upload//", "upload/");
        return url;
    }


}
