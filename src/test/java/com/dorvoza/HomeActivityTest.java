package com.dorvoza;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.dorvoza.home.FuelType;
import com.dorvoza.home.NearbyFragment;
import com.dorvoza.util.api.HttpClient;

import cn.lightsky.infiniteindicator.InfiniteIndicatorLayout;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowPausedAsyncTask;

public class HomeActivityTest extends LoggedInTestBase {

    private HomeActivity start() throws InterruptedException {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        settle();
        return home;
    }

    private static void tap(HomeActivity home, android.view.View tab) {
        tab.performClick();
        // Idling commits the fragment change the click posted.
        shadowOf(home.getMainLooper()).idle();
    }

    private static String tabShown(HomeActivity home) {
        // The tag of the fragment in the container names the tab shown.
        return home.getFragmentManager().findFragmentById(R.id.home_fragment_container).getTag();
    }

    private static String next(ShadowActivity shadow) {
        return shadow.getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void startsServicesShowsTheBannerAndSwitchesTabs() throws Exception {
        HomeActivity home = start();
        List<String> actions = new ArrayList<>();
        // Drains every queued service start. containsAll is used because the order and any extra
        // starts are not fixed.
        for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null; ) {
            actions.add(i.getAction());
        }
        assertTrue(actions.toString(), actions.containsAll(List.of("com.dorvoza.message.service",
                "com.dorvoza.bookkeep.service", "com.dorvoza.update.data.service")));

        InfiniteIndicatorLayout banner = home.findViewById(R.id.home_auto_scroll_viewpager);
        assertEquals(2, banner.b.b.size());
        assertTrue(banner.b.b.get(0).e.endsWith("/ads/slide-2.png"));

        assertEquals("HOME", tabShown(home));
        tap(home, home.nearbyTab);
        assertEquals("NEARBY", tabShown(home));
        tap(home, home.fmTab);
        assertEquals("FM", tabShown(home));
        tap(home, home.userTab);
        assertEquals("USER", tabShown(home));
        tap(home, home.homeTab);
        assertEquals("HOME", tabShown(home));
    }

    @Test
    public void tilesOpenTheirScreensAndAListsMapButtonShowsNearby() throws Exception {
        HomeActivity home = start();
        ShadowActivity shadow = shadowOf(home);
        // Pairs of tile id and expected screen. Each check takes that start off the queue, so the
        // next tile reads its own.
        Object[][] tiles = {{R.id.home_my_truck, MyTruckListActivity.class}, {R.id.home_repair, StationListActivity.class},
                {R.id.home_LNG, LNGListActivity.class}, {R.id.home_fuel, FuelListActivity.class},
                {R.id.home_book_keep, BookKeepListActivity.class}};
        for (Object[] tile : tiles) {
            home.findViewById((Integer) tile[0]).performClick();
            assertEquals(((Class<?>) tile[1]).getName(), next(shadow));
        }

        home.findViewById(R.id.home_LNG).performClick();
        // A result of RESULT_OK from the LNG list switches the home screen to the Nearby tab in
        // LNG mode.
        shadow.receiveResult(shadow.getNextStartedActivity(), Activity.RESULT_OK, null);
        shadowOf(home.getMainLooper()).idle();
        assertEquals("NEARBY", tabShown(home));
        assertEquals(FuelType.LNG, ((NearbyFragment) home.getFragmentManager().findFragmentByTag("NEARBY")).selectedMode);
    }

    @Test
    public void receiptsTileChecksTheVipState() throws Exception {
        HomeActivity home = start();
        ShadowActivity shadow = shadowOf(home);
        home.findViewById(R.id.home_my_receipt).performClick();
        // The VIP check is a backend request, so the next screen is known only after it answers.
        settle();
        assertEquals(VipHomeActivity.class.getName(), next(shadow));

        // VIP state on the backend needs a code request, then a submission carrying that code,
        // before its status can be set.
        HttpClient.postForm(null, "https://api.fleetbook.example/v1.7/accounts/code", "phone=" + phone);
        HttpClient.postForm(DorvoZaApplication.accessToken, "https://api.fleetbook.example/v1.7/vip",
                "identify=a.jpg&vehicle-license=b.jpg&phone=" + phone + "&code=" + backend.codeFor(phone));
        backend.setVipStatus(phone, home.getString(R.string.passed));
        home.findViewById(R.id.home_my_receipt).performClick();
        settle();
        assertEquals(MyReceiptActivity.class.getName(), next(shadow));

        // the user leaves the home tab before the check answers: the answer opens nothing
        List<Runnable> held = new ArrayList<>();
        // Queued tasks are held instead of run, so the tab change below happens before the VIP
        // answer arrives.
        ShadowPausedAsyncTask.overrideExecutor(held::add);
        home.findViewById(R.id.home_my_receipt).performClick();
        tap(home, home.userTab);
        // The answer arrives only after the user tab is shown.
        held.forEach(Runnable::run);
        settle();
        assertNull(shadow.getNextStartedActivity());
    }
}
