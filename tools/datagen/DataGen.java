import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.TreeSet;
import java.util.UUID;

/**
 * Writes the data files the app ships in src/main/assets, in the formats its readers read
 * (com.dorvoza.util.data.*, com.dorvoza.data.*, the com.e.a.a_2 stand-in), with a few stations
 * and places around Beijing and Tianjin. Run from the project root:
 * java tools/datagen/DataGen.java src/main/assets
 * With a second argument "newer" it writes the next data version instead (one LNG station more),
 * which the stand-in backend offers as a station-data update; the build writes it to target/data-newer.
 */
public class DataGen {

    /** The key DataStore decrypts station records with. */
    static final byte[] KEY = "DATA_KEY_PLACEHOLDER".getBytes(StandardCharsets.US_ASCII);

    public static void main(String[] args) throws Exception {
        File out = new File(args.length > 0 ? args[0] : "src/main/assets");
        out.mkdirs();
        String[][] lng = LNG;
        if (args.length > 1 && args[1].equals("newer")) {
            lng = Arrays.copyOf(LNG, LNG.length + 1);
            lng[LNG.length] = NEWER_LNG;
        }
        stations(out, "lng", lng, null);
        stations(out, "gas-vis", GAS_VISIBLE, null);
        stations(out, "gas", GAS, null);
        stations(out, "repair", REPAIR, "repair.mk");
        stations(out, "sale", SALE, "sale.mk");
        write(new File(out, "landmark.dt"), landmarks());
        models(out);
        write(new File(out, "truck_type"), String.join("\n", TRUCK_TYPES).concat("\n").getBytes(StandardCharsets.UTF_8));
    }

    // ---- the records ----

    // name, province, city, district, address, latitude, longitude, partner, phone, sale, discount
    static final String[][] LNG = {
        {"中石油京开高速LNG加气站", "北京市", "北京市", "大兴区", "京开高速西红门出口东200米", "39.7842", "116.3302", "true", "010-61281234", "加气满500元送洗车一次;会员卡9.8折", null},
        {"中海油通州LNG加气站", "北京市", "北京市", "通州区", "京哈高速马驹桥出口南侧", "39.7611", "116.5532", "false", "010-80561122", null, "每公斤优惠0.2元"},
        {"新奥顺义LNG加气站", "北京市", "北京市", "顺义区", "顺平路与京承高速交口", "40.1302", "116.6547", "false", "010-69441890", null, null},
        {"中石化京沪高速LNG加气站", "河北省", "廊坊市", "安次区", "京沪高速廊坊服务区", "39.4702", "116.6931", "true", "0316-5212345", "夜间加气每公斤减0.3元", null},
        {"天津港LNG加气站", "天津市", "天津市", "滨海新区", "新港四号路与港城大道交口", "39.0011", "117.7020", "true", "022-25701234", null, null},
        {"中燃西青LNG加气站", "天津市", "天津市", "西青区", "津静公路与外环线交口", "39.1412", "117.0550", "false", "022-27391010", null, null},
    };

    static final String[] NEWER_LNG =
        {"中石油京港澳高速LNG加气站", "北京市", "北京市", "房山区", "京港澳高速窦店出口东500米", "39.6480", "116.0520", "true", "010-80351234", "新站开业加气每公斤减0.5元", null};

    static final String[][] GAS_VISIBLE = {
        {"中国石化北京五环加油站", "北京市", "北京市", "朝阳区", "东五环路平房桥南", "39.9340", "116.5480", "true", "010-85761234", "柴油每升直降0.3元", null},
        {"中国石油天津外环加油站", "天津市", "天津市", "北辰区", "外环线京津公路立交桥西", "39.2130", "117.1360", "true", "022-26391234", null, "会员9.5折"},
    };

    static final String[][] GAS = {
        {"中国石化京石高速加油站", "北京市", "北京市", "丰台区", "京石高速杜家坎收费站北", "39.8410", "116.2400", "false", "010-83261234", null, null},
        {"中国石油六环路加油站", "北京市", "北京市", "昌平区", "六环路沙河出口西300米", "40.1250", "116.2950", "false", "010-69731234", null, "柴油每升优惠0.15元"},
        {"壳牌亦庄加油站", "北京市", "北京市", "大兴区", "经海路与科创十三街交口", "39.7680", "116.5470", "false", "010-67851234", null, null},
        {"中国石化津塘公路加油站", "天津市", "天津市", "东丽区", "津塘公路与杨台路交口", "39.0950", "117.3420", "false", "022-24391234", null, null},
        {"中国石化卫津南路加油站", "天津市", "天津市", "河西区", "卫津南路与紫金山路交口", "39.0890", "117.1690", "false", "022-23581234", null, null},
        {"中国石油塘沽加油站", "天津市", "天津市", "滨海新区", "河北路与新港二号路交口", "39.0230", "117.6480", "false", "022-25891234", null, null},
    };

