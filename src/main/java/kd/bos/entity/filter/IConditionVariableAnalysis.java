/*
 * Declares two hooks that each take a ConditionVariableContext and return nothing.
 */
package kd.bos.entity.filter;

/**
 * 条件变量解析：生成过滤条件与脚本
 */
public interface IConditionVariableAnalysis {
    void getVariableFilter(ConditionVariableContext ctx);

    void getScriptFilter(ConditionVariableContext ctx);
}
