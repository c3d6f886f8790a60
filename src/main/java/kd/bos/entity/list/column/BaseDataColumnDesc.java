/*
 * Extends the base column with a source field property and an inner column description, so a
 * column for a referenced property can carry the description of the property it shows.
 */
package kd.bos.entity.list.column;

import kd.bos.dataentity.metadata.IDataEntityProperty;

/**
 * 基础资料字段的列表列描述：包住所显示的引用属性的列描述
 */
public class BaseDataColumnDesc extends AbstractColumnDesc {
    private final IDataEntityProperty srcFieldProp;
    /**
     * May be null, since ItemClassColumnDesc always passes null here.
     */
    private final AbstractColumnDesc columnDesc;

    public BaseDataColumnDesc(String key, IDataEntityProperty srcFieldProp, IDataEntityProperty fieldProp,
            AbstractColumnDesc columnDesc) {
        super(key, fieldProp);
        this.srcFieldProp = srcFieldProp;
        this.columnDesc = columnDesc;
    }

    public IDataEntityProperty getSrcFieldProp() {
        return srcFieldProp;
    }

    public AbstractColumnDesc getColumnDesc() {
        return columnDesc;
    }
}
