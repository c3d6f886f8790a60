/*
 * Checks the list column descriptions that reference fields build for a list field key, with
 * "material" placed in an entry of the bill. listField gives each column the key "col_" plus its
 * list field key, so outer and inner keys can be told apart. inner unwraps a BaseDataColumnDesc to
 * the column that shows one property of the referenced type. Multi-select and bill reference
 * fields get their own column classes, and a missing display property or sub-property raises
 * KDBizException.
 */
package kd.bos.entity.property;

import static kd.bos.entity.property.Fixtures.basedata;
import static kd.bos.entity.property.Fixtures.basedataType;
import static kd.bos.entity.property.Fixtures.field;
import static kd.bos.entity.property.Fixtures.mulBasedata;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import kd.bos.entity.BasedataEntityType;
import kd.bos.entity.BillEntityType;
import kd.bos.entity.EntryType;
import kd.bos.entity.datamodel.ListField;
import kd.bos.entity.list.column.AbstractColumnDesc;
import kd.bos.entity.list.column.BaseDataColumnDesc;
import kd.bos.entity.list.column.ColumnDesc;
import kd.bos.entity.list.column.MulBaseDataColumnDesc;
import kd.bos.entity.list.column.RefBillColumnDesc;
import kd.bos.exception.KDBizException;

class ListColumnDescTest {
    private final BillEntityType bill = new BillEntityType();
    private final BasedataEntityType materialType = basedataType("bd_material");
    private final EntryType entry = Fixtures.entry(bill, "entry", "明细");
    private final BasedataProp material = basedata(entry, new BasedataProp(), "material", "物料", materialType);

    private static ListField listField(String key) {
        ListField field = new ListField("col_" + key);
        field.setListFieldKey(key);
        return field;
    }

    /**
     * Also used on the RefBillColumnDesc result, so that class passes this cast too.
     */
    private static ColumnDesc inner(AbstractColumnDesc desc) {
        return (ColumnDesc) ((BaseDataColumnDesc) desc).getColumnDesc();
    }

    @Test
    void basedataColumnsWrapTheShownProperty() {
        // A bare field key keeps "col_material" and the source property outside; inside it shows
        // the display property "name" with an empty list field key.
        AbstractColumnDesc bare = material.getListColumnDesc(listField("material"));
        assertInstanceOf(BaseDataColumnDesc.class, bare);
        assertEquals("col_material", bare.getKey());
        assertSame(material, ((BaseDataColumnDesc) bare).getSrcFieldProp());
        assertEquals("name", inner(bare).getKey());
        assertEquals("", inner(bare).getListFieldKey());

        // With a sub-property in the key, the inner column's list field key is that sub-property.
        assertEquals("number", inner(material.getListColumnDesc(listField("material.number"))).getListFieldKey());
        // With the entry prefix the inner key is still "number", while its list field key keeps
        // "material.number" without the entry part.
        ColumnDesc entryQualified = inner(material.getListColumnDesc(listField("entry.material.number")));
        assertEquals("number", entryQualified.getKey());
        assertEquals("material.number", entryQualified.getListFieldKey());
    }

    @Test
    void multiSelectAndBillReferencesHaveTheirOwnColumns() {
        MulBasedataProp tags = mulBasedata(bill, "tags", "标签", materialType);
        assertInstanceOf(MulBaseDataColumnDesc.class, tags.getListColumnDesc(listField("tags.number")));
        RefBillProp srcBill = field(bill, new RefBillProp(), "srcbill", "源单");
        srcBill.setComplexType(basedataType("src_bill"));
        // Display property "number" becomes the inner column's key.
        srcBill.setDisplayProp("number");
        AbstractColumnDesc desc = srcBill.getListColumnDesc(listField("srcbill"));
        assertInstanceOf(RefBillColumnDesc.class, desc);
        assertEquals("number", inner(desc).getKey());
    }

    @Test
    void missingPropertiesAreReported() {
        // The display property names nothing on bd_material, so the error carries the code
        // FIELDNOTEXISTS000008.
        material.setDisplayProp("nosuch");
        KDBizException noDisplay = assertThrows(KDBizException.class, () -> material.getListColumnDesc(listField("material")));
        assertTrue(noDisplay.getMessage().contains("FIELDNOTEXISTS000008"));
        // An unknown sub-property gives a message naming both "spec" and the type "bd_material".
        KDBizException noSub = assertThrows(KDBizException.class, () -> material.getListColumnDesc(listField("material.spec")));
        assertTrue(noSub.getMessage().contains("spec") && noSub.getMessage().contains("bd_material"), noSub.getMessage());
    }
}
