// Stand-in for the outside framework's ResponseResult: the JSON answer of every call, with the
// fields success, message, total and data.
package com.ai.bss.infrastructure.protocol;

public class ResponseResult {

    private boolean success;
    private String message;
    private Long total;
    private Object data;

    public static ResponseResult sucess() {
        return sucess(null);
    }

    public static ResponseResult sucess(Object data) {
        ResponseResult result = new ResponseResult();
        result.success = true;
        result.data = data;
        return result;
    }

    public static ResponseResult sucess(long total, Object data) {
        ResponseResult result = sucess(data);
        result.total = total;
        return result;
    }

    public static ResponseResult fail(String message) {
        ResponseResult result = new ResponseResult();
        result.message = message;
        return result;
    }

    public boolean isSuccess() {
        return success;
    }

    public String getMessage() {
        return message;
    }

    public Long getTotal() {
        return total;
    }

    public Object getData() {
        return data;
    }
}
