/*
 * Tests RequiredValidator, which reports fields left empty on a bill's header, entry and sub-entry
 * rows. The constructor builds a bill type with a decimal amount, an entry under the bill and a
 * sub-entry under the entry, and sets the header amount to 150. Each test then adds the field
 * under test, fills rows, and runs the validator through validator() and run(). The cases cover
 * message text and row numbers, must-input conditions and their errors, and field types with their
 * own emptiness rules.
 */
package kd.bos.entity.validate;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.math.BigDecimal;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

import kd.bos.coderule.api.ICoreCodeRuleService;
import kd.bos.coderule.api.LocalCodeRuleService;
import kd.bos.dataentity.OperateOption;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.LocaleString;
import kd.bos.dataentity.metadata.dynamicobject.DynamicCollectionProperty;
import kd.bos.dataentity.metadata.dynamicobject.DynamicObjectType;
import kd.bos.entity.BillEntityType;
import kd.bos.entity.EntryType;
import kd.bos.entity.ExtendedDataEntity;
import kd.bos.entity.SubEntryType;
import kd.bos.entity.property.DateTimeProp;
import kd.bos.entity.property.DecimalProp;
import kd.bos.entity.property.FieldProp;
import kd.bos.entity.property.GeoPointProp;
import kd.bos.entity.property.MuliLangTextProp;
import kd.bos.entity.property.PictureProp;
import kd.bos.entity.property.TextProp;
import kd.bos.entity.property.TimeProp;
import kd.bos.exception.KDBizException;
import kd.bos.service.ServiceFactory;

class RequiredValidatorTest {
    /**
     * A must-input condition as JSON with a RuleCondition expression; it holds at the default
     * header amount of 150 and fails at 1.
     */
    private static final String AMOUNT_OVER_100 = "{\"RuleCondition\": \"amount > 100\"}";

    /**
     * JUnit creates a new instance for each test by default, so every test starts from these fresh
     * objects.
     */
    private final BillEntityType bill = new BillEntityType();
    private final EntryType entry = new EntryType();
    private final SubEntryType subEntry = new SubEntryType();
    private final DynamicObject header = new DynamicObject(bill);
    private final OperateOption option = new OperateOption();
    private final ValidateContext context = new ValidateContext(bill, bill);

    RequiredValidatorTest() {
        bill.setName("demo_bill");
        bill.setDisplayName(new LocaleString("演示单据"));
        // Marks billno as the bill number field; the last test adds a field with that name.
        bill.setBillNo("billno");
        add(bill, new DecimalProp(), "amount");
        addEntry(bill, entry, "entryentity", "明细");
        addEntry(entry, subEntry, "subentryentity", "子明细");
        header.set("amount", new BigDecimal("150"));
    }

    /**
     * The stub registerProperty makes the parent type the parent of the entry type, so the
     * sub-entry's parent is the entry and the entry's parent is the bill.
     */
    private static void addEntry(DynamicObjectType parent, EntryType entryType, String name, String caption) {
        entryType.setName(name);
        entryType.setDisplayName(new LocaleString(caption));
        DynamicCollectionProperty prop = new DynamicCollectionProperty();
        prop.setName(name);
        prop.setDynamicCollectionItemPropertyType(entryType);
        parent.registerProperty(prop);
    }

    /**
     * Display names are 字段 plus the key, for example 字段customer, which the message assertions
     * search for.
     */
    private static <T extends FieldProp> T add(DynamicObjectType type, T prop, String name) {
        prop.setName(name);
        prop.setDisplayName(new LocaleString("字段" + name));
        type.registerProperty(prop);
        return prop;
    }

    /**
     * The tests link entry rows to the header and the sub-entry row to an entry row.
     */
    private static DynamicObject row(DynamicObjectType type, DynamicObject parent) {
        DynamicObject row = new DynamicObject(type);
        row.setParent(parent);
        return row;
    }

    /**
     * The entity key is the bill name in most tests; the bill number test passes coded_bill
     * instead.
     */
    private RequiredValidator validator(FieldProp prop, String entityKey) {
        RequiredValidator validator = new RequiredValidator(prop, prop.getName(), prop.getDisplayName().toString(), prop.getValueComparator());
        validator.setValidateContext(context);
        validator.setEntityKey(entityKey);
        validator.setOption(option);
        return validator;
    }

    private List<String> validate(FieldProp prop, ExtendedDataEntity... rows) {
        return run(validator(prop, bill.getName()), rows);
    }

    /**
     * Runs the validator's steps in order: set the rows, list the properties, set up the
     * configuration, validate, then return the collected messages.
     */
    private static List<String> run(RequiredValidator validator, ExtendedDataEntity... rows) {
        validator.setDataEntities(rows);
        validator.preparePropertys();
        validator.initializeConfiguration();
        validator.validate();
        return validator.getMessages();
    }

    @Test
    void reportsEmptyHeaderField() {
        TextProp customer = add(bill, new TextProp(), "customer");
        List<String> messages = validate(customer, new ExtendedDataEntity(header, 0, 0));
        assertEquals(1, messages.size());
        assertTrue(messages.get(0).contains("字段customer"));
        header.set("customer", "C-01");
        assertEquals(0, validate(customer, new ExtendedDataEntity(header, 0, 0)).size());
    }

