package kd.bos.entity.datamodel;

import java.math.BigDecimal;

import org.apache.commons.jexl3.MapContext;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.metadata.dynamicobject.DynamicProperty;
import kd.bos.entity.formula.BOSExpression;
import kd.bos.entity.formula.CalcExprParser;
import kd.bos.entity.formula.RowDataModel;
import kd.bos.entity.property.FieldDefValue;

/**
 * 默认值计算：把默认值转换为属性类型，高级默认值按表达式计算
 */
public class DefaultValueCalculator {
    private final IDataModel model;
    private final DynamicObject entryRow;
    private final int rowIndex;

    public DefaultValueCalculator(IDataModel model, DynamicObject entryRow, int rowIndex) {
        this.model = model;
        this.entryRow = entryRow;
        this.rowIndex = rowIndex;
    }

    /**
     * Converts a default, given as text or as another type, to the property's type.
     */
    public Object getValue(DynamicProperty prop, Object defValue) {
        Class<?> type = prop.getPropertyType();
        // Null, and values already of the boxed type, pass through unchanged. A Long given for a
        // long property fails isInstance, but it still converts through its text below.
        if (defValue == null || type.isInstance(defValue)) {
            return defValue;
        } else if (type == long.class || type == Long.class) {
            // Conversions parse toString(), so "12.5" for a long or int property throws
            // NumberFormatException.
            return Long.valueOf(defValue.toString());
        } else if (type == int.class || type == Integer.class) {
            return Integer.valueOf(defValue.toString());
        } else if (type == BigDecimal.class) {
            return new BigDecimal(defValue.toString());
        } else if (type == boolean.class || type == Boolean.class) {
            // Boolean.valueOf gives true only for "true", ignoring case; "1" and "yes" give false.
            return Boolean.valueOf(defValue.toString());
        } else if (type == String.class) {
            return defValue.toString();
        }
        // Any other property type gets the default back unconverted.
        return defValue;
    }

    /**
     * Evaluates the advanced default's expression, its variables read from the entry row given
     * (this calculator's row when none is given) and its parent rows, or, with no row, from the
     * model (this calculator's model when none is given), and converts the result to the
     * property's type.
     */
    public Object getValue2(IDataModel model, DynamicObject entryRow, DynamicProperty prop, FieldDefValue defValue) {
        // A row, whether passed in or held, takes precedence over the model. With neither a row
        // nor a model, dataModel stays null and the first variable read throws
        // NullPointerException.
        IDataModel dataModel = model != null ? model : this.model;
        DynamicObject row = entryRow != null ? entryRow : this.entryRow;
        if (row != null) {
            RowDataModel rowModel = new RowDataModel(row.getDataEntityType().getName(),
                    dataModel == null ? null : dataModel.getDataEntityType());
            // Always uses this calculator's row index, even when a different row is passed in.
            rowModel.setRowContext(row, rowIndex);
            dataModel = rowModel;
        }
        BOSExpression expr = new BOSExpression(defValue.getExpression());
        MapContext context = new MapContext();
        for (String var : expr.getVars()) {
            context.set(var, dataModel.getValue(var));
        }
        // The expression result is converted like a plain default, so an expression giving "3" for
        // an int property yields 3.
        return getValue(prop, CalcExprParser.getExpressionValue(expr, context, null));
    }
}
