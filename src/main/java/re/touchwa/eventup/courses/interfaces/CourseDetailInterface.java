/*
 * Callback for a chosen course speaker, carrying the tapped view, transition name, image resource,
 * position, ids and speaker type.
 */
package re.touchwa.eventup.courses.interfaces;

import android.view.View;

import re.touchwa.eventup.objects.CourseSpeaker;

public interface CourseDetailInterface {
    void onSpeakersSelected(View v, String transitionName, int imageResource, int position, int courseId, int speakerId, CourseSpeaker.SpeakerType type);
}
