package re.touchwa.eventup.emoticongifkeyboard.ios;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import re.touchwa.eventup.R;

/**
 * The emoticons the keyboard offers, in keyboard order: unicode text -> drawable drawn in its
 * place. All of them use one placeholder drawable for now; each needs its own emoji image.
 */
final class EmoticonList {

    static final Map<String, Integer> EMOTICONS;

    static {
        Map<String, Integer> map = new LinkedHashMap<>();
        map.put("\uD83D\uDE00", R.drawable.img_avatar_placeholder); // grinning face
        map.put("\uD83D\uDE02", R.drawable.img_avatar_placeholder); // face with tears of joy
        map.put("\uD83D\uDE0D", R.drawable.img_avatar_placeholder); // smiling face with heart-eyes
        map.put("\uD83D\uDE09", R.drawable.img_avatar_placeholder); // winking face
        map.put("\uD83D\uDE22", R.drawable.img_avatar_placeholder); // crying face
        map.put("\uD83D\uDC4D", R.drawable.img_avatar_placeholder); // thumbs up
        map.put("\u2764\uFE0F", R.drawable.img_avatar_placeholder); // red heart
        map.put("\uD83C\uDF89", R.drawable.img_avatar_placeholder); // party popper
        EMOTICONS = Collections.unmodifiableMap(map);
    }

    private EmoticonList() {
    }
}
