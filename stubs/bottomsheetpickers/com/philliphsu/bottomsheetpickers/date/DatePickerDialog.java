// Stand-in for bottomsheetpickers (not served here): a support DialogFragment around Android's
// own DatePickerDialog, starting on the given date, kept within the min and max dates set, and
// calling back with year, month (0-based) and day.
package com.philliphsu.bottomsheetpickers.date;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

import java.util.Calendar;

public class DatePickerDialog extends DialogFragment {

    public interface OnDateSetListener {

        void onDateSet(DatePickerDialog dialog, int year, int monthOfYear, int dayOfMonth);
    }

    private OnDateSetListener mListener;
    private int mYear;
    private int mMonthOfYear;
    private int mDayOfMonth;
    private boolean mThemeDark = false;
    private Calendar mMinDate;
    private Calendar mMaxDate;
    private Integer mAccentColor;

    public static DatePickerDialog newInstance(OnDateSetListener listener, int year, int monthOfYear, int dayOfMonth) {
        DatePickerDialog dialog = new DatePickerDialog();
        dialog.mListener = listener;
        dialog.mYear = year;
        dialog.mMonthOfYear = monthOfYear;
        dialog.mDayOfMonth = dayOfMonth;
        return dialog;
    }

    public void setThemeDark(boolean themeDark) {
        mThemeDark = themeDark;
    }

    public void setMinDate(Calendar calendar) {
        mMinDate = calendar;
    }

    public void setMaxDate(Calendar calendar) {
        mMaxDate = calendar;
    }

    public void setAccentColor(int color) {
        mAccentColor = color;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Android's own date dialog in a device-default theme replaces the library's bottom-sheet
        // calendar, so setThemeDark only chooses light or dark system styling.
        android.app.DatePickerDialog dialog = new android.app.DatePickerDialog(getActivity(),
                mThemeDark ? AlertDialog.THEME_DEVICE_DEFAULT_DARK : AlertDialog.THEME_DEVICE_DEFAULT_LIGHT,
                (view, year, monthOfYear, dayOfMonth) -> {
                    if (mListener != null)
                        mListener.onDateSet(this, year, monthOfYear, dayOfMonth);
                },
                mYear, mMonthOfYear, mDayOfMonth);
        if (mMinDate != null)
            dialog.getDatePicker().setMinDate(mMinDate.getTimeInMillis());
        if (mMaxDate != null)
            dialog.getDatePicker().setMaxDate(mMaxDate.getTimeInMillis());
        // Only the two buttons take the accent colour here, while the library also uses it for its
        // header and selected day.
        if (mAccentColor != null) {
            dialog.setOnShowListener(shown -> {
                dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(mAccentColor);
                dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(mAccentColor);
            });
        }
        return dialog;
    }
}
