/*
 * A base data column with no inner column description: the constructor always passes null for it.
 */
package kd.bos.entity.list.column;

import kd.bos.dataentity.metadata.IDataEntityProperty;

/**
 * 项目分类字段的列表列描述
 */
public class ItemClassColumnDesc extends BaseDataColumnDesc {

    public ItemClassColumnDesc(String key, IDataEntityProperty srcFieldProp, IDataEntityProperty fieldProp) {
        super(key, srcFieldProp, fieldProp, null);
    }
}
