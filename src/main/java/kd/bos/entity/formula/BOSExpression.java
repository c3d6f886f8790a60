/*
 * Parses the expression once, in the constructor, with the shared engine, and keeps the names of
 * the variables it reads. A parse failure is caught and its message stored instead of thrown.
 */
package kd.bos.entity.formula;

import java.util.LinkedHashSet;
import java.util.Set;

import org.apache.commons.jexl3.JexlException;

/**
 * 表达式：解析并列出所用变量，语法错误时记下错误信息
 */
public class BOSExpression {
    private final String expression;
    /**
     * Keeps variables in first-seen order and drops repeats.
     */
    private final Set<String> vars = new LinkedHashSet<>();
    private String errMessage;

    public BOSExpression(String expression) {
        this.expression = expression;
        try {
            // Each variable path arrives as a list of segments, so [material, number] is joined
            // into material.number.
            CalcExprParser.ENGINE.createScript(expression).getVariables().forEach(path -> vars.add(String.join(".", path)));
        } catch (JexlException e) {
            errMessage = e.getMessage();
        }
    }

    public String getExpression() {
        return expression;
    }

    public boolean isError() {
        return errMessage != null;
    }

    public String getErrMessage() {
        return errMessage;
    }

    /**
     * The variables the expression reads, a dotted path such as "material.number" as one name.
     */
    public Set<String> getVars() {
        return vars;
    }
}
