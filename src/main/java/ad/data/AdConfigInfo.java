package ad.data;

import java.util.List;
import java.util.Map;

/**
 * One ad slot of the server's list: its name, size, ad sources ({@link Script}), extra settings
 * (e.g. "k_j") and whether this device is excluded from it ("is_black" 1).
 */
public class AdConfigInfo {
    private String name;
    private String baidu_id;
    private int width;
    private int height;
    private int is_black;
    private List<Script> script;
    private Map<String, String> extend;

    public String getName() { return name; }

    public String getBaidu_id() { return baidu_id; }

    public int getWidth() { return width; }

    public int getHeight() { return height; }

    /**
     * Only the value 1 excludes; 0 or any other value means not excluded.
     */
    public boolean isBlack() { return is_black == 1; }

    /**
     * Can be null; AdConfigManager treats null as no sources.
     */
    public List<Script> getScript() { return script; }

    public Map<String, String> getExtend() { return extend; }
}
