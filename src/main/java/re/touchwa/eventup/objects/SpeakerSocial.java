/*
 * A speaker's social link: the network, Twitter or LinkedIn, and its value; socialType stays null
 * when the empty constructor is used.
 */
package re.touchwa.eventup.objects;

import java.io.Serializable;

public class SpeakerSocial implements Serializable {
    public SocialType socialType = null;
    public String value = "";

    public SpeakerSocial() {}

    public SpeakerSocial(SocialType socialType, String value) {
        this.socialType = socialType;
        this.value = value;
    }

    public enum SocialType {
        TWITTER,
        LINKEDIN
    }
}
