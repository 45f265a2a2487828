/*
 * Calls the stub back end over real HTTP and checks two of its rules: search results split by
 * offset and limit, and collecting albums without VIP. Each test resets the server state first.
 */
package stubserver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.HashSet;
import java.util.Set;
import org.junit.Before;
import org.junit.Test;

/** Rules of the stand-in back end: search paging and the collect limit without VIP. */
public class StubServerTest {
    private String base;

    @Before
    public void setUp() {
        // start returns the base URL that the paths below are appended to.
        base = StubServer.start();
        StubServer.reset();
    }

    /**
     * Reads the whole body as UTF-8 and parses it; any body that is not a JSON object throws.
     */
    private JsonObject get(String path) throws Exception {
        try (InputStream in = new URL(base + path).openStream()) {
            return JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
        }
    }

    @Test
    public void searchPagesCoverEveryHitOnce() throws Exception {
        // "历史" is a tag in two categories and the name of one: 10 albums.
        String q = "api/album/xmly_search?search=%E5%8E%86%E5%8F%B2&limit=4&offset=";
        // Ids repeated across pages would leave the set smaller than total.
        Set<Long> seen = new HashSet<>();
        int total = get(q + 0).getAsJsonObject("data").get("total_count").getAsInt();
        // With a total of 10 and a limit of 4, this fetches offsets 0, 4 and 8, which return 4, 4
        // and 2 albums.
        for (int offset = 0; offset < total; offset += 4) {
            get(q + offset).getAsJsonObject("data").getAsJsonArray("data").forEach(a -> seen.add(a.getAsJsonObject().get("id").getAsLong()));
        }
        assertEquals(10, total);
        assertEquals(total, seen.size());
        // An offset equal to the total returns an empty page.
        assertTrue(get(q + total).getAsJsonObject("data").getAsJsonArray("data").isEmpty());
        assertEquals(0, get("api/album/xmly_search?search=").getAsJsonObject("data").get("total_count").getAsInt());
    }

    @Test
    public void collectStopsAtFreeLimitAndToggles() throws Exception {
        for (long id = 101; id <= 103; id++) {
            assertEquals(1, get("api/qmctvip/collect_album?album_id=" + id).getAsJsonObject("data").get("state").getAsInt());
        }
        // The fourth album gets state 2, because three collects is the limit without VIP.
        assertEquals(2, get("api/qmctvip/collect_album?album_id=104").getAsJsonObject("data").get("state").getAsInt());
        // Collecting 101 again gives state 5 and removes it, which leaves 102 and 103 in the list.
        assertEquals(5, get("api/qmctvip/collect_album?album_id=101").getAsJsonObject("data").get("state").getAsInt());
        assertEquals(2, get("api/qmctvip/show_collect_album").getAsJsonArray("data").size());
        assertEquals(0, get("api/album/get_album?album_id=101").getAsJsonObject("data").get("collect").getAsInt());
    }
}
