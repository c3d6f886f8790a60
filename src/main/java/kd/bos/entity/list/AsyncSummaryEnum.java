/*
 * Each constant carries a lowercase tag string, returned by getTag.
 */
package kd.bos.entity.list;

/**
 * 异步汇总状态，以标签发给客户端
 */
public enum AsyncSummaryEnum {
    CALCULATING("calculating"),
    TIMEOUT("timeout");

    private final String tag;

    AsyncSummaryEnum(String tag) {
        this.tag = tag;
    }

    public String getTag() {
        return tag;
    }
}
