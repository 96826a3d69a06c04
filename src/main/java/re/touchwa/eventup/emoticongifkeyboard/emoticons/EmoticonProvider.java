package re.touchwa.eventup.emoticongifkeyboard.emoticons;

/**
 * Supplies the image drawn in place of an emoticon's unicode text.
 */
public interface EmoticonProvider {

    /**
     * The drawable resource id for the emoticon, or -1 when there is none.
     */
    int getIcon(String emoticon);

    boolean hasEmoticonIcon(String emoticon);
}
