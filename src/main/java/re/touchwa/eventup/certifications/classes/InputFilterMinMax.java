/*
 * Accepts an edit to a text field only when the resulting text parses as an integer within the
 * bounds given to the constructor; any rejected edit is replaced by empty text.
 */
package re.touchwa.eventup.certifications.classes;

import android.text.InputFilter;
import android.text.Spanned;

public class InputFilterMinMax implements InputFilter {
	
	private int min;
    private int max;
 
    public InputFilterMinMax(String min, String max) {
        this.min = Integer.parseInt(min);
        this.max = Integer.parseInt(max);
    }
 
    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        try {
        	// Builds the would-be text by cutting out dstart..dend and inserting source at dstart.
        	// With bounds 1 and 100, typing "0" after "5" gives "50", which is kept, while "500"
        	// is dropped. Deleting every digit gives "", which fails to parse and is rejected.
        	String oldVal = dest.toString().substring(0, dstart) + dest.toString().substring(dend, dest.toString().length());
            int input = Integer.parseInt(
            		oldVal.substring(0, dstart) 
            		+ source.toString() 
            		+ oldVal.substring(dstart, oldVal.length()));
            if (isInRange(min, max, input))
                return null;
        } catch (NumberFormatException nfe) { nfe.printStackTrace(); }
        return "";
    }
 
    private boolean isInRange(int a, int b, int c) {
        // Bounds work in either order: (100, 1) accepts the same values as (1, 100).
        return b > a ? c >= a && c <= b : c >= b && c <= a;
    }

}
