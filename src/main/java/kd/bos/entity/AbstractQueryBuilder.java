/*
 * Holds a query's parameters: sum fields, select string, filters, order string, paging start and
 * limit, and entity type. A subclass sets them once through a constructor, and they are read back
 * through getters only.
 */
package kd.bos.entity;

import java.util.List;

import kd.bos.dataentity.metadata.IDataEntityType;
import kd.bos.entity.datamodel.ListField;
import kd.bos.orm.query.QFilter;

/**
 * 查询参数：求和字段、查询字段、过滤条件、排序、分页与实体类型
 */
public abstract class AbstractQueryBuilder {
    private List<ListField> sumFields;
    private String selectFields;
    private QFilter[] filters;
    private String orderBys;
    private int start;
    private int limit;
    private IDataEntityType entityType;

    /**
     * Leaves every reference null and start and limit 0.
     */
    protected AbstractQueryBuilder() {
    }

    /**
     * Stores each argument as given, with no checks on start or limit and no copies of the list or
     * array.
     */
    protected AbstractQueryBuilder(List<ListField> sumFields, String selectFields, QFilter[] filters, String orderBys,
            int start, int limit, IDataEntityType entityType) {
        this.sumFields = sumFields;
        this.selectFields = selectFields;
        this.filters = filters;
        this.orderBys = orderBys;
        this.start = start;
        this.limit = limit;
        this.entityType = entityType;
    }

    /**
     * Copies the field references, so the sum-field list and filter array are shared with the
     * source, not duplicated.
     */
    protected AbstractQueryBuilder(AbstractQueryBuilder source) {
        this(source.sumFields, source.selectFields, source.filters, source.orderBys, source.start, source.limit,
                source.entityType);
    }

    public List<ListField> getSumFields() {
        return sumFields;
    }

    public String getSelectFields() {
        return selectFields;
    }

    public QFilter[] getFilters() {
        return filters;
    }

    public String getOrderBys() {
        return orderBys;
    }

    public int getStart() {
        return start;
    }

    public int getLimit() {
        return limit;
    }

    public IDataEntityType getEntityType() {
        return entityType;
    }
}
