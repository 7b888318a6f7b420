package com.dorvoza;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dorvoza.model.ItemList;
import com.dorvoza.model.Transaction;
import com.dorvoza.service.BookKeepService;
import com.dorvoza.util.AppUtils;
import com.dorvoza.util.api.HttpClient;
import com.dorvoza.util.cache.AppDatabase;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/** The ledger: add, list, detail, statistics and sync with the backend. */
public class LedgerTest extends AppTestBase {
    private String phone;
    private AppDatabase db;

    @Before
    public void account() {
        // one database per account: a new account per test gives an empty ledger
        phone = String.format("139%08d", System.nanoTime() % 100_000_000L);
        DorvoZaApplication.accountId = phone;
        db = AppDatabase.getInstance(phone);
    }

    private static String daysAgo(int days) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_YEAR, -days);
        return AppUtils.formatDate(c.getTime());
    }

    /** Fills an editor as a user does: tile, sum through InputActivity, date through the picker. */
    private static void fill(BasePaymentActivity editor, int tile, double sum, int dateRow, String date) {
        editor.findViewById(tile).performClick();
        editor.amountView.performClick();
        Intent input = shadowOf(editor).getNextStartedActivity();
        assertEquals(InputActivity.class.getName(), input.getComponent().getClassName());
        shadowOf(editor).receiveResult(input, Activity.RESULT_OK, new Intent().putExtra("inputContentKey", sum));
        if (date != null) {
            editor.findViewById(dateRow).performClick();
            View picker = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
            String[] ymd = date.split("-");
            ((NumberPicker) picker.findViewById(R.id.timepicker_year)).setValue(Integer.parseInt(ymd[0]));
            ((NumberPicker) picker.findViewById(R.id.timepicker_month)).setValue(Integer.parseInt(ymd[1]));
            ((NumberPicker) picker.findViewById(R.id.timepicker_day)).setValue(Integer.parseInt(ymd[2]));
            picker.findViewById(R.id.timerpicker_confirm).performClick();
        }
    }

    private void pay(int tile, double sum, String date) throws Exception {
        PaymentActivity editor = Robolectric.buildActivity(PaymentActivity.class).setup().get();
        fill(editor, tile, sum, R.id.payment_date, date);
        editor.findViewById(R.id.payment_save).performClick();
        settle();
        assertTrue(editor.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(editor).getResultCode());
    }

    private void earn(int tile, double sum, String date) throws Exception {
        IncomeActivity editor = Robolectric.buildActivity(IncomeActivity.class).setup().get();
        fill(editor, tile, sum, R.id.income_date, date);
        editor.findViewById(R.id.income_save).performClick();
        settle();
        assertTrue(editor.isFinishing());
    }

    private BookKeepListActivity openList() throws Exception {
        BookKeepListActivity list = Robolectric.buildActivity(BookKeepListActivity.class).setup().get();
        settle();
        return list;
    }

    private static Transaction record(String kind, String category, double amount, String date) {
        Transaction t = new Transaction();
        t.kind = kind;
        t.category = category;
        t.amount = amount;
        t.date = AppUtils.parseDate(date);
        return t;
    }

    @Test
    public void addedPaymentsAndIncomesAreListedByDate() throws Exception {
        // the picker's other date: the first of this month a year ago
        Calendar c = Calendar.getInstance();
        String earlier = String.format("%04d-%02d-01", c.get(Calendar.YEAR) - 1, c.get(Calendar.MONTH) + 1);
        pay(R.id.payment_fuel, 300, null);
        pay(R.id.payment_toll, 45.5, null);
        pay(R.id.payment_repair, 800, earlier);
        earn(R.id.income_shipping, 2000, null);
        earn(R.id.income_bonus, 150, earlier);

        BookKeepListActivity list = openList();
        assertEquals(2, list.adapter.getCount());
        ItemList today = (ItemList) list.bookKeepList.get(0), before = (ItemList) list.bookKeepList.get(1);
        assertEquals(AppUtils.formatDate(new Date()), today.title);
        assertEquals(earlier, before.title);
        assertEquals(3, today.items.size());
        assertEquals(2, before.items.size());
        Transaction repair = (Transaction) before.items.get(0);
        assertEquals(list.getString(R.string.book_repair), repair.category);
        assertEquals(800, repair.amount, 0);
        assertEquals("paymentKey", repair.kind);
        assertEquals("incomeKey", ((Transaction) before.items.get(1)).kind);
        assertEquals(View.GONE, list.emptyTipView.getVisibility());

        // the inner list of a date shows all of its rows
        View row = list.adapter.getView(0, null, list.listView);
        ListView inner = (ListView) row.findViewById(R.id.book_keep_item_list);
        assertEquals(3, inner.getAdapter().getCount());
        assertTrue(inner.getLayoutParams().height > 0);
        TextView sum = (TextView) inner.getAdapter().getView(0, null, inner).findViewById(R.id.book_keep_item_type_sum);
        assertEquals("300", sum.getText().toString());
    }

    /** A user's scroll reaching the end of the list, which loads the next page. */
    private static void scrollToTheEnd(BookKeepListActivity list) throws Exception {
        list.listView.onScrollStateChanged(list.listView, AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL);
        list.listView.onScroll(list.listView, 1, 2, 3);
        list.listView.onScrollStateChanged(list.listView, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        settle();
    }

    @Test
    public void loadingMoreAfterARecordIsAddedSkipsNoDate() throws Exception {
        List<String> dates = new ArrayList<>();
        for (int d = 0; d <= 8; d++) {
            dates.add(daysAgo(d));
        }
        for (int d = 1; d <= 8; d++) {
            db.insertPayment(record("paymentKey", "油费", 100, daysAgo(d)), false);
        }
        BookKeepListActivity list = openList();
        scrollToTheEnd(list);
        assertEquals(8, list.bookKeepList.size());

        list.findViewById(R.id.book_keep_payment).performClick();
        Intent add = shadowOf(list).getNextStartedActivity();
        db.insertPayment(record("paymentKey", "油费", 100, daysAgo(0)), false);
        shadowOf(list).receiveResult(add, Activity.RESULT_OK, new Intent());
        settle();
        scrollToTheEnd(list);
        List<String> shown = new ArrayList<>();
        for (Object group : list.bookKeepList) {
            shown.add(((ItemList) group).title);
        }
        assertEquals(dates, shown);
    }

    @Test
    public void savingNeedsSumAndCategory() throws Exception {
        PaymentActivity editor = Robolectric.buildActivity(PaymentActivity.class).setup().get();
        editor.findViewById(R.id.payment_save).performClick();
        assertEquals(editor.getString(R.string.please_input_sum), ShadowToast.getTextOfLatestToast());

        editor.amountView.performClick();
        InputActivity input = Robolectric.buildActivity(InputActivity.class,
                shadowOf(editor).getNextStartedActivity()).setup().get();
        input.contentEdit.setText(".");
        input.findViewById(R.id.input_save).performClick();
        assertEquals(input.getString(R.string.input_sum_is_zero), ShadowToast.getTextOfLatestToast());
        assertFalse(input.isFinishing());

        editor.amountView.setText("12");
        editor.findViewById(R.id.payment_save_bottom).performClick();
        assertEquals(editor.getString(R.string.choose_payment_type), ShadowToast.getTextOfLatestToast());
        settle();
        assertFalse(editor.isFinishing());
        assertNull(db.loadDailyRecords(0, 7));
    }

    @Test
    public void detailEditsAndSoftDeletes() throws Exception {
        db.insertPayment(record("paymentKey", "油费", 300, daysAgo(0)), false);
        db.insertIncome(record("incomeKey", "运费", 900, daysAgo(0)), false);
        BookKeepListActivity list = openList();
        ListView inner = (ListView) list.adapter.getView(0, null, list.listView).findViewById(R.id.book_keep_item_list);
        inner.performItemClick(inner.getAdapter().getView(0, null, inner), 0, 0);
        Intent open = shadowOf(list).getNextStartedActivity();
        PaymentDetailActivity detail = Robolectric.buildActivity(PaymentDetailActivity.class, open).setup().get();
        assertEquals("300", ((TextView) detail.findViewById(R.id.payment_detail_sum)).getText().toString());

        // edit: the editor opens on the record, saves it and hands it back to the detail
        detail.findViewById(R.id.payment_detail_edit).performClick();
        Intent edit = shadowOf(detail).getNextStartedActivity();
        PaymentActivity editor = Robolectric.buildActivity(PaymentActivity.class, edit).setup().get();
        assertEquals("300", editor.amountView.getText().toString());
        editor.amountView.setText("350");
        editor.findViewById(R.id.payment_save).performClick();
        settle();
        shadowOf(detail).receiveResult(edit, Activity.RESULT_OK, shadowOf(editor).getResultIntent());
        assertEquals("350", ((TextView) detail.findViewById(R.id.payment_detail_sum)).getText().toString());

        // delete after the confirm dialog: the row stays, flagged, and leaves the list
        detail.findViewById(R.id.payment_detail_delete).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.getWindow().findViewById(R.id.dialog_confirm).performClick();
        assertTrue(detail.isFinishing());
        List day = ((ItemList) db.loadDailyRecords(0, 7).get(0)).items;
        assertEquals(1, day.size());
        assertEquals("incomeKey", ((Transaction) day.get(0)).kind);
        try (Cursor c = db.database.rawQuery("SELECT sum, dirty, deleted FROM payment", null)) {
            assertTrue(c.moveToFirst());
            assertEquals(350, c.getDouble(0), 0);
            assertEquals("true", c.getString(1));
            assertEquals("true", c.getString(2));
        }
    }

    @Test
    public void statisticsSumPerCategoryAndBalance() throws Exception {
        db.insertPayment(record("paymentKey", "油费", 300, daysAgo(0)), false);
        db.insertPayment(record("paymentKey", "油费", 200, daysAgo(3)), false);
        db.insertPayment(record("paymentKey", "过路费", 50, daysAgo(5)), false);
        db.insertPayment(record("paymentKey", "维修", 999, daysAgo(5)), false);
        db.insertIncome(record("incomeKey", "运费", 1000, daysAgo(2)), false);
        db.insertPayment(record("paymentKey", "违章罚款", 400, daysAgo(30)), false);
        db.insertIncome(record("incomeKey", "奖金", 100, daysAgo(25)), false);
        // a deleted record counts nowhere
        String deleted = ((Transaction) ((ItemList) db.loadDailyRecords(0, 7).get(3)).items.get(1)).id;
        db.markPaymentDeleted(deleted);

        PaymentStatisticActivity stats = Robolectric.buildActivity(PaymentStatisticActivity.class).setup().get();
        settle();
        assertEquals(2, stats.paymentRecords.size());
        assertEquals("550", stats.paymentSumText.getText().toString());
        assertEquals("1000", stats.incomeSumText.getText().toString());
        assertEquals("450", stats.sumText.getText().toString());
        // both categories show, not the first row only
        assertTrue(stats.findViewById(R.id.statistic_payment_list).getLayoutParams().height > 0);

        // while a range loads, the list keeps the rows its adapter last told it of
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        stats.findViewById(R.id.statistic_nearby_year).performClick();
        ListView payments = stats.findViewById(R.id.statistic_payment_list);
        assertEquals(payments.getCount(), payments.getAdapter().getCount());
        settle();
        assertEquals(3, stats.paymentRecords.size());

        // a custom range, picked in the duration popup
        stats.findViewById(R.id.statistic_custom).performClick();
        View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        ((TextView) popup.findViewById(R.id.statistic_duration_start)).setText(daysAgo(31));
        ((TextView) popup.findViewById(R.id.statistic_duration_end)).setText(daysAgo(20));
        popup.findViewById(R.id.statistic_duration_confirm).performClick();
        settle();
        assertEquals("400", stats.paymentSumText.getText().toString());
        assertEquals("100", stats.incomeSumText.getText().toString());
        assertEquals("-300", stats.sumText.getText().toString());
        assertEquals(daysAgo(31) + "至" + daysAgo(20), stats.durationText.getText().toString());

        // an end before the start is refused
        stats.findViewById(R.id.statistic_custom).performClick();
        PopupWindow range = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ((TextView) range.getContentView().findViewById(R.id.statistic_duration_start)).setText(daysAgo(1));
        ((TextView) range.getContentView().findViewById(R.id.statistic_duration_end)).setText(daysAgo(2));
        range.getContentView().findViewById(R.id.statistic_duration_confirm).performClick();
        assertEquals(stats.getString(R.string.end_data_before_start_date), ShadowToast.getTextOfLatestToast());
        assertTrue(range.isShowing());
    }

    private String login() throws Exception {
        backend.addAccount(phone, "pw");
        JSONObject token = new JSONObject(HttpClient.postForm(null,
                "https://api.fleetbook.example/v1.7/accounts/session", "phone=" + phone + "&password=pw").body);
        return token.getString("access-token");
    }

    private void sync(String token) throws Exception {
        Intent start = new Intent("com.dorvoza.bookkeep.service").putExtra("accountKey", phone)
                .putExtra("accessTokenKey", token);
        BookKeepService service = Robolectric.buildService(BookKeepService.class, start).create().get();
        service.onStartCommand(start, 0, 1);
        // the sync runs on the application's load executor: wait until it has drained
        DorvoZaApplication.getInstance().loadExecutor.submit(() -> null).get();
        settle();
    }

    private static JSONObject byId(JSONArray records, String id) throws Exception {
        for (int i = 0; i < records.length(); i++) {
            if (records.getJSONObject(i).getString("id").equals(id)) {
                return records.getJSONObject(i);
            }
        }
        return null;
    }

    @Test
    public void syncUploadsChangesAndStoresTheServers() throws Exception {
        String token = login();
        db.insertPayment(record("paymentKey", "油费", 300, daysAgo(0)), false);
        db.insertPayment(record("paymentKey", "过路费", 45, daysAgo(1)), false);
        db.insertIncome(record("incomeKey", "运费", 2000, daysAgo(1)), false);
        sync(token);

        JSONObject server = backend.account(phone);
        assertEquals(2, server.getJSONArray("outgoings").length());
        assertEquals(1, server.getJSONArray("income").length());
        assertEquals("运费", server.getJSONArray("income").getJSONObject(0).getString("type"));
        try (Cursor c = db.database.rawQuery("SELECT count(*) FROM payment WHERE sync_at IS NOT NULL AND dirty = 'false'", null)) {
            c.moveToFirst();
            assertEquals(2, c.getInt(0));
        }

        // an edit and a delete here, a new income from another device there
        List today = ((ItemList) db.loadDailyRecords(0, 7).get(0)).items;
        Transaction fuel = (Transaction) today.get(0);
        fuel.amount = 320;
        db.updatePayment(fuel);
        Transaction toll = (Transaction) ((ItemList) db.loadDailyRecords(0, 7).get(1)).items.get(0);
        db.markPaymentDeleted(toll.id);
        JSONObject other = new JSONObject().put("id", "other-1").put("summary", 80).put("type", "奖金")
                .put("traded_at", "2024-05-06T08:00:00+08:00").put("created_at", "2024-05-06T08:00:00+08:00");
        HttpClient.post(token, "https://api.fleetbook.example/v1.7/income/sync", new JSONArray().put(other).toString());
        sync(token);

        JSONArray outgoings = backend.account(phone).getJSONArray("outgoings");
        assertEquals(320, byId(outgoings, fuel.id).getDouble("summary"), 0);
        assertTrue(byId(outgoings, toll.id).getBoolean("deleted"));
        try (Cursor c = db.database.rawQuery("SELECT uuid FROM payment", null)) {
            assertEquals(1, c.getCount());
        }
        try (Cursor c = db.database.rawQuery("SELECT sum, date FROM income WHERE uuid = ?", new String[] {"other-1"})) {
            assertTrue(c.moveToFirst());
            assertEquals(80, c.getDouble(0), 0);
            assertEquals("2024-05-06", c.getString(1));
        }
    }
}
