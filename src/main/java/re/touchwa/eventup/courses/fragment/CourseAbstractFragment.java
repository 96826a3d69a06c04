package re.touchwa.eventup.courses.fragment;

import io.realm.Realm;

import re.touchwa.eventup.models.Course;
import re.touchwa.eventup.web.fragment.WebViewFragment;

/**
 * Shows the description (abstract) of the course with id "COURSE_ID", as HTML.
 * CourseAbstractActivity sets the title.
 */
public class CourseAbstractFragment extends WebViewFragment {

    @Override
    protected void show() {
        int courseId = getArguments() == null ? -1 : getArguments().getInt("COURSE_ID", -1);
        Realm realm = Realm.getDefaultInstance();
        Course course = realm.where(Course.class).equalTo("id", courseId).findFirst();
        showHtml(course != null ? course.realmGet$description() : null);
        realm.close();
    }
}
