package ad.data;

/**
 * One ad source of a slot as the server lists it: its strategy, ad type and its content (a JSON
 * text) and, once decoded, that content as an {@link AdConfig}.
 */
public class Script {
    private int strategy_id;
    private int ad_type;
    private String content;
    /**
     * Boxed so that an absent id stays null instead of 0.
     */
    private Integer idea_id;
    private Integer plan_id;
    /**
     * transient keeps the decoded config out of Gson's reading and writing; it is null until set.
     */
    private transient AdConfig contentObj;

    public int getStrategy_id() { return strategy_id; }

    public int getAd_type() { return ad_type; }

    public String getContent() { return content; }

    public Integer getIdea_id() { return idea_id; }

    public Integer getPlan_id() { return plan_id; }

    public AdConfig getContentObj() { return contentObj; }

    public void setContentObj(AdConfig contentObj) { this.contentObj = contentObj; }
}
