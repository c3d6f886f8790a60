package kd.bos.entity.datamodel;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * 数值及其精度
 */
public class NumberPrecision {
    private final BigDecimal value;
    private final int precision;

    public NumberPrecision(BigDecimal value, int precision) {
        this.value = value;
        this.precision = precision;
    }

    /**
     * The value rounded half up to the precision; null stays null.
     */
    public BigDecimal getResult() {
        // For example, 2.345 at precision 2 gives 2.35 and -2.345 gives -2.35, since HALF_UP
        // rounds ties away from zero.
        return value == null ? null : value.setScale(precision, RoundingMode.HALF_UP);
    }
}
