package re.touchwa.eventup.emoticongifkeyboard.gifs;

/**
 * Source of the GIFs of the keyboard's GIF tab. The app enables only emoticons, so no GIF source
 * exists and nothing is asked of it.
 */
public interface GifProviderProtocol {
}
