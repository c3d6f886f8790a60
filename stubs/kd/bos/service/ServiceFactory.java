// Stand-in for the platform's service registry; the local stand-ins are registered here, and a caller may register its own implementation.
package kd.bos.service;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import kd.bos.coderule.api.ICoreCodeRuleService;
import kd.bos.coderule.api.LocalCodeRuleService;
import kd.bos.entity.EntityMetadataProvider;
import kd.bos.entity.IEntityMetaDataProvider;
import kd.bos.kflow.api.IFlowService;
import kd.bos.kflow.api.LocalFlowService;

public class ServiceFactory {
    private static final Map<Class<?>, Object> services = new ConcurrentHashMap<>();

    static {
        register(IFlowService.class, new LocalFlowService());
        register(ICoreCodeRuleService.class, new LocalCodeRuleService());
        register(IEntityMetaDataProvider.class, new EntityMetadataProvider());
    }

    public static <T> T getService(Class<T> type) {
        return type.cast(services.get(type));
    }

    public static <T> void register(Class<T> type, T service) {
        services.put(type, service);
    }
}
