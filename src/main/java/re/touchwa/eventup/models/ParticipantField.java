/*
 * Maps JSON objects that carry "key" and "value" entries to Realm-persisted key/value pairs.
 * fromArray walks an array and builds one unmanaged ParticipantField per element through the
 * two-argument constructor.
 */
package re.touchwa.eventup.models;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;
import io.realm.internal.RealmObjectProxy;
import io.realm.re_touchwa_eventup_models_ParticipantFieldRealmProxyInterface;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class ParticipantField extends RealmObject
        implements re_touchwa_eventup_models_ParticipantFieldRealmProxyInterface {
    /**
     * The key is the Realm primary key, so no two stored ParticipantField rows can share the same
     * key string.
     */
    @PrimaryKey
    public String key;
    public String value;

    public ParticipantField() {
        // When the instance is a Realm proxy subclass, its object context is attached here, before
        // the setters below write to it.
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
        realmSet$key("");
        realmSet$value("");
    }

    public ParticipantField(String key, String value) {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
        realmSet$key("");
        realmSet$value("");
        // The empty defaults above are replaced by the caller's values.
        realmSet$key(key);
        realmSet$value(value);
    }

    /**
     * Returns an empty list for a null array. A missing "key" or "value" entry becomes an empty
     * string, because optString gives "" for an absent name.
     */
    public static ArrayList<ParticipantField> fromArray(JSONArray jsonArray) {
        ArrayList<ParticipantField> participantFields = new ArrayList<>();

        if (jsonArray == null) return participantFields;

        for (int i = 0; i < jsonArray.length(); i++) {
            JSONObject jsonObject = jsonArray.optJSONObject(i);
            String key = jsonObject.optString("key");
            String value = jsonObject.optString("value");

            participantFields.add(new ParticipantField(key, value));
        }

        return participantFields;
    }

    @Override
    public String realmGet$key() {
        return key;
    }

    @Override
    public String realmGet$value() {
        return value;
    }

    public void realmSet$key(String key) {
        this.key = key;
    }

    @Override
    public void realmSet$value(String value) {
        this.value = value;
    }
}
