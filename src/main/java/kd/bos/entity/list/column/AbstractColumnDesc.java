/*
 * Base of the list column descriptions: it fixes the column key and the field property at
 * construction, and subclasses add what their field kind needs.
 */
package kd.bos.entity.list.column;

import kd.bos.dataentity.metadata.IDataEntityProperty;

/**
 * 列表列描述
 */
public abstract class AbstractColumnDesc {
    private final String key;
    private final IDataEntityProperty fieldProp;

    protected AbstractColumnDesc(String key, IDataEntityProperty fieldProp) {
        this.key = key;
        this.fieldProp = fieldProp;
    }

    public String getKey() {
        return key;
    }

    public IDataEntityProperty getFieldProp() {
        return fieldProp;
    }
}
