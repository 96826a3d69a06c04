// Stand-in for Realm Java (not served here): the proxy type the models test for. No object here is
// a proxy, since the stand-in stores the model instances themselves.
package io.realm.internal;

public interface RealmObjectProxy {
    void realm$injectObjectContext();
}
