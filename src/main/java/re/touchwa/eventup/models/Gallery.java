/*
 * Holds one gallery entry, a picture or a text, as a Realm row keyed by id. The JSON constructor
 * takes the header date from its caller and maps the snake_case keys resource_type, user_like and
 * created_at onto the camelCase fields. likes and userLike are the only fields with setters here.
 */
package re.touchwa.eventup.models;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

import org.json.JSONObject;

/**
 * Immagini o descrizioni contenute nella gallery
 */
public class Gallery extends RealmObject {

    @PrimaryKey
    public int id;


    /**
     * Data in formato yy-mm da mostrare nell'header
     */
    public String date;

    /**
     * tipo risorsa (picture | text)
     */
    public String resourceType;

    /**
     * descrizione
     */
    public String detail;

    /**
     * url medie quality
     */
    public String list;

    /**
     * Stored as the raw string from "created_at", with no parsing.
     */
    public String createdAt;

    public int likes;
    public boolean userLike;

    public Gallery() {
        this.id = 0;
        this.date = "";
        this.resourceType = "";
        this.detail = "";
        this.list = "";
        this.createdAt = "";
        this.likes = 0;
        this.userLike = false;
    }

    /**
     * date is stored as given, even if null. The other fields fall back to 0, "" or false through
     * the opt* defaults when a key is missing.
     */
    public Gallery(String date, JSONObject object) {
        this.id = 0;
        this.date = "";
        this.resourceType = "";
        this.detail = "";
        this.list = "";
        this.createdAt = "";
        this.likes = 0;
        this.userLike = false;

        this.date = date;
        this.id = object.optInt("id");
        this.resourceType = object.optString("resource_type");
        this.detail = object.optString("detail");
        this.list = object.optString("list");
        this.likes = object.optInt("likes");
        this.userLike = object.optBoolean("user_like");
        this.createdAt = object.optString("created_at");
    }

    public int realmGet$id() {
        return id;
    }

    public String realmGet$date() {
        return date;
    }

    public String realmGet$detail() {
        return detail;
    }

    public String realmGet$list() {
        return list;
    }

    public int realmGet$likes() {
        return likes;
    }

    public void realmSet$likes(int likes) {
        this.likes = likes;
    }

    public boolean realmGet$userLike() {
        return userLike;
    }

    public void realmSet$userLike(boolean userLike) {
        this.userLike = userLike;
    }
}
