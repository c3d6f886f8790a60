// Stand-in for a parameter handed to a flow: its value type and value.
package kd.bos.kflow.api;

import kd.bos.kflow.api.enums.ValueType;

public class FlowParam {
    private final ValueType valueType;
    private final Object value;

    public FlowParam(ValueType valueType, Object value) {
        this.valueType = valueType;
        this.value = value;
    }

    public Object getValue() {
        return value;
    }
}
