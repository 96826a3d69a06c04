package re.touchwa.eventup.emoticongifkeyboard.emoticons;

/**
 * Told when the user picks an emoticon on the keyboard or presses its backspace key.
 */
public interface EmoticonSelectListener {

    void emoticonSelected(Emoticon emoticon);

    void onBackSpace();
}
