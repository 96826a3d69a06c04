/*
 * Holds one poll reply that is parsed from JSON and stored by Realm under its id, tied to its poll
 * through pollId. fromArray builds one Reply per array element, in order, all sharing the caller's
 * pollId, and a null array gives an empty list. Each constructor resets every field before any
 * JSON is read, and all writes go through the realmSet$ methods that a Realm proxy subclass
 * overrides.
 */
package re.touchwa.eventup.models;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;
import io.realm.internal.RealmObjectProxy;
import io.realm.re_touchwa_eventup_models_ReplyRealmProxyInterface;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class Reply extends RealmObject implements re_touchwa_eventup_models_ReplyRealmProxyInterface {

    @PrimaryKey
    public int id;
    public int pollId;
    public int votes;

    public int statistic;
    public String content;

    public Reply() {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
        realmSet$id(0);
        realmSet$pollId(0);
        realmSet$content("");
        realmSet$votes(0);
        realmSet$statistic(0);
    }

    public Reply(JSONObject object, int pollId){
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
        realmSet$id(0);
        realmSet$pollId(0);
        realmSet$content("");
        realmSet$votes(0);
        realmSet$statistic(0);

        // A missing "id" becomes 0, so replies without an id would share primary key 0.
        realmSet$id(object.optInt("id"));
        // pollId comes from the caller, not the JSON.
        realmSet$pollId(pollId);
        realmSet$content(object.optString("content"));
        // Missing counts fall back to 0; for example, {"id":9,"content":"Yes"} with pollId 4 gives
        // votes 0 and statistic 0.
        realmSet$votes(object.optInt("votes", 0));
        realmSet$statistic(object.optInt("statistic", 0));
    }

    public static ArrayList<Reply> fromArray(JSONArray array, int pollId) {
        ArrayList<Reply> all = new ArrayList<>();
        if (array == null)
            return all;

        for (int i = 0; i < array.length(); i++) {
            JSONObject json_rec = array.optJSONObject(i);
            all.add(new Reply(json_rec, pollId));
        }
        return all;
    }

    @Override
    public int realmGet$id() {
        return id;
    }

    public void realmSet$id(int id) {
        this.id = id;
    }

    @Override
    public int realmGet$pollId() {
        return pollId;
    }

    @Override
    public void realmSet$pollId(int pollId) {
        this.pollId = pollId;
    }

    @Override
    public String realmGet$content() {
        return content;
    }

    @Override
    public void realmSet$content(String content) {
        this.content = content;
    }

    @Override
    public int realmGet$votes() {
        return votes;
    }

    @Override
    public void realmSet$votes(int votes) {
        this.votes = votes;
    }

    @Override
    public int realmGet$statistic() {
        return statistic;
    }

    @Override
    public void realmSet$statistic(int statistic) {
        this.statistic = statistic;
    }
}
