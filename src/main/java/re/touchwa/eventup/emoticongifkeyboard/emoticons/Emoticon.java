package re.touchwa.eventup.emoticongifkeyboard.emoticons;

/**
 * One emoticon, identified by its unicode text (e.g. "\uD83D\uDE00").
 */
public class Emoticon {

    private final String mUnicode;

    public Emoticon(String unicode) {
        this.mUnicode = unicode;
    }

    public String getUnicode() {
        return mUnicode;
    }
}