    // name, province, city, district, address, latitude, longitude, partner, phone_1, phone_2, service, manager, brands
    static final String[][] REPAIR = {
        {"一汽解放京南服务站", "北京市", "北京市", "大兴区", "京开高速旧宫出口东500米", "39.8050", "116.4300", "true", "010-61251111", "13801011111", "三包维修 保养 配件", "王师傅", "一汽解放"},
        {"东风商用车通州服务站", "北京市", "北京市", "通州区", "京塘路马驹桥段88号", "39.7530", "116.5610", "false", "010-80562222", null, "维修 保养", "李经理", "东风商用"},
        {"重汽王牌顺义维修站", "北京市", "北京市", "顺义区", "空港工业区B区12号", "40.0950", "116.6020", "false", "010-80493333", "13901023333", "三包维修 救援", "张经理", "中国重汽,陕汽重卡"},
        {"福田欧曼天津服务站", "天津市", "天津市", "东丽区", "津汉公路13号", "39.1680", "117.3210", "true", "022-24984444", null, "三包维修 保养 配件 救援", "赵师傅", "福田欧曼,一汽解放"},
        {"陕汽重卡滨海服务站", "天津市", "天津市", "滨海新区", "京津塘高速塘沽出口北", "39.0720", "117.6010", "false", "022-25325555", "13802025555", "维修 配件", "刘经理", "陕汽重卡"},
    };

    static final String[][] SALE = {
        {"北京解放卡车销售中心", "北京市", "北京市", "丰台区", "南四环西路188号", "39.8280", "116.2870", "true", "010-63716666", null, "整车销售 分期", "孙经理", "一汽解放"},
        {"东风天龙北京4S店", "北京市", "北京市", "大兴区", "黄亦路102号", "39.7560", "116.3890", "false", "010-61237777", null, "整车销售", "周经理", "东风商用"},
        {"天津重汽销售公司", "天津市", "天津市", "北辰区", "京津公路西侧汽车城", "39.2250", "117.1520", "false", "022-26398888", "13902029999", "整车销售 二手车", "吴经理", "中国重汽,陕汽重卡"},
        {"福田戴姆勒天津经销商", "天津市", "天津市", "西青区", "津静公路68号", "39.1330", "117.0380", "false", "022-27399999", null, "整车销售 分期 保险", "郑经理", "福田欧曼"},
    };

    /** Every brand the repair list's filter offers has a list in repair.mk, empty when no station serves it. */
    static final String[] REPAIR_BRANDS = {"东风商用", "陕汽重卡", "一汽解放", "福田欧曼", "青岛解放", "中国重汽", "大运汽车", "联合卡车",
        "北奔重汽", "红岩汽车", "东风柳汽", "江铃重汽", "开瑞绿卡", "徐工汽车", "一汽柳特", "一汽通用"};

    // name (aliases after "/"), latitude, longitude
    static final String[][] LANDMARKS = {
        {"北京站", "39.9029", "116.4271"}, {"北京西站", "39.8949", "116.3220"}, {"北京南站", "39.8652", "116.3786"},
        {"北京北站", "39.9442", "116.3532"}, {"北京首都国际机场/首都机场", "40.0799", "116.6031"},
        {"北京大兴国际机场/大兴机场", "39.5098", "116.4105"}, {"北京新发地农产品批发市场", "39.8127", "116.3698"},
        {"北京朝阳物流园", "39.9011", "116.5823"}, {"北京马驹桥物流园", "39.7612", "116.5545"},
        {"北京顺义空港物流园", "40.0981", "116.6114"}, {"北京亦庄经济技术开发区", "39.7956", "116.5063"},
        {"北京天安门", "39.9087", "116.3975"}, {"北京五环路", "39.9900", "116.5100"}, {"北京六环路", "40.1000", "116.2900"},
        {"天津站", "39.1365", "117.2106"}, {"天津西站", "39.1574", "117.1641"}, {"天津港/天津新港", "38.9870", "117.7420"},
        {"天津滨海国际机场", "39.1245", "117.3462"}, {"天津东疆保税港区", "39.0320", "117.7900"},
        {"天津北辰物流园", "39.2260", "117.1360"}, {"廊坊", "39.5380", "116.6838"}, {"廊坊物流园", "39.4820", "116.7100"},
        {"唐山港", "39.2210", "118.9950"}, {"京津塘高速", "39.4500", "116.9000"}, {"京沪高速", "39.3000", "116.8500"},
    };

