/*
 * Writes downloaded event data into a Realm database and removes what the server reports as gone.
 * parseSetupJson upserts a Setup and prunes stored tiles, colors, custom fields and profile tiles
 * that it no longer lists. parseEventJson upserts each list of event content, and deleteObjects
 * removes rows by id from the "deleted_*" arrays. These three work on a Realm the caller passes in
 * and begin no transaction, so the caller must already be inside a write transaction. The
 * single-object parsers instead open the default Realm themselves, write one object in their own
 * transaction, close it and return the unmanaged object.
 */
package re.touchwa.eventup.util;

import android.content.Context;

import io.realm.Realm;
import io.realm.RealmResults;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import re.touchwa.eventup.models.Building;
import re.touchwa.eventup.models.Category;
import re.touchwa.eventup.models.Classification;
import re.touchwa.eventup.models.Color;
import re.touchwa.eventup.models.Course;
import re.touchwa.eventup.models.CustomField;
import re.touchwa.eventup.models.DynamicInfo;
import re.touchwa.eventup.models.Exhibitor;
import re.touchwa.eventup.models.Gallery;
import re.touchwa.eventup.models.Location;
import re.touchwa.eventup.models.News;
import re.touchwa.eventup.models.Poll;
import re.touchwa.eventup.models.Poster;
import re.touchwa.eventup.models.Product;
import re.touchwa.eventup.models.ProfileTile;
import re.touchwa.eventup.models.Setup;
import re.touchwa.eventup.models.Speaker;
import re.touchwa.eventup.models.Sponsor;
import re.touchwa.eventup.models.Tile;
import re.touchwa.eventup.models.Venue;
import re.touchwa.eventup.models.VenueCategory;

public class JsonParser {

    /**
     * Upserts the setup, then deletes every stored Tile, Color, CustomField and ProfileTile whose
     * key is absent from it. The keys are gathered from the unmanaged setup first and then fed to
     * not().in queries. Example: stored tiles with ids 1, 2 and 3 and a setup listing tiles 1 and
     * 3 leave tile 2 deleted. The queries filter on no other field, so a stored row of these types
     * survives only if this setup lists it.
     */
    public static void parseSetupJson(Context context, Setup setup, Realm realm){

        ArrayList<Integer> ids = new ArrayList<>();
        ArrayList<String> namesColor = new ArrayList<>();
        ArrayList<String> namesField = new ArrayList<>();
        ArrayList<Integer> customs = new ArrayList<>();

        for (Tile t : setup.realmGet$tiles()){
            ids.add(t.realmGet$id());
        }
        for (Color c : setup.realmGet$colors()){
            namesColor.add(c.realmGet$name());
        }
        for (CustomField f : setup.realmGet$customFields()){
            namesField.add(f.realmGet$key());
        }
        for (ProfileTile custom : setup.realmGet$profileTiles()){
            customs.add(custom.realmGet$id());
        }

        // Needs an open write transaction on realm; replaces the stored Setup with the same
        // primary key and copies the objects it links to.
        realm.copyToRealmOrUpdate(setup);

        // An empty list skips pruning, so a setup with no tiles leaves all stored tiles in place
        // instead of removing them; the same holds for the three blocks below.
        if (ids.size() > 0){
            // toArray turns the id list into the Integer[] that in() takes, and not() inverts the
            // match to rows outside the list.
            RealmResults<Tile> list = realm.where(Tile.class).not().in("id", ids.toArray(new Integer[ids.size()])).findAll();
            list.deleteAllFromRealm();
        }
        if (namesColor.size() > 0){
            RealmResults<Color> list = realm.where(Color.class).not().in("name", namesColor.toArray(new String[namesColor.size()])).findAll();
            list.deleteAllFromRealm();
        }
        if (namesField.size() > 0){
            RealmResults<CustomField> list = realm.where(CustomField.class).not().in("key", namesField.toArray(new String[namesField.size()])).findAll();
            list.deleteAllFromRealm();
        }
        if (customs.size() > 0){
            RealmResults<ProfileTile> list = realm.where(ProfileTile.class).not().in("id", customs.toArray(new Integer[customs.size()])).findAll();
            list.deleteAllFromRealm();
        }
    }

