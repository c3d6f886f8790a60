/*
 * Abstract validator for a single field. It adds protected state: the property being checked, its
 * field key and name, and the comparator that decides whether a value counts as empty.
 */
package kd.bos.entity.validate;

import kd.bos.dataentity.metadata.dynamicobject.DynamicProperty;

/**
 * 单字段校验器：被校验的属性、字段标识、字段名称及其判空方式
 */
public abstract class SingleFieldValidator extends AbstractValidator {
    protected DynamicProperty vProperty;
    protected String fieldKey;
    protected String fieldName;
    protected IValueComparator valueComparetor;
}
