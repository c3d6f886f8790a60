/*
 * Field metadata for a multi-select basedata field, built as a collection property whose item type
 * holds a property named "fbasedataid". Display, comparison, filter, analysis and entity-tree
 * behavior is not stored here. Each of those calls looks up the item's fbasedataid property again
 * through getBasedataProp and forwards to it, so this field and that item property share one set
 * of settings. Only the must-input flag, the must-input condition and the features bits are kept
 * on this object. A value is the whole collection, and the default value is an empty list.
 */
package kd.bos.entity.property;

import java.sql.Types;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.metadata.IDataEntityProperty;
import kd.bos.dataentity.metadata.IDataEntityType;
import kd.bos.dataentity.metadata.dynamicobject.DynamicCollectionProperty;
import kd.bos.entity.MainEntityType;
import kd.bos.entity.datamodel.IDataModel;
import kd.bos.entity.datamodel.ListField;
import kd.bos.entity.filter.CompareType;
import kd.bos.entity.filter.FilterField;
import kd.bos.entity.list.column.AbstractColumnDesc;
import kd.bos.entity.qing.AnalysisField;

/**
 * 多选基础资料字段：每一行的 fbasedataid 属性引用一条基础资料
 */
public class MulBasedataProp extends DynamicCollectionProperty implements IFieldHandle, IBasedataField, IFieldRuleHandle {
    private static final long serialVersionUID = 1L;

    /**
     * mustInput starts false, mustInputCondition starts null and features starts 0 until the
     * setters run; none of them is forwarded to the item property.
     */
    private boolean mustInput;
    private String mustInputCondition;
    private int features;

    /**
     * The cast assumes the item type's fbasedataid property is a BasedataProp; a property of any
     * other class fails here with ClassCastException, and every delegating method below fails the
     * same way.
     */
    private BasedataProp getBasedataProp() {
        return (BasedataProp) getDynamicCollectionItemPropertyType().getProperty("fbasedataid");
    }

    @Override
    public IDataEntityProperty getDispProp() {
        return getBasedataProp().getDispProp();
    }

    @Override
    public IDataEntityType getComplexType() {
        return getBasedataProp().getComplexType();
    }

    public boolean isMustInput() {
        return mustInput;
    }

    public void setMustInput(boolean mustInput) {
        this.mustInput = mustInput;
    }

    @Override
    public String getMustInputCondition() {
        return mustInputCondition;
    }

    public void setMustInputCondition(String mustInputCondition) {
        this.mustInputCondition = mustInputCondition;
    }

    @Override
    public AbstractColumnDesc getListColumnDesc(ListField listField) {
        return new ListColumnDescBuilder(this).createColumnDesc(listField);
    }

    @Override
    public boolean isSysField() { return false; }

    /**
     * The data model is not used; the value goes straight into the entity through the inherited
     * setValue.
     */
    @Override
    public void setFieldValue(IDataModel dataModel, Object entityData, Object value) { setValue(entityData, value); }

    /**
     * Each call stores a fresh empty ArrayList, so no two rows share one list instance; the row
     * index is ignored.
     */
    @Override
    public void applyDefaultValue(IDataModel model, DynamicObject dataEntity, int index) { setValue(dataEntity, new ArrayList<>()); }

    @Override
    public String getCompareGroupID() { return getBasedataProp().getCompareGroupID(); }

    /**
     * The compare group is written onto the shared item property, not onto this object, so
     * anything else reading that BasedataProp sees the change too.
     */
    @Override
    public void setCompareGroupID(String compareGroupID) { getBasedataProp().setCompareGroupID(compareGroupID); }

    @Override
    public String getDefaultCompareTypeId() { return getBasedataProp().getDefaultCompareTypeId(); }

    @Override
    public void setDefaultCompareTypeId(String defaultCompareTypeId) { getBasedataProp().setDefaultCompareTypeId(defaultCompareTypeId); }

    @Override
    public String getDefaultMultiCompareTypeId() { return getBasedataProp().getDefaultMultiCompareTypeId(); }

    @Override
    public void setDefaultMultiCompareTypeId(String defaultMultiCompareTypeId) { getBasedataProp().setDefaultMultiCompareTypeId(defaultMultiCompareTypeId); }

    @Override
    public List<CompareType> getCompareTypes() { return getBasedataProp().getCompareTypes(); }

    @Override
    public FilterField createFilterField(MainEntityType mainType, String refPropKey) { return getBasedataProp().createFilterField(mainType, refPropKey); }

    @Override
    public AnalysisField createAnalysisField(MainEntityType mainType, String refPropKey) { return getBasedataProp().createAnalysisField(mainType, refPropKey); }

    /**
     * Reports BIGINT whatever the item property reports.
     */
    @Override
    public int getDbType() { return Types.BIGINT; }

    /**
     * The short overload is the same as asking for non-public data.
     */
    @Override
    public List<Map<String, Object>> createEntityTreeNodes(EntityTreeNode rootNode) { return createEntityTreeNodes(rootNode, false); }

    @Override
    public List<Map<String, Object>> createEntityTreeNodes(EntityTreeNode rootNode, boolean isPublicData) { return getBasedataProp().createEntityTreeNodes(rootNode, isPublicData); }

    /**
     * The filter control type lives on the item property, like the comparison settings above.
     */
    @Override
    public void setFilterControlType(String filterControlType) { getBasedataProp().setFilterControlType(filterControlType); }

    @Override
    public String getFilterControlType() { return getBasedataProp().getFilterControlType(); }

    /**
     * Unlike the comparison settings, features is a plain int kept on this field itself.
     */
    @Override
    public int getFeatures() { return features; }

    @Override
    public void setFeatures(int features) { this.features = features; }
}
