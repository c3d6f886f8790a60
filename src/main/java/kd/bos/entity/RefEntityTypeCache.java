/*
 * Resolves reference entity types by number and fills the types of their reference properties. A
 * lookup tries the filled local cache, whose entries get a version check once they are 2.5 hours
 * old, then the no-fill local cache, and then the metadata provider. With fillRef set, each
 * referenced type is resolved recursively and its sub type is collected into a map that the parent
 * is filled from, under the parent's lock. A type that had to be fetched is then stored in the
 * filled cache. For a main entity, loadRefDT first batch-loads missing references level by level
 * into the no-fill cache.
 */
package kd.bos.entity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import kd.bos.context.RequestContext;
import kd.bos.dataentity.metadata.dynamicobject.DynamicObjectType;
import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;
import kd.bos.script.annotations.KSMethod;
import kd.bos.sharemeta.ShareMetaUtil;

public class RefEntityTypeCache {

    private static final Log logger = LogFactory.getLog(RefEntityTypeCache.class);

    private static final Object lock = new Object();

    /**
     * loadRefDT recurses while level < 4, so levels 0 through 4 are visited: at most five batch
     * loads for one main entity.
     */
    private static final int REF_LEVEL = 4;
    private static IEntityMetaDataProvider provider;

    /**
     * Picks the provider again on every call, so a change in ShareMetaUtil.enableShareMeta() takes
     * effect on the next lookup; the static field is written under lock and the provider just
     * chosen is returned.
     */
    private static IEntityMetaDataProvider getProvider() {
        synchronized (lock) {
            if (ShareMetaUtil.enableShareMeta())
                provider = ShareMetaUtil.getEntityMetaDataProvider();
            else
                provider = new EntityMetadataProvider();
            return provider;
        }
    }

    /**
     * A Empty sentinel found in the no-fill cache counts as a miss; a type found in either local
     * cache is filled in place but is not stored again, because isNewDT is set only when the
     * provider supplied it and fillRef is true.
     */
    @KSMethod
    public static RefEntityType getRefEntityType(String number, boolean fillRef) {
        RefEntityType dt = getRefEntityTypeFromLocalCache(number);
        if (dt ==null){
            dt = EntityMetadataLocalCache.getNoFillRefDataEntityType(number);
        }
        boolean isNewDT = false;
        if (dt == null || dt == RefEntityType.Empty) {
            dt = getProvider().getRefEntityType(number);
            // Stamping the check time starts the 2.5-hour interval before
            // getRefEntityTypeFromLocalCache compares versions again.
            dt.setCheckVersionTimeMillis(System.currentTimeMillis());
            if (fillRef) {
                isNewDT = true;
            }
            logger.info("引用实体缓存批量未取到。traceid:{}, number:{}", RequestContext.get().getTraceId(), number);
        }

        if (!fillRef) { //不填充子类和引用类型
            return dt;
        }
        //填充子类和引用类型
        synchronized (dt) {
            // The lock is on dt itself because a cached instance can be handed to several threads
            // that would otherwise fill it at the same time.
            fillRefTypes(dt);
        }


        if (isNewDT) {
            putRefEntityTypeToLocalCache(dt);
        }


        return dt;
    }

    /**
     * Works on a copy of dt's reference list, because filling master references removes entries
     * from a type's list and that type may be dt itself. Each reference id is mapped to the sub
     * type for its property set, and the map is passed to fillRefEntityTypes. A later call on the
     * same type then returns at the empty check.
     */
    private static void fillRefTypes(RefEntityType dt) {
        List<RefPropType> refPropTypes = dt.getRefPropTypes();
        if (refPropTypes == null || refPropTypes.isEmpty()) return;
        Map<String, DynamicObjectType> types = new HashMap<>(16);
        List<RefPropType> copyRefPropTypes = new ArrayList<>(refPropTypes);
        Iterator<RefPropType> refIt = copyRefPropTypes.iterator();

        while (refIt.hasNext()) {
            RefPropType refPropType = refIt.next();
            RefEntityType refDT = null;

            // A type that references itself uses dt directly instead of calling getRefEntityType
            // for its own name.
            if (dt.getName().equals(refPropType.getId())) {
                refDT = dt;
            } else {
                // The fill flag is the reference's isMaster value, so non-master references come
                // back unfilled.
                refDT = getRefEntityType(refPropType.getId(), refPropType.isMaster());
                // refDT may be a cached type that other threads fill too, so its list is read
                // and changed under its lock, as fillRefTypes is for dt.
                synchronized (refDT) {
                    if (refDT.refPropTypes != null && !refDT.refPropTypes.isEmpty()) {
                        List<RefPropType> refMasterTypes = new ArrayList<>(1);
                        RefPropType removeType = null;
                        List<RefPropType> copyRefDTRefPropTypes = new ArrayList<>(refDT.refPropTypes);
                        Iterator<RefPropType> it = copyRefDTRefPropTypes.iterator();
                        // only the first master reference is filled and then removed
                        while (it.hasNext()) {
                            RefPropType refPropType2 = it.next();
                            if (!refPropType2.isMaster()) continue;
                            refMasterTypes.add(refPropType2);
                            // A one-element list with fillRef true gives a map with a single entry
                            // for that master reference's id.
                            Map<String, DynamicObjectType> refTypes2 = getRefTypes(refMasterTypes, true);
                            refDT.fillRefType(refDT, refTypes2);
                            removeType = refPropType2;
                            break;
                        }
                        if (removeType != null) {
                            refDT.refPropTypes.remove(removeType);
                        }
                    }
                }
            }

            // If two references share an id, the later one's sub type replaces the earlier one in
            // this HashMap.
            types.put(refPropType.getId(), refDT.getSubEntityType(refPropType.getPropSet()));

        }

        dt.fillRefEntityTypes(types);

    }

