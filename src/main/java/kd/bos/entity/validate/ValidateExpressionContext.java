/*
 * Adapts a row data model to a JEXL context for evaluating validation conditions. get, set and has
 * all forward to the row model, so an assignment inside an expression writes back into the row.
 * The validation context is stored alongside the row model but is not read by these methods.
 */
package kd.bos.entity.validate;

import org.apache.commons.jexl3.JexlContext;

import kd.bos.entity.formula.RowDataModel;

/**
 * 校验条件的计算上下文：变量从行模型读取
 */
public class ValidateExpressionContext implements JexlContext {
    private final RowDataModel rowDataModel;
    private final ValidateContext validateContext;

    public ValidateExpressionContext(RowDataModel rowDataModel, ValidateContext validateContext) {
        this.rowDataModel = rowDataModel;
        this.validateContext = validateContext;
    }

    public RowDataModel getRowDataModel() {
        return rowDataModel;
    }

    @Override
    public Object get(String name) { return rowDataModel.get(name); }

    @Override
    public void set(String name, Object value) { rowDataModel.set(name, value); }

    @Override
    public boolean has(String name) { return rowDataModel.has(name); }
}
