// Stand-in of the app's back end: generated images and chapter audio, the ageing effect, and H5 pages.
// Ageing is a plain per-pixel change of the sent picture: above age 30 colours move toward a warm grey
// and darken by t = (age - 30) / 40; below 30 they brighten by (30 - age) / 80. An empty or
// undecodable picture counts as "no face found" (code 1001, image "").
package stubserver;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.Map;
import java.util.Set;
import java.util.stream.IntStream;
import javax.imageio.ImageIO;

final class MediaHandler {
    static final int WAV_SECONDS = 2, RATE = 8000;
    static final Set<String> PAGES = Set.of("task", "reflect", "stepcount", "userbmi", "extract", "frequently",
            "online_feedback", "lottery", "vip", "active", "user.html", "secret.html");

    private MediaHandler() {}

    static void register(Map<String, StubServer.Route> m) {
        m.put("/face/change_age", MediaHandler::changeAge);
        // AgeInfoListData: the ages offered, each with a sample picture.
        m.put("/face/age_list", r -> IntStream.rangeClosed(1, 7).mapToObj(i -> Map.of("age", i * 10, "photo_img", Store.url("img/age_" + i * 10 + ".png"))).toList());
    }

    /** Routes by prefix: /img/NAME.png, /audio/TRACK.wav, and the H5 pages (/h5/NAME or /NAME). */
    static StubServer.Route prefixRoute(String path) {
        if (path.startsWith("/img/") && path.endsWith(".png")) return r -> image(path.substring(5));
        if (path.startsWith("/audio/") && path.endsWith(".wav")) {
            return r -> new StubServer.Out(200, "audio/wav", wav(Long.parseLong(path.substring(7, path.length() - 4))));
        }
        String page = path.startsWith("/h5/") ? path.substring(4) : path.substring(1);
        if (PAGES.contains(page)) return r -> page(page);
        return null;
    }

    /** A 96x96 PNG of one colour taken from the name. */
    static StubServer.Out image(String name) throws IOException {
        BufferedImage img = new BufferedImage(96, 96, BufferedImage.TYPE_INT_RGB);
        int rgb = 0x404040 | (name.hashCode() & 0xBFBFBF);
        for (int y = 0; y < 96; y++) for (int x = 0; x < 96; x++) img.setRGB(x, y, rgb);
        return new StubServer.Out(200, "image/png", png(img));
    }

    static int wavSize() { return 44 + WAV_SECONDS * RATE * 2; }

    /** A mono 16-bit PCM WAV: a tone whose pitch depends on the chapter, fading in and out. */
    static byte[] wav(long trackId) {
        int n = WAV_SECONDS * RATE;
        ByteBuffer b = ByteBuffer.allocate(wavSize()).order(ByteOrder.LITTLE_ENDIAN);
        b.put("RIFF".getBytes(StandardCharsets.US_ASCII)).putInt(36 + n * 2).put("WAVEfmt ".getBytes(StandardCharsets.US_ASCII));
        b.putInt(16).putShort((short) 1).putShort((short) 1).putInt(RATE).putInt(RATE * 2).putShort((short) 2).putShort((short) 16);
        b.put("data".getBytes(StandardCharsets.US_ASCII)).putInt(n * 2);
        double hz = 220 + (trackId % 12) * 40;
        for (int i = 0; i < n; i++) {
            double fade = Math.min(1, Math.min(i, n - i) / (RATE * 0.1));
            b.putShort((short) (Math.sin(2 * Math.PI * hz * i / RATE) * 8000 * fade));
        }
        return b.array();
    }

    static Object changeAge(StubServer.Req r) throws IOException {
        int age = r.i("age", -1);
        if (age < 1 || age > 100) throw new StubServer.Fail(1, "age must be 1..100");
        BufferedImage src = null;
        try {
            byte[] bytes = Base64.getMimeDecoder().decode(r.s("image", "").replaceFirst("^data:[^,]*,", ""));
            if (bytes.length > 0) src = ImageIO.read(new ByteArrayInputStream(bytes));
        } catch (IllegalArgumentException notBase64) {
            src = null;
        }
        if (src == null) return StubServer.json(200, StubServer.envelope(1001, "no face found", Map.of("image", "")));
        BufferedImage out = new BufferedImage(src.getWidth(), src.getHeight(), BufferedImage.TYPE_INT_RGB);
        double older = Math.max(0, (age - 30) / 40.0), younger = Math.max(0, (30 - age) / 80.0);
        for (int y = 0; y < src.getHeight(); y++) {
            for (int x = 0; x < src.getWidth(); x++) {
                int p = src.getRGB(x, y);
                int[] c = {p >> 16 & 255, p >> 8 & 255, p & 255};
                double grey = 0.3 * c[0] + 0.59 * c[1] + 0.11 * c[2];
                int[] warm = {(int) (grey * 1.07), (int) grey, (int) (grey * 0.85)};
                for (int i = 0; i < 3; i++) {
                    double v = c[i] + (warm[i] - c[i]) * older;
                    v = v * (1 - 0.2 * older) + (255 - v) * younger;
                    c[i] = (int) Math.max(0, Math.min(255, v));
                }
                out.setRGB(x, y, c[0] << 16 | c[1] << 8 | c[2]);
            }
        }
        return Map.of("image", Base64.getEncoder().encodeToString(png(out)), "age", age);
    }

    static byte[] png(BufferedImage img) throws IOException {
        ByteArrayOutputStream os = new ByteArrayOutputStream();
        ImageIO.write(img, "png", os);
        return os.toByteArray();
    }

    /** A tiny page naming itself. */
    static StubServer.Out page(String name) {
        String html = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + name + "</title></head><body><h3>" + name + "</h3>"
                // The app's bridge asks the page's "clickBack" handler on back: "1" when the page went back itself.
                + "<script>var B=window.WebViewJavascriptBridge=window.WebViewJavascriptBridge||{handlers:{},registerHandler:function(n,f){this.handlers[n]=f;}};"
                + "B.registerHandler('clickBack',function(){if(history.length>1){history.back();return '1';}return '0';});</script></body></html>";
        return new StubServer.Out(200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
    }
}
