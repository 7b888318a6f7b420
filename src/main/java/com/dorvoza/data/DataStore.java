/*
 * Base for the location stores. A MappedTreeIndex maps encoded coordinates to byte keys, and the
 * database holds an encrypted JSON record under each key. decodeRecord decrypts a record and hands
 * it to the store's RecordParser. Subclasses call loadIndex and openDatabase from their
 * constructors; until both have succeeded, queries return null. queryFiltered pages outward from a
 * center point, and the SearchResult it returns carries the key bounds that the next call resumes
 * from.
 */
package com.dorvoza.data;

import com.dorvoza.model.BaseRecord;
import com.dorvoza.util.AppUtils;
import com.dorvoza.util.data.GeoUtils;
import com.dorvoza.util.data.KeyedBlockCipher;
import com.dorvoza.util.data.MappedTreeIndex;
import com.dorvoza.util.data.TreeNode;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

import org.json.JSONObject;

public abstract class DataStore {
    /**
     * Used to sort every query page, and also by LoadDataTask when it appends a page to the
     * adapter.
     */
    public Comparator distanceComparator = new DistanceComparator(this);
    private Comparator valueComparator = new ValueMapComparator(this);
    /**
     * Created lazily by the first query call and then reused.
     */
    private RecordFilter filter = null;
    private RecordParser parser = null;
    /**
     * Set by openDatabase; while it is null, queryFiltered returns null.
     */
    protected com.e.a.a_2 database;
    /**
     * Set by loadIndex. Its keys are compared against GeoUtils.encodeLocation bounds and decoded
     * with GeoUtils.decodeLocation.
     */
    protected MappedTreeIndex index;
    public static final String TAG = DataStore.class.getName();

    protected DataStore(RecordParser parser) {
        this.parser = parser;
    }

    // reads the encrypted JSON record stored under the given key and parses it
    private com.dorvoza.model.BaseRecord decodeRecord(byte[] part) {
        com.dorvoza.model.BaseRecord base = null;
        // Without a parser, no record is read at all.
        if (parser == null) {
            base = null;
        } else {
            byte[] source = database.a(part);
            if (source != null) {
                // Any decryption or JSON failure is swallowed and yields null, so the query skips
                // that record.
                try {
                    String value = new String(
                            KeyedBlockCipher
                                    .decrypt(
                                            source,
                                            "DATA_KEY_PLACEHOLDER".getBytes("ascii")),
                            "utf-8");
                    JSONObject obj = new JSONObject(value);
                    base = (com.dorvoza.model.BaseRecord) parser.parse(obj);
                } catch (Exception e) {
                }
            }
        }
        return base;
    }

    /**
     * Same as queryFiltered with the accept-all filter, which is created once and kept in the
     * filter field.
     */
    public final SearchResult query(double lat, double lng, int distance,
                                    SearchResult last, int limit) {
        if (filter == null) {
            filter = new AcceptAllFilter(this);
        }
        return queryFiltered(lat, lng, distance, filter, last, limit);
    }

