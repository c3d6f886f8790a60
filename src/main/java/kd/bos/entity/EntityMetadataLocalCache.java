/*
 * Keeps runtime metadata for entities and apps, such as entity types, table definitions,
 * operations, permission data, link sets and base-data field filters, in local memory caches.
 * Every call first resolves a region from the current account id, refined by ShareMetaUtil when an
 * entity number is given, and then builds a lower-cased key from the app group, the entity number
 * and a RuntimeMetaType value. Most values are stored directly under that key. Table definitions,
 * operations and field filters instead sit in one ConcurrentHashMap per entity, keyed by a
 * lower-cased sub-key. remove(String) drops an entity's per-type, ref and filter entries and
 * clears the separate region that holds table definitions by table id.
 */
package kd.bos.entity;

import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import kd.bos.cache.CacheConfigInfo;
import kd.bos.cache.CacheFactory;
import kd.bos.cache.LocalMemoryCache;
import kd.bos.dataentity.utils.StringUtils;
import kd.bos.entity.botp.runtime.TableDefine;
import kd.bos.entity.cache.CacheKeyUtil;
import kd.bos.entity.gray.AppGroupUtils;
import kd.bos.entity.property.org.OrgRelationConfig;
import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;
import kd.bos.sharemeta.ShareMetaUtil;

class EntityMetadataLocalCache {
    private EntityMetadataLocalCache() {
    }

    /**
     * One config object is passed to every region created by getLocalCache, so all regions share
     * the timeout and the item cap set in the static block below.
     */
    private final static CacheConfigInfo info = new CacheConfigInfo();

    /**
     * Single global lock shared by all forms and regions; it guards only the first creation of a
     * base-data filter map.
     */
    private static final Object LOCK = new Object();

    static {
        info.setTimeout(43200);
        info.setMaxItemSize(200000);// 最多20w个元数据
    }

    // tableId -> tabledefine
    private static final String CACHETYPE_TABLEDEFINE = "bos.tabledefinebyid";

    private static final Log logger = LogFactory.getLog(EntityMetadataLocalCache.class);

    /**
     * A blank entity number, as used by the app-info methods, leaves the region as the bare
     * account id. Otherwise ShareMetaUtil derives the region from the account id and that number.
     * The table-id methods pass the constant tabledefine name in place of an entity number, so
     * they get a region of their own.
     */
    private static LocalMemoryCache getLocalCache(String entitynumber){
        String region = CacheKeyUtil.getAcctId();

        if (StringUtils.isNotBlank(entitynumber)) {
            region = ShareMetaUtil.getLocalCacheRegion(region, entitynumber);
        }
        return CacheFactory.getCommonCacheFactory().$getOrCreateLocalMemoryCache(region, "EntityMetadata", info);
    }

    /**
     * The key must be non-null because it is lower-cased. Keys differing only in case overwrite
     * each other: "Org" and "org" both land on "org".
     */
    public static void cacheBaseDataFieldFilterMeta(String formId, String key, Object value) {
        ConcurrentHashMap<String,Object> concurrentHashMap = (ConcurrentHashMap)getLocalCache(formId).get(getBaseDataFieldFilterRegionKey(formId));
        if (concurrentHashMap == null) {
            synchronized (LOCK) {
                // Looked up again under the lock, so two first writers share one map.
                concurrentHashMap = (ConcurrentHashMap)getLocalCache(formId).get(getBaseDataFieldFilterRegionKey(formId));
                if (concurrentHashMap == null) {
                    concurrentHashMap = new ConcurrentHashMap<>();
                    getLocalCache(formId).put(getBaseDataFieldFilterRegionKey(formId), concurrentHashMap);
                }
            }
        }
        // Runs outside the lock, which is fine because the shared map is a ConcurrentHashMap.
        concurrentHashMap.put(key.toLowerCase(), value);
        // The map is put back after every write; a map that was already cached is simply stored
        // again.
        getLocalCache(formId).put(getBaseDataFieldFilterRegionKey(formId), concurrentHashMap);
    }

    /**
     * When no map is cached yet, an empty map is used only for this lookup and is never stored, so
     * the call returns null and leaves the cache unchanged.
     */
    public static <T> T getBaseDataFieldFilterMeta(String formId,String key) {
        ConcurrentHashMap<String, Object> concurrentHashMap  = (ConcurrentHashMap<String, Object>) getLocalCache(formId).get(getBaseDataFieldFilterRegionKey(formId));
        if (concurrentHashMap == null) {
            synchronized (LOCK) {
                concurrentHashMap = new ConcurrentHashMap<>();
            }
        }
        return (T) concurrentHashMap.get(key.toLowerCase());
    }

