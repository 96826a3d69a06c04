/*
 * Callback contract carrying course id strings with a position, and a Twitter handle with a full
 * name.
 */
package re.touchwa.eventup.speakers.interfaces;

public interface SpeakerDetailInterface {
    public void onCoursesClicked(String courses_ids, int position);
    public void onTwitterClicked(final String twitter, final String full_name);
}
