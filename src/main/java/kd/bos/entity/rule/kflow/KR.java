/*
 * Runs the flow rules held in a rule context. For each rule in the context's "kRules" list,
 * execute loads that flow's parameter for the view's entity, binds the view to the parameter's
 * variable name and calls the flow service with the rule's reference id. A per-thread set of
 * running flow ids makes a nested trigger of a flow that is already running on the same thread get
 * skipped. A failed result or any runtime error is rethrown with a localized message naming the
 * flow number, which getNumber reads from the kf_instance table by flow id.
 */
package kd.bos.entity.rule.kflow;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.SimplePropertyAttribute;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.dataentity.trace.EntityTraceSpan;
import kd.bos.dataentity.trace.EntityTracer;
import kd.bos.dataentity.utils.StringUtils;
import kd.bos.entity.rule.AbstractRule;
import kd.bos.entity.rule.RuleExecuteContext;
import kd.bos.kflow.api.FlowParam;
import kd.bos.kflow.api.IFlowService;
import kd.bos.kflow.api.ServiceResult;
import kd.bos.kflow.api.enums.ValueType;
import kd.bos.orm.ORM;
import kd.bos.orm.query.QFilter;

/**
 * K流触发规则
 */
public class KR extends AbstractRule {
    /**
     * Id passed to the flow service's execute call to start the flow.
     */
    private String refId;
    /**
     * Flow id used to load the flow's parameter, as the key in the per-thread running set, and,
     * parsed as a long, to find the kf_instance row in getNumber, which throws
     * NumberFormatException if it is null or not numeric.
     */
    private String kfId;
    private int triggerTime;
    private String objectId;
    private String bizAppId;
    private String event;
    private String scene;
    /**
     * Trace type of the span that execute opens.
     */
    private static final String TRACE_TYPE_KFLOW = "kflowrule";

    /**
     * Resource project passed to ResManager.loadKDString for each localized error message.
     */
    private static final String BOS_ENTITY_METADATA = "bos-entity-metadata";

    //本线程正在执行的K流
    private static final ThreadLocal<Set<Object>> kfExecuteThreadLocal = new ThreadLocal<>();

