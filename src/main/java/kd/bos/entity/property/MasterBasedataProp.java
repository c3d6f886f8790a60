/*
 * Adds nothing to BasedataProp except its own serialization version id.
 */
package kd.bos.entity.property;

/**
 * 主版本基础资料字段：值为主版本的数据行
 */
public class MasterBasedataProp extends BasedataProp {
    private static final long serialVersionUID = 1L;
}
