/*
 * Callback for a selected course, with an overload that leaves out the list position.
 */
package re.touchwa.eventup.courses.interfaces;

public interface CourseInterface {
    void onCourseSelected(int position, int courseId, long hour);
    void onCourseSelected(int courseId, long hour);
}
