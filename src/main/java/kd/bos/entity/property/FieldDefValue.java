/*
 * Wraps one expression string, fixed at construction; FieldProp keeps it as defValue2.
 */
package kd.bos.entity.property;

/**
 * 高级默认值：计算默认值的表达式
 */
public class FieldDefValue {
    private final String expression;

    public FieldDefValue(String expression) {
        this.expression = expression;
    }

    public String getExpression() {
        return expression;
    }
}
