// Stand-in for the screen-size helper of the com.selectdate wheel picker snippet (not served by
// any registry): gives the picker the screen height.
package com.selectdate;

import android.app.Activity;

public class DateSelectListener {
    public final int screenHeight;

    public DateSelectListener(Activity activity) {
        screenHeight = activity.getResources().getDisplayMetrics().heightPixels;
    }
}
