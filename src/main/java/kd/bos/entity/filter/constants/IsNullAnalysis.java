/*
 * Builds the "is empty" condition for one filter field in three forms, all stored on the context:
 * a QFilter from QFilter.emptyOrNotExists, an SQL fragment chosen by column type, and a script
 * expression. Text-like columns match '', ' ' or null; date/time columns match only null; other
 * numeric columns match null or 0.
 */
package kd.bos.entity.filter.constants;

import kd.bos.entity.filter.ConditionVariableContext;
import kd.bos.entity.filter.FilterScriptBuilder;
import kd.bos.entity.filter.FilterUtil;
import kd.bos.entity.filter.IConditionVariableAnalysis;
import kd.bos.entity.property.IBasedataField;
import kd.bos.entity.property.LongProp;
import kd.bos.orm.query.QFilter;

/**
 * 所含的值是否为空。
 */

public class IsNullAnalysis implements IConditionVariableAnalysis {

    @Override
    public void getVariableFilter(ConditionVariableContext ctx) {
		ctx.setQFilter(QFilter.emptyOrNotExists(ctx.getFieldName()));
        // A LongProp under a base-data parent also gets FilterUtil.decorateZero; this tests
        // LongProp, where the not-empty case tests PKFieldProp.
        if (ctx.getFilterRow().getFilterField().getLatestParent() instanceof IBasedataField
                && ctx.getFilterRow().getFilterField().getFieldProp() instanceof LongProp) {
            ctx.setQFilter(FilterUtil.decorateZero(ctx.getQFilter()));
        }
        int fieldType = ctx.getColType();
        // 非数值、非日期时间类型按字符处理
        if (!FilterScriptBuilder.isNumericOrDateTimeField(fieldType)) {
            // %1$s reuses the one field-name argument three times, so field f gives (f ='' Or f ='
            // ' Or f IS NULL).
            ctx.setFilter(String.format("(%1$s ='' Or %1$s =' ' Or %1$s IS NULL)", ctx.getFieldName()));
            return;
        } else if (FilterScriptBuilder.isDateTimeField(fieldType)) {
            // A date/time column is only tested for null, never compared with text or 0.
            ctx.setFilter(String.format(" %s IS NULL ", ctx.getFieldName()));
        } else {
            // Parenthesised, so the zero test stays inside this condition when it is joined with others.
            ctx.setFilter(String.format("(%1$s IS NULL OR %1$s = 0)", ctx.getFieldName()));
        }
    }

    @Override
    public void getScriptFilter(ConditionVariableContext ctx) {
        // String columns count a trimmed, EMPTY_TO_TEXT-defaulted value of '' as empty; every
        // other type compares with = NULL.
        String script = String.format(" %s = NULL ", ctx.getFieldName());
        int fieldType = ctx.getColType();
        if (FilterScriptBuilder.isStringField(fieldType)) {
            script = String.format(" trim(EMPTY_TO_TEXT(%s, '')) = '' ", ctx.getFieldName());
        }
        ctx.setScript(script);
    }

}
