/*
 * Wraps a single nullable Integer as a Realm object with no primary key, and converts JSON arrays
 * of numbers into lists of such wrappers, in element order.
 */
package re.touchwa.eventup.models;

import io.realm.RealmObject;
import io.realm.internal.RealmObjectProxy;
import io.realm.re_touchwa_eventup_models_RealmIntegerRealmProxyInterface;

import java.util.ArrayList;

import org.json.JSONArray;

public class RealmInteger extends RealmObject implements re_touchwa_eventup_models_RealmIntegerRealmProxyInterface {

    public RealmInteger() {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
        realmSet$value(0);
    }

    public RealmInteger(Integer value) {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
        // The zero default is replaced at once, so passing null leaves value null.
        realmSet$value(0);
        realmSet$value(value);
    }

    public static RealmInteger fromInteger(int value) {
        return new RealmInteger(value);
    }

    public static ArrayList<RealmInteger> fromArray(JSONArray array) {
        ArrayList<RealmInteger> all = new ArrayList<>();
        if (array == null)
            return all;
        for (int i = 0; i < array.length(); i++) {
            // optInt yields 0 for elements that are not numbers, so [4, "x"] becomes wrappers
            // holding 4 and 0.
            RealmInteger rs = RealmInteger.fromInteger(array.optInt(i));
            all.add(rs);
        }
        return all;
    }

    @Override
    public Integer realmGet$value() {
        return value;
    }

    @Override
    public void realmSet$value(Integer value) {
        this.value = value;
    }

    public Integer value;

}
