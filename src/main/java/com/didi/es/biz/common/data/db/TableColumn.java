package com.didi.es.biz.common.data.db;

/**
 * 
 * 查询表列名接口
 * 
 */
public interface TableColumn {

    /**
     * 
     * 获取字段索引
     * 
     * 
     */
    int getIndex();

    /**
     * 
     * 获取字段类型
     * 
     * 
     */
    String getType();
    
    /**
     * 
     * 获取字段名称
     * 
     * 
     */
    String getName();
    
}
