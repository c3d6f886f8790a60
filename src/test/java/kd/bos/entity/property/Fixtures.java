/*
 * Builds the metadata the property tests share. field names, captions and registers a property on
 * any type and returns it with its own class. basedataType makes a basedata type with a long "id"
 * key and text "number" and "name" fields. basedata turns a property into a reference to such a
 * type. entry adds an entry type through a collection property, and mulBasedata adds a
 * multi-select reference.
 */
package kd.bos.entity.property;

import kd.bos.dataentity.entity.LocaleString;
import kd.bos.dataentity.metadata.dynamicobject.DynamicCollectionProperty;
import kd.bos.dataentity.metadata.dynamicobject.DynamicObjectType;
import kd.bos.dataentity.metadata.dynamicobject.DynamicProperty;
import kd.bos.entity.BasedataEntityType;
import kd.bos.entity.EntryType;

/** Entity types for the field tests: base data with id, number and name, and captioned fields. */
final class Fixtures {

    /**
     * Generic so callers get the subclass back and can keep setting its own options.
     */
    static <T extends DynamicProperty> T field(DynamicObjectType type, T prop, String name, String caption) {
        prop.setName(name);
        prop.setDisplayName(new LocaleString(caption));
        type.registerProperty(prop);
        return prop;
    }

    static BasedataEntityType basedataType(String name) {
        BasedataEntityType type = new BasedataEntityType();
        type.setName(name);
        LongProp id = new LongProp();
        id.setName("id");
        // The key is set as primary key directly and gets no caption, unlike number and name.
        type.setPrimaryKey(id);
        field(type, new TextProp(), "number", "编码");
        field(type, new TextProp(), "name", "名称");
        return type;
    }

    static <T extends BasedataProp> T basedata(DynamicObjectType owner, T prop, String name, String caption, BasedataEntityType type) {
        field(owner, prop, name, caption);
        prop.setComplexType(type);
        // The base entity id is the type name, e.g. "bd_material".
        prop.setBaseEntityId(type.getName());
        // Display property "name" is what list columns show when the list field key names only the
        // field.
        prop.setDisplayProp("name");
        return prop;
    }

    static EntryType entry(DynamicObjectType owner, String name, String caption) {
        EntryType entry = new EntryType();
        entry.setName(name);
        entry.setDisplayName(new LocaleString(caption));
        DynamicCollectionProperty prop = new DynamicCollectionProperty();
        prop.setName(name);
        prop.setDynamicCollectionItemPropertyType(entry);
        // The collection property has the entry's name, which is the "entry." prefix seen in full
        // field names.
        owner.registerProperty(prop);
        return entry;
    }

    static MulBasedataProp mulBasedata(DynamicObjectType owner, String name, String caption, BasedataEntityType type) {
        MulBasedataProp prop = new MulBasedataProp();
        DynamicObjectType itemType = new DynamicObjectType(name);
        // Each item of the multi-select holds one basedata field named "fbasedataid", the segment
        // that paths like "tags.fbasedataid.number" pass through.
        basedata(itemType, new BasedataProp(), "fbasedataid", caption, type);
        prop.setDynamicCollectionItemPropertyType(itemType);
        // Registered on the owner only after its item type is set.
        return field(owner, prop, name, caption);
    }
}
