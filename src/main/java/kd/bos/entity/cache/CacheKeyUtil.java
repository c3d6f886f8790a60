package kd.bos.entity.cache;

import kd.bos.context.RequestContext;

public class CacheKeyUtil {
    /**
     * The current request's account, which names its cache region.
     */
    public static String getAcctId() {
        // Read afresh from the current RequestContext on every call; nothing is cached here.
        return RequestContext.get().getAccountId();
    }
}
