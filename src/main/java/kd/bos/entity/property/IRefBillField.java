/*
 * Declares the same four accessors as IBasedataField: display property, referenced type, display
 * name and name.
 */
package kd.bos.entity.property;

import kd.bos.dataentity.entity.LocaleString;
import kd.bos.dataentity.metadata.IDataEntityProperty;
import kd.bos.dataentity.metadata.IDataEntityType;

/**
 * 引用单据字段
 */
public interface IRefBillField {
    IDataEntityProperty getDispProp();

    IDataEntityType getComplexType();

    LocaleString getDisplayName();

    String getName();
}
