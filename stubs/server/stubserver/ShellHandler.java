// Stand-in of the app's back end: start-up, user, nav tabs, badge config, profile, ads and tasks.
package stubserver;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.UUID;
import java.util.zip.Deflater;

final class ShellHandler {
    /** Device ids (qid) the flow switch puts in the HW state (state 1). */
    static final Set<String> HW_QIDS = new CopyOnWriteArraySet<>(List.of("hw_review"));
    static final String[][] NAV = {{"书城", "/module_stackroom/index"}, {"排行", "/module_walk/index"},
            {"健康", "/module_health/guide"}, {"相机", "/openglcamera/sel_camera_guide"}, {"我的", "/module_mine/index"}};

    private ShellHandler() {}

    static void register(Map<String, StubServer.Route> m) {
        m.put("/huawei/switchStatus", r -> Map.of("state", HW_QIDS.contains(r.s("qid", "")) ? 1 : 0));
        m.put("/get_choice_conf", r -> Map.of("choose_gender", 1, "choose_interest", 1));
        m.put("/login/temp", ShellHandler::loginTemp);
        m.put("/user", r -> userJson(r.user()));
        m.put("/nav/getNewNav", r -> nav());
        // QuaritroConfig: a badge of min..max-1 with probability rate/1000 (here every leave), delay minutes ahead.
        m.put("/cornerMarker/config", r -> Map.of("id", 1, "delay", 30, "min", 1, "max", 6, "rate", 1000,
                "created_at", "2024-01-01 00:00:00", "updated_at", "2024-01-01 00:00:00"));
        m.put("/userProfile/getUserProfile", r -> profile(r.user()));
        m.put("/userProfile/saveUserProfile", ShellHandler::saveProfile);
        // The ad slots (ads still never fill: no SDK loads them). v2 sends the list zlib-compressed then
        // RC4-enciphered (key: MD5 of the body's length + the app's key suffix); /app/list sends it plain.
        m.put("/app/list/v2", r -> new StubServer.Out(200, "application/octet-stream", encipher(adList(r))));
        m.put("/app/list", r -> new StubServer.Out(200, "application/json; charset=utf-8", adList(r)));
        m.put("/bddTask/finishTask", r -> {
            int id = r.i("id", -1);
            if (id < 0) throw new StubServer.Fail(1, "missing task id");
            if (!r.user().finishedTasks.add(id)) throw new StubServer.Fail(1, "task already finished");
            return Map.of("id", id);
        });
    }

    /** Slot name, width, height, ad type, extra "k_j" of the configured ad slots. */
    static final Object[][] AD_SLOTS = {{"in_mine_dialog", 300, 250, 2, "0"}, {"in_banner_dialog", 640, 100, 1, "0"},
            {"in_list_dialog", 640, 360, 2, "0"}};
    static final String RC4_KEY_SUFFIX = "RC4_KEY_SUFFIX_PLACEHOLDER";

    /** The envelope of the slots named in "filter" (comma separated; empty = all), with cache_time. */
    static byte[] adList(StubServer.Req r) {
        Set<String> filter = new HashSet<>();
        for (String f : r.s("filter", "").split(",")) if (!f.isBlank()) filter.add(f.trim());
        List<Map<String, Object>> slots = new ArrayList<>();
        for (int i = 0; i < AD_SLOTS.length; i++) {
            Object[] a = AD_SLOTS[i];
            if (!filter.isEmpty() && !filter.contains((String) a[0])) continue;
            Map<String, Object> script = new LinkedHashMap<>();
            script.put("strategy_id", 100 + i); script.put("ad_type", a[3]);
            script.put("content", StubServer.GSON.toJson(Map.of("posid", "pos_" + a[0], "adtype", a[3])));
            Map<String, Object> slot = new LinkedHashMap<>();
            slot.put("name", a[0]); slot.put("width", a[1]); slot.put("height", a[2]); slot.put("is_black", 0);
            slot.put("script", List.of(script)); slot.put("extend", Map.of("k_j", a[4]));
            slots.add(slot);
        }
        Map<String, Object> body = StubServer.envelope(0, "ok", slots);
        body.put("cache_time", 86400000L);
        return StubServer.GSON.toJson(body).getBytes(StandardCharsets.UTF_8);
    }

