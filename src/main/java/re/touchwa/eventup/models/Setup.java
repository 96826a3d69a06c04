/*
 * Holds one event's app configuration as a Realm object: feature flags, login-screen styling,
 * geofencing settings and lists of child records, keyed by a single integer id. fromJSON builds a
 * new instance from a server JSON object. It starts from the defaults set in the constructor and
 * overwrites only what the JSON supplies. It flattens the nested gallery, share, sessions, login
 * and geofencing objects into prefixed fields and passes the setup id to every child list built by
 * that child type's fromArray. getInfoSetupFromRealm returns the info record either from the field
 * or from the default Realm by matching that id, and the realmGet$ methods hand back fields
 * unchanged.
 */
package re.touchwa.eventup.models;

import io.realm.Realm;
import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

import org.json.JSONArray;
import org.json.JSONObject;

public class Setup extends RealmObject {

    /**
     * Read with optInt, so a missing or non-numeric "id" leaves 0, the same as the constructor
     * default. The same value is passed to every child fromArray call and to InfoSetup, and it is
     * the key getInfoSetupFromRealm uses for its fallback query.
     */
    @PrimaryKey
    public int id;

    /**
     * Stays null unless fromJSON finds an "info" object, so callers that need a value go through
     * getInfoSetupFromRealm rather than reading this field directly.
     */
    public InfoSetup infoSetup;

    public String logo;
    public boolean login;
    public boolean registration;
    public boolean full_registration;
    public boolean twitter;
    public boolean change_password;
    public boolean forgot_password;
    public boolean social_news;
    /**
     * Filled from the JSON key "qr_code", not "qrCode"; the KEY_ constants below hold the JSON
     * spelling of every field.
     */
    public boolean qrCode;
    public boolean contest;

    public boolean certifications;
    public boolean certificationDelete;
    public boolean certificationUpdate;

    public boolean toolbar_logo;
    public String legalNotes;
    public String html;
    public String fontFamily;
    public boolean gallery_detail_single;
    public boolean gallery_detail_social;
    public boolean share_facebook;
    public boolean share_twitter;
    public boolean sessions_filter;
    public boolean sessions_favourite;
    public boolean sessions_user_agenda;
    public String login_type;
    public String login_background_url;
    public String login_logo_url;
    public String login_overlay_color;
    /**
     * An int read straight from the JSON with no range check; 255 is both the constructor value
     * and the fromJSON fallback.
     */
    public int login_overlay_alpha;
    public String login_input_color;
    public String login_button_background_color;
    public String login_button_text_color;
    public boolean geofencing_enabled;
    public double geofencing_latitude;
    public double geofencing_longitude;
    /**
     * Whole number only: optInt turns a JSON value such as 150.7 into 150.
     */
    public int geofencing_radius;
    public String geofencing_activation;

    public RealmList<Tile> tiles;
    public RealmList<Color> colors;
    public RealmList<ProfileTile> profileTiles;
    public RealmList<CustomField> mainFields;
    /**
     * Filled from the JSON array "ordered", while mainFields comes from "main_fields"; both hold
     * CustomField objects.
     */
    public RealmList<CustomField> customFields;
    public RealmList<Certification> certificationFields;

    /**
     * Plain strings taken from "available_locales", one per array element, in array order.
     */
    public RealmList<String> locales;

    /**
     * JSON key names. Some values repeat at different levels: "logo" and "twitter" appear both at
     * the top level and inside login_setup or share. That causes no clash, because each nested key
     * is read only from its own nested object.
     */
    private static final String KEY_ID              = "id";
    private static final String KEY_LOGO            = "logo";
    private static final String KEY_LOGIN           = "login";
    private static final String KEY_REGISTRATION    = "registration";
    private static final String KEY_FULL_REGISTRATION  = "full_registration";
    private static final String KEY_TWITTER         = "twitter";
    private static final String KEY_CHANGE_PASS     = "change_password";
    private static final String KEY_FORGOT_PASS     = "forgot_password";
    private static final String KEY_SOCIAL_NEWS     = "social_news";
    private static final String KEY_QR_CODE         = "qr_code";
    private static final String KEY_CONTEST         = "contest";
    private static final String KEY_CERTIFICATION         = "certifications";
    private static final String KEY_CERTIFICATION_DELETE  = "certification_delete";
    private static final String KEY_CERTIFICATION_UPDATE  = "certification_update";

