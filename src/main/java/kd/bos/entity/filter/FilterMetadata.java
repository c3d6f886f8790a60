/*
 * Process-wide singleton mapping compare-group ids to fixed lists of compare types.
 * getCompareTypes expands a comma-separated list of group ids into fresh CompareType objects. Each
 * one carries an enum constant's id and constant name, in the order the groups are listed.
 */
package kd.bos.entity.filter;

import static kd.bos.entity.filter.CompareTypeEnum.*;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 过滤元数据：各比较类型组所含的比较类型
 */
public class FilterMetadata {
    private static final FilterMetadata instance = new FilterMetadata();

    /**
     * Map.of makes the table immutable; the four groups are "0", "1", "4" and "8".
     */
    private final Map<String, List<CompareTypeEnum>> compareTypeGroups = Map.of(
            "0", List.of(EQUAL, NOTEQUAL),
            "1", List.of(IN, NOTIN),
            "4", List.of(ISNULL, ISNOTNULL),
            "8", List.of(ITEMCLASSEQUALS, ITEMCLASSNOTEQUALS, ITEMCLASSIN, ITEMCLASSNOTIN, ITEMCLASSISNULL, ITEMCLASSISNOTNULL));

    public static FilterMetadata get() {
        return instance;
    }

    /**
     * The compare types of the groups listed, separated by ",", in that order; none for null.
     */
    public List<CompareType> getCompareTypes(String groupIds) {
        List<CompareType> compareTypes = new ArrayList<>();
        // Each id is trimmed, so "0, 4" gives EQUAL, NOTEQUAL, ISNULL and ISNOTNULL; an empty
        // string or an unknown id adds nothing, and a repeated id adds its types again.
        for (String groupId : groupIds == null ? new String[0] : groupIds.split(",")) {
            for (CompareTypeEnum type : compareTypeGroups.getOrDefault(groupId.trim(), List.of())) {
                // New objects are built on every call, so callers do not share instances.
                compareTypes.add(new CompareType(type.getId(), type.name()));
            }
        }
        return compareTypes;
    }
}
