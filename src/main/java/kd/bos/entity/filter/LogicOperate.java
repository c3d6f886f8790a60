/*
 * Two enum constants, AND and OR, with no fields or behavior.
 */
package kd.bos.entity.filter;

/**
 * 过滤行之间的逻辑关系
 */
public enum LogicOperate {
    AND,
    OR
}
