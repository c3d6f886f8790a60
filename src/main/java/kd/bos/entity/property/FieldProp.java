/*
 * The base that the date-time, decimal, geo-point and item class type properties extend. It keeps
 * must-input, compare, filter control, feature and default value settings as plain fields and
 * implements the IFieldHandle hooks for a field that stands alone. Filter, analysis and tree node
 * builders each return a single entry for the field itself, with no referenced property, and the
 * list column is a plain ColumnDesc. Defaults go through IFieldHandle.getFieldDefaultValue2, which
 * gets this property and so can reach defValue and defValue2 through their getters.
 */
package kd.bos.entity.property;

import java.sql.Types;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.metadata.dynamicobject.DynamicProperty;
import kd.bos.dataentity.utils.StringUtils;
import kd.bos.entity.MainEntityType;
import kd.bos.entity.datamodel.DefaultValueCalculator;
import kd.bos.entity.datamodel.IDataModel;
import kd.bos.entity.datamodel.ListField;
import kd.bos.entity.filter.CompareType;
import kd.bos.entity.filter.FilterField;
import kd.bos.entity.filter.FilterMetadata;
import kd.bos.entity.list.column.AbstractColumnDesc;
import kd.bos.entity.list.column.ColumnDesc;
import kd.bos.entity.qing.AnalysisField;
import kd.bos.entity.validate.IValueComparator;

/**
 * 字段属性基类
 */
public class FieldProp extends DynamicProperty implements IFieldHandle, IFieldRuleHandle {
    private static final long serialVersionUID = 1L;

    private boolean mustInput;
    private String mustInputCondition;
    protected String compareGroupID;
    protected String defaultCompareTypeId;
    protected String defaultMultiCompareTypeId;
    private String filterControlType;
    private int features;
    /**
     * Simple default value; defValue2 holds the expression form.
     */
    private Object defValue;
    /**
     * Expression-based default, null when none is set.
     */
    private FieldDefValue defValue2;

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
     * Null and blank text count as empty.
     */
    public IValueComparator getValueComparator() {
        // DecimalProp overrides this, since a numeric value is not text.
        return StringUtils::isBlank;
    }

    public long getEstimatedLen() {
        // Returns 0 here; subclasses can override it with a size.
        return 0L;
    }

    @Override
    public int getDbType() {
        // Types.OTHER is the JDBC code for a type with no specific mapping.
        return Types.OTHER;
    }

    @Override
    public boolean isSysField() {
        return false;
    }

    @Override
    public void setFieldValue(IDataModel dataModel, Object entityData, Object value) {
        // Writes straight to the entity; the data model is not consulted.
        setValue(entityData, value);
    }

    @Override
    public void applyDefaultValue(IDataModel model, DynamicObject dataEntity, int index) {
        // The default is resolved by IFieldHandle.getFieldDefaultValue2 with a calculator bound to
        // the model, row and index, and whatever it returns is written to the row.
        setValue(dataEntity, IFieldHandle.getFieldDefaultValue2(model, dataEntity, new DefaultValueCalculator(model, dataEntity, index), this));
    }

    @Override
    public AbstractColumnDesc getListColumnDesc(ListField listField) {
        // Each plain field maps to one ColumnDesc built from the list field.
        return new ColumnDesc(listField);
    }

    @Override
    public Object getDefValue() {
        return defValue;
    }

    public void setDefValue(Object defValue) {
        this.defValue = defValue;
    }

    @Override
    public FieldDefValue getDefValue2() {
        return defValue2;
    }

    public void setDefValue2(FieldDefValue defValue2) {
        this.defValue2 = defValue2;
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

    /**
     * The compare types of this field's compare groups.
     */
    @Override
    public List<CompareType> getCompareTypes() {
        // A null group id is passed through unchanged.
        return FilterMetadata.get().getCompareTypes(compareGroupID);
    }

    @Override
    public FilterField createFilterField(MainEntityType mainType, String refPropKey) {
        // A plain field has no referenced property, so refPropKey is ignored and every key gives
        // the same filter field.
        return new FilterField(mainType, this, null, null, null);
    }

    @Override
    public AnalysisField createAnalysisField(MainEntityType mainType, String refPropKey) {
        // refPropKey is ignored here as well, so the analysis field never has a referenced
        // property.
        return new AnalysisField(this, null);
    }

    @Override
    public List<Map<String, Object>> createEntityTreeNodes(EntityTreeNode rootNode) {
        // Delegates with the flag set to false.
        return createEntityTreeNodes(rootNode, false);
    }

    @Override
    public List<Map<String, Object>> createEntityTreeNodes(EntityTreeNode rootNode, boolean isPublicData) {
        // One node keyed by the field's name; it is wrapped in an ArrayList so callers can add to
        // the result, which singletonList alone would not allow.
        return new ArrayList<>(Collections.singletonList(rootNode.createChildNode(getName(), getDisplayName())));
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
