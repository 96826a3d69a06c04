// Stand-in for Realm Java (not served here): a pending Realm.getInstanceAsync that can be cancelled.
package io.realm;

public interface RealmAsyncTask {
    void cancel();
}
