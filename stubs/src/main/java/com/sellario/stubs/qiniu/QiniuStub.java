/*
 * Accepts Qiniu-style form uploads and serves them back, keeping the bytes only in a map inside
 * this JVM, so they are gone on restart, unlike Qiniu's lasting storage. This class has no chunked
 * or resumable upload endpoints.
 */
package com.sellario.stubs.qiniu;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.sellario.stubs.StubData;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.zip.CRC32;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import org.springframework.http.MediaType;
import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RequestPart;
import org.springframework.web.bind.annotation.RestController;
import org.springframework.web.multipart.MultipartFile;

/**
 * Stand-in for Qiniu cloud storage (the up host and a bucket's download domain): the SDK's form upload
 * (multipart token, key, file, crc32) is checked against the account keys and buckets of stub-data.json
 * ("qiniuBuckets") as Qiniu checks an upload token, the bytes are kept in memory, and each bucket's files are
 * served back under /stubs/qiniu/{domain}/{key} (qiniu.bucketUrl).
 */
@RestController
@RequestMapping("/stubs/qiniu")
public class QiniuStub {

    private static final int BLOCK = 4 * 1024 * 1024;

    private final StubData stubData;

    /** bucket + "/" + key -> stored file */
    private final Map<String, StoredFile> files = new ConcurrentHashMap<>();

    public QiniuStub(StubData stubData) {
        this.stubData = stubData;
    }

    @PostMapping("/up")
    public ResponseEntity<JSONObject> upload(@RequestParam("token") String token, @RequestParam(value = "key", required = false) String key,
                                             @RequestParam(value = "crc32", required = false) Long crc32,
                                             @RequestPart("file") MultipartFile file) throws Exception {
        String[] parts = token.split(":");
        List<JSONObject> account = parts.length != 3 ? List.of() : stubData.find("qiniuBuckets", b -> parts[0].equals(b.getString("accessKey")));
        if (account.isEmpty() || !sign(account.get(0).getString("secretKey"), parts[2]).equals(parts[1])) {
            return error(401, "bad token");
        }
        JSONObject policy = JSON.parseObject(new String(Base64.getUrlDecoder().decode(parts[2]), StandardCharsets.UTF_8));
        // Of the upload policy, only deadline, scope and insertOnly are read. Qiniu also applies
        // fields such as returnBody and fsizeLimit, which this stub ignores, always replying with
        // hash and key.
        if (policy.getLongValue("deadline") < System.currentTimeMillis() / 1000) {
            return error(401, "expired token");
        }
        String[] scope = policy.getString("scope").split(":", 2);
        if (account.stream().noneMatch(b -> scope[0].equals(b.getString("bucket")))) {
            return error(631, "no such bucket");
        }
        byte[] data = file.getBytes();
        if (crc32 != null) {
            CRC32 crc = new CRC32();
            crc.update(data);
            if (crc.getValue() != crc32) {
                return error(406, "crc32 not match");
            }
        }
        String hash = etag(data);
        String savedKey = key != null ? key : hash;
        if (scope.length == 2 && !scope[1].equals(savedKey)) {
            return error(403, "key doesn't match with scope");
        }
        boolean insertOnly = scope.length == 1 || policy.getIntValue("insertOnly") == 1;
        if (insertOnly && files.containsKey(scope[0] + "/" + savedKey)) {
            return error(614, "file exists");
        }
        files.put(scope[0] + "/" + savedKey, new StoredFile(data, file.getContentType()));
        JSONObject body = new JSONObject();
        body.put("hash", hash);
        body.put("key", savedKey);
        return reply(200, body);
    }

    /**
     * No download token is checked, even for buckets that would be private on Qiniu, where a
     * signed URL is required.
     */
    @GetMapping("/{domain}/{key}")
    public ResponseEntity<byte[]> download(@PathVariable String domain, @PathVariable String key) {
        StoredFile stored = stubData.find("qiniuBuckets", b -> domain.equals(b.getString("domain"))).stream()
                .map(b -> files.get(b.getString("bucket") + "/" + key)).filter(f -> f != null).findFirst().orElse(null);
        if (stored == null) {
            return ResponseEntity.status(404).contentType(MediaType.APPLICATION_JSON)
                    .body("{\"error\":\"Document not found\"}".getBytes(StandardCharsets.UTF_8));
        }
        return ResponseEntity.ok().contentType(MediaType.parseMediaType(stored.contentType)).body(stored.data);
    }

    private static String sign(String secretKey, String encodedPolicy) throws Exception {
        Mac mac = Mac.getInstance("HmacSHA1");
        mac.init(new SecretKeySpec(secretKey.getBytes(StandardCharsets.UTF_8), "HmacSHA1"));
        return Base64.getUrlEncoder().encodeToString(mac.doFinal(encodedPolicy.getBytes(StandardCharsets.UTF_8)));
    }

    /** Qiniu's etag: sha1 of the data (or of the sha1s of its 4 MB blocks), prefixed and url-safe base64 encoded. */
    private static String etag(byte[] data) throws Exception {
        MessageDigest outer = MessageDigest.getInstance("SHA-1");
        int blocks = Math.max(1, (data.length + BLOCK - 1) / BLOCK);
        for (int i = 0; i < blocks; i++) {
            byte[] block = Arrays.copyOfRange(data, i * BLOCK, Math.min(data.length, (i + 1) * BLOCK));
            outer.update(blocks == 1 ? block : MessageDigest.getInstance("SHA-1").digest(block));
        }
        byte[] digest = outer.digest();
        byte[] tagged = new byte[digest.length + 1];
        tagged[0] = (byte) (blocks == 1 ? 0x16 : 0x96);
        System.arraycopy(digest, 0, tagged, 1, digest.length);
        return Base64.getUrlEncoder().encodeToString(tagged);
    }

    private static ResponseEntity<JSONObject> error(int status, String message) {
        JSONObject body = new JSONObject();
        body.put("error", message);
        return reply(status, body);
    }

    private static ResponseEntity<JSONObject> reply(int status, JSONObject body) {
        return ResponseEntity.status(status).header("X-Reqid", UUID.randomUUID().toString().replace("-", ""))
                .contentType(MediaType.APPLICATION_JSON).body(body);
    }

    private static class StoredFile {
        private final byte[] data;
        private final String contentType;

        StoredFile(byte[] data, String contentType) {
            this.data = data;
            this.contentType = contentType != null ? contentType : MediaType.APPLICATION_OCTET_STREAM_VALUE;
        }
    }
}
