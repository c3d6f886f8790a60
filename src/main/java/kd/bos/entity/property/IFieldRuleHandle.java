package kd.bos.entity.property;

/**
 * 带字段规则（必录条件）的字段
 */
public interface IFieldRuleHandle {
    /**
     * The must-input condition as JSON, e.g. {"RuleCondition": "amount > 100"}; blank for none.
     */
    String getMustInputCondition();
}
