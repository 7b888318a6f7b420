package com.dorvoza;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.dorvoza.model.AddressDetails;
import com.dorvoza.util.AppUtils;
import com.dorvoza.util.Md5Util;
import com.dorvoza.util.api.HttpClient;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

/** VIP home, the VIP application, the card and Alipay lists and their binding, VIP card, points. */
public class VipWalletTest extends AppTestBase {
    private static final String API = "https://api.fleetbook.example/v1.7/";
    private String phone, token;

    @Before
    public void login() throws Exception {
        // A fresh number per test: "138" plus the last 8 digits of nanoTime, zero-padded to 11
        // digits. For example, 12345678901234 gives 13878901234.
        phone = String.format("138%08d", System.nanoTime() % 100_000_000L);
        backend.addAccount(phone, "pw");
        // Logs in with no token. The tokens are stored on DorvoZaApplication so the screens use
        // this account. vipChanged starts false because some tests expect it to turn true.
        JSONObject t = new JSONObject(HttpClient.postForm(null, API + "accounts/session",
                "phone=" + phone + "&password=pw").body);
        token = t.getString("access-token");
        DorvoZaApplication.accountId = phone;
        DorvoZaApplication.accessToken = token;
        DorvoZaApplication.refreshToken = t.getString("refresh-token");
        DorvoZaApplication.vipChanged = false;
    }

    /** An application as the review receives it, made without the screen. */
    private void applied() throws Exception {
        // A code is requested first so codeFor has one to return. The server must answer 201.
        HttpClient.postForm(null, API + "accounts/code", "phone=" + phone);
        assertEquals(201, HttpClient.postForm(token, API + "vip", "identify=a&vehicle-license=b&phone=" + phone
                + "&code=" + backend.codeFor(phone)).code);
    }

    /**
     * Returns the server id of the new entry. kind is "cards" or "alipaies".
     */
    private String addCard(String kind, String form) throws Exception {
        return new JSONObject(HttpClient.postForm(token, API + "wallet/" + kind, form).body).getString("id");
    }

    /**
     * Each call builds a new activity, so it loads the current review status.
     */
    private VipHomeActivity vipHome() throws Exception {
        VipHomeActivity home = Robolectric.buildActivity(VipHomeActivity.class).setup().get();
        settle();
        return home;
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void vipHomeFollowsTheReview() throws Exception {
        VipHomeActivity home = vipHome();
        assertEquals(View.VISIBLE, home.openVipLayout.getVisibility());
        assertEquals(home.getString(R.string.apply_to_vip), text(home, R.id.vip_home_open_vip_status_title));
        home.findViewById(R.id.vip_home_open_vip).performClick();
        assertEquals(ApplyVipActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());

        applied();
        home = vipHome();
        assertEquals(home.getString(R.string.verifying), text(home, R.id.vip_home_open_vip_status_title));
        assertEquals(home.getString(R.string.verifying_please_wait), text(home, R.id.vip_home_open_vip_status_content));

        // The backend holds the status as the same resource text the screen reads.
        backend.setVipStatus(phone, home.getString(R.string.refused));
        home = vipHome();
        assertEquals(home.getString(R.string.verify_failed), text(home, R.id.vip_home_open_vip_status_title));

        backend.setVipStatus(phone, home.getString(R.string.passed));
        home = vipHome();
        assertEquals(View.GONE, home.openVipLayout.getVisibility());
        home.findViewById(R.id.vip_home_zhifubao).performClick();
        Intent cards = shadowOf(home).getNextStartedActivity();
        assertEquals(BankCardListActivity.class.getName(), cards.getComponent().getClassName());
        assertEquals("zhifubaoKey", cards.getStringExtra("cardTypeKey"));
        home.findViewById(R.id.vip_home_vip_info).performClick();
        Intent info = shadowOf(home).getNextStartedActivity();
        VipActivity vip = Robolectric.buildActivity(VipActivity.class, info).setup().get();
        assertEquals(phone, text(vip, R.id.vip_contact));
    }

    /**
     * Only pixel (0,0) is set. Different colours make the two files, and so their upload keys,
     * differ.
     */
    private static File photo(int rgb) throws Exception {
        BufferedImage image = new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB);
        image.setRGB(0, 0, rgb);
        File file = File.createTempFile("photo", ".jpg");
        ImageIO.write(image, "jpg", file);
        return file;
    }

