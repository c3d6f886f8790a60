/*
 * Checks item class fields, whose referenced basedata type is picked through a separate type field
 * "itemtype" that maps type ids to the customer and supplier types. The fields build a main bill
 * with header field "item", an entry with "entryitem", and a header row. The constructor then
 * fills the type map and sets the header's type value to "bd_supplier". Tests follow the chosen
 * type from metadata, from a row or its parent, and from a row model, then check filter fields,
 * analysis fields and the list column.
 */
package kd.bos.entity.property;

import static kd.bos.entity.property.Fixtures.basedataType;
import static kd.bos.entity.property.Fixtures.field;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertSame;

import java.util.List;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.entity.BasedataEntityType;
import kd.bos.entity.EntityMetadataCache;
import kd.bos.entity.EntryType;
import kd.bos.entity.MainEntityType;
import kd.bos.entity.datamodel.ListField;
import kd.bos.entity.filter.CompareType;
import kd.bos.entity.filter.FilterCondition;
import kd.bos.entity.filter.FilterField;
import kd.bos.entity.formula.RowDataModel;
import kd.bos.entity.list.column.ItemClassColumnDesc;
import kd.bos.entity.qing.AnalysisField;

class ItemClassPropTest {
    private final MainEntityType bill = new MainEntityType();
    private final BasedataEntityType customer = basedataType("bd_customer");
    private final BasedataEntityType supplier = basedataType("bd_supplier");
    private final ItemClassTypeProp itemType = field(bill, new ItemClassTypeProp(), "itemtype", "往来类型");
    private final ItemClassProp item = itemClass(bill, "item");
    private final EntryType entry = Fixtures.entry(bill, "entry", "明细");
    private final ItemClassProp entryItem = itemClass(entry, "entryitem");
    private final DynamicObject header = new DynamicObject(bill);

    /**
     * Field initializers have already run, so both item fields exist before the type map is
     * filled; the bill name set here is the key used for the filter cache below.
     */
    ItemClassPropTest() {
        bill.setName("demo_bill");
        itemType.getItemTypes().put("bd_customer", customer);
        itemType.getItemTypes().put("bd_supplier", supplier);
        header.set("itemtype", "bd_supplier");
    }

    /**
     * Every item class field gets the caption "往来单位" and refers to the type field by the name
     * "itemtype".
     */
    private ItemClassProp itemClass(kd.bos.dataentity.metadata.dynamicobject.DynamicObjectType owner, String name) {
        ItemClassProp prop = field(owner, new ItemClassProp(), name, "往来单位");
        prop.setTypePropName("itemtype");
        return prop;
    }

    @Test
    void referencedTypeFollowsTheTypeProperty() {
        // Before any base entity ids are set, the customer type is returned.
        assertSame(customer, item.getComplexType());
        // Limiting the ids to "bd_supplier" switches both the type and the base entity id.
        itemType.setBaseEntityIds(List.of("bd_supplier"));
        assertSame(supplier, item.getComplexType());
        assertEquals("bd_supplier", item.getBaseEntityId());
        // A lookup by id returns that type regardless of the limit.
        assertSame(customer, item.getComplexType("bd_customer"));

        // From data the type follows the row's "itemtype" value; an entry row reads it through its
        // parent header.
        assertSame(supplier, item.getComplexType(header));
        DynamicObject row = new DynamicObject(entry);
        row.setParent(header);
        assertSame(supplier, entryItem.getComplexType(row));

        RowDataModel model = new RowDataModel(bill.getName(), bill);
        model.setRowContext(header, 0);
        assertEquals("bd_supplier", item.getBaseEntityId(model));
        FilterCondition filter = new FilterCondition();
        // Cached under the bill name and the key field name plus chosen type id, which
        // getFilterCondition finds once the model's header selects the supplier.
        EntityMetadataCache.cacheBaseDataFieldFilterMeta("demo_bill", "item.bd_supplier", filter);
        assertSame(filter, item.getFilterCondition(model));
    }

    @Test
    void filterFieldsUseItemClassNamesAndCompareTypes() {
        FilterField name = item.createFilterField(bill, "item.name");
        // The caption joins the field caption and the sub-property caption with a dot.
        assertEquals("往来单位.名称", name.getCaption().toString());
        assertEquals("name", name.getRefPropKey());
        assertEquals("8", name.getCompareGroupID());
        assertEquals(item.getPkPropCompareTypeIds(), name.getCompareTypes().stream().map(CompareType::getId).collect(Collectors.toList()));
        // Group "8", with the first primary-key compare type id "800" as default.
        assertEquals("800", name.getDefaultCompareTypeId());

        // At this point the referenced type is the customer type; changing its number property to
        // "code" leaves the number filter on "number" with the caption "编码".
        customer.setNumberProperty("code");
        field(customer, new TextProp(), "code", "代码");
        FilterField number = item.createFilterField(bill, "item.number");
        assertEquals("往来单位.编码", number.getCaption().toString());
        assertEquals("number", number.getRefPropKey());

        FilterField id = item.createFilterField(bill, "item.id");
        assertEquals("8", id.getCompareGroupID());
        // The id key has no caption, so its name "id" is used.
        assertEquals("往来单位.id", id.getCaption().toString());

        // Four filter fields are built, all in compare group "8".
        assertEquals(List.of("8", "8", "8", "8"), item.createFilterFields(bill).stream().map(FilterField::getCompareGroupID).collect(Collectors.toList()));
    }

    @Test
    void analysisFieldsKeepNumberAndName() {
        // Analysis fields are built for number and name only, in that order.
        List<String> names = item.createAnalysisFields(bill).stream().map(AnalysisField::getRefDisplayName1).collect(Collectors.toList());
        assertEquals(List.of("编码", "名称"), names);
        assertInstanceOf(ItemClassColumnDesc.class, item.getListColumnDesc(new ListField("item")));
        assertEquals(List.of("800", "801", "802", "803", "804", "805"), item.getPkPropCompareTypeIds());
    }
}
