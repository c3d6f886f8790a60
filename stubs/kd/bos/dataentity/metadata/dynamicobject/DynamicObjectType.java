// Stand-in for the data-entity framework's runtime entity type: named, ordered properties and a primary key.
package kd.bos.dataentity.metadata.dynamicobject;

import java.io.Serializable;
import java.util.LinkedHashMap;
import java.util.Map;

import kd.bos.dataentity.entity.LocaleString;
import kd.bos.dataentity.metadata.IDataEntityProperty;
import kd.bos.dataentity.metadata.IDataEntityType;

public class DynamicObjectType implements IDataEntityType, Serializable, Cloneable {
    private static final long serialVersionUID = 1L;

    private String name;
    private LocaleString displayName;
    private IDataEntityType parent;
    private Map<String, IDataEntityProperty> properties = new LinkedHashMap<>();
    private DynamicProperty primaryKey;

    public DynamicObjectType() {
    }

    public DynamicObjectType(String name) {
        this.name = name;
    }

    @Override
    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public LocaleString getDisplayName() {
        return displayName;
    }

    public void setDisplayName(LocaleString displayName) {
        this.displayName = displayName;
    }

    @Override
    public IDataEntityType getParent() {
        return parent;
    }

    public void setParent(IDataEntityType parent) {
        this.parent = parent;
    }

    @Override
    public Map<String, IDataEntityProperty> getProperties() {
        return properties;
    }

    public DynamicProperty getProperty(String name) {
        return (DynamicProperty) properties.get(name);
    }

    /** Adds the property and makes this type its parent, and the parent of a collection's item type. */
    public void registerProperty(DynamicProperty property) {
        property.setParent(this);
        if (property instanceof DynamicCollectionProperty) {
            ((DynamicCollectionProperty) property).getDynamicCollectionItemPropertyType().setParent(this);
        }
        properties.put(property.getName(), property);
    }

    @Override
    public DynamicProperty getPrimaryKey() {
        return primaryKey;
    }

    public void setPrimaryKey(DynamicProperty primaryKey) {
        registerProperty(primaryKey);
        this.primaryKey = primaryKey;
    }

    /** A copy of this type with no properties and no primary key. */
    @Override
    public DynamicObjectType clone() {
        try {
            DynamicObjectType copy = (DynamicObjectType) super.clone();
            copy.properties = new LinkedHashMap<>();
            copy.primaryKey = null;
            return copy;
        } catch (CloneNotSupportedException e) {
            throw new IllegalStateException(e);
        }
    }
}
