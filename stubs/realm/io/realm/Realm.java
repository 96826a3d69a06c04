// Stand-in for Realm Java (not served here): an in-memory object store for the whole process. The
// model instance first stored under a @PrimaryKey value is kept, and a later store of the same key
// copies its fields into it, so objects read earlier see the update as Realm's live objects do
// (classes without a key keep every stored instance); the objects that fields and RealmLists link
// to are stored the same way.
package io.realm;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import io.realm.annotations.PrimaryKey;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.UnaryOperator;

public class Realm {

    public abstract static class Callback {
        public abstract void onSuccess(Realm realm);
    }

    private static RealmConfiguration defaultConfiguration;

    // Like Realm, every open of the default configuration on one thread returns the same instance,
    // counted until the last close.
    private static final ThreadLocal<Realm> threadInstance = new ThreadLocal<>();

    // Stored objects per model class in insertion order, keyed by primary key value, or by the
    // object itself for classes without a primary key.
    private static final Map<Class<?>, LinkedHashMap<Object, RealmObject>> tables = new HashMap<>();

    // Fields per model class and the primary key field (null when the class has none).
    private static final Map<Class<?>, List<Field>> fields = new HashMap<>();
    private static final Map<Class<?>, Field> primaryKeys = new HashMap<>();

    // Raised on every change, so live RealmResults know to run their query again.
    private static long version;

    private final RealmConfiguration configuration;
    private int openCount;
    private boolean inTransaction;

    // Taken by beginTransaction: the tables and each stored object's field values, which
    // cancelTransaction puts back.
    private Map<Class<?>, LinkedHashMap<Object, RealmObject>> savedTables;
    private Map<RealmObject, Object[]> savedFields;

    private Realm(RealmConfiguration configuration) {
        this.configuration = configuration;
    }

    public static synchronized void init(Context context) {
        if (defaultConfiguration == null) defaultConfiguration = new RealmConfiguration.Builder().build();
    }

    public static synchronized void setDefaultConfiguration(RealmConfiguration configuration) {
        if (configuration == null) throw new IllegalArgumentException("A non-null RealmConfiguration must be provided");
        defaultConfiguration = configuration;
    }

    public static synchronized Realm getDefaultInstance() {
        if (defaultConfiguration == null) {
            throw new IllegalStateException("Call `Realm.init(Context)` before calling this method.");
        }
        return open(defaultConfiguration);
    }

    /**
     * Opens the instance on a later turn of the calling thread's looper and hands it to the callback,
     * unless the returned task is cancelled first.
     */
    public static RealmAsyncTask getInstanceAsync(final RealmConfiguration configuration, final Callback callback) {
        if (Looper.myLooper() == null) {
            throw new IllegalStateException("Realm instances can only be opened asynchronously on a thread with a Looper");
        }
        final Handler handler = new Handler(Looper.myLooper());
        final Runnable delivery = () -> callback.onSuccess(open(configuration));
        handler.post(delivery);
        return () -> handler.removeCallbacks(delivery);
    }

    private static synchronized Realm open(RealmConfiguration configuration) {
        Realm realm = threadInstance.get();
        if (realm == null) {
            realm = new Realm(configuration);
            threadInstance.set(realm);
        }
        realm.openCount++;
        return realm;
    }

    public RealmConfiguration getConfiguration() {
        return configuration;
    }

    public void close() {
        if (openCount == 0) return;
        openCount--;
        if (openCount == 0) {
            // As in Realm, closing the last instance drops a transaction left open.
            inTransaction = false;
            if (threadInstance.get() == this) threadInstance.remove();
        }
    }

    public void refresh() {
        // Every instance reads the one store, so there is nothing to catch up with.
    }

    public boolean isClosed() {
        return openCount == 0;
    }

    public boolean isInTransaction() {
        return inTransaction;
    }