    private static final String KEY_COLORS          = "colors";
    private static final String KEY_INFO            = "info";
    private static final String KEY_TILES           = "tiles";
    private static final String KEY_PROFILE         = "profiles";
    private static final String KEY_MAIN_FIELDS     = "main_fields";
    private static final String KEY_CUSTOM_FIELDS   = "ordered";
    private static final String KEY_CERTIFICATION_FIELDS = "certification_form";

    private static final String KEY_EVENT_LOCALES  = "available_locales";

    private static final String KEY_TOOLBAR_LOGO    = "toolbar_logo";
    private static final String KEY_LEGAL_NOTES     = "legal_notes";
    private static final String KEY_HTML            = "html";
    private static final String KEY_FONT_FAMILY     = "font_family";

    private static final String KEY_GALLERY         = "gallery_detail";
    private static final String KEY_GALLERY_SINGLE  = "single";
    private static final String KEY_GALLERY_SOCIAL  = "social";

    private static final String KEY_SHARE           = "share";
    private static final String KEY_SHARE_FACEBOOK  = "facebook";
    private static final String KEY_SHARE_TWITTER   = "twitter";

    private static final String KEY_SESSIONS        = "sessions";
    private static final String KEY_SESSIONS_FILTER          = "filter";
    private static final String KEY_SESSIONS_FAVOURITE       = "favourite";
    private static final String KEY_SESSIONS_USER_AGENDA     = "user_agenda";

    private static final String KEY_LOGIN_SETUP     = "login_setup";
    private static final String KEY_LOGIN_TYPE      = "type";
    private static final String KEY_LOGIN_BACKGROUND_URL    = "background";
    private static final String KEY_LOGIN_LOGO_URL      = "logo";
    private static final String KEY_LOGIN_OVERLAY_COLOR = "overlay_color";
    private static final String KEY_LOGIN_OVERLAY_ALPHA = "overlay_alpha";
    private static final String KEY_LOGIN_INPUT_COLOR   = "input_color";
    private static final String KEY_LOGIN_BUTTON_BG_COLOR = "button_background_color";
    private static final String KEY_LOGIN_BUTTON_TEXT_COLOR = "button_text_color";

    private static final String KEY_GEOFENCING      = "geofencing";
    private static final String KEY_GEOFENCING_ENABLED = "enabled";
    private static final String KEY_GEOFENCING_LATITUDE = "latitude";
    private static final String KEY_GEOFENCING_LONGITUDE = "longitude";
    private static final String KEY_GEOFENCING_RADIUS = "radius";
    private static final String KEY_GEOFENCING_ACTIVATION = "activation";

    /**
     * Realm needs a public no-argument constructor, and fromJSON relies on these values as
     * fallbacks. Any key the JSON lacks keeps the value set here. Because every list is created
     * non-null here, fromJSON can call addAll on the lists without checking.
     */
    public Setup() {
        this.id = 0;
        this.logo = "";
        this.login = false;
        this.registration = false;
        this.full_registration = false;
        this.twitter = false;
        this.change_password = false;
        this.forgot_password = false;
        this.social_news = false;
        this.qrCode = false;
        this.contest = false;
        this.certifications = false;
        this.certificationDelete = false;
        this.certificationUpdate = false;

        this.toolbar_logo = false;

        this.legalNotes = "";
        this.html = "";
        // "default" and "basic" are the same strings fromJSON puts in place of a JSON null for
        // these two fields, so absent and null input end up equal.
        this.fontFamily = "default";

        this.gallery_detail_single = false;
        this.gallery_detail_social = false;
        this.share_facebook = false;
        this.share_twitter = false;

        this.sessions_filter = false;
        this.sessions_favourite = false;
        this.sessions_user_agenda = false;

        this.login_type = "basic";
        this.login_background_url = "";
        this.login_logo_url = "";
        this.login_overlay_color = "";
        this.login_overlay_alpha = 255;
        this.login_input_color = "";
        this.login_button_background_color = "";
        this.login_button_text_color = "";

        this.geofencing_enabled = false;
        this.geofencing_latitude = 0;
        this.geofencing_longitude = 0;
        this.geofencing_radius = 0;
        this.geofencing_activation = "";

        // Left null so getInfoSetupFromRealm can tell when no info was parsed.
        this.infoSetup = null;

        this.tiles = new RealmList<>();
        this.colors = new RealmList<>();
        this.profileTiles = new RealmList<>();
        this.mainFields = new RealmList<>();
        this.customFields = new RealmList<>();
        this.certificationFields = new RealmList<>();
        this.locales = new RealmList<>();
    }


