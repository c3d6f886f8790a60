package kd.bos.entity.filter;

import java.util.ArrayList;
import java.util.List;

import kd.bos.orm.query.QFilter;

/**
 * 过滤工具
 */
public class FilterUtil {

    /**
     * Widens the filter to also match 0 on its property.
     */
    public static QFilter decorateZero(QFilter filter) {
        // The added check is on the same property as the given filter, so the filter should be on
        // a single property.
        return filter.or(new QFilter(filter.getProperty(), "=", 0));
    }

    /**
     * Narrows the filter to also exclude 0 on its property.
     */
    public static QFilter decorateNotZero(QFilter filter) {
        return filter.and(new QFilter(filter.getProperty(), "!=", 0));
    }

    /**
     * One dto per compare type, in input order, with its id and name; an empty list gives an empty
     * list.
     */
    public static List<CompareTypeDto> getCompareTypeDtos(List<CompareType> compareTypes) {
        List<CompareTypeDto> dtos = new ArrayList<>(compareTypes.size());
        for (CompareType type : compareTypes) {
            dtos.add(new CompareTypeDto(type.getId(), type.getName()));
        }
        return dtos;
    }
}
