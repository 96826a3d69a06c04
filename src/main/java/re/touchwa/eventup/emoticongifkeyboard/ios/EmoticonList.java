package re.touchwa.eventup.emoticongifkeyboard.ios;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import re.touchwa.eventup.R;

/**
 * The emoticons the keyboard offers, in keyboard order: unicode text -> drawable drawn in its
 * place (a plain placeholder of its own colour each).
 */
final class EmoticonList {

    static final Map<String, Integer> EMOTICONS;

    static {
        Map<String, Integer> map = new LinkedHashMap<>();
        map.put("\uD83D\uDE00", R.drawable.emoji_1f600); // grinning face
        map.put("\uD83D\uDE02", R.drawable.emoji_1f602); // face with tears of joy
        map.put("\uD83D\uDE0D", R.drawable.emoji_1f60d); // smiling face with heart-eyes
        map.put("\uD83D\uDE09", R.drawable.emoji_1f609); // winking face
        map.put("\uD83D\uDE22", R.drawable.emoji_1f622); // crying face
        map.put("\uD83D\uDC4D", R.drawable.emoji_1f44d); // thumbs up
        map.put("\u2764\uFE0F", R.drawable.emoji_2764); // red heart
        map.put("\uD83C\uDF89", R.drawable.emoji_1f389); // party popper
        EMOTICONS = Collections.unmodifiableMap(map);
    }

    private EmoticonList() {
    }
}
