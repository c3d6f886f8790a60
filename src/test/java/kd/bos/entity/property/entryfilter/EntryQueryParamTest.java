/*
 * Checks that EntryQueryParam turns its filter items into simple filter rows, one per item or per
 * display property, and appends the default rows after them. It also checks that needFilterAndSort
 * is true once there are filter items or sort items. describe prints brackets and field name,
 * compare type, logic and the number of values.
 */
package kd.bos.entity.property.entryfilter;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.Test;

import kd.bos.entity.filter.SimpleFilterRow;

class EntryQueryParamTest {

    private static String describe(SimpleFilterRow row) {
        return row.getLeftBracket() + row.getFieldName() + row.getRightBracket() + " " + row.getCompareType() + " "
                + row.getLogic() + " " + row.getValue().size();
    }

    @Test
    void buildsOneRowPerItemThenDefaultRows() {
        EntryQueryParam param = new EntryQueryParam();
        // A new param has no items, so nothing needs processing.
        assertFalse(param.needFilterAndSort());
        // One value gives a row with one value.
        param.getFilterItems().add(new EntryFilterItemInfo("qty", "67", 5));
        // A list of two ids with display property "number" gives field "material.number" and two
        // values.
        param.getFilterItems().add(new EntryFilterItemInfo("material", "17", Arrays.asList(1L, 2L), "number"));
        // The default row keeps its empty value list and comes after the rows built from items.
        param.getDefaultFilterRows().add(new SimpleFilterRow("", "36", "remark", "", "AND", new ArrayList<>()));
        List<SimpleFilterRow> rows = param.buildFilterCondition().getFilterRows();
        assertEquals(Arrays.asList("qty 67 AND 1", "material.number 17 AND 2", "remark 36 AND 0"),
                rows.stream().map(EntryQueryParamTest::describe).collect(java.util.stream.Collectors.toList()));
        assertTrue(param.needFilterAndSort());
    }

    @Test
    void severalDisplayPropsFormAnOrGroup() {
        EntryQueryParam param = new EntryQueryParam();
        // Three display properties give three rows with the same compare type: "(" on the first,
        // ")" on the last, OR inside the group and AND after it.
        param.getFilterItems().add(new EntryFilterItemInfo("material", "59", "x", "number", "name", "spec"));
        List<SimpleFilterRow> rows = param.buildFilterCondition().getFilterRows();
        assertEquals(Arrays.asList("(material.number 59 OR 1", "material.name 59 OR 1", "material.spec) 59 AND 1"),
                rows.stream().map(EntryQueryParamTest::describe).collect(java.util.stream.Collectors.toList()));
    }

    @Test
    void sortItemsAloneNeedProcessing() {
        EntryQueryParam param = new EntryQueryParam();
        // A single empty sort item is enough to need processing.
        param.getSortItems().add(new EntrySortItemInfo());
        assertTrue(param.needFilterAndSort());
    }
}
