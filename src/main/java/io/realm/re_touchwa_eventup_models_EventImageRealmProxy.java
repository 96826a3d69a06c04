/*
 * Backs the EventImage model with a row of a Realm table: each getter and setter reads or writes a
 * string column through the ProxyState row, using column indices resolved once into
 * EventImageColumnInfo. A proxy is unusable until realm$injectObjectContext copies the realm, row
 * and flags from the thread-local object context, which copyOrUpdate fills just before
 * constructing a proxy and clears afterwards. copyOrUpdate either returns an already managed
 * object, updates the row found by the iphone primary key, or inserts a new row through copy. A
 * shared cache maps each source object to one managed object.
 */
package io.realm;

import io.realm.exceptions.RealmException;
import io.realm.internal.ColumnInfo;
import io.realm.internal.OsObjectSchemaInfo;
import io.realm.internal.OsSchemaInfo;
import io.realm.internal.Property;
import io.realm.internal.RealmObjectProxy;
import io.realm.internal.Row;
import io.realm.internal.Table;

import java.util.Collections;
import java.util.Map;

import re.touchwa.eventup.models.EventImage;

public class re_touchwa_eventup_models_EventImageRealmProxy extends EventImage
    implements RealmObjectProxy, re_touchwa_eventup_models_EventImageRealmProxyInterface {

    /**
     * Holds the column index of each of the five EventImage properties, looked up by name in the
     * object schema, so the accessors never search for a column by name.
     */
    static final class EventImageColumnInfo extends ColumnInfo {

        long iphoneIndex;
        long iphone2xIndex;
        long ipadIndex;
        long ipad2xIndex;
        long originalIndex;

        EventImageColumnInfo(OsSchemaInfo schemaInfo) {
            // The 5 passed to the base matches the five addColumnDetails calls below; a new column
            // needs both changed.
            super(5);
            OsObjectSchemaInfo objectSchemaInfo = schemaInfo.getObjectSchemaInfo("EventImage");
            // Each call maps a Java field name to the schema column of the same name and returns
            // that column's index.
            this.iphoneIndex = addColumnDetails("iphone", "iphone", objectSchemaInfo);
            this.iphone2xIndex = addColumnDetails("iphone2x", "iphone2x", objectSchemaInfo);
            this.ipadIndex = addColumnDetails("ipad", "ipad", objectSchemaInfo);
            this.ipad2xIndex = addColumnDetails("ipad2x", "ipad2x", objectSchemaInfo);
            this.originalIndex = addColumnDetails("original", "original", objectSchemaInfo);
        }

        /**
         * Copies every index from src to dst; both must be EventImageColumnInfo or the casts throw
         * ClassCastException, and a column left out here would keep a stale index in dst.
         */
        @Override
        protected final void copy(ColumnInfo src, ColumnInfo dst) {
            final EventImageColumnInfo srcInfo = (EventImageColumnInfo) src;
            final EventImageColumnInfo dstInfo = (EventImageColumnInfo) dst;
            dstInfo.iphoneIndex = srcInfo.iphoneIndex;
            dstInfo.iphone2xIndex = srcInfo.iphone2xIndex;
            dstInfo.ipadIndex = srcInfo.ipadIndex;
            dstInfo.ipad2xIndex = srcInfo.ipad2xIndex;
            dstInfo.originalIndex = srcInfo.originalIndex;
        }
    }

    /**
     * Built once when the class loads; getExpectedObjectSchemaInfo returns this same instance
     * every time.
     */
    private static final OsObjectSchemaInfo expectedObjectSchemaInfo = createExpectedObjectSchemaInfo();

    /**
     * Both fields are set only by realm$injectObjectContext and stay null until it runs.
     */
    private EventImageColumnInfo columnInfo;
    private ProxyState<EventImage> proxyState;

    /**
     * Ends construction, which switches every setter from its under-construction branch to its
     * normal branch; proxyState must already be set by realm$injectObjectContext when this body
     * runs.
     */
    re_touchwa_eventup_models_EventImageRealmProxy() {
        proxyState.setConstructionFinished();
    }

    @Override
    public void realm$injectObjectContext() {
        // Returns early so a second call cannot rebind a proxy that already has its realm and row.
        if (this.proxyState != null) {
            return;
        }
        // Reads the thread-local context that the caller filled with objectContext.set just before
        // constructing the proxy, as copyOrUpdate does.
        final BaseRealm.RealmObjectContext context = BaseRealm.objectContext.get();
        this.columnInfo = (EventImageColumnInfo) context.getColumnInfo();
        this.proxyState = new ProxyState<EventImage>(this);
        proxyState.setRealm$realm(context.getRealm());
        proxyState.setRow$realm(context.getRow());
        // acceptDefaultValue decides whether setters write while the object is still under
        // construction.
        proxyState.setAcceptDefaultValue$realm(context.getAcceptDefaultValue());
        proxyState.setExcludeFields$realm(context.getExcludeFields());
    }

    @Override
    public String realmGet$iphone() {
        // The realm is checked before the row is read, so a getter on an invalid realm fails here
        // instead of reading the row.
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.iphoneIndex);
    }

    /**
     * iphone is the primary key: copy creates the row with it through createObjectInternal, so a
     * call during construction is ignored and any later call throws RealmException, whatever the
     * value.
     */
    public void realmSet$iphone(String value) {
        if (proxyState.isUnderConstruction()) {
            // the primary key is set when the object is created
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        throw new RealmException("Primary key field 'iphone' cannot be changed after object was created.");
    }

    @Override
    public String realmGet$iphone2x() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.iphone2xIndex);
    }

    @Override
    public void realmSet$iphone2x(String value) {
        // While under construction the value is written only when acceptDefaultValue is true; it
        // then goes straight to the table at this row's index and the method returns without the
        // validity check.
        if (proxyState.isUnderConstruction()) {
            // default value of the field was already set on model creation.
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.iphone2xIndex, row.getIndex(), true);
            } else {
                row.getTable().setString(columnInfo.iphone2xIndex, row.getIndex(), value, true);
            }
            return;
        }
        // After construction the realm is checked, then null or the string is stored; the schema
        // declares the column not required, so null is a legal value.
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.iphone2xIndex);
        } else {
            proxyState.getRow$realm().setString(columnInfo.iphone2xIndex, value);
        }
    }

    @Override
    public String realmGet$ipad() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.ipadIndex);
    }

    @Override
    public void realmSet$ipad(String value) {
        // Same two branches as realmSet$iphone2x, applied to the ipad column.
        if (proxyState.isUnderConstruction()) {
            // default value of the field was already set on model creation.
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.ipadIndex, row.getIndex(), true);
            } else {
                row.getTable().setString(columnInfo.ipadIndex, row.getIndex(), value, true);
            }
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.ipadIndex);
        } else {
            proxyState.getRow$realm().setString(columnInfo.ipadIndex, value);
        }
    }

    @Override
    public String realmGet$ipad2x() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.ipad2xIndex);
    }

    @Override
    public void realmSet$ipad2x(String value) {
        // Same two branches as realmSet$iphone2x, applied to the ipad2x column.
        if (proxyState.isUnderConstruction()) {
            // default value of the field was already set on model creation.
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.ipad2xIndex, row.getIndex(), true);
            } else {
                row.getTable().setString(columnInfo.ipad2xIndex, row.getIndex(), value, true);
            }
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.ipad2xIndex);
        } else {
            proxyState.getRow$realm().setString(columnInfo.ipad2xIndex, value);
        }
    }

    @Override
    public String realmGet$original() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.originalIndex);
    }

    @Override
    public void realmSet$original(String value) {
        // Same two branches as realmSet$iphone2x, applied to the original column.
        if (proxyState.isUnderConstruction()) {
            // default value of the field was already set on model creation.
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.originalIndex, row.getIndex(), true);
            } else {
                row.getTable().setString(columnInfo.originalIndex, row.getIndex(), value, true);
            }
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.originalIndex);
        } else {
            proxyState.getRow$realm().setString(columnInfo.originalIndex, value);
        }
    }

    private static OsObjectSchemaInfo createExpectedObjectSchemaInfo() {
        // The counts give five persisted and no computed properties, matching the five calls
        // below.
        OsObjectSchemaInfo.Builder builder = new OsObjectSchemaInfo.Builder("EventImage", 5, 0);
        // iphone alone is primary key and indexed; all five properties are nullable strings.
        builder.addPersistedProperty("iphone", RealmFieldType.STRING, Property.PRIMARY_KEY, Property.INDEXED, !Property.REQUIRED);
        builder.addPersistedProperty("iphone2x", RealmFieldType.STRING, !Property.PRIMARY_KEY, !Property.INDEXED, !Property.REQUIRED);
        builder.addPersistedProperty("ipad", RealmFieldType.STRING, !Property.PRIMARY_KEY, !Property.INDEXED, !Property.REQUIRED);
        builder.addPersistedProperty("ipad2x", RealmFieldType.STRING, !Property.PRIMARY_KEY, !Property.INDEXED, !Property.REQUIRED);
        builder.addPersistedProperty("original", RealmFieldType.STRING, !Property.PRIMARY_KEY, !Property.INDEXED, !Property.REQUIRED);
        return builder.build();
    }

    public static OsObjectSchemaInfo getExpectedObjectSchemaInfo() {
        return expectedObjectSchemaInfo;
    }

    public static EventImageColumnInfo createColumnInfo(OsSchemaInfo schemaInfo) {
        return new EventImageColumnInfo(schemaInfo);
    }

    /**
     * Returns the managed EventImage for object in realm. Example: with update true and a source
     * whose iphone is "a", the table is searched for "a"; if row 3 matches, a proxy bound to row 3
     * has its other four fields overwritten by update, and if nothing matches, update turns false
     * and copy inserts a new row keyed "a".
     */
    public static EventImage copyOrUpdate(Realm realm, EventImage object, boolean update,
            Map<RealmModel, RealmObjectProxy> cache) {
        // A source already managed on the same thread by a realm with the same path is returned
        // unchanged; one whose realm runs on another thread is refused, and one from a different
        // path falls through to be copied.
        if (object instanceof RealmObjectProxy
            && ((RealmObjectProxy) object).realmGet$proxyState().getRealm$realm() != null) {
            BaseRealm otherRealm = ((RealmObjectProxy) object).realmGet$proxyState().getRealm$realm();
            if (otherRealm.threadId != realm.threadId) {
                throw new IllegalArgumentException("Objects which belong to Realm instances in other"
                        +  " threads cannot be copied into this Realm instance.");
            }
            if (otherRealm.getPath().equals(realm.getPath())) {
                return object;
            }
        }
        final BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
        // A source already handled in this call returns its cached managed object, so repeated
        // references share one row.
        RealmObjectProxy realmObject = cache.get(object);
        if (realmObject != null) {
            return (EventImage) realmObject;
        }

        EventImage realmSource = object;
        re_touchwa_eventup_models_EventImageRealmProxy realmCopy = null;
        if (update) {
            Table table = realm.getTable(EventImage.class);
            EventImageColumnInfo columnInfo = (EventImageColumnInfo) realm.getSchema().getColumnInfo(EventImage.class);
            long pkColumnIndex = columnInfo.iphoneIndex;
            String value = ((re_touchwa_eventup_models_EventImageRealmProxyInterface) realmSource).realmGet$iphone();
            long rowIndex = Table.NO_MATCH;
            // The primary key column is nullable, so a null key is found with findFirstNull rather
            // than a string match.
            if (value == null) {
                rowIndex = table.findFirstNull(pkColumnIndex);
            } else {
                rowIndex = table.findFirstString(pkColumnIndex, value);
            }
            if (rowIndex != Table.NO_MATCH) {
                try {
                    // The context is filled only around the constructor call, which reads it
                    // through realm$injectObjectContext; passing false for acceptDefaultValue
                    // makes construction-time setter calls no-ops, and finally clears the context
                    // even if construction throws.
                    objectContext.set(realm, table.getUncheckedRow(rowIndex), realm.getSchema().getColumnInfo(EventImage.class), false, Collections.<String> emptyList());
                    realmCopy = new re_touchwa_eventup_models_EventImageRealmProxy();
                    cache.put(object, (RealmObjectProxy) realmCopy);
                } finally {
                    objectContext.clear();
                }
            } else {
                // No row holds this key, so the source is inserted as a new row instead.
                update = false;
            }
        }

        if (update) {
            return update(realm, realmCopy, realmSource, cache);
        } else {
            return copy(realm, realmSource, update, cache);
        }
    }

    /**
     * Creates the row with the source's iphone as its primary key, caches it, then copies the
     * other four fields through the managed proxy's setters, which run their post-construction
     * branch.
     */
    public static EventImage copy(Realm realm, EventImage newObject, boolean update,
            Map<RealmModel, RealmObjectProxy> cache) {
        RealmObjectProxy realmObject = cache.get(newObject);
        if (realmObject != null) {
            return (EventImage) realmObject;
        }

        EventImage realmObject2 = realm.createObjectInternal(EventImage.class, ((re_touchwa_eventup_models_EventImageRealmProxyInterface) newObject).realmGet$iphone(), false, Collections.<String>emptyList());
        // Caching before the fields are copied lets any nested copy that meets newObject again
        // reuse this row.
        cache.put(newObject, (RealmObjectProxy) realmObject2);
        re_touchwa_eventup_models_EventImageRealmProxyInterface realmObjectSource = (re_touchwa_eventup_models_EventImageRealmProxyInterface) newObject;
        re_touchwa_eventup_models_EventImageRealmProxyInterface realmObjectCopy = (re_touchwa_eventup_models_EventImageRealmProxyInterface) realmObject2;

        realmObjectCopy.realmSet$iphone2x(realmObjectSource.realmGet$iphone2x());
        realmObjectCopy.realmSet$ipad(realmObjectSource.realmGet$ipad());
        realmObjectCopy.realmSet$ipad2x(realmObjectSource.realmGet$ipad2x());
        realmObjectCopy.realmSet$original(realmObjectSource.realmGet$original());
        return realmObject2;
    }

    /**
     * Overwrites the four non-key fields of an existing managed object with the source's values,
     * nulls included, and leaves iphone as it is.
     */
    static EventImage update(Realm realm, EventImage realmObject, EventImage newObject, Map<RealmModel, RealmObjectProxy> cache) {
        re_touchwa_eventup_models_EventImageRealmProxyInterface realmObjectCopy = (re_touchwa_eventup_models_EventImageRealmProxyInterface) realmObject;
        re_touchwa_eventup_models_EventImageRealmProxyInterface realmObjectSource = (re_touchwa_eventup_models_EventImageRealmProxyInterface) newObject;
        realmObjectCopy.realmSet$iphone2x(realmObjectSource.realmGet$iphone2x());
        realmObjectCopy.realmSet$ipad(realmObjectSource.realmGet$ipad());
        realmObjectCopy.realmSet$ipad2x(realmObjectSource.realmGet$ipad2x());
        realmObjectCopy.realmSet$original(realmObjectSource.realmGet$original());
        return realmObject;
    }

    @SuppressWarnings("ArrayToString")
    @Override
    public String toString() {
        // An invalid object is reported with fixed text and its row is never read.
        if (!RealmObject.isValid(this)) {
            return "Invalid object";
        }
        // Example: with iphone "a" and every other field null this builds EventImage =
        // proxy[{iphone:a},{iphone2x:null},{ipad:null},{ipad2x:null},{original:null}].
        StringBuilder stringBuilder = new StringBuilder("EventImage = proxy[");
        stringBuilder.append("{iphone:");
        stringBuilder.append(realmGet$iphone() != null ? realmGet$iphone() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{iphone2x:");
        stringBuilder.append(realmGet$iphone2x() != null ? realmGet$iphone2x() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{ipad:");
        stringBuilder.append(realmGet$ipad() != null ? realmGet$ipad() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{ipad2x:");
        stringBuilder.append(realmGet$ipad2x() != null ? realmGet$ipad2x() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{original:");
        stringBuilder.append(realmGet$original() != null ? realmGet$original() : "null");
        stringBuilder.append("}");
        stringBuilder.append("]");
        return stringBuilder.toString();
    }

    @Override
    public ProxyState<?> realmGet$proxyState() {
        return proxyState;
    }

    @Override
    public int hashCode() {
        // Hashes realm path, table name and row index, the same three things equals compares, so
        // two proxies of one row hash alike whatever their field values.
        String realmName = proxyState.getRealm$realm().getPath();
        String tableName = proxyState.getRow$realm().getTable().getName();
        long rowIndex = proxyState.getRow$realm().getIndex();

        int result = 17;
        result = 31 * result + ((realmName != null) ? realmName.hashCode() : 0);
        result = 31 * result + ((tableName != null) ? tableName.hashCode() : 0);
        // Folds the 64-bit row index into an int by xoring its high and low halves; index 5 gives
        // 5, index 2^32 gives 1.
        result = 31 * result + (int) (rowIndex ^ (rowIndex >>> 32));
        return result;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Only another instance of this exact proxy class can be equal; a plain EventImage never
        // is.
        if (o == null || getClass() != o.getClass()) return false;

        re_touchwa_eventup_models_EventImageRealmProxy aEventImage = (re_touchwa_eventup_models_EventImageRealmProxy)o;

        String path = proxyState.getRealm$realm().getPath();
        String otherPath = aEventImage.proxyState.getRealm$realm().getPath();
        if (path != null ? !path.equals(otherPath) : otherPath != null) return false;

        String tableName = proxyState.getRow$realm().getTable().getName();
        String otherTableName = aEventImage.proxyState.getRow$realm().getTable().getName();
        if (tableName != null ? !tableName.equals(otherTableName) : otherTableName != null) return false;

        // Field values are never compared: two proxies are equal exactly when path, table name and
        // row index all match.
        if (proxyState.getRow$realm().getIndex() != aEventImage.proxyState.getRow$realm().getIndex()) return false;

        return true;
    }
}
