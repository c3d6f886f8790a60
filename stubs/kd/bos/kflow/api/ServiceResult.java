// Stand-in for the flow engine's call result.
package kd.bos.kflow.api;

public class ServiceResult {
    private final boolean success;
    private final String errorCode;
    private final String errorMsg;
    private final Object data;
    private final String dataType;

    public ServiceResult(boolean success, String errorCode, String errorMsg, Object data, String dataType) {
        this.success = success;
        this.errorCode = errorCode;
        this.errorMsg = errorMsg;
        this.data = data;
        this.dataType = dataType;
    }

    public boolean getSuccess() {
        return success;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public Object getData() {
        return data;
    }

    public String getDataType() {
        return dataType;
    }
}