    public static Map<String, DynamicObjectType> getRefTypes(List<RefPropType> refPropTypes) {
        return getRefTypes(refPropTypes, true);
    }

    /**
     * loadRefDT runs first from level 0 so that most referenced types are already in the no-fill
     * cache when getRefEntityType resolves them below.
     */
    public static Map<String, DynamicObjectType> getRefTypes(MainEntityType met) {
        Set<MainEntityType> entityTypes = new HashSet<>(1);
        entityTypes.add(met);
        loadRefDT(entityTypes, 0);
        Map<String, DynamicObjectType> types = new HashMap<>(16);
        for (RefPropType refPropType : met.getRefPropTypes()) {
            RefEntityType refDT = getRefEntityType(refPropType.getId(), true);
            types.put(refPropType.getId(), refDT.getSubEntityType(refPropType.getPropSet()));
        }
        return types;
    }

    /**
     * Gathers the misses of all types at one level into a single map and fetches them in one
     * batch; hits and fetched types form the next level's set. For example, level 0 is {met},
     * level 1 its referenced types, and so on down to level 4.
     */
    private static void loadRefDT(Set<MainEntityType> entityTypes, int level) {
        Map<String, Set<String>> noCacheRefMap = new HashMap<>(16);
        Set<MainEntityType> subEntityTypes = new HashSet<>(10);
        Iterator<MainEntityType> iterators = entityTypes.iterator();
        while (iterators.hasNext()) {
            MainEntityType rt = iterators.next();
            if (rt.getRefPropTypes() == null || rt.getRefPropTypes().size() <= 0)
                continue;
            // putAll means that when two types reference the same id, the property set seen last
            // is kept.
            noCacheRefMap.putAll(getNoCacheRef(rt.getRefPropTypes(), subEntityTypes));
        }
        if (noCacheRefMap.size() > 0) {
            loadRedisRefTypes(noCacheRefMap, subEntityTypes);
        }
        if (level < REF_LEVEL) {
            loadRefDT(subEntityTypes, level + 1);
        }
    }

    /**
     * One provider call covers every missing id. Each returned type is stamped, put into the
     * no-fill cache and added to the set whose references the next level checks.
     */
    private static void loadRedisRefTypes(Map<String, Set<String>> noCacheRefMap, Set<MainEntityType> types) {
        Map<String, RefEntityType> refPropTypeMap = getProvider().getRefEntityTypes(noCacheRefMap.keySet());
        for (Map.Entry<String, Set<String>> entry : noCacheRefMap.entrySet()) {
            String key = entry.getKey();
            RefEntityType dt = refPropTypeMap.get(key);
            dt.setCheckVersionTimeMillis(System.currentTimeMillis());
            EntityMetadataLocalCache.putNoFillRefDataEntityType(dt);
            types.add(dt);
        }
    }

    public static Map<String, DynamicObjectType> getRefTypes(List<RefPropType> refPropTypes, boolean fillRef) {
        Map<String, DynamicObjectType> types = new HashMap<>(16);
        for (RefPropType refPropType : refPropTypes) {

            RefEntityType refDT = getRefEntityType(refPropType.getId(), fillRef);
            types.put(refPropType.getId(), refDT.getSubEntityType(refPropType.getPropSet()));
        }
        return types;

    }

    /**
     * A null result or the Empty sentinel puts id → property set into the miss map; any other hit
     * joins the next-level set, so its own references are still checked.
     */
    private static Map<String, Set<String>> getNoCacheRef(List<RefPropType> refPropTypes, Set<MainEntityType> types) {
        Map<String, Set<String>> noCacheRefMap = new HashMap<>(10);
        RefEntityType dt = null;
        List<RefPropType> copyRefPropTypes = new ArrayList<>(refPropTypes);
        for (RefPropType refPropType : copyRefPropTypes) {
            dt = getRefEntityTypeFromLocalCache(refPropType.getId());
            if (dt ==null) {
                dt = EntityMetadataLocalCache.getNoFillRefDataEntityType(refPropType.getId());
            }
            if (dt == null) {
                noCacheRefMap.put(refPropType.getId(), refPropType.getPropSet());
            } else if (dt != RefEntityType.Empty) {
                types.add(dt);
            } else {
                noCacheRefMap.put(refPropType.getId(), refPropType.getPropSet());
            }
        }

        return noCacheRefMap;

    }

    /**
     * 2500 * 60 * 60 is 9,000,000 ms, or 2.5 hours. For example, an entry checked at time t and
     * read at t + 3h has its runtime version compared. If it matches, the entry is restamped and
     * returned; if not, null is returned and the no-fill entry for that number is cleared.
     */
    private static RefEntityType getRefEntityTypeFromLocalCache(String number) {
        RefEntityType dt = EntityMetadataLocalCache.getRefDataEntityType(number);
        String version = null;
        if (dt != null) {
            if ((System.currentTimeMillis() - dt.getCheckVersionTimeMillis()) > 2500 * 60 * 60) {
                version = EntityMetadataCache.getRuntimeMetadataVersion(number);
                if (version.equals(dt.getVersion())) {
                    dt.setCheckVersionTimeMillis(System.currentTimeMillis());
                } else {
                    dt = null;
                    EntityMetadataLocalCache.clearNoFillRefDataEntityType(number);
                }
            }

        }
        return dt;
    }

    private static void putRefEntityTypeToLocalCache(RefEntityType dt) {
        EntityMetadataLocalCache.putRefDataEntityType(dt);
    }

    private static void putNoFillRefEntityTypeToLocalCache(RefEntityType dt) {
        EntityMetadataLocalCache.putNoFillRefDataEntityType(dt);
    }

}