    static final String[][] MODELS = {
        {"解放", "J6P 牵引车", "J6L 载货车", "JH6 牵引车"}, {"东风", "天龙 牵引车", "天锦 载货车"},
        {"重汽", "豪沃 T7H", "汕德卡 C7H"}, {"陕汽", "德龙 X3000", "德龙 M3000"}, {"福田", "欧曼 EST", "欧曼 GTL"},
    };

    static final String[] TRUCK_TYPES = {"牵引车", "载货车", "自卸车", "厢式车", "冷藏车", "罐式车", "半挂车"};

    // ---- station stores: <name>.gt (location index), <name>.db (records), <name>.mk (brand map) ----

    static void stations(File dir, String name, String[][] rows, String brandMap) throws Exception {
        TreeMap<Long, byte[]> index = new TreeMap<>();
        Map<byte[], byte[]> records = new LinkedHashMap<>();
        Map<String, List<byte[]>> brands = new TreeMap<>();
        if (name.equals("repair")) {
            for (String brand : REPAIR_BRANDS) {
                brands.put(brand, new ArrayList<>());
            }
        }
        for (int i = 0; i < rows.length; i++) {
            String[] r = rows[i];
            String uuid = UUID.nameUUIDFromBytes((name + ":" + i).getBytes(StandardCharsets.UTF_8)).toString();
            byte[] key = md5(uuid.getBytes(StandardCharsets.UTF_8));
            double lat = Double.parseDouble(r[5]);
            double lng = Double.parseDouble(r[6]);
            String json = brandMap == null ? station(uuid, r, name.startsWith("lng")) : shop(uuid, r, name.equals("sale"));
            records.put(key, encrypt(json.getBytes(StandardCharsets.UTF_8), KEY));
            if (index.put(encodeLocation(lat, lng), key) != null) {
                throw new IllegalStateException("two records at one place in " + name);
            }
            if (brandMap != null) {
                for (String brand : r[12].split(",")) {
                    brands.computeIfAbsent(brand, k -> new ArrayList<>()).add(key);
                }
            }
        }
        write(new File(dir, name + ".gt"), geoIndex(index));
        write(new File(dir, name + ".db"), database(records));
        if (brandMap != null) {
            write(new File(dir, brandMap), keyLists(new byte[] {':', 'N', 1}, brands));
        }
    }

    static String station(String uuid, String[] r, boolean lng) {
        boolean partner = Boolean.parseBoolean(r[7]);
        StringBuilder b = new StringBuilder("{");
        fields(b, "uuid", uuid, "name", r[0], "province", r[1], "city", r[2], "district", r[3], "address", r[4]);
        b.append("\"latitude\":").append(r[5]).append(",\"longitude\":").append(r[6]).append(',');
        b.append("\"partner\":").append(partner).append(",\"advertiser\":false,");
        b.append("\"phone\":[").append(quote(r[8])).append("],\"contact\":[").append(quote(r[8])).append("],");
        b.append("\"facility\":[").append(partner ? "\"便利店\",\"刷卡\",\"热水\",\"停车场\",\"卫生间\"" : "").append("],");
        if (lng) {
            fields(b, "type", "LNG", "post", r[4]);
        }
        fields(b, "owner", r[0], "sale", r[9], "discount", r[10]);
        b.append("\"image\":[").append(partner ? quote("http://cdn.roadservice.example/stations/" + uuid + ".jpg") : "").append("]}");
        return b.toString();
    }

