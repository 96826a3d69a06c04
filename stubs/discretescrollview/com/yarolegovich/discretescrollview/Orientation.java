// Stand-in for DiscreteScrollView (not served here): the scroll direction; the app only scrolls
// sideways.
package com.yarolegovich.discretescrollview;

public enum Orientation {
    HORIZONTAL
}
