// Stand-in for the tracing framework's entry point.
package kd.bos.dataentity.trace;

public class EntityTracer {
    public static EntityTraceSpan create(String type, String name) {
        return new EntityTraceSpan(type, name);
    }
}
