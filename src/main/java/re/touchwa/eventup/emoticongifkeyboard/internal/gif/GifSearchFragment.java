package re.touchwa.eventup.emoticongifkeyboard.internal.gif;

/**
 * The GIF search page of the keyboard; like GifFragment, never shown by the app and empty.
 */
public class GifSearchFragment extends GifFragment {

    public static GifSearchFragment getNewInstance() {
        return new GifSearchFragment();
    }
}
