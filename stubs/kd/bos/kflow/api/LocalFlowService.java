// Plain stand-in for the flow engine (a server this module does not rebuild): a flow has a parameter, its variable name, only once deployed here; a run succeeds and returns the parameters it was given.
package kd.bos.kflow.api;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class LocalFlowService implements IFlowService {
    private final Map<String, String> variableNames = new ConcurrentHashMap<>();

    public void deploy(String flowId, String variableName) {
        variableNames.put(flowId, variableName);
    }

    @Override
    public Object loadSingleParameterByFlowId(String flowId, String entityId) {
        return variableNames.get(flowId);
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
