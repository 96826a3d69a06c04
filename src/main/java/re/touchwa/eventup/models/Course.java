/*
 * Models one course of an event's programme and stores it in Realm. Its JSON constructor takes the
 * event id from the caller. Moderators and speakers are stored as lists of RealmString, while
 * president is a single string. The static helpers query the default Realm: they look up a
 * Category or Location by id, collect the courses in which a given person appears, and narrow a
 * course query to a speaker's course ids. Each lookup helper opens the default instance and closes
 * it before returning.
 */
package re.touchwa.eventup.models;

import io.realm.Realm;
import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.RealmQuery;
import io.realm.annotations.PrimaryKey;
import io.realm.internal.RealmObjectProxy;
import io.realm.re_touchwa_eventup_models_CourseRealmProxyInterface;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class Course extends RealmObject implements re_touchwa_eventup_models_CourseRealmProxyInterface
{
    /**
     * Realm primary key, read from the JSON "id".
     */
    @PrimaryKey
    public int id;
    public int event_id;
    public String name;
    public String description;
    public long courseDate;
    public long timeStart;
    public long timeEnd;
    public String president;
    /**
     * getCoursesBySpeakerId compares each entry's value with a speaker id written as text, and
     * moderators are matched the same way.
     */
    public RealmList<RealmString> moderators;
    public RealmList<RealmString> speakers;
    public String location;
    public String pdfUrl;
    public boolean favourite;
    /**
     * Only the first entry of the JSON "categories" array is kept; it stays 0 when the array is
     * absent.
     */
    public int categoryId;

    public Course()
    {
        // Managed proxies need their Realm context before any field is set
        if (this instanceof RealmObjectProxy)
        {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
        realmSet$id(0);
        realmSet$event_id(0);
        realmSet$name("");
        realmSet$description("");
        realmSet$courseDate(0L);
        realmSet$timeStart(0L);
        realmSet$timeEnd(0L);
        realmSet$president("");
        realmSet$location("");
        realmSet$pdfUrl("");
        realmSet$favourite(false);
        realmSet$categoryId(0);
        // Fresh lists are set here so the JSON constructor can append to them with addAll.
        realmSet$moderators(new RealmList<>());
        realmSet$speakers(new RealmList<>());
    }

    public Course(JSONObject object, int event_id)
    {
        if (this instanceof RealmObjectProxy)
        {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
        realmSet$id(0);
        realmSet$event_id(0);
        realmSet$name("");
        realmSet$description("");
        realmSet$courseDate(0L);
        realmSet$timeStart(0L);
        realmSet$timeEnd(0L);
        realmSet$president("");
        realmSet$location("");
        realmSet$pdfUrl("");
        realmSet$favourite(false);
        realmSet$categoryId(0);
        realmSet$moderators(new RealmList<>());
        realmSet$speakers(new RealmList<>());

        realmSet$id(object.optInt("id"));
        // The event id comes from the argument because the course JSON is not read for it.
        realmSet$event_id(event_id);
        realmSet$name(object.optString("name"));
        realmSet$description(object.optString("description"));
        // optLong gives 0 for a missing key, so missing times stay 0.
        realmSet$courseDate(object.optLong("course_date"));
        realmSet$timeStart(object.optLong("time_start"));
        realmSet$timeEnd(object.optLong("time_end"));
        realmSet$president(object.optString("president"));
        realmSet$location(object.optString("location"));
        realmSet$pdfUrl(object.optString("pdf_url"));

        // The converted entries are appended to the lists that were reset just above, in array
        // order.
        realmGet$moderators().addAll(RealmString.fromArray(object.optJSONArray("moderators")));
        realmGet$speakers().addAll(RealmString.fromArray(object.optJSONArray("speakers")));

        JSONArray categories = object.optJSONArray("categories");

        // For "categories": [7, 3] categoryId becomes 7; an empty array gives optInt(0) = 0.
        if (categories != null)
        {
            realmSet$categoryId(categories.optInt(0));
        }
    }

    /**
     * A null array gives an empty list; otherwise each element becomes a Course that carries the
     * same event_id.
     */
    public static ArrayList<Course> fromArray(JSONArray array, int event_id)
    {
        ArrayList<Course> courses = new ArrayList<>();

        if (array == null) return courses;

        for (int i = 0; i < array.length(); i++)
        {
            JSONObject course = array.optJSONObject(i);
            courses.add(new Course(course, event_id));
        }

        return courses;
    }

    /**
     * Opens the default Realm, takes the first Category with a matching id, and closes the
     * instance; findFirst yields null when none matches.
     */
    public static Category getCategoryById(int categoryId)
    {
        Realm realm = Realm.getDefaultInstance();
        Category category = realm.where(Category.class).equalTo("id", categoryId).findFirst();
        realm.close();

        return category;
    }

    /**
     * Same lookup pattern as getCategoryById, applied to Location.
     */
    public static Location getLocationById(int locationId)
    {
        Realm realm = Realm.getDefaultInstance();
        Location location = realm.where(Location.class).equalTo("id", locationId).findFirst();
        realm.close();

        return location;
    }

    /**
     * A course matches when any speaker entry, any moderator entry or the president equals the id
     * as text. For example, speakerId 12 is compared with "12" in all three places, and the
     * matches are copied into an ArrayList.
     */
    public static ArrayList<Course> getCoursesBySpeakerId(int speakerId)
    {
        ArrayList<Course> courses = new ArrayList<>();

        Realm realm = Realm.getDefaultInstance();
        courses.addAll(realm.where(Course.class)
                .equalTo("speakers.value", String.valueOf(speakerId)).or()
                .equalTo("moderators.value", String.valueOf(speakerId)).or()
                .equalTo("president", String.valueOf(speakerId))
                .findAll());
        realm.close();

        return courses;
    }

    /**
     * Narrows the given query to the ids in the speaker's course list. A null speaker returns the
     * query unfiltered, and an empty list matches no course.
     */
    public static RealmQuery<Course> getCoursesFromSpeaker(Speaker speaker, RealmQuery<Course> courses)
    {
        if (speaker == null)
        {
            return courses;
        }

        ArrayList<RealmString> stringCoursesArray = new ArrayList<>();
        // Copies the speaker's course list so it can be indexed while the ids are parsed.
        stringCoursesArray.addAll(speaker.realmGet$courses());

        Integer[] coursesIds = new Integer[stringCoursesArray.size()];

        for (int i = 0; i < stringCoursesArray.size(); i++)
        {
            // Each stored value is parsed as an integer, so a non-numeric entry throws
            // NumberFormatException.
            coursesIds[i] = Integer.valueOf(stringCoursesArray.get(i).realmGet$value());
        }

        // An empty id list matches only id -1, so no in() with zero values is added.
        if (coursesIds.length == 0) return courses.equalTo("id", -1);

        // For course values "3" and "8" the query becomes id in {3, 8}.
        return courses.in("id", coursesIds);
    }

    @Override
    public int realmGet$categoryId()
    {
        return categoryId;
    }

    @Override
    public long realmGet$courseDate()
    {
        return courseDate;
    }

    @Override
    public String realmGet$description()
    {
        return description;
    }

    @Override
    public int realmGet$event_id()
    {
        return event_id;
    }

    @Override
    public boolean realmGet$favourite()
    {
        return favourite;
    }

    @Override
    public int realmGet$id()
    {
        return id;
    }

    @Override
    public String realmGet$location()
    {
        return location;
    }

    @Override
    public RealmList<RealmString> realmGet$moderators()
    {
        return moderators;
    }

    @Override
    public String realmGet$name()
    {
        return name;
    }

    @Override
    public String realmGet$pdfUrl()
    {
        return pdfUrl;
    }

    @Override
    public String realmGet$president()
    {
        return president;
    }

    @Override
    public RealmList<RealmString> realmGet$speakers()
    {
        return speakers;
    }

    @Override
    public long realmGet$timeEnd()
    {
        return timeEnd;
    }

    @Override
    public long realmGet$timeStart()
    {
        return timeStart;
    }

    @Override
    public void realmSet$categoryId(int categoryId)
    {
        this.categoryId = categoryId;
    }

    @Override
    public void realmSet$courseDate(long courseDate)
    {
        this.courseDate = courseDate;
    }

    @Override
    public void realmSet$description(String description)
    {
        this.description = description;
    }

    @Override
    public void realmSet$event_id(int event_id)
    {
        this.event_id = event_id;
    }

    @Override
    public void realmSet$favourite(boolean favourite)
    {
        this.favourite = favourite;
    }

    public void realmSet$id(int id)
    {
        this.id = id;
    }

    @Override
    public void realmSet$location(String location)
    {
        this.location = location;
    }

    public void realmSet$moderators(RealmList<RealmString> moderators)
    {
        this.moderators = moderators;
    }

    @Override
    public void realmSet$name(String name)
    {
        this.name = name;
    }

    @Override
    public void realmSet$pdfUrl(String pdfUrl)
    {
        this.pdfUrl = pdfUrl;
    }

    @Override
    public void realmSet$president(String president)
    {
        this.president = president;
    }

    public void realmSet$speakers(RealmList<RealmString> speakers)
    {
        this.speakers = speakers;
    }

    @Override
    public void realmSet$timeEnd(long timeEnd)
    {
        this.timeEnd = timeEnd;
    }

    @Override
    public void realmSet$timeStart(long timeStart)
    {
        this.timeStart = timeStart;
    }

    /**
     * These getters read the fields directly rather than through the realmGet$ accessors.
     */
    public int getId()
    {
        return id;
    }

    public String getName()
    {
        return name;
    }

    public long getTimeStart()
    {
        return timeStart;
    }

    public long getTimeEnd()
    {
        return timeEnd;
    }

    public String getLocation()
    {
        return location;
    }

    public int getCategoryId()
    {
        return categoryId;
    }
}
