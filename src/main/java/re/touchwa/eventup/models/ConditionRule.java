/*
 * Holds one filter rule made of a column, an operator and a value, read from JSON. The operator
 * may arrive as plain text or as an object, and the object form is reduced to its "key". fromArray
 * turns a JSON array into a list of rules, one per element, in order.
 */
package re.touchwa.eventup.models;

import io.realm.RealmObject;
import io.realm.internal.RealmObjectProxy;
import io.realm.re_touchwa_eventup_models_ConditionRuleRealmProxyInterface;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class ConditionRule extends RealmObject implements re_touchwa_eventup_models_ConditionRuleRealmProxyInterface
{
    public String column;
    public String operator;
    public String value;

    public ConditionRule()
    {
        // Managed proxies need their Realm context before any field is set
        if (this instanceof RealmObjectProxy)
        {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
        realmSet$column("");
        realmSet$operator("");
        realmSet$value("");
    }

    public ConditionRule(JSONObject object)
    {
        if (this instanceof RealmObjectProxy)
        {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
        realmSet$column("");
        realmSet$operator("");
        realmSet$value("");

        // Each optString call has an explicit "" fallback, so a missing key stores an empty
        // string.
        realmSet$column(object.optString("column", ""));
        realmSet$value(object.optString("value", ""));
        realmSet$operator(object.optString("operator", ""));

        // The operator may come as an object whose key holds the actual operator
        JSONObject operator = object.optJSONObject("operator");

        // When "operator" is an object, the text stored just above is replaced by the object's
        // "key", or by "0" when that key is missing. For example {"operator":{"key":"eq"}} gives
        // operator "eq".
        if (operator != null)
        {
            realmSet$operator(operator.optString("key", "0"));
        }
    }

    /**
     * A null array gives an empty list, and each element is read with optJSONObject and passed to
     * the JSON constructor.
     */
    public static ArrayList<ConditionRule> fromArray(JSONArray array)
    {
        ArrayList<ConditionRule> rules = new ArrayList<>();

        if (array == null) return rules;

        for (int i = 0; i < array.length(); i++)
        {
            JSONObject rule = array.optJSONObject(i);
            rules.add(new ConditionRule(rule));
        }

        return rules;
    }

    @Override
    public String realmGet$column()
    {
        return column;
    }

    @Override
    public String realmGet$operator()
    {
        return operator;
    }

    @Override
    public String realmGet$value()
    {
        return value;
    }

    @Override
    public void realmSet$column(String column)
    {
        this.column = column;
    }

    @Override
    public void realmSet$operator(String operator)
    {
        this.operator = operator;
    }

    @Override
    public void realmSet$value(String value)
    {
        this.value = value;
    }
}
