/*
 * Wraps the map of context objects handed to a rule; the map is kept as given and returned as that
 * same instance.
 */
package kd.bos.entity.rule;

import java.util.Map;

/**
 * 规则执行上下文
 */
public class RuleExecuteContext {
    private final Map<String, Object> contextObj;

    public RuleExecuteContext(Map<String, Object> contextObj) {
        this.contextObj = contextObj;
    }

    public Map<String, Object> getContextObj() {
        return contextObj;
    }
}
