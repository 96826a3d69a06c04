/*
 * Wraps a single String as a Realm object with no primary key, and converts JSON arrays into lists
 * of such wrappers, in element order.
 */
package re.touchwa.eventup.models;

import io.realm.RealmObject;
import io.realm.internal.RealmObjectProxy;
import io.realm.re_touchwa_eventup_models_RealmStringRealmProxyInterface;

import java.util.ArrayList;

import org.json.JSONArray;

public class RealmString extends RealmObject implements re_touchwa_eventup_models_RealmStringRealmProxyInterface {

    public RealmString() {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
        realmSet$value("");
    }

    public RealmString(String value) {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
        realmSet$value("");
        // The empty-string default is replaced at once, so the stored value is exactly the
        // argument, null included.
        realmSet$value(value);
    }

    public static RealmString fromString(String value) {
        return new RealmString(value);
    }

    public static ArrayList<RealmString> fromArray(JSONArray array) {
        ArrayList<RealmString> all = new ArrayList<>();
        if (array == null)
            return all;
        for (int i = 0; i < array.length(); i++) {
            // optString renders non-string elements as text, so [1, "a"] becomes wrappers holding
            // "1" and "a".
            RealmString rs = RealmString.fromString(array.optString(i));
            all.add(rs);
        }
        return all;
    }

    @Override
    public String realmGet$value() {
        return value;
    }

    @Override
    public void realmSet$value(String value) {
        this.value = value;
    }

    public String value;
}
