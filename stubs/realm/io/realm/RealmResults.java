// Stand-in for Realm Java (not served here): the live result of a query, run again whenever the
// store has changed since the last read.
package io.realm;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.function.Predicate;

public class RealmResults<E> extends AbstractList<E> {

    private final Class<E> clazz;
    private final List<E> list;
    private final Predicate<Object> condition;
    private final List<RealmQuery.Step> steps;
    private List<E> rows;
    private long rowsVersion;

    RealmResults(Class<E> clazz, List<E> list, Predicate<Object> condition, List<RealmQuery.Step> steps) {
        this.clazz = clazz;
        this.list = list;
        this.condition = condition;
        this.steps = new ArrayList<>(steps);
    }

    /**
     * The version is shared by every thread, so a commit on any thread shows here at the next
     * read; a Realm result sees another thread's commit only once its own Realm advances, on its
     * looper or through refresh.
     */
    private List<E> rows() {
        long version = Realm.version();
        if (rows == null || rowsVersion != version) {
            rows = RealmQuery.run(clazz, list, condition, steps);
            rowsVersion = version;
        }
        return rows;
    }

    @Override
    public E get(int location) {
        return rows().get(location);
    }

    @Override
    public int size() {
        return rows().size();
    }

    /** Like Realm's, the iterator walks the results as they were when it was made. */
    @Override
    public Iterator<E> iterator() {
        return new ArrayList<>(rows()).iterator();
    }

    public E first() {
        if (rows().isEmpty()) throw new IndexOutOfBoundsException("No results were found.");
        return rows().get(0);
    }

    public RealmResults<E> sort(String fieldName, Sort sortOrder) {
        return sort(new String[]{fieldName}, new Sort[]{sortOrder});
    }

    public RealmResults<E> sort(String[] fieldNames, Sort[] sortOrders) {
        if (fieldNames.length != sortOrders.length) {
            throw new IllegalArgumentException("Number of fields and sort orders do not match.");
        }
        List<RealmQuery.Step> sorted = new ArrayList<>(steps);
        sorted.add(new RealmQuery.Step(fieldNames.clone(), sortOrders.clone()));
        return new RealmResults<>(clazz, list, condition, sorted);
    }

    public boolean deleteAllFromRealm() {
        Realm.checkInTransaction();
        List<E> doomed = rows();
        Realm.delete(doomed);
        return !doomed.isEmpty();
    }
}
