/*
 * Stand-in for the check-and-fix server, which cannot be had here: only what CodeCheckClient calls.
 */
package com.huawei.fixbot.common.entity;

public class RpcResponse<T> {
    public enum Status {
        SUCCESS
    }

    private final Status status;

    private final T data;

    public RpcResponse(Status status, T data) {
        this.status = status;
        this.data = data;
    }

    public Status getStatus() {
        return status;
    }

    public T getData() {
        return data;
    }
}
