/*
 * Filter row holding the filter field it tests, fixed at construction.
 */
package kd.bos.entity.filter;

/**
 * 过滤行及其过滤字段
 */
public class FilterRow {
    private final FilterField filterField;

    public FilterRow(FilterField filterField) {
        this.filterField = filterField;
    }

    public FilterField getFilterField() {
        return filterField;
    }
}
