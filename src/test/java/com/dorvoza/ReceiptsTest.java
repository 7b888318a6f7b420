package com.dorvoza;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.AbsListView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.dorvoza.model.FuelReceipt;
import com.dorvoza.util.api.HttpClient;
import com.dorvoza.util.json.JsonParser;
import com.markupartist.android.widget.LoadMoreListView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import stubs.backend.StubBackend;

/**
 * Every test runs as an account made VIP in setup, with an empty picture list.
 */
public class ReceiptsTest extends AppTestBase {
    /** The device's pictures as MediaStore lists them: paths in the _data column. */
    public static final class Pictures extends ContentProvider {
        /**
         * Static, so it is shared across tests and must be cleared in setup. Its order fixes the
         * picker grid positions.
         */
        static final List<String> paths = new ArrayList<>();

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(new String[] {MediaStore.Images.Media.DATA});
            for (String path : paths) {
                cursor.addRow(new Object[] {path});
            }
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    private String phone;

    @Before
    public void vipAccount() throws Exception {
        phone = TrucksTest.signIn(backend);
        // The VIP request below must carry the code this request makes. backend.codeFor reads it
        // back.
        HttpClient.postForm(null, "https://api.fleetbook.example/v1.7/accounts/code", "phone=" + phone);
        HttpClient.postForm(DorvoZaApplication.accessToken, "https://api.truckapp.example/v1.7/vip",
                "identify=http://cdn.truckapp.example/id&vehicle-license=http://cdn.truckapp.example/vl&phone="
                        + phone + "&code=" + backend.codeFor(phone));
        // Static, so it outlives a test. It is reset so each list starts from the first page.
        ReceiptListActivity.pageIndex = 0;
        Pictures.paths.clear();
        // Registered under the MediaStore authority, so the app's picture queries reach Pictures.
        Robolectric.setupContentProvider(Pictures.class, MediaStore.AUTHORITY);
        // Marks external storage as mounted, so the app treats it as available.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    /** A picture file on the device, listed by MediaStore. */
    static String picture(String name, int color) throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), name);
        try (OutputStream out = new FileOutputStream(file)) {
            Bitmap bitmap = Bitmap.createBitmap(120, 160, Bitmap.Config.ARGB_8888);
            bitmap.eraseColor(color);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // Listed only after the file is fully written.
        Pictures.paths.add(file.getPath());
        return file.getPath();
    }

    /** Receipts of one type made on the server as an upload would: the file, then the order. */
    private void serverReceipts(int type, int count) throws Exception {
        JSONArray urls = new JSONArray();
        for (int i = 0; i < count; i++) {
            // Unique per type and index. For example, type 1 and index 3 give "seed1-3".
            String key = "seed" + type + "-" + i;
            Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
            // The green channel is 60 + 5i. With 25 receipts the largest is 180, so it stays
            // within 255 up to i = 39.
            bitmap.eraseColor(Color.rgb(200, 60 + i * 5, 40));
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
            HttpURLConnection c = (HttpURLConnection) new URL("http://" + backend.address() + "/").openConnection();
            c.setDoOutput(true);
            // The multipart body is written by hand. Parts are separated by "--b", and the body
            // closes with "--b--".
            c.setRequestProperty("Content-Type", "multipart/form-data; boundary=b");
            try (OutputStream out = c.getOutputStream()) {
                out.write(("--b\r\nContent-Disposition: form-data; name=\"token\"\r\n\r\nt\r\n--b\r\n"
                        + "Content-Disposition: form-data; name=\"key\"\r\n\r\n" + key + "\r\n--b\r\n"
                        + "Content-Disposition: form-data; name=\"file\"; filename=\"f\"\r\n\r\n").getBytes());
                out.write(png.toByteArray());
                out.write("\r\n--b--\r\n".getBytes());
            }
            // Each file must be stored before the order that names its URL is created.
            assertEquals(200, c.getResponseCode());
            urls.put("http://receipts.cdn.example/" + key);
        }
        // One order request carries every receipt URL of the type.
        HttpClient.post(DorvoZaApplication.accessToken, "https://api.company.example/v1.7/payments",
                new JSONObject().put("type", type).put("receipts", urls).toString());
    }

    private JSONArray payments() throws Exception {
        return backend.account(phone).getJSONArray("payments");
    }

