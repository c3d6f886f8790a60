/*
 * Checks the map each summary result builds for its field key. A plain result maps to its value,
 * and an async state replaces the value with its tag. A group-by result holds per-currency totals,
 * or its value rounded by NumberPrecision when there are no groups. With no groups and a
 * calculating state the entry is an empty string.
 */
package kd.bos.entity.list;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.math.BigDecimal;
import java.util.Map;

import org.junit.jupiter.api.Test;

import kd.bos.entity.datamodel.NumberPrecision;

class SummaryResultTest {

    @Test
    void plainSummaryMapsFieldToResult() {
        Map<String, Object> map = new TimeoutSummaryResult("amount", new BigDecimal("12.50"), 1).createSummaryResultMap();
        assertEquals(Map.of("amount", new BigDecimal("12.50")), map);
    }

    @Test
    void asyncSummaryShowsOnlyItsTag() {
        Map<String, Object> map = new TimeoutSummaryResult("amount", BigDecimal.ONE, 1, AsyncSummaryEnum.TIMEOUT).createSummaryResultMap();
        assertEquals(Map.of("amount", "<timeout/>"), map);
    }

    @Test
    void groupBySummaryShowsAmountGroupsOrEmptyWhileAsync() {
        AmountGroupInfo groups = new AmountGroupInfo();
        // CNY is added twice: 1.5 + 1 gives 2.5, and the totals come back as strings.
        groups.addAmount("CNY", new BigDecimal("1.5"));
        groups.addAmount("USD", new BigDecimal("2"));
        groups.addAmount("CNY", new BigDecimal("1"));
        // The precision wrapper holds 4.567 to 2 places, but with groups present the map shows the
        // groups instead.
        GroupBySummaryResult result = new GroupBySummaryResult("amount", new NumberPrecision(new BigDecimal("4.567"), 2), 1, groups);
        assertEquals(Map.of("CNY", "2.5", "USD", "2"), result.createSummaryResultMap().get("amount"));

        GroupBySummaryResult rounded = new GroupBySummaryResult("amount", new NumberPrecision(new BigDecimal("4.567"), 2), 1, null);
        // Without groups the value is rounded: 4.567 to 2 places gives 4.57.
        assertEquals(new BigDecimal("4.57"), rounded.createSummaryResultMap().get("amount"));
        // A null value leaves a null entry under the key.
        assertNull(new GroupBySummaryResult("amount", null, 1, null).createSummaryResultMap().get("amount"));
    }

    @Test
    void groupBySummaryWithAsyncStateAndNoGroupsIsEmpty() {
        // The three-argument constructor has no amount groups, so only the async state decides the
        // output.
        GroupBySummaryResult result = new GroupBySummaryResult("amount", BigDecimal.ONE, 1);
        result.setAsyncSummaryEnum(AsyncSummaryEnum.CALCULATING);
        assertEquals(Map.of("amount", ""), result.createSummaryResultMap());
    }
}
