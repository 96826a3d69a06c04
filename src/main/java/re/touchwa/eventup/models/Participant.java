/*
 * Converts participant JSON into a Realm record with profile strings, registration and
 * accreditation flags, counters, and two child lists: sessions as RealmInteger entries and custom
 * fields as ParticipantField entries. Both constructors first apply the same defaults. The JSON
 * constructor then overwrites almost every field from the JSON and appends the parsed child lists
 * to the newly created RealmLists. getFullName joins name and surname with a separator.
 */
package re.touchwa.eventup.models;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;
import io.realm.internal.RealmObjectProxy;
import io.realm.re_touchwa_eventup_models_ParticipantRealmProxyInterface;

import org.json.JSONObject;

public class Participant extends RealmObject implements re_touchwa_eventup_models_ParticipantRealmProxyInterface {
    @PrimaryKey
    public int id;
    /**
     * coupledId is an Integer rather than an int so that the defaults can leave it null. After
     * JSON parsing it holds optInt's result instead.
     */
    public Integer coupledId;
    public String name, surname, jobTitle, company, email, password, avatar, uuid, qrcodeUrl;
    /**
     * These are boxed Boolean fields. Both constructors set them to false, and the JSON
     * constructor replaces them with optBoolean results, which are never null.
     */
    public Boolean registered, accredited, invitationPermission;
    public String registrationDate;
    public int postsToTead;
    public RealmList<RealmInteger> sessions;
    public RealmList<ParticipantField> customFields;
    public int eventId;
    public Integer maxCollaborators;

    public Participant() {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
        realmSet$id(0);
        realmSet$coupledId(null);
        realmSet$name("");
        realmSet$surname("");
        realmSet$email("");
        realmSet$password("");
        realmSet$company("");
        realmSet$jobTitle("");
        realmSet$avatar("");
        realmSet$uuid("");
        realmSet$registered(false);
        realmSet$registrationDate(null);
        realmSet$accredited(false);
        realmSet$eventId(-1);
        realmSet$invitationPermission(false);
        realmSet$maxCollaborators(null);
        realmSet$postsToTead(0);
        realmSet$qrcodeUrl("");
        realmSet$sessions(new RealmList<>());
        realmSet$customFields(new RealmList<>());
    }

    public Participant(JSONObject object) {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
        realmSet$id(0);
        realmSet$coupledId(null);
        realmSet$name("");
        realmSet$surname("");
        realmSet$email("");
        realmSet$password("");
        realmSet$company("");
        realmSet$jobTitle("");
        realmSet$avatar("");
        realmSet$uuid("");
        realmSet$registered(false);
        realmSet$registrationDate(null);
        realmSet$accredited(false);
        realmSet$eventId(-1);
        realmSet$invitationPermission(false);
        realmSet$maxCollaborators(null);
        realmSet$postsToTead(0);
        realmSet$qrcodeUrl("");
        realmSet$sessions(new RealmList<>());
        realmSet$customFields(new RealmList<>());

        // password is the only scalar field that is not overwritten from the JSON, so a parsed
        // participant keeps the empty default password.
        realmSet$id(object.optInt("id"));
        // optInt returns 0 for a missing "coupled_id", so a parsed participant has coupledId 0
        // rather than the null that the defaults set.
        realmSet$coupledId(object.optInt("coupled_id"));
        realmSet$name(object.optString("name"));
        realmSet$surname(object.optString("surname"));
        realmSet$email(object.optString("email"));
        realmSet$company(object.optString("company"));
        realmSet$jobTitle(object.optString("job_title"));
        realmSet$avatar(object.optString("avatar"));
        realmSet$uuid(object.optString("uuid"));
        realmSet$registered(object.optBoolean("registered"));
        // registrationDate defaults to null, but optString returns an empty string for a missing
        // key, so after parsing this field is never null.
        realmSet$registrationDate(object.optString("registration_date"));
        realmSet$accredited(object.optBoolean("accredited"));
        // eventId starts at -1, but optInt gives 0, not -1, when "event_id" is absent.
        realmSet$eventId(object.optInt("event_id"));

        realmSet$invitationPermission(object.optBoolean("invitation_permission"));
        // In the same way as coupledId, maxCollaborators becomes 0 rather than null when
        // "max_collaborators" is absent.
        realmSet$maxCollaborators(object.optInt("max_collaborators"));
        // The JSON key is "posts_to_read", while the field is postsToTead.
        realmSet$postsToTead(object.optInt("posts_to_read"));
        realmSet$qrcodeUrl(object.optString("qrcode_url"));

        // The lists were created empty just above, so addAll leaves them holding exactly the
        // parsed entries. optJSONArray returns null when a key is missing or is not an array, and
        // that value is passed straight to fromArray.
        this.realmGet$sessions().addAll(RealmInteger.fromArray(object.optJSONArray("sessions")));
        this.realmGet$customFields().addAll(ParticipantField.fromArray(object.optJSONArray("custom_fields")));
    }