    public void beginTransaction() {
        if (inTransaction) throw new IllegalStateException("The Realm is already in a write transaction.");
        inTransaction = true;
        synchronized (Realm.class) {
            savedTables = new HashMap<>();
            savedFields = new IdentityHashMap<>();
            for (Map.Entry<Class<?>, LinkedHashMap<Object, RealmObject>> table : tables.entrySet()) {
                savedTables.put(table.getKey(), new LinkedHashMap<>(table.getValue()));
                for (RealmObject object : table.getValue().values()) {
                    List<Field> list = fields(object.getClass());
                    Object[] values = new Object[list.size()];
                    for (int i = 0; i < values.length; i++) {
                        Object value = read(list.get(i), object);
                        values[i] = value instanceof RealmList ? copyList((RealmList<?>) value, item -> item) : value;
                    }
                    savedFields.put(object, values);
                }
            }
        }
    }

    /** Ends the transaction and puts back what the store held when it began. */
    public void cancelTransaction() {
        if (!inTransaction) throw new IllegalStateException("Can't cancel a non-existing write transaction");
        inTransaction = false;
        synchronized (Realm.class) {
            tables.clear();
            tables.putAll(savedTables);
            for (Map.Entry<RealmObject, Object[]> saved : savedFields.entrySet()) {
                List<Field> list = fields(saved.getKey().getClass());
                for (int i = 0; i < list.size(); i++) {
                    write(list.get(i), saved.getKey(), saved.getValue()[i]);
                }
            }
            version++;
        }
    }

    public void commitTransaction() {
        if (!inTransaction) throw new IllegalStateException("Changing Realm data can only be done from inside a transaction.");
        inTransaction = false;
        // Fields may have been changed through setters, so live results read again.
        synchronized (Realm.class) {
            version++;
        }
    }

    public <E extends RealmObject> RealmQuery<E> where(Class<E> clazz) {
        return new RealmQuery<>(clazz, null);
    }

    /**
     * Stores the object, updating the stored one with the same primary key, and with it the objects
     * it links to. Returns the stored object.
     */
    @SuppressWarnings("unchecked")
    public <E extends RealmObject> E copyToRealmOrUpdate(E object) {
        if (object == null) throw new IllegalArgumentException("Null objects cannot be copied into Realm.");
        checkInTransaction();
        if (primaryKey(object.getClass()) == null) {
            throw new IllegalArgumentException("A RealmObject with no @PrimaryKey cannot be updated: " + object.getClass());
        }
        synchronized (Realm.class) {
            version++;
            return (E) store(object, new IdentityHashMap<>());
        }
    }

    public <E extends RealmObject> List<E> copyToRealmOrUpdate(Iterable<E> objects) {
        List<E> stored = new ArrayList<>();
        if (objects == null) return stored;
        for (E object : objects) {
            stored.add(copyToRealmOrUpdate(object));
        }
        return stored;
    }

    /** A copy of a stored object and of the objects it links to, which later changes leave alone. */
    @SuppressWarnings("unchecked")
    public <E extends RealmObject> E copyFromRealm(E object) {
        if (isClosed()) throw new IllegalStateException("This Realm instance has already been closed.");
        synchronized (Realm.class) {
            LinkedHashMap<Object, RealmObject> table = tables.get(object.getClass());
            Field primaryKey = primaryKey(object.getClass());
            if (table == null || table.get(primaryKey == null ? object : read(primaryKey, object)) != object) {
                throw new IllegalArgumentException("Only valid managed objects can be copied from Realm.");
            }
            return (E) detach(object, new IdentityHashMap<>());
        }
    }

    public <E extends RealmObject> List<E> copyFromRealm(Iterable<E> objects) {
        List<E> copies = new ArrayList<>();
        for (E object : objects) {
            copies.add(copyFromRealm(object));
        }
        return copies;
    }

