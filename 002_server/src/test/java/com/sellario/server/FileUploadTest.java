/*
 * Tests the upload endpoints end to end. Each test posts multipart files through MockMvc, takes
 * the URLs the server answers with, and fetches them over real HTTP to check that every stored
 * file comes back byte for byte. The single upload needs a token that passes the interceptor, so
 * it seeds that token in Redis first. The batch and /NH uploads are sent with no sign-in headers.
 */
package com.sellario.server;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.multipart;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;

import com.jayway.jsonpath.JsonPath;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.boot.test.autoconfigure.web.servlet.AutoConfigureMockMvc;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.data.redis.core.StringRedisTemplate;
import org.springframework.mock.web.MockMultipartFile;
import org.springframework.test.context.DynamicPropertyRegistry;
import org.springframework.test.context.DynamicPropertySource;
import org.springframework.test.web.servlet.MockMvc;

/**
 * Files uploaded by a client go through the Qiniu SDK to the up host (the Qiniu stand-in on this server, which
 * checks the upload token) and are served back under qiniu.bucketUrl. The SDK calls over HTTP, so the server
 * listens on a free port that server-url follows.
 */
@SpringBootTest(webEnvironment = SpringBootTest.WebEnvironment.DEFINED_PORT)
@AutoConfigureMockMvc
class FileUploadTest {

    @DynamicPropertySource
    static void freePort(DynamicPropertyRegistry registry) throws IOException {
        RealServer.onFreePort(registry);
    }

    @Autowired
    private MockMvc mvc;

    @Autowired
    private StringRedisTemplate redis;

    /**
     * Every returned URL must begin with this configured prefix.
     */
    @Value("${qiniu.bucketUrl}")
    private String bucketUrl;

    @Test
    void uploadedFileIsServedUnderTheBucketUrl() throws Exception {
        // Seeds the token_ + openId key that sign-in would write, so the mini headers below pass
        // the interceptor without a real sign-in.
        redis.opsForValue().set("token_open-j23", "tok-j23");
        // Multi-byte UTF-8 content shows the bytes come back unchanged, not re-encoded.
        byte[] photo = "一张门店照片".getBytes(StandardCharsets.UTF_8);
        String body = mvc.perform(multipart("/upload/singleUpload").file(new MockMultipartFile("file", "shop.jpg", "image/jpeg", photo))
                        .header("platform", "mini").header("openId", "open-j23").header("token", "tok-j23"))
                .andExpect(jsonPath("$.code").value(200)).andReturn().getResponse().getContentAsString();
        String url = JsonPath.read(body, "$.data");
        // The length check proves a key was appended after the prefix; the URL is the failure
        // message.
        assertTrue(url.startsWith(bucketUrl) && url.length() > bucketUrl.length(), url);
        assertArrayEquals(photo, fetch(url));
    }

    @Test
    void batchAndNhUploadsStoreEachFileUnderItsOwnKey() throws Exception {
        String batch = mvc.perform(multipart("/upload/batchUpload")
                        .file(new MockMultipartFile("file", "a.txt", "text/plain", "first".getBytes(StandardCharsets.UTF_8)))
                        .file(new MockMultipartFile("file", "b.txt", "text/plain", "second".getBytes(StandardCharsets.UTF_8))))
                .andExpect(jsonPath("$.code").value(200)).andReturn().getResponse().getContentAsString();
        // Both parts share the name file; distinct URLs, each serving its own content, show that
        // each file got its own key.
        List<String> urls = JsonPath.read(batch, "$.data");
        assertEquals(2, urls.size());
        assertNotEquals(urls.get(0), urls.get(1));
        assertEquals("first", new String(fetch(urls.get(0)), StandardCharsets.UTF_8));
        assertEquals("second", new String(fetch(urls.get(1)), StandardCharsets.UTF_8));

        String nh = mvc.perform(multipart("/NH/upload").file(new MockMultipartFile("file", "c.txt", "text/plain", "third".getBytes(StandardCharsets.UTF_8))))
                .andExpect(jsonPath("$.code").value(200)).andReturn().getResponse().getContentAsString();
        assertEquals("third", new String(fetch(JsonPath.read(nh, "$.data")), StandardCharsets.UTF_8));
    }

    /**
     * A plain GET outside MockMvc, so the file is really fetched over HTTP; the stream is read
     * fully and closed by try-with-resources.
     */
    private static byte[] fetch(String url) throws IOException {
        try (InputStream in = new URL(url).openStream()) {
            return in.readAllBytes();
        }
    }
}
