// Stand-in for the wheel date picker of the com.selectdate snippet (not served by any registry):
// three NumberPickers of the `timepicker` layout for year, month and day.
package com.selectdate;

import android.view.View;
import android.widget.NumberPicker;

import com.dorvoza.R;

import java.util.Calendar;
import java.util.Locale;

public class DatePickerView {
    private static final int FIRST_YEAR = 1950;

    /** Screen height in pixels (from DateSelectListener); sizes the wheel text when set. */
    public int screenHeight;

    private final NumberPicker year, month, day;

    public DatePickerView(View root) {
        year = (NumberPicker) root.findViewById(R.id.timepicker_year);
        month = (NumberPicker) root.findViewById(R.id.timepicker_month);
        day = (NumberPicker) root.findViewById(R.id.timepicker_day);
        year.setMinValue(FIRST_YEAR);
        year.setMaxValue(Calendar.getInstance().get(Calendar.YEAR) + 10);
        month.setMinValue(1);
        month.setMaxValue(12);
        day.setMinValue(1);
        NumberPicker.OnValueChangeListener fitDays = new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                fitDays();
            }
        };
        year.setOnValueChangedListener(fitDays);
        month.setOnValueChangedListener(fitDays);
    }

    /** month is zero based, as Calendar.MONTH. */
    public void setDate(int y, int m, int d) {
        if (screenHeight > 0) {
            for (NumberPicker p : new NumberPicker[] {year, month, day}) {
                p.setTextSize(screenHeight / 100 * 3f);
            }
        }
        year.setValue(y);
        month.setValue(m + 1);
        fitDays();
        day.setValue(d);
    }

    /** The picked date as yyyy-MM-dd. */
    public String getDate() {
        return String.format(Locale.CHINA, "%04d-%02d-%02d", year.getValue(), month.getValue(), day.getValue());
    }

    private void fitDays() {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(year.getValue(), month.getValue() - 1, 1);
        day.setMaxValue(c.getActualMaximum(Calendar.DAY_OF_MONTH));
    }
}
