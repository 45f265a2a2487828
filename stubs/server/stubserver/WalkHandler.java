// Stand-in of the app's back end: walk albums (api/album, api/category, api/qmctvip) computed from Store.
package stubserver;

import static stubserver.Store.CATS;
import static stubserver.Store.albumJson;
import static stubserver.Store.albums;
import static stubserver.Store.url;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.function.Predicate;
import java.util.stream.IntStream;

final class WalkHandler {
    static final String[] RANKS = {"热播榜", "新书榜", "完本榜", "收藏榜"};
    /** Albums a user may keep collected without VIP (more needs VIP) and with VIP (more is "full"). */
    static final int FREE_COLLECTS = 3, VIP_COLLECTS = 100;
    static final Comparator<Store.Album> BY_PLAYS = Comparator.comparingLong((Store.Album a) -> -a.playCount);

    private WalkHandler() {}

    static void register(Map<String, StubServer.Route> m) {
        m.put("/api/album/home_category", r -> categories());
        m.put("/api/category/category", r -> categories());
        m.put("/api/album/user_tag", WalkHandler::userTag);
        m.put("/api/album/album_banner", r -> albums.stream().sorted(BY_PLAYS).limit(4)
                .map(a -> Map.of("album_id", a.id, "img_url", url("img/banner_" + a.id + ".png"), "title", a.title)).toList());
        m.put("/api/category/category_tags", r -> List.of(Store.TAGS[category(r) - 1]));
        m.put("/api/category/category_albums", r -> {
            int c = category(r);
            String tag = r.s("tag", "");
            return page(a -> a.categoryId == c && (tag.isEmpty() || List.of(a.tags.split(",")).contains(tag)), BY_PLAYS, r);
        });
        m.put("/api/album/sift_recommend", r -> recommend("精选推荐", albums.stream().sorted(BY_PLAYS).limit(9).toList()));
        m.put("/api/album/user_recommend", WalkHandler::userRecommend);
        m.put("/api/category/ranking", r -> rankTypes());
        m.put("/api/category/rank_albums", WalkHandler::rankAlbums);
        m.put("/api/album/get_album", r -> {
            Store.Album a = Store.album(r.l("album_id", 0));
            Map<String, Object> d = albumJson(a);
            d.put("collect", Store.collected(r.user(), a.id) ? 1 : 0);
            return d;
        });
        m.put("/api/album/get_albums_tracks", WalkHandler::chapters);
        m.put("/api/album/get_track", r -> {
            long id = r.l("track_id", 0);
            Store.Album a = Store.album(id / 1000);
            if (id % 1000 < 1 || id % 1000 > a.trackCount) throw new StubServer.Fail(404, "no track " + id);
            return Map.of("album_id", a.id, "track_id", id, "duration", MediaHandler.WAV_SECONDS,
                    "play_url_64", url("audio/" + id + ".wav"), "play_size_64", MediaHandler.wavSize());
        });
        m.put("/api/album/xmly_search", WalkHandler::search);
        m.put("/api/album/random_listen", r -> {
            List<Map<String, Object>> all = categories();
            Collections.shuffle(all);
            return all.subList(0, 4);
        });
        m.put("/api/album/random_listen_all", r -> categories());
        m.put("/api/album/random_track", WalkHandler::randomTrack);
        m.put("/api/qmctvip/collect_album", r -> collect(r, false));
        m.put("/api/qmctvip/cancel_collect", r -> collect(r, true));
        m.put("/api/qmctvip/show_collect_album", r -> records(r.user(), "isCollect"));
        m.put("/api/qmctvip/save_record", r -> {
            Store.Album a = Store.album(r.l("album_id", 0));
            a.playCount++;
            return touch(Store.record(r.user(), a), "isRecordTag", a, r);
        });
        m.put("/api/qmctvip/get_record", r -> records(r.user(), "isRecordTag"));
        // QmctConfig with its embedded parts.
        m.put("/api/qmctvip/config_hint", r -> Map.of("id", 1, "is_reveal", 1, "is_skip", 0,
                "flash_sale", Map.of("hour", 5, "inte_minute", 30, "prob", 50, "server_ball", 1),
                "record", Map.of("record_album", 20, "vip_record_album", 100),
                "unlock_free", Map.of("server", 3, "unlock_ball", 4, "unlock_time", 30)));
    }

