package kd.bos.entity.rule.kflow;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import kd.bos.entity.rule.RuleExecuteContext;
import kd.bos.kflow.api.FlowParam;
import kd.bos.kflow.api.IFlowService;
import kd.bos.kflow.api.LocalFlowService;
import kd.bos.kflow.api.ServiceResult;
import kd.bos.orm.ORM;
import kd.bos.service.ServiceFactory;

/**
 * Runs KR rules against a recording flow service and against a local one with flows deployed,
 * checking nesting, errors and trace tags.
 */
class KRTest {

    /** Every flow has the variable "bill"; every run returns result, after running duringRun. */
    static class TestFlowService implements IFlowService {
        /**
         * One entry per execute call, holding the params passed in; tests count it to tell whether
         * a flow ran.
         */
        final List<Map<String, FlowParam>> runs = new ArrayList<>();
        /**
         * Tests swap this for a failed result and must set it back to success before expecting a
         * clean run.
         */
        ServiceResult result = new ServiceResult(true, null, null, null, null);
        /**
         * Runs inside execute after the run is recorded, so a test can re-enter the rule or throw
         * mid-run.
         */
        Runnable duringRun = () -> { };

        @Override
        public Object loadSingleParameterByFlowId(String flowId, String entityId) {
            return entityId + ":" + flowId;
        }

        @Override
        public String getVariableName(Object param) {
            return "bill";
        }

        @Override
        public ServiceResult execute(String refId, Map<String, FlowParam> params) {
            runs.add(params);
            duringRun.run();
            return result;
        }
    }

    private final TestFlowService flows = new TestFlowService();
    private final Object view = new Object();

    @BeforeAll
    static void createFlowInstances() throws SQLException {
        // MERGE keyed on id keeps this from failing when the row is already there; rule "1"
        // reports its number KF-001 from this row.
        try (Connection conn = DriverManager.getConnection(ORM.DEFAULT_URL); Statement stmt = conn.createStatement()) {
            stmt.execute("MERGE INTO kf_instance KEY (id) VALUES (1, 'KF-001')");
        }
    }

    @BeforeEach
    void useTestFlowService() {
        // Registered again before every test because one test registers a LocalFlowService, and
        // each test instance has its own fresh recorder.
        ServiceFactory.register(IFlowService.class, flows);
    }

    /**
     * The rules go in under "kRules", next to the view object and entity id "demo_bill".
     */
    private RuleExecuteContext context(KR... rules) {
        Map<String, Object> map = new HashMap<>();
        map.put("kRules", List.of(rules));
        map.put("view", view);
        map.put("view.entityId", "demo_bill");
        return new RuleExecuteContext(map);
    }

    /**
     * The reference id is "ref" plus the flow id, so "1" gives "ref1", which the trace test looks
     * for.
     */
    private static KR rule(String kfId) {
        KR rule = new KR();
        rule.setKFId(kfId);
        rule.setRefId("ref" + kfId);
        rule.setDescription("demo rule");
        return rule;
    }

    @Test
    void nestedTriggerIsSkippedButALaterRunGoesAhead() {
        KR rule = rule("1");
        RuleExecuteContext context = context(rule);
        // Re-enters only while the first run is in progress; the nested call must not start a
        // second run.
        flows.duringRun = () -> {
            if (flows.runs.size() == 1) {
                rule.execute(context);
            }
        };
        rule.execute(context);
        assertEquals(1, flows.runs.size());
        // The flow variable "bill" carries the view object itself, compared by identity.
        assertTrue(flows.runs.get(0).get("bill").getValue() == view);
        // A later call that is not nested runs again, so the guard is released once the first run
        // ends.
        rule.execute(context);
        assertEquals(2, flows.runs.size());
    }

    @Test
    void failedRunReportsNumberCodeMessageTypeAndData() {
        KR rule = rule("1");
        flows.result = new ServiceResult(false, "500", "boom", "payload", "json");
        RuntimeException e = assertThrows(RuntimeException.class, () -> rule.execute(context(rule)));
        String message = e.getMessage();
        // The message is labelled with the flow number first, then status code, message, data type
        // and returned data.
        assertTrue(message.startsWith("K流编码:KF-001"), message);
        assertTrue(message.contains("状态码:500") && message.contains("异常信息:boom"), message);
        assertTrue(message.contains("数据类型:json") && message.contains("返回数据:payload"), message);
        // A failed run still counts, so the next successful call makes two.
        flows.result = new ServiceResult(true, null, null, null, null);
        rule.execute(context(rule));
        assertEquals(2, flows.runs.size());
    }

    @Test
    void disabledFlowGivesItsOwnMessage() {
        KR rule = rule("1");
        flows.duringRun = () -> {
            throw new RuntimeException("400009!disabled");
        };
        RuntimeException e = assertThrows(RuntimeException.class, () -> rule.execute(context(rule)));
        // The thrown text is not passed through; the fixed message replaces it.
        assertEquals("该页面引用的K流被禁用，请检查K流管理。", e.getMessage());
    }

    @Test
    void deployedFlowRunsOnEachCallWithTheRuleTagsAndUndeployedIsSkipped() {
        LocalFlowService local = new LocalFlowService();
        local.deploy("1", "bill");
        ServiceFactory.register(IFlowService.class, local);
        List<String> tags = new ArrayList<>();
        Handler handler = new Handler() {
            @Override
            public void publish(LogRecord record) {
                tags.add(record.getMessage());
            }

            @Override
            public void flush() {
            }

            @Override
            public void close() {
            }
        };
        Logger logger = Logger.getLogger("kd.bos.dataentity.trace.EntityTraceSpan");
        logger.addHandler(handler);
        System.setProperty("entity.trace.enable", "true");
        try {
            KR rule = rule("1");
            // Rule "9" is in the context but never deployed; exactly two result tags from two
            // calls show it adds none.
            RuleExecuteContext context = context(rule, rule("9"));
            rule.execute(context);
            rule.execute(context);
        } finally {
            // Cleared in finally so tracing and the handler do not reach other tests.
            System.clearProperty("entity.trace.enable");
            logger.removeHandler(handler);
        }
        String all = String.join("\n", tags);
        assertTrue(all.contains("description=demo rule") && all.contains("flowNum=KF-001"), all);
        assertTrue(all.contains("referenceId=ref1"), all);
        // One result tag per call: two calls give 2.
        assertEquals(2, tags.stream().filter(tag -> tag.contains("result=")).count(), all);
    }
}
