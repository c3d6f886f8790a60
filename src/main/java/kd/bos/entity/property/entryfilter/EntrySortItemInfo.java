/*
 * Serializable type that holds no state beyond its serialization version id.
 */
package kd.bos.entity.property.entryfilter;

import java.io.Serializable;

/**
 * 分录排序项
 */
public class EntrySortItemInfo implements Serializable {
    private static final long serialVersionUID = 1L;
}