    ////// PUBLIC METHODS //////

    public Color getColorByName(String name) {
        // Linear scan in list order that returns the first color whose name equals the argument.
        // With an empty list or no match it falls through to null.
        for (int i=0; i<colors.size(); i++) {
            if (colors.get(i).name.equals(name)) {
                return colors.get(i);
            }
        }
        return null;
    }

    /**
     * Never returns null. It tries the in-memory field first, then the stored record, then a fresh
     * empty InfoSetup.
     */
    public InfoSetup getInfoSetupFromRealm() {
        // Any exception thrown while reading the field is swallowed, and the method goes on to the
        // Realm lookup as if the field were null.
        try {
            if (infoSetup != null) {
                return infoSetup;
            }
        } catch (Exception e) {}

        // fall back to the stored info setup with the same id
        Realm mRealm = Realm.getDefaultInstance();
        // Matches on this setup's id, which fromJSON also passed to the InfoSetup constructor,
        // linking the two records.
        InfoSetup iS = mRealm.where(InfoSetup.class)
                .equalTo("id", id)
                .findFirst();
        mRealm.close();

        // A new InfoSetup() is returned when no stored record has this id, so callers need no null
        // check.
        return iS != null ? iS : new InfoSetup();
    }


    /////////// JSON /////////////

    public static Setup fromJSON(JSONObject json){
        // Starts from the constructor defaults, so each later step only has to handle keys that
        // are present.
        Setup mSetup = new Setup();

        // optString yields the text "null" for JSON nulls, which is replaced by the default
        mSetup.id = json.optInt(KEY_ID);
        // isNull is true both for a missing key and for a JSON null, so either case gives "", and
        // optString runs only for a real value.
        mSetup.logo = json.isNull(KEY_LOGO) ? "" : json.optString(KEY_LOGO, "");
        mSetup.login = json.optBoolean(KEY_LOGIN, false);
        mSetup.registration = json.optBoolean(KEY_REGISTRATION, false);
        mSetup.full_registration = json.optBoolean(KEY_FULL_REGISTRATION, false);
        mSetup.twitter = json.optBoolean(KEY_TWITTER, false);
        mSetup.change_password = json.optBoolean(KEY_CHANGE_PASS, false);
        mSetup.forgot_password = json.optBoolean(KEY_FORGOT_PASS, false);
        mSetup.social_news = json.optBoolean(KEY_SOCIAL_NEWS, false);
        mSetup.qrCode = json.optBoolean(KEY_QR_CODE, false);
        mSetup.contest = json.optBoolean(KEY_CONTEST, false);
        mSetup.certifications = json.optBoolean(KEY_CERTIFICATION, false);
        mSetup.certificationDelete = json.optBoolean(KEY_CERTIFICATION_DELETE, false);
        mSetup.certificationUpdate = json.optBoolean(KEY_CERTIFICATION_UPDATE, false);

        mSetup.toolbar_logo = json.optBoolean(KEY_TOOLBAR_LOGO, false);
        // optString with no fallback returns "" for a missing key; no "null" replacement is
        // applied to legalNotes or html.
        mSetup.legalNotes = json.optString(KEY_LEGAL_NOTES);
        mSetup.html = json.optString(KEY_HTML);
        // For a JSON null, optString gives "null", and replace turns it into "default". A missing
        // key already gets "default" from the fallback. replace acts on every occurrence of the
        // substring, not only on the whole value.
        mSetup.fontFamily = json.optString(KEY_FONT_FAMILY, "default").replace("null", "default");

        // optJSONObject returns null when the key is missing or is not an object; in that case the
        // gallery flags keep their false defaults. The share and sessions blocks below follow the
        // same rule.
        JSONObject gallery = json.optJSONObject(KEY_GALLERY);
        if (gallery != null) {
            mSetup.gallery_detail_single = gallery.optBoolean(KEY_GALLERY_SINGLE, false);
            mSetup.gallery_detail_social = gallery.optBoolean(KEY_GALLERY_SOCIAL, false);
        }

        JSONObject share = json.optJSONObject(KEY_SHARE);
        if (share != null) {
            mSetup.share_facebook = share.optBoolean(KEY_SHARE_FACEBOOK, false);
            mSetup.share_twitter = share.optBoolean(KEY_SHARE_TWITTER, false);
        }

        JSONObject sessions = json.optJSONObject(KEY_SESSIONS);
        if (sessions != null) {
            mSetup.sessions_filter = sessions.optBoolean(KEY_SESSIONS_FILTER, false);
            mSetup.sessions_favourite = sessions.optBoolean(KEY_SESSIONS_FAVOURITE, false);
            mSetup.sessions_user_agenda = sessions.optBoolean(KEY_SESSIONS_USER_AGENDA, false);
        }

        // Every login_* field changes only when "login_setup" is an object. Otherwise login_type
        // stays "basic", the alpha stays 255 and the strings stay "".
        JSONObject login = json.optJSONObject(KEY_LOGIN_SETUP);
        if (login != null) {
            mSetup.login_type = login.optString(KEY_LOGIN_TYPE, "basic").replace("null", "basic");
            // The two URL fields use the isNull test, while the color fields below use the "null"
            // text replacement. Both routes give "" for a JSON null.
            mSetup.login_background_url = login.isNull(KEY_LOGIN_BACKGROUND_URL) ? "" : login.optString(KEY_LOGIN_BACKGROUND_URL, "");
            mSetup.login_logo_url = login.isNull(KEY_LOGIN_LOGO_URL) ? "" : login.optString(KEY_LOGIN_LOGO_URL, "");
            mSetup.login_overlay_color = login.optString(KEY_LOGIN_OVERLAY_COLOR, "").replace("null", "");
            // optInt falls back to 255 when the key is missing or not numeric.
            mSetup.login_overlay_alpha = login.optInt(KEY_LOGIN_OVERLAY_ALPHA, 255);
            mSetup.login_input_color = login.optString(KEY_LOGIN_INPUT_COLOR, "").replace("null", "");
            mSetup.login_button_background_color = login.optString(KEY_LOGIN_BUTTON_BG_COLOR, "").replace("null", "");
            mSetup.login_button_text_color = login.optString(KEY_LOGIN_BUTTON_TEXT_COLOR, "").replace("null", "");
        }

        JSONObject geofencing = json.optJSONObject(KEY_GEOFENCING);
        if (geofencing != null) {
            // Any exception stops the remaining assignments. Fields already set keep their new
            // values, and the rest keep the constructor defaults.
            try {
                mSetup.geofencing_enabled = geofencing.optBoolean(KEY_GEOFENCING_ENABLED, false);
                // optDouble returns the fallback 0 for a missing or non-numeric value, so 0,0
                // coordinates mean either no data or a real 0.
                mSetup.geofencing_latitude = geofencing.optDouble(KEY_GEOFENCING_LATITUDE, 0);
                mSetup.geofencing_longitude = geofencing.optDouble(KEY_GEOFENCING_LONGITUDE, 0);
                mSetup.geofencing_radius = geofencing.optInt(KEY_GEOFENCING_RADIUS, 0);
                mSetup.geofencing_activation = geofencing.optString(KEY_GEOFENCING_ACTIVATION, "");
            } catch (Exception e) {}
        }

        // The info object gets this setup's id so getInfoSetupFromRealm can later find it by id.
        JSONObject info = json.optJSONObject(KEY_INFO);
        if (info != null) {
            mSetup.infoSetup = new InfoSetup(info, mSetup.id);
        }

        // Each child list is filled from its own JSON array, and the setup id is passed so every
        // child carries its parent's key. The array may be null when the key is absent; fromArray
        // receives it as is.
        mSetup.tiles.addAll(Tile.fromArray(
                json.optJSONArray(KEY_TILES), mSetup.id));

        mSetup.colors.addAll(Color.fromArray(
                json.optJSONArray(KEY_COLORS), mSetup.id));

        // The third argument is the JSON key name, which is how CustomField.fromArray tells main
        // fields from ordered custom fields built by the same method.
        mSetup.mainFields.addAll(CustomField.fromArray(
                json.optJSONArray(KEY_MAIN_FIELDS), mSetup.id, KEY_MAIN_FIELDS) );

        mSetup.customFields.addAll(CustomField.fromArray(
                json.optJSONArray(KEY_CUSTOM_FIELDS), mSetup.id, KEY_CUSTOM_FIELDS) );

        mSetup.profileTiles.addAll(ProfileTile.fromArray(
                json.optJSONArray(KEY_PROFILE), mSetup.id));

        mSetup.certificationFields.addAll( Certification.fromArray(
                json.optJSONArray(KEY_CERTIFICATION_FIELDS), mSetup.id) );

        // A missing or non-array key leaves locales empty. optString(i) turns non-string elements
        // into their text form, for example the number 5 becomes "5".
        JSONArray event_locales = json.optJSONArray(KEY_EVENT_LOCALES);
        if (event_locales != null) {
            for (int i=0; i<event_locales.length(); i++) {
                mSetup.locales.add(event_locales.optString(i));
            }
        }

        // The object returned is built in memory only; this method does not write it to any Realm.
        return mSetup;
    }