    /**
     * Builds model lists from each named array of the event JSON and upserts each list that is not
     * empty. Nothing is deleted here: an empty array leaves the stored rows of that type
     * untouched, and removals come only through deleteObjects. Needs an open write transaction on
     * realm.
     */
    public static void parseEventJson(Context context, JSONObject json, Realm realm) {

        // optJSONArray yields null when a key is missing or not an array; that null is passed on
        // to the fromArray factories as is.
        JSONArray coursesJSON = json.optJSONArray("courses");
        JSONArray categoriesJSON = json.optJSONArray("categories");
        JSONArray speakersJSON = json.optJSONArray("speakers");
        JSONArray locationsJSON = json.optJSONArray("locations");
        JSONArray venuesJSON = json.optJSONArray("venues");
        JSONArray exhibitorsJSON = json.optJSONArray("exhibitors");
        JSONArray postersJSON = json.optJSONArray("posters");
        JSONArray sponsorsJSON = json.optJSONArray("sponsors");
        JSONArray pollsJSON = json.optJSONArray("polls");
        JSONArray infosJSON = json.optJSONArray("infos");
        JSONArray productsJSON = json.optJSONArray("products");
        JSONArray buildingsJSON = json.optJSONArray("buildings");
        JSONArray venuesCategoriesJSON = json.optJSONArray("venues_categories");
        JSONArray classificationsJSON = json.optJSONArray("classifications");

        // Each factory gets the event id from its own call to Utils.getEventIdFromShared.
        ArrayList<Course> courses = Course.fromArray(coursesJSON, Utils.getEventIdFromShared(context));
        ArrayList<Category> categories = Category.fromArray(categoriesJSON, Utils.getEventIdFromShared(context));
        ArrayList<Speaker> speakers = Speaker.fromArray(speakersJSON, Utils.getEventIdFromShared(context));
        ArrayList<Location> locations = Location.fromArray(locationsJSON, Utils.getEventIdFromShared(context));
        ArrayList<Venue> venues = Venue.fromArray(venuesJSON, Utils.getEventIdFromShared(context));
        ArrayList<Exhibitor> exhibitors = Exhibitor.fromArray(exhibitorsJSON, Utils.getEventIdFromShared(context));
        ArrayList<Poster> posters = Poster.fromArray(postersJSON, Utils.getEventIdFromShared(context));
        ArrayList<Sponsor> sponsors = Sponsor.fromArray(sponsorsJSON, Utils.getEventIdFromShared(context));
        ArrayList<Poll> polls = Poll.fromArray(pollsJSON, Utils.getEventIdFromShared(context));
        ArrayList<DynamicInfo> infos = DynamicInfo.fromArray(infosJSON, Utils.getEventIdFromShared(context));
        ArrayList<Product> products = Product.fromArray(productsJSON, Utils.getEventIdFromShared(context));
        ArrayList<Building> buildings = Building.fromArray(buildingsJSON, Utils.getEventIdFromShared(context));
        ArrayList<VenueCategory> venuesCategories = VenueCategory.fromArray(venuesCategoriesJSON, Utils.getEventIdFromShared(context));
        ArrayList<Classification> classifications = Classification.fromArray(classificationsJSON, Utils.getEventIdFromShared(context));

        if (courses.size() > 0){
            // A downloaded course keeps the star of the stored one.
            for (Course course : courses) {
                // The lookup must run before copyToRealmOrUpdate, because the upsert overwrites
                // the stored row's favourite with the downloaded value. Example: stored course 7
                // has favourite true and the download says false; it is set to true here and so
                // survives. A course not yet stored gets false.
                Course stored = realm.where(Course.class).equalTo("id", course.realmGet$id()).findFirst();
                course.realmSet$favourite(stored != null && stored.realmGet$favourite());
            }
            // All courses are written in one batch after every favourite has been resolved.
            realm.copyToRealmOrUpdate(courses);
        }
        // Each list from here on is upserted by primary key only when non-empty; stored rows
        // absent from a list are kept.
        if (categories.size() > 0){
            realm.copyToRealmOrUpdate(categories);
        }
        if (speakers.size() > 0){
            realm.copyToRealmOrUpdate(speakers);
        }
        if (locations.size() > 0){
            realm.copyToRealmOrUpdate(locations);
        }
        if (venues.size() > 0){
            realm.copyToRealmOrUpdate(venues);
        }
        if (exhibitors.size() > 0){
            realm.copyToRealmOrUpdate(exhibitors);
        }
        if (posters.size() > 0){
            realm.copyToRealmOrUpdate(posters);
        }
        if (sponsors.size() > 0){
            realm.copyToRealmOrUpdate(sponsors);
        }
        if (polls.size() > 0){
            realm.copyToRealmOrUpdate(polls);
        }
        if (infos.size() > 0){
            realm.copyToRealmOrUpdate(infos);
        }
        if (products.size() > 0){
            realm.copyToRealmOrUpdate(products);
        }
        if (buildings.size() > 0){
            realm.copyToRealmOrUpdate(buildings);
        }
        if (venuesCategories.size() > 0){
            realm.copyToRealmOrUpdate(venuesCategories);
        }
        if (classifications.size() > 0){
            realm.copyToRealmOrUpdate(classifications);
        }
    }

