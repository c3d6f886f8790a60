// Stand-in for the code-rule service interface.
package kd.bos.coderule.api;

import kd.bos.dataentity.entity.DynamicObject;

public interface ICoreCodeRuleService {
    boolean isExist(String entityNumber, DynamicObject dataEntity, String orgId);
}
