/*
 * Checks that the QueryBuilder copy constructor carries over select fields, order, paging, entity
 * type, primary-key fields and entity name, and that toString prints the filters and sum fields.
 * It also checks which keys getQuerySumFields returns before and after a group-by is set.
 */
package kd.bos.entity.list;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.Test;

import kd.bos.entity.BillEntityType;
import kd.bos.entity.datamodel.ListField;
import kd.bos.orm.query.QFilter;

class QueryBuilderTest {

    private static ListField sumField(String key, String listFieldKey) {
        ListField field = new ListField(key);
        field.setListFieldKey(listFieldKey);
        return field;
    }

    private static QueryBuilder builder() {
        // Only "a" has a list field key; "b" and "c" have null keys, so their own keys are what a
        // query would use.
        List<ListField> sums = Arrays.asList(sumField("a", "entry.a"), sumField("b", null), sumField("c", null));
        QFilter[] filters = {new QFilter("billstatus", "=", "C").or(new QFilter("id", "=", 1L))};
        // Start 10 and limit 20 are the paging values read back from the copy below.
        return new QueryBuilder(sums, "id,billno", filters, "billno desc", 10, 20, new BillEntityType(), null);
    }

    @Test
    void keepsQueryParametersAndPrintsFilters() {
        QueryBuilder builder = builder();
        builder.setEntityName("demo");
        QueryBuilder copy = new QueryBuilder(builder);
        assertEquals("id,billno", copy.getSelectFields());
        assertEquals("billno desc", copy.getOrderBys());
        assertEquals(10, copy.getStart());
        assertEquals(20, copy.getLimit());
        // assertSame shows the copy holds the very entity type and primary-key field objects of
        // the source.
        assertSame(builder.getEntityType(), copy.getEntityType());
        assertSame(builder.getPkFields(), copy.getPkFields());
        assertEquals("demo", copy.getEntityName());
        assertTrue(copy.toString().contains("filters:[(billstatus = 'C' OR id = 1)]"), copy.toString());
        assertTrue(copy.toString().contains("sumFields:[a, b, c]"), copy.toString());
    }

    @Test
    void querySumFieldsPreferListFieldKeyAndSkipGroupBySums() {
        QueryBuilder builder = builder();
        // Without a group-by, "c" is left out as a group-by sum and "a" is replaced by its list
        // field key "entry.a"; once "org" is set as the group-by, only the group-by sums remain.
        builder.setGroupBySumFields(Arrays.asList("c"));
        assertEquals(Arrays.asList("entry.a", "b"), builder.getQuerySumFields());
        builder.setGroupBy("org");
        assertEquals(Arrays.asList("c"), builder.getQuerySumFields());
    }
}