    /**
     * The key uses the caller's current app group, so an entity cached under one group is not
     * found from another group.
     */
    public static MainEntityType getDataEntityType(String entitynumber) {
        String key = makeCacheKey(RuntimeMetaType.Entity, entitynumber);
        return (MainEntityType) getLocalCache(entitynumber).get(key);
    }

    public static void putDataEntityType(MainEntityType dt) {
        String key = makeCacheKey(RuntimeMetaType.Entity, dt.getName());
        getLocalCache(dt.getName()).put(key, dt);
    }

    /**
     * Ref types share the Entity meta type and are told apart by the ".ref" suffix. For
     * "BD_Material" in the default group the key is "bd_material.ref." plus the Entity type value,
     * all lower-cased.
     */
    public static RefEntityType getRefDataEntityType(String entitynumber) {
        String key = makeCacheKey(RuntimeMetaType.Entity, entitynumber + ".ref");
        return (RefEntityType) getLocalCache(entitynumber).get(key);
    }

    public static void putRefDataEntityType(RefEntityType dt) {
        String key = makeCacheKey(RuntimeMetaType.Entity, dt.getName() + ".ref");
        getLocalCache(dt.getName()).put(key, dt);
    }

    static RefEntityType getNoFillRefDataEntityType(String entitynumber) {
        String key = makeCacheKey(RuntimeMetaType.Entity, entitynumber + ".nofillref");
        return (RefEntityType) getLocalCache(entitynumber).get(key);
    }

    static void putNoFillRefDataEntityType(RefEntityType dt) {
        String key = makeCacheKey(RuntimeMetaType.Entity, dt.getName() + ".nofillref");
        getLocalCache(dt.getName()).put(key, dt);
    }

    /**
     * Stores RefEntityType.Empty instead of removing the entry, so a later
     * getNoFillRefDataEntityType returns that Empty instance rather than null.
     */
    static void clearNoFillRefDataEntityType(String entitynumber) {
        String key = makeCacheKey(RuntimeMetaType.Entity, entitynumber + ".nofillref");
        getLocalCache(entitynumber).put(key, RefEntityType.Empty);
    }

    /**
     * Passes an empty app group, which makeCacheKey treats like the default group, so the keys
     * removed carry no group prefix. The whole table-id region is then cleared, because entries
     * there are keyed by table id and not by entity number.
     */
    public static void remove(String entitynumber) {
        remove("", entitynumber);

        getLocalCache(CACHETYPE_TABLEDEFINE).clear();
    }

    static void remove(String appGroup, String entitynumber) {
        LocalMemoryCache localCache = getLocalCache(entitynumber);
        // One key for each RuntimeMetaType value, all removed in a single call.
        String[] keys = new String[RuntimeMetaType.values().length];
        int i = 0;
        for (RuntimeMetaType type : RuntimeMetaType.values()) {
            String key = makeCacheKey(appGroup, type, entitynumber);
            keys[i] = key;
            i++;
        }
        localCache.remove(keys);

        String key = makeCacheKey(appGroup, RuntimeMetaType.Entity, entitynumber + ".ref");
        localCache.remove(new String[]{key});

        // The filter map is removed with the same appGroup-aware key form as the other entries.
        getLocalCache(entitynumber).remove(new String[]{getBaseDataFieldFilterRegionKey(appGroup, entitynumber)});
        logger.info("元数据{}被移除缓存。", entitynumber);
        // Boolean.getBoolean is true only when the JVM system property is set to "true". Stack
        // printing is therefore off unless it is enabled at startup.
        if (Boolean.getBoolean("entitymeta.localcache.remove.printstack")) {
            StringBuilder sb = new StringBuilder();
            StackTraceElement[] stes = Thread.currentThread().getStackTrace();
            // Output is capped at 50 frames. The loop starts at 1 to skip the getStackTrace frame
            // itself.
            int size = stes.length > 50 ? 50 : stes.length;
            for (int j = 1; j < size; j++) {
                sb.append("\tat ").append(stes[j]);
            }
            logger.info("EntityMetaLocalCache remove stack:\n{}", sb);
        }
    }

