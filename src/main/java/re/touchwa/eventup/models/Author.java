/*
 * Realm-stored author record with a numeric id and text fields, filled from a JSON object. Both
 * constructors start every field at 0 or empty. The JSON constructor then overwrites each field
 * with optInt or optString, so a missing key gives 0 or an empty string.
 */
package re.touchwa.eventup.models;

import io.realm.RealmObject;

import org.json.JSONObject;

public class Author extends RealmObject {
    public int id;
    public String name;
    public String surname;
    public String username;
    public String company;
    public String avatar;

    public Author() {
        this.id = 0;
        this.name = "";
        this.surname = "";
        this.username = "";
        this.company = "";
        this.avatar = "";
    }

    public Author(JSONObject object) {
        this.id = 0;
        this.name = "";
        this.surname = "";
        this.username = "";
        this.company = "";
        this.avatar = "";

        this.id = object.optInt("id");
        this.name = object.optString("name");
        this.surname = object.optString("surname");
        this.username = object.optString("username");
        this.company = object.optString("company");
        this.avatar = object.optString("avatar");
    }

    /**
     * Getters in Realm accessor naming; only id, name, surname and avatar have one.
     */
    public int realmGet$id() {
        return id;
    }

    public String realmGet$name() {
        return name;
    }

    public String realmGet$surname() {
        return surname;
    }

    public String realmGet$avatar() {
        return avatar;
    }
}
