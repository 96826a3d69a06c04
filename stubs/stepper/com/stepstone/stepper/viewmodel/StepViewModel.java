// Stand-in for material-stepper (not served here): per-step display settings; the app only uses
// the default one, so it carries nothing.
package com.stepstone.stepper.viewmodel;

import android.content.Context;

public class StepViewModel {

    public static class Builder {

        public Builder(Context context) {
        }

        public StepViewModel create() {
            return new StepViewModel();
        }
    }
}
