/*
 * Checks reference-field filter columns, default values and feature flags on a bill whose basedata
 * field "material" points to a type with id, number and name. Default values go through the static
 * IFieldHandle helpers and a RowDataModel whose row context is set to a DynamicObject. A formula
 * default set by setDefValue2 wins over a plain setDefValue, which wins over the property's own
 * default. Feature tests set a bit mask with setFeatures and read it back through the is...
 * methods.
 */
package kd.bos.entity.property;

import static kd.bos.entity.property.Fixtures.basedata;
import static kd.bos.entity.property.Fixtures.basedataType;
import static kd.bos.entity.property.Fixtures.entry;
import static kd.bos.entity.property.Fixtures.field;
import static kd.bos.entity.property.Fixtures.mulBasedata;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.metadata.dynamicobject.DynamicProperty;
import kd.bos.entity.BillEntityType;
import kd.bos.entity.EntryType;
import kd.bos.entity.FeatureOption;
import kd.bos.entity.datamodel.DefaultValueCalculator;
import kd.bos.entity.filter.ColumnParam;
import kd.bos.entity.filter.CompareType;
import kd.bos.entity.filter.CompareTypeDto;
import kd.bos.entity.filter.FilterMetadata;
import kd.bos.entity.formula.RowDataModel;

class FieldHandleTest {
    private final BillEntityType bill = new BillEntityType();
    private final BasedataProp material = basedata(bill, new BasedataProp(), "material", "物料", basedataType("bd_material"));

    @SuppressWarnings("unchecked")
    @Test
    void idFilterColumnKeepsThePrimaryKeyCompareTypes() {
        // These codes give six compare types, as the size check at the end confirms.
        List<CompareType> offered = new ArrayList<>(FilterMetadata.get().getCompareTypes("0,1,4,8"));
        ColumnParam param = new ColumnParam(material.createFilterField(bill, "material.id"), offered);
        Map<String, Object> columnInfo = new HashMap<>();
        // For the id sub-field, afterCreateFilterColumn puts "compareTypes" into the map as DTOs
        // carrying the primary-key compare type ids. The first four are only-select and the last
        // two are not.
        material.afterCreateFilterColumn(columnInfo, param);
        List<CompareTypeDto> dtos = (List<CompareTypeDto>) columnInfo.get("compareTypes");
        assertEquals(material.getPkPropCompareTypeIds(), dtos.stream().map(CompareTypeDto::getId).collect(Collectors.toList()));
        assertEquals(List.of(true, true, true, true, false, false), dtos.stream().map(CompareTypeDto::isOnlySelect).collect(Collectors.toList()));
        // The offered list still has six entries after the call.
        assertEquals(6, offered.size());

        Map<String, Object> numberInfo = new HashMap<>();
        material.afterCreateFilterColumn(numberInfo, new ColumnParam(material.createFilterField(bill, "material.number"), offered));
        // For the number sub-field nothing is added to the map.
        assertTrue(numberInfo.isEmpty());
    }

    @Test
    void defaultValuePrefersAdvancedThenPlainThenOwn() {
        DecimalProp qty = field(bill, new DecimalProp(), "qty", "数量");
        LongProp count = field(bill, new LongProp(), "count", "次数");
        DynamicObject row = new DynamicObject(bill);
        row.set("qty", new BigDecimal("2.5"));
        RowDataModel model = new RowDataModel(bill.getName(), bill);
        model.setRowContext(row, 0);

        // count has no default set, so the LongProp default 0L comes back.
        assertEquals(0L, IFieldHandle.getFieldDefaultValue2(model, row, null, count));
        count.setDefValue("5");
        // The plain default "5" comes back as the long 5.
        assertEquals(5L, IFieldHandle.getFieldDefaultValue(new DefaultValueCalculator(model, row, 0), count));
        qty.setDefValue2(new FieldDefValue("qty * 2"));
        // The formula reads qty from the row: 2.5 * 2 gives 5.
        assertEquals(new BigDecimal("5"), IFieldHandle.getFieldDefaultValue2(model, row, null, qty));

        DynamicProperty plain = new DynamicProperty();
        // A bare DynamicProperty, not a field type, gives null.
        assertEquals(null, IFieldHandle.getFieldDefaultValue2(model, row, null, plain));
    }

    @Test
    void advancedDefaultReadsTheEntryRowGivenAndItsParent() {
        field(bill, new DecimalProp(), "factor", "系数");
        EntryType lines = entry(bill, "lines", "明细");
        field(lines, new DecimalProp(), "qty", "数量");
        DecimalProp weight = field(lines, new DecimalProp(), "weight", "重量");
        weight.setDefValue2(new FieldDefValue("qty * factor"));
        DynamicObject head = new DynamicObject(bill);
        head.set("factor", BigDecimal.TEN);
        DynamicObject row0 = new DynamicObject(lines);
        DynamicObject row1 = new DynamicObject(lines);
        row0.set("qty", BigDecimal.ONE);
        row1.set("qty", new BigDecimal(7));
        row1.setParent(head);
        RowDataModel model = new RowDataModel(bill.getName(), bill);
        // The model's context row is row0 (qty 1), but the default is applied to row1 at index 1
        // (qty 7).
        model.setRowContext(row0, 0);
        weight.applyDefaultValue(model, row1, 1);
        // 70 = 7 from row1 times 10 from its parent head, so the formula reads the row passed in
        // and its parent rather than the model's context row.
        assertEquals(new BigDecimal(70), row1.get("weight"));
        // With a null model the same row still gives 70.
        assertEquals(new BigDecimal(70), IFieldHandle.getFieldDefaultValue2(null, row1, null, weight));
    }

    @Test
    void basedataFieldsHoldTheirFeatures() {
        MulBasedataProp tags = mulBasedata(bill, "tags", "标签", basedataType("bd_tag"));
        // Each field gets one bit; the asserts check that the other bit stays off.
        material.setFeatures(FeatureOption.Copyable.getValue());
        tags.setFeatures(FeatureOption.F7BatchFill.getValue());
        assertTrue(material.isCopyable() && !material.isF7BatchFill());
        assertTrue(tags.isF7BatchFill() && !tags.isCopyable());
    }

    @Test
    void featureFlagsReadTheirBits() {
        TextProp text = new TextProp();
        // The sum of the two option values sets both flags, while copyable and exportable stay
        // off.
        text.setFeatures(FeatureOption.F7BatchFill.getValue() + FeatureOption.Importable.getValue());
        assertTrue(text.isF7BatchFill());
        assertTrue(text.isImportable());
        assertFalse(text.isCopyable());
        assertFalse(text.isExportable());
    }
}
