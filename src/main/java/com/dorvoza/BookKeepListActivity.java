/*
 * Shows a paged list of book-keeping entries in a load-more list view, with views leading to
 * statistics, income and payment. The constructor creates the adapter, the paging values and the
 * listener objects before any view exists. onCreate then binds the views, attaches those listeners
 * and starts the first LoadBookKeepTask with the progress bar shown. The task, listeners and
 * adapter share pageIndex, pageSize, totalCount and bookKeepList through package-private fields
 * and the static helpers. A RESULT_OK for request 100 starts the same load again, and a
 * SharedPreferences flag decides whether the empty-list image may appear.
 */
package com.dorvoza;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Vibrator;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.dorvoza.base.BaseActivity;
import com.markupartist.android.widget.LoadMoreListView;

import java.text.NumberFormat;
import java.util.List;

public class BookKeepListActivity extends BaseActivity {
    static final String TAG = BookKeepListActivity.class.getName();
    /**
     * onActivityResult matches the literal 100 rather than this field, so the two values must
     * change together.
     */
    private final int requestCode = 100;
    /**
     * Grouping is turned off in onCreate, so 12345.6 is formatted as "12345.6" rather than
     * "12,345.6".
     */
    NumberFormat numberFormat;
    BookKeepListAdapter adapter;
    List bookKeepList;
    // thirdparty lib, View-list which can load-more data
    LoadMoreListView listView;
    /**
     * The constructor sets pageIndex to 0 and pageSize to 7; totalCount keeps Java's default of 0
     * until something assigns it.
     */
    int pageIndex;
    int pageSize;
    int totalCount;

    private ImageButton backButton;
    private View statisticsView;
    private View incomeView;
    private View paymentView;
    ImageView emptyTipView;
    private ProgressBar progressBar;
    Vibrator vibrator;

    /**
     * If this is passed to Vibrator.vibrate as a pattern, it reads as off then on in milliseconds:
     * wait 400 ms, then vibrate 100 ms.
     */
    long[] vibratePattern = {400, 100};

    private View.OnClickListener backListener;
    private View.OnClickListener statisticsListener;
    private View.OnClickListener incomeListener;
    private View.OnClickListener paymentListener;
    private com.markupartist.android.widget.OnLoadMoreListener loadMoreListener;
    private View.OnClickListener emptyTipListener;

    // maps a book-keeping category to its icon, green for payments and red for income
    static int getIconRes(BookKeepListActivity activity, String category, String type) {
        // The category is compared with localized string resources, so it must hold the display
        // text in the current language. Any type other than "paymentKey", null included, takes the
        // income branch. Salary and other appear in both branches, and the type decides which
        // colour they get. An unknown category returns 0, which is not a valid resource id.
        if ("paymentKey".equals(type)) {
            if (activity.getString(R.string.book_fuel).equals(category)) {
                return R.drawable.icon_fuel_green;
            }
            if (activity.getString(R.string.book_gas).equals(category)) {
                return R.drawable.icon_gas_green;
            }
            if (activity.getString(R.string.book_parking).equals(category)) {
                return R.drawable.icon_parking_green;
            }
            if (activity.getString(R.string.book_toll).equals(category)) {
                return R.drawable.icon_tolls_green;
            }
            if (activity.getString(R.string.book_maintenance).equals(category)) {
                return R.drawable.icon_maintenance_green;
            }
            if (activity.getString(R.string.book_repair).equals(category)) {
                return R.drawable.icon_repair_green;
            }
            if (activity.getString(R.string.book_violation).equals(category)) {
                return R.drawable.icon_violation_green;
            }
            if (activity.getString(R.string.book_wof).equals(category)) {
                return R.drawable.icon_wof_green;
            }
            if (activity.getString(R.string.salary).equals(category)) {
                return R.drawable.icon_salary_green;
            }
            if (activity.getString(R.string.book_loan).equals(category)) {
                return R.drawable.icon_loan_green;
            }
            if (activity.getString(R.string.book_insurance).equals(category)) {
                return R.drawable.icon_insurance_green;
            }
            if (activity.getString(R.string.book_other).equals(category)) {
                return R.drawable.icon_other_green;
            }
        } else {
            if (activity.getString(R.string.shipping).equals(category)) {
                return R.drawable.icon_shipping_red;
            }
            if (activity.getString(R.string.salary).equals(category)) {
                return R.drawable.icon_salary_red;
            }
            if (activity.getString(R.string.reimbursement).equals(category)) {
                return R.drawable.icon_reimbursement_red;
            }
            if (activity.getString(R.string.bonus).equals(category)) {
                return R.drawable.icon_bonus_red;
            }
            if (activity.getString(R.string.book_other).equals(category)) {
                return R.drawable.icon_other_red;
            }
        }
        return 0;
    }

