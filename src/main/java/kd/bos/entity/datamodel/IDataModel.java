/*
 * Contract for reading a field's value by name and getting the model's main entity type.
 */
package kd.bos.entity.datamodel;

import kd.bos.entity.MainEntityType;

/**
 * 数据模型：按字段标识取值
 */
public interface IDataModel {
    Object getValue(String name);

    MainEntityType getDataEntityType();
}
