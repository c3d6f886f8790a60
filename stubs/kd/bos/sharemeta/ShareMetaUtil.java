// Stand-in for shared metadata: switched on by the system property sharemeta.enable; shared entities live in one cache region and come from the provider registered in ServiceFactory.
package kd.bos.sharemeta;

import kd.bos.entity.IEntityMetaDataProvider;
import kd.bos.service.ServiceFactory;

public class ShareMetaUtil {
    public static boolean enableShareMeta() {
        return Boolean.getBoolean("sharemeta.enable");
    }

    public static IEntityMetaDataProvider getEntityMetaDataProvider() {
        return ServiceFactory.getService(IEntityMetaDataProvider.class);
    }

    public static String getLocalCacheRegion(String region, String entityNumber) {
        return enableShareMeta() ? "sharemeta" : region;
    }
}
