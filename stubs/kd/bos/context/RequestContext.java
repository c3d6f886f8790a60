// Stand-in for the platform's per-thread request context: trace id and account id.
package kd.bos.context;

import java.util.UUID;

public class RequestContext {
    private static final ThreadLocal<RequestContext> current = ThreadLocal.withInitial(RequestContext::new);

    private final String traceId = UUID.randomUUID().toString();
    private String accountId = "default";

    public static RequestContext get() {
        return current.get();
    }

    public String getTraceId() {
        return traceId;
    }

    public String getAccountId() {
        return accountId;
    }

    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }
}
