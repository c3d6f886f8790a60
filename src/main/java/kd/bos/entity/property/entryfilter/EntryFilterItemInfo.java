/*
 * Immutable holder for one entry filter. It holds the property name, the compare type id, the
 * value and the display property names, all fixed at construction and returned as given.
 */
package kd.bos.entity.property.entryfilter;

import java.io.Serializable;

/**
 * 分录过滤项：属性、比较类型、过滤值及显示属性
 */
public class EntryFilterItemInfo implements Serializable {
    private static final long serialVersionUID = 1L;

    private final String propName;
    private final String compareType;
    private final Object value;
    private final String[] displayProps;

    public EntryFilterItemInfo(String propName, String compareType, Object value, String... displayProps) {
        this.propName = propName;
        this.compareType = compareType;
        this.value = value;
        // The varargs array is kept, not copied: an array passed in and later changed by the
        // caller changes this item, and getDisplayProps hands back that same array.
        this.displayProps = displayProps;
    }

    public String getPropName() {
        return propName;
    }

    public String getCompareType() {
        return compareType;
    }

    public Object getValue() {
        return value;
    }

    public String[] getDisplayProps() {
        return displayProps;
    }
}
