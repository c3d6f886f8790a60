/*
 * Carries one condition variable being resolved. The field name, column type code and filter row
 * are fixed at construction. A QFilter, a filter string and a script are filled in afterwards,
 * each null until its setter is called.
 */
package kd.bos.entity.filter;

import kd.bos.orm.query.QFilter;

/**
 * 条件变量解析上下文：字段、列类型、过滤行，以及解析出的过滤条件、SQL 和脚本
 */
public class ConditionVariableContext {
    private final String fieldName;
    /**
     * Can be tested with FilterScriptBuilder, for example isStringField is true for Types.VARCHAR.
     */
    private final int colType;
    private final FilterRow filterRow;
    private QFilter qFilter;
    private String filter;
    private String script;

    /**
     * @param colType the column's java.sql.Types code
     */
    public ConditionVariableContext(String fieldName, int colType, FilterRow filterRow) {
        this.fieldName = fieldName;
        this.colType = colType;
        this.filterRow = filterRow;
    }

    public String getFieldName() {
        return fieldName;
    }

    public int getColType() {
        return colType;
    }

    public FilterRow getFilterRow() {
        return filterRow;
    }

    public QFilter getQFilter() {
        return qFilter;
    }

    public void setQFilter(QFilter qFilter) {
        this.qFilter = qFilter;
    }

    public String getFilter() {
        return filter;
    }

    public void setFilter(String filter) {
        this.filter = filter;
    }

    public String getScript() {
        return script;
    }

    public void setScript(String script) {
        this.script = script;
    }
}
