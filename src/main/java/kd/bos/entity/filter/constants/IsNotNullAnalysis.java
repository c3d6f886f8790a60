/*
 * Builds the "is not empty" condition for one filter field in three forms, all stored on the
 * context: an ORM QFilter, an SQL fragment chosen by column type, and a script expression.
 * Text-like columns treat null, '' and ' ' as empty. Numeric and date/time columns only test for
 * null, and a base-data primary key is also passed through FilterUtil.decorateNotZero.
 */
package kd.bos.entity.filter.constants;

import kd.bos.entity.filter.ConditionVariableContext;
import kd.bos.entity.filter.FilterScriptBuilder;
import kd.bos.entity.filter.FilterUtil;
import kd.bos.entity.filter.IConditionVariableAnalysis;
import kd.bos.entity.property.IBasedataField;
import kd.bos.entity.property.PKFieldProp;
import kd.bos.orm.query.QFilter;

/**
 * 不为空。
 */

public class IsNotNullAnalysis implements IConditionVariableAnalysis {

    @Override
    public void getVariableFilter(ConditionVariableContext ctx) {
        // The QFilter is first built for every column type and rejects null, '' and a single
        // space; the text branch keeps it, while the numeric/date branch replaces it.
        QFilter qFilter = QFilter.isNotNull(ctx.getFieldName());
        qFilter.and(new QFilter(ctx.getFieldName(), "!=", ""));
        qFilter.and(new QFilter(ctx.getFieldName(), "!=", " "));
        ctx.setQFilter(qFilter);
        int fieldType = ctx.getColType();
        // 非数值、非日期时间类型按字符处理
        if (!FilterScriptBuilder.isNumericOrDateTimeField(fieldType)) {
            ctx.setQFilter(qFilter);
            // ISNULL turns null into ' ', so null and ' ' both fail the single comparison; for
            // field f the fragment is " (ISNULL(f,' ')<>' ')".
            ctx.setFilter(String.format(" (ISNULL(%s,' ')<>' ')", ctx.getFieldName()));
            return;
        } else {
            // Numbers and dates hold no blank text, so the filter is rebuilt from the null test
            // alone, dropping the two text comparisons above.
            qFilter = QFilter.isNotNull(ctx.getFieldName());
            if (ctx.getFilterRow().getFilterField().getLatestParent() instanceof IBasedataField
                    && ctx.getFilterRow().getFilterField().getFieldProp() instanceof PKFieldProp) {
                qFilter = FilterUtil.decorateNotZero(qFilter);
            }
            ctx.setQFilter(qFilter);
            ctx.setFilter(String.format(" %s IS NOT NULL ", ctx.getFieldName()));
        }
    }

    @Override
    public void getScriptFilter(ConditionVariableContext ctx) {
        int fieldType = ctx.getColType();
        // Non-string columns use a plain != NULL test; string columns are defaulted to '' by
        // EMPTY_TO_TEXT and trimmed, so all-space values also count as empty.
        String script = String.format(" %s != NULL ", ctx.getFieldName());
        if (FilterScriptBuilder.isStringField(fieldType)) {
            script = String.format(" trim(EMPTY_TO_TEXT(%s, '')) != '' ", ctx.getFieldName());
        }
        ctx.setScript(script);
    }

}
