/*
 * Keeps the user's favourite course ids in Realm as a list of RealmInteger. isFavourite reads the
 * first stored CourseFavourite from the default Realm and scans its ids for a match, then closes
 * the instance.
 */
package re.touchwa.eventup.models;

import io.realm.Realm;
import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.internal.RealmObjectProxy;
import io.realm.re_touchwa_eventup_models_CourseFavouriteRealmProxyInterface;

public class CourseFavourite extends RealmObject implements re_touchwa_eventup_models_CourseFavouriteRealmProxyInterface
{
    public RealmList<RealmInteger> ids;

    public CourseFavourite()
    {
        // Managed proxies need their Realm context before any field is set
        if (this instanceof RealmObjectProxy)
        {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
        realmSet$ids(new RealmList<>());
    }

    public static boolean isFavourite(int id)
    {
        Realm realm = Realm.getDefaultInstance();
        CourseFavourite favourite = realm.where(CourseFavourite.class).findFirst();

        // When nothing is stored yet, a new object with an empty list is used, so the scan finds
        // nothing and returns false.
        if (favourite == null)
        {
            favourite = new CourseFavourite();
        }

        boolean exists = false;

        // Every entry is checked with no early exit, so duplicate ids change nothing.
        for (RealmInteger val : favourite.realmGet$ids())
        {
            if (val.realmGet$value().intValue() == id)
            {
                exists = true;
            }
        }

        realm.close();

        return exists;
    }

    @Override
    public RealmList<RealmInteger> realmGet$ids()
    {
        return ids;
    }

    public void realmSet$ids(RealmList<RealmInteger> ids)
    {
        this.ids = ids;
    }
}
