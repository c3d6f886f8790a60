/*
 * Base for rules: each subclass implements execute against a RuleExecuteContext, and every rule
 * carries a description exposed as the "Description" simple property.
 */
package kd.bos.entity.rule;

import kd.bos.dataentity.entity.SimplePropertyAttribute;

/**
 * 规则基类
 */
public abstract class AbstractRule {
    private String description;

    @SimplePropertyAttribute(name = "Description")
    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public abstract void execute(RuleExecuteContext context);
}
