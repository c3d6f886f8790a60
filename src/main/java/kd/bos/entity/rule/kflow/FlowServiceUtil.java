/*
 * Fetches the flow service from ServiceFactory on the first getFlowService call and keeps it in
 * this instance for later calls.
 */
package kd.bos.entity.rule.kflow;

import kd.bos.kflow.api.IFlowService;
import kd.bos.service.ServiceFactory;

public class FlowServiceUtil {

    private IFlowService flowService;

    public IFlowService getFlowService() {
        if (flowService == null) {
            flowService = ServiceFactory.getService(IFlowService.class);
        }
        return flowService;
    }

}
