/*
 * Looks up emoticon strings in the static EmoticonList.EMOTICONS table and returns their icon
 * value, or -1 for any string the table lacks.
 */
package re.touchwa.eventup.emoticongifkeyboard.ios;

import re.touchwa.eventup.emoticongifkeyboard.emoticons.EmoticonProvider;

/**
 * The class that provides custom emoticons.
 */
public class IosEmoticonProvider implements EmoticonProvider {

    private IosEmoticonProvider() {
    }

    public static IosEmoticonProvider create() {
        return new IosEmoticonProvider();
    }

    @Override
    public int getIcon(String emoticon) {
        // The key is checked first, so an unknown emoticon returns -1 instead of reading a missing
        // entry.
        return hasEmoticonIcon(emoticon) ? EmoticonList.EMOTICONS.get(emoticon) : -1;
    }

    @Override
    public boolean hasEmoticonIcon(String emoticon) {
        return EmoticonList.EMOTICONS.containsKey(emoticon);
    }
}
