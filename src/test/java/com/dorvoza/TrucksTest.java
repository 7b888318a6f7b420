package com.dorvoza;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import com.dorvoza.model.Vehicle;
import com.dorvoza.util.api.HttpClient;
import com.dorvoza.util.cache.AppDatabase;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/**
 * Truck list, adding, editing, the current truck, deleting and photos, run against the backend
 * stub of the base class.
 */
public class TrucksTest extends AppTestBase {
    /**
     * Counts accounts made in this JVM so each run of signIn gets a new phone.
     */
    private static int accounts;

    /** A fresh account, signed in the way the app keeps a session: account id and both tokens. */
    static String signIn(stubs.backend.StubBackend backend) throws Exception {
        // "139" plus 8 digits: with accounts=1 and nanoTime % 1000000 = 123456, the sum is 1234561
        // and the phone is 13901234561.
        String phone = String.format("139%08d", ++accounts + (int) (System.nanoTime() % 1000000) * 10);
        backend.addAccount(phone, "pw");
        // There is no session yet, so the login request carries a null token.
        JSONObject token = new JSONObject(HttpClient.postForm(null,
                "https://api.fleetbook.example/v1.7/accounts/session", "phone=" + phone + "&password=pw").body);
        DorvoZaApplication.accountId = phone;
        DorvoZaApplication.accessToken = token.getString("access-token");
        DorvoZaApplication.refreshToken = token.getString("refresh-token");
        // An empty string means no current truck; the delete test expects it back after the
        // current truck is removed.
        DorvoZaApplication.currentTruckId = "";
        return phone;
    }

    /**
     * Lets a check lambda throw checked exceptions.
     */
    interface Check {
        boolean done() throws Exception;
    }

    /** Lets background work and the main thread run until the check holds (at most 15 s). */
    static void settleUntil(Check check) throws Exception {
        // Stops early once the check holds; if it never does, the loop just ends and the caller's
        // assertions report the failure.
        for (int i = 0; i < 300 && !check.done(); i++) {
            settle();
        }
    }

    /** Clicks a field that opens InputActivity, types text there, saves, and hands the result back. */
    static void input(Activity from, int fieldId, String text) {
        from.findViewById(fieldId).performClick();
        Intent request = shadowOf(from).getNextStartedActivityForResult().intent;
        // Built from the request so InputActivity sees the extras the field sent.
        InputActivity input = Robolectric.buildActivity(InputActivity.class, request).setup().get();
        ((EditText) input.findViewById(R.id.input_content)).setText(text);
        input.findViewById(R.id.input_save).performClick();
        // A refused input (empty text) leaves InputActivity open with a toast, so nothing is
        // handed back.
        if (input.isFinishing()) {
            shadowOf(from).receiveResult(request, Activity.RESULT_OK, shadowOf(input).getResultIntent());
        }
    }

    /** Taps the row of the option popup last shown that holds the text, or the first row. */
    static void pickInPopup(String text) {
        // Assumes the popup's content view is the ListView itself.
        ListView list = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        int position = 0;
        // The last matching row wins; with no match, or with null text, row 0 is tapped.
        for (int i = 0; i < list.getCount(); i++) {
            if (String.valueOf(list.getItemAtPosition(i)).equals(text)) {
                position = i;
            }
        }
        list.performItemClick(null, position, position);
    }

    /**
     * Creates a truck straight on the server, apart from the app; returns its server id.
     */
    private String serverTruck(String license) throws Exception {
        return new JSONObject(HttpClient.postForm(DorvoZaApplication.accessToken,
                "https://api.fleetbook.example/v1.7/trucks",
                "owner_name=张三&owner_contact=13900000000&type=牵引车&brand=解放&license=" + license
                        + "&purchase_date=2015-03-01T12:00:00Z&fuel_type=LNG").body).getString("id");
    }

    private JSONArray serverTrucks(String phone) throws Exception {
        return backend.account(phone).getJSONArray("trucks");
    }

    private MyTruckListActivity openList() throws Exception {
        MyTruckListActivity list = Robolectric.buildActivity(MyTruckListActivity.class).setup().get();
        // Lets the list fetch the server trucks and store them locally.
        settle();
        return list;
    }

