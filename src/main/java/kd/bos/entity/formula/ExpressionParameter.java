/*
 * Bundles an expression with the row model it is evaluated against. The expression and model are
 * fixed at construction, while the active row and its index are set afterwards and stay null and 0
 * until then.
 */
package kd.bos.entity.formula;

import kd.bos.dataentity.entity.DynamicObject;

/**
 * 表达式计算参数：表达式、行模型及当前行
 */
public class ExpressionParameter {
    private final String expression;
    private final RowDataModel rowDataModel;
    private DynamicObject activeRow;
    private int rowIndex;

    public ExpressionParameter(String expression, RowDataModel rowDataModel) {
        this.expression = expression;
        this.rowDataModel = rowDataModel;
    }

    public String getExpression() {
        return expression;
    }

    public RowDataModel getRowDataModel() {
        return rowDataModel;
    }

    public DynamicObject getActiveRow() {
        return activeRow;
    }

    public void setActiveRow(DynamicObject activeRow) {
        this.activeRow = activeRow;
    }

    public int getRowIndex() {
        return rowIndex;
    }

    public void setRowIndex(int rowIndex) {
        this.rowIndex = rowIndex;
    }
}
