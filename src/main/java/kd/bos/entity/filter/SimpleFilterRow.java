/*
 * An immutable, serializable record of one filter row. Every field is final, set once by the
 * constructor and only read through getters. Brackets, compare type, field name and logic are kept
 * as raw strings, so no bracket balancing or LogicOperate matching happens here.
 */
package kd.bos.entity.filter;

import java.io.Serializable;
import java.util.List;

/**
 * 简单过滤行：左括号、比较类型、字段、右括号、与下一行的逻辑关系及过滤值
 */
public class SimpleFilterRow implements Serializable {
    private static final long serialVersionUID = 1L;

    private final String leftBracket;
    private final String compareType;
    private final String fieldName;
    private final String rightBracket;
    private final String logic;
    private final List<FilterValue> value;

    public SimpleFilterRow(String leftBracket, String compareType, String fieldName, String rightBracket, String logic,
            List<FilterValue> value) {
        this.leftBracket = leftBracket;
        this.compareType = compareType;
        this.fieldName = fieldName;
        this.rightBracket = rightBracket;
        this.logic = logic;
        // The list is stored as the caller passed it, so later changes to that list show through
        // getValue.
        this.value = value;
    }

    public String getLeftBracket() {
        return leftBracket;
    }

    public String getCompareType() {
        return compareType;
    }

    public String getFieldName() {
        return fieldName;
    }

    public String getRightBracket() {
        return rightBracket;
    }

    public String getLogic() {
        return logic;
    }

    public List<FilterValue> getValue() {
        return value;
    }
}
