/*
 * Declares an empty public class with no fields or methods.
 */
package kd.bos.entity.botp.runtime;

public class TableDefine {
}
