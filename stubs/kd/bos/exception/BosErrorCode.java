// Stand-in for the platform's shared error codes.
package kd.bos.exception;

public class BosErrorCode {
    public static final ErrorCode fieldNotExist = new ErrorCode("bos.fieldNotExist", "实体%s不存在字段%s");
}
