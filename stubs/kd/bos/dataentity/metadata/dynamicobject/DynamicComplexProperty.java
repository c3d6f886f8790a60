// Stand-in for the data-entity framework's reference property: its value is a row of the referenced type.
package kd.bos.dataentity.metadata.dynamicobject;

import kd.bos.dataentity.metadata.IComplexProperty;
import kd.bos.dataentity.metadata.IDataEntityType;

public class DynamicComplexProperty extends DynamicProperty implements IComplexProperty {
    private static final long serialVersionUID = 1L;

    private DynamicObjectType complexType;

    @Override
    public IDataEntityType getComplexType() {
        return complexType;
    }

    public IDataEntityType getComplexType(Object dataEntity) {
        return getComplexType();
    }

    public void setComplexType(DynamicObjectType complexType) {
        this.complexType = complexType;
    }

    public DynamicObjectType getDynamicComplexPropertyType() {
        return complexType;
    }
}