    static byte[] encipher(byte[] plain) throws Exception {
        Deflater deflater = new Deflater();
        deflater.setInput(plain);
        deflater.finish();
        ByteArrayOutputStream os = new ByteArrayOutputStream();
        byte[] buf = new byte[1024];
        while (!deflater.finished()) os.write(buf, 0, deflater.deflate(buf));
        deflater.end();
        byte[] zipped = os.toByteArray();
        byte[] md5 = MessageDigest.getInstance("MD5").digest(String.valueOf(zipped.length).getBytes(StandardCharsets.UTF_8));
        StringBuilder key = new StringBuilder();
        for (byte b : md5) key.append(String.format("%02x", b));
        return rc4((key + RC4_KEY_SUFFIX).getBytes(StandardCharsets.UTF_8), zipped);
    }

    static byte[] rc4(byte[] key, byte[] data) {
        int[] s = new int[256];
        for (int i = 0; i < 256; i++) s[i] = i;
        for (int i = 0, j = 0; i < 256; i++) {
            j = (j + s[i] + (key[i % key.length] & 0xff)) & 0xff;
            int t = s[i]; s[i] = s[j]; s[j] = t;
        }
        byte[] out = new byte[data.length];
        for (int n = 0, i = 0, j = 0; n < data.length; n++) {
            i = (i + 1) & 0xff; j = (j + s[i]) & 0xff;
            int t = s[i]; s[i] = s[j]; s[j] = t;
            out[n] = (byte) (data[n] ^ s[(s[i] + s[j]) & 0xff]);
        }
        return out;
    }

    /** A guest per device (udi): the same device gets the same user, the qid it sent (else one made here) and a new token. */
    static Object loginTemp(StubServer.Req r) {
        String udi = r.s("udi", "");
        Store.User u = Store.byUdi(udi);
        if (u == null) u = Store.newUser(udi);
        if (!r.s("qid", "").isEmpty()) u.qid = r.s("qid", "");
        u.token = UUID.randomUUID().toString().replace("-", "");
        StubServer.Out out = StubServer.json(200, StubServer.envelope(0, "ok", userJson(u)));
        out.headers.put("Authorization", u.token);
        out.headers.put("TokenExpTime", String.valueOf(System.currentTimeMillis() + 7L * 24 * 3600 * 1000));
        return out;
    }

    static Map<String, Object> userJson(Store.User u) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("uid", u.uid); m.put("user_id", String.valueOf(u.uid)); m.put("qid", u.qid); m.put("user_name", u.name); m.put("head_img", u.headImg);
        m.put("member", u.member); m.put("vip_expiration_time", u.vipExpiration);
        m.put("invite_code", Integer.toString(u.uid * 7 + 100000, 36).toUpperCase()); m.put("sex", u.sex); m.put("gender", u.sex);
        m.put("is_guest", 1); m.put("category_ids", u.categoryIds); m.put("token", u.token);
        return m;
    }

    static List<Map<String, Object>> nav() {
        List<Map<String, Object>> tabs = new ArrayList<>();
        for (int i = 0; i < NAV.length; i++) {
            tabs.add(Map.of("id", i + 1, "title", NAV[i][0], "name", NAV[i][0], "path", NAV[i][1], "sort", i + 1, "is_default", i == 0 ? 1 : 0,
                    "icon", Store.url("img/nav_" + (i + 1) + ".png"), "icon_selected", Store.url("img/nav_" + (i + 1) + "_on.png")));
        }
        return tabs;
    }

    /** HealthInfoEntity; all 0 until saved (the data page then shows its own defaults). */
    static Map<String, Object> profile(Store.User u) {
        return Map.of("sex", u.sex, "age", u.age, "height", String.valueOf(u.height), "weight", String.valueOf(u.weight));
    }

    static Object saveProfile(StubServer.Req r) {
        int sex = r.i("sex", -1), age = r.i("age", -1), height = r.i("height", -1), weight = r.i("weight", -1);
        if (sex < 0 || sex > 1 || age < 1 || age > 120 || height < 50 || height > 260 || weight < 20 || weight > 300) {
            throw new StubServer.Fail(1, "invalid profile: sex 0/1, age 1-120, height 50-260, weight 20-300");
        }
        Store.User u = r.user();
        u.sex = sex; u.age = age; u.height = height; u.weight = weight;
        return profile(u);
    }
}
