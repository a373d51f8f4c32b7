/*
 * Sends asynchronous HTTP requests (GET with a query string, POST with a JSON body, and multipart
 * file uploads) through one OkHttpClient that every call shares. Each public method builds a
 * Request, passes its URL through HttpConfig.resolveUrl, adds optional headers and enqueues the
 * call. The outcome reaches the caller only through the supplied okhttp3 Callback, on an OkHttp
 * background thread. uploadFile wraps uploadFiles for one file, get builds its query string with
 * appendParams, and get and postJson both use addHeaders.
 */
package com.didi.es.psngr.esbase.http

import com.google.gson.Gson
import java.io.File
import java.net.URLConnection
import java.net.URLEncoder
import java.util.concurrent.TimeUnit
import okhttp3.Callback
import okhttp3.Headers
import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody

object HttpHelper {
    private val jsonMediaType = MediaType.parse("application/json; charset=utf-8")

    /**
     * Built on first use. All four timeouts are 30 s, and callTimeout also bounds the whole call,
     * from connect to reading the body.
     */
    private val client: OkHttpClient by lazy {
        OkHttpClient.Builder()
                .connectTimeout(30000, TimeUnit.MILLISECONDS)
                .readTimeout(30000, TimeUnit.MILLISECONDS)
                .writeTimeout(30000, TimeUnit.MILLISECONDS)
                .callTimeout(30000, TimeUnit.MILLISECONDS)
                .build()
    }

    /**
     * 上传单个文件
     */
    fun uploadFile(url: String, params: HashMap<String, String>, file: File, headers: Headers? = null, callback: Callback) {
        uploadFiles(url, params, listOf(file), headers, callback)
    }

    /**
     * 上传多个文件
     */
    fun uploadFiles(url: String, params: HashMap<String, String>, files: List<File>, headers: Headers? = null, callback: Callback) {
        val requestBuilder = Request.Builder().url(HttpConfig.resolveUrl(url))

        // Request.Builder.headers replaces any headers set so far with this set.
        headers?.let { requestBuilder.headers(it) }

        val multipartBuilder = MultipartBody.Builder().setType(MultipartBody.FORM)
        // Each param becomes a plain text form field, in HashMap iteration order.
        for (entry in params.entries) {
            multipartBuilder.addFormDataPart(entry.key, entry.value)
        }

        for (file in files) {
            // The content type is guessed from the file name's extension, so "a.png" gives
            // image/png; an unknown extension falls back to application/octet-stream.
            val fileRequestBody = RequestBody.create(MediaType.parse(URLConnection.guessContentTypeFromName(file.name) ?: "application/octet-stream"), file)
            // Every file goes under the same part name "file". The name is URL-encoded, so "my
            // photo.jpg" is sent as "my+photo.jpg".
            val fileBody = MultipartBody.Part.createFormData("file", URLEncoder.encode(file.name, "UTF-8"), fileRequestBody)
            multipartBuilder.addPart(fileBody)
        }

        requestBuilder.post(multipartBuilder.build())

        val request = requestBuilder.build()
        client.newCall(request).enqueue(callback)
    }

    /**
     * Get请求
     */
    fun get(url: String, params: HashMap<String, String>? = null, headers: HashMap<String, String>? = null, callback: Callback) {
        val requestBuilder = Request.Builder()
                .url(HttpConfig.resolveUrl(appendParams(url, params)))

        addHeaders(requestBuilder, headers)
        requestBuilder.get()
        val request = requestBuilder.build()
        client.newCall(request).enqueue(callback)
    }

    /**
     * Post请求request body为json
     */
    fun postJson(url: String, params: HashMap<String, String>? = null, headers: HashMap<String, String>? = null, callback: Callback) {
        val requestBuilder = Request.Builder()
                .url(HttpConfig.resolveUrl(url))

        addHeaders(requestBuilder, headers)

        // Gson writes the map as a JSON object with string values; a null map is serialized as the
        // text null.
        val requestBody = RequestBody.create(jsonMediaType, Gson().toJson(params))
        requestBuilder.post(requestBody)

        val request = requestBuilder.build()
        client.newCall(request).enqueue(callback)
    }

    private fun appendParams(url: String, params: HashMap<String, String>?): String {
        var urlStr = url
        if (params != null) {
            val builder = StringBuffer()
            // Keys and values are URL-encoded as UTF-8. Order follows HashMap
            // iteration, so it is not fixed.
            builder.append("?")
            for (entry in params.entries) {
                builder.append(URLEncoder.encode(entry.key, "UTF-8") + "=" + URLEncoder.encode(entry.value, "UTF-8") + "&")
            }

            // Drops the last character. Example: {a=1, b="x y"} gives "?a=1&b=x+y&", so
            // "url?a=1&b=x+y" is returned. An empty map leaves only "?", so the URL stays
            // unchanged.
            urlStr += builder.toString().substring(0, builder.toString().length - 1)
        }
        return urlStr
    }

    private fun addHeaders(requestBuilder: Request.Builder, headers: HashMap<String, String>?) {
        if (headers != null) {
            for (entry in headers.entries) {
                // addHeader appends rather than replaces, so a header already on the builder with
                // the same name is kept alongside this one.
                requestBuilder.addHeader(entry.key, entry.value)
            }
        }
    }
}
