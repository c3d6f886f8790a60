/*
 * Exercises RefEntityTypeCache and EntityMetadataLocalCache through published runtime metadata.
 * The tests cover loading referenced types trimmed to the requested properties, deep filling
 * through master references, locking on a shared referenced type, preloading with getRefTypes,
 * version-checked reloading, the shared-metadata provider, and how local cache keys depend on
 * case, app group and account. Each test runs under a new account id, so entries one test caches
 * do not reach the next.
 */
package kd.bos.entity;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import kd.bos.context.RequestContext;
import kd.bos.dataentity.metadata.IDataEntityType;
import kd.bos.dataentity.metadata.dynamicobject.DynamicObjectType;
import kd.bos.entity.gray.AppGroupUtils;
import kd.bos.entity.property.BasedataProp;
import kd.bos.entity.property.LongProp;
import kd.bos.entity.property.TextProp;
import kd.bos.metadata.RuntimeMetadataStore;
import kd.bos.service.ServiceFactory;

class RefEntityTypeCacheTest {

    /** Each test gets its own account, so its own cache region. */
    @BeforeEach
    void newAccount() {
        // The local-cache test shows keys depend on the account, so a random id gives each test an
        // empty cache region.
        RequestContext.get().setAccountId(UUID.randomUUID().toString());
    }

    /**
     * Builds a type named by number, with a long "id" primary key, text properties "number" and
     * "name", and one BasedataProp "f_"+refId per reference pointing at that entity.
     */
    private static RefEntityType type(String number, RefPropType... refs) {
        RefEntityType type = new RefEntityType();
        type.setName(number);
        LongProp id = new LongProp();
        id.setName("id");
        type.setPrimaryKey(id);
        for (String name : new String[]{"number", "name"}) {
            TextProp prop = new TextProp();
            prop.setName(name);
            type.registerProperty(prop);
        }
        for (RefPropType ref : refs) {
            BasedataProp prop = new BasedataProp();
            prop.setName("f_" + ref.getId());
            prop.setBaseEntityId(ref.getId());
            type.registerProperty(prop);
        }
        // A mutable ArrayList, so code under test can change the reference list in place without
        // the UnsupportedOperationException that List.of would throw.
        type.setRefPropTypes(new ArrayList<>(List.of(refs)));
        return type;
    }

    /**
     * The version string is what the reload test changes to make the cache notice a new publish.
     */
    private static void publish(String version, RefEntityType type) {
        RuntimeMetadataStore.publish(type.getName(), type, version);
    }

    /**
     * Reaches the referenced type through the "f_"+refId property's complex type; the cast assumes
     * that property is a BasedataProp.
     */
    private static IDataEntityType refType(MainEntityType type, String refId) {
        return ((BasedataProp) type.getProperty("f_" + refId)).getComplexType();
    }

    @Test
    void loadsFillsAndCachesReferenceTypes() {
        publish("1", type("t_unit"));
        // t_material references t_unit asking for "number", and references itself asking for
        // "name".
        publish("1", type("t_material", new RefPropType("t_unit", Set.of("number"), false),
                new RefPropType("t_material", Set.of("name"), false)));
        RefEntityType material = RefEntityTypeCache.getRefEntityType("t_material", true);
        IDataEntityType unit = refType(material, "t_unit");
        assertEquals("t_unit", unit.getName());
        // Only the primary key and the requested "number" survive; "name" is dropped from the
        // referenced copy.
        assertEquals(Set.of("id", "number"), unit.getProperties().keySet());
        assertEquals(Set.of("id", "name"), refType(material, "t_material").getProperties().keySet());
        // A filled type has its reference list set to null, so it is not filled a second time.
        assertNull(material.getRefPropTypes());
        assertSame(material, RefEntityTypeCache.getRefEntityType("t_material", true));
    }

