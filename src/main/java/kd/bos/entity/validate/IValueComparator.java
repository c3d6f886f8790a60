package kd.bos.entity.validate;

/**
 * 判断字段值是否为空
 */
@FunctionalInterface
public interface IValueComparator {
    /**
     * @return true when the value counts as empty
     */
    boolean compareValue(Object value);
}