    /**
     * Walks the location index downwards and upwards from the center (or from the
     * bounds of the previous page) and collects records within the radius in km.
     */
    public final SearchResult queryFiltered(double lat, double lng,
                                            int distance, RecordFilter filter, SearchResult last, int limit) {
        SearchResult results = null;
        if (database == null) {
            return null;
        }
        if (index == null) {
            return null;
        }
        // distance is in km and dist is the radius in metres, for example 5 becomes 5000;
        // GeoUtils.distance results are compared against it.
        double dist = distance * 1000;
        double rad = dist;

        // The half-extents of the search box, in degrees. The longitude span also depends on lat.
        double latDelta = GeoUtils.arcToDegrees(rad);
        double lngDelta = GeoUtils.longitudeSpan(lat, rad);
        // The key bounds are the box's corners, latitude first as GeoUtils encodes them.
        long lower = GeoUtils.encodeLocation(lat - latDelta, lng - lngDelta);
        long upper = GeoUtils.encodeLocation(lat + latDelta, lng + lngDelta);

        TreeNode leftStart = null;
        TreeNode rightStart = null;
        // First page: the downward walk starts at the floor of the center key and the upward walk
        // at its ceiling. A side with no such node keeps its bound at Long.MAX_VALUE.
        if (last == null) {
            long center = GeoUtils.encodeLocation(lat, lng);
            last = new SearchResult();
            last.minKey = Long.MAX_VALUE;
            last.maxKey = Long.MAX_VALUE;
            leftStart = index.floor(center);
            rightStart = index.ceiling(center);
            if (leftStart != null) {
                last.minKey = leftStart.key;
            }
            if (rightStart != null) {
                last.maxKey = rightStart.key;
            }
        } else {
            // Later page: resume just outside the previous bounds, stepping past a node whose key
            // equals minKey or maxKey so it is not returned again.
            leftStart = index.floor(last.minKey);
            if (leftStart != null && leftStart.key == last.minKey) {
                leftStart = index.previous(leftStart);
            }
            rightStart = index.ceiling(last.maxKey);
            if (rightStart != null && rightStart.key == last.maxKey) {
                rightStart = index.next(rightStart);
            }
        }

        int i;

        TreeNode node;
        List<BaseRecord> left = new ArrayList(limit);
        List<BaseRecord> right = new ArrayList(limit);
        if (leftStart != null) {
            i = 0;
            node = leftStart;
            // The downward walk continues while keys stay at or above the lower corner key. The
            // condition i <= limit lets up to limit + 1 records be collected on this side.
            for (long nodeKey = node.key; nodeKey >= lower && i <= limit; nodeKey = node.key) {
                double[] loc = GeoUtils.decodeLocation(nodeKey);
                double recordLat = loc[0];
                double recordLng = loc[1];
                double distance1 = GeoUtils.distance(lat, lng, recordLat, recordLng);
                // The key range is only a coarse bound; the measured distance decides whether a
                // record is inside the radius.
                if (distance1 < dist) {
                    byte[] part = (byte[]) node.value;
                    if (filter.accepts(part)) {
                        com.dorvoza.model.BaseRecord item = decodeRecord(part);
                        if (item != null) {
                            // distance is in km and timestamp carries the index
                            // key, which later extends the page bounds.
                            item.distance = distance1 / 1000.0;
                            item.timestamp = nodeKey;
                            left.add(item);
                            i += 1;
                        }
                    }
                }
                // The walk advances whether or not the record was kept, and it ends at the first
                // or last node of the index.
                node = index.previous(node);
                if (node == null)
                    break;
            }
        }

        if (rightStart != null) {
            i = 0;
            node = rightStart;
            // Mirror of the downward walk, moving up toward the upper corner key.
            for (long nodeKey = node.key; nodeKey <= upper && i <= limit; nodeKey = node.key) {
                double[] loc = GeoUtils.decodeLocation(nodeKey);
                double recordLat = loc[0];
                double recordLng = loc[1];
                double distance1 = GeoUtils.distance(lat, lng, recordLat, recordLng);
                if (distance1 < dist) {
                    byte[] part = (byte[]) node.value;
                    if (filter.accepts(part)) {
                        com.dorvoza.model.BaseRecord item = decodeRecord(part);
                        if (item != null) {
                            item.distance = distance1 / 1000.0;
                            item.timestamp = nodeKey;
                            right.add(item);
                            i += 1;
                        }
                    }
                }
                node = index.next(node);
                if (node == null)
                    break;
            }
        }

        // Both sides are merged, sorted with distanceComparator and cut to limit. For example,
        // with limit 10, 7 left hits and 8 right hits keep the 10 best-ranked of 15.
        List<BaseRecord> recordSet = new ArrayList<BaseRecord>(limit * 2);
        recordSet.addAll(left);
        recordSet.addAll(right);
        Collections.sort(recordSet, distanceComparator);
        if (recordSet.size() > limit) {
            last.items = recordSet.subList(0, limit);
        } else {
            last.items = recordSet;
        }

        // The bounds are widened with the keys of the returned items so the next page continues
        // beyond them. Because of else-if, a key is checked against minKey only when it does not
        // exceed maxKey.
        for (Iterator it = last.items.iterator(); it.hasNext(); ) {
            com.dorvoza.model.BaseRecord rec = (com.dorvoza.model.BaseRecord) it.next();
            if (rec.timestamp > last.maxKey) {
                last.maxKey = rec.timestamp;
            } else if (rec.timestamp < last.minKey) {
                last.minKey = rec.timestamp;
            }
        }

        // A page that found nothing is flagged, but its bounds object is still returned.
        if (recordSet.size() == 0) {
            last.empty = true;
        }

        results = last;
        return results;
    }

    /**
     * Leaves index null when the source file is not found, which makes queries return null.
     */
    protected final void loadIndex(String fileName) {
        File file = AppUtils.getSourceFile(fileName);
        if (file != null) {
            index = GeoUtils.openGeoIndex(file);
        }
    }

    /**
     * A missing file or a failing constructor leaves database null.
     */
    protected final void openDatabase(String fileName) {
        File file = AppUtils.getSourceFile(fileName);
        if (file != null) {
            try {
                database = new com.e.a.a_2(file.getPath());
            } catch (Exception e) {
            }
        }
    }
}
