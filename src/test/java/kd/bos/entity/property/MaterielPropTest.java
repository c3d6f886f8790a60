/*
 * Checks a material field inside entry "entry" whose type has a master reference "masterid", a
 * "group" reference with a self-referencing "parent", and a multi-select "tags" on the group. The
 * constructor adds those fields and sets the master id property name. Tests then call
 * setMasteridType(2) to see what changes for that type: which filter fields and tree nodes are
 * listed, and where the display value comes from. They also check the names and captions of
 * multi-level paths.
 */
package kd.bos.entity.property;

import static kd.bos.entity.property.Fixtures.basedata;
import static kd.bos.entity.property.Fixtures.basedataType;
import static kd.bos.entity.property.Fixtures.mulBasedata;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.List;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.entity.BasedataEntityType;
import kd.bos.entity.BillEntityType;
import kd.bos.entity.filter.FilterField;

class MaterielPropTest {
    private final BillEntityType bill = new BillEntityType();
    private final BasedataEntityType materialType = basedataType("bd_material");
    private final BasedataEntityType masterType = basedataType("bd_material_master");
    private final BasedataEntityType groupType = basedataType("bd_group");
    private final MaterielProp material = basedata(Fixtures.entry(bill, "entry", "明细"), new MaterielProp(), "material", "物料", materialType);

    MaterielPropTest() {
        basedata(materialType, new MasterBasedataProp(), "masterid", "主物料", masterType);
        basedata(materialType, new BasedataProp(), "group", "分组", groupType);
        basedata(groupType, new BasedataProp(), "parent", "上级", groupType);
        mulBasedata(groupType, "tags", "标签", basedataType("bd_tag"));
        materialType.setMasteridPropName("masterid");
    }

    private List<String> filterFieldNames() {
        return material.createFilterFields(bill).stream().map(FilterField::getFieldName).collect(Collectors.toList());
    }

    /**
     * Node ids of the tree built under a node for "entry"; they carry the entry prefix.
     */
    private List<Object> treeNodeIds() {
        return material.createEntityTreeNodes(new EntityTreeNode("entry"), true).stream().map(n -> n.get("Id")).collect(Collectors.toList());
    }

    @Test
    void masterVersionTypeHidesNumberNameAndId() {
        // By default the list has id, number and name, then the masterid and group references.
        assertEquals(List.of("material.id", "material.number", "material.name", "material.masterid", "material.group"), filterFieldNames());
        materialType.setMasteridType(2);
        // With master id type 2, id, number and name are dropped and only the two references
        // remain.
        assertEquals(List.of("material.masterid", "material.group"), filterFieldNames());
        assertEquals(List.of("entry.material.masterid", "entry.material.group"), treeNodeIds());
    }

    @Test
    void multiLevelPathsGetJoinedNames() {
        FilterField twoLevels = material.createFilterField(bill, "material.group.number");
        // The field name starts at the material field; the full name adds the entry prefix.
        assertEquals("material.group.number", twoLevels.getFieldName());
        assertEquals("entry.material.group.number", twoLevels.getFullFieldName());

        FilterField threeLevels = material.createFilterField(bill, "material.group.parent.number");
        assertEquals("material.group.parent.number", threeLevels.getFieldName());
        assertEquals("entry.material.group.parent.number", threeLevels.getFullFieldName());
        // The caption joins the caption of each level, from the entry down to the last property.
        assertEquals("明细.物料.分组.上级.编码", threeLevels.getCaption().toString());

        // A multi-select path keeps "fbasedataid" in its full name, but a path ending at that item
        // gives the collection field name "material.group.tags".
        FilterField multiSelect = material.createFilterField(bill, "material.group.tags.fbasedataid.number");
        assertEquals("entry.material.group.tags.fbasedataid.number", multiSelect.getFullFieldName());
        assertEquals("material.group.tags", material.createFilterField(bill, "material.group.tags.fbasedataid").getFieldName());
    }

    @Test
    void displayValueComesFromTheMasterOnMasterVersionTypes() {
        DynamicObject master = new DynamicObject(masterType);
        master.set("name", "主物料甲");
        DynamicObject row = new DynamicObject(materialType);
        row.set("name", "物料甲");
        row.set("masterid", master);
        // The row's own name is shown by default; with master id type 2 the name of the row
        // referenced by "masterid" is shown.
        assertEquals("物料甲", material.getDisplayValue(row));
        materialType.setMasteridType(2);
        assertEquals("主物料甲", material.getDisplayValue(row));
    }
}
