// Stand-in for Realm Java (not served here): base class of the models; the stand-in stores the
// model instances themselves, so it needs nothing of its own.
package io.realm;

public abstract class RealmObject {
}
