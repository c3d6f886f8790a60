/*
 * Serves reference entity types from the runtime-metadata store. Each one is loaded, stamped with
 * the store's version for the same number, and finished with endInit. The map method repeats this
 * for every number in the set.
 */
package kd.bos.entity;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import kd.bos.metadata.RuntimeMetadataStore;

/**
 * Reads published reference entity types from the runtime-metadata store.
 */
public class EntityMetadataProvider implements IEntityMetaDataProvider {

    /**
     * Throws ClassCastException if the stored object is not a RefEntityType, and
     * NullPointerException at setVersion if the store returns null.
     */
    @Override
    public RefEntityType getRefEntityType(String number) {
        RefEntityType dt = (RefEntityType) RuntimeMetadataStore.load(number);
        dt.setVersion(RuntimeMetadataStore.getVersion(number));
        // endInit runs only after the version is set, so initialization sees the stamped type.
        dt.endInit();
        return dt;
    }

    @Override
    public Map<String, RefEntityType> getRefEntityTypes(Set<String> numbers) {
        // Keys are the requested numbers; a Set cannot repeat a number, so each entry is loaded
        // once.
        Map<String, RefEntityType> types = new HashMap<>(numbers.size());
        for (String number : numbers) {
            types.put(number, getRefEntityType(number));
        }
        return types;
    }
}
