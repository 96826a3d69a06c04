/*
 * Turns one JSON comment into a Realm record and ties it to a parent given by id and type. The
 * JSON constructor first resets every field to 0, "" or null. It then overwrites them with opt*
 * lookups, so a missing key gives a default value rather than an exception. All reads and writes
 * go through the realmGet$/realmSet$ accessors, including those in the helpers. getFullName and
 * isAuthor answer questions about the nested author.
 */
package re.touchwa.eventup.models;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;
import io.realm.internal.RealmObjectProxy;
import io.realm.re_touchwa_eventup_models_CommentRealmProxyInterface;

import org.json.JSONObject;

public class Comment extends RealmObject implements re_touchwa_eventup_models_CommentRealmProxyInterface
{
    /**
     * Realm primary key taken from the JSON "id"; optInt gives 0 when the key is absent, so such
     * comments all get key 0.
     */
    @PrimaryKey
    public int id;
    /**
     * parentId and parentType come from the constructor arguments, never from the JSON object.
     */
    public int parentId;
    public String parentType;
    public String content;
    public String date;
    public Author author;
    public String createdAt;

    public Comment()
    {
        // Managed proxies need their Realm context before any field is set
        if (this instanceof RealmObjectProxy)
        {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
        realmSet$id(0);
        realmSet$parentId(0);
        realmSet$parentType("");
        realmSet$content("");
        realmSet$date("");
        realmSet$createdAt("");
        realmSet$author(null);
    }

    /**
     * Builds a comment for the given parent, e.g. parentId 5 and parentType "post", from a JSON
     * object whose keys use snake_case.
     */
    public Comment(int parentId, String parentType, JSONObject object)
    {
        if (this instanceof RealmObjectProxy)
        {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
        realmSet$id(0);
        realmSet$parentId(0);
        realmSet$parentType("");
        realmSet$content("");
        realmSet$date("");
        realmSet$createdAt("");
        realmSet$author(null);

        // Parent values are set after the resets so they replace the defaults of 0 and "".
        realmSet$parentId(parentId);
        realmSet$parentType(parentType);
        realmSet$id(object.optInt("id"));
        realmSet$content(object.optString("content"));
        realmSet$date(object.optString("date"));
        realmSet$createdAt(object.optString("created_at"));
        // Whatever optJSONObject yields for "author" is handed to Author's constructor, including
        // null when the key is missing.
        realmSet$author(new Author(object.optJSONObject("author")));
    }

    public String getFullName()
    {
        // Joins name and surname with one space, so name "A" and surname "B" give "A B".
        return String.format("%1$s %2$s", realmGet$author().realmGet$name(), realmGet$author().realmGet$surname());
    }

    public boolean isAuthor(int id)
    {
        // A comment with no author never matches any id, so the method returns false rather than
        // reading a null author.
        if (realmGet$author() == null) return false;
        return realmGet$author().realmGet$id() == id;
    }

    @Override
    public Author realmGet$author()
    {
        return author;
    }

    @Override
    public String realmGet$content()
    {
        return content;
    }

    @Override
    public String realmGet$createdAt()
    {
        return createdAt;
    }

    @Override
    public String realmGet$date()
    {
        return date;
    }

    @Override
    public int realmGet$id()
    {
        return id;
    }

    @Override
    public int realmGet$parentId()
    {
        return parentId;
    }

    @Override
    public String realmGet$parentType()
    {
        return parentType;
    }

    @Override
    public void realmSet$author(Author author)
    {
        this.author = author;
    }

    @Override
    public void realmSet$content(String content)
    {
        this.content = content;
    }

    @Override
    public void realmSet$createdAt(String createdAt)
    {
        this.createdAt = createdAt;
    }

    @Override
    public void realmSet$date(String date)
    {
        this.date = date;
    }

    public void realmSet$id(int id)
    {
        this.id = id;
    }

    @Override
    public void realmSet$parentId(int parentId)
    {
        this.parentId = parentId;
    }

    @Override
    public void realmSet$parentType(String parentType)
    {
        this.parentType = parentType;
    }
}
