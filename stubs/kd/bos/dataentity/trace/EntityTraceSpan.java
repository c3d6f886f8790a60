// Stand-in for a tracing span: real-time when the system property entity.trace.enable is true; tags are logged.
package kd.bos.dataentity.trace;

import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;

public class EntityTraceSpan implements AutoCloseable {
    private static final Log log = LogFactory.getLog(EntityTraceSpan.class);

    private final String type;
    private final String name;

    EntityTraceSpan(String type, String name) {
        this.type = type;
        this.name = name;
    }

    public boolean isRealtime() {
        return Boolean.getBoolean("entity.trace.enable");
    }

    public void addLocaleTag(String key, Object value) {
        log.info("trace {}.{} {}={}", type, name, key, value);
    }

    @Override
    public void close() {
    }
}
