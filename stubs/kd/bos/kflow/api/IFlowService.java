// Stand-in for the flow engine's service interface.
package kd.bos.kflow.api;

import java.util.Map;

public interface IFlowService {
    Object loadSingleParameterByFlowId(String flowId, String entityId);

    String getVariableName(Object param);

    ServiceResult execute(String refId, Map<String, FlowParam> params);
}
