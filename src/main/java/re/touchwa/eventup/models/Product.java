/*
 * Maps JSON product entries to Realm-persisted Product objects for one event. fromArray passes
 * each array element through the JSON constructor, which copies every field from the key of the
 * same name.
 */
package re.touchwa.eventup.models;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;
import io.realm.internal.RealmObjectProxy;
import io.realm.re_touchwa_eventup_models_ProductRealmProxyInterface;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class Product extends RealmObject implements re_touchwa_eventup_models_ProductRealmProxyInterface {
    /**
     * Primary key, taken from the JSON "id". Products sharing an id map to the same row.
     */
    @PrimaryKey
    public int id;
    public int eventId;
    public String title;
    public String description;
    /**
     * image and pdf hold the strings from the JSON unchanged, or "" when the key is missing.
     */
    public String image;
    public String pdf;

    public Product() {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
        realmSet$id(0);
        realmSet$eventId(0);
        realmSet$title("");
        realmSet$description("");
        realmSet$image("");
        realmSet$pdf("");
    }

    /**
     * Defaults are set first and then overwritten. A missing "title", "description", "image" or
     * "pdf" ends as "", and a missing "id" as 0. eventId comes from the caller, not from the JSON.
     */
    public Product(JSONObject jsonObject, int eventId) {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
        realmSet$id(0);
        realmSet$eventId(0);
        realmSet$title("");
        realmSet$description("");
        realmSet$image("");
        realmSet$pdf("");

        realmSet$id(jsonObject.optInt("id"));
        realmSet$eventId(eventId);
        realmSet$title(jsonObject.optString("title"));
        realmSet$description(jsonObject.optString("description"));
        realmSet$image(jsonObject.optString("image"));
        realmSet$pdf(jsonObject.optString("pdf"));
    }

    /**
     * A null array yields an empty list. Every element becomes one Product with the same eventId,
     * in array order.
     */
    public static ArrayList<Product> fromArray(JSONArray jsonArray, int eventId) {
        ArrayList<Product> products = new ArrayList<>();

        if (jsonArray == null) return products;

        for (int i = 0; i < jsonArray.length(); i++) {
            JSONObject jsonObject = jsonArray.optJSONObject(i);
            products.add(new Product(jsonObject, eventId));
        }

        return products;
    }

    @Override
    public String realmGet$description() {
        return description;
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
    public String realmGet$image() {
        return image;
    }

    @Override
    public String realmGet$pdf() {
        return pdf;
    }

    @Override
    public String realmGet$title() {
        return title;
    }

    @Override
    public void realmSet$description(String description) {
        this.description = description;
    }

    @Override
    public void realmSet$eventId(int eventId) {
        this.eventId = eventId;
    }

    public void realmSet$id(int id) {
        this.id = id;
    }

    @Override
    public void realmSet$image(String image) {
        this.image = image;
    }

    @Override
    public void realmSet$pdf(String pdf) {
        this.pdf = pdf;
    }

    @Override
    public void realmSet$title(String title) {
        this.title = title;
    }
}
