/*
 * Entity type for the platform: a dynamic object type that adds only a serial version id.
 */
package kd.bos.entity;

import kd.bos.dataentity.metadata.dynamicobject.DynamicObjectType;

/**
 * 实体类型
 */
public class EntityType extends DynamicObjectType {
    private static final long serialVersionUID = 1L;
}
