/*
 * Decides whether a named property must be filled in for a given data entity. It first reads the
 * static must-input flag from the property's kind, and returns false at once if the flag is not
 * set. If the property supplies a must-input condition, the condition's JSON is read for a
 * "RuleCondition" expression, which is evaluated with the entity as row 0, and only a true result
 * makes the field required. Any exception while parsing or evaluating is logged and treated as not
 * required.
 */
package kd.bos.entity.rule;

import java.util.HashMap;
import java.util.Map;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.metadata.IDataEntityProperty;
import kd.bos.dataentity.serialization.SerializationUtils;
import kd.bos.dataentity.utils.StringUtils;
import kd.bos.entity.MainEntityType;
import kd.bos.entity.formula.CalcExprParser;
import kd.bos.entity.formula.ExpressionParameter;
import kd.bos.entity.formula.RowDataModel;
import kd.bos.entity.property.BasedataProp;
import kd.bos.entity.property.FieldProp;
import kd.bos.entity.property.IFieldRuleHandle;
import kd.bos.entity.property.MulBasedataProp;
import kd.bos.entity.property.RefBillProp;
import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;

public class FieldRuleHelper {

    private static Log LOG = LogFactory.getLog(FieldRuleHelper.class);

    /**
     * A prop not found on the entity type, or of a kind other than the four checked below, yields
     * false.
     */
    public static boolean isMustInput(MainEntityType mainEntityType, DynamicObject dataEntity, String prop) {

        IDataEntityProperty property = mainEntityType.findProperty(prop);

        boolean mustProp = false;
        if (property instanceof FieldProp) {
            mustProp = ((FieldProp)property).isMustInput();
        } else if (property instanceof MulBasedataProp) {
            mustProp = ((MulBasedataProp)property).isMustInput();
        } else if (property instanceof BasedataProp) {
            mustProp = ((BasedataProp)property).isMustInput();
        } else if (property instanceof RefBillProp) {
            mustProp = ((RefBillProp)property).isMustInput();
        }

        if (!mustProp) {
            return false;
        }

        boolean mustInput = false;
        // A flagged property that does not implement IFieldRuleHandle is always required.
        if (property instanceof IFieldRuleHandle) {
            String mustInputCondition = ((IFieldRuleHandle)property).getMustInputCondition();
            // A blank condition means no rule applies, so the field is unconditionally required.
            if (StringUtils.isNotBlank(mustInputCondition)) {
                Map<String, Object> mustInputMap = null;
                try {
                    mustInputMap = SerializationUtils.fromJsonString(mustInputCondition, HashMap.class);
                    // Only the "RuleCondition" key is used; if it is missing or blank, mustInput
                    // stays false and the field counts as optional.
                    String express = (String)mustInputMap.get("RuleCondition");

                    if (StringUtils.isNotBlank(express)) {
                        // The expression sees the entity as the active row at index 0.
                        RowDataModel rowModel = new RowDataModel(mainEntityType.getName(), mainEntityType);
                        ExpressionParameter parameter = new ExpressionParameter(express, rowModel);
                        parameter.setActiveRow(dataEntity);
                        parameter.setRowIndex(0);
                        Object expValue = CalcExprParser.getExpressionValue(parameter);
                        // A null result counts as false, and a result that is not a Boolean throws
                        // ClassCastException, which the catch below turns into false.
                        if (expValue != null && (boolean)expValue) {
                            mustInput = true;
                        }
                    }

                } catch (Exception exception) {
                    // Failures such as bad JSON, a non-string RuleCondition or an evaluation error
                    // all make the field optional rather than being propagated.
                    LOG.error(exception);
                    return false;
                }

            } else {
                mustInput = true;
            }
            return mustInput;
        }
        return true;
    }

}
