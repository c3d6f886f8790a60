/*
 * Models a tip message: type, title, content, icon and confirm settings, and hyperlink data. The
 * stored link list (property LinkData) is kept apart from a transient runtime list. endInit, after
 * beginInit, removes titles with a repeated index and then builds the runtime list, adding names
 * from the titles where entries lack them. getLinkData prefers the runtime list when it is not
 * empty. Static helpers build link maps from TipsLink objects and "#{n}" placeholders.
 */
package kd.bos.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import kd.bos.dataentity.entity.CollectionPropertyAttribute;
import kd.bos.dataentity.entity.DefaultValueAttribute;
import kd.bos.dataentity.entity.ISupportInitialize;
import kd.bos.dataentity.entity.LocaleString;
import kd.bos.dataentity.entity.SimplePropertyAttribute;
import kd.sdk.annotation.SdkPublic;

@SdkPublic
public class Tips implements Serializable, ISupportInitialize {

    private static final long serialVersionUID = -2978234800337062965L;

    private String type;
    private LocaleString title;
    private LocaleString content;
    private String billno;
    private String place;

    private boolean link;

    private List<Map<String, Object>> linkData;
    private List<TipLinkTitle> linkTitles = new ArrayList<>(3);
    /**
     * Being transient, this is null after Java deserialization rather than the initial empty list,
     * which is why getLinkData checks for null.
     */
    private transient List<Map<String, Object>> runtimeLinkData = new ArrayList<>(3);
    private boolean showIcon = true;
    private String iconClassName;
    private String triggerType;
    private Boolean isConfirm = false;


    /**
     * 换行符
     */
    public static final String Warp = "\r\n";
    /**
     * 制表符
     */
    public static final String Tab = "\t";
    /**
     * 文本类型
     */
    public static final String Text = "text";
    /**
     * 单据类型
     */
    public static final String Bill = "bill";

    public Tips() {

    }

    public Tips(String type, String billno) {
        this.type = type;
        this.billno = billno;
    }

    /**
     * Only the stored list is set here; the runtime list stays empty, so getLinkData returns
     * linkData until endInit or setLinkData runs.
     */
    public Tips(String type, LocaleString title, LocaleString content, boolean link, List<Map<String, Object>> linkData) {
        this.type = type;
        this.title = title;
        this.content = content;
        this.link = link;
        this.linkData = linkData;
    }


    /**
     * 是否弹出确认框
     */
    @SimplePropertyAttribute(name = "IsConfirm")
    @DefaultValueAttribute("false")
    public boolean isIsConfirm() {
        return isConfirm;
    }

    public void setIsConfirm(boolean isConfirm) {
        this.isConfirm = isConfirm;
    }

    /**
     * For example, if endInit ran with an empty linkData, the runtime list is empty and the stored
     * list is returned.
     */
    public List<Map<String, Object>> getLinkData() {
        if (runtimeLinkData != null && !runtimeLinkData.isEmpty()) {
            return runtimeLinkData;
        }
        return linkData;
    }

    private void generateRuntimeLinkData() {

        // The runtime list is replaced before any check, so earlier runtime data never survives a
        // new endInit.
        runtimeLinkData = new ArrayList<>(10);
        if (linkData == null || linkData.isEmpty()) {
            return;
        }
        // Only the first entry is checked, so the list is treated as all named or all unnamed; a
        // null first entry counts as unnamed, and the loop below skips it.
        if (linkData.get(0) != null && linkData.get(0).get("name") != null) {
            runtimeLinkData.addAll(linkData);
        } else {
            // If several titles share an index, the last one put wins here; endInit has already
            // kept only the first for each index.
            Map<String, LocaleString> titles = new HashMap<>(linkTitles.size());
            linkTitles.forEach(t -> titles.put(t.getIndex(), t.getDisplayName()));
            for (Map<String, Object> it : linkData) {

                if (it == null) {
                    continue;
                }
                // Each entry is copied so that adding a name does not change the maps held in the
                // stored list.
                Map<String, Object> info = new HashMap<>(it.size());
                info.putAll(it);
                runtimeLinkData.add(info);

                // Every non-null entry in an unnamed list needs an "index" value, because toString
                // is called on it.
                String index = info.get("index").toString();
                LocaleString title = titles.get(index);
                // For example, {index:"1", code:"x"} with a non-empty title for "1" gets name set
                // to that title; without one it is added with no name.
                if (title != null && !title.isEmpty()) {
                    info.put("name", title);
                }
            }
        }
    }

    /**
     * Both fields end up pointing at the same list object; a later endInit replaces only the
     * runtime one.
     */
    public void setLinkData(List<Map<String, Object>> linkData) {
        this.runtimeLinkData = linkData;
        setOriLinkData(linkData);

    }

