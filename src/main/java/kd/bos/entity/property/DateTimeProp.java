/*
 * Adds two range settings to the inherited field behavior: a flag marking the start field of a
 * date-time range and the name of the related field. Both are plain properties with no logic.
 */
package kd.bos.entity.property;

/**
 * 日期时间字段；范围的结束字段关联其起始字段
 */
public class DateTimeProp extends FieldProp {
    private static final long serialVersionUID = 1L;

    private boolean startDateTimeRange;
    private String relateDateTimeRange;

    public boolean isStartDateTimeRange() {
        return startDateTimeRange;
    }

    public void setStartDateTimeRange(boolean startDateTimeRange) {
        this.startDateTimeRange = startDateTimeRange;
    }

    public String getRelateDateTimeRange() {
        return relateDateTimeRange;
    }

    public void setRelateDateTimeRange(String relateDateTimeRange) {
        this.relateDateTimeRange = relateDateTimeRange;
    }
}
