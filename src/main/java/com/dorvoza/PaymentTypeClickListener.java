/*
 * Handles taps on the category tiles of the payment screen: it clears every earlier highlight,
 * hides the keyboard, highlights the tapped tile and stores that tile's category text on the
 * activity's payment. The view id chooses both the layout to highlight and the string resource, so
 * one listener serves all twelve tiles.
 */
package com.dorvoza;

import android.view.View;

import com.dorvoza.util.AppUtils;

final class PaymentTypeClickListener implements View.OnClickListener
{
    final PaymentActivity activity;

    PaymentTypeClickListener(PaymentActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view)
    {
        // Clearing first keeps at most one tile highlighted, because each case below sets only its
        // own background.
        PaymentActivity.clearTypeSelection(activity);

        AppUtils.hideKeyboard(activity);

        // Example: tapping payment_fuel highlights fuelLayout and stores the book_fuel string; the
        // stored value is the localized display text, not the view id.
        String category = null;
        switch (view.getId())
        {
            case R.id.payment_gas:
                activity.gasLayout.setBackgroundResource(R.drawable.bg_picked);

                category = activity.getString(R.string.book_gas);
                break;

            case R.id.payment_fuel:
                activity.fuelLayout.setBackgroundResource(R.drawable.bg_picked);

                category = activity.getString(R.string.book_fuel);
                break;

            case R.id.payment_repair:
                activity.repairLayout.setBackgroundResource(R.drawable.bg_picked);

                category = activity.getString(R.string.book_repair);
                break;

            case R.id.payment_loan:
                activity.loanLayout.setBackgroundResource(R.drawable.bg_picked);

                category = activity.getString(R.string.book_loan);
                break;

            case R.id.payment_toll:
                activity.tollLayout.setBackgroundResource(R.drawable.bg_picked);

                category = activity.getString(R.string.book_toll);
                break;

            case R.id.payment_violation:
                activity.violationLayout.setBackgroundResource(R.drawable.bg_picked);

                category = activity.getString(R.string.book_violation);
                break;

            // The salary tile reads R.string.salary rather than a book_ string.
            case R.id.payment_salary:
                activity.salaryLayout.setBackgroundResource(R.drawable.bg_picked);

                category = activity.getString(R.string.salary);
                break;

            case R.id.payment_wof:
                activity.wofLayout.setBackgroundResource(R.drawable.bg_picked);

                category = activity.getString(R.string.book_wof);
                break;

            case R.id.payment_parking:
                activity.parkingLayout.setBackgroundResource(R.drawable.bg_picked);

                category = activity.getString(R.string.book_parking);
                break;

            case R.id.payment_maintenance:
                activity.maintenanceLayout.setBackgroundResource(R.drawable.bg_picked);

                category = activity.getString(R.string.book_maintenance);
                break;

            case R.id.payment_insurance:
                activity.insuranceLayout.setBackgroundResource(R.drawable.bg_picked);

                category = activity.getString(R.string.book_insurance);
                break;

            case R.id.payment_other:
                activity.otherLayout.setBackgroundResource(R.drawable.bg_picked);

                category = activity.getString(R.string.book_other);
                break;
            // An unlisted id leaves every tile cleared and sets category to null.
            default:
                break;
        }

        // Written on every click, so the last tapped tile decides the category.
        activity.payment.category = category;
    }
}
