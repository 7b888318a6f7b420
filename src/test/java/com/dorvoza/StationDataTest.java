package com.dorvoza;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.dorvoza.data.LandmarkSearcher;
import com.dorvoza.data.LngSource;
import com.dorvoza.data.RepairStore;
import com.dorvoza.data.SearchResult;
import com.dorvoza.model.BaseRecord;
import com.dorvoza.model.Landmark;
import com.dorvoza.model.RepairShop;
import com.dorvoza.util.data.SearchState;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/** The rules the station lists rest on, over the shipped data. */
@RunWith(RobolectricTestRunner.class)
public class StationDataTest {
    /**
     * The query centre for every test here; the counts below hold only for this point, and radius
     * and distance share one unit.
     */
    static final double LAT = 39.90, LNG = 116.40;

    @Test
    public void cooperatingStationsComeFirstThenNearestFirst() {
        // Arguments: radius 300, null for the first page, 30 per page; all six stations fit on one
        // page.
        List<BaseRecord> items = LngSource.getInstance().query(LAT, LNG, 300, null, 30).items;
        assertEquals(6, items.size());
        for (int i = 1; i < items.size(); i++) {
            BaseRecord a = items.get(i - 1), b = items.get(i);
            // && binds tighter than ||: a paid station may precede an unpaid one, and within the
            // same paid flag distance must not decrease.
            assertTrue(a.paid && !b.paid || a.paid == b.paid && a.distance <= b.distance);
        }
    }

    @Test
    public void onlyStationsWithinTheRadiusAreFound() {
        List<BaseRecord> near = LngSource.getInstance().query(LAT, LNG, 25, null, 30).items;
        assertEquals(2, near.size());
        for (BaseRecord r : near) {
            // The radius is exclusive: every result lies strictly inside it.
            assertTrue(r.distance < 25);
        }
        List<RepairShop> brand = RepairStore.getInstance().queryByKey(LAT, LNG, 300, "福田欧曼", null, 30).items;
        assertEquals(1, brand.size());
        assertEquals("福田欧曼天津服务站", brand.get(0).name);
        // An unknown brand yields an empty list, not null.
        assertTrue(RepairStore.getInstance().queryByKey(LAT, LNG, 300, "不在品牌表里", null, 30).items.isEmpty());
    }

    @Test
    public void thePageAfterTheLastStationIsEmpty() {
        SearchResult page = LngSource.getInstance().query(LAT, LNG, 300, null, 30);
        // Collecting uids in a set proves the six items are distinct.
        Set<String> seen = new HashSet<>();
        for (Object r : page.items) {
            seen.add(((BaseRecord) r).uid);
        }
        assertEquals(6, seen.size());
        assertFalse(page.empty);
        // Passing the previous page asks for the next one; once everything fitted on the first
        // page, the next is empty and flagged so.
        page = LngSource.getInstance().query(LAT, LNG, 300, page, 30);
        assertTrue(page.empty);
        assertEquals(0, page.items.size());
    }

    @Test
    public void landmarksAreFoundByPrefixTenAtATime() {
        SearchState state = LandmarkSearcher.getInstance().search("北京", null);
        // Results come ten per call and pending keeps growing across calls; truncated is still
        // false after the first call.
        assertEquals(10, state.pending.size());
        assertFalse(state.truncated);
        state = LandmarkSearcher.getInstance().search("北京", state);
        state = LandmarkSearcher.getInstance().search("北京", state);
        assertTrue(state.truncated);
        // By the third call truncated is true and pending holds 14 entries.
        assertEquals(14, state.pending.size());
        for (Object o : state.pending) {
            assertTrue(((Landmark) o).name.startsWith("北京"));
        }
        Landmark port = (Landmark) LandmarkSearcher.getInstance().search("天津港", null).pending.get(0);
        assertEquals("天津港/天津新港", port.name);
        assertEquals(38.987, port.latitude, 1e-3);
        // No match gives null, not an empty state, so callers must check for null.
        assertNull(LandmarkSearcher.getInstance().search("上海", null));
    }
}
