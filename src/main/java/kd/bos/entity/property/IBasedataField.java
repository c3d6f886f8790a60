/*
 * Declares four accessors: the display property, referenced type, display name and name;
 * BasedataProp implements it.
 */
package kd.bos.entity.property;

import kd.bos.dataentity.entity.LocaleString;
import kd.bos.dataentity.metadata.IDataEntityProperty;
import kd.bos.dataentity.metadata.IDataEntityType;

/**
 * 基础资料字段
 */
public interface IBasedataField {
    IDataEntityProperty getDispProp();

    IDataEntityType getComplexType();

    LocaleString getDisplayName();

    String getName();
}
