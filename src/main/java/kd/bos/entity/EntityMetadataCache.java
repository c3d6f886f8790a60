package kd.bos.entity;

import kd.bos.metadata.RuntimeMetadataStore;

/**
 * 元数据缓存的公共入口
 */
public class EntityMetadataCache {

    /**
     * The version of the entity's metadata as published in the runtime-metadata store.
     */
    public static String getRuntimeMetadataVersion(String number) {
        return RuntimeMetadataStore.getVersion(number);
    }

    /**
     * T is inferred at the call site, so a cached value of another type fails with
     * ClassCastException where the result is assigned.
     */
    public static <T> T getBaseDataFieldFilterMeta(String formId, String key) {
        return EntityMetadataLocalCache.getBaseDataFieldFilterMeta(formId, key);
    }

    /**
     * Stores value under the form id and key in the local cache.
     */
    public static void cacheBaseDataFieldFilterMeta(String formId, String key, Object value) {
        EntityMetadataLocalCache.cacheBaseDataFieldFilterMeta(formId, key, value);
    }
}
