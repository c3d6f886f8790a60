/*
 * Describes a field whose value is a DynamicObject row of a referenced type, reached through the
 * inherited complex type. That referenced type drives most methods: filter fields, analysis fields
 * and tree nodes are built by walking its properties and keeping only those that implement
 * IFieldHandle. The single-path variants take a key such as "material.number" and look up the part
 * after the first dot on that type. Compare, filter-control, must-input and feature settings are
 * plain fields with getters and setters.
 */
package kd.bos.entity.property;

import java.sql.Types;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.metadata.IDataEntityProperty;
import kd.bos.dataentity.metadata.dynamicobject.DynamicComplexProperty;
import kd.bos.entity.EntityMetadataCache;
import kd.bos.entity.MainEntityType;
import kd.bos.entity.datamodel.DefaultValueCalculator;
import kd.bos.entity.datamodel.IDataModel;
import kd.bos.entity.datamodel.ListField;
import kd.bos.entity.filter.CompareType;
import kd.bos.entity.filter.FilterCondition;
import kd.bos.entity.filter.FilterField;
import kd.bos.entity.filter.FilterMetadata;
import kd.bos.entity.list.column.AbstractColumnDesc;
import kd.bos.entity.qing.AnalysisField;

/**
 * 基础资料字段：值为所引用基础资料的数据行
 */
public class BasedataProp extends DynamicComplexProperty implements IFieldHandle, IBasedataField, IFieldRuleHandle {
    private static final long serialVersionUID = 1L;

    private String baseEntityId;
    private String displayProp;
    private String editSearchProp;
    private boolean mustInput;
    private String mustInputCondition;
    protected String compareGroupID;
    protected String defaultCompareTypeId;
    protected String defaultMultiCompareTypeId;
    private String filterControlType;
    private int features;

    /**
     * The in-memory value is the referenced row itself, while getDbType reports BIGINT for the
     * stored column.
     */
    @Override
    public Class<?> getPropertyType() {
        return DynamicObject.class;
    }

    public String getBaseEntityId() {
        return baseEntityId;
    }

    public void setBaseEntityId(String baseEntityId) {
        this.baseEntityId = baseEntityId;
    }

    /**
     * The base entity the model's current data refers to.
     */
    public String getBaseEntityId(IDataModel model) {
        // The model is not read here; the result is always the same as getBaseEntityId().
        return getBaseEntityId();
    }

    public String getDisplayProp() {
        return displayProp;
    }

    public void setDisplayProp(String displayProp) {
        this.displayProp = displayProp;
    }

    /**
     * The referenced type's display property; null when the type does not hold it.
     */
    @Override
    public IDataEntityProperty getDispProp() {
        // Casts the complex type to MainEntityType, so a referenced type of another kind throws
        // ClassCastException.
        return ((MainEntityType) getComplexType()).findProperty(displayProp);
    }

    public String getEditSearchProp() {
        return editSearchProp;
    }

    public void setEditSearchProp(String editSearchProp) {
        this.editSearchProp = editSearchProp;
    }

    public String getClientType(String refPropKey) {
        // Gives the same client type for every refPropKey, sub-property keys included.
        return "basedata";
    }

    /**
     * The display property's value of the referenced row.
     */
    public String getDisplayValue(Object basedataObj) {
        // A null row and a row whose display property is null both give null, so callers cannot
        // tell the two apart.
        Object value = basedataObj == null ? null : ((DynamicObject) basedataObj).get(displayProp);
        return value == null ? null : value.toString();
    }

