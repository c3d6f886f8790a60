// Plain stand-in for the flow engine (a server this module does not rebuild): no flow is deployed here, so no flow has a parameter, and a run succeeds and returns the parameters it was given.
package kd.bos.kflow.api;

import java.util.Map;

public class LocalFlowService implements IFlowService {

    @Override
    public Object loadSingleParameterByFlowId(String flowId, String entityId) {
        return null;
    }

    @Override
    public String getVariableName(Object param) {
        return (String) param;
    }

    @Override
    public ServiceResult execute(String refId, Map<String, FlowParam> params) {
        return new ServiceResult(true, null, null, params, "map");
    }
}
