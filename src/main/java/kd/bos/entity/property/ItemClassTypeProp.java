/*
 * A text-valued field whose value names a base entity. itemTypes maps base entity ids to their
 * entity types, and baseEntityIds holds a separate list of ids.
 */
package kd.bos.entity.property;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import kd.bos.entity.MainEntityType;

/**
 * 项目分类类型字段：值为所选的基础资料实体标识
 */
public class ItemClassTypeProp extends FieldProp {
    private static final long serialVersionUID = 1L;

    /**
     * Insertion-ordered, and having no setter, it is filled in place through the live map the
     * getter returns.
     */
    private final Map<String, MainEntityType> itemTypes = new LinkedHashMap<>();
    /**
     * Replaced wholesale by the setter, which stores the list as passed.
     */
    private List<String> baseEntityIds = new ArrayList<>();

    @Override
    public Class<?> getPropertyType() {
        return String.class;
    }

    /**
     * The item types by base entity id.
     */
    public Map<String, MainEntityType> getItemTypes() {
        return itemTypes;
    }

    public MainEntityType getItemType(String baseEntityId) {
        // Null for an id not in the map.
        return itemTypes.get(baseEntityId);
    }

    public List<String> getBaseEntityIds() {
        return baseEntityIds;
    }

    public void setBaseEntityIds(List<String> baseEntityIds) {
        this.baseEntityIds = baseEntityIds;
    }
}