    @Test
    void masterReferenceIsFilledInDepth() {
        publish("1", type("m_unit"));
        publish("1", type("m_master", new RefPropType("m_unit", Set.of("number"), false)));
        // The master flag on the m_master reference, together with requesting "f_m_unit", makes
        // the fill go one level deeper: m_material to m_master to m_unit.
        publish("1", type("m_material", new RefPropType("m_master", Set.of("number", "f_m_unit"), true)));
        RefEntityType material = RefEntityTypeCache.getRefEntityType("m_material", true);
        MainEntityType master = (MainEntityType) refType(material, "m_master");
        // The trace is m_material, then m_master trimmed to number and f_m_unit, then m_unit
        // trimmed to id plus the number that m_master asked for.
        assertEquals(Set.of("id", "number"), refType(master, "m_unit").getProperties().keySet());
    }

    @Test
    void fillingASharedReferencedTypeWaitsForItsLock() throws InterruptedException {
        publish("1", type("r_unit"));
        RefEntityType group = type("r_group", new RefPropType("r_unit", Set.of("number"), true));
        // r_group goes straight into the no-fill cache with its reference list still present, so
        // loading r_material has to fill this same instance.
        EntityMetadataLocalCache.putNoFillRefDataEntityType(group);
        publish("1", type("r_material", new RefPropType("r_group", Set.of("number"), false)));
        // The worker sets the same account id so its lookups use this test's cache region.
        String account = RequestContext.get().getAccountId();
        Thread worker = new Thread(() -> {
            RequestContext.get().setAccountId(account);
            RefEntityTypeCache.getRefEntityType("r_material", true);
        });
        // Holding group's monitor makes a worker that synchronizes on the referenced type block
        // until this block exits.
        synchronized (group) {
            worker.start();
            // Spins until the worker is blocked or has ended; if it ended, filling never waited on
            // the lock and the next assertion fails.
            while (worker.isAlive() && worker.getState() != Thread.State.BLOCKED) {
                Thread.onSpinWait();
            }
            assertTrue(worker.isAlive());
        }
        worker.join();
        // Once the lock is released the worker finishes the fill, leaving group's reference list
        // empty.
        assertTrue(group.getRefPropTypes().isEmpty());
    }

    @Test
    void getRefTypesPreloadsTheReferenceGraph() {
        publish("1", type("g_unit"));
        publish("1", type("g_material", new RefPropType("g_unit", Set.of("name"), false)));
        // The bill is never published; getRefTypes works only from the reference list set on it.
        MainEntityType bill = new MainEntityType();
        bill.setName("g_bill");
        bill.setRefPropTypes(List.of(new RefPropType("g_material", Set.of("number"), false)));
        Map<String, DynamicObjectType> types = RefEntityTypeCache.getRefTypes(bill);
        assertEquals(Set.of("id", "number"), types.get("g_material").getProperties().keySet());
        // g_unit was never asked for directly, but loading g_material put it into the no-fill
        // cache, so the whole reference graph is preloaded.
        assertNotNull(EntityMetadataLocalCache.getNoFillRefDataEntityType("g_unit"));
        assertEquals(Set.of("id", "name"),
                RefEntityTypeCache.getRefTypes(List.of(new RefPropType("g_unit", Set.of("name"), false))).get("g_unit").getProperties().keySet());
        // A type with no reference list yields an empty map.
        assertTrue(RefEntityTypeCache.getRefTypes(new MainEntityType()).isEmpty());
    }

    @Test
    void staleTypeIsReloadedOnlyWhenItsVersionChanged() {
        publish("1", type("v_unit"));
        RefEntityType first = RefEntityTypeCache.getRefEntityType("v_unit", true);
        // 3 × 3,600,000 ms is three hours, old enough that the next lookup checks the published
        // version.
        long threeHoursAgo = System.currentTimeMillis() - 3 * 3600_000L;
        first.setCheckVersionTimeMillis(threeHoursAgo);
        // The version is unchanged, so the same instance comes back, and the check time moves
        // forward.
        assertSame(first, RefEntityTypeCache.getRefEntityType("v_unit", true));
        assertTrue(first.getCheckVersionTimeMillis() > threeHoursAgo);

        publish("2", type("v_unit"));
        // The check time was just refreshed, so the new publish is not noticed yet.
        assertSame(first, RefEntityTypeCache.getRefEntityType("v_unit", true));
        first.setCheckVersionTimeMillis(threeHoursAgo);
        // Back-dating the check again forces a version check, which finds "2" and loads a new
        // instance.
        RefEntityType second = RefEntityTypeCache.getRefEntityType("v_unit", true);
        assertNotSame(first, second);
        assertEquals("2", second.getVersion());
    }

