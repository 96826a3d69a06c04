/*
 * Holds the author shown on a chat message as a Realm object, built empty or from the "author"
 * JSON object that Message reads. Both constructors inject the proxy context when the instance is
 * a RealmObjectProxy and set every field to 0 or an empty string. The JSON constructor then copies
 * "id", "name", "surname", "username", "fullname" and "avatar" into the fields of the same names.
 */
package re.touchwa.eventup.models.chats;

import io.realm.RealmObject;
import io.realm.internal.RealmObjectProxy;
import io.realm.re_touchwa_eventup_models_chats_MessageAuthorRealmProxyInterface;

import org.json.JSONObject;

public class MessageAuthor extends RealmObject
        implements re_touchwa_eventup_models_chats_MessageAuthorRealmProxyInterface {

    public int id;
    public String name;
    public String surname;
    public String username;
    public String fullname;
    public String avatar;

    public MessageAuthor() {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
        realmSet$id(0);
        realmSet$name("");
        realmSet$surname("");
        realmSet$username("");
        realmSet$fullname("");
        realmSet$avatar("");
    }

    /**
     * object must be non-null. fullname is read as given, not built from name and surname, so
     * {"name":"A","surname":"B"} leaves fullname empty.
     */
    public MessageAuthor(JSONObject object) {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
        realmSet$id(0);
        realmSet$name("");
        realmSet$surname("");
        realmSet$username("");
        realmSet$fullname("");
        realmSet$avatar("");

        realmSet$id(object.optInt("id"));
        realmSet$name(object.optString("name"));
        realmSet$surname(object.optString("surname"));
        realmSet$username(object.optString("username"));
        realmSet$fullname(object.optString("fullname"));
        realmSet$avatar(object.optString("avatar"));
    }

    @Override
    public String realmGet$avatar() {
        return avatar;
    }

    @Override
    public String realmGet$fullname() {
        return fullname;
    }

    @Override
    public int realmGet$id() {
        return id;
    }

    @Override
    public String realmGet$name() {
        return name;
    }

    @Override
    public String realmGet$surname() {
        return surname;
    }

    @Override
    public String realmGet$username() {
        return username;
    }

    @Override
    public void realmSet$avatar(String avatar) {
        this.avatar = avatar;
    }

    @Override
    public void realmSet$fullname(String fullname) {
        this.fullname = fullname;
    }

    @Override
    public void realmSet$id(int id) {
        this.id = id;
    }

    @Override
    public void realmSet$name(String name) {
        this.name = name;
    }

    @Override
    public void realmSet$surname(String surname) {
        this.surname = surname;
    }

    @Override
    public void realmSet$username(String username) {
        this.username = username;
    }
}
