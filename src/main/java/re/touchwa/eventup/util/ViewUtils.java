package re.touchwa.eventup.util;

import android.text.TextUtils;
import android.view.View;

import re.touchwa.eventup.customviews.TextInputLayout;

public class ViewUtils {

    public static void setErrorOnParentLayout(View view, int id, String error) {
        if (view == null) return;
        TextInputLayout textInputLayout = (TextInputLayout) view.findViewById(id);
        if (textInputLayout != null) {
            // A null error clears the field's error; otherwise the error is set only when none is
            // showing, so the first error reported for a field is kept.
            if (error == null || TextUtils.isEmpty(textInputLayout.getError())) {
                textInputLayout.setError(error);
            }
        }
    }
}
