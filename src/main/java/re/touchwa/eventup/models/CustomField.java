/*
 * Describes one form field of an event, read from JSON through fromJSON rather than a JSON
 * constructor. Each field is keyed by fieldKey, which joins a caller-supplied type and the field's
 * own key. Because of this, the same key under two types gives two distinct rows. fromArray
 * applies fromJSON to every element of an array using the same event id and type.
 */
package re.touchwa.eventup.models;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;
import io.realm.internal.RealmObjectProxy;
import io.realm.re_touchwa_eventup_models_CustomFieldRealmProxyInterface;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class CustomField extends RealmObject implements re_touchwa_eventup_models_CustomFieldRealmProxyInterface
{
    public String key;
    public String value;
    /**
     * Realm primary key in the form type + "#" + key; it is built last in fromJSON.
     */
    @PrimaryKey
    public String fieldKey;
    public int event_id;
    public String fieldType;
    /**
     * mandatory is kept as the raw string from the JSON and is not turned into a boolean.
     */
    public String mandatory;
    public String helpBlock;
    public String prefill;
    /**
     * Position read from the JSON "index"; it is 0 when absent.
     */
    public int index;
    /**
     * Choices read from the JSON "options" array through RealmString.fromArray.
     */
    public RealmList<RealmString> options;
    public boolean yourData;
    public boolean registration;
    public boolean editable;

    public CustomField()
    {
        // Managed proxies need their Realm context before any field is set
        if (this instanceof RealmObjectProxy)
        {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
        realmSet$fieldKey("");
        realmSet$event_id(0);
        realmSet$key("");
        realmSet$value("");
        realmSet$fieldType("");
        realmSet$mandatory("");
        realmSet$helpBlock("");
        realmSet$prefill("");
        realmSet$index(0);
        realmSet$yourData(false);
        realmSet$registration(false);
        realmSet$editable(false);
        realmSet$options(new RealmList<>());
    }

    public static CustomField fromJSON(JSONObject field, int event_id, String type)
    {
        // Starts from the no-argument constructor so every field, and the options list, has a
        // default before the JSON is applied.
        CustomField customField = new CustomField();
        customField.realmSet$event_id(event_id);
        customField.realmSet$key(field.optString("key"));
        customField.realmSet$value(field.optString("value"));
        customField.realmSet$fieldType(field.optString("field_type"));
        customField.realmSet$mandatory(field.optString("mandatory"));
        // optString renders a JSON null as the text "null", so a JSON null is read as "".
        customField.realmSet$helpBlock(field.isNull("help_block") ? "" : field.optString("help_block").trim());
        // prefill follows the same null rule as help_block, and both are trimmed of surrounding
        // whitespace.
        customField.realmSet$prefill(field.isNull("prefill") ? "" : field.optString("prefill").trim());
        customField.realmSet$index(field.optInt("index"));
        customField.realmGet$options().addAll(RealmString.fromArray(field.optJSONArray("options")));
        // optBoolean gives false for a missing key, so all three flags default to false.
        customField.realmSet$yourData(field.optBoolean("your_data"));
        customField.realmSet$registration(field.optBoolean("registration"));
        customField.realmSet$editable(field.optBoolean("editable"));
        // Built after key is set, so type "form" with key "phone" gives "form#phone"; a missing
        // "key" gives "form#".
        customField.realmSet$fieldKey(type + "#" + customField.realmGet$key());

        return customField;
    }

    /**
     * A null array gives an empty list; the elements keep their array order.
     */
    public static ArrayList<CustomField> fromArray(JSONArray array, int event_id, String type)
    {
        ArrayList<CustomField> customFields = new ArrayList<>();

        if (array == null) return customFields;

        for (int i = 0; i < array.length(); i++)
        {
            JSONObject field = array.optJSONObject(i);
            customFields.add(CustomField.fromJSON(field, event_id, type));
        }

        return customFields;
    }

    @Override
    public boolean realmGet$editable()
    {
        return editable;
    }

    @Override
    public int realmGet$event_id()
    {
        return event_id;
    }

    @Override
    public String realmGet$fieldKey()
    {
        return fieldKey;
    }

    @Override
    public String realmGet$fieldType()
    {
        return fieldType;
    }

    @Override
    public String realmGet$helpBlock()
    {
        return helpBlock;
    }

    @Override
    public int realmGet$index()
    {
        return index;
    }

    @Override
    public String realmGet$key()
    {
        return key;
    }

    @Override
    public String realmGet$mandatory()
    {
        return mandatory;
    }

    @Override
    public RealmList<RealmString> realmGet$options()
    {
        return options;
    }

    @Override
    public String realmGet$prefill()
    {
        return prefill;
    }

    @Override
    public boolean realmGet$registration()
    {
        return registration;
    }

    @Override
    public String realmGet$value()
    {
        return value;
    }

    @Override
    public boolean realmGet$yourData()
    {
        return yourData;
    }

    @Override
    public void realmSet$editable(boolean editable)
    {
        this.editable = editable;
    }

    @Override
    public void realmSet$event_id(int event_id)
    {
        this.event_id = event_id;
    }

    public void realmSet$fieldKey(String fieldKey)
    {
        this.fieldKey = fieldKey;
    }

    @Override
    public void realmSet$fieldType(String fieldType)
    {
        this.fieldType = fieldType;
    }

    @Override
    public void realmSet$helpBlock(String helpBlock)
    {
        this.helpBlock = helpBlock;
    }

    @Override
    public void realmSet$index(int index)
    {
        this.index = index;
    }

    @Override
    public void realmSet$key(String key)
    {
        this.key = key;
    }

    @Override
    public void realmSet$mandatory(String mandatory)
    {
        this.mandatory = mandatory;
    }

    public void realmSet$options(RealmList<RealmString> options)
    {
        this.options = options;
    }

    @Override
    public void realmSet$prefill(String prefill)
    {
        this.prefill = prefill;
    }

    @Override
    public void realmSet$registration(boolean registration)
    {
        this.registration = registration;
    }

    @Override
    public void realmSet$value(String value)
    {
        this.value = value;
    }

    @Override
    public void realmSet$yourData(boolean yourData)
    {
        this.yourData = yourData;
    }
}
