/*
 * Binds the Setup model to one row of the Realm table "Setup". Each field getter reads that row
 * through a column index held in SetupColumnInfo, and each field setter writes to it, except for
 * the primary key, which is fixed when the row is created. Setters take a separate path while the
 * object is still under construction, so that only accepted default values reach the table. All
 * accessors share a ProxyState taken from the thread-local object context, and each proxy keeps
 * cached wrappers for its lists. The static methods declare the expected schema of 46 persisted
 * properties and move Setup graphs into a Realm: copyOrUpdate chooses between copy, which makes a
 * new row, and update, which rewrites a row found by primary key, and hands linked objects to
 * their own proxies.
 */
package io.realm;

import io.realm.exceptions.RealmException;
import io.realm.internal.ColumnInfo;
import io.realm.internal.OsList;
import io.realm.internal.OsObjectSchemaInfo;
import io.realm.internal.OsSchemaInfo;
import io.realm.internal.RealmObjectProxy;
import io.realm.internal.Row;
import io.realm.internal.Table;

import java.util.Collections;
import java.util.Map;

/**
 * An instance can only be used after realm$injectObjectContext has filled columnInfo and
 * proxyState. Every realmGet$ and realmSet$ override below dereferences both without a null check,
 * and so do hashCode and equals.
 */
