/*
 * Holds one row of the info page as a Realm object keyed by the JSON id. fromArray builds one
 * instance per element of a JSON array and stamps each with the setup id passed in. InfoSetup
 * later finds the rows of a setup through that event_id value, ordered by position.
 */
package re.touchwa.eventup.models;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Raggruppa le informazioni del file informazioni.json
 */
public class InfoWrapper extends RealmObject {

    public int event_id; // id del setup evento di riferimento
    public int position; // posizione nella lista
    public String feature; // (text | contact)
    public int value; // valore feature: -1 per aggiungere header, id della feature contact o valore(numerico o testuale) della feature text
    public String name; // nome spot

    /**
     * Taken from the JSON "id"; a missing key gives 0, and rows sharing an id are the same Realm
     * row.
     */
    @PrimaryKey
    public int id;

    public String icon;

    public InfoWrapper(){
        this.id = 0;
        this.event_id = 0;
        this.position = 0;
        this.feature = "";
        this.value = 0;
        this.name = "";
        this.icon = "";
    }

    public InfoWrapper(JSONObject object, int setupId){
        this.id = 0;
        this.event_id = 0;
        this.position = 0;
        this.feature = "";
        this.value = 0;
        this.name = "";
        this.icon = "";

        this.id = object.optInt("id");
        // The setup id from the caller, not from the JSON; InfoSetup.getInfoWrappers queries on
        // this field.
        this.event_id = setupId;
        this.position = object.optInt("position");
        this.feature = object.optString("feature");
        this.value = object.optInt("value");
        this.name = object.optString("name");
        this.icon = object.optString("icon");
    }

    /**
     * logoId is the setup id given to each entry; a null array returns an empty list.
     */
    public static ArrayList<InfoWrapper> fromArray(JSONArray array, int logoId){
        ArrayList<InfoWrapper> items = new ArrayList<>();

        if (array == null)
            return items;

        for (int i = 0; i < array.length(); i++){
            JSONObject object = array.optJSONObject(i);
            InfoWrapper logo = new InfoWrapper(object, logoId);
            items.add(logo);
        }

        return items;
    }

    public String realmGet$feature() {
        return feature;
    }

    public int realmGet$value() {
        return value;
    }

    public String realmGet$name() {
        return name;
    }

    public String realmGet$icon() {
        return icon;
    }
}