    /**
     * Each realmGet$ method returns its field unchanged, with no defaulting or copying, so callers
     * get the same values and list instances fromJSON set.
     */
    public int realmGet$id() {
        return id;
    }

    public InfoSetup realmGet$infoSetup() {
        return infoSetup;
    }

    public String realmGet$logo() {
        return logo;
    }

    public boolean realmGet$login() {
        return login;
    }

    public boolean realmGet$registration() {
        return registration;
    }

    public boolean realmGet$full_registration() {
        return full_registration;
    }

    public boolean realmGet$forgot_password() {
        return forgot_password;
    }

    public boolean realmGet$social_news() {
        return social_news;
    }

    public boolean realmGet$qrCode() {
        return qrCode;
    }

    public boolean realmGet$certificationDelete() {
        return certificationDelete;
    }

    public boolean realmGet$certificationUpdate() {
        return certificationUpdate;
    }

    public boolean realmGet$toolbar_logo() {
        return toolbar_logo;
    }

    public String realmGet$html() {
        return html;
    }

    public String realmGet$legalNotes() {
        return legalNotes;
    }

    public String realmGet$fontFamily() {
        return fontFamily;
    }

    public boolean realmGet$gallery_detail_single() {
        return gallery_detail_single;
    }

    public boolean realmGet$gallery_detail_social() {
        return gallery_detail_social;
    }

