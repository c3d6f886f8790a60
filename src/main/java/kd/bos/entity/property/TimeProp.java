/*
 * Time field that stores two range settings: a flag marking it as the start of a range, and a
 * related-range name string. The class only keeps these values; nothing here checks that they
 * agree.
 */
package kd.bos.entity.property;

/**
 * 时间字段；范围的结束字段关联其起始字段
 */
public class TimeProp extends FieldProp {
    private static final long serialVersionUID = 1L;

    private boolean startTimeRange;
    private String relateTimeRange;

    public boolean isStartTimeRange() {
        return startTimeRange;
    }

    public void setStartTimeRange(boolean startTimeRange) {
        this.startTimeRange = startTimeRange;
    }

    public String getRelateTimeRange() {
        return relateTimeRange;
    }

    public void setRelateTimeRange(String relateTimeRange) {
        this.relateTimeRange = relateTimeRange;
    }
}
