/*
 * Holds one event as a Realm row, with its nested EventImage. The no-argument constructor gives an
 * empty row. The JSON constructor first sets the same defaults, then overwrites each field from
 * the object's keys, and builds the image only when one is sent. A static helper strips fixed size
 * and crop tokens from an image URL, and the realmGet$/realmSet$ pairs implement the proxy
 * interface by reading and writing the public fields directly.
 */
package re.touchwa.eventup.models;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;
import io.realm.re_touchwa_eventup_models_EventRealmProxyInterface;

import org.json.JSONObject;

/**
 * Oggetto Evento
 */
public class Event extends RealmObject implements re_touchwa_eventup_models_EventRealmProxyInterface {

    /**
     * Primary key: Realm keeps one row per id, and a JSON object without an "id" key gets 0 from
     * optInt.
     */
    @PrimaryKey
    public int id;
    public String name;
    public String introduction;
    public String scientific;
    public String organization;
    public String managers;
    public String description;
    public String location;

    /**
     * Parsed from string values in the JSON; a value that does not parse leaves 0f.
     */
    public float latitude;
    public float longitude;

    /**
     * Start and end values come straight from optLong with no unit conversion, and stay 0 when the
     * key is missing.
     */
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

    /**
     * Null unless the JSON holds a non-empty "image" object.
     */
    public EventImage image;

    /**
     * Realm needs this public no-argument constructor; strings start as "" rather than null.
     */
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

    /**
     * The default block repeats the no-argument constructor, so any field the JSON does not set,
     * such as image, keeps a known value.
     */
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

        // optInt, optString and optLong return 0 or "" for a missing key instead of throwing, so a
        // partial object still builds.
        this.id = object.optInt("id");
        this.name = object.optString("name");
        this.description = object.optString("description");
        this.location = object.optString("location");
        try {
            // A missing key gives "", which Float.parseFloat rejects, and the catch keeps the 0f
            // set above. For example "45.7" becomes 45.7f, while "" or "abc" leaves 0f.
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
        // The category comes from the "event_category" key, not "category".
        this.category = object.optString("event_category");


        // optJSONObject returns null when the key is missing or holds something other than an
        // object.
        JSONObject imageObject = object.optJSONObject("image");
        // An empty object {} is treated like a missing one, so image stays null instead of an
        // EventImage full of empty strings.
        if (imageObject != null && imageObject.length() > 0){
            this.image = new EventImage(imageObject);
        }
    }

    /**
     * Strips fixed transformation tokens by plain substring replace, so a match anywhere before
     * the last '/' is removed; the file name is kept as is. Collapsing "upload//" must come last:
     * "x/upload/w_320/a.jpg" becomes "x/upload//a.jpg" and then "x/upload/a.jpg". A null url
     * throws.
     */
    public static String getCleanStringUrl(String url){
        // Index just past the last '/'. With no '/' at all it is 0, so the whole url is the file
        // name and nothing is replaced.
        int cut = url.lastIndexOf('/') + 1;
        String fileName = url.substring(cut);
        url = url.substring(0, cut);
        url = url.replace("c_fill", "");
        url = url.replace("h_200", "");
        url = url.replace("r_0", "");
        url = url.replace("w_320", "");
        url = url.replace("upload//", "upload/");
        // Rejoins the cleaned prefix with the untouched file name.
        return url + fileName;
    }

    /**
     * Only a getter exists for id. Each of the other fields below has a getter and a setter that
     * read or write the public field of the same name.
     */
    @Override
    public int realmGet$id() {
        return id;
    }

    @Override
    public String realmGet$name() {
        return name;
    }

    @Override
    public void realmSet$name(String name) {
        this.name = name;
    }

    @Override
    public String realmGet$location() {
        return location;
    }

    @Override
    public void realmSet$location(String location) {
        this.location = location;
    }

    /**
     * Returns the field as stored, so it is null when no image was parsed.
     */
    @Override
    public EventImage realmGet$image() {
        return image;
    }

    @Override
    public void realmSet$image(EventImage image) {
        this.image = image;
    }

    @Override
    public String realmGet$organization() {
        return organization;
    }

    @Override
    public void realmSet$organization(String organization) {
        this.organization = organization;
    }

    @Override
    public String realmGet$category() {
        return category;
    }

    @Override
    public void realmSet$category(String category) {
        this.category = category;
    }

    @Override
    public long realmGet$updated_at() {
        return updated_at;
    }

    @Override
    public void realmSet$updated_at(long updated_at) {
        this.updated_at = updated_at;
    }

    @Override
    public long realmGet$data_inizio() {
        return data_inizio;
    }

    @Override
    public void realmSet$data_inizio(long data_inizio) {
        this.data_inizio = data_inizio;
    }

    @Override
    public long realmGet$data_fine() {
        return data_fine;
    }

    @Override
    public void realmSet$data_fine(long data_fine) {
        this.data_fine = data_fine;
    }

    @Override
    public float realmGet$latitude() {
        return latitude;
    }

    @Override
    public void realmSet$latitude(float latitude) {
        this.latitude = latitude;
    }

    @Override
    public float realmGet$longitude() {
        return longitude;
    }

    @Override
    public void realmSet$longitude(float longitude) {
        this.longitude = longitude;
    }

    @Override
    public String realmGet$managers() {
        return managers;
    }

    @Override
    public void realmSet$managers(String managers) {
        this.managers = managers;
    }

    @Override
    public String realmGet$twitter_hash() {
        return twitter_hash;
    }

    @Override
    public void realmSet$twitter_hash(String twitter_hash) {
        this.twitter_hash = twitter_hash;
    }

    @Override
    public String realmGet$credits() {
        return credits;
    }

    @Override
    public void realmSet$credits(String credits) {
        this.credits = credits;
    }

    @Override
    public String realmGet$company_uuid() {
        return company_uuid;
    }

    @Override
    public void realmSet$company_uuid(String company_uuid) {
        this.company_uuid = company_uuid;
    }

    @Override
    public String realmGet$introduction() {
        return introduction;
    }

    @Override
    public void realmSet$introduction(String introduction) {
        this.introduction = introduction;
    }

    @Override
    public String realmGet$description() {
        return description;
    }

    @Override
    public void realmSet$description(String description) {
        this.description = description;
    }

    @Override
    public String realmGet$scientific() {
        return scientific;
    }

    @Override
    public void realmSet$scientific(String scientific) {
        this.scientific = scientific;
    }
}
