/*
 * Uploads files one after another to one URL and collects a JSON result per attempt into a shared
 * JSONArray, which goes to the listener at the end. uploadFiles maps EssFile to File and starts at
 * index 0. uploadFileAt sends the file at index and calls itself with index + 1 from inside the
 * HTTP callback, so the next upload starts only after the previous one has answered. A failed file
 * does not stop the chain: it appends {"success": false} and moves on.
 */
package com.didi.es.lib.file.picker.upload

import android.text.TextUtils
import com.didi.es.lib.file.picker.model.EssFile
import com.didi.es.psngr.esbase.callback.ThingListener
import com.didi.es.psngr.esbase.http.HttpHelper
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Headers
import okhttp3.Response
import org.json.JSONArray
import org.json.JSONObject
import java.io.File
import java.io.IOException

object FileUploader {

    /**
     * 统一上传多个文件
     */
    fun uploadFiles(
        url: String,
        params: HashMap<String, String>,
        files: List<EssFile>,
        doListener: ThingListener,
        token: String
    ) {
        // Starts with an empty JSONArray. If the files list is empty, uploadFileAt calls doThing
        // at once with that empty array, on the caller's thread.
        uploadFileAt(url, params, files.map { it.file }, 0, JSONArray(), doListener, token)
    }

    /**
     * 按顺序逐个上传
     * @param url 上传文件的地址
     * @param params 上传文件的参数
     * @param files 要上传的文件列表
     * @param index 当前要上传的文件索引
     * @param jsonArray 每次上传后的返回数据
     * @param doListener 监听上传结果
     * @param token 用户认证标记
     */
    fun uploadFileAt(
        url: String,
        params: HashMap<String, String>,
        files: List<File>,
        index: Int,
        jsonArray: JSONArray,
        doListener: ThingListener,
        token: String
    ) {
        // 全部上传完成
        if (index >= files.size) {
            // The array arrives in file order. For example, three files where the second fails
            // give [reply1, {"success": false}, reply3]. This call runs inside the last upload
            // callback and is not posted to another thread here.
            doListener.doThing(jsonArray)
            return
        }
        // The same token header is sent with every file.
        val headers = Headers.Builder().add("X-User-Ticket", token).build()
        HttpHelper.uploadFile(url, params, files[index], headers, object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                // 记录失败文件数据
                recordFailure()
            }

            override fun onResponse(call: Call, response: Response) {
                try {
                    if (response.isSuccessful) {
                        val body = response.body()?.string()
                        if (!TextUtils.isEmpty(body)) {
                            try {
                                // If the body is not a JSON object, the repeat in the catch throws
                                // as well, and the outer catch turns it into a failure entry.
                                val listNode = JSONObject(body!!)
                                jsonArray.put(listNode)
                            } catch (e: Exception) {
                                e.printStackTrace()
                                jsonArray.put(JSONObject(body!!))
                            }
                            // 继续上传剩余文件
                            uploadFileAt(url, params, files, index + 1, jsonArray, doListener, token)
                        } else {
                            // 请求成功，但是数据为空，记录失败文件
                            recordFailure()
                        }
                    } else {
                        // 请求失败，记录失败文件
                        response.body()?.close()
                        recordFailure()
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                    // 异常情况，记录失败文件
                    recordFailure()
                }
            }

            fun recordFailure() {
                try {
                    jsonArray.put(JSONObject().put("success", false))
                } catch (e: Exception) {
                    e.printStackTrace()
                    jsonArray.put(JSONObject().put("success", false))
                }
                // 继续上传剩余文件
                uploadFileAt(url, params, files, index + 1, jsonArray, doListener, token)
            }
        })
    }
}
