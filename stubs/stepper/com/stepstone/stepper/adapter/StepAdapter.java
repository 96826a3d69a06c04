// Stand-in for material-stepper (not served here): gives the StepperLayout its steps and the
// pager adapter that shows them.
package com.stepstone.stepper.adapter;

import android.support.v4.view.PagerAdapter;

import com.stepstone.stepper.Step;
import com.stepstone.stepper.viewmodel.StepViewModel;

public interface StepAdapter {

    Step createStep(int position);

    Step findStep(int position);

    int getCount();

    StepViewModel getViewModel(int position);

    PagerAdapter getPagerAdapter();
}