    @SuppressWarnings("unchecked")
    public static TableDefine getTableDefine(String entityNumber, String entityKey) {
        // One map per entity holds all of its table definitions. Inside it the entity key is
        // lower-cased, and a null entity key is stored and looked up as "".
        String key = makeCacheKey(RuntimeMetaType.TableDefine, entityNumber);

        Map<String, TableDefine> cache = (Map<String, TableDefine>) getLocalCache(entityNumber).get(key);
        if (cache == null) {
            return null;
        }
        // Returns null both when the entity has no map yet and when the map lacks this entity key.
        return cache.get(entityKey == null ? "" : entityKey.toLowerCase());
    }

    @SuppressWarnings("unchecked")
    public static void putTableDefine(String entityNumber, String entityKey,
                                      TableDefine tableDefine) {
        String key = makeCacheKey(RuntimeMetaType.TableDefine, entityNumber);

        // The map is created and cached on the first put for an entity. Later puts add to the same
        // map.
        Map<String, TableDefine> cache = (Map<String, TableDefine>) getLocalCache(entityNumber).get(key);
        if (cache == null) {
            cache = new ConcurrentHashMap<>();
            getLocalCache(entityNumber).put(key, cache);
        }
        cache.put(entityKey == null ? "" : entityKey.toLowerCase(), tableDefine);
    }

    public static TableDefine getTableDefine(Long tableId) {
        // String.valueOf turns a null table id into "null", which then forms an ordinary key.
        String key = makeCacheKey(RuntimeMetaType.TableDefine, String.valueOf(tableId));

        // Reads the separate table-id region, which remove(String) clears as a whole.
        return (TableDefine) getLocalCache(CACHETYPE_TABLEDEFINE).get(key);
    }

    public static void putTableDefine(Long tableId, TableDefine tableDefine) {
        String key = makeCacheKey(RuntimeMetaType.TableDefine, String.valueOf(tableId));

        getLocalCache(CACHETYPE_TABLEDEFINE).put(key, tableDefine);
    }

    /**
     * 获取实体元数据对应的多实体业务关联配置
     */
    public static LinkSetElement getLinkSet(String entityNumber) {
        String key = makeCacheKey(RuntimeMetaType.LinkSet, entityNumber);
        return (LinkSetElement) getLocalCache(entityNumber).get(key);
    }

    /**
     * 缓存实体元数据对应的多实体业务关联配置
     */
    public static void putLinkSet(String entityNumber, LinkSetElement linkSet) {
        String key = makeCacheKey(RuntimeMetaType.LinkSet, entityNumber);
        getLocalCache(entityNumber).put(key, linkSet);
    }

    @SuppressWarnings("unchecked")
    public static Map<String, Object> getDataEntityOperate(
            String entityNumber, String operKey) {
        // Same layout as the table definitions: one map per entity, keyed by the lower-cased
        // operation key, with null mapped to "".
        String key = makeCacheKey(RuntimeMetaType.Operate, entityNumber);

        Map<String, Map<String, Object>> cache = (Map<String, Map<String, Object>>) getLocalCache(entityNumber).get(key);
        if (cache == null) {
            return null;
        }
        return cache.get(operKey == null ? "" : operKey.toLowerCase());
    }

    @SuppressWarnings("unchecked")
    public static void putDataEntityOperate(String entityNumber,
                                            String operKey, Map<String, Object> operate) {
        String key = makeCacheKey(RuntimeMetaType.Operate, entityNumber);

        Map<String, Map<String, Object>> cache = (Map<String, Map<String, Object>>) getLocalCache(entityNumber).get(key);
        if (cache == null) {
            cache = new ConcurrentHashMap<>();
            getLocalCache(entityNumber).put(key, cache);
        }

        cache.put(operKey == null ? "" : operKey.toLowerCase(), operate);
    }

    public static AppInfo getAppInfo(String appId) {
        String key = makeCacheKey(RuntimeMetaType.App, appId);

        // Passing "" keeps app info in the account-level region instead of a per-entity region.
        return (AppInfo) getLocalCache("").get(key);
    }

    public static void putAppInfo(String appId, AppInfo appInfo) {
        String key = makeCacheKey(RuntimeMetaType.App, appId);

        getLocalCache("").put(key, appInfo);
    }

    public static PermissionControlType getPermissionControlType(String entityNumber) {
        String key = makeCacheKey(RuntimeMetaType.PermissionControlType, entityNumber);

        return (PermissionControlType) getLocalCache(entityNumber).get(key);
    }