    /**
     * Deletes stored rows by id for each "deleted_*" array in the JSON; a missing array skips that
     * type. Needs an open write transaction on realm. Each type uses the same loop: read entry j
     * with optInt, skip it when not positive, and delete every row whose id matches.
     */
    public static void deleteObjects(final Context context, JSONObject json, final Realm realm){

        JSONArray coursesJSON = json.optJSONArray("deleted_courses");
        JSONArray categoriesJSON = json.optJSONArray("deleted_categories");
        JSONArray speakersJSON = json.optJSONArray("deleted_speakers");
        JSONArray locationsJSON = json.optJSONArray("deleted_locations");
        JSONArray venuesJSON = json.optJSONArray("deleted_venues");
        JSONArray exhibitorsJSON = json.optJSONArray("deleted_exhibitors");
        JSONArray postersJSON = json.optJSONArray("deleted_posters");
        JSONArray sponsorsJSON = json.optJSONArray("deleted_sponsors");
        JSONArray chatsJSON = json.optJSONArray("deleted_chats");
        JSONArray pollsJSON = json.optJSONArray("deleted_polls");
        JSONArray productsJSON = json.optJSONArray("deleted_products");
        JSONArray buildingsJSON = json.optJSONArray("deleted_buildings");
        JSONArray infosJSON = json.optJSONArray("deleted_infos");
        JSONArray venuesCategoriesJSON = json.optJSONArray("deleted_venues_categories");
        JSONArray classificationsJSON = json.optJSONArray("deleted_classifications");

        // Courses deleted_synchronisation
        if (coursesJSON != null){
            for (int j = 0; j < coursesJSON.length(); j++) {
                // optInt coerces numeric strings such as "12" to 12 and gives 0 for entries it
                // cannot read as a number, so the id > 0 check drops those entries along with any
                // zero or negative id.
                int id = coursesJSON.optInt(j);
                if (id > 0) {
                    // findAll with deleteAllFromRealm removes every matching row and does nothing
                    // when the id is not stored, so repeated or unknown ids cause no error.
                    realm.where(Course.class).equalTo("id", id).findAll().deleteAllFromRealm();
                }
            }
        }

        // Categories deleted_synchronisation
        if (categoriesJSON != null){
            for (int j = 0; j < categoriesJSON.length(); j++) {
                int id = categoriesJSON.optInt(j);
                if (id > 0) {
                    realm.where(Category.class).equalTo("id", id).findAll().deleteAllFromRealm();
                }
            }
        }

        // Speakers deleted_synchronisation
        if (speakersJSON != null){
            for (int j = 0; j < speakersJSON.length(); j++) {
                int id = speakersJSON.optInt(j);
                if (id > 0) {
                    realm.where(Speaker.class).equalTo("id", id).findAll().deleteAllFromRealm();
                }
            }
        }

        // Locations deleted_synchronisation
        if (locationsJSON != null){
            for (int j = 0; j < locationsJSON.length(); j++) {
                int id = locationsJSON.optInt(j);
                if (id > 0) {
                    realm.where(Location.class).equalTo("id", id).findAll().deleteAllFromRealm();
                }
            }
        }

        // Venues deleted_synchronisation
        if (venuesJSON != null){
            for (int j = 0; j < venuesJSON.length(); j++) {
                int id = venuesJSON.optInt(j);
                if (id > 0) {
                    realm.where(Venue.class).equalTo("id", id).findAll().deleteAllFromRealm();
                }
            }
        }

        // Exhibitors deleted_synchronisation
        if (exhibitorsJSON != null){
            for (int j = 0; j < exhibitorsJSON.length(); j++) {
                int id = exhibitorsJSON.optInt(j);
                if (id > 0) {
                    realm.where(Exhibitor.class).equalTo("id", id).findAll().deleteAllFromRealm();
                }
            }
        }

        // Posters deleted_synchronisation
        if (postersJSON != null){
            for (int j = 0; j < postersJSON.length(); j++) {
                int id = postersJSON.optInt(j);
                if (id > 0) {
                    realm.where(Poster.class).equalTo("id", id).findAll().deleteAllFromRealm();
                }
            }
        }

        // Sponsors deleted_synchronisation
        if (sponsorsJSON != null){
            for (int j = 0; j < sponsorsJSON.length(); j++) {
                int id = sponsorsJSON.optInt(j);
                if (id > 0) {
                    realm.where(Sponsor.class).equalTo("id", id).findAll().deleteAllFromRealm();
                }
            }
        }

        // Polls deleted_synchronisation
        if (pollsJSON != null){
            for (int j = 0; j < pollsJSON.length(); j++) {
                int id = pollsJSON.optInt(j);
                if (id > 0) {
                    realm.where(Poll.class).equalTo("id", id).findAll().deleteAllFromRealm();
                }
            }
        }

        // Products deleted_synchronisation
        if (productsJSON != null){
            for (int j = 0; j < productsJSON.length(); j++) {
                int id = productsJSON.optInt(j);
                if (id > 0) {
                    realm.where(Product.class).equalTo("id", id).findAll().deleteAllFromRealm();
                }
            }
        }

        // Buildings deleted_synchronisation
        if (buildingsJSON != null){
            for (int j = 0; j < buildingsJSON.length(); j++) {
                int id = buildingsJSON.optInt(j);
                if (id > 0) {
                    realm.where(Building.class).equalTo("id", id).findAll().deleteAllFromRealm();
                }
            }
        }

        // Infos deleted_synchronisation
        if (infosJSON != null){
            for (int j = 0; j < infosJSON.length(); j++) {
                int id = infosJSON.optInt(j);
                if (id > 0) {
                    realm.where(DynamicInfo.class).equalTo("id", id).findAll().deleteAllFromRealm();
                }
            }
        }

        // VenuesCategories deleted_synchronisation
        if (venuesCategoriesJSON != null){
            for (int j = 0; j < venuesCategoriesJSON.length(); j++) {
                int id = venuesCategoriesJSON.optInt(j);
                if (id > 0) {
                    realm.where(VenueCategory.class).equalTo("id", id).findAll().deleteAllFromRealm();
                }
            }
        }

        // Classifications deleted_synchronisation
        if (classificationsJSON != null){
            for (int j = 0; j < classificationsJSON.length(); j++) {
                int id = classificationsJSON.optInt(j);
                if (id > 0) {
                    realm.where(Classification.class).equalTo("id", id).findAll().deleteAllFromRealm();
                }
            }
        }
    }

