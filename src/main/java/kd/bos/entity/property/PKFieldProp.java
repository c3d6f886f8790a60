/*
 * Abstract base for primary key fields: each subclass supplies genPKValue, and a flag set at
 * construction records whether the key refers to another entity.
 */
package kd.bos.entity.property;

/**
 * 主键字段
 */
public abstract class PKFieldProp extends FieldProp {
    private static final long serialVersionUID = 1L;

    /**
     * 是否引用其他实体的主键
     */
    private boolean isRefId;

    public PKFieldProp() {
    }

    public PKFieldProp(boolean isRefId) {
        this.isRefId = isRefId;
    }

    /**
     * A new primary key value.
     */
    public abstract Object genPKValue();
}
