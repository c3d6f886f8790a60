/*
 * Builds a column straight from a list field, copying its key, field property and list field key
 * at construction.
 */
package kd.bos.entity.list.column;

import kd.bos.entity.datamodel.ListField;

/**
 * 普通字段的列表列描述
 */
public class ColumnDesc extends AbstractColumnDesc {
    private final String listFieldKey;

    public ColumnDesc(ListField listField) {
        super(listField.getKey(), listField.getFieldProp());
        this.listFieldKey = listField.getListFieldKey();
    }

    public String getListFieldKey() {
        return listFieldKey;
    }
}