    /**
     * Uses a single space as the separator.
     */
    public String getFullName()  {
        return getFullName(" ");
    }

    /**
     * Example: name "Jane", surname "Doe" and separator ", " give "Jane, Doe". Empty parts are
     * kept, so an empty surname gives "Jane, ".
     */
    public String getFullName(String separator) {
        return String.format("%s%s%s", this.realmGet$name(), separator, this.realmGet$surname());
    }

    @Override
    public Boolean realmGet$accredited() {
        return accredited;
    }

    @Override
    public String realmGet$avatar() {
        return avatar;
    }

    @Override
    public String realmGet$company() {
        return company;
    }

    @Override
    public Integer realmGet$coupledId() {
        return coupledId;
    }

    @Override
    public RealmList realmGet$customFields() {
        return customFields;
    }

    @Override
    public String realmGet$email() {
        return email;
    }

    @Override
    public int realmGet$eventId() {
        return eventId;
    }

    @Override
    public int realmGet$id() {
        return id;
    }

    @Override
    public Boolean realmGet$invitationPermission() {
        return invitationPermission;
    }

    @Override
    public String realmGet$jobTitle() {
        return jobTitle;
    }

    @Override
    public Integer realmGet$maxCollaborators() {
        return maxCollaborators;
    }

    @Override
    public String realmGet$name() {
        return name;
    }

    @Override
    public String realmGet$password() {
        return password;
    }

    @Override
    public int realmGet$postsToTead() {
        return postsToTead;
    }

    @Override
    public String realmGet$qrcodeUrl() {
        return qrcodeUrl;
    }

    @Override
    public Boolean realmGet$registered() {
        return registered;
    }

    @Override
    public String realmGet$registrationDate() {
        return registrationDate;
    }

    @Override
    public RealmList realmGet$sessions() {
        return sessions;
    }

    @Override
    public String realmGet$surname() {
        return surname;
    }

    @Override
    public String realmGet$uuid() {
        return uuid;
    }

    @Override
    public void realmSet$accredited(Boolean accredited) {
        this.accredited = accredited;
    }

    @Override
    public void realmSet$avatar(String avatar) {
        this.avatar = avatar;
    }

    @Override
    public void realmSet$company(String company) {
        this.company = company;
    }

    @Override
    public void realmSet$coupledId(Integer coupledId) {
        this.coupledId = coupledId;
    }

    public void realmSet$customFields(RealmList customFields) {
        this.customFields = customFields;
    }

    @Override
    public void realmSet$email(String email) {
        this.email = email;
    }

    @Override
    public void realmSet$eventId(int eventId) {
        this.eventId = eventId;
    }

    public void realmSet$id(int id) {
        this.id = id;
    }

    @Override
    public void realmSet$invitationPermission(Boolean invitationPermission) {
        this.invitationPermission = invitationPermission;
    }

    @Override
    public void realmSet$jobTitle(String jobTitle) {
        this.jobTitle = jobTitle;
    }

    @Override
    public void realmSet$maxCollaborators(Integer maxCollaborators) {
        this.maxCollaborators = maxCollaborators;
    }

    @Override
    public void realmSet$name(String name) {
        this.name = name;
    }

    @Override
    public void realmSet$password(String password) {
        this.password = password;
    }

    @Override
    public void realmSet$postsToTead(int postsToTead) {
        this.postsToTead = postsToTead;
    }

    @Override
    public void realmSet$qrcodeUrl(String qrcodeUrl) {
        this.qrcodeUrl = qrcodeUrl;
    }

    @Override
    public void realmSet$registered(Boolean registered) {
        this.registered = registered;
    }

    @Override
    public void realmSet$registrationDate(String registrationDate) {
        this.registrationDate = registrationDate;
    }

    /**
     * Replaces the whole list reference. Both constructors call this with a new RealmList before
     * anything is appended.
     */
    public void realmSet$sessions(RealmList sessions) {
        this.sessions = sessions;
    }

    @Override
    public void realmSet$surname(String surname) {
        this.surname = surname;
    }

    @Override
    public void realmSet$uuid(String uuid) {
        this.uuid = uuid;
    }
}