    public static void putPermissionControlType(String entityNumber, PermissionControlType permissionControlType) {
        String key = makeCacheKey(RuntimeMetaType.PermissionControlType, entityNumber);

        getLocalCache(entityNumber).put(key, permissionControlType);
    }

    @SuppressWarnings("unchecked")
    public static Set<String> getPermissionItems(String entityNumber) {
        String key = makeCacheKey(RuntimeMetaType.PermissionItems, entityNumber);

        return (Set<String>) getLocalCache(entityNumber).get(key);
    }

    public static void putPermissionItems(String entityNumber, Set<String> permItems) {
        String key = makeCacheKey(RuntimeMetaType.PermissionItems, entityNumber);

        getLocalCache(entityNumber).put(key, permItems);
    }

    @SuppressWarnings("unchecked")
    public static Map<String, List<Map<String, Object>>> getNetCtrlOperate(String entityNumber) {
        String key = makeCacheKey(RuntimeMetaType.NetCtrlOperate, entityNumber);

        return (Map<String, List<Map<String, Object>>>) getLocalCache(entityNumber).get(key);
    }

    public static void putNetCtrlOperate(String entityNumber, Map<String, List<Map<String, Object>>> netCtrls) {
        String key = makeCacheKey(RuntimeMetaType.NetCtrlOperate, entityNumber);

        getLocalCache(entityNumber).put(key, netCtrls);
    }

    @SuppressWarnings("unchecked")
    public static Map<String, OrgRelationConfig> getPrincipalRelation(String entityNumber) {
        String key = makeCacheKey(RuntimeMetaType.PrincipalRelation, entityNumber);
        return (Map<String, OrgRelationConfig>) getLocalCache(entityNumber).get(key);
    }

    public static void putPrincipalRelation(String entityNumber,
                                            Map<String, OrgRelationConfig> principalRelation) {
        String key = makeCacheKey(RuntimeMetaType.PrincipalRelation, entityNumber);
        getLocalCache(entityNumber).put(key, principalRelation);
    }

    public static String getBizAppNumber(String entityNumber) {
        String key = makeCacheKey(RuntimeMetaType.BizAppNumber, entityNumber);

        return (String) getLocalCache(entityNumber).get(key);
    }

    public static void putBizAppNumber(String entityNumber, String bizAppNumber) {
        String key = makeCacheKey(RuntimeMetaType.BizAppNumber, entityNumber);

        getLocalCache(entityNumber).put(key, bizAppNumber);
    }

    /**
     * Uses the current app group. The two-argument overload below takes the group explicitly, as
     * remove needs.
     */
    private static String getBaseDataFieldFilterRegionKey(String formId) {
        return makeCacheKey(RuntimeMetaType.BaseDataFieldFilter, formId);
    }
    private static String getBaseDataFieldFilterRegionKey(String appGroup, String formId) {
        return makeCacheKey(appGroup, RuntimeMetaType.BaseDataFieldFilter, formId);
    }

    public static Map<String, List<String>> getLockFields(String formId) {
        String key = makeCacheKey(RuntimeMetaType.lockFields, formId);
        return (Map<String, List<String>>) getLocalCache(formId).get(key);
    }
    public static void putLockFields(String formId, Map<String, List<String>> lockFields) {
        String key = makeCacheKey(RuntimeMetaType.lockFields, formId);
        getLocalCache(formId).put(key, lockFields);
    }

    /**
     * Reads the caller's current app group on every call, so the same entity number can map to
     * different keys in different groups.
     */
    private static String makeCacheKey(RuntimeMetaType type, String entitynumber) {
        String appGroup = AppGroupUtils.getCurrentAppGroup();
        return makeCacheKey(appGroup, type, entitynumber);
    }
    private static String makeCacheKey(String appGroup, RuntimeMetaType type, String entitynumber) {
        // A blank group and "defaultGroup" give the same unprefixed key. For example, group "g1"
        // and entity "BD_Material" give "g1.bd_material." plus the type value, while
        // "defaultGroup" gives "bd_material." plus the type value. The whole key is lower-cased,
        // so entity numbers that differ only in case share one entry.
        if (StringUtils.isNotBlank(appGroup) && !"defaultGroup".equals(appGroup)) {
            return (appGroup + '.' + entitynumber + '.' + type.getValue()).toLowerCase();
        }
        return (entitynumber + '.' + type.getValue()).toLowerCase();
    }
}
