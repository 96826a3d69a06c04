/*
 * Groups the localized info page entries of one setup, persisted in Realm with id equal to the
 * setup id. The JSON constructor copies the "list" array into a RealmList of InfoWrapper.
 * getInfoWrappers returns that list, or when it is empty, queries the stored InfoWrapper rows of
 * the same setup.
 */
package re.touchwa.eventup.models;

import io.realm.Realm;
import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.Sort;
import io.realm.annotations.PrimaryKey;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Raggruppa le versioni localizzate della pagina di informazioni
 */
public class InfoSetup extends RealmObject {

    @PrimaryKey
    public int id;
    public int setupId;


    public boolean showMap;
    public String image;
    public RealmList<InfoWrapper> list;


    public InfoSetup() {
        this.id = 0;
        this.setupId = 0;
        this.showMap = true;
        this.image = "";
        this.list = new RealmList<>();
    }

    public InfoSetup(JSONObject object, int setupId) {
        this.id = 0;
        this.setupId = 0;
        this.showMap = true;
        this.image = "";
        this.list = new RealmList<>();

        this.id = setupId;
        this.setupId = setupId;
        // The constructors start showMap as true, but optBoolean returns false for a missing key,
        // so JSON without "show_map" ends up false.
        this.showMap = object.optBoolean("show_map");
        this.image = object.optString("image");

        JSONArray listArray = object.optJSONArray("list");
        if (listArray != null){
            this.list.addAll(InfoWrapper.fromArray(listArray, setupId));
        }
    }

    public ArrayList<InfoWrapper> getInfoWrappers(){
        ArrayList<InfoWrapper> items = new ArrayList<>();

        if (this.list.size() > 0){
            items.addAll(this.list);
            return items;
        } else {
            Realm realm = Realm.getDefaultInstance();
            // Matches InfoWrapper.event_id, which InfoWrapper's constructor sets to the setup id,
            // and orders by position, lowest first.
            items.addAll(realm.where(InfoWrapper.class).equalTo("event_id", this.setupId).findAll().sort("position", Sort.ASCENDING));
            realm.close();
            return items;
        }
    }

    public boolean realmGet$showMap() {
        return showMap;
    }

    public String realmGet$image() {
        return image;
    }
}
