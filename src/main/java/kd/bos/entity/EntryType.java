/*
 * Entry type: an entity type that adds only a serial version id.
 */
package kd.bos.entity;

/**
 * 单据体类型；其父类型是所在的实体类型
 */
public class EntryType extends EntityType {
    private static final long serialVersionUID = 1L;
}