    /**
     * Builds a News item from one JSON object, stores it only when its id is positive, and returns
     * the built object either way. It opens and closes its own default Realm and runs its own
     * transaction, so it must not be called while the same thread is already in a write
     * transaction.
     */
    public static News parsePressReleaseJson(Context context, JSONObject json) {

        int event_id = Utils.getEventIdFromShared(context);

        Realm realm = Realm.getDefaultInstance();

        News news = new News(json, event_id);
        // An id of zero or less skips the write; the object is still returned.
        if (news.realmGet$id() > 0){
            // Persist some part of data...
            realm.beginTransaction();
            realm.copyToRealmOrUpdate(news);
            realm.commitTransaction();
        }

        realm.close();

        // The returned object is the unmanaged instance built above, not the managed copy, so it
        // stays readable after realm.close().
        return news;
    }

    /**
     * Same flow as parsePressReleaseJson for one Exhibitor: built with the stored event id,
     * written only when its id is positive, returned unmanaged.
     */
    public static Exhibitor parseExhibitorJson(Context context, JSONObject json) {

        int event_id = Utils.getEventIdFromShared(context);

        Realm realm = Realm.getDefaultInstance();

        Exhibitor exhibitor = new Exhibitor(json, event_id);
        if (exhibitor.realmGet$id() > 0){
            // Persist some part of data...
            realm.beginTransaction();
            realm.copyToRealmOrUpdate(exhibitor);
            realm.commitTransaction();
        }

        realm.close();

        return exhibitor;
    }

