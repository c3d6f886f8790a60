/*
 * Declares an empty public class with no fields or methods.
 */
package kd.bos.entity;

public class PermissionControlType {
}