    /**
     * The filter cached for this field on the model's form.
     */
    public FilterCondition getFilterCondition(IDataModel model) {
        // Looked up by the form's entity name and this field's name, so the same field on two
        // forms can have different filters.
        return EntityMetadataCache.getBaseDataFieldFilterMeta(model.getDataEntityType().getName(), getName());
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

    /**
     * One filter field for each field of the referenced type.
     */
    @Override
    public List<FilterField> createFilterFields(MainEntityType mainType) {
        List<FilterField> filterFields = new ArrayList<>();
        // Properties that are not IFieldHandle are skipped; each kept one gives a filter field
        // tagged with the referenced type's name.
        for (IDataEntityProperty prop : getComplexType().getProperties().values()) {
            if (prop instanceof IFieldHandle) {
                filterFields.add(new FilterField(mainType, this, prop, null, getComplexType().getName()));
            }
        }
        return filterFields;
    }

    /**
     * refPropKey is this field's key, or "field.property" for a property of the referenced type.
     */
    @Override
    public FilterField createFilterField(MainEntityType mainType, String refPropKey) {
        // With no dot the reference property is null, so the filter is on this field itself; with
        // "material.number" only "number" is looked up and further segments are ignored. Unlike
        // createFilterFields, the entity name passed is the configured base entity id, not the
        // complex type's name.
        String[] keys = refPropKey.split("\\.");
        IDataEntityProperty refProp1 = keys.length > 1 ? ((MainEntityType) getComplexType()).findProperty(keys[1]) : null;
        return new FilterField(mainType, this, refProp1, null, getBaseEntityId());
    }

    @Override
    public List<AnalysisField> createAnalysisFields(MainEntityType mainType) {
        List<AnalysisField> analysisFields = new ArrayList<>();
        for (IDataEntityProperty prop : getComplexType().getProperties().values()) {
            if (prop instanceof IFieldHandle) {
                analysisFields.add(new AnalysisField(this, prop));
            }
        }
        return analysisFields;
    }

    @Override
    public AnalysisField createAnalysisField(MainEntityType mainType, String refPropKey) {
        String[] keys = refPropKey.split("\\.");
        // Same key split as createFilterField: only the second segment is used, and a key with no
        // dot gives null.
        return new AnalysisField(this, keys.length > 1 ? ((MainEntityType) getComplexType()).findProperty(keys[1]) : null);
    }

    @Override
    public List<Map<String, Object>> createEntityTreeNodes(EntityTreeNode rootNode) {
        // Delegates with isAllNode set to false.
        return createEntityTreeNodes(rootNode, false);
    }

    /**
     * One node for each field of the referenced type, its "Id" the path "field.property" under the
     * parent node.
     */
    @Override
    public List<Map<String, Object>> createEntityTreeNodes(EntityTreeNode parentNode, boolean isAllNode) {
        List<Map<String, Object>> nodes = new ArrayList<>();
        for (IDataEntityProperty prop : getComplexType().getProperties().values()) {
            if (prop instanceof IFieldHandle) {
                // The child key is "field.property", and createChildNode prefixes the parent key,
                // so under parent "bill" a field "material" with property "number" gets Id
                // "bill.material.number". A property with no display name falls back to
                // "material.number" as its text.
                nodes.add(parentNode.createChildNode(getName() + "." + prop.getName(), ((IFieldHandle) prop).getDisplayName()));
            }
        }
        return nodes;
    }

    @Override
    public AbstractColumnDesc getListColumnDesc(ListField listField) {
        // Column building is handed to ListColumnDescBuilder, given this property.
        return new ListColumnDescBuilder(this).createColumnDesc(listField);
    }

    @Override
    public boolean isSysField() {
        return false;
    }

    @Override
    public void setFieldValue(IDataModel dataModel, Object entityData, Object value) {
        // Writes straight into the entity; the data model argument is not used.
        setValue(entityData, value);
    }

    @Override
    public void applyDefaultValue(IDataModel model, DynamicObject dataEntity, int index) {
        // The default is resolved by IFieldHandle.getFieldDefaultValue2 with a calculator bound to
        // the model, row and index, and whatever it returns is written to the row.
        setValue(dataEntity, IFieldHandle.getFieldDefaultValue2(model, dataEntity, new DefaultValueCalculator(model, dataEntity, index), this));
    }

    @Override
    public String getCompareGroupID() {
        return compareGroupID;
    }

    @Override
    public void setCompareGroupID(String compareGroupID) {
        this.compareGroupID = compareGroupID;
    }

    @Override
    public String getDefaultCompareTypeId() {
        return defaultCompareTypeId;
    }

    @Override
    public void setDefaultCompareTypeId(String defaultCompareTypeId) {
        this.defaultCompareTypeId = defaultCompareTypeId;
    }

    @Override
    public String getDefaultMultiCompareTypeId() {
        return defaultMultiCompareTypeId;
    }

    @Override
    public void setDefaultMultiCompareTypeId(String defaultMultiCompareTypeId) {
        this.defaultMultiCompareTypeId = defaultMultiCompareTypeId;
    }

    @Override
    public List<CompareType> getCompareTypes() {
        // A null group id is passed to the shared filter metadata as is.
        return FilterMetadata.get().getCompareTypes(compareGroupID);
    }

    @Override
    public int getDbType() {
        return Types.BIGINT;
    }

    @Override
    public void setFilterControlType(String filterControlType) {
        this.filterControlType = filterControlType;
    }

    @Override
    public String getFilterControlType() {
        return filterControlType;
    }

    @Override
    public int getFeatures() {
        return features;
    }

    @Override
    public void setFeatures(int features) {
        this.features = features;
    }
}