    /**
     * Settles so the first page has loaded before the caller looks at the list.
     */
    private ReceiptListActivity openList(String typeKey) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ReceiptListActivity.class)
                .putExtra("receiptTypeKey", typeKey);
        ReceiptListActivity list = Robolectric.buildActivity(ReceiptListActivity.class, intent).setup().get();
        settle();
        return list;
    }

    /** Opens the upload screen and picks the given pictures in the picker it starts. */
    private UploadReceiptActivity pickForUpload(String type, String... paths) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UploadReceiptActivity.class)
                .putExtra("receiptTypeKey", type);
        UploadReceiptActivity upload = Robolectric.buildActivity(UploadReceiptActivity.class, intent).setup().get();
        // The upload screen starts the picker on creation. The request is kept to build the picker
        // from it.
        Intent request = shadowOf(upload).getNextStartedActivityForResult().intent;
        // With no photo picked, uploading only shows a toast.
        upload.findViewById(R.id.upload_receipt_upload).performClick();
        assertEquals("请先添加小票照片在上传", ShadowToast.getTextOfLatestToast());

        PickPhotosActivity pick = Robolectric.buildActivity(PickPhotosActivity.class, request).setup().get();
        settle();
        GridView grid = pick.findViewById(R.id.pick_photos_list);
        for (String path : paths) {
            // A grid position is one past the picture's index in Pictures.paths.
            int position = Pictures.paths.indexOf(path) + 1;
            grid.getAdapter().getView(position, null, grid).findViewById(R.id.pick_photos_item_pick).performClick();
        }
        pick.findViewById(R.id.pick_photos_completed).performClick();
        // Hands the picker's result back to the upload screen, as the system would.
        shadowOf(upload).receiveResult(request, Activity.RESULT_OK, shadowOf(pick).getResultIntent());
        return upload;
    }

    @Test
    public void receiptHubOpensTheListPerTypeAndTheUploadPerType() throws Exception {
        MyReceiptActivity hub = Robolectric.buildActivity(MyReceiptActivity.class).setup().get();
        hub.findViewById(R.id.my_receipt_fuel).performClick();
        Intent list = shadowOf(hub).getNextStartedActivity();
        assertEquals(ReceiptListActivity.class.getName(), list.getComponent().getClassName());
        ReceiptListActivity fuel = Robolectric.buildActivity(ReceiptListActivity.class, list).setup().get();
        settle();
        // The fuel entry opens the list with type code 2. No receipts exist yet, so the empty
        // image shows.
        assertEquals(2, fuel.receiptTypeCode);
        assertEquals(View.VISIBLE, fuel.emptyImage.getVisibility());

        hub.findViewById(R.id.my_receipt_upload).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.receipt_type_repair).performClick();
        Intent upload = shadowOf(hub).getNextStartedActivity();
        assertEquals(UploadReceiptActivity.class.getName(), upload.getComponent().getClassName());
        assertEquals(hub.getString(R.string.repair_station), upload.getStringExtra("receiptTypeKey"));
    }

    @Test
    public void receiptListPagesUntilTheEnd() throws Exception {
        // 25 receipts of type 1 and one of type 2. The LNG list must show only the 25 of type 1.
        serverReceipts(1, 25);
        serverReceipts(2, 1);
        ReceiptListActivity list = openList("lngDataKey");
        assertEquals(20, list.receipts.size());
        TextView status = list.receiptListView.getAdapter().getView(0, null, list.receiptListView)
                .findViewById(R.id.receipt_item_status);
        assertEquals(StubBackend.UNACCEPTED, status.getText().toString());

        // The first round loads the last 5. The second finds no more and must not show an error.
        for (int page = 0; page < 2; page++) {
            LoadMoreListView view = list.receiptListView;
            view.onScrollStateChanged(view, AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL);
            // Positions the last item in view. With 20 items: first visible 16, 5 visible, total
            // 21 including the footer.
            view.onScroll(view, list.receipts.size() - 4, 5, list.receipts.size() + 1);
            settle();
        }
        assertEquals(25, list.receipts.size());
        assertEquals(View.GONE, list.findViewById(R.id.error_layout).getVisibility());
    }

    @Test
    public void receiptDetailShowsFieldsEventsAndPhoto() throws Exception {
        serverReceipts(1, 1);
        String id = payments().getJSONObject(0).getString("id");
        // After this the detail lists two events, the second showing the accepted text.
        backend.setPaymentStatus(phone, id, "已受理", 2);
        FuelReceipt receipt = JsonParser.parseOrder(payments().getJSONObject(0));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ReceiptActivity.class)
                .putExtra("receiptDataKey", receipt);
        ReceiptActivity detail = Robolectric.buildActivity(ReceiptActivity.class, intent).setup().get();
        settle();
        assertEquals(detail.getString(R.string.lng_name), ((TextView) detail.findViewById(R.id.receipt_type)).getText());
        ListView events = detail.findViewById(R.id.receipt_verify_list);
        assertEquals(2, events.getAdapter().getCount());
        assertEquals(detail.getString(R.string.accepted), ((TextView) events.getAdapter().getView(1, null, events)
                .findViewById(R.id.receipt_verify_item_content)).getText());

        detail.findViewById(R.id.receipt_photo).performClick();
        // The photo loads off the main thread, so the test waits until the bitmap is set.
        TrucksTest.settleUntil(() -> detail.previewBitmap != null);
        assertNotNull(detail.previewBitmap);
        assertEquals(View.VISIBLE, detail.previewImage.getVisibility());

        detail.findViewById(R.id.receipt_reupload).performClick();
        Intent again = shadowOf(detail).getNextStartedActivity();
        assertEquals(UploadReceiptActivity.class.getName(), again.getComponent().getClassName());
        // The re-upload extra is "LNG", not the "lngDataKey" the list screen takes.
        assertEquals("LNG", again.getStringExtra("receiptTypeKey"));
    }

    @Test
    public void uploadReceiptsSendsEachPhotoAndCreatesTheOrders() throws Exception {
        String a = picture("a.jpg", Color.rgb(220, 40, 40));
        String b = picture("b.jpg", Color.rgb(40, 160, 60));
        String c = picture("c.jpg", Color.rgb(40, 80, 200));
        UploadReceiptActivity upload = pickForUpload("LNG", a, b, c);
        assertEquals(3, upload.photoPaths.size());
        upload.findViewById(R.id.upload_receipt_upload).performClick();
        // The screen finishes only once every upload is done.
        TrucksTest.settleUntil(() -> upload.isFinishing());

        assertEquals("全部上传成功", ShadowToast.getTextOfLatestToast());
        assertEquals(Activity.RESULT_OK, shadowOf(upload).getResultCode());
        JSONArray made = payments();
        assertEquals(3, made.length());
        for (int i = 0; i < 3; i++) {
            // Receipts picked under "LNG" become orders of type 1.
            assertEquals(1, made.getJSONObject(i).getInt("type"));
            String url = made.getJSONObject(i).getString("receipt");
            // The stored file's key is the last path segment of the receipt URL.
            assertNotNull(backend.file(url.substring(url.lastIndexOf('/') + 1)));
        }
    }

    @Test
    public void deletingThePreviewedPhotoTakesItsPageAway() throws Exception {
        UploadReceiptActivity upload = pickForUpload("LNG", picture("a.jpg", Color.RED),
                picture("b.jpg", Color.GREEN), picture("c.jpg", Color.BLUE));
        GridView grid = upload.findViewById(R.id.upload_receipt_photos);
        // Opens the preview at the second photo. The preview pages are added asynchronously.
        grid.performItemClick(null, 1, 1);
        TrucksTest.settleUntil(() -> upload.previewList.size() == 3);
        // Kept so the test can check the page is detached from the pager after the delete.
        View deleted = (View) upload.previewList.get(1);
        assertEquals(upload.previewPager, deleted.getParent());
        upload.findViewById(R.id.upload_receipt_preview_delete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_confirm).performClick();
        settle();
        assertEquals(2, upload.photoPaths.size());
        assertNull(deleted.getParent());
    }

    @Test
    public void aPhotoThatFailsToUploadStaysForAnotherTry() throws Exception {
        String a = picture("a.jpg", Color.rgb(220, 40, 40));
        String b = picture("b.jpg", Color.rgb(40, 160, 60));
        UploadReceiptActivity upload = pickForUpload("LNG", a, b);
        // The backend accepts one upload, so the second photo fails.
        backend.acceptUploads(1);
        upload.findViewById(R.id.upload_receipt_upload).performClick();
        TrucksTest.settleUntil(() -> upload.findViewById(R.id.error_layout).getVisibility() == View.VISIBLE);

        assertEquals("有1 张小票上传失败", ((TextView) upload.findViewById(R.id.error_text)).getText());
        assertEquals(1, payments().length());
        // Only the failed photo stays, and the button remains clickable for another try.
        assertEquals(1, upload.photoPaths.size());
        assertTrue(upload.uploadButton.isClickable());
    }

    @Test
    public void aDisabledVipSeesTheVipTextOnTheListAndTheUpload() throws Exception {
        backend.setVipDisabled(phone, true);
        ReceiptListActivity list = openList("lngDataKey");
        assertEquals(list.getString(R.string.vip_disable_can_not_can_not_get_receipt_list),
                ((TextView) list.findViewById(R.id.error_text)).getText());

        UploadReceiptActivity upload = pickForUpload("LNG", picture("a.jpg", Color.RED));
        upload.findViewById(R.id.upload_receipt_upload).performClick();
        TrucksTest.settleUntil(() -> upload.findViewById(R.id.error_layout).getVisibility() == View.VISIBLE);
        assertEquals(upload.getString(R.string.vip_disable_can_not_upload_receipt),
                ((TextView) upload.findViewById(R.id.error_text)).getText());
        // A VIP-disabled answer also raises this app-wide flag.
        assertTrue(DorvoZaApplication.vipChanged);
    }
}
