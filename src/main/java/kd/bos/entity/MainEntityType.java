/*
 * Main entity type spanning a header and its entries. It looks up properties through nested
 * entries and points basedata properties at referenced types. It builds a trimmed copy with chosen
 * header properties, and at endInit gives multilingual text properties an empty default. Reference
 * property types, a metadata version, a version-check time and a main organization are kept as
 * plain state.
 */
package kd.bos.entity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import kd.bos.dataentity.entity.LocaleString;
import kd.bos.dataentity.metadata.IDataEntityProperty;
import kd.bos.dataentity.metadata.IDataEntityType;
import kd.bos.dataentity.metadata.dynamicobject.DynamicCollectionProperty;
import kd.bos.dataentity.metadata.dynamicobject.DynamicObjectType;
import kd.bos.dataentity.metadata.dynamicobject.DynamicProperty;
import kd.bos.entity.property.BasedataProp;
import kd.bos.entity.property.MuliLangTextProp;

/**
 * 主实体类型：表头及其单据体
 */
public class MainEntityType extends EntityType {
    private static final long serialVersionUID = 1L;

    /**
     * 引用的其他实体及所需属性
     */
    protected List<RefPropType> refPropTypes = new ArrayList<>();
    private String version;
    private long checkVersionTimeMillis;
    private String mainOrg;

    /**
     * Finds a property of the header, or of an entry or sub-entry.
     */
    public IDataEntityProperty findProperty(String name) {
        // Starts the recursive search at this type.
        return findProperty(this, name);
    }

    private static IDataEntityProperty findProperty(IDataEntityType type, String name) {
        // Looks in this type's own properties first, so a header property wins over an entry
        // property with the same name.
        IDataEntityProperty prop = type.getProperties().get(name);
        for (IDataEntityProperty child : type.getProperties().values()) {
            // Recurses only while nothing is found and only into collections whose item type is an
            // EntryType; SubEntryType extends EntryType, so sub-entries are reached too. The first
            // entry in iteration order that holds the name wins. For example, "material" is
            // missing on the header and found in entryentity's item type.
            if (prop == null && child instanceof DynamicCollectionProperty
                    && ((DynamicCollectionProperty) child).getDynamicCollectionItemPropertyType() instanceof EntryType) {
                prop = findProperty(((DynamicCollectionProperty) child).getDynamicCollectionItemPropertyType(), name);
            }
        }
        // Null when no level holds the name.
        return prop;
    }

    public List<RefPropType> getRefPropTypes() {
        return refPropTypes;
    }

    public void setRefPropTypes(List<RefPropType> refPropTypes) {
        this.refPropTypes = refPropTypes;
    }

    /**
     * Gives each basedata property of dt (entries and collection items included) whose base entity
     * id is a key of types the type mapped to it.
     */
    public void fillRefType(MainEntityType dt, Map<String, DynamicObjectType> types) {
        // The cast selects the private static overload; it works on dt, not on this instance.
        fillRefType((IDataEntityType) dt, types);
    }

    private static void fillRefType(IDataEntityType type, Map<String, DynamicObjectType> types) {
        for (IDataEntityProperty prop : type.getProperties().values()) {
            // Basedata properties whose base entity id is not a key of types keep their current
            // complex type.
            if (prop instanceof BasedataProp && types.containsKey(((BasedataProp) prop).getBaseEntityId())) {
                ((BasedataProp) prop).setComplexType(types.get(((BasedataProp) prop).getBaseEntityId()));
            } else if (prop instanceof DynamicCollectionProperty) {
                // Recurses into every collection's item type, whatever its class, unlike
                // findProperty, which follows only entry types.
                fillRefType(((DynamicCollectionProperty) prop).getDynamicCollectionItemPropertyType(), types);
            }
        }
    }

    /**
     * A copy of this type holding only the primary key and the named header properties.
     */
    public MainEntityType getSubEntityType(Set<String> propSet) {
        // Starts from clone(); the primary key is then replaced by its own clone when one exists.
        MainEntityType subType = (MainEntityType) clone();
        if (getPrimaryKey() != null) {
            subType.setPrimaryKey(getPrimaryKey().clone());
        }
        // A null set is treated as empty, so the result then holds only the primary key.
        for (String name : propSet == null ? Set.<String>of() : propSet) {
            // Names missing from the header give null, which fails instanceof and is skipped; each
            // matching property is registered as its own clone.
            if (getProperties().get(name) instanceof DynamicProperty) {
                subType.registerProperty(((DynamicProperty) getProperties().get(name)).clone());
            }
        }
        return subType;
    }

    /**
     * Gives each multilingual text property without a default an empty multilingual default.
     */
    public void fillMuliLangTextProp() {
        // Covers header properties only; entry properties are not visited.
        for (IDataEntityProperty prop : getProperties().values()) {
            if (prop instanceof MuliLangTextProp && ((MuliLangTextProp) prop).getDefaultValue() == null) {
                ((MuliLangTextProp) prop).setDefaultValue(new LocaleString());
            }
        }
    }

    /**
     * Called by EntityMetadataProvider after the version is set.
     */
    public void endInit() {
        fillMuliLangTextProp();
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public long getCheckVersionTimeMillis() {
        return checkVersionTimeMillis;
    }

    public void setCheckVersionTimeMillis(long checkVersionTimeMillis) {
        this.checkVersionTimeMillis = checkVersionTimeMillis;
    }

    public String getMainOrg() {
        return mainOrg;
    }

    public void setMainOrg(String mainOrg) {
        this.mainOrg = mainOrg;
    }
}
