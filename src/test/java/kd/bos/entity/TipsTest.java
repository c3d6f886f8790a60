/*
 * Tests for Tips link data and endInit naming, for RuntimeMetaType.valueOf, and for the
 * pure-platform blacklist getters.
 */
package kd.bos.entity;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

import kd.bos.dataentity.entity.LocaleString;
import kd.bos.entity.pureplatform.PurePlatformBlackList;
import kd.bos.exception.KDException;

class TipsTest {

    @Test
    void createLinkDataGivesOneMapPerLink() {
        // Each TipsLink becomes one map with "index", "name" and "code", in list order.
        List<Map<String, Object>> data = Tips.createLinkData(Arrays.asList(new TipsLink(1, "单据", "B-1"), new TipsLink(2, "物料", "M-1")));
        assertEquals(2, data.size());
        assertEquals(2, data.get(1).get("index"));
        assertEquals("物料", data.get(1).get("name"));
        assertEquals("M-1", data.get(1).get("code"));
        // The cast fixes the parameter type for the null argument; a null list and an empty list
        // both give an empty result.
        assertTrue(Tips.createLinkData((List<TipsLink>) null).isEmpty());
        assertTrue(Tips.createLinkData(new ArrayList<>()).isEmpty());
        // The placeholder wraps the index as "#{index}", so index 2 gives "#{2}".
        assertEquals("#{2}", Tips.insertLinkPlaceholder(2));
    }

    @Test
    void endInitNamesUnnamedLinksByIndexFirstTitleWinning() {
        Tips tips = new Tips();
        tips.setOriLinkData(Arrays.asList(link("1"), link("2")));
        // Index "1" has two titles; the assertions below expect the first one, "first", to win,
        // while index "2" takes "other".
        tips.setLinkTitles(new ArrayList<>(Arrays.asList(title("1", "first"), title("1", "second"), title("2", "other"))));
        // beginInit runs before endInit here, as it would in normal use.
        tips.beginInit();
        tips.endInit();
        // toString compares the text whatever type the stored name value has.
        assertEquals("first", tips.getLinkData().get(0).get("name").toString());
        assertEquals("other", tips.getLinkData().get(1).get("name").toString());
    }

    @Test
    void endInitKeepsNamedLinkData() {
        Tips tips = new Tips();
        Map<String, Object> named = link("1");
        named.put("name", "given");
        tips.setOriLinkData(Arrays.asList(named));
        tips.setLinkTitles(new ArrayList<>(Arrays.asList(title("1", "title"))));
        tips.endInit();
        assertEquals("given", tips.getLinkData().get(0).get("name"));
    }

    private static Map<String, Object> link(String index) {
        Map<String, Object> link = new HashMap<>();
        link.put("index", index);
        return link;
    }

    private static TipLinkTitle title(String index, String text) {
        TipLinkTitle title = new TipLinkTitle();
        title.setIndex(index);
        title.setDisplayName(new LocaleString(text));
        return title;
    }

    @Test
    void runtimeMetaTypeValueOf() {
        // valueOf accepts an int and, in the next line, a short; 20 maps to BillParameter and 11
        // maps to Entity.
        assertEquals(RuntimeMetaType.BillParameter, RuntimeMetaType.valueOf(20));
        assertEquals(RuntimeMetaType.Entity, RuntimeMetaType.valueOf((short) 11));
        // A code that matches no constant, such as 12, throws KDException whose message contains
        // the code.
        KDException e = assertThrows(KDException.class, () -> RuntimeMetaType.valueOf(12));
        assertTrue(e.getMessage().contains("12"));
    }

    @Test
    void purePlatformBlackLists() {
        // Each getter returns a collection holding the entry listed next to it.
        assertTrue(PurePlatformBlackList.getOperationTypeBlackList().contains("imagereview"));
        assertTrue(PurePlatformBlackList.getOpBizRuleBlackList().contains("ImageAudit"));
        assertTrue(PurePlatformBlackList.getMobileTplBlackList().contains("bos_mobiletpl"));
        assertTrue(PurePlatformBlackList.getSysMenuBlackList().contains("0BBC201FMN7J"));
        assertTrue(PurePlatformBlackList.getBaseMenuBlackList().contains("c876009500007eac"));
        assertTrue(PurePlatformBlackList.getBaseFuncBlackList().contains("GDE5TR1L5EF"));
    }
}