public class re_touchwa_eventup_models_SetupRealmProxy extends re.touchwa.eventup.models.Setup
    implements RealmObjectProxy, re_touchwa_eventup_models_SetupRealmProxyInterface {

    /**
     * Holds one column index for each persisted property, resolved against the live schema, so
     * accessors never look a column up by name. The values come from the schema in the Realm file,
     * not from the order in which the fields are declared here.
     */
    static final class SetupColumnInfo extends ColumnInfo {
        /**
         * Column of the primary key. copyOrUpdate reads this index from the schema's column info
         * to search the table by id.
         */
        long idIndex;
        long logoIndex;
        long loginIndex;
        long registrationIndex;
        long full_registrationIndex;
        long twitterIndex;
        long change_passwordIndex;
        long forgot_passwordIndex;
        long social_newsIndex;
        long qrCodeIndex;
        long contestIndex;
        long certificationsIndex;
        long certificationDeleteIndex;
        long certificationUpdateIndex;
        long toolbar_logoIndex;
        long legalNotesIndex;
        long htmlIndex;
        long fontFamilyIndex;
        long gallery_detail_singleIndex;
        long gallery_detail_socialIndex;
        long share_facebookIndex;
        long share_twitterIndex;
        long sessions_filterIndex;
        long sessions_favouriteIndex;
        long sessions_user_agendaIndex;
        long login_typeIndex;
        long login_background_urlIndex;
        long login_logo_urlIndex;
        long login_overlay_colorIndex;
        long login_overlay_alphaIndex;
        long login_input_colorIndex;
        long login_button_background_colorIndex;
        long login_button_text_colorIndex;
        long geofencing_enabledIndex;
        long geofencing_latitudeIndex;
        long geofencing_longitudeIndex;
        long geofencing_radiusIndex;
        long geofencing_activationIndex;
        /**
         * Column that holds a single link to an InfoSetup row. A null link there means the Setup
         * has no InfoSetup.
         */
        long infoSetupIndex;
        /**
         * This field and the five after it index columns that are lists of links to other model
         * rows, each naming its target class in the schema builder.
         */
        long tilesIndex;
        long colorsIndex;
        long profileTilesIndex;
        long mainFieldsIndex;
        long customFieldsIndex;
        long certificationFieldsIndex;
        /**
         * Column of the string value list, the only list in this class that stores plain values
         * rather than links to rows.
         */
        long localesIndex;

        /**
         * Resolves all 46 columns against the "Setup" object schema taken from schemaInfo. The
         * number given to super matches the count of addColumnDetails calls below and the property
         * count passed to the schema builder, so adding a property means changing all three
         * together.
         */
        SetupColumnInfo(OsSchemaInfo schemaInfo) {
            super(46);
            OsObjectSchemaInfo objectSchemaInfo = schemaInfo.getObjectSchemaInfo("Setup");
            // The first argument is the field name used in code and the second is the column name
            // stored in the file. They are the same for every property of this class, so no column
            // is renamed.
            this.idIndex = addColumnDetails("id", "id", objectSchemaInfo);
            this.logoIndex = addColumnDetails("logo", "logo", objectSchemaInfo);
            this.loginIndex = addColumnDetails("login", "login", objectSchemaInfo);
            this.registrationIndex = addColumnDetails("registration", "registration", objectSchemaInfo);
            this.full_registrationIndex = addColumnDetails("full_registration", "full_registration", objectSchemaInfo);
            this.twitterIndex = addColumnDetails("twitter", "twitter", objectSchemaInfo);
            this.change_passwordIndex = addColumnDetails("change_password", "change_password", objectSchemaInfo);
            this.forgot_passwordIndex = addColumnDetails("forgot_password", "forgot_password", objectSchemaInfo);
            this.social_newsIndex = addColumnDetails("social_news", "social_news", objectSchemaInfo);
            this.qrCodeIndex = addColumnDetails("qrCode", "qrCode", objectSchemaInfo);
            this.contestIndex = addColumnDetails("contest", "contest", objectSchemaInfo);
            this.certificationsIndex = addColumnDetails("certifications", "certifications", objectSchemaInfo);
            this.certificationDeleteIndex = addColumnDetails("certificationDelete", "certificationDelete", objectSchemaInfo);
            this.certificationUpdateIndex = addColumnDetails("certificationUpdate", "certificationUpdate", objectSchemaInfo);
            this.toolbar_logoIndex = addColumnDetails("toolbar_logo", "toolbar_logo", objectSchemaInfo);
            this.legalNotesIndex = addColumnDetails("legalNotes", "legalNotes", objectSchemaInfo);
            this.htmlIndex = addColumnDetails("html", "html", objectSchemaInfo);
            this.fontFamilyIndex = addColumnDetails("fontFamily", "fontFamily", objectSchemaInfo);
            this.gallery_detail_singleIndex = addColumnDetails("gallery_detail_single", "gallery_detail_single", objectSchemaInfo);
            this.gallery_detail_socialIndex = addColumnDetails("gallery_detail_social", "gallery_detail_social", objectSchemaInfo);
            this.share_facebookIndex = addColumnDetails("share_facebook", "share_facebook", objectSchemaInfo);
            this.share_twitterIndex = addColumnDetails("share_twitter", "share_twitter", objectSchemaInfo);
            this.sessions_filterIndex = addColumnDetails("sessions_filter", "sessions_filter", objectSchemaInfo);
            this.sessions_favouriteIndex = addColumnDetails("sessions_favourite", "sessions_favourite", objectSchemaInfo);
            this.sessions_user_agendaIndex = addColumnDetails("sessions_user_agenda", "sessions_user_agenda", objectSchemaInfo);
            this.login_typeIndex = addColumnDetails("login_type", "login_type", objectSchemaInfo);
            this.login_background_urlIndex = addColumnDetails("login_background_url", "login_background_url", objectSchemaInfo);
            this.login_logo_urlIndex = addColumnDetails("login_logo_url", "login_logo_url", objectSchemaInfo);
            this.login_overlay_colorIndex = addColumnDetails("login_overlay_color", "login_overlay_color", objectSchemaInfo);
            this.login_overlay_alphaIndex = addColumnDetails("login_overlay_alpha", "login_overlay_alpha", objectSchemaInfo);
            this.login_input_colorIndex = addColumnDetails("login_input_color", "login_input_color", objectSchemaInfo);
            this.login_button_background_colorIndex = addColumnDetails("login_button_background_color", "login_button_background_color", objectSchemaInfo);
            this.login_button_text_colorIndex = addColumnDetails("login_button_text_color", "login_button_text_color", objectSchemaInfo);
            this.geofencing_enabledIndex = addColumnDetails("geofencing_enabled", "geofencing_enabled", objectSchemaInfo);
            this.geofencing_latitudeIndex = addColumnDetails("geofencing_latitude", "geofencing_latitude", objectSchemaInfo);
            this.geofencing_longitudeIndex = addColumnDetails("geofencing_longitude", "geofencing_longitude", objectSchemaInfo);
            this.geofencing_radiusIndex = addColumnDetails("geofencing_radius", "geofencing_radius", objectSchemaInfo);
            this.geofencing_activationIndex = addColumnDetails("geofencing_activation", "geofencing_activation", objectSchemaInfo);
            this.infoSetupIndex = addColumnDetails("infoSetup", "infoSetup", objectSchemaInfo);
            this.tilesIndex = addColumnDetails("tiles", "tiles", objectSchemaInfo);
            this.colorsIndex = addColumnDetails("colors", "colors", objectSchemaInfo);
            this.profileTilesIndex = addColumnDetails("profileTiles", "profileTiles", objectSchemaInfo);
            this.mainFieldsIndex = addColumnDetails("mainFields", "mainFields", objectSchemaInfo);
            this.customFieldsIndex = addColumnDetails("customFields", "customFields", objectSchemaInfo);
            this.certificationFieldsIndex = addColumnDetails("certificationFields", "certificationFields", objectSchemaInfo);
            this.localesIndex = addColumnDetails("locales", "locales", objectSchemaInfo);
        }

        /**
         * Overwrites every index in dst with the matching index from src. Both arguments must be
         * SetupColumnInfo, or the casts throw ClassCastException. Every one of the 46 fields has
         * to be copied here; a field left out would keep its old index after the base class
         * refreshes this column info from another instance.
         */
        @Override
        protected final void copy(ColumnInfo rawSrc, ColumnInfo rawDst) {
            final SetupColumnInfo src = (SetupColumnInfo) rawSrc;
            final SetupColumnInfo dst = (SetupColumnInfo) rawDst;
            dst.idIndex = src.idIndex;
            dst.logoIndex = src.logoIndex;
            dst.loginIndex = src.loginIndex;
            dst.registrationIndex = src.registrationIndex;
            dst.full_registrationIndex = src.full_registrationIndex;
            dst.twitterIndex = src.twitterIndex;
            dst.change_passwordIndex = src.change_passwordIndex;
            dst.forgot_passwordIndex = src.forgot_passwordIndex;
            dst.social_newsIndex = src.social_newsIndex;
            dst.qrCodeIndex = src.qrCodeIndex;
            dst.contestIndex = src.contestIndex;
            dst.certificationsIndex = src.certificationsIndex;
            dst.certificationDeleteIndex = src.certificationDeleteIndex;
            dst.certificationUpdateIndex = src.certificationUpdateIndex;
            dst.toolbar_logoIndex = src.toolbar_logoIndex;
            dst.legalNotesIndex = src.legalNotesIndex;
            dst.htmlIndex = src.htmlIndex;
            dst.fontFamilyIndex = src.fontFamilyIndex;
            dst.gallery_detail_singleIndex = src.gallery_detail_singleIndex;
            dst.gallery_detail_socialIndex = src.gallery_detail_socialIndex;
            dst.share_facebookIndex = src.share_facebookIndex;
            dst.share_twitterIndex = src.share_twitterIndex;
            dst.sessions_filterIndex = src.sessions_filterIndex;
            dst.sessions_favouriteIndex = src.sessions_favouriteIndex;
            dst.sessions_user_agendaIndex = src.sessions_user_agendaIndex;
            dst.login_typeIndex = src.login_typeIndex;
            dst.login_background_urlIndex = src.login_background_urlIndex;
            dst.login_logo_urlIndex = src.login_logo_urlIndex;
            dst.login_overlay_colorIndex = src.login_overlay_colorIndex;
            dst.login_overlay_alphaIndex = src.login_overlay_alphaIndex;
            dst.login_input_colorIndex = src.login_input_colorIndex;
            dst.login_button_background_colorIndex = src.login_button_background_colorIndex;
            dst.login_button_text_colorIndex = src.login_button_text_colorIndex;
            dst.geofencing_enabledIndex = src.geofencing_enabledIndex;
            dst.geofencing_latitudeIndex = src.geofencing_latitudeIndex;
            dst.geofencing_longitudeIndex = src.geofencing_longitudeIndex;
            dst.geofencing_radiusIndex = src.geofencing_radiusIndex;
            dst.geofencing_activationIndex = src.geofencing_activationIndex;
            dst.infoSetupIndex = src.infoSetupIndex;
            dst.tilesIndex = src.tilesIndex;
            dst.colorsIndex = src.colorsIndex;
            dst.profileTilesIndex = src.profileTilesIndex;
            dst.mainFieldsIndex = src.mainFieldsIndex;
            dst.customFieldsIndex = src.customFieldsIndex;
            dst.certificationFieldsIndex = src.certificationFieldsIndex;
            dst.localesIndex = src.localesIndex;
        }
    }

    /**
     * Built once when the class is loaded and shared by all proxies. getExpectedObjectSchemaInfo
     * returns this same instance rather than building a new one.
     */
    private static final OsObjectSchemaInfo expectedObjectSchemaInfo = createExpectedObjectSchemaInfo();

    /**
     * Column indices for this proxy's table, taken from the object context during injection.
     * Nothing in this class assigns the field again afterwards.
     */
    private SetupColumnInfo columnInfo;
    /**
     * Holds the owning Realm, the backing Row, the construction flag, the acceptDefaultValue flag
     * and the names of excluded fields. It stays null until realm$injectObjectContext runs, and
     * every accessor depends on it.
     */
    private ProxyState<re.touchwa.eventup.models.Setup> proxyState;
    /**
     * Filled the first time realmGet$tiles is called and returned on every later call. Nothing
     * clears the field, so the wrapper lives as long as the proxy does.
     */
    private RealmList<re.touchwa.eventup.models.Tile> tilesRealmList;
    private RealmList<re.touchwa.eventup.models.Color> colorsRealmList;
    private RealmList<re.touchwa.eventup.models.ProfileTile> profileTilesRealmList;
    private RealmList<re.touchwa.eventup.models.CustomField> mainFieldsRealmList;
    private RealmList<re.touchwa.eventup.models.CustomField> customFieldsRealmList;
    private RealmList<re.touchwa.eventup.models.Certification> certificationFieldsRealmList;
    /**
     * Cache for the locales wrapper. Unlike the five caches above it, this one wraps a list of
     * string values instead of links to rows.
     */
    private RealmList<String> localesRealmList;

    /**
     * Relies on proxyState having been set by realm$injectObjectContext before this body runs;
     * without that, the call below would dereference null.
     */
    re_touchwa_eventup_models_SetupRealmProxy() {
        // Ends construction. From here on, setters skip the default-value path and run a validity
        // check before writing to the row directly.
        proxyState.setConstructionFinished();
    }

    /**
     * Copies the thread-local object context into this proxy. The early return turns a second call
     * into a no-op, so the state is set once and never replaced. The context must be filled
     * beforehand, as copyOrUpdate does with objectContext.set before building a proxy, clearing it
     * again in a finally block.
     */
    @Override
    public void realm$injectObjectContext() {
        if (this.proxyState != null) {
            return;
        }

        // objectContext is held per thread, so a proxy picks up only the Realm, row and column
        // info that its own thread placed there.
        final BaseRealm.RealmObjectContext context = BaseRealm.objectContext.get();
        this.columnInfo = (SetupColumnInfo) context.getColumnInfo();
        this.proxyState = new ProxyState<re.touchwa.eventup.models.Setup>(this);
        // Binds the proxy to the Realm and row it will read and write; accessors reach both only
        // through proxyState.
        proxyState.setRealm$realm(context.getRealm());
        proxyState.setRow$realm(context.getRow());
        // The acceptDefaultValue flag and the excluded field names are consulted only by the
        // construction-time branch of the setters; once construction has finished, the setters no
        // longer read them.
        proxyState.setAcceptDefaultValue$realm(context.getAcceptDefaultValue());
        proxyState.setExcludeFields$realm(context.getExcludeFields());
    }

    /**
     * Every getter first calls checkIfValid, so a Realm that is closed or otherwise unusable is
     * rejected before the row is read.
     */
    @SuppressWarnings("cast")
    @Override
    public int realmGet$id() {
        proxyState.getRealm$realm().checkIfValid();
        // The column stores a 64-bit integer. Ids reach it as int values through
        // createObjectInternal, so the narrowing cast returns what was stored: an id of 42 reads
        // back as 42.
        return (int) proxyState.getRow$realm().getLong(columnInfo.idIndex);
    }

    /**
     * Never writes. The primary key is fixed when createObjectInternal makes the row. During
     * construction this setter returns silently, even when default values are accepted; afterwards
     * it always throws RealmException once the validity check has passed.
     */
    @Override
    public void realmSet$id(int value) {
        if (proxyState.isUnderConstruction()) {
            // 'id' is the primary key, so no default value is written for it.
            return;
        }

        // The validity check comes before the throw, so a closed Realm reports that problem
        // instead of the primary-key message.
        proxyState.getRealm$realm().checkIfValid();
        throw new RealmException("Primary key field 'id' cannot be changed after object was created.");
    }

    /**
     * Returns null when the cell is null, since logo is declared as a nullable string in the
     * expected schema.
     */
    @Override
    public String realmGet$logo() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.logoIndex);
    }

    /**
     * Shows the write pattern shared by every scalar setter. While the proxy is under
     * construction, a value reaches the table only if acceptDefaultValue is true, and it goes
     * through Table with a trailing true that marks it as a default value; otherwise it is
     * dropped. After construction, the Realm is checked for validity and the value is written
     * directly to the Row.
     */
    @Override
    public void realmSet$logo(String value) {
        if (proxyState.isUnderConstruction()) {
            // When defaults are refused, an assignment made during construction must not overwrite
            // the value already stored. This matters in copyOrUpdate, where a new proxy is bound
            // to an existing row with acceptDefaultValue set to false.
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            // Null gets its own setNull call; setString is only ever given a non-null value.
            if (value == null) {
                row.getTable().setNull(columnInfo.logoIndex, row.getIndex(), true);
                return;
            }
            row.getTable().setString(columnInfo.logoIndex, row.getIndex(), value, true);
            return;
        }

        // No construction check applies on this path. The object is finished, so a Realm that
        // fails checkIfValid stops the write before the row is touched.
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.logoIndex);
            return;
        }
        proxyState.getRow$realm().setString(columnInfo.logoIndex, value);
    }

    /**
     * Boolean columns are declared required in the schema, so there is no null case and the stored
     * value is returned directly.
     */
    @Override
    public boolean realmGet$login() {
        proxyState.getRealm$realm().checkIfValid();
        return (boolean) proxyState.getRow$realm().getBoolean(columnInfo.loginIndex);
    }

    /**
     * Follows the same two-path pattern as realmSet$logo, without the null branch, because a
     * primitive boolean can never be null.
     */
    @Override
    public void realmSet$login(boolean value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            // The trailing true marks this as a default value written during construction, unlike
            // the plain Row write on the path below.
            row.getTable().setBoolean(columnInfo.loginIndex, row.getIndex(), value, true);
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRow$realm().setBoolean(columnInfo.loginIndex, value);
    }

    @Override
    public boolean realmGet$registration() {
        proxyState.getRealm$realm().checkIfValid();
        return (boolean) proxyState.getRow$realm().getBoolean(columnInfo.registrationIndex);
    }

    /**
     * Like every boolean setter in this class, it writes nothing during construction when defaults
     * are refused. For example, a constructor assignment of true to registration leaves an
     * existing row's false untouched when that row is bound by copyOrUpdate.
     */
    @Override
    public void realmSet$registration(boolean value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            row.getTable().setBoolean(columnInfo.registrationIndex, row.getIndex(), value, true);
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRow$realm().setBoolean(columnInfo.registrationIndex, value);
    }

    @Override
    public boolean realmGet$full_registration() {
        proxyState.getRealm$realm().checkIfValid();
        return (boolean) proxyState.getRow$realm().getBoolean(columnInfo.full_registrationIndex);
    }

    @Override
    public void realmSet$full_registration(boolean value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            row.getTable().setBoolean(columnInfo.full_registrationIndex, row.getIndex(), value, true);
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRow$realm().setBoolean(columnInfo.full_registrationIndex, value);
    }

    @Override
    public boolean realmGet$twitter() {
        proxyState.getRealm$realm().checkIfValid();
        return (boolean) proxyState.getRow$realm().getBoolean(columnInfo.twitterIndex);
    }

    /**
     * copy and update call this with the source's value. At that point the target proxy has
     * finished construction, so the write always takes the checked Row path.
     */
    @Override
    public void realmSet$twitter(boolean value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            row.getTable().setBoolean(columnInfo.twitterIndex, row.getIndex(), value, true);
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRow$realm().setBoolean(columnInfo.twitterIndex, value);
    }

    @Override
    public boolean realmGet$change_password() {
        proxyState.getRealm$realm().checkIfValid();
        return (boolean) proxyState.getRow$realm().getBoolean(columnInfo.change_passwordIndex);
    }

    /**
     * Scalar setters do not consult excludeFields; only the link and list setters check it during
     * construction.
     */
    @Override
    public void realmSet$change_password(boolean value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            row.getTable().setBoolean(columnInfo.change_passwordIndex, row.getIndex(), value, true);
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRow$realm().setBoolean(columnInfo.change_passwordIndex, value);
    }

    @Override
    public boolean realmGet$forgot_password() {
        proxyState.getRealm$realm().checkIfValid();
        return (boolean) proxyState.getRow$realm().getBoolean(columnInfo.forgot_passwordIndex);
    }

    /**
     * After construction, a write through Row is allowed only inside a write transaction, a rule
     * Realm enforces, so callers must have begun one.
     */
    @Override
    public void realmSet$forgot_password(boolean value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            row.getTable().setBoolean(columnInfo.forgot_passwordIndex, row.getIndex(), value, true);
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRow$realm().setBoolean(columnInfo.forgot_passwordIndex, value);
    }

    @Override
    public boolean realmGet$social_news() {
        proxyState.getRealm$realm().checkIfValid();
        return (boolean) proxyState.getRow$realm().getBoolean(columnInfo.social_newsIndex);
    }

    @Override
    public void realmSet$social_news(boolean value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            row.getTable().setBoolean(columnInfo.social_newsIndex, row.getIndex(), value, true);
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRow$realm().setBoolean(columnInfo.social_newsIndex, value);
    }

    @Override
    public boolean realmGet$qrCode() {
        proxyState.getRealm$realm().checkIfValid();
        return (boolean) proxyState.getRow$realm().getBoolean(columnInfo.qrCodeIndex);
    }

    /**
     * A construction-time write whose default is refused is dropped, not queued. Nothing in this
     * class replays it after setConstructionFinished.
     */
    @Override
    public void realmSet$qrCode(boolean value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            row.getTable().setBoolean(columnInfo.qrCodeIndex, row.getIndex(), value, true);
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRow$realm().setBoolean(columnInfo.qrCodeIndex, value);
    }

    @Override
    public boolean realmGet$contest() {
        proxyState.getRealm$realm().checkIfValid();
        return (boolean) proxyState.getRow$realm().getBoolean(columnInfo.contestIndex);
    }

    @Override
    public void realmSet$contest(boolean value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            row.getTable().setBoolean(columnInfo.contestIndex, row.getIndex(), value, true);
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRow$realm().setBoolean(columnInfo.contestIndex, value);
    }

    @Override
    public boolean realmGet$certifications() {
        proxyState.getRealm$realm().checkIfValid();
        return (boolean) proxyState.getRow$realm().getBoolean(columnInfo.certificationsIndex);
    }

    /**
     * A required boolean column of its own, separate from the certificationFields link list
     * further down.
     */
    @Override
    public void realmSet$certifications(boolean value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            row.getTable().setBoolean(columnInfo.certificationsIndex, row.getIndex(), value, true);
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRow$realm().setBoolean(columnInfo.certificationsIndex, value);
    }

    @Override
    public boolean realmGet$certificationDelete() {
        proxyState.getRealm$realm().checkIfValid();
        return (boolean) proxyState.getRow$realm().getBoolean(columnInfo.certificationDeleteIndex);
    }

    @Override
    public void realmSet$certificationDelete(boolean value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            row.getTable().setBoolean(columnInfo.certificationDeleteIndex, row.getIndex(), value, true);
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRow$realm().setBoolean(columnInfo.certificationDeleteIndex, value);
    }

    @Override
    public boolean realmGet$certificationUpdate() {
        proxyState.getRealm$realm().checkIfValid();
        return (boolean) proxyState.getRow$realm().getBoolean(columnInfo.certificationUpdateIndex);
    }

    @Override
    public void realmSet$certificationUpdate(boolean value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            row.getTable().setBoolean(columnInfo.certificationUpdateIndex, row.getIndex(), value, true);
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRow$realm().setBoolean(columnInfo.certificationUpdateIndex, value);
    }

    @Override
    public boolean realmGet$toolbar_logo() {
        proxyState.getRealm$realm().checkIfValid();
        return (boolean) proxyState.getRow$realm().getBoolean(columnInfo.toolbar_logoIndex);
    }

    /**
     * A required boolean column, unlike the nullable string column logo; the two are read and
     * written independently.
     */
    @Override
    public void realmSet$toolbar_logo(boolean value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            row.getTable().setBoolean(columnInfo.toolbar_logoIndex, row.getIndex(), value, true);
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRow$realm().setBoolean(columnInfo.toolbar_logoIndex, value);
    }

    @Override
    public String realmGet$legalNotes() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.legalNotesIndex);
    }

    /**
     * A nullable string handled like logo: null clears the cell on both paths. After construction,
     * for example, a null argument becomes Row.setNull on the legalNotes column.
     */
    @Override
    public void realmSet$legalNotes(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.legalNotesIndex, row.getIndex(), true);
                return;
            }
            row.getTable().setString(columnInfo.legalNotesIndex, row.getIndex(), value, true);
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.legalNotesIndex);
            return;
        }
        proxyState.getRow$realm().setString(columnInfo.legalNotesIndex, value);
    }

    @Override
    public String realmGet$html() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.htmlIndex);
    }

    /**
     * Holds any string. The value is stored exactly as given, with no parsing or escaping in this
     * class.
     */
    @Override
    public void realmSet$html(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.htmlIndex, row.getIndex(), true);
                return;
            }
            row.getTable().setString(columnInfo.htmlIndex, row.getIndex(), value, true);
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.htmlIndex);
            return;
        }
        proxyState.getRow$realm().setString(columnInfo.htmlIndex, value);
    }

    @Override
    public String realmGet$fontFamily() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.fontFamilyIndex);
    }

    /**
     * Same nullable-string pattern. During construction with defaults accepted, a null value goes
     * to Table.setNull with the default flag instead of to setString.
     */
    @Override
    public void realmSet$fontFamily(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.fontFamilyIndex, row.getIndex(), true);
                return;
            }
            row.getTable().setString(columnInfo.fontFamilyIndex, row.getIndex(), value, true);
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.fontFamilyIndex);
            return;
        }
        proxyState.getRow$realm().setString(columnInfo.fontFamilyIndex, value);
    }

    @Override
    public boolean realmGet$gallery_detail_single() {
        proxyState.getRealm$realm().checkIfValid();
        return (boolean) proxyState.getRow$realm().getBoolean(columnInfo.gallery_detail_singleIndex);
    }

    @Override
    public void realmSet$gallery_detail_single(boolean value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            row.getTable().setBoolean(columnInfo.gallery_detail_singleIndex, row.getIndex(), value, true);
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRow$realm().setBoolean(columnInfo.gallery_detail_singleIndex, value);
    }

    @Override
    public boolean realmGet$gallery_detail_social() {
        proxyState.getRealm$realm().checkIfValid();
        return (boolean) proxyState.getRow$realm().getBoolean(columnInfo.gallery_detail_socialIndex);
    }

    @Override
    public void realmSet$gallery_detail_social(boolean value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            row.getTable().setBoolean(columnInfo.gallery_detail_socialIndex, row.getIndex(), value, true);
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRow$realm().setBoolean(columnInfo.gallery_detail_socialIndex, value);
    }

    @Override
    public boolean realmGet$share_facebook() {
        proxyState.getRealm$realm().checkIfValid();
        return (boolean) proxyState.getRow$realm().getBoolean(columnInfo.share_facebookIndex);
    }

    @Override
    public void realmSet$share_facebook(boolean value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            row.getTable().setBoolean(columnInfo.share_facebookIndex, row.getIndex(), value, true);
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRow$realm().setBoolean(columnInfo.share_facebookIndex, value);
    }

    @Override
    public boolean realmGet$share_twitter() {
        proxyState.getRealm$realm().checkIfValid();
        return (boolean) proxyState.getRow$realm().getBoolean(columnInfo.share_twitterIndex);
    }

    @Override
    public void realmSet$share_twitter(boolean value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            row.getTable().setBoolean(columnInfo.share_twitterIndex, row.getIndex(), value, true);
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRow$realm().setBoolean(columnInfo.share_twitterIndex, value);
    }

    @Override
    public boolean realmGet$sessions_filter() {
        proxyState.getRealm$realm().checkIfValid();
        return (boolean) proxyState.getRow$realm().getBoolean(columnInfo.sessions_filterIndex);
    }

    @Override
    public void realmSet$sessions_filter(boolean value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            row.getTable().setBoolean(columnInfo.sessions_filterIndex, row.getIndex(), value, true);
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRow$realm().setBoolean(columnInfo.sessions_filterIndex, value);
    }

    @Override
    public boolean realmGet$sessions_favourite() {
        proxyState.getRealm$realm().checkIfValid();
        return (boolean) proxyState.getRow$realm().getBoolean(columnInfo.sessions_favouriteIndex);
    }

    @Override
    public void realmSet$sessions_favourite(boolean value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            row.getTable().setBoolean(columnInfo.sessions_favouriteIndex, row.getIndex(), value, true);
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRow$realm().setBoolean(columnInfo.sessions_favouriteIndex, value);
    }

    @Override
    public boolean realmGet$sessions_user_agenda() {
        proxyState.getRealm$realm().checkIfValid();
        return (boolean) proxyState.getRow$realm().getBoolean(columnInfo.sessions_user_agendaIndex);
    }

    @Override
    public void realmSet$sessions_user_agenda(boolean value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            row.getTable().setBoolean(columnInfo.sessions_user_agendaIndex, row.getIndex(), value, true);
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRow$realm().setBoolean(columnInfo.sessions_user_agendaIndex, value);
    }

    @Override
    public String realmGet$login_type() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.login_typeIndex);
    }

    /**
     * Free-text column: nothing in this setter restricts the value to particular strings.
     */
    @Override
    public void realmSet$login_type(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.login_typeIndex, row.getIndex(), true);
                return;
            }
            row.getTable().setString(columnInfo.login_typeIndex, row.getIndex(), value, true);
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.login_typeIndex);
            return;
        }
        proxyState.getRow$realm().setString(columnInfo.login_typeIndex, value);
    }

    @Override
    public String realmGet$login_background_url() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.login_background_urlIndex);
    }

    @Override
    public void realmSet$login_background_url(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.login_background_urlIndex, row.getIndex(), true);
                return;
            }
            row.getTable().setString(columnInfo.login_background_urlIndex, row.getIndex(), value, true);
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.login_background_urlIndex);
            return;
        }
        proxyState.getRow$realm().setString(columnInfo.login_background_urlIndex, value);
    }

    @Override
    public String realmGet$login_logo_url() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.login_logo_urlIndex);
    }

    @Override
    public void realmSet$login_logo_url(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.login_logo_urlIndex, row.getIndex(), true);
                return;
            }
            row.getTable().setString(columnInfo.login_logo_urlIndex, row.getIndex(), value, true);
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.login_logo_urlIndex);
            return;
        }
        proxyState.getRow$realm().setString(columnInfo.login_logo_urlIndex, value);
    }

    @Override
    public String realmGet$login_overlay_color() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.login_overlay_colorIndex);
    }

    /**
     * Colour values are kept as strings; no parsing or validation happens here, so any text is
     * stored as given.
     */
    @Override
    public void realmSet$login_overlay_color(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.login_overlay_colorIndex, row.getIndex(), true);
                return;
            }
            row.getTable().setString(columnInfo.login_overlay_colorIndex, row.getIndex(), value, true);
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.login_overlay_colorIndex);
            return;
        }
        proxyState.getRow$realm().setString(columnInfo.login_overlay_colorIndex, value);
    }

    /**
     * Read as a long and narrowed to int. The setter only ever writes int values, so 128, for
     * example, comes back as 128.
     */
    @Override
    public int realmGet$login_overlay_alpha() {
        proxyState.getRealm$realm().checkIfValid();
        return (int) proxyState.getRow$realm().getLong(columnInfo.login_overlay_alphaIndex);
    }

    /**
     * Same pattern as the boolean setters, using setLong; the int widens to long without any
     * change in value.
     */
    @Override
    public void realmSet$login_overlay_alpha(int value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            row.getTable().setLong(columnInfo.login_overlay_alphaIndex, row.getIndex(), value, true);
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRow$realm().setLong(columnInfo.login_overlay_alphaIndex, value);
    }

    @Override
    public String realmGet$login_input_color() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.login_input_colorIndex);
    }

    @Override
    public void realmSet$login_input_color(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.login_input_colorIndex, row.getIndex(), true);
                return;
            }
            row.getTable().setString(columnInfo.login_input_colorIndex, row.getIndex(), value, true);
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.login_input_colorIndex);
            return;
        }
        proxyState.getRow$realm().setString(columnInfo.login_input_colorIndex, value);
    }

    @Override
    public String realmGet$login_button_background_color() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.login_button_background_colorIndex);
    }

    @Override
    public void realmSet$login_button_background_color(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.login_button_background_colorIndex, row.getIndex(), true);
                return;
            }
            row.getTable().setString(columnInfo.login_button_background_colorIndex, row.getIndex(), value, true);
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.login_button_background_colorIndex);
            return;
        }
        proxyState.getRow$realm().setString(columnInfo.login_button_background_colorIndex, value);
    }

    @Override
    public String realmGet$login_button_text_color() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.login_button_text_colorIndex);
    }

    @Override
    public void realmSet$login_button_text_color(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.login_button_text_colorIndex, row.getIndex(), true);
                return;
            }
            row.getTable().setString(columnInfo.login_button_text_colorIndex, row.getIndex(), value, true);
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.login_button_text_colorIndex);
            return;
        }
        proxyState.getRow$realm().setString(columnInfo.login_button_text_colorIndex, value);
    }

    @Override
    public boolean realmGet$geofencing_enabled() {
        proxyState.getRealm$realm().checkIfValid();
        return (boolean) proxyState.getRow$realm().getBoolean(columnInfo.geofencing_enabledIndex);
    }

    /**
     * Stored independently of the latitude, longitude and radius columns; nothing in this class
     * ties their values together.
     */
    @Override
    public void realmSet$geofencing_enabled(boolean value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            row.getTable().setBoolean(columnInfo.geofencing_enabledIndex, row.getIndex(), value, true);
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRow$realm().setBoolean(columnInfo.geofencing_enabledIndex, value);
    }

    /**
     * Required double column: there is no null case, and the value is returned as stored with no
     * conversion.
     */
    @Override
    public double realmGet$geofencing_latitude() {
        proxyState.getRealm$realm().checkIfValid();
        return (double) proxyState.getRow$realm().getDouble(columnInfo.geofencing_latitudeIndex);
    }

    /**
     * Uses setDouble on both paths; the double is stored bit for bit, so the getter returns
     * exactly the value that was set.
     */
    @Override
    public void realmSet$geofencing_latitude(double value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            row.getTable().setDouble(columnInfo.geofencing_latitudeIndex, row.getIndex(), value, true);
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRow$realm().setDouble(columnInfo.geofencing_latitudeIndex, value);
    }

    @Override
    public double realmGet$geofencing_longitude() {
        proxyState.getRealm$realm().checkIfValid();
        return (double) proxyState.getRow$realm().getDouble(columnInfo.geofencing_longitudeIndex);
    }

    @Override
    public void realmSet$geofencing_longitude(double value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            row.getTable().setDouble(columnInfo.geofencing_longitudeIndex, row.getIndex(), value, true);
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRow$realm().setDouble(columnInfo.geofencing_longitudeIndex, value);
    }

    /**
     * The same int-over-long storage as login_overlay_alpha: written with setLong from an int and
     * narrowed back on read.
     */
    @Override
    public int realmGet$geofencing_radius() {
        proxyState.getRealm$realm().checkIfValid();
        return (int) proxyState.getRow$realm().getLong(columnInfo.geofencing_radiusIndex);
    }

    @Override
    public void realmSet$geofencing_radius(int value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            row.getTable().setLong(columnInfo.geofencing_radiusIndex, row.getIndex(), value, true);
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRow$realm().setLong(columnInfo.geofencing_radiusIndex, value);
    }

    @Override
    public String realmGet$geofencing_activation() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.geofencing_activationIndex);
    }

    /**
     * A nullable string like the other text columns; null clears the cell both during and after
     * construction.
     */
    @Override
    public void realmSet$geofencing_activation(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.geofencing_activationIndex, row.getIndex(), true);
                return;
            }
            row.getTable().setString(columnInfo.geofencing_activationIndex, row.getIndex(), value, true);
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.geofencing_activationIndex);
            return;
        }
        proxyState.getRow$realm().setString(columnInfo.geofencing_activationIndex, value);
    }

    /**
     * Returns null for a null link. Otherwise it asks the Realm for an InfoSetup at the linked row
     * index, with default values refused and no excluded fields. No field caches the result, so
     * each call returns a new object for the same row.
     */
    @Override
    public re.touchwa.eventup.models.InfoSetup realmGet$infoSetup() {
        proxyState.getRealm$realm().checkIfValid();
        if (proxyState.getRow$realm().isNullLink(columnInfo.infoSetupIndex)) {
            return null;
        }
        return proxyState.getRealm$realm().get(re.touchwa.eventup.models.InfoSetup.class, proxyState.getRow$realm().getLink(columnInfo.infoSetupIndex), false, Collections.<String>emptyList());
    }

    /**
     * During construction, an unmanaged InfoSetup is first copied into the Realm so the link has a
     * row to point at. After construction no copy is made, and the value must pass
     * checkValidObject exactly as given.
     */
    @Override
    public void realmSet$infoSetup(re.touchwa.eventup.models.InfoSetup value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            // A field named in excludeFields keeps whatever the row already holds during
            // construction.
            if (proxyState.getExcludeFields$realm().contains("infoSetup")) {
                return;
            }
            // Only unmanaged values are copied with copyToRealm; a managed InfoSetup is linked as
            // it is.
            if (value != null && !RealmObject.isManaged(value)) {
                Realm realm = (Realm) proxyState.getRealm$realm();
                value = realm.copyToRealm(value);
            }

            Row row = proxyState.getRow$realm();
            if (value == null) {
                // Clearing the link leaves the InfoSetup row in place; only this row's reference
                // to it is removed.
                row.nullifyLink(columnInfo.infoSetupIndex);
                return;
            }
            proxyState.checkValidObject(value);
            // The link stores the target's row index, read from the target's own proxy state. The
            // trailing true marks it as a default value set during construction.
            row.getTable().setLink(columnInfo.infoSetupIndex, row.getIndex(), ((RealmObjectProxy) value).realmGet$proxyState().getRow$realm().getIndex(), true);
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().nullifyLink(columnInfo.infoSetupIndex);
            return;
        }
        // After construction the value is not copied first, so an unmanaged InfoSetup has to pass
        // this check as given before its row index is used.
        proxyState.checkValidObject(value);
        proxyState.getRow$realm().setLink(columnInfo.infoSetupIndex, ((RealmObjectProxy) value).realmGet$proxyState().getRow$realm().getIndex());
    }

    /**
     * Wraps this row's native link list in a RealmList once and returns that same wrapper from
     * then on. A managed RealmList reads through to the stored list, so caching the wrapper does
     * not freeze its contents.
     */
    @SuppressWarnings("cast")
    @Override
    public RealmList<re.touchwa.eventup.models.Tile> realmGet$tiles() {
        proxyState.getRealm$realm().checkIfValid();
        // use the cached value if available
        if (tilesRealmList != null) {
            return tilesRealmList;
        } else {
            OsList osList = proxyState.getRow$realm().getModelList(columnInfo.tilesIndex);
            tilesRealmList = new RealmList<re.touchwa.eventup.models.Tile>(re.touchwa.eventup.models.Tile.class, osList, proxyState.getRealm$realm());
            return tilesRealmList;
        }
    }

    /**
     * Replaces the tiles stored for this row with the given list. During construction it honours
     * acceptDefaultValue and excludeFields, and turns an unmanaged list into one holding managed
     * items. Unlike the scalar setters, it then carries on into the common write path instead of
     * returning.
     */
    @Override
    public void realmSet$tiles(RealmList<re.touchwa.eventup.models.Tile> value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            if (proxyState.getExcludeFields$realm().contains("tiles")) {
                return;
            }
            // An unmanaged list is rebuilt as a new unmanaged RealmList, so the caller's list is
            // not modified. Nulls and managed items pass through unchanged, and every other item
            // is copied into the Realm with copyToRealm.
            if (value != null && !value.isManaged()) {
                final Realm realm = (Realm) proxyState.getRealm$realm();
                final RealmList<re.touchwa.eventup.models.Tile> original = value;
                value = new RealmList<re.touchwa.eventup.models.Tile>();
                for (re.touchwa.eventup.models.Tile item : original) {
                    if (item == null || RealmObject.isManaged(item)) {
                        value.add(item);
                    } else {
                        value.add(realm.copyToRealm(item));
                    }
                }
            }
        }

        // Shared by both paths. After construction it is the only route; during construction it
        // writes the prepared list through Row, without a default-value flag.
        proxyState.getRealm$realm().checkIfValid();
        OsList osList = proxyState.getRow$realm().getModelList(columnInfo.tilesIndex);
        // Equal lengths: replace the rows in place, otherwise rebuild the native list
        if (value != null && value.size() == osList.size()) {
            // In-place path: with three stored tiles and a three-element value, slots 0, 1 and 2
            // are each pointed at the new rows, and the list length never changes.
            int objects = value.size();
            for (int i = 0; i < objects; i++) {
                re.touchwa.eventup.models.Tile linkedObject = value.get(i);
                // Each element must pass checkValidObject before its row index is stored. If one
                // fails partway, the slots before it have already been replaced.
                proxyState.checkValidObject(linkedObject);
                osList.setRow(i, ((RealmObjectProxy) linkedObject).realmGet$proxyState().getRow$realm().getIndex());
            }
        } else {
            // Also reached when value is null, which leaves the list empty. Setting null on a row
            // with four tiles, for example, removes all four links, while the Tile rows themselves
            // remain.
            osList.removeAll();
            if (value == null) {
                return;
            }
            int objects = value.size();
            for (int i = 0; i < objects; i++) {
                re.touchwa.eventup.models.Tile linkedObject = value.get(i);
                proxyState.checkValidObject(linkedObject);
                osList.addRow(((RealmObjectProxy) linkedObject).realmGet$proxyState().getRow$realm().getIndex());
            }
        }
    }

    /**
     * Same lazy wrapper cache as realmGet$tiles, for the list of Color links.
     */
    @SuppressWarnings("cast")
    @Override
    public RealmList<re.touchwa.eventup.models.Color> realmGet$colors() {
        proxyState.getRealm$realm().checkIfValid();
        // use the cached value if available
        if (colorsRealmList != null) {
            return colorsRealmList;
        } else {
            OsList osList = proxyState.getRow$realm().getModelList(columnInfo.colorsIndex);
            colorsRealmList = new RealmList<re.touchwa.eventup.models.Color>(re.touchwa.eventup.models.Color.class, osList, proxyState.getRealm$realm());
            return colorsRealmList;
        }
    }

    /**
     * Same construction handling and write path as realmSet$tiles, for Color items: equal lengths
     * are replaced in place, and any other length clears the list and appends.
     */
    @Override
    public void realmSet$colors(RealmList<re.touchwa.eventup.models.Color> value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            if (proxyState.getExcludeFields$realm().contains("colors")) {
                return;
            }
            if (value != null && !value.isManaged()) {
                final Realm realm = (Realm) proxyState.getRealm$realm();
                final RealmList<re.touchwa.eventup.models.Color> original = value;
                value = new RealmList<re.touchwa.eventup.models.Color>();
                for (re.touchwa.eventup.models.Color item : original) {
                    if (item == null || RealmObject.isManaged(item)) {
                        value.add(item);
                    } else {
                        value.add(realm.copyToRealm(item));
                    }
                }
            }
        }

        proxyState.getRealm$realm().checkIfValid();
        OsList osList = proxyState.getRow$realm().getModelList(columnInfo.colorsIndex);
        // Equal lengths: replace the rows in place, otherwise rebuild the native list
        if (value != null && value.size() == osList.size()) {
            int objects = value.size();
            for (int i = 0; i < objects; i++) {
                re.touchwa.eventup.models.Color linkedObject = value.get(i);
                proxyState.checkValidObject(linkedObject);
                osList.setRow(i, ((RealmObjectProxy) linkedObject).realmGet$proxyState().getRow$realm().getIndex());
            }
        } else {
            osList.removeAll();
            if (value == null) {
                return;
            }
            int objects = value.size();
            for (int i = 0; i < objects; i++) {
                re.touchwa.eventup.models.Color linkedObject = value.get(i);
                proxyState.checkValidObject(linkedObject);
                osList.addRow(((RealmObjectProxy) linkedObject).realmGet$proxyState().getRow$realm().getIndex());
            }
        }
    }

    /**
     * Lazily wraps and caches the ProfileTile link list, then returns the same wrapper on later
     * calls.
     */
    @SuppressWarnings("cast")
    @Override
    public RealmList<re.touchwa.eventup.models.ProfileTile> realmGet$profileTiles() {
        proxyState.getRealm$realm().checkIfValid();
        // use the cached value if available
        if (profileTilesRealmList != null) {
            return profileTilesRealmList;
        } else {
            OsList osList = proxyState.getRow$realm().getModelList(columnInfo.profileTilesIndex);
            profileTilesRealmList = new RealmList<re.touchwa.eventup.models.ProfileTile>(re.touchwa.eventup.models.ProfileTile.class, osList, proxyState.getRealm$realm());
            return profileTilesRealmList;
        }
    }

    /**
     * Same flow as realmSet$tiles, applied to ProfileTile links; excludeFields is checked under
     * the name "profileTiles".
     */
    @Override
    public void realmSet$profileTiles(RealmList<re.touchwa.eventup.models.ProfileTile> value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            if (proxyState.getExcludeFields$realm().contains("profileTiles")) {
                return;
            }
            if (value != null && !value.isManaged()) {
                final Realm realm = (Realm) proxyState.getRealm$realm();
                final RealmList<re.touchwa.eventup.models.ProfileTile> original = value;
                value = new RealmList<re.touchwa.eventup.models.ProfileTile>();
                for (re.touchwa.eventup.models.ProfileTile item : original) {
                    if (item == null || RealmObject.isManaged(item)) {
                        value.add(item);
                    } else {
                        value.add(realm.copyToRealm(item));
                    }
                }
            }
        }

        proxyState.getRealm$realm().checkIfValid();
        OsList osList = proxyState.getRow$realm().getModelList(columnInfo.profileTilesIndex);
        // Equal lengths: replace the rows in place, otherwise rebuild the native list
        if (value != null && value.size() == osList.size()) {
            int objects = value.size();
            for (int i = 0; i < objects; i++) {
                re.touchwa.eventup.models.ProfileTile linkedObject = value.get(i);
                proxyState.checkValidObject(linkedObject);
                osList.setRow(i, ((RealmObjectProxy) linkedObject).realmGet$proxyState().getRow$realm().getIndex());
            }
        } else {
            osList.removeAll();
            if (value == null) {
                return;
            }
            int objects = value.size();
            for (int i = 0; i < objects; i++) {
                re.touchwa.eventup.models.ProfileTile linkedObject = value.get(i);
                proxyState.checkValidObject(linkedObject);
                osList.addRow(((RealmObjectProxy) linkedObject).realmGet$proxyState().getRow$realm().getIndex());
            }
        }
    }

    /**
     * Caches its own wrapper, separate from customFields, even though both lists hold CustomField
     * rows.
     */
    @SuppressWarnings("cast")
    @Override
    public RealmList<re.touchwa.eventup.models.CustomField> realmGet$mainFields() {
        proxyState.getRealm$realm().checkIfValid();
        // use the cached value if available
        if (mainFieldsRealmList != null) {
            return mainFieldsRealmList;
        } else {
            OsList osList = proxyState.getRow$realm().getModelList(columnInfo.mainFieldsIndex);
            mainFieldsRealmList = new RealmList<re.touchwa.eventup.models.CustomField>(re.touchwa.eventup.models.CustomField.class, osList, proxyState.getRealm$realm());
            return mainFieldsRealmList;
        }
    }

    /**
     * Same flow as realmSet$tiles for CustomField items. The same managed CustomField may appear
     * here and in customFields; each list stores its own links to it.
     */
    @Override
    public void realmSet$mainFields(RealmList<re.touchwa.eventup.models.CustomField> value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            if (proxyState.getExcludeFields$realm().contains("mainFields")) {
                return;
            }
            if (value != null && !value.isManaged()) {
                final Realm realm = (Realm) proxyState.getRealm$realm();
                final RealmList<re.touchwa.eventup.models.CustomField> original = value;
                value = new RealmList<re.touchwa.eventup.models.CustomField>();
                for (re.touchwa.eventup.models.CustomField item : original) {
                    if (item == null || RealmObject.isManaged(item)) {
                        value.add(item);
                    } else {
                        value.add(realm.copyToRealm(item));
                    }
                }
            }
        }

        proxyState.getRealm$realm().checkIfValid();
        OsList osList = proxyState.getRow$realm().getModelList(columnInfo.mainFieldsIndex);
        // Equal lengths: replace the rows in place, otherwise rebuild the native list
        if (value != null && value.size() == osList.size()) {
            int objects = value.size();
            for (int i = 0; i < objects; i++) {
                re.touchwa.eventup.models.CustomField linkedObject = value.get(i);
                proxyState.checkValidObject(linkedObject);
                osList.setRow(i, ((RealmObjectProxy) linkedObject).realmGet$proxyState().getRow$realm().getIndex());
            }
        } else {
            osList.removeAll();
            if (value == null) {
                return;
            }
            int objects = value.size();
            for (int i = 0; i < objects; i++) {
                re.touchwa.eventup.models.CustomField linkedObject = value.get(i);
                proxyState.checkValidObject(linkedObject);
                osList.addRow(((RealmObjectProxy) linkedObject).realmGet$proxyState().getRow$realm().getIndex());
            }
        }
    }

    /**
     * Lazy wrapper for the second CustomField list, kept in a separate cache field from
     * mainFields.
     */
    @SuppressWarnings("cast")
    @Override
    public RealmList<re.touchwa.eventup.models.CustomField> realmGet$customFields() {
        proxyState.getRealm$realm().checkIfValid();
        // use the cached value if available
        if (customFieldsRealmList != null) {
            return customFieldsRealmList;
        } else {
            OsList osList = proxyState.getRow$realm().getModelList(columnInfo.customFieldsIndex);
            customFieldsRealmList = new RealmList<re.touchwa.eventup.models.CustomField>(re.touchwa.eventup.models.CustomField.class, osList, proxyState.getRealm$realm());
            return customFieldsRealmList;
        }
    }

    /**
     * Same flow as realmSet$tiles; excludeFields is checked under the name "customFields", so
     * excluding mainFields has no effect here.
     */
    @Override
    public void realmSet$customFields(RealmList<re.touchwa.eventup.models.CustomField> value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            if (proxyState.getExcludeFields$realm().contains("customFields")) {
                return;
            }
            if (value != null && !value.isManaged()) {
                final Realm realm = (Realm) proxyState.getRealm$realm();
                final RealmList<re.touchwa.eventup.models.CustomField> original = value;
                value = new RealmList<re.touchwa.eventup.models.CustomField>();
                for (re.touchwa.eventup.models.CustomField item : original) {
                    if (item == null || RealmObject.isManaged(item)) {
                        value.add(item);
                    } else {
                        value.add(realm.copyToRealm(item));
                    }
                }
            }
        }

        proxyState.getRealm$realm().checkIfValid();
        OsList osList = proxyState.getRow$realm().getModelList(columnInfo.customFieldsIndex);
        // Equal lengths: replace the rows in place, otherwise rebuild the native list
        if (value != null && value.size() == osList.size()) {
            int objects = value.size();
            for (int i = 0; i < objects; i++) {
                re.touchwa.eventup.models.CustomField linkedObject = value.get(i);
                proxyState.checkValidObject(linkedObject);
                osList.setRow(i, ((RealmObjectProxy) linkedObject).realmGet$proxyState().getRow$realm().getIndex());
            }
        } else {
            osList.removeAll();
            if (value == null) {
                return;
            }
            int objects = value.size();
            for (int i = 0; i < objects; i++) {
                re.touchwa.eventup.models.CustomField linkedObject = value.get(i);
                proxyState.checkValidObject(linkedObject);
                osList.addRow(((RealmObjectProxy) linkedObject).realmGet$proxyState().getRow$realm().getIndex());
            }
        }
    }

    /**
     * Lazily wraps the Certification link list, which is independent of the boolean certifications
     * column.
     */
    @SuppressWarnings("cast")
    @Override
    public RealmList<re.touchwa.eventup.models.Certification> realmGet$certificationFields() {
        proxyState.getRealm$realm().checkIfValid();
        // use the cached value if available
        if (certificationFieldsRealmList != null) {
            return certificationFieldsRealmList;
        } else {
            OsList osList = proxyState.getRow$realm().getModelList(columnInfo.certificationFieldsIndex);
            certificationFieldsRealmList = new RealmList<re.touchwa.eventup.models.Certification>(re.touchwa.eventup.models.Certification.class, osList, proxyState.getRealm$realm());
            return certificationFieldsRealmList;
        }
    }

    /**
     * Same flow as realmSet$tiles for Certification items, including copyToRealm for unmanaged
     * items during construction.
     */
    @Override
    public void realmSet$certificationFields(RealmList<re.touchwa.eventup.models.Certification> value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            if (proxyState.getExcludeFields$realm().contains("certificationFields")) {
                return;
            }
            if (value != null && !value.isManaged()) {
                final Realm realm = (Realm) proxyState.getRealm$realm();
                final RealmList<re.touchwa.eventup.models.Certification> original = value;
                value = new RealmList<re.touchwa.eventup.models.Certification>();
                for (re.touchwa.eventup.models.Certification item : original) {
                    if (item == null || RealmObject.isManaged(item)) {
                        value.add(item);
                    } else {
                        value.add(realm.copyToRealm(item));
                    }
                }
            }
        }

        proxyState.getRealm$realm().checkIfValid();
        OsList osList = proxyState.getRow$realm().getModelList(columnInfo.certificationFieldsIndex);
        // Equal lengths: replace the rows in place, otherwise rebuild the native list
        if (value != null && value.size() == osList.size()) {
            int objects = value.size();
            for (int i = 0; i < objects; i++) {
                re.touchwa.eventup.models.Certification linkedObject = value.get(i);
                proxyState.checkValidObject(linkedObject);
                osList.setRow(i, ((RealmObjectProxy) linkedObject).realmGet$proxyState().getRow$realm().getIndex());
            }
        } else {
            osList.removeAll();
            if (value == null) {
                return;
            }
            int objects = value.size();
            for (int i = 0; i < objects; i++) {
                re.touchwa.eventup.models.Certification linkedObject = value.get(i);
                proxyState.checkValidObject(linkedObject);
                osList.addRow(((RealmObjectProxy) linkedObject).realmGet$proxyState().getRow$realm().getIndex());
            }
        }
    }

    /**
     * Uses getValueList with STRING_LIST, because locales stores strings rather than links, and
     * caches the wrapper like the link lists do.
     */
    @SuppressWarnings("cast")
    @Override
    public RealmList<String> realmGet$locales() {
        proxyState.getRealm$realm().checkIfValid();
        // use the cached value if available
        if (localesRealmList != null) {
            return localesRealmList;
        } else {
            OsList osList = proxyState.getRow$realm().getValueList(columnInfo.localesIndex, RealmFieldType.STRING_LIST);
            localesRealmList = new RealmList<String>(String.class, osList, proxyState.getRealm$realm());
            return localesRealmList;
        }
    }

    /**
     * Always clears the list and re-adds every entry; there is no in-place path for equal lengths.
     * For example, setting ["en", null] on a row holding three locales leaves two entries, the
     * second a null element. During construction it also writes, once the acceptDefaultValue and
     * excludeFields checks pass.
     */
    @Override
    public void realmSet$locales(RealmList<String> value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            if (proxyState.getExcludeFields$realm().contains("locales")) {
                return;
            }
        }

        // Reached both after construction and, when the checks above let it through, during
        // construction. No unmanaged-to-managed conversion is needed, because the items are plain
        // strings.
        proxyState.getRealm$realm().checkIfValid();
        OsList osList = proxyState.getRow$realm().getValueList(columnInfo.localesIndex, RealmFieldType.STRING_LIST);
        // Clearing comes first, so a null value results in an empty list rather than leaving the
        // old entries in place.
        osList.removeAll();
        if (value == null) {
            return;
        }
        for (String item : value) {
            // Null elements are kept as nulls, which the schema permits, because the value list is
            // declared with required set to false.
            if (item == null) {
                osList.addNull();
            } else {
                osList.addString(item);
            }
        }
    }

    /**
     * Describes the table as this class expects it: 46 persisted properties and 0 computed ones,
     * matching SetupColumnInfo. For plain properties the three flags are primary key, indexed and
     * required. Only id sets all three; strings are nullable, while booleans, ints and doubles are
     * required.
     */
    private static OsObjectSchemaInfo createExpectedObjectSchemaInfo() {
        // The counts given here must match the properties added below; there are 46 added calls,
        // none of them computed.
        OsObjectSchemaInfo.Builder builder = new OsObjectSchemaInfo.Builder("Setup", 46, 0);
        // id is the primary key, indexed and required, which is what lets copyOrUpdate find an
        // existing row with findFirstLong on this column.
        builder.addPersistedProperty("id", RealmFieldType.INTEGER, true, true, true);
        // Nullable string, which is why realmSet$logo has a null branch and toString prints the
        // word null for it.
        builder.addPersistedProperty("logo", RealmFieldType.STRING, false, false, false);
        // Required boolean: a null value cannot occur, so its setter has no null branch.
        builder.addPersistedProperty("login", RealmFieldType.BOOLEAN, false, false, true);
        builder.addPersistedProperty("registration", RealmFieldType.BOOLEAN, false, false, true);
        builder.addPersistedProperty("full_registration", RealmFieldType.BOOLEAN, false, false, true);
        builder.addPersistedProperty("twitter", RealmFieldType.BOOLEAN, false, false, true);
        builder.addPersistedProperty("change_password", RealmFieldType.BOOLEAN, false, false, true);
        builder.addPersistedProperty("forgot_password", RealmFieldType.BOOLEAN, false, false, true);
        builder.addPersistedProperty("social_news", RealmFieldType.BOOLEAN, false, false, true);
        builder.addPersistedProperty("qrCode", RealmFieldType.BOOLEAN, false, false, true);
        builder.addPersistedProperty("contest", RealmFieldType.BOOLEAN, false, false, true);
        builder.addPersistedProperty("certifications", RealmFieldType.BOOLEAN, false, false, true);
        builder.addPersistedProperty("certificationDelete", RealmFieldType.BOOLEAN, false, false, true);
        builder.addPersistedProperty("certificationUpdate", RealmFieldType.BOOLEAN, false, false, true);
        builder.addPersistedProperty("toolbar_logo", RealmFieldType.BOOLEAN, false, false, true);
        builder.addPersistedProperty("legalNotes", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("html", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("fontFamily", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("gallery_detail_single", RealmFieldType.BOOLEAN, false, false, true);
        builder.addPersistedProperty("gallery_detail_social", RealmFieldType.BOOLEAN, false, false, true);
        builder.addPersistedProperty("share_facebook", RealmFieldType.BOOLEAN, false, false, true);
        builder.addPersistedProperty("share_twitter", RealmFieldType.BOOLEAN, false, false, true);
        builder.addPersistedProperty("sessions_filter", RealmFieldType.BOOLEAN, false, false, true);
        builder.addPersistedProperty("sessions_favourite", RealmFieldType.BOOLEAN, false, false, true);
        builder.addPersistedProperty("sessions_user_agenda", RealmFieldType.BOOLEAN, false, false, true);
        builder.addPersistedProperty("login_type", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("login_background_url", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("login_logo_url", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("login_overlay_color", RealmFieldType.STRING, false, false, false);
        // Integer column used through int accessors, even though it stores 64-bit values.
        builder.addPersistedProperty("login_overlay_alpha", RealmFieldType.INTEGER, false, false, true);
        builder.addPersistedProperty("login_input_color", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("login_button_background_color", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("login_button_text_color", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("geofencing_enabled", RealmFieldType.BOOLEAN, false, false, true);
        // Required double, read and written with getDouble and setDouble.
        builder.addPersistedProperty("geofencing_latitude", RealmFieldType.DOUBLE, false, false, true);
        builder.addPersistedProperty("geofencing_longitude", RealmFieldType.DOUBLE, false, false, true);
        builder.addPersistedProperty("geofencing_radius", RealmFieldType.INTEGER, false, false, true);
        builder.addPersistedProperty("geofencing_activation", RealmFieldType.STRING, false, false, false);
        // A single link to the InfoSetup class; the row stores only the linked row's index.
        builder.addPersistedLinkProperty("infoSetup", RealmFieldType.OBJECT, "InfoSetup");
        // Link lists name their target class here. mainFields and customFields both point at
        // CustomField.
        builder.addPersistedLinkProperty("tiles", RealmFieldType.LIST, "Tile");
        builder.addPersistedLinkProperty("colors", RealmFieldType.LIST, "Color");
        builder.addPersistedLinkProperty("profileTiles", RealmFieldType.LIST, "ProfileTile");
        builder.addPersistedLinkProperty("mainFields", RealmFieldType.LIST, "CustomField");
        builder.addPersistedLinkProperty("customFields", RealmFieldType.LIST, "CustomField");
        builder.addPersistedLinkProperty("certificationFields", RealmFieldType.LIST, "Certification");
        // A value list of strings. Its false flag makes the elements not required, which matches
        // the addNull call in realmSet$locales.
        builder.addPersistedValueListProperty("locales", RealmFieldType.STRING_LIST, false);
        return builder.build();
    }

    /**
     * Returns the single schema description built when the class loaded; callers share that
     * instance.
     */
    public static OsObjectSchemaInfo getExpectedObjectSchemaInfo() {
        return expectedObjectSchemaInfo;
    }

    /**
     * Builds fresh column info for the "Setup" table from the given schema; each call resolves
     * every column again.
     */
    public static SetupColumnInfo createColumnInfo(OsSchemaInfo schemaInfo) {
        return new SetupColumnInfo(schemaInfo);
    }

    /**
     * Stores a Setup graph in realm. A proxy already managed by a Realm at the same path is
     * returned as it is. Otherwise, when update is true and a row with the same id exists, that
     * row is rewritten in place; in every other case copy creates a new row. The cache maps each
     * source object to its managed counterpart across the whole call tree.
     */
    public static re.touchwa.eventup.models.Setup copyOrUpdate(Realm realm, re.touchwa.eventup.models.Setup object, boolean update, Map<RealmModel,RealmObjectProxy> cache) {
        // Only proxies have a Realm to compare against; a plain unmanaged Setup goes straight to
        // the cache lookup.
        if (object instanceof RealmObjectProxy) {
            final BaseRealm otherRealm = ((RealmObjectProxy) object).realmGet$proxyState().getRealm$realm();
            if (otherRealm != null) {
                // Realm objects are bound to their thread, so an object from another thread's
                // Realm is refused before anything is written.
                if (otherRealm.threadId != realm.threadId) {
                    throw new IllegalArgumentException("Objects which belong to Realm instances in other threads cannot be copied into this Realm instance.");
                }
                // A Realm at the same path means the object is already stored there. An object
                // from a Realm at another path falls through and is copied as data.
                if (otherRealm.getPath().equals(realm.getPath())) {
                    return object;
                }
            }
        }
        // Fetched now so the update branch can bind a new proxy to the found row through the same
        // thread-local context that realm$injectObjectContext reads.
        final BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
        // An object already handled earlier in this call tree returns its earlier result, so a
        // graph that reaches the same Setup twice produces a single row.
        RealmObjectProxy cachedRealmObject = cache.get(object);
        if (cachedRealmObject != null) {
            return (re.touchwa.eventup.models.Setup) cachedRealmObject;
        }

        re.touchwa.eventup.models.Setup realmObject = null;
        // Starts as the caller's wish and is dropped when no row with this id exists, which
        // switches the call to copy.
        boolean canUpdate = update;
        if (canUpdate) {
            Table table = realm.getTable(re.touchwa.eventup.models.Setup.class);
            // The primary-key column index comes from the schema's column info for this Realm, not
            // from a proxy instance.
            long pkColumnIndex = ((SetupColumnInfo) realm.getSchema().getColumnInfo(re.touchwa.eventup.models.Setup.class)).idIndex;
            // Searches the id column for the source's id; Table.NO_MATCH means no row holds it.
            // For example, with update true, source id 7 and a stored row with id 7, that row is
            // rewritten.
            long rowIndex = table.findFirstLong(pkColumnIndex, ((re_touchwa_eventup_models_SetupRealmProxyInterface) object).realmGet$id());
            if (rowIndex != Table.NO_MATCH) {
                try {
                    // Fills the context that the constructor's injection reads, so the proxy built
                    // next is bound to the found row. false refuses construction-time defaults, so
                    // the row's current values survive the construction.
                    objectContext.set(realm, table.getUncheckedRow(rowIndex), realm.getSchema().getColumnInfo(re.touchwa.eventup.models.Setup.class), false, Collections.<String> emptyList());
                    realmObject = new io.realm.re_touchwa_eventup_models_SetupRealmProxy();
                    // Cached before update runs, so any link in the graph that leads back to this
                    // source resolves to this proxy instead of being copied again.
                    cache.put(object, (RealmObjectProxy) realmObject);
                } finally {
                    // Cleared in finally, so a failed construction does not leave this row in the
                    // context for the next proxy made on this thread.
                    objectContext.clear();
                }
            } else {
                // With no matching id, the source becomes a new row under that id through copy.
                canUpdate = false;
            }
        }

        if (canUpdate) {
            // Rewrites every non-key field of the existing row from the source object.
            return update(realm, realmObject, object, cache);
        } else {
            // The original update flag is passed on, so the children of a new Setup are still
            // upserted when the caller asked for updates.
            return copy(realm, object, update, cache);
        }
    }

    /**
     * Creates a new row keyed by the source's id and copies every field into it. Linked objects
     * and list items are resolved through the cache first; otherwise their own proxies copy or
     * upsert them, receiving the same update flag.
     */
    public static re.touchwa.eventup.models.Setup copy(Realm realm, re.touchwa.eventup.models.Setup newObject, boolean update, Map<RealmModel,RealmObjectProxy> cache) {
        // Returns the copy already made for this source during the current operation, so an object
        // reached twice in the graph yields one row.
        RealmObjectProxy cachedRealmObject = cache.get(newObject);
        if (cachedRealmObject != null) {
            return (re.touchwa.eventup.models.Setup) cachedRealmObject;
        }

        // The row is created with its primary key in one step, since realmSet$id refuses to change
        // it later. false refuses construction-time defaults, and the empty list excludes no
        // field. How a duplicate id is handled is up to createObjectInternal.
        re.touchwa.eventup.models.Setup realmObject = realm.createObjectInternal(re.touchwa.eventup.models.Setup.class, ((re_touchwa_eventup_models_SetupRealmProxyInterface) newObject).realmGet$id(), false, Collections.<String> emptyList());
        // Registered before any field is copied, so a linked object pointing back to this Setup
        // finds it in the cache instead of copying it over and over.
        cache.put(newObject, (RealmObjectProxy) realmObject);
        re_touchwa_eventup_models_SetupRealmProxyInterface realmObjectSource = (re_touchwa_eventup_models_SetupRealmProxyInterface) newObject;
        re_touchwa_eventup_models_SetupRealmProxyInterface realmObjectCopy = (re_touchwa_eventup_models_SetupRealmProxyInterface) realmObject;

        // The copy is a finished proxy, so each setter below takes the checked Row path rather
        // than the construction path.
        realmObjectCopy.realmSet$logo(realmObjectSource.realmGet$logo());
        realmObjectCopy.realmSet$login(realmObjectSource.realmGet$login());
        realmObjectCopy.realmSet$registration(realmObjectSource.realmGet$registration());
        realmObjectCopy.realmSet$full_registration(realmObjectSource.realmGet$full_registration());
        realmObjectCopy.realmSet$twitter(realmObjectSource.realmGet$twitter());
        realmObjectCopy.realmSet$change_password(realmObjectSource.realmGet$change_password());
        realmObjectCopy.realmSet$forgot_password(realmObjectSource.realmGet$forgot_password());
        realmObjectCopy.realmSet$social_news(realmObjectSource.realmGet$social_news());
        realmObjectCopy.realmSet$qrCode(realmObjectSource.realmGet$qrCode());
        realmObjectCopy.realmSet$contest(realmObjectSource.realmGet$contest());
        realmObjectCopy.realmSet$certifications(realmObjectSource.realmGet$certifications());
        realmObjectCopy.realmSet$certificationDelete(realmObjectSource.realmGet$certificationDelete());
        realmObjectCopy.realmSet$certificationUpdate(realmObjectSource.realmGet$certificationUpdate());
        realmObjectCopy.realmSet$toolbar_logo(realmObjectSource.realmGet$toolbar_logo());
        realmObjectCopy.realmSet$legalNotes(realmObjectSource.realmGet$legalNotes());
        realmObjectCopy.realmSet$html(realmObjectSource.realmGet$html());
        realmObjectCopy.realmSet$fontFamily(realmObjectSource.realmGet$fontFamily());
        realmObjectCopy.realmSet$gallery_detail_single(realmObjectSource.realmGet$gallery_detail_single());
        realmObjectCopy.realmSet$gallery_detail_social(realmObjectSource.realmGet$gallery_detail_social());
        realmObjectCopy.realmSet$share_facebook(realmObjectSource.realmGet$share_facebook());
        realmObjectCopy.realmSet$share_twitter(realmObjectSource.realmGet$share_twitter());
        realmObjectCopy.realmSet$sessions_filter(realmObjectSource.realmGet$sessions_filter());
        realmObjectCopy.realmSet$sessions_favourite(realmObjectSource.realmGet$sessions_favourite());
        realmObjectCopy.realmSet$sessions_user_agenda(realmObjectSource.realmGet$sessions_user_agenda());
        realmObjectCopy.realmSet$login_type(realmObjectSource.realmGet$login_type());
        realmObjectCopy.realmSet$login_background_url(realmObjectSource.realmGet$login_background_url());
        realmObjectCopy.realmSet$login_logo_url(realmObjectSource.realmGet$login_logo_url());
        realmObjectCopy.realmSet$login_overlay_color(realmObjectSource.realmGet$login_overlay_color());
        // Copied as an int through the getter and setter pair; the int-over-long storage is
        // handled inside them.
        realmObjectCopy.realmSet$login_overlay_alpha(realmObjectSource.realmGet$login_overlay_alpha());
        realmObjectCopy.realmSet$login_input_color(realmObjectSource.realmGet$login_input_color());
        realmObjectCopy.realmSet$login_button_background_color(realmObjectSource.realmGet$login_button_background_color());
        realmObjectCopy.realmSet$login_button_text_color(realmObjectSource.realmGet$login_button_text_color());
        realmObjectCopy.realmSet$geofencing_enabled(realmObjectSource.realmGet$geofencing_enabled());
        realmObjectCopy.realmSet$geofencing_latitude(realmObjectSource.realmGet$geofencing_latitude());
        realmObjectCopy.realmSet$geofencing_longitude(realmObjectSource.realmGet$geofencing_longitude());
        realmObjectCopy.realmSet$geofencing_radius(realmObjectSource.realmGet$geofencing_radius());
        realmObjectCopy.realmSet$geofencing_activation(realmObjectSource.realmGet$geofencing_activation());

        // Resolved through the cache first. Otherwise InfoSetup's own proxy copies or upserts it,
        // receiving this call's update flag.
        re.touchwa.eventup.models.InfoSetup infoSetupObj = realmObjectSource.realmGet$infoSetup();
        if (infoSetupObj == null) {
            // A null source link becomes a null link on the copy, leaving no InfoSetup attached.
            realmObjectCopy.realmSet$infoSetup(null);
        } else {
            re.touchwa.eventup.models.InfoSetup cacheinfoSetup = (re.touchwa.eventup.models.InfoSetup) cache.get(infoSetupObj);
            if (cacheinfoSetup != null) {
                realmObjectCopy.realmSet$infoSetup(cacheinfoSetup);
            } else {
                realmObjectCopy.realmSet$infoSetup(re_touchwa_eventup_models_InfoSetupRealmProxy.copyOrUpdate(realm, infoSetupObj, update, cache));
            }
        }

        // When the source list is null, the new row's list is left as created. Otherwise the list
        // is cleared and refilled in source order, reusing cached copies.
        RealmList<re.touchwa.eventup.models.Tile> tilesList = realmObjectSource.realmGet$tiles();
        if (tilesList != null) {
            RealmList<re.touchwa.eventup.models.Tile> tilesRealmList = realmObjectCopy.realmGet$tiles();
            // On a freshly created row the list starts empty, so after clearing, the loop alone
            // defines the contents.
            tilesRealmList.clear();
            for (int i = 0; i < tilesList.size(); i++) {
                re.touchwa.eventup.models.Tile tilesItem = tilesList.get(i);
                re.touchwa.eventup.models.Tile cachetiles = (re.touchwa.eventup.models.Tile) cache.get(tilesItem);
                if (cachetiles != null) {
                    tilesRealmList.add(cachetiles);
                } else {
                    // For example, with two source tiles where the first was already copied
                    // earlier in this call, the cached copy is added first, then whatever
                    // TileRealmProxy.copyOrUpdate returns for the second.
                    tilesRealmList.add(re_touchwa_eventup_models_TileRealmProxy.copyOrUpdate(realm, tilesItem, update, cache));
                }
            }
        }

        // Same copy pattern as tiles, for Color items, sharing the same cache.
        RealmList<re.touchwa.eventup.models.Color> colorsList = realmObjectSource.realmGet$colors();
        if (colorsList != null) {
            RealmList<re.touchwa.eventup.models.Color> colorsRealmList = realmObjectCopy.realmGet$colors();
            colorsRealmList.clear();
            for (int i = 0; i < colorsList.size(); i++) {
                re.touchwa.eventup.models.Color colorsItem = colorsList.get(i);
                re.touchwa.eventup.models.Color cachecolors = (re.touchwa.eventup.models.Color) cache.get(colorsItem);
                if (cachecolors != null) {
                    colorsRealmList.add(cachecolors);
                } else {
                    colorsRealmList.add(re_touchwa_eventup_models_ColorRealmProxy.copyOrUpdate(realm, colorsItem, update, cache));
                }
            }
        }

        // Same copy pattern for ProfileTile items; order follows the source list.
        RealmList<re.touchwa.eventup.models.ProfileTile> profileTilesList = realmObjectSource.realmGet$profileTiles();
        if (profileTilesList != null) {
            RealmList<re.touchwa.eventup.models.ProfileTile> profileTilesRealmList = realmObjectCopy.realmGet$profileTiles();
            profileTilesRealmList.clear();
            for (int i = 0; i < profileTilesList.size(); i++) {
                re.touchwa.eventup.models.ProfileTile profileTilesItem = profileTilesList.get(i);
                re.touchwa.eventup.models.ProfileTile cacheprofileTiles = (re.touchwa.eventup.models.ProfileTile) cache.get(profileTilesItem);
                if (cacheprofileTiles != null) {
                    profileTilesRealmList.add(cacheprofileTiles);
                } else {
                    profileTilesRealmList.add(re_touchwa_eventup_models_ProfileTileRealmProxy.copyOrUpdate(realm, profileTilesItem, update, cache));
                }
            }
        }

        // mainFields and customFields both hold CustomField rows. The shared cache means a field
        // present in both lists becomes one row, linked from both.
        RealmList<re.touchwa.eventup.models.CustomField> mainFieldsList = realmObjectSource.realmGet$mainFields();
        if (mainFieldsList != null) {
            RealmList<re.touchwa.eventup.models.CustomField> mainFieldsRealmList = realmObjectCopy.realmGet$mainFields();
            mainFieldsRealmList.clear();
            for (int i = 0; i < mainFieldsList.size(); i++) {
                re.touchwa.eventup.models.CustomField mainFieldsItem = mainFieldsList.get(i);
                re.touchwa.eventup.models.CustomField cachemainFields = (re.touchwa.eventup.models.CustomField) cache.get(mainFieldsItem);
                if (cachemainFields != null) {
                    mainFieldsRealmList.add(cachemainFields);
                } else {
                    mainFieldsRealmList.add(re_touchwa_eventup_models_CustomFieldRealmProxy.copyOrUpdate(realm, mainFieldsItem, update, cache));
                }
            }
        }

        // Second CustomField list. Items already copied for mainFields come from the cache instead
        // of being copied again.
        RealmList<re.touchwa.eventup.models.CustomField> customFieldsList = realmObjectSource.realmGet$customFields();
        if (customFieldsList != null) {
            RealmList<re.touchwa.eventup.models.CustomField> customFieldsRealmList = realmObjectCopy.realmGet$customFields();
            customFieldsRealmList.clear();
            for (int i = 0; i < customFieldsList.size(); i++) {
                re.touchwa.eventup.models.CustomField customFieldsItem = customFieldsList.get(i);
                re.touchwa.eventup.models.CustomField cachecustomFields = (re.touchwa.eventup.models.CustomField) cache.get(customFieldsItem);
                if (cachecustomFields != null) {
                    customFieldsRealmList.add(cachecustomFields);
                } else {
                    customFieldsRealmList.add(re_touchwa_eventup_models_CustomFieldRealmProxy.copyOrUpdate(realm, customFieldsItem, update, cache));
                }
            }
        }

        // Same copy pattern for Certification items, delegated to the Certification proxy when
        // they are not in the cache.
        RealmList<re.touchwa.eventup.models.Certification> certificationFieldsList = realmObjectSource.realmGet$certificationFields();
        if (certificationFieldsList != null) {
            RealmList<re.touchwa.eventup.models.Certification> certificationFieldsRealmList = realmObjectCopy.realmGet$certificationFields();
            certificationFieldsRealmList.clear();
            for (int i = 0; i < certificationFieldsList.size(); i++) {
                re.touchwa.eventup.models.Certification certificationFieldsItem = certificationFieldsList.get(i);
                re.touchwa.eventup.models.Certification cachecertificationFields = (re.touchwa.eventup.models.Certification) cache.get(certificationFieldsItem);
                if (cachecertificationFields != null) {
                    certificationFieldsRealmList.add(cachecertificationFields);
                } else {
                    certificationFieldsRealmList.add(re_touchwa_eventup_models_CertificationRealmProxy.copyOrUpdate(realm, certificationFieldsItem, update, cache));
                }
            }
        }

        // Locales are plain strings, so the setter copies them value by value; nothing is cached
        // or delegated.
        realmObjectCopy.realmSet$locales(realmObjectSource.realmGet$locales());

        // Returns the managed copy, not the source; the caller's object is not turned into a
        // managed one.
        return realmObject;
    }

    /**
     * Overwrites the managed row realmObject with every field of newObject except the primary key,
     * which both already share. Linked objects are always upserted with true, whatever flag the
     * outer call had, and lists are rewritten so that their order and length match the source.
     */
    static re.touchwa.eventup.models.Setup update(Realm realm, re.touchwa.eventup.models.Setup realmObject, re.touchwa.eventup.models.Setup newObject, Map<RealmModel, RealmObjectProxy> cache) {
        re_touchwa_eventup_models_SetupRealmProxyInterface realmObjectTarget = (re_touchwa_eventup_models_SetupRealmProxyInterface) realmObject;
        re_touchwa_eventup_models_SetupRealmProxyInterface realmObjectSource = (re_touchwa_eventup_models_SetupRealmProxyInterface) newObject;
        // Every scalar replaces the stored value, including null strings; unchanged values are not
        // skipped.
        realmObjectTarget.realmSet$logo(realmObjectSource.realmGet$logo());
        realmObjectTarget.realmSet$login(realmObjectSource.realmGet$login());
        realmObjectTarget.realmSet$registration(realmObjectSource.realmGet$registration());
        realmObjectTarget.realmSet$full_registration(realmObjectSource.realmGet$full_registration());
        realmObjectTarget.realmSet$twitter(realmObjectSource.realmGet$twitter());
        realmObjectTarget.realmSet$change_password(realmObjectSource.realmGet$change_password());
        realmObjectTarget.realmSet$forgot_password(realmObjectSource.realmGet$forgot_password());
        realmObjectTarget.realmSet$social_news(realmObjectSource.realmGet$social_news());
        realmObjectTarget.realmSet$qrCode(realmObjectSource.realmGet$qrCode());
        realmObjectTarget.realmSet$contest(realmObjectSource.realmGet$contest());
        realmObjectTarget.realmSet$certifications(realmObjectSource.realmGet$certifications());
        realmObjectTarget.realmSet$certificationDelete(realmObjectSource.realmGet$certificationDelete());
        realmObjectTarget.realmSet$certificationUpdate(realmObjectSource.realmGet$certificationUpdate());
        realmObjectTarget.realmSet$toolbar_logo(realmObjectSource.realmGet$toolbar_logo());
        realmObjectTarget.realmSet$legalNotes(realmObjectSource.realmGet$legalNotes());
        realmObjectTarget.realmSet$html(realmObjectSource.realmGet$html());
        realmObjectTarget.realmSet$fontFamily(realmObjectSource.realmGet$fontFamily());
        realmObjectTarget.realmSet$gallery_detail_single(realmObjectSource.realmGet$gallery_detail_single());
        realmObjectTarget.realmSet$gallery_detail_social(realmObjectSource.realmGet$gallery_detail_social());
        realmObjectTarget.realmSet$share_facebook(realmObjectSource.realmGet$share_facebook());
        realmObjectTarget.realmSet$share_twitter(realmObjectSource.realmGet$share_twitter());
        realmObjectTarget.realmSet$sessions_filter(realmObjectSource.realmGet$sessions_filter());
        realmObjectTarget.realmSet$sessions_favourite(realmObjectSource.realmGet$sessions_favourite());
        realmObjectTarget.realmSet$sessions_user_agenda(realmObjectSource.realmGet$sessions_user_agenda());
        realmObjectTarget.realmSet$login_type(realmObjectSource.realmGet$login_type());
        realmObjectTarget.realmSet$login_background_url(realmObjectSource.realmGet$login_background_url());
        realmObjectTarget.realmSet$login_logo_url(realmObjectSource.realmGet$login_logo_url());
        realmObjectTarget.realmSet$login_overlay_color(realmObjectSource.realmGet$login_overlay_color());
        realmObjectTarget.realmSet$login_overlay_alpha(realmObjectSource.realmGet$login_overlay_alpha());
        realmObjectTarget.realmSet$login_input_color(realmObjectSource.realmGet$login_input_color());
        realmObjectTarget.realmSet$login_button_background_color(realmObjectSource.realmGet$login_button_background_color());
        realmObjectTarget.realmSet$login_button_text_color(realmObjectSource.realmGet$login_button_text_color());
        realmObjectTarget.realmSet$geofencing_enabled(realmObjectSource.realmGet$geofencing_enabled());
        realmObjectTarget.realmSet$geofencing_latitude(realmObjectSource.realmGet$geofencing_latitude());
        realmObjectTarget.realmSet$geofencing_longitude(realmObjectSource.realmGet$geofencing_longitude());
        realmObjectTarget.realmSet$geofencing_radius(realmObjectSource.realmGet$geofencing_radius());
        realmObjectTarget.realmSet$geofencing_activation(realmObjectSource.realmGet$geofencing_activation());

        // Same link handling as in copy, except that a non-cached InfoSetup is always passed on
        // with update set to true.
        re.touchwa.eventup.models.InfoSetup infoSetupObj = realmObjectSource.realmGet$infoSetup();
        if (infoSetupObj == null) {
            realmObjectTarget.realmSet$infoSetup(null);
        } else {
            re.touchwa.eventup.models.InfoSetup cacheinfoSetup = (re.touchwa.eventup.models.InfoSetup) cache.get(infoSetupObj);
            if (cacheinfoSetup != null) {
                realmObjectTarget.realmSet$infoSetup(cacheinfoSetup);
            } else {
                // Forced true, so an InfoSetup whose primary key already exists is rewritten
                // rather than duplicated, assuming its own proxy follows the same pattern.
                realmObjectTarget.realmSet$infoSetup(re_touchwa_eventup_models_InfoSetupRealmProxy.copyOrUpdate(realm, infoSetupObj, true, cache));
            }
        }

        // Both lists are fetched up front because their lengths decide between rewriting in place
        // and rebuilding.
        RealmList<re.touchwa.eventup.models.Tile> tilesList = realmObjectSource.realmGet$tiles();
        RealmList<re.touchwa.eventup.models.Tile> tilesRealmList = realmObjectTarget.realmGet$tiles();
        // For example, with 3 stored tiles and 3 in the source, each slot is replaced with set;
        // with 2 in the source, the list is cleared and two entries are appended. A null source
        // list clears the target, unlike copy, which leaves it as it is.
        if (tilesList != null && tilesList.size() == tilesRealmList.size()) {
            // Equal lengths: set each element in place instead of clearing the target list
            int objects = tilesList.size();
            for (int i = 0; i < objects; i++) {
                re.touchwa.eventup.models.Tile tilesItem = tilesList.get(i);
                re.touchwa.eventup.models.Tile cachetiles = (re.touchwa.eventup.models.Tile) cache.get(tilesItem);
                if (cachetiles != null) {
                    tilesRealmList.set(i, cachetiles);
                } else {
                    tilesRealmList.set(i, re_touchwa_eventup_models_TileRealmProxy.copyOrUpdate(realm, tilesItem, true, cache));
                }
            }
        } else {
            // Reached for a length mismatch or a null source list; in the null case the target
            // ends up empty.
            tilesRealmList.clear();
            if (tilesList != null) {
                for (int i = 0; i < tilesList.size(); i++) {
                    re.touchwa.eventup.models.Tile tilesItem = tilesList.get(i);
                    re.touchwa.eventup.models.Tile cachetiles = (re.touchwa.eventup.models.Tile) cache.get(tilesItem);
                    if (cachetiles != null) {
                        tilesRealmList.add(cachetiles);
                    } else {
                        tilesRealmList.add(re_touchwa_eventup_models_TileRealmProxy.copyOrUpdate(realm, tilesItem, true, cache));
                    }
                }
            }
        }

        // Same equal-length and rebuild logic as tiles, for Color items.
        RealmList<re.touchwa.eventup.models.Color> colorsList = realmObjectSource.realmGet$colors();
        RealmList<re.touchwa.eventup.models.Color> colorsRealmList = realmObjectTarget.realmGet$colors();
        if (colorsList != null && colorsList.size() == colorsRealmList.size()) {
            // Equal lengths: set each element in place instead of clearing the target list
            int objects = colorsList.size();
            for (int i = 0; i < objects; i++) {
                re.touchwa.eventup.models.Color colorsItem = colorsList.get(i);
                re.touchwa.eventup.models.Color cachecolors = (re.touchwa.eventup.models.Color) cache.get(colorsItem);
                if (cachecolors != null) {
                    colorsRealmList.set(i, cachecolors);
                } else {
                    colorsRealmList.set(i, re_touchwa_eventup_models_ColorRealmProxy.copyOrUpdate(realm, colorsItem, true, cache));
                }
            }
        } else {
            colorsRealmList.clear();
            if (colorsList != null) {
                for (int i = 0; i < colorsList.size(); i++) {
                    re.touchwa.eventup.models.Color colorsItem = colorsList.get(i);
                    re.touchwa.eventup.models.Color cachecolors = (re.touchwa.eventup.models.Color) cache.get(colorsItem);
                    if (cachecolors != null) {
                        colorsRealmList.add(cachecolors);
                    } else {
                        colorsRealmList.add(re_touchwa_eventup_models_ColorRealmProxy.copyOrUpdate(realm, colorsItem, true, cache));
                    }
                }
            }
        }

        // Same logic for ProfileTile items; a null source list empties the stored list.
        RealmList<re.touchwa.eventup.models.ProfileTile> profileTilesList = realmObjectSource.realmGet$profileTiles();
        RealmList<re.touchwa.eventup.models.ProfileTile> profileTilesRealmList = realmObjectTarget.realmGet$profileTiles();
        if (profileTilesList != null && profileTilesList.size() == profileTilesRealmList.size()) {
            // Equal lengths: set each element in place instead of clearing the target list
            int objects = profileTilesList.size();
            for (int i = 0; i < objects; i++) {
                re.touchwa.eventup.models.ProfileTile profileTilesItem = profileTilesList.get(i);
                re.touchwa.eventup.models.ProfileTile cacheprofileTiles = (re.touchwa.eventup.models.ProfileTile) cache.get(profileTilesItem);
                if (cacheprofileTiles != null) {
                    profileTilesRealmList.set(i, cacheprofileTiles);
                } else {
                    profileTilesRealmList.set(i, re_touchwa_eventup_models_ProfileTileRealmProxy.copyOrUpdate(realm, profileTilesItem, true, cache));
                }
            }
        } else {
            profileTilesRealmList.clear();
            if (profileTilesList != null) {
                for (int i = 0; i < profileTilesList.size(); i++) {
                    re.touchwa.eventup.models.ProfileTile profileTilesItem = profileTilesList.get(i);
                    re.touchwa.eventup.models.ProfileTile cacheprofileTiles = (re.touchwa.eventup.models.ProfileTile) cache.get(profileTilesItem);
                    if (cacheprofileTiles != null) {
                        profileTilesRealmList.add(cacheprofileTiles);
                    } else {
                        profileTilesRealmList.add(re_touchwa_eventup_models_ProfileTileRealmProxy.copyOrUpdate(realm, profileTilesItem, true, cache));
                    }
                }
            }
        }

        // Same logic for the first CustomField list, upserting items through the CustomField
        // proxy.
        RealmList<re.touchwa.eventup.models.CustomField> mainFieldsList = realmObjectSource.realmGet$mainFields();
        RealmList<re.touchwa.eventup.models.CustomField> mainFieldsRealmList = realmObjectTarget.realmGet$mainFields();
        if (mainFieldsList != null && mainFieldsList.size() == mainFieldsRealmList.size()) {
            // Equal lengths: set each element in place instead of clearing the target list
            int objects = mainFieldsList.size();
            for (int i = 0; i < objects; i++) {
                re.touchwa.eventup.models.CustomField mainFieldsItem = mainFieldsList.get(i);
                re.touchwa.eventup.models.CustomField cachemainFields = (re.touchwa.eventup.models.CustomField) cache.get(mainFieldsItem);
                if (cachemainFields != null) {
                    mainFieldsRealmList.set(i, cachemainFields);
                } else {
                    mainFieldsRealmList.set(i, re_touchwa_eventup_models_CustomFieldRealmProxy.copyOrUpdate(realm, mainFieldsItem, true, cache));
                }
            }
        } else {
            mainFieldsRealmList.clear();
            if (mainFieldsList != null) {
                for (int i = 0; i < mainFieldsList.size(); i++) {
                    re.touchwa.eventup.models.CustomField mainFieldsItem = mainFieldsList.get(i);
                    re.touchwa.eventup.models.CustomField cachemainFields = (re.touchwa.eventup.models.CustomField) cache.get(mainFieldsItem);
                    if (cachemainFields != null) {
                        mainFieldsRealmList.add(cachemainFields);
                    } else {
                        mainFieldsRealmList.add(re_touchwa_eventup_models_CustomFieldRealmProxy.copyOrUpdate(realm, mainFieldsItem, true, cache));
                    }
                }
            }
        }

        // Same logic for the second CustomField list; items shared with mainFields come from the
        // cache.
        RealmList<re.touchwa.eventup.models.CustomField> customFieldsList = realmObjectSource.realmGet$customFields();
        RealmList<re.touchwa.eventup.models.CustomField> customFieldsRealmList = realmObjectTarget.realmGet$customFields();
        if (customFieldsList != null && customFieldsList.size() == customFieldsRealmList.size()) {
            // Equal lengths: set each element in place instead of clearing the target list
            int objects = customFieldsList.size();
            for (int i = 0; i < objects; i++) {
                re.touchwa.eventup.models.CustomField customFieldsItem = customFieldsList.get(i);
                re.touchwa.eventup.models.CustomField cachecustomFields = (re.touchwa.eventup.models.CustomField) cache.get(customFieldsItem);
                if (cachecustomFields != null) {
                    customFieldsRealmList.set(i, cachecustomFields);
                } else {
                    customFieldsRealmList.set(i, re_touchwa_eventup_models_CustomFieldRealmProxy.copyOrUpdate(realm, customFieldsItem, true, cache));
                }
            }
        } else {
            customFieldsRealmList.clear();
            if (customFieldsList != null) {
                for (int i = 0; i < customFieldsList.size(); i++) {
                    re.touchwa.eventup.models.CustomField customFieldsItem = customFieldsList.get(i);
                    re.touchwa.eventup.models.CustomField cachecustomFields = (re.touchwa.eventup.models.CustomField) cache.get(customFieldsItem);
                    if (cachecustomFields != null) {
                        customFieldsRealmList.add(cachecustomFields);
                    } else {
                        customFieldsRealmList.add(re_touchwa_eventup_models_CustomFieldRealmProxy.copyOrUpdate(realm, customFieldsItem, true, cache));
                    }
                }
            }
        }

        // Same logic for Certification items, always with update set to true.
        RealmList<re.touchwa.eventup.models.Certification> certificationFieldsList = realmObjectSource.realmGet$certificationFields();
        RealmList<re.touchwa.eventup.models.Certification> certificationFieldsRealmList = realmObjectTarget.realmGet$certificationFields();
        if (certificationFieldsList != null && certificationFieldsList.size() == certificationFieldsRealmList.size()) {
            // Equal lengths: set each element in place instead of clearing the target list
            int objects = certificationFieldsList.size();
            for (int i = 0; i < objects; i++) {
                re.touchwa.eventup.models.Certification certificationFieldsItem = certificationFieldsList.get(i);
                re.touchwa.eventup.models.Certification cachecertificationFields = (re.touchwa.eventup.models.Certification) cache.get(certificationFieldsItem);
                if (cachecertificationFields != null) {
                    certificationFieldsRealmList.set(i, cachecertificationFields);
                } else {
                    certificationFieldsRealmList.set(i, re_touchwa_eventup_models_CertificationRealmProxy.copyOrUpdate(realm, certificationFieldsItem, true, cache));
                }
            }
        } else {
            certificationFieldsRealmList.clear();
            if (certificationFieldsList != null) {
                for (int i = 0; i < certificationFieldsList.size(); i++) {
                    re.touchwa.eventup.models.Certification certificationFieldsItem = certificationFieldsList.get(i);
                    re.touchwa.eventup.models.Certification cachecertificationFields = (re.touchwa.eventup.models.Certification) cache.get(certificationFieldsItem);
                    if (cachecertificationFields != null) {
                        certificationFieldsRealmList.add(cachecertificationFields);
                    } else {
                        certificationFieldsRealmList.add(re_touchwa_eventup_models_CertificationRealmProxy.copyOrUpdate(realm, certificationFieldsItem, true, cache));
                    }
                }
            }
        }

        // Locales are rewritten through the setter, which clears the list and re-adds each string,
        // nulls included.
        realmObjectTarget.realmSet$locales(realmObjectSource.realmGet$locales());

        // Returns the same managed object that was passed in, now holding the source's values.
        return realmObject;
    }

    /**
     * Lists fields in declaration order inside "Setup = proxy[...]". An invalid object prints only
     * "Invalid object"; the validity test runs first, so no getter is called on such an object.
     */
    @Override
    public String toString() {
        if (!RealmObject.isValid(this)) {
            return "Invalid object";
        }
        // Produces, for example, Setup =
        // proxy[{id:5},{logo:null},{login:true},...,{infoSetup:InfoSetup},{tiles:RealmList<Tile>[2]},...,{locales:RealmList<String>[0]}].
        StringBuilder stringBuilder = new StringBuilder("Setup = proxy[");
        stringBuilder.append("{id:");
        stringBuilder.append(realmGet$id());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{logo:");
        // Nullable strings are read twice, once for the null test and once for the text, and null
        // prints as the word null.
        stringBuilder.append(realmGet$logo() != null ? realmGet$logo() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{login:");
        stringBuilder.append(realmGet$login());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{registration:");
        stringBuilder.append(realmGet$registration());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{full_registration:");
        stringBuilder.append(realmGet$full_registration());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{twitter:");
        stringBuilder.append(realmGet$twitter());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{change_password:");
        stringBuilder.append(realmGet$change_password());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{forgot_password:");
        stringBuilder.append(realmGet$forgot_password());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{social_news:");
        stringBuilder.append(realmGet$social_news());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{qrCode:");
        stringBuilder.append(realmGet$qrCode());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{contest:");
        stringBuilder.append(realmGet$contest());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{certifications:");
        stringBuilder.append(realmGet$certifications());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{certificationDelete:");
        stringBuilder.append(realmGet$certificationDelete());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{certificationUpdate:");
        stringBuilder.append(realmGet$certificationUpdate());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{toolbar_logo:");
        stringBuilder.append(realmGet$toolbar_logo());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{legalNotes:");
        stringBuilder.append(realmGet$legalNotes() != null ? realmGet$legalNotes() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{html:");
        stringBuilder.append(realmGet$html() != null ? realmGet$html() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{fontFamily:");
        stringBuilder.append(realmGet$fontFamily() != null ? realmGet$fontFamily() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{gallery_detail_single:");
        stringBuilder.append(realmGet$gallery_detail_single());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{gallery_detail_social:");
        stringBuilder.append(realmGet$gallery_detail_social());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{share_facebook:");
        stringBuilder.append(realmGet$share_facebook());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{share_twitter:");
        stringBuilder.append(realmGet$share_twitter());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{sessions_filter:");
        stringBuilder.append(realmGet$sessions_filter());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{sessions_favourite:");
        stringBuilder.append(realmGet$sessions_favourite());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{sessions_user_agenda:");
        stringBuilder.append(realmGet$sessions_user_agenda());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{login_type:");
        stringBuilder.append(realmGet$login_type() != null ? realmGet$login_type() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{login_background_url:");
        stringBuilder.append(realmGet$login_background_url() != null ? realmGet$login_background_url() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{login_logo_url:");
        stringBuilder.append(realmGet$login_logo_url() != null ? realmGet$login_logo_url() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{login_overlay_color:");
        stringBuilder.append(realmGet$login_overlay_color() != null ? realmGet$login_overlay_color() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{login_overlay_alpha:");
        stringBuilder.append(realmGet$login_overlay_alpha());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{login_input_color:");
        stringBuilder.append(realmGet$login_input_color() != null ? realmGet$login_input_color() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{login_button_background_color:");
        stringBuilder.append(realmGet$login_button_background_color() != null ? realmGet$login_button_background_color() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{login_button_text_color:");
        stringBuilder.append(realmGet$login_button_text_color() != null ? realmGet$login_button_text_color() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{geofencing_enabled:");
        stringBuilder.append(realmGet$geofencing_enabled());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{geofencing_latitude:");
        stringBuilder.append(realmGet$geofencing_latitude());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{geofencing_longitude:");
        stringBuilder.append(realmGet$geofencing_longitude());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{geofencing_radius:");
        stringBuilder.append(realmGet$geofencing_radius());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{geofencing_activation:");
        stringBuilder.append(realmGet$geofencing_activation() != null ? realmGet$geofencing_activation() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{infoSetup:");
        // Shows only whether the link exists, not the contents of the InfoSetup.
        stringBuilder.append(realmGet$infoSetup() != null ? "InfoSetup" : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{tiles:");
        // Lists appear as type and size only. Calling realmGet$tiles here also fills the cached
        // wrapper as a side effect.
        stringBuilder.append("RealmList<Tile>[").append(realmGet$tiles().size()).append("]");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{colors:");
        stringBuilder.append("RealmList<Color>[").append(realmGet$colors().size()).append("]");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{profileTiles:");
        stringBuilder.append("RealmList<ProfileTile>[").append(realmGet$profileTiles().size()).append("]");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{mainFields:");
        stringBuilder.append("RealmList<CustomField>[").append(realmGet$mainFields().size()).append("]");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{customFields:");
        stringBuilder.append("RealmList<CustomField>[").append(realmGet$customFields().size()).append("]");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{certificationFields:");
        stringBuilder.append("RealmList<Certification>[").append(realmGet$certificationFields().size()).append("]");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{locales:");
        // The string list is reported by size like the link lists, so its values do not appear in
        // the output.
        stringBuilder.append("RealmList<String>[").append(realmGet$locales().size()).append("]");
        stringBuilder.append("}");
        stringBuilder.append("]");
        return stringBuilder.toString();
    }

    /**
     * Lets other proxies and copyOrUpdate reach this object's Realm and Row, for example to read
     * its row index when linking to it.
     */
    @Override
    public ProxyState<?> realmGet$proxyState() {
        return proxyState;
    }

    /**
     * Built from where the row lives rather than from field values, so it agrees with equals and
     * does not change when a field is set.
     */
    @Override
    public int hashCode() {
        // Reads proxyState directly without checkIfValid, so it needs an injected proxy but not an
        // open Realm check.
        String realmName = proxyState.getRealm$realm().getPath();
        String tableName = proxyState.getRow$realm().getTable().getName();
        long rowIndex = proxyState.getRow$realm().getIndex();

        // The usual 17/31 accumulation: result = 31 * (31 * (31 * 17 + pathHash) + tableHash) +
        // rowPart.
        int result = 17;
        result = 31 * result + ((realmName != null) ? realmName.hashCode() : 0);
        result = 31 * result + ((tableName != null) ? tableName.hashCode() : 0);
        // Folds the 64-bit row index into an int. For row 5 this gives 5, because the upper half
        // is zero.
        result = 31 * result + (int) (rowIndex ^ (rowIndex >>> 32));
        return result;
    }

    /**
     * Two proxies are equal when they point at the same row of the same table in the same Realm
     * file, whatever their field values.
     */
    @Override
    public boolean equals(Object o) {
        // A reference to itself is equal without any Realm access.
        if (this == o) return true;
        // The getClass comparison means a plain unmanaged Setup never equals a proxy, even with
        // identical field values.
        if (o == null || getClass() != o.getClass()) return false;

        re_touchwa_eventup_models_SetupRealmProxy aSetup = (re_touchwa_eventup_models_SetupRealmProxy)o;

        String path = proxyState.getRealm$realm().getPath();
        String otherPath = aSetup.proxyState.getRealm$realm().getPath();
        // A null-safe comparison, where two null paths count as equal.
        if (path != null ? !path.equals(otherPath) : otherPath != null) return false;

        String tableName = proxyState.getRow$realm().getTable().getName();
        String otherTableName = aSetup.proxyState.getRow$realm().getTable().getName();
        // Table names are compared the same null-safe way as the paths.
        if (tableName != null ? !tableName.equals(otherTableName) : otherTableName != null) return false;

        // Same file and table but a different row means different objects, whatever their field
        // values.
        if (proxyState.getRow$realm().getIndex() != aSetup.proxyState.getRow$realm().getIndex()) return false;

        return true;
    }
}
