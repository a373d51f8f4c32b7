/*
 * Declares the remote place-service calls as an RPC interface. Each method posts to its own path
 * under /poiservice and sends the entries of its map in the request body. recommend and
 * batchUpdate also send a second map as query parameters, and textSearchWithBody sends its map as
 * query parameters with a BodyInfo in the body. Replies are read with Gson into the callback's
 * type and delivered on the main thread.
 */
package com.sdk.poibase;

import com.didichuxing.foundation.gson.GsonDeserializer;
import com.didichuxing.foundation.net.rpc.http.annotation.Post;
import com.didichuxing.foundation.rpc.RpcService;
import com.didichuxing.foundation.rpc.annotation.BodyParameter;
import com.didichuxing.foundation.rpc.annotation.Deserialization;
import com.didichuxing.foundation.rpc.annotation.Path;
import com.didichuxing.foundation.rpc.annotation.QueryParameter;
import com.didichuxing.foundation.rpc.annotation.TargetThread;
import com.didichuxing.foundation.rpc.annotation.ThreadType;
import com.sdk.poibase.model.HttpResultBase;
import com.sdk.poibase.model.city.RpcCities;
import com.sdk.poibase.model.collection.AddCollection;
import com.sdk.poibase.model.recsug.BodyInfo;
import com.sdk.poibase.model.recsug.RpcRecSug;
import com.sdk.poibase.model.reversegeo.ReverseGeoResult;

import java.util.Map;

/**
 * 地点服务的接口：参数以表单提交，应答按回调的类型读出。
 */
@Deserialization(GsonDeserializer.class)
public interface PoiService extends RpcService {

    /**
     * Splits its inputs: params go into the query string and body into the request body, both as
     * maps.
     */
    @Post
    @Path("/poiservice/recommend")
    void recommend(@QueryParameter("") Map<String, Object> params, @BodyParameter("") Map<String, Object> body,
                   @TargetThread(ThreadType.MAIN) Callback<RpcRecSug> callback);

    /**
     * Shares its path with textSearchWithBody; this variant sends the whole map in the body.
     */
    @Post
    @Path("/poiservice/textsearch")
    void textSearch(@BodyParameter("") Map<String, Object> params, @TargetThread(ThreadType.MAIN) Callback<RpcRecSug> callback);

    /**
     * Same path as textSearch, but the map goes into the query string and a BodyInfo object goes
     * into the body under the body_info key.
     */
    @Post
    @Path("/poiservice/textsearch")
    void textSearchWithBody(@QueryParameter("") Map<String, Object> params, @BodyParameter("body_info") BodyInfo body,
                            @TargetThread(ThreadType.MAIN) Callback<RpcRecSug> callback);

    /**
     * Removes one place record from history, answered only with a bare HttpResultBase, as are the
     * two calls below.
     */
    @Post
    @Path("/poiservice/deletepoihistory")
    void deletePoiHistory(@BodyParameter("") Map<String, Object> params, @TargetThread(ThreadType.MAIN) Callback<HttpResultBase> callback);

    @Post
    @Path("/poiservice/deletequeryhistory")
    void deleteQueryHistory(@BodyParameter("") Map<String, Object> params, @TargetThread(ThreadType.MAIN) Callback<HttpResultBase> callback);

    @Post
    @Path("/poiservice/clearhistory")
    void clearHistory(@BodyParameter("") Map<String, Object> params, @TargetThread(ThreadType.MAIN) Callback<HttpResultBase> callback);

    @Post
    @Path("/poiservice/sendaddresshistory")
    void sendAddressHistory(@BodyParameter("") Map<String, Object> params, @TargetThread(ThreadType.MAIN) Callback<HttpResultBase> callback);

    @Post
    @Path("/poiservice/queryaction")
    void queryAction(@BodyParameter("") Map<String, Object> params, @TargetThread(ThreadType.MAIN) Callback<HttpResultBase> callback);

    /**
     * Home and company places come back in RpcRecSug, the same type that search results use.
     */
    @Post
    @Path("/poiservice/homeandcompany")
    void getHomeAndCompany(@BodyParameter("") Map<String, Object> params, @TargetThread(ThreadType.MAIN) Callback<RpcRecSug> callback);

    /**
     * Unlike deleteCommon, which gets a bare HttpResultBase, the reply here is read as an
     * AddCollection.
     */
    @Post
    @Path("/poiservice/updatecommon")
    void updateCommon(@BodyParameter("") Map<String, Object> params, @TargetThread(ThreadType.MAIN) Callback<AddCollection> callback);

    @Post
    @Path("/poiservice/deletecommon")
    void deleteCommon(@BodyParameter("") Map<String, Object> params, @TargetThread(ThreadType.MAIN) Callback<HttpResultBase> callback);

    @Post
    @Path("/poiservice/reversegeo")
    void reverseGeo(@BodyParameter("") Map<String, Object> params, @TargetThread(ThreadType.MAIN) Callback<ReverseGeoResult> callback);

    /**
     * Like recommend, takes one map for the query string and one for the body.
     */
    @Post
    @Path("/poiservice/batchupdate")
    void batchUpdate(@QueryParameter("") Map<String, Object> params, @BodyParameter("") Map<String, Object> body,
                     @TargetThread(ThreadType.MAIN) Callback<HttpResultBase> callback);

    @Post
    @Path("/poiservice/homecompanyswitch")
    void setHomeCompanySwitch(@BodyParameter("") Map<String, Object> params, @TargetThread(ThreadType.MAIN) Callback<HttpResultBase> callback);

    /**
     * The city list for picking, read into RpcCities.
     */
    @Post
    @Path("/poiservice/cities")
    void getCities(@BodyParameter("") Map<String, Object> params, @TargetThread(ThreadType.MAIN) Callback<RpcCities> callback);
}
