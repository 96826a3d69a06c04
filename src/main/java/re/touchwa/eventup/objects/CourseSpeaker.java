/*
 * Row data for a course's speaker list: a role, an icon, a label, a counter and an optional
 * Speaker.
 */
package re.touchwa.eventup.objects;

import re.touchwa.eventup.models.Speaker;

public class CourseSpeaker {
    public SpeakerType speakerType = SpeakerType.SPEAKER;
    public String icon = "";
    public String label = "";
    public int counter = 0;
    public Speaker speaker = null;

    public CourseSpeaker() {}

    public CourseSpeaker(SpeakerType type, String icon, String label, int counter, Speaker speaker) {
        this.speakerType = type;
        this.icon = icon;
        this.label = label;
        this.counter = counter;
        this.speaker = speaker;
    }

    /**
     * Maps the role to a number: SPEAKER 0, MODERATOR 1, PRESIDENT 2. This does not follow the
     * enum's declaration order, where PRESIDENT has ordinal 0.
     */
    public int getSpeakerType() {
        int result = 0;

        switch (speakerType) {
            case SPEAKER:
                result = 0;
                break;

            case MODERATOR:
                result = 1;
                break;

            case PRESIDENT:
                result = 2;
                break;

            default:
                result = 0;
                break;
        }

        return result;
    }

    public enum SpeakerType {
        PRESIDENT,
        MODERATOR,
        SPEAKER
    }
}
