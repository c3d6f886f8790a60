package kd.bos.entity.formula;

import org.apache.commons.jexl3.JexlContext;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.entity.MainEntityType;
import kd.bos.entity.datamodel.IDataModel;
import kd.bos.exception.KDBizException;

/**
 * 行数据模型：从当前行或其上级行读取字段值，供表达式计算
 */
public class RowDataModel implements IDataModel, JexlContext {
    private final String entityName;
    private final MainEntityType mainEntityType;
    private DynamicObject row;

    public RowDataModel(String entityName, MainEntityType mainEntityType) {
        this.entityName = entityName;
        this.mainEntityType = mainEntityType;
    }

    /**
     * Points the model at the row the next reads start from; the index is its place in its entry.
     */
    public void setRowContext(DynamicObject row, int rowIndex) {
        this.row = row;
    }

    /**
     * The current row, or the nearest parent row, whose type holds the field.
     */
    private DynamicObject findOwner(String field) {
        DynamicObject owner = row;
        // Walks up the parents until a type declares the field; gives null when no row does, or
        // when no row is set.
        while (owner != null && !owner.getDataEntityType().getProperties().containsKey(field)) {
            owner = owner.getParent();
        }
        return owner;
    }

    /**
     * Reads a field, or through referenced rows a dotted path such as "material.number".
     */
    @Override
    public Object getValue(String name) {
        // Only the first part is looked up through the parent rows; the rest is read from the
        // referenced rows.
        String[] path = name.split("\\.");
        DynamicObject owner = findOwner(path[0]);
        // A first part that no row in the chain holds is an error, not a null value.
        if (owner == null) {
            throw new KDBizException(String.format(ResManager.loadKDString("实体%1$s不存在字段%2$s", "RowDataModel_0",
                    "bos-entity-metadata"), entityName, path[0]));
        }
        Object value = owner.get(path[0]);
        // Stops at the first null reference, so a missing link yields null; every value in the
        // middle must be a DynamicObject.
        for (int i = 1; i < path.length && value != null; i++) {
            value = ((DynamicObject) value).get(path[i]);
        }
        return value;
    }

    @Override
    public MainEntityType getDataEntityType() {
        return mainEntityType;
    }

    @Override
    public Object get(String name) {
        return getValue(name);
    }

    @Override
    public void set(String name, Object value) {
        // Writes to the row that holds the field, so name must be a plain field, not a dotted
        // path.
        findOwner(name).set(name, value);
    }

    @Override
    public boolean has(String name) {
        // Checks only the first part; a later part of the path may still be missing.
        return findOwner(name.split("\\.")[0]) != null;
    }
}
