// Plain stand-in for the code-rule service: no code rule exists unless one is registered here.
package kd.bos.coderule.api;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import kd.bos.dataentity.entity.DynamicObject;

public class LocalCodeRuleService implements ICoreCodeRuleService {
    private final Set<String> entitiesWithRule = ConcurrentHashMap.newKeySet();

    public void register(String entityNumber) {
        entitiesWithRule.add(entityNumber);
    }

    @Override
    public boolean isExist(String entityNumber, DynamicObject dataEntity, String orgId) {
        return entitiesWithRule.contains(entityNumber);
    }
}
