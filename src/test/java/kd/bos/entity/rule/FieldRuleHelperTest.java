/*
 * Checks FieldRuleHelper.isMustInput for fields reached from an entry row. The constructor builds
 * a main bill with status, amount and material fields on the header and text, bill reference and
 * multi-select fields on the entry. It then makes a header row (status "A", amount 150, material
 * number "M-01") the parent of an empty entry row. mustInput marks one field required with a
 * condition string and asks the helper. Conditions are JSON whose RuleCondition expression reads
 * fields of the row and its parents.
 */
package kd.bos.entity.rule;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.math.BigDecimal;

import org.junit.jupiter.api.Test;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.metadata.dynamicobject.DynamicCollectionProperty;
import kd.bos.dataentity.metadata.dynamicobject.DynamicObjectType;
import kd.bos.entity.BasedataEntityType;
import kd.bos.entity.EntryType;
import kd.bos.entity.MainEntityType;
import kd.bos.entity.property.BasedataProp;
import kd.bos.entity.property.DecimalProp;
import kd.bos.entity.property.MulBasedataProp;
import kd.bos.entity.property.RefBillProp;
import kd.bos.entity.property.TextProp;

class FieldRuleHelperTest {

    private final MainEntityType bill = new MainEntityType();
    private final EntryType entry = new EntryType();
    /**
     * The entry row checked in every test; the header values are reachable only as its parent.
     */
    private final DynamicObject row;

    FieldRuleHelperTest() {
        bill.setName("demo_bill");
        TextProp status = new TextProp();
        status.setName("billstatus");
        bill.registerProperty(status);
        DecimalProp amount = new DecimalProp();
        amount.setName("amount");
        bill.registerProperty(amount);
        BasedataEntityType materialType = new BasedataEntityType();
        BasedataProp material = new BasedataProp();
        material.setName("material");
        material.setComplexType(materialType);
        bill.registerProperty(material);
        entry.setName("entryentity");
        DynamicCollectionProperty entries = new DynamicCollectionProperty();
        entries.setName("entryentity");
        entries.setDynamicCollectionItemPropertyType(entry);
        bill.registerProperty(entries);
        TextProp remark = new TextProp();
        remark.setName("remark");
        entry.registerProperty(remark);
        RefBillProp srcBill = new RefBillProp();
        srcBill.setName("srcbill");
        entry.registerProperty(srcBill);
        MulBasedataProp tags = new MulBasedataProp();
        tags.setName("tags");
        tags.setDynamicCollectionItemPropertyType(new DynamicObjectType("tags"));
        entry.registerProperty(tags);

        DynamicObject header = new DynamicObject(bill);
        header.set("billstatus", "A");
        header.set("amount", new BigDecimal("150"));
        DynamicObject materialRow = new DynamicObject(materialType);
        materialRow.set("number", "M-01");
        header.set("material", materialRow);
        row = new DynamicObject(entry);
        row.setParent(header);
    }

    private boolean mustInput(String prop, String condition) {
        // Entry fields such as "remark", "tags" and "srcbill" are looked up from the bill; the
        // tests expect them to be found and marked.
        Object field = bill.findProperty(prop);
        if (field instanceof TextProp) {
            ((TextProp) field).setMustInput(true);
            ((TextProp) field).setMustInputCondition(condition);
        } else if (field instanceof BasedataProp) {
            ((BasedataProp) field).setMustInput(true);
            ((BasedataProp) field).setMustInputCondition(condition);
        } else if (field instanceof MulBasedataProp) {
            ((MulBasedataProp) field).setMustInput(true);
            ((MulBasedataProp) field).setMustInputCondition(condition);
        } else if (field instanceof RefBillProp) {
            ((RefBillProp) field).setMustInput(true);
            ((RefBillProp) field).setMustInputCondition(condition);
        }
        return FieldRuleHelper.isMustInput(bill, row, prop);
    }

    @Test
    void markedFieldsWithoutConditionAreMustInput() {
        // An unmarked field is not required, a null or empty condition makes a marked field
        // required, and an unknown field name gives false.
        assertFalse(FieldRuleHelper.isMustInput(bill, row, "remark"));
        assertTrue(mustInput("remark", null));
        assertTrue(mustInput("material", ""));
        assertTrue(mustInput("tags", null));
        assertTrue(mustInput("srcbill", null));
        assertFalse(FieldRuleHelper.isMustInput(bill, row, "nosuchfield"));
    }

    @Test
    void conditionIsEvaluatedOnTheRowAndItsParents() {
        // 150 > 100 and status 'A' hold, so the field is required; 150 > 200 fails.
        assertTrue(mustInput("remark", "{\"RuleCondition\": \"amount > 100 && billstatus == 'A'\"}"));
        assertFalse(mustInput("remark", "{\"RuleCondition\": \"amount > 200\"}"));
        // material.number reads "M-01" through the header's material row.
        assertTrue(mustInput("srcbill", "{\"RuleCondition\": \"material.number == 'M-01'\"}"));
        assertFalse(mustInput("tags", "{\"RuleCondition\": \"billstatus == 'B'\"}"));
    }

    @Test
    void brokenConditionsAreNotMustInput() {
        // Text that is not JSON, an incomplete expression and an unknown field in the expression
        // each give false instead of an exception.
        assertFalse(mustInput("remark", "not json"));
        assertFalse(mustInput("remark", "{\"RuleCondition\": \"amount >\"}"));
        assertFalse(mustInput("remark", "{\"RuleCondition\": \"nosuchfield > 1\"}"));
    }
}