    static int category(StubServer.Req r) {
        int c = r.i("category_id", 0);
        if (c < 1 || c > CATS.length) throw new StubServer.Fail(404, "no category " + c);
        return c;
    }

    /** ClassifyEntity, InfoCategoryEntity and RandomListenerEntity fields in one. */
    static List<Map<String, Object>> categories() {
        List<Map<String, Object>> list = new ArrayList<>();
        for (int c = 1; c <= CATS.length; c++) {
            String img = url("img/category_" + c + ".png");
            list.add(Map.of("id", c, "category_name", CATS[c - 1], "icon", img, "icon_url", img,
                    "cover_url_large", img, "cover_url_middle", img, "cover_url_small", img));
        }
        return list;
    }

    /** Interest collection: the chosen category ids (comma separated) and the gender (-1 = none). */
    static Object userTag(StubServer.Req r) {
        String ids = r.s("category_ids", "").replace(" ", "");
        if (!ids.matches("([1-" + CATS.length + "](,|$))*")) throw new StubServer.Fail(1, "unknown category in " + ids);
        Store.User u = r.user();
        u.categoryIds = ids;
        if (r.i("sex", -1) == 0 || r.i("sex", -1) == 1) u.sex = r.i("sex", 0);
        return Map.of("category_ids", ids, "sex", u.sex);
    }

    /** One page (offset, limit; 20 by default) of the albums kept, in the given order. */
    static List<Map<String, Object>> page(Predicate<Store.Album> keep, Comparator<Store.Album> order, StubServer.Req r) {
        List<Store.Album> hits = albums.stream().filter(keep).sorted(order).toList();
        return Store.page(hits, r.i("offset", 0), r.i("limit", 20)).stream().map(Store::albumJson).toList();
    }

    /** RecommendEntity: "change batch" in the app shows the next `number` albums of `list`. */
    static Map<String, Object> recommend(String title, List<Store.Album> list) {
        return Map.of("isVertical", false, "number", 3, "title", title, "list", list.stream().map(Store::albumJson).toList());
    }

    /** One block per category (its albums with chapters), the user's chosen interests first, in the order chosen. */
    static Object userRecommend(StubServer.Req r) {
        List<Integer> order = new ArrayList<>();
        for (String id : r.user().categoryIds.split(",")) if (!id.isEmpty()) order.add(Integer.parseInt(id));
        for (int c = 1; c <= CATS.length; c++) if (!order.contains(c)) order.add(c);
        return order.stream().map(c -> recommend(CATS[c - 1], albums.stream().filter(a -> a.categoryId == c && a.trackCount > 0).sorted(BY_PLAYS).toList())).toList();
    }

    /** The overall ranks (ids 1-4) and one rank per category with chapters to play (id 10 + category id). */
    static List<Map<String, Object>> rankTypes() {
        List<Map<String, Object>> overall = new ArrayList<>(), byCategory = new ArrayList<>();
        for (int i = 0; i < RANKS.length; i++) overall.add(rank(i + 1, RANKS[i]));
        for (int c = 1; c <= CATS.length; c++) {
            int cat = c;
            if (albums.stream().anyMatch(a -> a.categoryId == cat && a.trackCount > 0)) byCategory.add(rank(10 + c, CATS[c - 1] + "榜"));
        }
        return List.of(Map.of("level1_rank_id", 1, "level1_rank_title", "总榜", "level2_ranks", overall),
                Map.of("level1_rank_id", 2, "level1_rank_title", "分类榜", "level2_ranks", byCategory));
    }

    static Map<String, Object> rank(int id, String title) {
        return Map.of("level2_rank_id", id, "level2_rank_title", title, "level2_rank_sub_title", title,
                "update_period", "每日更新", "update_rules", "", "cover_url", url("img/rank_" + id + ".png"));
    }

