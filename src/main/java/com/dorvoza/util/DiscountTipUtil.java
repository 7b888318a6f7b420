/*
 * Builds a user-facing discount tip string from app resources.
 */
package com.dorvoza.util;

import android.app.Activity;

import com.dorvoza.R;

public final class DiscountTipUtil {

    /**
     * A null tipDiscount is appended as the text "null".
     */
    public static String buildDiscountTip(String tipDiscount, Activity activity) {
        return new StringBuilder()
                .append(activity.getString(R.string.kcb_big_tip))
                .append(tipDiscount)
                .append(activity.getString(R.string.the_latest_sale_discount_info))
                .toString();
    }

}
