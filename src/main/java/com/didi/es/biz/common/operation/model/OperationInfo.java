package com.didi.es.biz.common.operation.model;

/**
 * The operation a home card shows: the data of its position, such as an
 * {@link EMultiOperationsModel.EMultiOperationsData}.
 */
public class OperationInfo {

    private final Object data;

    public OperationInfo(Object data) {
        this.data = data;
    }

    public Object getData() {
        return data;
    }
}
