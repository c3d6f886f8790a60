/*
 * Sub-entry type: an entry type that adds only a serial version id.
 */
package kd.bos.entity;

/**
 * 子单据体类型；其父类型是所在的单据体类型
 */
public class SubEntryType extends EntryType {
    private static final long serialVersionUID = 1L;
}