    static void showEmptyTip(BookKeepListActivity activity, boolean show) {
        if (show) {
            // The flag defaults to 1, so the image shows until disableEmptyTip writes 0. After
            // that it stays hidden even when the list is empty.
            if (activity.getSharedPreferences("bookKeep_empty_show", MODE_PRIVATE).getInt("emptyTipShow", 1) == 1) {
                activity.emptyTipView.setVisibility(View.VISIBLE);
            } else {
                activity.emptyTipView.setVisibility(View.GONE);
            }
        } else {
            activity.emptyTipView.setVisibility(View.GONE);
        }
    }

    /**
     * Blocks the calling thread for 1000 ms, so it must not run on the main thread. An interrupt
     * ends the wait early and the stack trace is printed; Thread.sleep has already cleared the
     * interrupt flag by the time it throws.
     */
    static void sleepOneSecond() {
        try {
            Thread.sleep(1000L);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any other result code, such as a cancelled screen, leaves the list unchanged.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 100:
                    // reload the list
                    setProgressVisible(true);
                    // Passes true, the same argument as the first load in onCreate.
                    new LoadBookKeepTask(this, true).execute();
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Runs before onCreate, so no view exists yet. The listeners only get a reference to this
     * activity here and must not reach for views until they are triggered.
     */
    public BookKeepListActivity() {
        adapter = new BookKeepListAdapter(this);
        pageIndex = 0;
        pageSize = 7;
        numberFormat = NumberFormat.getInstance();

        backListener = new BookKeepListBackClickListener(this);
        statisticsListener = new BookKeepListPaymentStatisticClickListener(this);
        incomeListener = new BookKeepListIncomeClickListener(this);
        paymentListener = new BookKeepListPaymentClickListener(this);
        loadMoreListener = new BookKeepListLoadMoreListener(this);
        emptyTipListener = new BookKeepListRefreshClickListener(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.book_keep_list);

        backButton = (ImageButton) findViewById(R.id.book_keep_back);
        listView = (LoadMoreListView) findViewById(R.id.book_keep_list);
        statisticsView = findViewById(R.id.book_keep_statistics);
        incomeView = findViewById(R.id.book_keep_income);
        paymentView = findViewById(R.id.book_keep_payment);
        emptyTipView = (ImageView) findViewById(R.id.book_keep_empty_tip);
        progressBar = (ProgressBar) findViewById(R.id.book_keep_progressbar);

        // Has to happen before the list formats any amount; the constructor could not do this
        // because nothing else is set up yet.
        numberFormat.setGroupingUsed(false);

        backButton.setOnClickListener(backListener);
        listView.setAdapter(adapter);
        paymentView.setOnClickListener(paymentListener);
        incomeView.setOnClickListener(incomeListener);
        statisticsView.setOnClickListener(statisticsListener);
        listView.setOnLoadMoreListener(loadMoreListener);
        emptyTipView.setOnClickListener(emptyTipListener);
        // Looked up after super.onCreate, once the activity can serve system services. onStart
        // relies on this field being set.
        vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);

        // init request
        setProgressVisible(true);
        new LoadBookKeepTask(this, true).execute();

    }

    @Override
    protected void onStart() {
        super.onStart();
        // when came to this activity, stop the vibrate.
        vibrator.cancel();
    }

    final void setProgressVisible(boolean visible) {
        if (visible) {
            progressBar.setVisibility(View.VISIBLE);
        } else {
            progressBar.setVisibility(View.GONE);
        }
    }

    public final void disableEmptyTip() {
        // this flag decides whether the empty tip image is shown
        SharedPreferences sp = getSharedPreferences("bookKeep_empty_show", MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putInt("emptyTipShow", 0);
        // apply() writes to disk in the background, but the in-memory value changes at once, so a
        // later showEmptyTip in the same process already reads 0.
        editor.apply();
    }
}