    @Test
    void entryAndSubEntryMessagesNameTheirRows() {
        TextProp material = add(entry, new TextProp(), "material");
        DynamicObject entryRow = row(entry, header);
        entryRow.set("material", "M-01");
        // The second row, at index 1, has no material, so its message shows row 1 + 1 = 2 together
        // with the entry caption 明细.
        List<String> entryMessages = validate(material, new ExtendedDataEntity(entryRow, 0, 0), new ExtendedDataEntity(row(entry, header), 1, 0));
        assertEquals(1, entryMessages.size());
        assertTrue(entryMessages.get(0).contains("明细") && entryMessages.get(0).contains("2") && entryMessages.get(0).contains("字段material"));

        TextProp batch = add(subEntry, new TextProp(), "batch");
        // Entry index 2 and sub-entry index 4 are expected to appear as rows 3 and 5, each after
        // its caption.
        String subMessage = validate(batch, new ExtendedDataEntity(row(subEntry, entryRow), 2, 4)).get(0);
        assertTrue(subMessage.matches(".*字段batch.*明细.*3.*子明细.*5.*"), subMessage);
    }

    @Test
    void enableNullFieldsMissOnlyNull() {
        TextProp remark = add(bill, new TextProp(), "remark");
        remark.setEnableNull(true);
        // With enable-null set, a blank string counts as filled and only null is reported.
        header.set("remark", " ");
        assertEquals(0, validate(remark, new ExtendedDataEntity(header, 0, 0)).size());
        header.set("remark", null);
        assertEquals(1, validate(remark, new ExtendedDataEntity(header, 0, 0)).size());
    }

    @Test
    void conditionSkipsRowsWhereItIsFalse() {
        TextProp material = add(entry, new TextProp(), "material");
        material.setMustInputCondition("{\"RuleCondition\": \"amount > 100 && qty > 1\"}");
        add(entry, new DecimalProp(), "qty");
        DynamicObject single = row(entry, header);
        single.set("qty", BigDecimal.ONE);
        DynamicObject many = row(entry, header);
        many.set("qty", BigDecimal.TEN);
        RequiredValidator validator = validator(material, bill.getName());
        // The field names used in the condition are expected among the properties the validator
        // asks to load.
        assertTrue(validator.preparePropertys().containsAll(Arrays.asList("amount", "qty")));
        // Amount 150 holds, so qty decides: qty 1 fails the condition and that row is skipped,
        // while qty 10 passes and its empty material is reported as row 2.
        List<String> messages = run(validator, new ExtendedDataEntity(single, 0, 0), new ExtendedDataEntity(many, 1, 0));
        assertEquals(1, messages.size());
        assertTrue(messages.get(0).contains("2"));
    }

    /**
     * Public class and method so the condition can call big through the function library; big
     * returns true above 100.
     */
    public static class Funcs {
        public boolean big(BigDecimal value) {
            return value.compareTo(new BigDecimal("100")) > 0;
        }
    }

    @Test
    void conditionCallsTheFunctionLibrary() {
        TextProp customer = add(bill, new TextProp(), "customer");
        customer.setMustInputCondition("{\"RuleCondition\": \"f:big(amount)\"}");
        // Registered under the prefix f that f:big(amount) uses.
        context.setFuncLib(Map.of("f", new Funcs()));
        // At amount 150, big returns true and the empty customer is reported; at amount 1, big
        // returns false and nothing is reported.
        assertEquals(1, validate(customer, new ExtendedDataEntity(header, 0, 0)).size());
        header.set("amount", BigDecimal.ONE);
        assertEquals(0, validate(customer, new ExtendedDataEntity(header, 0, 0)).size());
    }

    @Test
    void conditionsOnUnknownOrScatteredFieldsAreRejected() {
        TextProp customer = add(bill, new TextProp(), "customer");
        add(entry, new TextProp(), "material");
        add(subEntry, new TextProp(), "batch");
        // A condition that names a field no type has is expected to fail with a KDBizException
        // naming that field.
        customer.setMustInputCondition("{\"RuleCondition\": \"nosuch > 1\"}");
        KDBizException unknown = assertThrows(KDBizException.class, () -> validate(customer, new ExtendedDataEntity(header, 0, 0)));
        assertTrue(unknown.getMessage().contains("nosuch"));
        // material lies on the entry and batch on the sub-entry, so the error is expected to list
        // both keys joined by +.
        customer.setMustInputCondition("{\"RuleCondition\": \"material == batch\"}");
        KDBizException scattered = assertThrows(KDBizException.class, () -> validate(customer, new ExtendedDataEntity(header, 0, 0)));
        assertTrue(scattered.getMessage().contains("entryentity+subentryentity"));
    }

