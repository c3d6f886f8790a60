/*
 * Extends the main entity type with basedata settings: a master-id type and property name, plus
 * the names of the number and name properties.
 */
package kd.bos.entity;

/**
 * 基础资料实体类型
 */
public class BasedataEntityType extends MainEntityType {
    private static final long serialVersionUID = 1L;

    /**
     * 主版本类型：2 表示主版本实体
     */
    private int masteridType;
    /**
     * Name of the property holding the master id; null until set.
     */
    private String masteridPropName;
    private String numberProperty = "number";
    /**
     * Has a getter but no setter, so it stays "name" for every instance.
     */
    private String nameProperty = "name";

    public int getMasteridType() {
        return masteridType;
    }

    public void setMasteridType(int masteridType) {
        this.masteridType = masteridType;
    }

    public String getMasteridPropName() {
        return masteridPropName;
    }

    public void setMasteridPropName(String masteridPropName) {
        this.masteridPropName = masteridPropName;
    }

    public String getNumberProperty() {
        return numberProperty;
    }

    public void setNumberProperty(String numberProperty) {
        this.numberProperty = numberProperty;
    }

    public String getNameProperty() {
        return nameProperty;
    }
}
