/*
 * Checks the three filter forms that the is-null and is-not-null analyses write into a
 * ConditionVariableContext: the QFilter, the SQL-like filter string and the script expression. The
 * run helper builds a context from a field name, a JDBC column type and a filter row. It then
 * calls both analysis methods, so one context holds all three results. The expected strings show
 * what each column kind counts as empty. For text columns that is null, '' and ' '. Integer filter
 * strings add zero, date columns match null only, and the id of a basedata field adds zero to the
 * text cases.
 */
package kd.bos.entity.filter.constants;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.sql.Types;

import org.junit.jupiter.api.Test;

import kd.bos.dataentity.entity.LocaleString;
import kd.bos.entity.BasedataEntityType;
import kd.bos.entity.BillEntityType;
import kd.bos.entity.filter.ConditionVariableContext;
import kd.bos.entity.filter.FilterField;
import kd.bos.entity.filter.FilterRow;
import kd.bos.entity.property.BasedataProp;
import kd.bos.entity.property.LongProp;
import kd.bos.entity.property.TextProp;

class NullAnalysisTest {

    /**
     * Shared by every test; each call of a row helper registers its property on this same bill
     * again.
     */
    private static final BillEntityType bill = new BillEntityType();

    /**
     * Plain text row for "remark"; the numeric and date tests reuse it, so there the column type
     * given to run, not this row, changes the expected strings.
     */
    private static FilterRow textRow() {
        TextProp remark = new TextProp();
        remark.setName("remark");
        bill.registerProperty(remark);
        return new FilterRow(new FilterField(bill, remark, null, null, null));
    }

    /** The row of "material.id": the id of a basedata field. */
    private static FilterRow basedataIdRow() {
        BasedataEntityType material = new BasedataEntityType();
        material.setName("bd_material");
        LongProp id = new LongProp();
        id.setName("id");
        // A long "id" primary key, so the path "material.id" reaches a long key through the
        // basedata field.
        material.setPrimaryKey(id);
        BasedataProp field = new BasedataProp();
        field.setName("material");
        field.setDisplayName(new LocaleString("物料"));
        field.setComplexType(material);
        bill.registerProperty(field);
        return new FilterRow(field.createFilterField(bill, "material.id"));
    }

    /**
     * getVariableFilter and getScriptFilter both write into the one context passed in, which is
     * returned so a test reads getQFilter, getFilter and getScript from a single object.
     */
    private static ConditionVariableContext run(boolean isNull, String field, int colType, FilterRow row) {
        ConditionVariableContext ctx = new ConditionVariableContext(field, colType, row);
        if (isNull) {
            new IsNullAnalysis().getVariableFilter(ctx);
            new IsNullAnalysis().getScriptFilter(ctx);
        } else {
            new IsNotNullAnalysis().getVariableFilter(ctx);
            new IsNotNullAnalysis().getScriptFilter(ctx);
        }
        return ctx;
    }

    @Test
    void textColumn() {
        ConditionVariableContext isNull = run(true, "remark", Types.VARCHAR, textRow());
        // For VARCHAR, is-null matches null, the empty string and a single space; the script trims
        // the value and maps an empty value to '' before comparing.
        assertEquals("(remark is null OR remark = '' OR remark = ' ')", isNull.getQFilter().toString());
        assertEquals("(remark ='' Or remark =' ' Or remark IS NULL)", isNull.getFilter());
        assertEquals(" trim(EMPTY_TO_TEXT(remark, '')) = '' ", isNull.getScript());

        ConditionVariableContext notNull = run(false, "remark", Types.VARCHAR, textRow());
        assertEquals("(remark is not null AND remark != '' AND remark != ' ')", notNull.getQFilter().toString());
        // The not-null filter string replaces null with ' ' and then rejects ' ', so one
        // comparison excludes both null and a single space.
        assertEquals(" (ISNULL(remark,' ')<>' ')", notNull.getFilter());
        assertEquals(" trim(EMPTY_TO_TEXT(remark, '')) != '' ", notNull.getScript());
    }

    @Test
    void numericAndDateColumns() {
        ConditionVariableContext isNull = run(true, "qty", Types.INTEGER, textRow());
        // For INTEGER the filter string also treats 0 as null, while the script compares with NULL
        // only.
        assertEquals("(qty IS NULL OR qty = 0)", isNull.getFilter());
        assertEquals(" qty = NULL ", isNull.getScript());

        ConditionVariableContext notNull = run(false, "bizdate", Types.DATE, textRow());
        // A DATE column gets no blank or zero cases, only the plain null test in each form.
        assertEquals("bizdate is not null", notNull.getQFilter().toString());
        assertEquals(" bizdate IS NOT NULL ", notNull.getFilter());
        assertEquals(" bizdate != NULL ", notNull.getScript());
        assertEquals(" bizdate IS NULL ", run(true, "bizdate", Types.DATE, textRow()).getFilter());
    }

    @Test
    void basedataIdAlsoTreatsZeroAsEmpty() {
        ConditionVariableContext isNull = run(true, "material.id", Types.BIGINT, basedataIdRow());
        // The basedata id keeps the text cases and adds = 0; its not-null form drops the blank
        // checks and keeps only null and != 0.
        assertEquals("(material.id is null OR material.id = '' OR material.id = ' ' OR material.id = 0)", isNull.getQFilter().toString());

        ConditionVariableContext notNull = run(false, "material.id", Types.BIGINT, basedataIdRow());
        assertEquals("(material.id is not null AND material.id != 0)", notNull.getQFilter().toString());
    }
}