    @Test
    void brokenConditionsFailConstructionWithTheirMessage() {
        TextProp customer = add(bill, new TextProp(), "customer");
        // Text that is not JSON fails while validator() builds the validator, and the message
        // names the field.
        customer.setMustInputCondition("not json");
        assertTrue(assertThrows(KDBizException.class, () -> validator(customer, "demo_bill")).getMessage().contains("customer"));
        // An incomplete expression fails there too, and the message quotes the expression.
        customer.setMustInputCondition("{\"RuleCondition\": \"amount >\"}");
        assertTrue(assertThrows(KDBizException.class, () -> validator(customer, "demo_bill")).getMessage().contains("amount >"));
    }

    @Test
    void rangeEndFollowsItsStartFieldsCondition() {
        header.set("amount", BigDecimal.ONE);
        TimeProp start = add(bill, new TimeProp(), "starttime");
        start.setStartTimeRange(true);
        start.setMustInputCondition(AMOUNT_OVER_100);
        TimeProp end = add(bill, new TimeProp(), "endtime");
        // The end field has no condition of its own. It is expected to take the start field's
        // condition, which is also copied onto the end field, so at amount 1 nothing is reported.
        end.setRelateTimeRange("starttime");
        assertEquals(0, validate(end, new ExtendedDataEntity(header, 0, 0)).size());
        assertEquals(AMOUNT_OVER_100, end.getMustInputCondition());

        DateTimeProp startDate = add(bill, new DateTimeProp(), "startdate");
        startDate.setStartDateTimeRange(true);
        startDate.setMustInputCondition(AMOUNT_OVER_100);
        DateTimeProp endDate = add(bill, new DateTimeProp(), "enddate");
        endDate.setRelateDateTimeRange("startdate");
        assertEquals(0, validate(endDate, new ExtendedDataEntity(header, 0, 0)).size());
        header.set("amount", new BigDecimal("101"));
        // At 101 the copied condition holds, and the empty end date is reported.
        assertEquals(1, validate(endDate, new ExtendedDataEntity(header, 0, 0)).size());
    }

    @Test
    void multilingualTextChecksEachRequiredLanguage() {
        MuliLangTextProp title = add(bill, new MuliLangTextProp(), "title");
        // Both languages are required but the title holds only zh_CN, so one message is expected
        // that names en_US and not zh_CN.
        context.setMustInputLang(Arrays.asList("zh_CN", "en_US"));
        header.set("title", LocaleString.fromMap(Map.of("zh_CN", "标题")));
        List<String> missing = validate(title, new ExtendedDataEntity(header, 0, 0));
        assertEquals(1, missing.size());
        assertTrue(missing.get(0).contains(ValidateContext.switchLang(Arrays.asList("en_US"))));
        assertTrue(!missing.get(0).contains(ValidateContext.switchLang(Arrays.asList("zh_CN"))));

        header.set("title", new LocaleString());
        // With no language filled there is still a single message, not one per language.
        assertEquals(1, validate(title, new ExtendedDataEntity(header, 0, 0)).size());
    }

    @Test
    void geoPointChecksEachPart() {
        GeoPointProp geo = add(bill, new GeoPointProp(), "geo");
        geo.setLongitudeProp(add(bill, new DecimalProp(), "lng"));
        geo.setLatitudeProp(add(bill, new DecimalProp(), "lat"));
        geo.setAddressProp(add(bill, new TextProp(), "address"));
        header.set("lng", new BigDecimal("113.9"));
        header.set("lat", BigDecimal.ZERO);
        // Longitude is set to 113.9, latitude is zero and the address is unset; two messages are
        // expected.
        assertEquals(2, validate(geo, new ExtendedDataEntity(header, 0, 0)).size());
    }

    @Test
    void emptyPictureFallsBackToItsDefaultImage() {
        PictureProp photo = add(bill, new PictureProp(), "photo");
        assertEquals(1, validate(photo, new ExtendedDataEntity(header, 0, 0)).size());
        // Setting a default image key is enough for the empty picture to count as filled.
        photo.setDefaultImgKey("default.png");
        assertEquals(0, validate(photo, new ExtendedDataEntity(header, 0, 0)).size());
    }

    @Test
    void emptyBillNumberUnlessSkippedOrCodedByRule() {
        TextProp billno = add(bill, new TextProp(), "billno");
        assertEquals(1, validate(billno, new ExtendedDataEntity(header, 0, 0)).size());
        // Only the value true skips the check; false behaves as if the option were not set.
        option.setVariableValue("skipbillnovalidator", "false");
        assertEquals(1, validate(billno, new ExtendedDataEntity(header, 0, 0)).size());
        option.setVariableValue("skipbillnovalidator", "true");
        assertEquals(0, validate(billno, new ExtendedDataEntity(header, 0, 0)).size());

        // A fresh option without the skip variable, so the empty bill number can pass only because
        // coded_bill now has a code rule.
        OperateOption noOption = new OperateOption();
        ((LocalCodeRuleService) ServiceFactory.getService(ICoreCodeRuleService.class)).register("coded_bill");
        RequiredValidator coded = validator(billno, "coded_bill");
        coded.setOption(noOption);
        assertEquals(0, run(coded, new ExtendedDataEntity(header, 0, 0)).size());
    }
}
