/*
 * Describes a filter field reached from a source property through up to two reference steps, for
 * example material.number. The constructor drops null steps, then derives the dotted field name,
 * the reference key of the steps after the source, and an ORM full name prefixed by the source's
 * entry chain. It also builds a dotted caption and, when the last property is a field handle,
 * copies its control type and compare settings. Every derived value except the field prop, latest
 * parent and first reference key can later be overwritten through setters.
 */
package kd.bos.entity.filter;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import kd.bos.dataentity.entity.LocaleString;
import kd.bos.dataentity.metadata.IDataEntityProperty;
import kd.bos.dataentity.metadata.IDataEntityType;
import kd.bos.dataentity.metadata.dynamicobject.DynamicProperty;
import kd.bos.entity.EntryType;
import kd.bos.entity.MainEntityType;
import kd.bos.entity.property.IFieldHandle;

/**
 * 过滤字段：字段及其引用属性路径，如“物料.编码”
 */
public class FilterField {
    private final IDataEntityProperty fieldProp;
    private final IDataEntityProperty latestParent;
    private final String refPropKey1;
    private String refPropKey;
    private String fieldName;
    private String fullFieldName;
    private LocaleString caption;
    private String filterControlType;
    private String compareGroupID;
    private List<CompareType> compareTypes = new ArrayList<>();
    private String defaultCompareTypeId;
    private String defaultMultiCompareTypeId;

    /**
     * The field prop is the last property given and the latest parent the one before it; the
     * filter control type and compare settings come from the field prop.
     */
    public FilterField(MainEntityType mainType, IDataEntityProperty srcProp, IDataEntityProperty refProp1,
            IDataEntityProperty refProp2, String refEntityId) {
        // Null steps are dropped, so a refProp2 given without refProp1 is treated as the only
        // reference step.
        List<IDataEntityProperty> props = Stream.of(srcProp, refProp1, refProp2).filter(Objects::nonNull)
                .collect(Collectors.toList());
        // With every property null the list is empty and get(-1) throws IndexOutOfBoundsException;
        // otherwise the last step is the field, for example number in material.number.
        fieldProp = props.get(props.size() - 1);
        // The step before the field, for example material in material.number; null when only the
        // source property is given.
        latestParent = props.size() > 1 ? props.get(props.size() - 2) : null;
        // Taken from refProp1 itself, so it stays null when refProp1 is null even if refProp2 is
        // given.
        refPropKey1 = refProp1 == null ? null : refProp1.getName();
        // The names after the source: for material.unit.name this is "unit.name"; with no
        // reference step it is null.
        refPropKey = props.size() > 1 ? joinNames(props.subList(1, props.size())) : null;
        // Every step name joined with ".", for example "material.number".
        fieldName = joinNames(props);
        // A null srcProp throws NullPointerException here. A source in entryentity gives
        // "entryentity.material.number", while a header source leaves the name unchanged.
        fullFieldName = buildPropORMFullNameByName(fieldName, srcProp.getParent());
        // Each step contributes its display name or, lacking one, its name, for example
        // "Material.Number".
        caption = new LocaleString(props.stream().map(FilterField::captionOf).collect(Collectors.joining(".")));
        // A field that is not an IFieldHandle keeps a null control type, group and defaults and an
        // empty compare-type list.
        if (fieldProp instanceof IFieldHandle) {
            IFieldHandle handle = (IFieldHandle) fieldProp;
            filterControlType = handle.getFilterControlType();
            compareGroupID = handle.getCompareGroupID();
            compareTypes = handle.getCompareTypes();
            defaultCompareTypeId = handle.getDefaultCompareTypeId();
            defaultMultiCompareTypeId = handle.getDefaultMultiCompareTypeId();
        }
    }

    private static String joinNames(List<IDataEntityProperty> props) {
        return props.stream().map(IDataEntityProperty::getName).collect(Collectors.joining("."));
    }

    private static String captionOf(IDataEntityProperty prop) {
        // Only a DynamicProperty's display name is used; any other property, or a null display
        // name, falls back to the property name.
        LocaleString name = prop instanceof DynamicProperty ? ((DynamicProperty) prop).getDisplayName() : null;
        return name != null ? name.toString() : prop.getName();
    }

    /**
     * The ORM name of a property: prefixed with its entry, and the entry's own parent entries.
     */
    public static String buildPropORMFullNameByName(String name, IDataEntityType parentType) {
        // Each enclosing entry, sub-entries included since SubEntryType extends EntryType, adds
        // its name in front, and the recursion stops at the first parent that is not an entry. For
        // example, "x" in subentry under entry becomes "subentry.x", then "entry.subentry.x".
        if (parentType instanceof EntryType) {
            return buildPropORMFullNameByName(parentType.getName() + "." + name, parentType.getParent());
        }
        return name;
    }

    public IDataEntityProperty getFieldProp() {
        return fieldProp;
    }

    public IDataEntityProperty getLatestParent() {
        return latestParent;
    }

    public String getRefPropKey1() {
        return refPropKey1;
    }

    public String getRefPropKey() {
        return refPropKey;
    }

    public void setRefPropKey(String refPropKey) {
        this.refPropKey = refPropKey;
    }

    public String getFieldName() {
        return fieldName;
    }

    public void setFieldName(String fieldName) {
        this.fieldName = fieldName;
    }

    public String getFullFieldName() {
        return fullFieldName;
    }

    public void setFullFieldName(String fullFieldName) {
        this.fullFieldName = fullFieldName;
    }

    public LocaleString getCaption() {
        return caption;
    }

    public void setCaption(LocaleString caption) {
        this.caption = caption;
    }

    public String getFilterControlType() {
        return filterControlType;
    }

    public String getCompareGroupID() {
        return compareGroupID;
    }

    public void setCompareGroupID(String compareGroupID) {
        this.compareGroupID = compareGroupID;
    }

    public List<CompareType> getCompareTypes() {
        return compareTypes;
    }

    public void setCompareTypes(List<CompareType> compareTypes) {
        this.compareTypes = compareTypes;
    }

    public String getDefaultCompareTypeId() {
        return defaultCompareTypeId;
    }

    public void setDefaultCompareTypeId(String defaultCompareTypeId) {
        this.defaultCompareTypeId = defaultCompareTypeId;
    }

    public String getDefaultMultiCompareTypeId() {
        return defaultMultiCompareTypeId;
    }

    public void setDefaultMultiCompareTypeId(String defaultMultiCompareTypeId) {
        this.defaultMultiCompareTypeId = defaultMultiCompareTypeId;
    }
}
