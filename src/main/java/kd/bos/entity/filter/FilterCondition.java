/*
 * Ordered list of simple filter rows, kept in the order they are added; the getter returns the
 * live list, so changes through it affect this condition.
 */
package kd.bos.entity.filter;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 过滤条件：按顺序排列的过滤行
 */
public class FilterCondition implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * Created once and never replaced, so it is never null and starts empty.
     */
    private final List<SimpleFilterRow> filterRows = new ArrayList<>();

    public void addFilterRow(SimpleFilterRow filterRow) {
        filterRows.add(filterRow);
    }

    public List<SimpleFilterRow> getFilterRows() {
        return filterRows;
    }
}
