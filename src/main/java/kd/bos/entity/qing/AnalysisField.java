/*
 * Pairs a source property with an optional referenced property for analysis, and adds a display
 * name for the reference that can be changed.
 */
package kd.bos.entity.qing;

import kd.bos.dataentity.metadata.IDataEntityProperty;

/**
 * 分析字段：字段及其引用属性
 */
public class AnalysisField {
    private final IDataEntityProperty srcProp;
    private final IDataEntityProperty refProp1;
    private String refDisplayName1;

    public AnalysisField(IDataEntityProperty srcProp, IDataEntityProperty refProp1) {
        this.srcProp = srcProp;
        // refProp1 may be null, as RefBillProp passes it; refDisplayName1 stays null until it is
        // set.
        this.refProp1 = refProp1;
    }

    public IDataEntityProperty getRefProp1() {
        return refProp1;
    }

    public String getRefDisplayName1() {
        return refDisplayName1;
    }

    public void setRefDisplayName1(String refDisplayName1) {
        this.refDisplayName1 = refDisplayName1;
    }
}
