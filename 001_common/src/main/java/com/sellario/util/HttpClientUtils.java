/*
 * Wraps Apache HttpClient 4 for outbound GET and JSON POST calls. SHARED_CLIENT is one pooled
 * client, built once at class load with the shared timeouts, and it runs every request made here;
 * buildHttpClient stays public so callers can build their own client, pooled or not. GET helpers
 * build the URI and query string through buildUri, and POST helpers build the request through
 * buildJSONStringHttpPost. The simple variants read the body as UTF-8 and close the response
 * themselves, while getInvoke hands back the open response for the caller to consume.
 */
package com.sellario.util;

import com.alibaba.fastjson.JSON;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.URI;
import java.net.URISyntaxException;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.config.RequestConfig;
import org.apache.http.client.methods.CloseableHttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.utils.URIBuilder;
import org.apache.http.entity.ContentType;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClientBuilder;
import org.apache.http.impl.conn.PoolingHttpClientConnectionManager;
import org.apache.http.util.EntityUtils;

/**
 * HTTP 调用工具（基于 Apache HttpClient 4）
 */
public class HttpClientUtils {

    /**
     * Connect timeout in milliseconds (10 s), reused as the longest wait for a free pooled
     * connection.
     */
    private static final int CONNECT_TIMEOUT = 10_000;
    /**
     * Socket timeout in milliseconds (30 s): the longest silence allowed while waiting for
     * response data.
     */
    private static final int SOCKET_TIMEOUT = 30_000;

    /**
     * Set both as the client default and on each built request, so a request run through a client
     * made elsewhere still carries these timeouts.
     */
    private static final RequestConfig REQUEST_CONFIG = RequestConfig.custom()
            .setConnectTimeout(CONNECT_TIMEOUT)
            .setConnectionRequestTimeout(CONNECT_TIMEOUT)
            .setSocketTimeout(SOCKET_TIMEOUT)
            .build();

    /** 共享的连接池客户端 */
    private static final CloseableHttpClient SHARED_CLIENT = buildHttpClient(true);

    private HttpClientUtils() {
    }

    /**
     * 创建 HttpClient
     *
     * @param isMultiThread 是否使用连接池（多线程共享）
     */
    public static CloseableHttpClient buildHttpClient(boolean isMultiThread) {
        // REQUEST_CONFIG must already be set when this runs. It is declared above SHARED_CLIENT,
        // so static initialisation order ensures that; if the two fields were swapped, the shared
        // client would get a null default config and lose these timeouts.
        HttpClientBuilder builder = HttpClientBuilder.create().setDefaultRequestConfig(REQUEST_CONFIG);
        if (isMultiThread) {
            // The pool allows up to 200 connections in total and 50 per host route. Without the
            // pool, the builder picks its own default connection manager.
            PoolingHttpClientConnectionManager manager = new PoolingHttpClientConnectionManager();
            manager.setMaxTotal(200);
            manager.setDefaultMaxPerRoute(50);
            builder.setConnectionManager(manager);
        }
        return builder.build();
    }

    /**
     * 构造以 JSON 字符串为请求体的 POST 请求
     *
     * @param headers 额外的请求头，可为空
     */
    public static HttpPost buildJSONStringHttpPost(String url, String json, Map<String, String> headers) {
        HttpPost httpPost = new HttpPost(url);
        httpPost.setConfig(REQUEST_CONFIG);
        // Null headers are allowed. setHeader replaces an existing header of the same name instead
        // of adding a second one.
        if (headers != null) {
            headers.forEach(httpPost::setHeader);
        }
        // A null json is sent as an empty body, still typed application/json with UTF-8.
        httpPost.setEntity(new StringEntity(json == null ? "" : json, ContentType.APPLICATION_JSON));
        return httpPost;
    }

    /**
     * GET 请求，返回原始响应（调用方读取并消费响应体）
     *
     * @param params  查询参数，可为空
     * @param charset 查询参数编码，为空时用 UTF-8
     */
    public static HttpResponse getInvoke(String url, Map<String, String> params, String charset)
            throws URISyntaxException, IOException {
        // The caller owns the returned response and must fully consume its entity, for example
        // with EntityUtils, so the connection goes back to the pool. With 50 connections per
        // route, leaked responses eventually make new calls wait and then fail on the 10 s
        // connection-request timeout.
        HttpGet httpGet = new HttpGet(buildUri(url, params, charset));
        httpGet.setConfig(REQUEST_CONFIG);
        return SHARED_CLIENT.execute(httpGet);
    }

    /**
     * GET 请求，返回 UTF-8 响应体
     *
     * @param params 查询参数，可为空
     */
    public static String simpleGetInvoke(String url, Map<String, String> params) throws URISyntaxException, IOException {
        // A null charset makes buildUri encode the parameters as UTF-8.
        HttpGet httpGet = new HttpGet(buildUri(url, params, null));
        httpGet.setConfig(REQUEST_CONFIG);
        // try-with-resources closes the response after the body is read, which releases the pooled
        // connection even if reading fails.
        try (CloseableHttpResponse response = SHARED_CLIENT.execute(httpGet)) {
            return entityToString(response.getEntity());
        }
    }

    /**
     * 以 JSON 请求体 POST，返回 UTF-8 响应体
     */
    public static String simplePostJSONInvoke(String url, Map<String, ?> json) throws URISyntaxException, IOException {
        // new URI(url) only validates the address and throws URISyntaxException on a malformed
        // one; the request then uses the same string.
        HttpPost httpPost = buildJSONStringHttpPost(new URI(url).toString(), JSON.toJSONString(json), null);
        try (CloseableHttpResponse response = SHARED_CLIENT.execute(httpPost)) {
            return entityToString(response.getEntity());
        }
    }

    /**
     * 以 JSON 字符串为请求体 POST，返回响应体的原始字节（如微信小程序码图片）
     *
     * @throws UncheckedIOException 请求失败
     */
    public static byte[] post(String url, String json) {
        HttpPost httpPost = buildJSONStringHttpPost(url, json, null);
        try (CloseableHttpResponse response = SHARED_CLIENT.execute(httpPost)) {
            HttpEntity entity = response.getEntity();
            // A response without an entity gives an empty array rather than null, and the bytes
            // are returned whatever the HTTP status.
            return entity == null ? new byte[0] : EntityUtils.toByteArray(entity);
        } catch (IOException e) {
            // The IOException is rethrown unchecked, so callers need no throws clause; the message
            // carries the url.
            throw new UncheckedIOException("POST " + url + " 失败", e);
        }
    }

    private static URI buildUri(String url, Map<String, String> params, String charset) throws URISyntaxException {
        URIBuilder builder = new URIBuilder(url);
        // Charset.forName throws for an unknown or unsupported charset name.
        builder.setCharset(charset == null ? StandardCharsets.UTF_8 : Charset.forName(charset));
        if (params != null) {
            // addParameter appends each pair after any query already in url and percent-encodes it
            // with the chosen charset.
            params.forEach(builder::addParameter);
        }
        return builder.build();
    }

    private static String entityToString(HttpEntity entity) throws IOException {
        // A missing entity gives null here, unlike post, which gives an empty array.
        return entity == null ? null : EntityUtils.toString(entity, StandardCharsets.UTF_8);
    }
}
