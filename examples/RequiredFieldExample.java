/*
 * Shows RequiredValidator at work on a header property and an entry property. main builds the type
 * tree, with the entry type hung under the bill through a collection property. It then fills one
 * bill and two entry rows, each row wrapped with its position. validate wires one validator per
 * property, prepares and configures it, runs it, and returns its messages. main concatenates and
 * prints them.
 */
import java.util.List;

import kd.bos.dataentity.OperateOption;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.LocaleString;
import kd.bos.dataentity.metadata.dynamicobject.DynamicCollectionProperty;
import kd.bos.entity.BillEntityType;
import kd.bos.entity.EntryType;
import kd.bos.entity.ExtendedDataEntity;
import kd.bos.entity.property.TextProp;
import kd.bos.entity.validate.RequiredValidator;
import kd.bos.entity.validate.ValidateContext;

/**
 * Builds a bill type with a required text field on the header and one in an entry, fills a bill
 * whose second entry row leaves its field empty, and prints what RequiredValidator reports.
 */
public class RequiredFieldExample {

    public static void main(String[] args) {
        BillEntityType billType = new BillEntityType();
        billType.setName("demo_bill");
        billType.setDisplayName(new LocaleString("演示单据"));
        TextProp customer = requiredText("customer", "客户");
        billType.registerProperty(customer);

        EntryType entryType = new EntryType();
        entryType.setName("entryentity");
        entryType.setDisplayName(new LocaleString("明细"));
        TextProp material = requiredText("material", "物料");
        entryType.registerProperty(material);
        // Registering the collection property on the bill type is what puts the entry type under
        // the header, so the entry's fields belong to the bill's type tree.
        DynamicCollectionProperty entry = new DynamicCollectionProperty();
        entry.setName("entryentity");
        entry.setDynamicCollectionItemPropertyType(entryType);
        billType.registerProperty(entry);

        DynamicObject bill = new DynamicObject(billType);
        bill.set("customer", "C-001");
        ExtendedDataEntity[] rows = new ExtendedDataEntity[2];
        for (int i = 0; i < rows.length; i++) {
            DynamicObject row = new DynamicObject(entryType);
            // Links each row to the bill it belongs to, as an entry row of that header.
            row.setParent(bill);
            // Row 0 gets "M-001" and row 1 only a single space, so the two rows differ in this one
            // field.
            row.set("material", i == 0 ? "M-001" : " ");
            // Each row is wrapped with its entry index (0 then 1) and sub-row index 0.
            rows[i] = new ExtendedDataEntity(row, i, 0);
        }

        // The header is checked as a single data entity at row 0; the entry rows are checked in a
        // second call whose messages are appended.
        List<String> messages = validate(billType, customer, new ExtendedDataEntity(bill, 0, 0));
        messages.addAll(validate(billType, material, rows));
        messages.forEach(System.out::println);
    }

    private static TextProp requiredText(String name, String caption) {
        TextProp prop = new TextProp();
        prop.setName(name);
        prop.setDisplayName(new LocaleString(caption));
        // Marks the property as must-input, which is what makes it a candidate for the required
        // check.
        prop.setMustInput(true);
        return prop;
    }

    private static List<String> validate(BillEntityType billType, TextProp prop, ExtendedDataEntity... rows) {
        // The validator gets the property, its name as the key, its display name text as the
        // caption, and the property's own value comparator.
        RequiredValidator validator = new RequiredValidator(prop, prop.getName(), prop.getDisplayName().toString(),
                prop.getValueComparator());
        // The same bill type is passed as both arguments of the context.
        validator.setValidateContext(new ValidateContext(billType, billType));
        validator.setDataEntities(rows);
        validator.setEntityKey(billType.getName());
        validator.setOption(new OperateOption());
        // Properties are prepared and configuration initialized, in this order, before validate
        // runs; the messages are read only after validate.
        validator.preparePropertys();
        validator.initializeConfiguration();
        validator.validate();
        return validator.getMessages();
    }
}