    /** The upload keys of the ID-card and the vehicle-licence photo. */
    private final String[] photoKeys = new String[2];

    /** A null code means the one the backend sent; the ID card's upload finishes last. */
    private ApplyVipActivity fillApplication(String code) throws Exception {
        ApplyVipActivity apply = Robolectric.buildActivity(ApplyVipActivity.class).setup().get();
        assertEquals(phone, apply.phoneEdit.getText().toString());
        apply.getCodeButton.performClick();
        settle();
        assertEquals(apply.getString(R.string.code_has_been_send) + phone, apply.tipText.getText().toString());
        // Index 0 is the ID card and index 1 the driving licence. photoKeys follows the same
        // order.
        int[] slots = {R.id.apply_upload_id_card_or_car_licence, R.id.apply_upload_driving_licence};
        for (int i = 0; i < 2; i++) {
            apply.findViewById(slots[i]).performClick();
            Intent pick = shadowOf(apply).getNextStartedActivity();
            assertEquals(PickPhotosActivity.class.getName(), pick.getComponent().getClassName());
            String path = photo(i == 0 ? 0xFF0000 : 0x0000FF).getPath();
            // The expected upload key is the hex MD5 of the compressed image bytes.
            photoKeys[i] = Md5Util.toHexString(Md5Util.md5(AppUtils.readCompressedImage(path)));
            shadowOf(apply).receiveResult(pick, Activity.RESULT_OK,
                    new Intent().putExtra("photosPathKey", new JSONArray().put(path).toString()));
        }
        // Delays the ID card's upload so it finishes after the licence. Each URL must still land
        // in its own field.
        backend.answerUploadLate(photoKeys[0]);
        ((CheckBox) apply.findViewById(R.id.apply_protocol_checkbox)).setChecked(true);
        ((EditText) apply.findViewById(R.id.apply_code)).setText(code == null ? backend.codeFor(phone) : code);
        apply.findViewById(R.id.apply_confirm).performClick();
        settle();
        return apply;
    }

    @Test
    public void applyForVipUploadsPhotosAndSendsTheCode() throws Exception {
        ApplyVipActivity apply = fillApplication(null);
        assertTrue(apply.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(apply).getResultCode());
        JSONObject vip = backend.account(phone).getJSONObject("vip");
        assertEquals(apply.getString(R.string.unaccepted), vip.getString("status"));
        assertEquals(phone, vip.getString("phone"));
        // Each stored URL is the CDN prefix followed by the photo's key.
        assertEquals("http://cdn.truckapp.example/" + photoKeys[0], vip.getString("identify"));
        assertEquals("http://cdn.truckapp.example/" + photoKeys[1], vip.getString("vehicle-license"));
        assertNotNull(backend.file(photoKeys[0]));
        assertNotNull(backend.file(photoKeys[1]));
    }

    @Test
    public void applyingWithAWrongCodeFails() throws Exception {
        // A code that doesn't match the one sent: nothing is stored and confirm stays clickable.
        ApplyVipActivity apply = fillApplication("000000");
        assertFalse(apply.isFinishing());
        assertEquals(apply.getString(R.string.commit_failed), ShadowToast.getTextOfLatestToast());
        assertTrue(apply.findViewById(R.id.apply_confirm).isClickable());
        assertTrue(backend.account(phone).isNull("vip"));
    }

    private BankCardListActivity cardList(String key) throws Exception {
        Intent open = new Intent().putExtra("cardTypeKey", key);
        BankCardListActivity list = Robolectric.buildActivity(BankCardListActivity.class, open).setup().get();
        settle();
        return list;
    }

