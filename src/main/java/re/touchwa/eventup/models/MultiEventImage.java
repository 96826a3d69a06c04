/*
 * Holds four image URL strings for a MultiEvent, named iphone, iphone2x, ipad and ipad2x, with
 * every field starting as an empty string. MultiEvent's JSON constructor creates an instance with
 * the no-arg constructor and fills the fields through the realmSet$ accessors.
 */
package re.touchwa.eventup.models;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;
import io.realm.internal.RealmObjectProxy;
import io.realm.re_touchwa_eventup_models_MultiEventImageRealmProxyInterface;

public class MultiEventImage extends RealmObject implements re_touchwa_eventup_models_MultiEventImageRealmProxyInterface {
    /**
     * The iphone URL is the primary key, so within Realm two images with the same iphone URL share
     * one key.
     */
    @PrimaryKey
    public String iphone;
    public String iphone2x;
    public String ipad;
    public String ipad2x;

    public MultiEventImage() {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
        realmSet$iphone("");
        realmSet$iphone2x("");
        realmSet$ipad("");
        realmSet$ipad2x("");
    }

    @Override
    public String realmGet$ipad() {
        return ipad;
    }

    @Override
    public String realmGet$ipad2x() {
        return ipad2x;
    }

    @Override
    public String realmGet$iphone() {
        return iphone;
    }

    @Override
    public String realmGet$iphone2x() {
        return iphone2x;
    }

    @Override
    public void realmSet$ipad(String ipad) {
        this.ipad = ipad;
    }

    @Override
    public void realmSet$ipad2x(String ipad2x) {
        this.ipad2x = ipad2x;
    }

    public void realmSet$iphone(String iphone) {
        this.iphone = iphone;
    }

    @Override
    public void realmSet$iphone2x(String iphone2x) {
        this.iphone2x = iphone2x;
    }
}
