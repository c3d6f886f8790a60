/*
 * Immutable pairing of a data row with its position: the row index in its entry and the sub-row
 * index in a sub-entry. Both are stored as given, with no range checks.
 */
package kd.bos.entity;

import kd.bos.dataentity.entity.DynamicObject;

/**
 * 数据行及其在单据体、子单据体中的行号
 */
public class ExtendedDataEntity {
    private final DynamicObject dataEntity;
    private final int rowIndex;
    private final int subRowIndex;

    public ExtendedDataEntity(DynamicObject dataEntity, int rowIndex, int subRowIndex) {
        this.dataEntity = dataEntity;
        this.rowIndex = rowIndex;
        this.subRowIndex = subRowIndex;
    }

    public DynamicObject getDataEntity() {
        return dataEntity;
    }

    public int getRowIndex() {
        return rowIndex;
    }

    public int getSubRowIndex() {
        return subRowIndex;
    }
}