    static String shop(String uuid, String[] r, boolean sale) {
        StringBuilder b = new StringBuilder("{");
        fields(b, "uuid", uuid, "name", r[0], "province", r[1], "city", r[2], "district", r[3], "address", r[4]);
        b.append("\"latitude\":").append(r[5]).append(",\"longitude\":").append(r[6]).append(',');
        b.append("\"partner\":").append(r[7]).append(',');
        fields(b, "phone_1", r[8], "phone_2", r[9], "service", r[10], "manager", r[11]);
        if (sale) {
            b.append("\"advertiser\":false,");
        }
        b.append("\"brand\":[");
        String[] brands = r[12].split(",");
        for (int i = 0; i < brands.length; i++) {
            b.append(i > 0 ? "," : "").append(quote(brands[i]));
        }
        return b.append("]}").toString();
    }

    /** Appends "key":"value", pairs, leaving out null values. */
    static void fields(StringBuilder b, String... kv) {
        for (int i = 0; i < kv.length; i += 2) {
            if (kv[i + 1] != null) {
                b.append(quote(kv[i])).append(':').append(quote(kv[i + 1])).append(',');
            }
        }
    }

    static String quote(String s) {
        return '"' + s.replace("\\", "\\\\").replace("\"", "\\\"") + '"';
    }

    // ---- truck models: model.1c (brand -> model keys), model.db (key -> model name) ----

    static void models(File dir) throws Exception {
        Map<String, List<byte[]>> brands = new LinkedHashMap<>();
        Map<byte[], byte[]> names = new LinkedHashMap<>();
        for (String[] m : MODELS) {
            List<byte[]> keys = new ArrayList<>();
            for (int i = 1; i < m.length; i++) {
                byte[] key = md5((m[0] + " " + m[i]).getBytes(StandardCharsets.UTF_8));
                keys.add(key);
                names.put(key, m[i].getBytes(StandardCharsets.UTF_8));
            }
            brands.put(m[0], keys);
        }
        write(new File(dir, "model.1c"), keyLists(new byte[] {1, (byte) 0xCA, (byte) 0x8C, (byte) 0xAD, 1}, brands));
        write(new File(dir, "model.db"), database(names));
    }

    // ---- formats ----

    /** GeoUtils.encodeLocation: latitude in the even bits, longitude in the odd ones. */
    static long encodeLocation(double lat, double lng) {
        long latInt = Math.round((lat + 90) * 1e6);
        long lngInt = Math.round((lng + 180) * 1e6);
        long result = 0;
        for (int pos = 0; pos < 32; pos++) {
            result |= (((latInt >>> pos) & 1) | (((lngInt >>> pos) & 1) << 1)) << (pos * 2);
        }
        return result;
    }

    /**
     * MappedTreeIndex: a header (depth, value offset, value size) and a balanced search tree laid
     * out level by level; node = key (nodeSize - value size bytes) and value, key 0 = no node.
     */
    static byte[] tree(List<long[]> keys, List<byte[]> values, int keySize, int valueSize) {
        int depth = 0;
        while ((1 << depth) - 1 < keys.size()) {
            depth++;
        }
        int nodeSize = keySize + valueSize;
        byte[] nodes = new byte[((1 << depth) - 1) * nodeSize];
        place(nodes, keys, values, 0, keys.size() - 1, 0, 0, keySize, nodeSize);
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        b.write(depth);
        b.write(keySize);
        b.write(valueSize >> 8);
        b.write(valueSize);
        b.writeBytes(nodes);
        return b.toByteArray();
    }

    static void place(byte[] nodes, List<long[]> keys, List<byte[]> values, int lo, int hi, int depth, int code,
            int keySize, int nodeSize) {
        if (lo > hi) {
            return;
        }
        int mid = (lo + hi + 1) / 2;
        int pos = ((1 << depth) - 1 + code) * nodeSize;
        long key = keys.get(mid)[0];
        for (int i = 0; i < keySize; i++) {
            nodes[pos + i] = (byte) (key >>> (8 * (keySize - 1 - i)));
        }
        System.arraycopy(values.get(mid), 0, nodes, pos + keySize, values.get(mid).length);
        place(nodes, keys, values, lo, mid - 1, depth + 1, code << 1, keySize, nodeSize);
        place(nodes, keys, values, mid + 1, hi, depth + 1, code << 1 | 1, keySize, nodeSize);
    }

    /** GeoUtils.openGeoIndex: magic 87 72 EE, version 3, then the tree of location key -> record key. */
    static byte[] geoIndex(TreeMap<Long, byte[]> index) {
        List<long[]> keys = new ArrayList<>();
        List<byte[]> values = new ArrayList<>();
        index.forEach((k, v) -> {
            keys.add(new long[] {k});
            values.add(v);
        });
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        b.writeBytes(new byte[] {(byte) 0x87, 0x72, (byte) 0xEE, 3});
        b.writeBytes(tree(keys, values, 8, 16));
        return b.toByteArray();
    }

