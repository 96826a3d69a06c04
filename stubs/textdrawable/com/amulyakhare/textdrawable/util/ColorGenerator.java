// Stand-in for TextDrawable's ColorGenerator (not served here): picks from a fixed list of
// material colours, the same one for the same key every time.
package com.amulyakhare.textdrawable.util;

import java.util.Arrays;
import java.util.List;
import java.util.Random;

public class ColorGenerator {

    public static final ColorGenerator MATERIAL = new ColorGenerator(Arrays.asList(
            0xFFE57373, 0xFFF06292, 0xFFBA68C8, 0xFF9575CD, 0xFF7986CB, 0xFF64B5F6,
            0xFF4FC3F7, 0xFF4DD0E1, 0xFF4DB6AC, 0xFF81C784, 0xFFAED581, 0xFFFF8A65,
            0xFFD4E157, 0xFFFFD54F, 0xFFFFB74D, 0xFFA1887F, 0xFF90A4AE));

    private final List<Integer> mColors;
    private final Random mRandom = new Random();

    private ColorGenerator(List<Integer> colors) {
        mColors = colors;
    }

    public int getRandomColor() {
        return mColors.get(mRandom.nextInt(mColors.size()));
    }

    /**
     * The key's hash code picks the colour; a null key gets the first one.
     */
    public int getColor(Object key) {
        return mColors.get(key == null ? 0 : Math.abs(key.hashCode() % mColors.size()));
    }
}