    @Test
    void shareMetaTakesTheSharedProvider() {
        publish("1", type("s_unit"));
        List<String> asked = new ArrayList<>();
        // Wraps the default provider to record each number it is asked for.
        ServiceFactory.register(IEntityMetaDataProvider.class, new EntityMetadataProvider() {
            @Override
            public RefEntityType getRefEntityType(String number) {
                asked.add(number);
                return super.getRefEntityType(number);
            }
        });
        // With sharemeta.enable set, getRefEntityType with false goes through the registered
        // provider.
        System.setProperty("sharemeta.enable", "true");
        try {
            RefEntityTypeCache.getRefEntityType("s_unit", false);
        } finally {
            // Restoring the property and a plain provider in finally keeps later tests free of
            // this setup, even when the call fails.
            System.clearProperty("sharemeta.enable");
            ServiceFactory.register(IEntityMetaDataProvider.class, new EntityMetadataProvider());
        }
        // The provider was asked exactly once, for s_unit.
        assertEquals(List.of("s_unit"), asked);
    }

    @Test
    void localCacheKeysFollowCaseAppGroupAndAccount() {
        MainEntityType type = new MainEntityType();
        type.setName("Bd_Customer");
        EntityMetadataLocalCache.putDataEntityType(type);
        // Keys ignore case: a type stored as Bd_Customer is found under bd_customer.
        assertSame(type, EntityMetadataLocalCache.getDataEntityType("bd_customer"));
        AppGroupUtils.setCurrentAppGroup("g1");
        try {
            // A different app group is a separate region, while "defaultGroup" shares the region
            // of no group.
            assertNull(EntityMetadataLocalCache.getDataEntityType("bd_customer"));
            AppGroupUtils.setCurrentAppGroup("defaultGroup");
            assertSame(type, EntityMetadataLocalCache.getDataEntityType("bd_customer"));
        } finally {
            // An empty app group puts back the default region for the assertions that follow.
            AppGroupUtils.setCurrentAppGroup("");
        }
        String account = RequestContext.get().getAccountId();
        RequestContext.get().setAccountId("other");
        // The same key under another account misses; the original account id is restored
        // afterwards.
        assertNull(EntityMetadataLocalCache.getDataEntityType("bd_customer"));
        RequestContext.get().setAccountId(account);

        // remove also ignores case.
        EntityMetadataLocalCache.remove("BD_CUSTOMER");
        assertNull(EntityMetadataLocalCache.getDataEntityType("bd_customer"));
    }

    @Test
    void noFillMarkerAndBaseDataFilters() {
        RefEntityType type = type("c_unit");
        EntityMetadataLocalCache.putNoFillRefDataEntityType(type);
        assertSame(type, EntityMetadataLocalCache.getNoFillRefDataEntityType("c_unit"));
        EntityMetadataLocalCache.clearNoFillRefDataEntityType("c_unit");
        // After clearing, lookups return the RefEntityType.Empty marker, not null.
        assertSame(RefEntityType.Empty, EntityMetadataLocalCache.getNoFillRefDataEntityType("c_unit"));

        EntityMetadataCache.cacheBaseDataFieldFilterMeta("demo_bill", "Material", "filter");
        // The field key ignores case: it is cached as "Material" and read back as "material".
        assertEquals("filter", EntityMetadataCache.getBaseDataFieldFilterMeta("demo_bill", "material"));
        // assertFalse on equals allows either null or a different value for a field that was never
        // cached.
        assertFalse("filter".equals(EntityMetadataCache.getBaseDataFieldFilterMeta("demo_bill", "customer")));
    }
}
