/*
 * Serializable fuel receipt holding local and server ids, the purchase figures, review status,
 * return reason, reward and timestamps. The static localizeStatus maps three server status strings
 * to display labels from string resources, and toString writes every field out for logging.
 */
package com.dorvoza.model;

import android.content.Context;

import com.dorvoza.R;

import java.io.Serializable;
import java.util.Date;

public final class FuelReceipt implements Serializable {
    /**发票类型*/
    public int type;

    /**发票本地ID*/
    public String uid;

    /**发票在线服务器上的ID*/
    public String id;

    /**加油发票上的单位名称*/
    public String station;

    /**加油发票的编号*/
    public String receiptNo;

    /**加油日期*/
    public Date date;

    /**油量*/
    public double weight;

    /**油价*/
    public double price;

    /**总价*/
    public double total;

    /**发票的状态*/
    public String status;

    /**发票被退回的原因*/
    public String reason;

    /**发票是否被支付*/
    public boolean paid;

    /**返点金额*/
    public double reward;

    /**最近更新时间*/
    public Date updatedAt;

    /**创建时间*/
    public Date createdAt;

    /**
     * Compares status with three resource strings in turn and substitutes the matching label; any
     * other value, null included, comes back unchanged because equals is called on the non-null
     * resource string. For example, a status equal to the receipt_modified_paid text returns the
     * paid label.
     */
    public static String localizeStatus(String status, Context context) {
        if (context.getString(R.string.receipt_modified_pass).equals(status)) {
            status = context.getString(R.string.receipt_passed);
        } else if (context.getString(R.string.receipt_modified_checked).equals(status)) {
            status = context.getString(R.string.checked);
        } else if (context.getString(R.string.receipt_modified_paid).equals(status)) {
            status = context.getString(R.string.paid);
        }
        return status;
    }

    @Override
    public final String toString() {
        // Joins every field with labelled, newline-separated parts; null fields print as "null"
        // and dates use Date.toString.
        return "\ntype -> " + type + " uid -> " + uid + " id -> " + id + "\nstation -> " + station + "  receipt -> " + receiptNo +
                "\ndate -> " + date + "  weight -> " + weight + "  price -> " + price + "total ->" + total + " \n status -> " + status + "reason -> " + reason +
                "\npaid -> " + paid + "  reword -> " + reward + "\nupdatedAt -> " + updatedAt + "  createdAt -> " + createdAt;
    }
}