    /** Plays, newest, finished, favourites, or one category by plays; an unknown rank is empty. */
    static Object rankAlbums(StubServer.Req r) {
        int id = r.i("level2_rank_id", 0);
        switch (id) {
            case 1: return page(a -> true, BY_PLAYS, r);
            case 2: return page(a -> true, Comparator.comparing((Store.Album a) -> a.createdAt).reversed(), r);
            case 3: return page(a -> a.finished == 1, BY_PLAYS, r);
            case 4: return page(a -> true, Comparator.comparingInt((Store.Album a) -> -Store.favorites(a)).thenComparing(BY_PLAYS), r);
            default: return page(a -> a.categoryId == id - 10, BY_PLAYS, r);
        }
    }

    /** ChapterData: count, free and one page of chapters (all of them when no limit is given). */
    static Object chapters(StubServer.Req r) {
        Store.Album a = Store.album(r.l("album_id", 0));
        Store.User u = r.user();
        List<Integer> all = IntStream.rangeClosed(1, a.trackCount).boxed().toList();
        return Map.of("count", a.trackCount, "free", Store.isVip(u) ? a.trackCount : Math.min(Store.FREE_CHAPTERS, a.trackCount),
                "data", Store.page(all, r.i("offset", 0), r.i("limit", 0)).stream().map(p -> Store.trackJson(a, p, u)).toList());
    }

    /** SearchEntity: albums whose title, tags or category name contain the words, paged. */
    static Object search(StubServer.Req r) {
        String q = r.s("search", "").trim().toLowerCase(Locale.ROOT);
        Predicate<Store.Album> hit = a -> !q.isEmpty() && (a.title + " " + a.tags + " " + CATS[a.categoryId - 1]).toLowerCase(Locale.ROOT).contains(q);
        return Map.of("total_count", albums.stream().filter(hit).count(), "data", page(hit, BY_PLAYS, r));
    }

    /** StackAlbumsEntity: a random album of the category with all its chapters. */
    static Object randomTrack(StubServer.Req r) {
        int c = category(r);
        Store.Album a = albums.get((c - 1) * 6 + (int) (Math.random() * 6));
        Store.User u = r.user();
        Map<String, Object> m = albumJson(a);
        m.put("tracks", IntStream.rangeClosed(1, a.trackCount).mapToObj(p -> Store.trackJson(a, p, u)).toList());
        return m;
    }

    /** Toggle (or cancel only): state 1 collected, 5 not any more; at the limit 2 no VIP, 3 VIP expired, 4 full. */
    static Object collect(StubServer.Req r, boolean cancelOnly) {
        Store.User u = r.user();
        Store.Album a = Store.album(r.l("album_id", 0));
        boolean vip = Store.isVip(u);
        int state;
        if (Store.collected(u, a.id)) {
            Store.record(u, a).put("isCollect", 0);
            state = 5;
        } else if (cancelOnly) {
            throw new StubServer.Fail(1, "album not collected");
        } else if (records(u, "isCollect").size() >= (vip ? VIP_COLLECTS : FREE_COLLECTS)) {
            state = vip ? 4 : u.vipExpiration.isEmpty() ? 2 : 3;
        } else {
            touch(Store.record(u, a), "isCollect", a, r);
            state = 1;
        }
        return Map.of("state", state, "album_id", a.id);
    }

    /** Sets the flag and the time, and the sent chapter (track_id) and second (play_time). */
    static Map<String, Object> touch(Map<String, Object> rec, String flag, Store.Album a, StubServer.Req r) {
        rec.put(flag, 1);
        rec.put("createtime", System.currentTimeMillis());
        long track = r.l("track_id", 0);
        int pos = (int) (track % 1000);
        if (track / 1000 == a.id && pos >= 1 && pos <= a.trackCount) {
            Store.setTrack(rec, a, pos);
        }
        rec.put("play_time", r.i("play_time", (Integer) rec.get("play_time")));
        return rec;
    }

    /** The user's albums with the flag set, newest first. */
    static List<Map<String, Object>> records(Store.User u, String flag) {
        return u.records.values().stream().filter(x -> x.get(flag).equals(1))
                .sorted(Comparator.comparingLong(x -> -(Long) x.get("createtime"))).toList();
    }
}
