/*
 * A decimal field whose values are BigDecimal.
 */
package kd.bos.entity.property;

import java.math.BigDecimal;

import kd.bos.entity.validate.IValueComparator;

/**
 * 小数字段
 */
public class DecimalProp extends FieldProp {
    private static final long serialVersionUID = 1L;

    @Override
    public Class<?> getPropertyType() {
        return BigDecimal.class;
    }

    /**
     * Null and zero count as empty.
     */
    @Override
    public IValueComparator getValueComparator() {
        // signum ignores scale, so 0.00 counts as empty too; a value of another type would throw
        // ClassCastException.
        return o -> o == null || ((BigDecimal) o).signum() == 0;
    }
}