    @SimplePropertyAttribute(name = "LinkData")
    public List<Map<String, Object>> getOriLinkData() {
        return this.linkData;
    }

    public void setOriLinkData(List<Map<String, Object>> linkData) {
        this.linkData = linkData;
    }

    @CollectionPropertyAttribute(collectionItemPropertyType = TipLinkTitle.class, name = "LinkTitles")
    public List<TipLinkTitle> getLinkTitles() {
        return linkTitles;
    }

    public void setLinkTitles(List<TipLinkTitle> linkTitles) {
        this.linkTitles = linkTitles;
    }

    @SimplePropertyAttribute(name = "Link")
    public boolean isLink() {
        return link;
    }

    public void setLink(boolean link) {
        this.link = link;
    }


    @SimplePropertyAttribute(name = "Place")
    public String getPlace() {
        return place;
    }

    public void setPlace(String place) {
        this.place = place;
    }


    @SimplePropertyAttribute(name = "Type")
    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    @SimplePropertyAttribute(name = "Title")
    public LocaleString getTitle() {
        return title;
    }

    public void setTitle(LocaleString title) {
        this.title = title;
    }

    @SimplePropertyAttribute(name = "Content")
    public LocaleString getContent() {
        return content;
    }

    public void setContent(LocaleString content) {
        this.content = content;
    }

    @SimplePropertyAttribute(name = "Billno")
    public String getBillno() {
        return billno;
    }

    public void setBillno(String billno) {
        this.billno = billno;
    }

    /**
     * Each link becomes a map of index, name (from getCodeName) and code. A null or empty input
     * returns the shared immutable Collections.EMPTY_LIST, so callers cannot add to it.
     */
    public static List<Map<String, Object>> createLinkData(List<TipsLink> tipsLink) {
        if (tipsLink != null && tipsLink.size() > 0) {
            List<Map<String, Object>> data = new ArrayList<>(tipsLink.size());
            tipsLink.forEach(link -> {
                Map<String, Object> linkMap = new HashMap<>(3);
                linkMap.put("index", link.getIndex());
                linkMap.put("name", link.getCodeName());
                linkMap.put("code", link.getCode());
                data.add(linkMap);
            });
            return data;
        }
        return Collections.EMPTY_LIST;
    }

    public static List<Map<String, Object>> createLinkData(TipsLink tipsLink) {
        if (tipsLink != null) {
            return createLinkData(Collections.singletonList(tipsLink));
        }
        return Collections.EMPTY_LIST;
    }

    /**
     * 插入超链占位符
     *
     * @param index 超链序号
     */
    public static String insertLinkPlaceholder(int index) {
        // For example, index 2 gives "#{2}".
        return "#{" + index + "}";
    }

    /**
     * 是否显示图标。<br/>
     * 不填默认显示。
     */
    @SimplePropertyAttribute(name = "ShowIcon")
    @DefaultValueAttribute("true")
    public boolean isShowIcon() {
        return showIcon;
    }

    /**
     * 是否显示图标。
     */
    public void setShowIcon(boolean showIcon) {
        this.showIcon = showIcon;
    }

    /**
     * 图标。
     */
    @SimplePropertyAttribute(name = "IconClassName")
    public String getIconClassName() {
        return iconClassName;
    }

    /**
     * 图标。
     */
    public void setIconClassName(String iconClassName) {
        this.iconClassName = iconClassName;
    }

    @SimplePropertyAttribute(name = "TriggerType")
    public String getTriggerType() {
        return triggerType;
    }

    public void setTriggerType(String triggerType) {
        this.triggerType = triggerType;
    }

    /**
     * The deduplication runs first so that generateRuntimeLinkData builds its title map from the
     * list that has one title per index.
     */
    @Override
    public void endInit() {
        _isInitialize = false;
        distinctLinkTitle();
        generateRuntimeLinkData();
    }

    private void distinctLinkTitle() {

        if (linkTitles.isEmpty()) {
            return;
        }
        // Collectors.toMap keeps the first title for each index, but the result takes the values'
        // order from a HashMap, not the original list order.
        linkTitles = new ArrayList<>(linkTitles.stream().collect(Collectors.toMap(it -> it.getIndex(), it -> it, (first, second) -> first)).values());
    }

    /**
     * True only between beginInit and endInit; isInitialized returns this flag as it stands.
     */
    private transient boolean _isInitialize;

    private boolean isEndInit() {
        return !_isInitialize;
    }

    @Override
    public void beginInit() {
        _isInitialize = true;
    }

    public boolean isInitialized() {
        return _isInitialize;
    }
}
