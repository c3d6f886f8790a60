package kd.bos.entity.formula;

import java.util.Map;
import java.util.stream.Collectors;

import org.apache.commons.jexl3.JexlBuilder;
import org.apache.commons.jexl3.JexlContext;
import org.apache.commons.jexl3.JexlEngine;
import org.apache.commons.jexl3.introspection.JexlPermissions;

/**
 * 表达式计算
 */
public class CalcExprParser {
    /**
     * Shared engine for expressions without a function library; BOSExpression also parses with it.
     */
    static final JexlEngine ENGINE = createEngine(null);

    /**
     * An engine made for a function library may also call the methods of the library's objects.
     */
    private static JexlEngine createEngine(Map<String, Object> funcLib) {
        // Starts from JEXL's restricted permissions and also allows the kd.bos.dataentity.entity
        // package, so row objects can be used.
        JexlPermissions permissions = JexlPermissions.RESTRICTED.compose("kd.bos.dataentity.entity.*");
        if (funcLib != null) {
            permissions = new JexlPermissions.ClassPermissions(permissions,
                    funcLib.values().stream().map(lib -> lib.getClass().getCanonicalName()).collect(Collectors.toList()));
        }
        // Strict and not silent, so an unknown variable or a failed call throws instead of
        // yielding null.
        return new JexlBuilder().strict(true).silent(false).namespaces(funcLib).permissions(permissions).create();
    }

    /**
     * Evaluates the parameter's expression on its active row.
     */
    public static Object getExpressionValue(ExpressionParameter parameter) {
        RowDataModel rowModel = parameter.getRowDataModel();
        // Must come before evaluation so that variable reads start from the active row.
        rowModel.setRowContext(parameter.getActiveRow(), parameter.getRowIndex());
        return getExpressionValue(new BOSExpression(parameter.getExpression()), rowModel, null);
    }

    /**
     * Evaluates the expression with its variables read from the context; funcLib maps namespaces
     * to the objects whose methods the expression may call.
     */
    public static Object getExpressionValue(BOSExpression expr, JexlContext context, Map<String, Object> funcLib) {
        // Namespaces and permissions are fixed when an engine is built, so each call with a
        // library builds a new engine.
        JexlEngine engine = funcLib == null ? ENGINE : createEngine(funcLib);
        return engine.createScript(expr.getExpression()).execute(context);
    }
}
