/*
 * Base class for validators. Each subclass implements validate, and the setters here fill the
 * state it works on: the validation context, the rows to check, the entity key, the operation
 * name, the operate option and the configured validation values. Messages added through addMessage
 * collect in one list for the life of the instance. preparePropertys and initializeConfiguration
 * are overridable hooks, which by default return an empty set and do nothing.
 */
package kd.bos.entity.validate;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import kd.bos.dataentity.OperateOption;
import kd.bos.entity.ExtendedDataEntity;

/**
 * 校验器基类：校验上下文、待校验的数据行、操作参数及收集的校验信息
 */
public abstract class AbstractValidator {
    protected ValidateContext validateContext;
    protected ExtendedDataEntity[] dataEntities;
    private String entityKey;
    private String operationName;
    private OperateOption option;
    /**
     * Starts as an empty map, so getValidationValueByKey returns null for any key before
     * setValidation runs; after setValidation(null), every lookup throws NullPointerException.
     */
    private Map<String, Object> validation = new HashMap<>();
    /**
     * Fixed at "Error"; this class has no setter for it.
     */
    private String errorLevl = "Error";
    private final List<String> messages = new ArrayList<>();

    public abstract void validate();

    /**
     * The fields the validator needs loaded on each row.
     */
    public Set<String> preparePropertys() {
        return new HashSet<>();
    }

    public void initializeConfiguration() {
    }

    public ValidateContext getValidateContext() {
        return validateContext;
    }

    public void setValidateContext(ValidateContext validateContext) {
        this.validateContext = validateContext;
    }

    public void setDataEntities(ExtendedDataEntity[] dataEntities) {
        this.dataEntities = dataEntities;
    }

    public String getEntityKey() {
        return entityKey;
    }

    public void setEntityKey(String entityKey) {
        this.entityKey = entityKey;
    }

    public String getOperationName() {
        return operationName;
    }

    public void setOperationName(String operationName) {
        this.operationName = operationName;
    }

    public OperateOption getOption() {
        return option;
    }

    public void setOption(OperateOption option) {
        this.option = option;
    }

    /**
     * The validator's configured values, such as "description".
     */
    public void setValidation(Map<String, Object> validation) {
        this.validation = validation;
    }

    public Object getValidationValueByKey(String key) {
        return validation.get(key);
    }

    public String getErrorLevl() {
        return errorLevl;
    }

    /**
     * Only the message text is kept; the row and the errorLevel argument are ignored.
     */
    protected void addMessage(ExtendedDataEntity dataEntity, String message, String errorLevel) {
        messages.add(message);
    }

    /**
     * The messages added by the last validation runs, in order.
     */
    public List<String> getMessages() {
        // Returns the live internal list. Nothing in this class clears it, so a validator that is
        // reused keeps earlier messages, and callers can change the list.
        return messages;
    }
}
