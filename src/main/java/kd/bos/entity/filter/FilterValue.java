/*
 * Holds one value of a filter row, of any type, in a serializable bean whose value is set after
 * construction.
 */
package kd.bos.entity.filter;

import java.io.Serializable;

/**
 * 过滤值
 */
public class FilterValue implements Serializable {
    private static final long serialVersionUID = 1L;

    private Object value;

    public Object getValue() {
        return value;
    }

    public void setValue(Object value) {
        this.value = value;
    }
}
