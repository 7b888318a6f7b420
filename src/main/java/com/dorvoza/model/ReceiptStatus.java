/*
 * Serializable receipt status entry made of a date and a numeric code. The static getStatusLabel
 * turns codes 1 through 7 into localized labels from string resources.
 */
package com.dorvoza.model;

import android.content.Context;

import com.dorvoza.R;

import java.io.Serializable;
import java.util.Date;

public final class ReceiptStatus implements Serializable {

    /**时间*/
    public Date date;

    /**状态码*/
    public int code;

    /**
     * Switches on the code and fetches the matching string resource. Codes outside 1 to 7 match no
     * case, so label stays null; 0 or 8 returns null. Codes 5, 6 and 7 use the same resources that
     * FuelReceipt.localizeStatus returns.
     */
    public static String getStatusLabel(int status, Context context) {
        String label = null;

        switch (status) {
            case 1: {
                label = context.getString(R.string.unaccepted);
                break;
            }
            case 2: {
                label = context.getString(R.string.accepted);
                break;
            }
            case 3: {
                label = context.getString(R.string.refused);
                break;
            }
            case 4: {
                label = context.getString(R.string.excerpt);
                break;
            }
            case 5: {
                label = context.getString(R.string.receipt_passed);
                break;
            }
            case 6: {
                label = context.getString(R.string.checked);
                break;
            }
            case 7: {
                label = context.getString(R.string.paid);
                break;
            }
        }
        return label;
    }

}
