/*
 * Pairs a field name with its summed value and a summary mode code. The no-argument constructor
 * leaves the name and result null and the mode 0.
 */
package kd.bos.entity.list;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Map;

import kd.bos.entity.datamodel.NumberPrecision;

/**
 * 列表汇总结果
 */
public class SummaryResult {
    private String fieldName;
    private BigDecimal result;
    /**
     * 汇总方式
     */
    private int summary;
    protected NumberPrecision numberPrecision;

    public SummaryResult() {
    }

    public SummaryResult(String fieldName, BigDecimal result, int summary) {
        this.fieldName = fieldName;
        this.result = result;
        this.summary = summary;
    }

    public String getFieldName() {
        return fieldName;
    }

    /**
     * A fresh map from the field name to its result.
     */
    public Map<String, Object> createSummaryResultMap() {
        // Builds a new single-entry map on each call; a null name or result is stored as is, since
        // HashMap allows both.
        Map<String, Object> summaryResultMap = new HashMap<>();
        summaryResultMap.put(fieldName, result);
        return summaryResultMap;
    }
}