    private static RealmObject detach(RealmObject object, Map<Object, RealmObject> seen) {
        RealmObject copy = seen.get(object);
        if (copy != null) return copy;
        try {
            copy = object.getClass().getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        seen.put(object, copy);
        copyFields(object, copy, item -> detach(item, seen));
        return copy;
    }

    /** Sets each field of the target to the source's value, model objects passed through the function. */
    private static void copyFields(RealmObject source, RealmObject target, UnaryOperator<RealmObject> function) {
        for (Field field : fields(source.getClass())) {
            Object value = read(field, source);
            if (value instanceof RealmObject) {
                value = function.apply((RealmObject) value);
            } else if (value instanceof RealmList) {
                value = copyList((RealmList<?>) value, function);
            }
            write(field, target, value);
        }
    }

    /** A new list of the items, each model object passed through the function. */
    private static RealmList<Object> copyList(RealmList<?> list, UnaryOperator<RealmObject> function) {
        RealmList<Object> items = new RealmList<>();
        for (Object item : list) {
            items.add(item instanceof RealmObject ? function.apply((RealmObject) item) : item);
        }
        return items;
    }

    public void deleteAll() {
        checkInTransaction();
        synchronized (Realm.class) {
            tables.clear();
            version++;
        }
    }

    @SuppressWarnings("unchecked")
    private static RealmObject store(RealmObject object, Map<Object, RealmObject> seen) {
        RealmObject stored = seen.get(object);
        if (stored != null) return stored;
        Class<?> clazz = object.getClass();
        Field primaryKey = primaryKey(clazz);
        LinkedHashMap<Object, RealmObject> table = tables.get(clazz);
        if (table == null) {
            table = new LinkedHashMap<>();
            tables.put(clazz, table);
        }
        Object key = primaryKey == null ? object : read(primaryKey, object);
        stored = table.containsKey(key) ? table.get(key) : object;
        seen.put(object, stored);
        table.put(key, stored);

        copyFields(object, stored, item -> store(item, seen));
        return stored;
    }

    static synchronized long version() {
        return version;
    }

    /** A copy of the stored objects of the class, in insertion order. */
    @SuppressWarnings("unchecked")
    static synchronized <E> List<E> rows(Class<E> clazz) {
        LinkedHashMap<Object, RealmObject> table = tables.get(clazz);
        return table == null ? new ArrayList<>() : new ArrayList<>((Collection<E>) table.values());
    }

    static synchronized void delete(Collection<?> objects) {
        if (objects.isEmpty()) return;
        Set<Object> doomed = Collections.newSetFromMap(new IdentityHashMap<>());
        doomed.addAll(objects);
        for (LinkedHashMap<Object, RealmObject> table : tables.values()) {
            table.values().removeIf(doomed::contains);
        }
        version++;
    }

    static void checkInTransaction() {
        Realm realm = threadInstance.get();
        if (realm == null || !realm.inTransaction) {
            throw new IllegalStateException("Changing Realm data can only be done from inside a transaction.");
        }
    }

    /** The persisted fields of a model class and its model superclasses. */
    static synchronized List<Field> fields(Class<?> clazz) {
        List<Field> list = fields.get(clazz);
        if (list == null) {
            list = new ArrayList<>();
            for (Class<?> c = clazz; c != null && c != RealmObject.class && c != Object.class; c = c.getSuperclass()) {
                for (Field field : c.getDeclaredFields()) {
                    if (Modifier.isStatic(field.getModifiers()) || Modifier.isTransient(field.getModifiers())) continue;
                    field.setAccessible(true);
                    list.add(field);
                }
            }
            fields.put(clazz, list);
        }
        return list;
    }

    static synchronized Field primaryKey(Class<?> clazz) {
        if (!primaryKeys.containsKey(clazz)) {
            Field primaryKey = null;
            for (Field field : fields(clazz)) {
                if (field.isAnnotationPresent(PrimaryKey.class)) primaryKey = field;
            }
            primaryKeys.put(clazz, primaryKey);
        }
        return primaryKeys.get(clazz);
    }

    private static void write(Field field, Object object, Object value) {
        try {
            field.set(object, value);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    static Object read(Field field, Object object) {
        try {
            return field.get(object);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }
}
