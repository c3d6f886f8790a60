/*
 * Adds nothing to BaseDataColumnDesc; the constructor forwards all four arguments unchanged, so
 * only the type differs.
 */
package kd.bos.entity.list.column;

import kd.bos.dataentity.metadata.IDataEntityProperty;

/**
 * 多选基础资料字段的列表列描述
 */
public class MulBaseDataColumnDesc extends BaseDataColumnDesc {

    public MulBaseDataColumnDesc(String key, IDataEntityProperty srcFieldProp, IDataEntityProperty fieldProp,
            AbstractColumnDesc columnDesc) {
        super(key, srcFieldProp, fieldProp, columnDesc);
    }
}
