/*
 * Empty class that declares no fields or methods of its own.
 */
package kd.bos.entity.property.org;

public class OrgRelationConfig {
}
