package re.touchwa.eventup.emoticongifkeyboard.gifs;

/**
 * Listener for the keyboard's GIF tab. The app enables only emoticons, so nothing is reported.
 */
public interface GifSelectListener {
}
