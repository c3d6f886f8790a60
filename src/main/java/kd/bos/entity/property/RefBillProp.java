/*
 * Field metadata for a field whose value is a row of another bill. It keeps its own display
 * property name, must-input flag, must-input condition and filter control type. It supports no
 * comparison settings: those getters return null or an empty list, and their setters discard what
 * they are given. Filter and analysis fields are built from this property alone, with no
 * referenced property, and the field adds no entity-tree nodes.
 */
package kd.bos.entity.property;

import java.sql.Types;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.metadata.IDataEntityProperty;
import kd.bos.dataentity.metadata.dynamicobject.DynamicComplexProperty;
import kd.bos.entity.MainEntityType;
import kd.bos.entity.datamodel.IDataModel;
import kd.bos.entity.datamodel.ListField;
import kd.bos.entity.filter.CompareType;
import kd.bos.entity.filter.FilterField;
import kd.bos.entity.list.column.AbstractColumnDesc;
import kd.bos.entity.qing.AnalysisField;

/**
 * 引用单据字段：值为所引用单据的数据行
 */
public class RefBillProp extends DynamicComplexProperty implements IFieldHandle, IRefBillField, IFieldRuleHandle {
    private static final long serialVersionUID = 1L;

    private String displayProp;
    private boolean mustInput;
    private String mustInputCondition;
    private String filterControlType;

    public void setDisplayProp(String displayProp) {
        this.displayProp = displayProp;
    }

    /**
     * The referenced bill's display property; null when the bill does not hold it.
     */
    @Override
    public IDataEntityProperty getDispProp() {
        // The cast assumes the complex type is a MainEntityType; displayProp is null until
        // setDisplayProp has run.
        return ((MainEntityType) getComplexType()).findProperty(displayProp);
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

    @Override
    public void setFieldValue(IDataModel dataModel, Object entityData, Object value) { setValue(entityData, value); }

    /**
     * Unlike MulBasedataProp, the default comes from the inherited getDefaultValue rather than a
     * new collection.
     */
    @Override
    public void applyDefaultValue(IDataModel model, DynamicObject dataEntity, int index) { setValue(dataEntity, getDefaultValue()); }

    @Override
    public String getCompareGroupID() { return null; }

    /**
     * Setters in this group discard their argument, so the matching getter keeps returning null
     * however it was configured.
     */
    @Override
    public void setCompareGroupID(String compareGroupID) { }

    @Override
    public String getDefaultCompareTypeId() { return null; }

    @Override
    public void setDefaultCompareTypeId(String defaultCompareTypeId) { }

    @Override
    public String getDefaultMultiCompareTypeId() { return null; }

    @Override
    public void setDefaultMultiCompareTypeId(String defaultMultiCompareTypeId) { }

    /**
     * A new empty list on each call, so a caller that adds to it changes nothing here.
     */
    @Override
    public List<CompareType> getCompareTypes() { return new ArrayList<>(); }

    /**
     * The filter field names the referenced bill type; refPropKey is ignored.
     */
    @Override
    public FilterField createFilterField(MainEntityType mainType, String refPropKey) { return new FilterField(mainType, this, null, null, getComplexType().getName()); }

    /**
     * Passes no referenced property, so getRefProp1 on the result returns null.
     */
    @Override
    public AnalysisField createAnalysisField(MainEntityType mainType, String refPropKey) { return new AnalysisField(this, null); }

    @Override
    public int getDbType() { return Types.BIGINT; }

    @Override
    public List<Map<String, Object>> createEntityTreeNodes(EntityTreeNode rootNode) { return createEntityTreeNodes(rootNode, false); }

    /**
     * Always an empty list; the rootNode and isPublicData arguments are not read.
     */
    @Override
    public List<Map<String, Object>> createEntityTreeNodes(EntityTreeNode rootNode, boolean isPublicData) { return new ArrayList<>(); }

    /**
     * Stored on this field, unlike MulBasedataProp, which forwards the value to its item property.
     */
    @Override
    public void setFilterControlType(String filterControlType) { this.filterControlType = filterControlType; }

    @Override
    public String getFilterControlType() { return filterControlType; }
}
