package ad.data;

/** The decoded content of a {@link Script}: the SDK's position id and type, and the slot's size. */
public class AdConfig {
    private String posid = "";
    private int adtype;
    private int strategy_id;
    private int width;
    private int height;

    /**
     * Never returns null; a null posid reads as an empty string, so callers can compare it
     * directly.
     */
    public String getPosid() { return posid == null ? "" : posid; }

    public int getAdtype() { return adtype; }

    public int getStrategy_id() { return strategy_id; }

    public void setStrategy_id(int strategy_id) { this.strategy_id = strategy_id; }

    public int getWidth() { return width; }

    public void setWidth(int width) { this.width = width; }

    public int getHeight() { return height; }

    public void setHeight(int height) { this.height = height; }
}
