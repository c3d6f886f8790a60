/*
 * Contract for looking up reference entity types by number, one at a time or as a map keyed by
 * each number.
 */
package kd.bos.entity;

import java.util.Map;
import java.util.Set;

/**
 * 引用实体元数据的来源
 */
public interface IEntityMetaDataProvider {
    RefEntityType getRefEntityType(String number);

    Map<String, RefEntityType> getRefEntityTypes(Set<String> numbers);
}
