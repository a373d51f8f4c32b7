/*
 * A user's used address, stored as one row of tb_address: each public field is one column, and id
 * is the primary key.
 */
package com.didi.es.biz.cache.entity;

import com.didi.es.psngr.esbase.lidroid.xutils.db.annotation.Column;
import com.didi.es.psngr.esbase.lidroid.xutils.db.annotation.Id;
import com.didi.es.psngr.esbase.lidroid.xutils.db.annotation.Table;

/**
 * 用户用过的地址
 */
@Table(name = "tb_address")
public class AddressEntity {

    @Id(column = "id")
    public long id;

    @Column(column = "user_phone")
    public String userPhone;

    @Column(column = "m_city_id")
    public String cityId;

    @Column(column = "last_use_time")
    public long lastUseTime;
}