    private TruckActivity openTruck(String phone, int index) throws Exception {
        // Reads the local database, so openList must have run first to fill it.
        Vehicle truck = (Vehicle) AppDatabase.getInstance(phone).listTrucks().get(index);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TruckActivity.class)
                .putExtra("truckInfoKey", truck);
        return Robolectric.buildActivity(TruckActivity.class, intent).setup().get();
    }

    @Test
    public void truckListLoadsServerTrucksAndKeepsThem() throws Exception {
        String phone = signIn(backend);
        serverTruck("蒙A12345");
        serverTruck("京B67890");
        MyTruckListActivity list = openList();
        GridView grid = list.findViewById(R.id.my_truck_list);
        // One cell more than there are trucks: the extra cell comes after them, and with no trucks
        // it is position 0.
        assertEquals(3, grid.getAdapter().getCount());
        assertEquals(2, AppDatabase.getInstance(phone).listTrucks().size());

        list.findViewById(R.id.my_truck_modify).performClick();
        // A freshly built row shows the state of modify mode.
        View row = grid.getAdapter().getView(0, null, grid);
        assertEquals(View.VISIBLE, row.findViewById(R.id.truck_delete).getVisibility());
    }

    @Test
    public void anExpiredTokenIsRefreshedAndTheListStillLoads() throws Exception {
        String phone = signIn(backend);
        serverTruck("蒙A12345");
        String oldToken = DorvoZaApplication.accessToken;
        // Makes the next authorised request fail, so the list has to refresh the token and retry;
        // the assertions check both results.
        backend.expireAccessTokens();
        openList();
        assertEquals(1, AppDatabase.getInstance(phone).listTrucks().size());
        assertFalse(oldToken.equals(DorvoZaApplication.accessToken));
    }

    @Test
    public void addTruckGoesThroughTheChooserAndIsSaved() throws Exception {
        String phone = signIn(backend);
        MyTruckListActivity list = openList();
        GridView grid = list.findViewById(R.id.my_truck_list);
        grid.performItemClick(null, 0, 0);
        ChooseTruckActivity choose = Robolectric.buildActivity(ChooseTruckActivity.class,
                shadowOf(list).getNextStartedActivity()).setup().get();

        choose.findViewById(R.id.choose_truck_completed).performClick();
        // Completing without a brand shows this toast and starts nothing.
        assertEquals("品牌不能为空", ShadowToast.getTextOfLatestToast());
        choose.findViewById(R.id.choose_truck_brand).performClick();
        settle();
        // null matches no row, so the first brand is taken.
        pickInPopup(null);
        choose.findViewById(R.id.choose_truck_type).performClick();
        settle();
        pickInPopup("自卸车");
        choose.findViewById(R.id.choose_truck_fuel_type).performClick();
        settle();
        pickInPopup("柴油");
        settle();
        choose.findViewById(R.id.choose_truck_completed).performClick();
        Intent next = shadowOf(choose).getNextStartedActivity();
        assertEquals(TruckActivity.class.getName(), next.getComponent().getClassName());

        TruckActivity truck = Robolectric.buildActivity(TruckActivity.class, next).setup().get();
        input(truck, R.id.truck_plate_num, "");
        assertEquals("内容不能为空", ShadowToast.getTextOfLatestToast());
        // Stored as 蒙A12345: the letter is upper-cased and the plate is prefixed with the
        // province, 蒙 when none was picked.
        input(truck, R.id.truck_plate_num, "a12345");
        input(truck, R.id.truck_owner, "李四");
        truck.findViewById(R.id.truck_save).performClick();
        settle();

        JSONObject saved = serverTrucks(phone).getJSONObject(0);
        assertEquals("蒙A12345", saved.getString("license"));
        assertEquals("自卸车", saved.getString("type"));
        // 柴油 is sent as "diesel"; dual fuel goes as "dual_fuel".
        assertEquals("diesel", saved.getString("fuel_type"));
        // With no contact entered, owner_contact is the signed-in phone.
        assertEquals(phone, saved.getString("owner_contact"));
        assertEquals(saved.getString("id"), ((Vehicle) AppDatabase.getInstance(phone).listTrucks().get(0)).id);
        // Saving a new truck opens the list, while editing finishes with RESULT_OK instead.
        assertEquals(MyTruckListActivity.class.getName(),
                shadowOf(truck).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void editTruckSavesProvinceDateFuelAndOwner() throws Exception {
        String phone = signIn(backend);
        serverTruck("蒙A12345");
        openList();
        TruckActivity truck = openTruck(phone, 0);

        truck.findViewById(R.id.truck_num_province).performClick();
        ListView provinces = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
                .getContentView().findViewById(R.id.complete_data_province_list);
        // Province row 1 is 京, which replaces 蒙 in the plate.
        provinces.performItemClick(null, 1, 1);
        truck.findViewById(R.id.bought_truck_date).performClick();
        View picker = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        ((android.widget.NumberPicker) picker.findViewById(R.id.timepicker_year)).setValue(2018);
        picker.findViewById(R.id.timerpicker_confirm).performClick();
        truck.findViewById(R.id.truck_fuel_type).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.fuel_type_dual_fuel).performClick();
        input(truck, R.id.truck_owner, "王五");
        truck.findViewById(R.id.truck_save).performClick();
        settle();

        JSONObject saved = serverTrucks(phone).getJSONObject(0);
        assertEquals("京A12345", saved.getString("license"));
        assertEquals("王五", saved.getString("owner_name"));
        assertEquals("dual_fuel", saved.getString("fuel_type"));
        assertTrue(saved.getString("purchase_date").startsWith("2018-03-01"));
        Vehicle stored = (Vehicle) AppDatabase.getInstance(phone).listTrucks().get(0);
        assertEquals("京A12345", stored.plateNum);
        assertEquals(Activity.RESULT_OK, shadowOf(truck).getResultCode());
        assertTrue(truck.isFinishing());
    }

    @Test
    public void setCurrentTruckSavesItAndMarksItInTheList() throws Exception {
        String phone = signIn(backend);
        serverTruck("蒙A12345");
        String second = serverTruck("京B67890");
        openList();
        List<Vehicle> trucks = AppDatabase.getInstance(phone).listTrucks();
        // The two trucks' local order is not fixed, so the second one is found by id.
        int index = second.equals(trucks.get(0).id) ? 0 : 1;
        TruckActivity truck = openTruck(phone, index);
        truck.findViewById(R.id.truck_set_current).performClick();
        settle();

        assertEquals(second, DorvoZaApplication.currentTruckId);
        // The current truck is also kept in the "currentTruck" preferences, not only in the
        // app-wide field.
        assertEquals(second, TruckActivity.application.getSharedPreferences("currentTruck", 0)
                .getString("current_truck_id", null));
        MyTruckListActivity list = openList();
        GridView grid = list.findViewById(R.id.my_truck_list);
        for (int i = 0; i < 2; i++) {
            View mark = grid.getAdapter().getView(i, null, grid).findViewById(R.id.truck_current);
            // Only the current truck's cell shows the mark.
            assertEquals(second.equals(list.trucks.get(i).id), mark.getVisibility() == View.VISIBLE);
        }
    }

    @Test
    public void deleteTruckAfterConfirmRemovesItEverywhere() throws Exception {
        String phone = signIn(backend);
        String id = serverTruck("蒙A12345");
        MyTruckListActivity list = openList();
        // Made current first, so the test can show that deleting it clears the current id.
        MyTruckListActivity.application.saveCurrentTruckId(id);
        GridView grid = list.findViewById(R.id.my_truck_list);
        list.findViewById(R.id.my_truck_modify).performClick();
        grid.getAdapter().getView(0, null, grid).findViewById(R.id.truck_delete).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The confirm button lives in the dialog's own layout, so it is looked up through its
        // window.
        dialog.getWindow().findViewById(R.id.dialog_confirm).performClick();
        settle();

        assertEquals(0, serverTrucks(phone).length());
        // After the last truck is deleted, listTrucks returns null, not an empty list.
        assertNull(AppDatabase.getInstance(phone).listTrucks());
        assertEquals("", DorvoZaApplication.currentTruckId);
        // Only the add cell remains.
        assertEquals(1, grid.getAdapter().getCount());
    }

    @Test
    public void deletingATruckTheServerNoLongerHasFails() throws Exception {
        String phone = signIn(backend);
        String id = serverTruck("蒙A12345");
        MyTruckListActivity list = openList();
        // Removed on the server directly, so the app's own delete fails and the local copy must
        // stay.
        HttpClient.delete(DorvoZaApplication.accessToken, "https://api.truckapp.example/v1.7/trucks/" + id);
        list.findViewById(R.id.my_truck_modify).performClick();
        GridView grid = list.findViewById(R.id.my_truck_list);
        grid.getAdapter().getView(0, null, grid).findViewById(R.id.truck_delete).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getWindow().findViewById(R.id.dialog_confirm).performClick();
        settle();

        assertEquals(list.getString(R.string.delete_failed), ShadowToast.getTextOfLatestToast());
        assertEquals(1, AppDatabase.getInstance(phone).listTrucks().size());
    }

    @Test
    public void truckPhotoIsUploadedAndShownInTheList() throws Exception {
        String phone = signIn(backend);
        serverTruck("蒙A12345");
        openList();
        TruckActivity truck = openTruck(phone, 0);
        truck.findViewById(R.id.truck_pic).performClick();
        Intent pick = shadowOf(truck).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        shadowOf(truck).receiveResult(pick, Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://media/external/images/media/1")));
        // The crop request starts only after the pick result arrives.
        Intent crop = shadowOf(truck).getNextStartedActivityForResult().intent;
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        // The cropped image comes back as a bitmap in the "data" extra.
        Bitmap photo = Bitmap.createBitmap(360, 240, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.rgb(30, 120, 200));
        shadowOf(truck).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("data", photo));
        truck.findViewById(R.id.truck_save).performClick();
        // The upload runs off the main thread, so the test waits for the activity to finish, not
        // for a fixed number of rounds.
        settleUntil(() -> truck.isFinishing());

        String image = serverTrucks(phone).getJSONObject(0).getString("image");
        assertTrue(image.startsWith("http://media.truckapp.example/"));
        // The stored file's name is the last path segment of the image URL.
        assertNotNull(backend.file(image.substring(image.lastIndexOf('/') + 1)));
        assertEquals(image, ((Vehicle) AppDatabase.getInstance(phone).listTrucks().get(0)).image);
        assertTrue(truck.isFinishing());
    }

    @Test
    public void completeDataAfterRegisteringSavesTheTruckAndOpensHome() throws Exception {
        String phone = signIn(backend);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CompleteDataActivity.class)
                .putExtra("truckModelKey", "牵引车").putExtra("truckBrandKey", "解放")
                .putExtra("truckFuelTypeKey", "LNG");
        CompleteDataActivity complete = Robolectric.buildActivity(CompleteDataActivity.class, intent).setup().get();
        complete.findViewById(R.id.complete_data_truck_type).performClick();
        Intent choose = shadowOf(complete).getNextStartedActivityForResult().intent;
        // Opening the truck type asks the chooser to pick again, signalled by the truckTypeKey
        // extra.
        assertEquals("reGetTruckType", choose.getStringExtra("truckTypeKey"));
        complete.findViewById(R.id.complete_data_num_province).performClick();
        ((ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.complete_data_province_list)).performItemClick(null, 3, 3);
        input(complete, R.id.complete_data_plate_num, "c88888");
        complete.findViewById(R.id.complete_data_start_using).performClick();
        settle();

        JSONObject saved = serverTrucks(phone).getJSONObject(0);
        assertEquals("沪C88888", saved.getString("license"));
        // A truck saved while completing the data becomes the current truck.
        assertEquals(saved.getString("id"), DorvoZaApplication.currentTruckId);
        assertEquals(1, AppDatabase.getInstance(phone).listTrucks().size());
        assertEquals("com.dorvoza.HomeActivity",
                shadowOf(complete).getNextStartedActivity().getComponent().getClassName());
    }
}
