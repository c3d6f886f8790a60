// Stand-in for the operation service's field checker: the first segment of each variable must name a field of the entity, and the fields found in entries must all come from one entry.
package kd.bos.service.operation.validate;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import kd.bos.dataentity.metadata.IDataEntityProperty;
import kd.bos.dataentity.metadata.IDataEntityType;
import kd.bos.dataentity.metadata.dynamicobject.DynamicCollectionProperty;
import kd.bos.entity.EntityType;

public class FieldChecker {
    /** Field name to the name of the entry holding it, "" for the header. */
    private final Map<String, String> owners = new HashMap<>();
    private final List<String> notExistsFields = new ArrayList<>();
    private final Set<String> entries = new LinkedHashSet<>();

    public FieldChecker(EntityType entityType) {
        collect(entityType, "");
    }

    private void collect(IDataEntityType type, String entry) {
        for (IDataEntityProperty prop : type.getProperties().values()) {
            owners.putIfAbsent(prop.getName(), entry);
            if (prop instanceof DynamicCollectionProperty) {
                IDataEntityType itemType = ((DynamicCollectionProperty) prop).getDynamicCollectionItemPropertyType();
                collect(itemType, itemType.getName());
            }
        }
    }

    public void check(Set<String> vars) {
        for (String var : vars) {
            String owner = owners.get(var.split("\\.")[0]);
            if (owner == null) {
                notExistsFields.add(var);
            } else if (!owner.isEmpty()) {
                entries.add(owner);
            }
        }
    }

    public boolean isNotExistsFields() {
        return !notExistsFields.isEmpty();
    }

    public List<String> getNotExistsFields() {
        return notExistsFields;
    }

    public boolean isOverEntry() {
        return entries.size() > 1;
    }

    public String getOverEntryNames(String separator) {
        return String.join(separator, entries);
    }
}