    /** The com.e.a.a_2 stand-in: "KVDB", count, then (short key length, key, int value length, value). */
    static byte[] database(Map<byte[], byte[]> entries) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        out.writeBytes("KVDB");
        out.writeInt(entries.size());
        for (Map.Entry<byte[], byte[]> e : entries.entrySet()) {
            out.writeShort(e.getKey().length);
            out.write(e.getKey());
            out.writeInt(e.getValue().length);
            out.write(e.getValue());
        }
        return bytes.toByteArray();
    }

    /**
     * TextIndexReader / BinaryIndexReader: a header, the lists (int byte length, 16-byte keys),
     * then the names (short length, UTF-8, int list offset), and last the offset of the names.
     */
    static byte[] keyLists(byte[] header, Map<String, List<byte[]>> lists) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        out.write(header);
        Map<String, Integer> offsets = new LinkedHashMap<>();
        for (Map.Entry<String, List<byte[]>> e : lists.entrySet()) {
            offsets.put(e.getKey(), out.size());
            out.writeInt(e.getValue().size() * 16);
            for (byte[] key : e.getValue()) {
                out.write(key);
            }
        }
        int names = out.size();
        for (Map.Entry<String, Integer> e : offsets.entrySet()) {
            byte[] name = e.getKey().getBytes(StandardCharsets.UTF_8);
            out.writeShort(name.length);
            out.write(name);
            out.writeInt(e.getValue());
        }
        out.writeInt(names);
        return bytes.toByteArray();
    }

    /**
     * DictionaryReader: magic DA 72 1E, version 1; tails; the character tree (char -> code, code 1
     * = the end mark \u0001); the double array (base, check per state, root 1; a negative base is
     * a tail's offset); then (size, array offset, tree offset) and the offset of those three. A
     * tail is (short length, the word's remaining codes) followed by (short length, value); a
     * landmark value is (name length byte, UTF-8 name, float longitude, float latitude).
     */
    static byte[] landmarks() throws IOException {
        TreeSet<Character> chars = new TreeSet<>();
        chars.add('\u0001');
        Map<String, byte[]> values = new TreeMap<>();
        for (String[] l : LANDMARKS) {
            for (char c : l[0].toCharArray()) {
                chars.add(c);
            }
            ByteArrayOutputStream v = new ByteArrayOutputStream();
            DataOutputStream d = new DataOutputStream(v);
            byte[] name = l[0].getBytes(StandardCharsets.UTF_8);
            d.writeByte(name.length);
            d.write(name);
            d.writeFloat(Float.parseFloat(l[2]));
            d.writeFloat(Float.parseFloat(l[1]));
            values.put(l[0], v.toByteArray());
        }
        Map<Character, Integer> codes = new TreeMap<>();
        for (char c : chars) {
            codes.put(c, codes.size() + 1);
        }
        List<int[]> words = new ArrayList<>();
        List<String> names = new ArrayList<>(values.keySet());
        for (String w : names) {
            int[] cs = new int[w.length() + 2];
            for (int i = 0; i < w.length(); i++) {
                cs[i] = codes.get(w.charAt(i));
            }
            cs[w.length()] = 1;
            cs[w.length() + 1] = names.indexOf(w);
            words.add(cs);
        }
        ByteArrayOutputStream file = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(file);
        out.write(new byte[] {(byte) 0xDA, 0x72, 0x1E, 1});
        DoubleArray da = new DoubleArray();
        da.build(1, words, 0, out, names, values);
        da.size += codes.size() + 1;
        int tree = out.size();
        List<long[]> keys = new ArrayList<>();
        List<byte[]> codeValues = new ArrayList<>();
        codes.forEach((c, code) -> {
            keys.add(new long[] {c});
            codeValues.add(new byte[] {(byte) (code >> 8), (byte) (int) code});
        });
        out.write(tree(keys, codeValues, 2, 2));
        int table = out.size();
        for (int i = 0; i < da.size; i++) {
            out.writeInt(da.base[i]);
            out.writeInt(da.check[i]);
        }
        int footer = out.size();
        out.writeInt(da.size);
        out.writeInt(table);
        out.writeInt(tree);
        out.writeInt(footer);
        return file.toByteArray();
    }

    static final class DoubleArray {
        int[] base = new int[1 << 16];
        int[] check = new int[1 << 16];
        boolean[] used = new boolean[1 << 16];
        int size = 2;

        { used[0] = used[1] = true; }

        /** words: codes ending with the end mark 1, then the word's number. */
        void build(int state, List<int[]> words, int depth, DataOutputStream tails, List<String> names,
                Map<String, byte[]> values) throws IOException {
            TreeMap<Integer, List<int[]>> groups = new TreeMap<>();
            for (int[] w : words) {
                groups.computeIfAbsent(w[depth], k -> new ArrayList<>()).add(w);
            }
            int b = 1;
            while (!free(b, groups.keySet())) {
                b++;
            }
            base[state] = b;
            for (int c : groups.keySet()) {
                used[b + c] = true;
                check[b + c] = state;
                size = Math.max(size, b + c + 1);
            }
            for (Map.Entry<Integer, List<int[]>> g : groups.entrySet()) {
                int t = b + g.getKey();
                if (g.getValue().size() == 1) {
                    int[] w = g.getValue().get(0);
                    base[t] = -tails.size();
                    int rest = w.length - 1 - (depth + 1);
                    tails.writeShort(Math.max(rest, 0) * 2);
                    for (int i = depth + 1; i < w.length - 1; i++) {
                        tails.writeShort(w[i]);
                    }
                    byte[] value = values.get(names.get(w[w.length - 1]));
                    tails.writeShort(value.length);
                    tails.write(value);
                } else {
                    build(t, g.getValue(), depth + 1, tails, names, values);
                }
            }
        }

        boolean free(int b, Iterable<Integer> codes) {
            for (int c : codes) {
                if (b + c >= used.length || used[b + c]) {
                    return false;
                }
            }
            return true;
        }
    }

    // ---- KeyedBlockCipher's RC6 (32-bit words, 20 rounds), encrypting ----

    static byte[] encrypt(byte[] plain, byte[] k) {
        int[] s = schedule(k);
        int length = (plain.length + 1 + 15) / 16 * 16;
        byte[] data = new byte[length];
        System.arraycopy(plain, 0, data, 0, plain.length);
        data[plain.length] = (byte) 0x80;
        for (int off = 0; off < length; off += 16) {
            int[] w = new int[4];
            for (int i = 0; i < 16; i++) {
                w[i / 4] |= (data[off + i] & 0xFF) << (8 * (i % 4));
            }
            int a = w[0], b = w[1] + s[0], c = w[2], d = w[3] + s[1];
            for (int i = 1; i <= 20; i++) {
                int t = Integer.rotateLeft(b * (2 * b + 1), 5);
                int u = Integer.rotateLeft(d * (2 * d + 1), 5);
                a = Integer.rotateLeft(a ^ t, u) + s[2 * i];
                c = Integer.rotateLeft(c ^ u, t) + s[2 * i + 1];
                int x = a;
                a = b;
                b = c;
                c = d;
                d = x;
            }
            w[0] = a + s[42];
            w[1] = b;
            w[2] = c + s[43];
            w[3] = d;
            for (int i = 0; i < 16; i++) {
                data[off + i] = (byte) (w[i / 4] >>> (8 * (i % 4)));
            }
        }
        return data;
    }

    static int[] schedule(byte[] k) {
        int c = k.length / 4;
        int[] key = new int[c];
        for (int i = 0; i < c * 4; i++) {
            key[i / 4] |= (k[i] & 0xFF) << (8 * (i % 4));
        }
        int[] s = new int[44];
        s[0] = 0xB7E15163;
        for (int i = 1; i < 44; i++) {
            s[i] = s[i - 1] + 0x9E3779B9;
        }
        int x = 0, y = 0;
        for (int i = 0, ix = 0, iy = 0; i < 3 * Math.max(c, 44); i++) {
            x = s[ix] = Integer.rotateLeft(s[ix] + x + y, 3);
            y = key[iy] = Integer.rotateLeft(key[iy] + x + y, x + y);
            ix = (ix + 1) % 44;
            iy = (iy + 1) % c;
        }
        return s;
    }

    static byte[] md5(byte[] in) throws Exception {
        return MessageDigest.getInstance("MD5").digest(in);
    }

    static void write(File f, byte[] b) throws IOException {
        try (FileOutputStream out = new FileOutputStream(f)) {
            out.write(b);
        }
    }
}
