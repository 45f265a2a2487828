// Stand-in of the app's back end: the in-memory data set the stub server answers from, seeded in code.
package stubserver;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/** Six categories of six albums; users with their collects, play records and profile. */
final class Store {
    static final String[] CATS = {"有声小说", "相声评书", "历史人文", "儿童故事", "健康养生", "轻音乐"};
    static final String[][] TAGS = {{"悬疑", "都市", "武侠"}, {"评书", "相声", "历史"}, {"历史", "传记", "国学"},
            {"童话", "睡前", "科普"}, {"养生", "中医", "运动"}, {"钢琴", "自然", "冥想"}};
    static final String[][] TITLES = {
            {"雾港疑案", "长街灯火", "剑出江南", "城市微光", "夜行人", "海边的旧书店"},
            {"说岳全传", "隋唐演义", "相声大会", "三国评话", "笑谈人间", "包公案"},
            {"大唐风云", "宋朝那些事", "丝路往事", "国学讲堂", "名人传记", "明清小史"},
            {"小熊的森林", "睡前十分钟", "星星和月亮", "恐龙大冒险", "科学小问号", "童话城堡"},
            {"四季养生", "中医小课堂", "好好睡觉", "每天走一万步", "饮食有方", "颈椎放松操"},
            {"钢琴晨曲", "雨声森林", "冥想十分钟", "海浪与风", "午后咖啡馆", "星空下的吉他"}};
    /** Chapters free to a listener without VIP. */
    static final int FREE_CHAPTERS = 5;

    static final class Album { long id, playCount; int categoryId, baseFavorites, trackCount, finished; String title, tags, createdAt; }

    static final class User {
        int uid, member, sex, age, height, weight;
        String udi, qid, token = "", name, headImg = "", vipExpiration = "", categoryIds = "";
        final Set<Integer> finishedTasks = new HashSet<>();
        /** album id -> CollectPlayRecord fields; isCollect / isRecordTag say which list it is on. */
        final Map<Long, Map<String, Object>> records = new LinkedHashMap<>();
    }

    static final List<Album> albums = new ArrayList<>();
    static final Map<Integer, User> users = new LinkedHashMap<>();
    static int nextUid;

    private Store() {}

    static synchronized void reset() {
        albums.clear();
        users.clear();
        for (int k = 0; k < 36; k++) {
            Album a = new Album();
            int c = k / 6, j = k % 6;
            a.id = 101 + k;
            a.categoryId = c + 1;
            a.title = TITLES[c][j];
            a.tags = TAGS[c][j % 3] + "," + TAGS[c][(j + 1) % 3];
            a.trackCount = 8 + (k * 23) % 64;
            a.playCount = 1000 + (k * 7919L % 97) * 1013;
            a.baseFavorites = (k * 13) % 40;
            a.finished = k % 3 == 0 ? 1 : 0;
            a.createdAt = LocalDate.of(2024, 1, 1).plusDays(k * 9L) + " 10:00:00";
            albums.add(a);
        }
        nextUid = 1000;
        newUser("seed");
    }

    static User newUser(String udi) {
        User u = new User();
        u.uid = nextUid++;
        u.udi = udi;
        u.qid = "q" + u.uid;
        u.name = "游客" + u.uid;
        users.put(u.uid, u);
        return u;
    }

    static User userFor(String token, String udi) {
        for (User u : users.values()) if (!token.isEmpty() && token.equals(u.token)) return u;
        User u = byUdi(udi);
        return u != null ? u : users.values().iterator().next();
    }

    /** The user of this device, null when there is none. */
    static User byUdi(String udi) {
        for (User u : users.values()) if (!udi.isEmpty() && udi.equals(u.udi)) return u;
        return null;
    }

    static boolean isVip(User u) { return u.member == 2; }

    static Album album(long id) {
        if (id < 101 || id > 100 + albums.size()) throw new StubServer.Fail(404, "no album " + id);
        return albums.get((int) id - 101);
    }

    static String url(String path) { return StubServer.baseUrl() + path; }

    static boolean collected(User u, long albumId) {
        Map<String, Object> r = u.records.get(albumId);
        return r != null && r.get("isCollect").equals(1);
    }

    static int favorites(Album a) { return a.baseFavorites + (int) users.values().stream().filter(u -> collected(u, a.id)).count(); }

    /** The fields of ClassifyAlbumsEntity, RankContentData and AlbumDetailInfo in one. */
    static Map<String, Object> albumJson(Album a) {
        Map<String, Object> m = new LinkedHashMap<>();
        String cover = url("img/cover_" + a.id + ".png");
        m.put("id", a.id); m.put("source", 1); m.put("source_album_id", a.id); m.put("category_id", a.categoryId);
        m.put("distinction", 1); m.put("album_title", a.title); m.put("album_tags", a.tags);
        m.put("album_intro", "《" + a.title + "》是" + CATS[a.categoryId - 1] + "频道的节目，共" + a.trackCount + "集。");
        for (String k : new String[]{"cover_url", "cover_url_small", "cover_url_middle", "cover_url_large"}) m.put(k, cover);
        m.put("play_count", a.playCount); m.put("favorite_count", favorites(a)); m.put("share_count", 0);
        m.put("include_track_count", a.trackCount); m.put("is_finished", a.finished);
        for (String k : new String[]{"last_grap_all_tracks_time", "updated_at", "created_at"}) m.put(k, a.createdAt);
        return m;
    }

    /** A chapter (ChapterListData fields plus its audio); VIP users get every chapter free. */
    static Map<String, Object> trackJson(Album a, int position, User u) {
        long id = a.id * 1000 + position;
        return Map.of("id", id, "position", position, "track_title", "第" + position + "集 " + a.title,
                "is_advertising", position <= FREE_CHAPTERS || isVip(u) ? 1 : 0, "source_track_id", id, "album_id", a.id,
                "duration", MediaHandler.WAV_SECONDS, "play_url_64", url("audio/" + id + ".wav"));
    }

    /** The user's CollectPlayRecord of an album, made on first use. */
    static Map<String, Object> record(User u, Album a) {
        return u.records.computeIfAbsent(a.id, id -> {
            Map<String, Object> r = new LinkedHashMap<>();
            r.put("album_id", a.id); setTrack(r, a, 1); r.put("source_album_id", a.id); r.put("album_tags", a.tags); r.put("uid", u.uid);
            r.put("isfree", 1); r.put("createtime", 0L); r.put("play_time", 0); r.put("cover_url", url("img/cover_" + a.id + ".png"));
            r.put("album_title", a.title); r.put("isCollect", 0); r.put("isRecordTag", 0); r.put("category_id", String.valueOf(a.categoryId));
            return r;
        });
    }

    /** A record's chapter: its id (also the source id), position and title. */
    static void setTrack(Map<String, Object> rec, Album a, int position) {
        long id = a.id * 1000 + position;
        rec.put("track_id", id); rec.put("source_track_id", id); rec.put("position", position);
        rec.put("track_title", "第" + position + "集 " + a.title);
    }

    static <T> List<T> page(List<T> all, int offset, int limit) {
        int from = Math.max(0, Math.min(offset, all.size()));
        return new ArrayList<>(all.subList(from, limit <= 0 ? all.size() : Math.min(all.size(), from + limit)));
    }
}
