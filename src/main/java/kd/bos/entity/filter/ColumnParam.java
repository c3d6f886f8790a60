/*
 * Bundles a filter field with the compare types offered for it when a filter column is built; both
 * references are stored once and never replaced.
 */
package kd.bos.entity.filter;

import java.util.List;

/**
 * 创建过滤列的参数：过滤字段及其可选的比较类型
 */
public class ColumnParam {
    private final FilterField filterField;
    private final List<CompareType> compareTypes;

    public ColumnParam(FilterField filterField, List<CompareType> compareTypes) {
        this.filterField = filterField;
        this.compareTypes = compareTypes;
    }

    public FilterField getFilterField() {
        return filterField;
    }

    public List<CompareType> getCompareTypes() {
        return compareTypes;
    }
}
