/*
 * Keeps one city's car-type list as the server's raw JSON in table_car_type_list. The JSON becomes
 * an ECarTypeListModel only when getECarTypeListModel is called.
 */
package com.didi.es.biz.cache.entity;

import com.didi.es.car.model.ECarTypeListModel;
import com.didi.es.psngr.esbase.http.biz.rpchttp.deserializer.ModelDeserializer;
import com.didi.es.psngr.esbase.lidroid.xutils.db.annotation.Column;
import com.didi.es.psngr.esbase.lidroid.xutils.db.annotation.Id;
import com.didi.es.psngr.esbase.lidroid.xutils.db.annotation.Table;

import java.io.IOException;

/**
 * 一个城市的车型列表, 存服务端返回的 JSON
 */
@Table(name = "table_car_type_list")
public class CarTypeEntity {

    /**
     * The city id is the primary key, so the table holds at most one list per city.
     */
    @Id(column = "city_id")
    public String cityId;

    @Column(column = "json")
    public String json;

    public CarTypeEntity() {
    }

    public CarTypeEntity(String cityId, String json) {
        this.cityId = cityId;
        this.json = json;
    }

    /** The stored reply read back into its model; null when it can't be read. */
    public ECarTypeListModel getECarTypeListModel() {
        try {
            // The JSON is parsed again on every call, and a read error comes back as null rather
            // than an exception.
            return ModelDeserializer.parse(json, ECarTypeListModel.class);
        } catch (IOException e) {
            return null;
        }
    }
}
