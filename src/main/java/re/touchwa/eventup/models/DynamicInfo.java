/*
 * Stores one informational entry of an event in Realm: a title, an icon, content, a numeric type
 * and an order. The JSON constructor first sets defaults and then overwrites them with opt*
 * lookups, while the event id comes from the caller. fromArray maps a JSON array to a list of
 * these entries that all share one event id.
 */
package re.touchwa.eventup.models;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;
import io.realm.internal.RealmObjectProxy;
import io.realm.re_touchwa_eventup_models_DynamicInfoRealmProxyInterface;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class DynamicInfo extends RealmObject implements re_touchwa_eventup_models_DynamicInfoRealmProxyInterface
{
    /**
     * Realm primary key, read from the JSON "id".
     */
    @PrimaryKey
    public int id;
    public int event_id;
    public String title;
    /**
     * Numeric type code read from "info_type"; the code here never interprets it.
     */
    public int infoType;
    /**
     * Order value read from the JSON "order".
     */
    public int order;
    public String icon;
    public String content;

    public DynamicInfo()
    {
        // Managed proxies need their Realm context before any field is set
        if (this instanceof RealmObjectProxy)
        {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
        realmSet$id(0);
        realmSet$event_id(0);
        realmSet$title("");
        realmSet$infoType(0);
        realmSet$order(0);
        realmSet$icon("");
        realmSet$content("");
    }

    public DynamicInfo(JSONObject object, int event_id)
    {
        if (this instanceof RealmObjectProxy)
        {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
        // Every field is reset before the JSON is read, so a key missing from the object leaves 0
        // or "".
        realmSet$id(0);
        realmSet$event_id(0);
        realmSet$title("");
        realmSet$infoType(0);
        realmSet$order(0);
        realmSet$icon("");
        realmSet$content("");

        // optInt gives 0 for a missing or non-numeric value.
        realmSet$id(object.optInt("id"));
        // The event id is taken from the argument rather than from the object.
        realmSet$event_id(event_id);
        realmSet$title(object.optString("title"));
        realmSet$infoType(object.optInt("info_type"));
        realmSet$order(object.optInt("order"));
        realmSet$icon(object.optString("icon"));
        realmSet$content(object.optString("content"));
    }

    /**
     * A null array yields an empty list; each element is read with optJSONObject and built with
     * the given event_id.
     */
    public static ArrayList<DynamicInfo> fromArray(JSONArray array, int event_id)
    {
        ArrayList<DynamicInfo> infos = new ArrayList<>();

        if (array == null) return infos;

        for (int i = 0; i < array.length(); i++)
        {
            JSONObject info = array.optJSONObject(i);
            infos.add(new DynamicInfo(info, event_id));
        }

        return infos;
    }

    @Override
    public String realmGet$content()
    {
        return content;
    }

    @Override
    public int realmGet$event_id()
    {
        return event_id;
    }

    @Override
    public String realmGet$icon()
    {
        return icon;
    }

    @Override
    public int realmGet$id()
    {
        return id;
    }

    @Override
    public int realmGet$infoType()
    {
        return infoType;
    }

    @Override
    public int realmGet$order()
    {
        return order;
    }

    @Override
    public String realmGet$title()
    {
        return title;
    }

    @Override
    public void realmSet$content(String content)
    {
        this.content = content;
    }

    @Override
    public void realmSet$event_id(int event_id)
    {
        this.event_id = event_id;
    }

    @Override
    public void realmSet$icon(String icon)
    {
        this.icon = icon;
    }

    public void realmSet$id(int id)
    {
        this.id = id;
    }

    @Override
    public void realmSet$infoType(int infoType)
    {
        this.infoType = infoType;
    }

    @Override
    public void realmSet$order(int order)
    {
        this.order = order;
    }

    @Override
    public void realmSet$title(String title)
    {
        this.title = title;
    }
}