    /**
     * Works on the rules listed under "kRules" in the context object, not on this rule's own
     * fields, which only feed the trace tags; a null context object or a "kRules" value that is
     * not a List does nothing.
     */
    @Override
    public void execute(RuleExecuteContext context) {
        // Try-with-resources closes the span even when a flow error is rethrown; tags are added
        // only for realtime spans, and the flowNum tag costs a database query through getNumber.
        try (EntityTraceSpan span = EntityTracer.create(TRACE_TYPE_KFLOW, "KR.execute")) {
            if (span.isRealtime()) {
                span.addLocaleTag("description", getDescription());
                span.addLocaleTag("flowNum", getNumber());
                span.addLocaleTag("referenceId", getRefId());
            }
            if (context.getContextObj() != null) {
                // A new FlowServiceUtil is made on each call, so the service is looked up from
                // ServiceFactory every time execute runs.
                FlowServiceUtil util = new FlowServiceUtil();
                IFlowService service = util.getFlowService();
                Object krList = context.getContextObj().get("kRules");
                if (krList instanceof List) {
                    // Unchecked cast: an element that is not a KR fails with ClassCastException
                    // when the loop reaches it.
                    List<KR> rules = (List<KR>) krList;
                    for (KR rule : rules) {
                        Object view = context.getContextObj().get("view");
                        // "view.entityId" is its own context key, cast to String for the parameter
                        // lookup, while "view" is the value handed to the flow.
                        Object entityId = context.getContextObj().get("view.entityId");
                        Object param = service.loadSingleParameterByFlowId(rule.getKFId(), (String) entityId);
                        // A rule whose flow parameter has no variable name is skipped without
                        // running its flow.
                        if (service.getVariableName(param) != null) {
                            // The map holds one entry: the flow's variable name bound to the view
                            // as a View-typed value.
                            Map<String, FlowParam> paraMap = new HashMap<>(1);
                            paraMap.put(service.getVariableName(param), new FlowParam(ValueType.View, view));
                            try {
                                // Per-thread record of flow ids running now; an id is removed when
                                // its run ends, so the same flow runs again in a later call.
                                Set<Object> kfInstanceSet = kfExecuteThreadLocal.get();
                                if (kfInstanceSet == null) {
                                    kfInstanceSet = new HashSet<>();
                                    kfExecuteThreadLocal.set(kfInstanceSet);
                                }
                                if (!kfInstanceSet.contains(rule.getKFId())) {
                                    // The id is recorded while the flow runs, so a nested trigger
                                    // of the same flow is skipped.
                                    kfInstanceSet.add(rule.getKFId());
                                    try {
                                        ServiceResult result = service.execute(rule.getRefId(), paraMap);
                                        if (span.isRealtime()) {
                                            span.addLocaleTag("result", result);
                                        }
                                        // A result that reports failure becomes an exception
                                        // listing flow number, error code, message, data type and
                                        // data; the catch below wraps it once more with the flow
                                        // number.
                                        if (!result.getSuccess()) {
                                            throw new RuntimeException(String.format(ResManager.loadKDString("K流编码:%1$s%n状态码:%2$s%n异常信息:%3$s%n数据类型:%4$s%n返回数据:%5$s%n", "KR_0", BOS_ENTITY_METADATA), rule.getNumber(), result.getErrorCode(), result.getErrorMsg(), result.getDataType(), result.getData()));
                                        }
                                    } finally {
                                        // Removing the id in finally keeps a failed run from
                                        // leaving it in the set, where it would make the thread
                                        // skip that flow on every later call.
                                        kfInstanceSet.remove(rule.getKFId());
                                    }
                                }
                            } catch (RuntimeException e) {
                                // A message whose text before the first "!" is exactly 400009 is
                                // turned into the disabled-flow message; for example "400009!xyz"
                                // splits into ["400009", "xyz"] and matches.
                                if (StringUtils.isNotBlank(e.getMessage())) {
                                    String[] msg = e.getMessage().split("!");
                                    String errorCode = "400009";
                                    if (msg != null && msg.length > 0 && StringUtils.isNotBlank(msg[0]) && errorCode.equals(msg[0])) {
                                        throw new RuntimeException(ResManager.loadKDString("该页面引用的K流被禁用，请检查K流管理。", "KR_1", BOS_ENTITY_METADATA), e);
                                    }
                                }
                                // Every other runtime error, including the failed-result exception
                                // above, is wrapped with the flow number and its message, keeping
                                // the cause; the throw ends the loop, so later rules do not run.
                                throw new RuntimeException(String.format(ResManager.loadKDString("K流编码:%1$s%n异常信息:%2$s%n", "KR_2", BOS_ENTITY_METADATA), rule.getNumber(), e.getMessage()), e);
                            }
                        }
                    }

                }
            }
        }

    }


    @SimplePropertyAttribute(name = "RefId")
    public String getRefId() {
        return this.refId;
    }

    public void setRefId(String refId) {
        this.refId = refId;
    }

    @SimplePropertyAttribute(name = "KFId")
    public String getKFId() {
        return this.kfId;
    }

    public void setKFId(String kfId) {
        this.kfId = kfId;
    }

    @SimplePropertyAttribute(name = "TriggerTime")
    public int getTriggerTime() {
        return this.triggerTime;
    }

    public void setTriggerTime(int triggerTime) {
        this.triggerTime = triggerTime;
    }

    @SimplePropertyAttribute(name = "BizAppId")
    public String getBizAppId() {
        return this.bizAppId;
    }

    public void setBizAppId(String bizAppId) {
        this.bizAppId = bizAppId;
    }

    @SimplePropertyAttribute(name = "ObjectId")
    public String getObjectId() {
        return this.objectId;
    }

    public void setObjectId(String objectId) {
        this.objectId = objectId;
    }

    @SimplePropertyAttribute(name = "Event")
    public String getEvent() {
        return this.event;
    }

    public void setEvent(String event) {
        this.event = event;
    }

    @SimplePropertyAttribute(name = "Scene")
    public String getScene() {
        return this.scene;
    }

    public void setScene(String scene) {
        this.scene = scene;
    }

    /**
     * Looks up the kf_instance row whose id equals the flow id and returns its number, or null
     * when no row matches; each call queries the database.
     */
    public String getNumber() {
        String number = null;
        ORM orm = ORM.create();
        QFilter[] qFilters = {new QFilter("id", "=", Long.parseLong(getKFId()))};
        DynamicObject object = orm.queryOne("kf_instance", "id,number", qFilters);
        if (object != null)
            number = object.getString("number");
        return number;
    }

}
