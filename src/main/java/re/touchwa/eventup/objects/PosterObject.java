/*
 * Row data for a poster screen: whether it belongs to authors or speakers, its label and subtitle,
 * and an optional Speaker.
 */
package re.touchwa.eventup.objects;

import re.touchwa.eventup.models.Speaker;

public class PosterObject {
    public PosterType posterType = PosterType.AUTHORS;
    public String label = "";
    public String subTitle = "";
    public Speaker speaker = null;

    public PosterObject(PosterType type, String label, String subTitle, Speaker speaker) {
        this.posterType = type;
        this.label = label;
        this.subTitle = subTitle;
        this.speaker = speaker;
    }
}
