// Stand-in for Realm Java (not served here): a list field of a model; its RealmObject elements are
// stored with the object that holds it.
package io.realm;

import java.util.ArrayList;

public class RealmList<E> extends ArrayList<E> {

    public RealmQuery<E> where() {
        return new RealmQuery<>(null, this);
    }

    public RealmResults<E> sort(String fieldName, Sort sortOrder) {
        return where().findAll().sort(fieldName, sortOrder);
    }
}