    /**
     * Builds the row through the adapter instead of swiping. It then clicks delete and confirms
     * the dialog.
     */
    private static void swipeDelete(BankCardListActivity list, int position) throws Exception {
        ListView rows = (ListView) list.findViewById(R.id.bank_card_list);
        View row = list.adapter.getView(position, null, rows);
        row.findViewById(R.id.delete).performClick();
        ShadowDialog.getLatestDialog().getWindow().findViewById(R.id.dialog_confirm).performClick();
        settle();
    }

    @Test
    public void cardListsShowAndSwipeDelete() throws Exception {
        applied();
        // The second card's id is kept to prove that deleting position 0 removed the first card.
        addCard("cards", "bank=中国银行&account=6217000011112222&name=张三");
        String second = addCard("cards", "bank=招商银行&account=6225888899990000&name=张三");
        addCard("alipaies", "account=zs@example.com&name=张三");

        BankCardListActivity cards = cardList("bankCardKey");
        assertEquals(2, cards.adapter.getCount());
        // Position 1 holds the second card added, so the list follows the order of addition.
        View row = cards.adapter.getView(1, null, (ListView) cards.findViewById(R.id.bank_card_list));
        assertEquals("招商银行", ((TextView) row.findViewById(R.id.bank_card_name)).getText().toString());
        assertEquals("6225888899990000", ((TextView) row.findViewById(R.id.bank_card_num)).getText().toString());
        swipeDelete(cards, 0);
        assertEquals(1, cards.adapter.getCount());
        JSONArray left = backend.account(phone).getJSONArray("cards");
        assertEquals(1, left.length());
        assertEquals(second, left.getJSONObject(0).getString("id"));

        BankCardListActivity alipay = cardList("zhifubaoKey");
        assertEquals(1, alipay.adapter.getCount());
        swipeDelete(alipay, 0);
        assertEquals(0, alipay.adapter.getCount());
        assertEquals(0, backend.account(phone).getJSONArray("alipaies").length());
    }

    @Test
    public void emptyWalletAndDisabledVip() throws Exception {
        applied();
        BankCardListActivity cards = cardList("bankCardKey");
        assertEquals(0, cards.adapter.getCount());
        assertEquals(View.VISIBLE, cards.bankCardEmptyBg.getVisibility());

        // For a disabled VIP the Alipay list shows the error layout, not the empty background, and
        // sets vipChanged.
        backend.setVipDisabled(phone, true);
        BankCardListActivity alipay = cardList("zhifubaoKey");
        assertEquals(View.GONE, alipay.zhifubaoEmptyBg.getVisibility());
        assertEquals(View.VISIBLE, alipay.findViewById(R.id.error_layout).getVisibility());
        assertEquals(alipay.getString(R.string.vip_disable_can_not_can_not_get_zhifubao_list), text(alipay, R.id.error_text));
        assertTrue(DorvoZaApplication.vipChanged);
    }

