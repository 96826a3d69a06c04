/*
 * Each test starts from an emptied Realm and stores the setup and event through storeSetup and
 * storeEvent, each in its own transaction. The tests then query the stored data the way the app's
 * screens do, store it again, or apply an update with deletions. The JSON constants use unquoted
 * keys and single quotes, which org.json's tokenizer accepts. The lookups by event id only work
 * because setUp writes EVENT_ID to shared preferences before any test reads it.
 */
package re.touchwa.eventup.models;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import io.realm.Realm;
import io.realm.RealmQuery;
import io.realm.RealmResults;
import io.realm.Sort;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import re.touchwa.eventup.util.JsonParser;
import re.touchwa.eventup.util.Utils;

/**
 * Setup and event JSON as the start-up receives them (GET_SETUP, GET_EVENT), stored through the app's
 * models and JsonParser, then read back with the queries of the start-up, the dashboard and the
 * courses screen.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class EventStorageTest {

    /**
     * Must equal the id in SETUP and EVENT, because the setup is found through the id saved in
     * shared preferences.
     */
    private static final int EVENT_ID = 42;

    /**
     * Tile positions are the reverse of array order: 12 is at position 1 and 11 at position 2, so
     * sorting by position must swap them.
     */
    private static final String SETUP = "{id: 42, login: true, sessions: {filter: true},"
            + " tiles: [{id: 11, feature: 'news', name: 'News', position: 2},"
            + "         {id: 12, feature: 'courses', name: 'Sessions', position: 1}],"
            + " colors: [{name: 'colorPrimary', color: '#112233'}],"
            + " info: {show_map: true, list: [{id: 5, position: 1, feature: 'text', name: 'Venue'}]}}";

    /**
     * Courses 1 and 2 share day 1000, and course 2 starts earlier (1050 before 1100). Course 3 is
     * on day 2000 with president 8, who is not among the speakers.
     */
    private static final String EVENT = "{id: 42, name: 'Congress', updated_at: 100, image: {iphone: 'a.jpg'},"
            + " categories: [{id: 3, name: 'Talks', color: '#ff0000'}, {id: 4, name: 'Labs', color: '#00ff00'}],"
            + " speakers: [{id: 7, name: 'Ada', surname: 'Lovelace', courses: ['1', '2']}],"
            + " locations: [{id: 9, name: 'Hall A'}],"
            + " courses: [{id: 1, name: 'Opening', course_date: 1000, time_start: 1100, location: '9',"
            + "            speakers: ['7'], categories: [3]},"
            + "           {id: 2, name: 'Lab', course_date: 1000, time_start: 1050, moderators: ['7'], categories: [4]},"
            + "           {id: 3, name: 'Closing', course_date: 2000, time_start: 2100, president: '8', categories: [3]}]}";

    private Context context;
    private Realm realm;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        // The event id is saved before Realm opens. Realm.init must come before
        // getDefaultInstance, and deleteAll keeps one test's rows out of the next.
        Utils.setSharedValue(context, "MAIN_SHARED", "EVENT_ID", EVENT_ID);
        Realm.init(context);
        realm = Realm.getDefaultInstance();
        realm.beginTransaction();
        realm.deleteAll();
        realm.commitTransaction();
    }

    @After
    public void tearDown() {
        // Closes the instance opened in setUp so every test releases its own Realm.
        realm.close();
    }

    @Test
    public void storedSetupAndEventAreReadByStartUpAndCoursesQueries() throws Exception {
        storeSetup(SETUP);
        storeEvent(new JSONObject(EVENT));

        Setup setup = realm.where(Setup.class).equalTo("id", Utils.getEventIdFromShared(context)).findFirst();
        assertNotNull(setup);
        // Copies the sorted tiles into a list before indexing them.
        List<Tile> tiles = new ArrayList<>(setup.realmGet$tiles().sort("position", Sort.ASCENDING));
        assertEquals(12, tiles.get(0).realmGet$id());
        assertEquals(11, tiles.get(1).realmGet$id());
        assertEquals("#112233", setup.realmGet$colors().get(0).realmGet$color());
        assertEquals(100, realm.where(Event.class).equalTo("id", EVENT_ID).findFirst().realmGet$updated_at());

        // Courses screen: the enabled categories, one tab per day, then the courses of a day.
        assertEquals(Arrays.asList(1000L, 2000L), courseDays());
        // Day 1000 sorted by start time gives course 2 (1050) then course 1 (1100), which is why
        // course 1 is read at index 1.
        RealmResults<Course> firstDay = realm.where(Course.class)
                .equalTo("courseDate", 1000L)
                .in("categoryId", enabledCategoryIds())
                .findAll().sort("timeStart", Sort.ASCENDING);
        assertEquals(2, firstDay.get(0).getId());
        assertEquals(1, firstDay.get(1).getId());
        assertEquals("#ff0000", Course.getCategoryById(firstDay.get(1).getCategoryId()).getColor());
        // The course stores its location as the string "9", so it is parsed to an integer before
        // the lookup.
        assertEquals("Hall A", Course.getLocationById(Integer.valueOf(firstDay.get(1).getLocation())).getName());

        // Speaker 7 speaks in course 1 and moderates course 2.
        assertEquals(2, Course.getCoursesBySpeakerId(7).size());
        Speaker speaker = Speaker.getSpeakerById(7);
        RealmQuery<Course> query = realm.where(Course.class).equalTo("event_id", EVENT_ID);
        assertEquals(2, Course.getCoursesFromSpeaker(speaker, query).findAll().size());
        // Speaker 8 only presides course 3: no course of their own.
        Speaker president = new Speaker(new JSONObject("{id: 8, courses: []}"), EVENT_ID);
        assertEquals(0, Course.getCoursesFromSpeaker(president, realm.where(Course.class)).findAll().size());
        // Course 1 lists speaker "7", which resolves to Lovelace.
        assertEquals("Lovelace", Speaker.getSpeakersByIds(firstDay.get(1).realmGet$speakers()).get(0).getSurname());

        // Switching a category off in the filter dialog removes its courses from the tabs.
        Category labs = realm.where(Category.class).equalTo("id", 4).findFirst();
        realm.beginTransaction();
        // Labs starts with the filter on, since both days were listed above. The toggle turns it
        // off and leaves only category 3 enabled.
        labs.realmSet$filter(!labs.realmGet$filter());
        realm.copyToRealmOrUpdate(labs);
        realm.commitTransaction();
        assertEquals(1, enabledCategoryIds().length);
        // Only course 1 in category 3 remains on day 1000 once course 2, in Labs, is filtered out.
        assertEquals(1, realm.where(Course.class).equalTo("courseDate", 1000L)
                .in("categoryId", enabledCategoryIds()).count());
    }

    @Test
    public void storingTheSameIdsAgainReplacesInsteadOfDuplicating() throws Exception {
        storeSetup(SETUP);
        storeEvent(new JSONObject(EVENT));

        JSONObject setup = new JSONObject(SETUP);
        // Removes the second tile in the array, tile 12 "Sessions", so the stored setup must lose
        // it.
        setup.getJSONArray("tiles").remove(1);
        storeSetup(setup.toString());
        JSONObject event = new JSONObject(EVENT);
        event.getJSONArray("courses").getJSONObject(0).put("name", "Welcome");
        // The user's star on a course stays when the course is downloaded again.
        realm.beginTransaction();
        // The star is set between the two stores, so the second storeEvent must keep it.
        realm.where(Course.class).equalTo("id", 1).findFirst().realmSet$favourite(true);
        realm.commitTransaction();
        storeEvent(event);
        assertTrue(realm.where(Course.class).equalTo("id", 1).findFirst().realmGet$favourite());

        assertEquals(1, realm.where(Setup.class).count());
        assertEquals(1, realm.where(Event.class).count());
        // Three courses, not six, show that re-stored ids replace rows instead of adding new ones.
        assertEquals(3, realm.where(Course.class).count());
        assertEquals(2, realm.where(Category.class).count());
        assertEquals(1, realm.where(Speaker.class).count());
        assertEquals("Welcome", realm.where(Course.class).equalTo("id", 1).findFirst().getName());
        // Tiles missing from the new setup are deleted by the setup parser.
        assertEquals(1, realm.where(Tile.class).count());
        assertNull(realm.where(Tile.class).equalTo("id", 12).findFirst());
    }

    @Test
    public void updateStoresChangesAndRemovesDeletedObjects() throws Exception {
        storeSetup(SETUP);
        storeEvent(new JSONObject(EVENT));

        // GET_EVENT with an 'update': the changed event, then the ids deleted since the last update.
        JSONObject update = new JSONObject("{event: {id: 42, name: 'Congress', updated_at: 200,"
                + " courses: [{id: 2, name: 'Lab 2', course_date: 1000, time_start: 1050, categories: [4]}]},"
                + " deleted_courses: [1], deleted_speakers: [7]}");
        JSONObject eventUpdate = update.getJSONObject("event");
        // Copy, parse and delete run in one transaction, in the same order as storeEvent followed
        // by the deletions.
        realm.beginTransaction();
        realm.copyToRealmOrUpdate(new Event(eventUpdate));
        JsonParser.parseEventJson(context, eventUpdate, realm);
        JsonParser.deleteObjects(context, update, realm);
        realm.commitTransaction();

        assertEquals(200, realm.where(Event.class).equalTo("id", EVENT_ID).findFirst().realmGet$updated_at());
        assertNull(realm.where(Course.class).equalTo("id", 1).findFirst());
        assertEquals("Lab 2", realm.where(Course.class).equalTo("id", 2).findFirst().getName());
        // Course 1 is deleted and courses 2 and 3 remain for the event.
        assertEquals(2, realm.where(Course.class).equalTo("event_id", EVENT_ID).count());
        assertNull(Speaker.getSpeakerById(7));
        // Deleting speaker 7 leaves no speakers, because the event had only one.
        assertEquals(0, realm.where(Speaker.class).count());
    }

    private void storeSetup(String json) throws Exception {
        // Setup.fromJSON builds the model and parseSetupJson stores it inside the one transaction.
        // A parse error before commit leaves the transaction open.
        realm.beginTransaction();
        JsonParser.parseSetupJson(context, Setup.fromJSON(new JSONObject(json)), realm);
        realm.commitTransaction();
    }

    private void storeEvent(JSONObject event) {
        // Stores the event row first, then parses its nested categories, speakers, locations and
        // courses in the same transaction.
        realm.beginTransaction();
        realm.copyToRealmOrUpdate(new Event(event));
        JsonParser.parseEventJson(context, event, realm);
        realm.commitTransaction();
    }

    /** The category query of the courses screen: this event's categories with the filter on. */
    private Integer[] enabledCategoryIds() {
        // Distinct ids, sorted ascending, turned into an Integer array because the courses queries
        // pass it to in().
        RealmResults<Category> categories = realm.where(Category.class)
                .equalTo("event_id", EVENT_ID)
                .equalTo("filter", true)
                .distinct("id")
                .findAll().sort("id", Sort.ASCENDING);
        Integer[] ids = new Integer[categories.size()];
        for (int i = 0; i < ids.length; i++) {
            ids[i] = categories.get(i).getId();
        }
        return ids;
    }

    /**
     * One course per distinct date among enabled categories, sorted by date. With both categories
     * on this gives [1000, 2000].
     */
    private List<Long> courseDays() {
        List<Long> days = new ArrayList<>();
        for (Course course : realm.where(Course.class)
                .equalTo("event_id", EVENT_ID)
                .in("categoryId", enabledCategoryIds())
                .distinct("courseDate").findAll().sort("courseDate", Sort.ASCENDING)) {
            days.add(course.realmGet$courseDate());
        }
        return days;
    }
}
