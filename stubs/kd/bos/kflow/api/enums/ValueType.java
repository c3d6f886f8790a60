// Stand-in for the flow engine's parameter value types.
package kd.bos.kflow.api.enums;

public enum ValueType {
    View
}