    public boolean realmGet$share_facebook() {
        return share_facebook;
    }

    public boolean realmGet$share_twitter() {
        return share_twitter;
    }

    public boolean realmGet$sessions_filter() {
        return sessions_filter;
    }

    public boolean realmGet$sessions_favourite() {
        return sessions_favourite;
    }

    public boolean realmGet$sessions_user_agenda() {
        return sessions_user_agenda;
    }

    public String realmGet$login_type() {
        return login_type;
    }

    public String realmGet$login_background_url() {
        return login_background_url;
    }

    public String realmGet$login_logo_url() {
        return login_logo_url;
    }

    public String realmGet$login_overlay_color() {
        return login_overlay_color;
    }

    public int realmGet$login_overlay_alpha() {
        return login_overlay_alpha;
    }

    public String realmGet$login_input_color() {
        return login_input_color;
    }

    public String realmGet$login_button_background_color() {
        return login_button_background_color;
    }

    public String realmGet$login_button_text_color() {
        return login_button_text_color;
    }

    /**
     * geofencing_enabled is the only geofencing field with an accessor here; latitude, longitude,
     * radius and activation are read as public fields.
     */
    public boolean realmGet$geofencing_enabled() {
        return geofencing_enabled;
    }

    public RealmList<Tile> realmGet$tiles() {
        return tiles;
    }

    public RealmList<Color> realmGet$colors() {
        return colors;
    }

    public RealmList<ProfileTile> realmGet$profileTiles() {
        return profileTiles;
    }

    public RealmList<CustomField> realmGet$mainFields() {
        return mainFields;
    }

    public RealmList<CustomField> realmGet$customFields() {
        return customFields;
    }

    public RealmList<Certification> realmGet$certificationFields() {
        return certificationFields;
    }

    /**
     * Returns the same list instance that fromJSON filled, so changes made through it affect this
     * Setup.
     */
    public RealmList<String> realmGet$locales() {
        return locales;
    }
}
