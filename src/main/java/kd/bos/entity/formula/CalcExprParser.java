package kd.bos.entity.formula;

import java.util.Map;

import org.apache.commons.jexl3.JexlBuilder;
import org.apache.commons.jexl3.JexlContext;
import org.apache.commons.jexl3.JexlEngine;
import org.apache.commons.jexl3.introspection.JexlPermissions;

/**
 * 表达式计算
 */
public class CalcExprParser {
    static final JexlEngine ENGINE = createEngine(null);

    private static JexlEngine createEngine(Map<String, Object> funcLib) {
        return new JexlBuilder().strict(true).silent(false).namespaces(funcLib)
                .permissions(JexlPermissions.RESTRICTED.compose("kd.bos.dataentity.entity.*")).create();
    }

    /**
     * Evaluates the parameter's expression on its active row.
     */
    public static Object getExpressionValue(ExpressionParameter parameter) {
        RowDataModel rowModel = parameter.getRowDataModel();
        rowModel.setRowContext(parameter.getActiveRow(), parameter.getRowIndex());
        return getExpressionValue(new BOSExpression(parameter.getExpression()), rowModel, null);
    }

    /**
     * Evaluates the expression with its variables read from the context; funcLib maps namespaces
     * to the objects whose methods the expression may call.
     */
    public static Object getExpressionValue(BOSExpression expr, JexlContext context, Map<String, Object> funcLib) {
        JexlEngine engine = funcLib == null ? ENGINE : createEngine(funcLib);
        return engine.createScript(expr.getExpression()).execute(context);
    }
}
