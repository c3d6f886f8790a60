/*
 * Describes a list column: its key, list field key and field name, and the field property and
 * source field property it maps to. The key alone is required at construction; every other field
 * is null until set. toString returns the key.
 */
package kd.bos.entity.datamodel;

import kd.bos.dataentity.metadata.IDataEntityProperty;

/**
 * 列表字段
 */
public class ListField {
    private String key;
    private String listFieldKey;
    private String fieldName;
    private IDataEntityProperty fieldProp;
    private IDataEntityProperty srcFieldProp;

    public ListField(String key) {
        this.key = key;
    }

    /**
     * Shallow copy: the strings and both property references are shared with the source.
     */
    public ListField(ListField source) {
        this.key = source.key;
        this.listFieldKey = source.listFieldKey;
        this.fieldName = source.fieldName;
        this.fieldProp = source.fieldProp;
        this.srcFieldProp = source.srcFieldProp;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getListFieldKey() {
        return listFieldKey;
    }

    public void setListFieldKey(String listFieldKey) {
        this.listFieldKey = listFieldKey;
    }

    public String getFieldName() {
        return fieldName;
    }

    public void setFieldName(String fieldName) {
        this.fieldName = fieldName;
    }

    public IDataEntityProperty getFieldProp() {
        return fieldProp;
    }

    public void setFieldProp(IDataEntityProperty fieldProp) {
        this.fieldProp = fieldProp;
    }

    /**
     * The source field property is only set here; no getter reads it back.
     */
    public void setSrcFieldProp(IDataEntityProperty srcFieldProp) {
        this.srcFieldProp = srcFieldProp;
    }

    /**
     * Returns the key, so printing a list of fields shows their keys, or "null" for a field whose
     * key was never set.
     */
    @Override
    public String toString() {
        return key;
    }
}