    @Test
    public void bindBankCardAndAlipay() throws Exception {
        applied();
        BankCardListActivity cards = cardList("bankCardKey");
        cards.findViewById(R.id.bank_card_add_new).performClick();
        Intent bind = shadowOf(cards).getNextStartedActivity();
        BindingBankCardActivity form = Robolectric.buildActivity(BindingBankCardActivity.class, bind).setup().get();
        form.ownerEdit.setText("张三");
        form.numEdit.setText("6217000011112222");
        form.numAgainEdit.setText("6217000011112222");
        // no bank chosen yet: confirm opens the bank list instead of sending
        form.findViewById(R.id.binding_bank_card_confirm).performClick();
        settle();
        assertEquals(View.VISIBLE, form.bindingLayout.getVisibility());
        RecyclerView banks = (RecyclerView) form.findViewById(R.id.binding_recycle_view);
        // The RecyclerView creates view holders only after it is measured and laid out, so it is
        // given a 720 by 1280 size.
        banks.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        banks.layout(0, 0, 720, 1280);
        // The bank list has 8 entries, and position 2 is 中国银行.
        assertEquals(8, banks.getAdapter().getItemCount());
        banks.findViewHolderForAdapterPosition(2).itemView.performClick();
        assertEquals("中国银行", text(form, R.id.binding_bank_card_choose_bank));
        assertEquals(View.GONE, form.bindingLayout.getVisibility());

        // A mismatched repeat number is rejected locally with a toast, so no settle is needed.
        form.numAgainEdit.setText("6217000011112223");
        form.findViewById(R.id.binding_bank_card_confirm).performClick();
        assertEquals(form.getString(R.string.two_bank_card_num_is_different), ShadowToast.getTextOfLatestToast());
        form.numAgainEdit.setText("6217000011112222");
        form.findViewById(R.id.binding_bank_card_confirm).performClick();
        settle();
        assertTrue(form.isFinishing());
        JSONObject card = backend.account(phone).getJSONArray("cards").getJSONObject(0);
        assertEquals("中国银行", card.getString("bank"));
        assertEquals("6217000011112222", card.getString("account"));
        assertEquals("张三", card.getString("name"));

        // back on the list the new card shows once
        shadowOf(cards).receiveResult(bind, Activity.RESULT_OK, shadowOf(form).getResultIntent());
        settle();
        assertEquals(1, cards.adapter.getCount());
        // bankCardData holds AddressDetails entries, and the new card's id must match the
        // server's.
        assertEquals(card.getString("id"), ((AddressDetails) cards.bankCardData.get(0)).id);

        BindingZhiFuBaoActivity alipay = Robolectric.buildActivity(BindingZhiFuBaoActivity.class).setup().get();
        alipay.accountEdit.setText("zs@example.com");
        alipay.confirmAccountEdit.setText("zs@example.com");
        alipay.realNameEdit.setText("张三");
        alipay.findViewById(R.id.binding_zhifubao_confirm).performClick();
        settle();
        assertTrue(alipay.isFinishing());
        JSONObject account = backend.account(phone).getJSONArray("alipaies").getJSONObject(0);
        assertEquals("zs@example.com", account.getString("account"));
        assertEquals("张三", account.getString("name"));

        // a disabled VIP may not bind
        backend.setVipDisabled(phone, true);
        BindingZhiFuBaoActivity refused = Robolectric.buildActivity(BindingZhiFuBaoActivity.class).setup().get();
        refused.accountEdit.setText("other@example.com");
        refused.confirmAccountEdit.setText("other@example.com");
        refused.realNameEdit.setText("张三");
        refused.findViewById(R.id.binding_zhifubao_confirm).performClick();
        settle();
        assertFalse(refused.isFinishing());
        assertEquals(refused.getString(R.string.vip_disable_can_not_add_zhifubao), ShadowToast.getTextOfLatestToast());
        assertTrue(DorvoZaApplication.vipChanged);
    }

    @Test
    public void vipCardAndPoints() throws Exception {
        VIPCardActivity card = Robolectric.buildActivity(VIPCardActivity.class).setup().get();
        card.findViewById(R.id.vipcard_apply).performClick();
        assertEquals(View.GONE, card.applyLayout.getVisibility());
        assertEquals(View.VISIBLE, card.qrCodeLayout.getVisibility());

        IntegralActivity points = Robolectric.buildActivity(IntegralActivity.class).setup().get();
        // Compares against the starting visibility, so the toggle passes whichever state it starts
        // in.
        int shown = points.keepList.getVisibility();
        points.findViewById(R.id.integral_keep_list_control).performClick();
        assertTrue(points.keepList.getVisibility() != shown);
        points.findViewById(R.id.integral_get_method).performClick();
        assertTrue(points.popupWindow.isShowing());
        // Back closes the open popup first and leaves the activity running.
        points.onBackPressed();
        assertFalse(points.popupWindow.isShowing());
        assertFalse(points.isFinishing());
    }
}