    /**
     * Same flow for one Poster: written only when its id is positive, returned unmanaged.
     */
    public static Poster parsePosterJson(Context context, JSONObject json) {

        int event_id = Utils.getEventIdFromShared(context);

        Realm realm = Realm.getDefaultInstance();

        Poster poster = new Poster(json, event_id);
        if (poster.realmGet$id() > 0){
            // Persist some part of data...
            realm.beginTransaction();
            realm.copyToRealmOrUpdate(poster);
            realm.commitTransaction();
        }

        realm.close();

        return poster;
    }

    /**
     * Same flow for one Poll: written only when its id is positive, returned unmanaged.
     */
    public static Poll parsePollJson(Context context, JSONObject json) {

        int event_id = Utils.getEventIdFromShared(context);

        Realm realm = Realm.getDefaultInstance();

        Poll poll = new Poll(json, event_id);
        if (poll.realmGet$id() > 0){
            // Persist some part of data...
            realm.beginTransaction();
            realm.copyToRealmOrUpdate(poll);
            realm.commitTransaction();
        }

        realm.close();

        return poll;
    }

    /**
     * Same flow for one Product: written only when its id is positive, returned unmanaged.
     */
    public static Product parseProductJson(Context context, JSONObject json) {

        int event_id = Utils.getEventIdFromShared(context);

        Realm realm = Realm.getDefaultInstance();

        Product product = new Product(json, event_id);
        if (product.realmGet$id() > 0){
            // Persist some part of data...
            realm.beginTransaction();
            realm.copyToRealmOrUpdate(product);
            realm.commitTransaction();
        }

        realm.close();

        return product;
    }

    /**
     * Same flow for one Gallery, except its constructor takes the "object_date" string and the
     * JSON object.
     */
    public static Gallery parseGalleryJson(Context context, JSONObject json) {

        int event_id = Utils.getEventIdFromShared(context);

        Realm realm = Realm.getDefaultInstance();

        // optString gives an empty string when "object_date" is missing.
        Gallery gallery = new Gallery(json.optString("object_date"), json);
        if (gallery.realmGet$id() > 0){
            // Persist some part of data...
            realm.beginTransaction();
            realm.copyToRealmOrUpdate(gallery);
            realm.commitTransaction();
        }

        realm.close();

        return gallery;
    }
}
