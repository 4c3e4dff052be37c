/*
 * Stores files, byte arrays and generated QR code images in Qiniu object storage. Each successful
 * upload returns the configured bucket URL with the stored key appended. It can also download a
 * URL to a local path and look up the metadata of a stored key. Spring injects settings into
 * instance fields, and init copies them into static fields and builds the shared UploadManager.
 * Every static helper therefore needs init to have run first. uploadQRCode chains its steps:
 * render the code, write a temp image, read it back and pass the bytes to upload.
 */
package com.sellario.server.service.util;

import com.alibaba.fastjson.JSONObject;
import com.google.zxing.client.j2se.MatrixToImageWriter;
import com.google.zxing.common.BitMatrix;
import com.qiniu.common.QiniuException;
import com.qiniu.http.Response;
import com.qiniu.storage.BucketManager;
import com.qiniu.storage.Configuration;
import com.qiniu.storage.Region;
import com.qiniu.storage.UploadManager;
import com.qiniu.storage.model.FileInfo;
import com.qiniu.util.Auth;
import com.qiniu.util.StringMap;
import com.sellario.util.HttpClientUtils;
import com.sellario.util.QRCodeUtils;
import com.sellario.util.UniqueKeyGenerator;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.annotation.PostConstruct;

import org.apache.commons.lang3.StringUtils;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Component;

@Component
public class QiniuUtils {
    private static final Logger log = LoggerFactory.getLogger(QiniuUtils.class);


    @Value("${qiniu.acceskey}")
    private String accessKeyTemplate;

    @Value("${qiniu.secretkey}")
    private String secretKeyTemplate;

    @Value("${qiniu.bucket}")
    private String bucketTemplate;

    @Value("${qiniu.bucketUrl}")
    private String bucketURLTemplate;

    @Value("${qiniu.expire}")
    private String expireStrTemplate;

    @Value("${file.temp}")
    private String tempDirTemplate;

    @Value("${qiniu.upHost}")
    private String upHostTemplate;



    /**
     * The static copies let callers use the helpers without a bean reference; they stay null until
     * init runs.
     */
    private static String accessKey;

    private static String secretKey ;

    private static String bucket ;

    private static String bucketURL;

    private static String expireStr;

    private static String tempDir;

    private static String upHost;

    // Copies the injected settings into the static fields used by the static helpers
    @PostConstruct
    public void init(){
        accessKey = accessKeyTemplate;
        secretKey = secretKeyTemplate;
        bucket = bucketTemplate;
        bucketURL = bucketURLTemplate;
        expireStr = expireStrTemplate;
        tempDir = tempDirTemplate;
        upHost = upHostTemplate;
        // This must come after upHost is assigned, because getConfiguration reads upHost.
        uploadManager = new UploadManager(getConfiguration());
    }



    private static UploadManager uploadManager;

    private static Auth getAuth(){
        return Auth.create(accessKey, secretKey);
    }

    private static Configuration getConfiguration(){
        String host = upHost.replaceFirst("^https?://", "");
        // Region0 is the base, and both the source and accelerated upload hosts are replaced by
        // the configured host.
        Region z = new Region.Builder(Region.region0()).srcUpHost(host).accUpHost(host).build();
        Configuration c = new Configuration(z);
        c.useHttpsDomains = upHost.startsWith("https://");
        return c;
    }


    /**
     * Tokens last 1800 seconds unless qiniu.expire is set; a non-numeric value makes Long.valueOf
     * throw NumberFormatException. With overFlag false, the insertOnly policy makes Qiniu reject
     * an upload to a key that already exists. Every caller here passes true, which allows
     * overwriting.
     */
    public static String getUpToken(String key, boolean overFlag) {
        long expire = 1800;
        if (!StringUtils.isBlank(expireStr)) {
            expire = Long.valueOf(expireStr);
        }

        Auth auth = getAuth();
        if (!overFlag) {
            return auth.uploadToken(bucket, key, expire, new StringMap().put("insertOnly", 1));
        } else {
            return auth.uploadToken(bucket, key, expire, new StringMap());
        }

    }

    /**
     * Uploads a local file and returns bucketURL plus the key echoed in the response body, with no
     * separator added. For example, "…/" plus "a.jpg" gives "…/a.jpg". A non-OK response or any
     * exception yields null.
     */
    public static String uploadFile(String filePath,String key) {

        try {
            String token = getUpToken(key,true);
            Response res = uploadManager.put(filePath, key, token);
            String url = bucketURL;
            if (!res.isOK()) {
                return null;
            } else {
                JSONObject json = JSONObject.parseObject(res.bodyString());
                String resultKey = json.getString("key");
                url += resultKey;
                return url;
            }
        } catch (Exception e) {
            log.error("qiniu upload error:",e.getMessage(),e);
            return null;
        }
    }

    /**
     * Works like uploadFile but takes a byte array. It signals failure with an empty string
     * instead of null, so callers must check for "" here.
     */
    public static String upload(byte[] file ,String key){
        try {
            String url = bucketURL;
            getUpToken(key,true);
            Response res = uploadManager.put(file, key,getUpToken(key,true));
            if (res.isOK()) {
                JSONObject json = JSONObject.parseObject(res.bodyString());
                String resultKey = json.getString("key");
                url += resultKey;
                log.info("qiniu upload OK:"+url);
                return  url;
            }else{
                log.info("qiniu upload failed:"+url);
            }
        } catch (Exception e) {
            log.error("qiniu upload error:",e.getMessage(),e);
        }
        return "";
    }


    /**
     * Returns the last path segment when it contains a dot: "a/b/c.png" gives "c.png". When that
     * segment has no dot ("a/b/c"), or has nothing before its last dot ("a/.png"), the whole url
     * is returned. A url with no slash makes substring(-1) throw.
     */
    public static String getFileNameByUrl(String url) {
        int lastNo = url.lastIndexOf("/");
        if (url.substring(lastNo).lastIndexOf(".")==-1) {
            return   url;
        }
        if ("".equals(url.substring(url.lastIndexOf("/")+1, url.lastIndexOf(".")))) {
            getFileNameByUrl(url.substring(0, url.lastIndexOf("/") ));
            return  url;
        }

        return url.substring(url.lastIndexOf("/") + 1);

    }

    /**
     * Saves the body of an HTTP GET to savePath and returns true. Any status other than 200, or
     * any exception, returns false.
     */
    public static boolean downloadFile(String url,String savePath) {
        try {
            HttpResponse response = HttpClientUtils.getInvoke(url,null,null);
            int state = response.getStatusLine().getStatusCode();
            if (state == 200) {
                HttpEntity entity = response.getEntity();
                InputStream input = entity.getContent();
                FileOutputStream bout = new FileOutputStream(savePath);
                // A 102400000-byte buffer is allocated on every call.
                byte[] buffer = new byte[102400000];
                int read = 0;
                while ((read = input.read(buffer)) > 0) {
                    bout.write(buffer,0, read);
                }
                input.close();
                bout.close();
                return  true;
            }else{
                log.info("read error");
            }
        } catch (Exception e) {
            log.error("downloadFile error:",e.getMessage(),e);
        }
        return false;
    }

    /**
     * A QiniuException, such as a missing key, is printed and leads to a null return. Other
     * exceptions propagate to the caller.
     */
    public static FileInfo getFileInfoByKey(String key) throws Exception {
        BucketManager bucketManager = new BucketManager(getAuth(),getConfiguration());
        FileInfo info = null;
        try {
         info = bucketManager.stat(bucket, key);
        } catch (QiniuException e) {
            Response r = e.response;
            System.out.println(r.toString());
        }
        return info;
    }


    /**
     * Prints the stored key when the lookup finds it, and a dash line otherwise.
     */
    public static void main(String args[]) throws Exception {
        String key = "4寸8cm高.jpg";
        FileInfo info = getFileInfoByKey(key);
        if(null != info){
            System.out.println(info.key);
        }else{
            System.out.println("-------------");
        }

    }



    /**
     * Encodes content as a QR matrix and writes it as a JPEG into tempDir. It then reads the file
     * back into memory in 1000-byte chunks and uploads the bytes. The result is the upload URL, or
     * "" on an IOException or a failed upload.
     */
    public static String uploadQRCode(String content) {
        try{
            log.info("=====要生成的code码"+content);
            BitMatrix bitMatrix = QRCodeUtils.createCode(content);

            File file1 = new File(tempDir, UniqueKeyGenerator.generateUUID() + ".jpg");
            MatrixToImageWriter.writeToFile(bitMatrix, "jpg", file1);
            byte[] buffer = null;
            try{
                FileInputStream fis = new FileInputStream(file1);
                ByteArrayOutputStream bos = new ByteArrayOutputStream(1000);
                byte[] b = new byte[1000];
                int n;
                while ((n = fis.read(b)) != -1) {
                    bos.write(b, 0, n);
                }
                fis.close();
                bos.close();
                buffer = bos.toByteArray();
            }catch (FileNotFoundException e){
                e.printStackTrace();
            }
            // The stored key is a freshly generated name with a .png suffix, separate from the
            // temp file's name.
            return upload(buffer,UniqueKeyGenerator.generateUUID() +".png");
        }catch (IOException e){
            e.printStackTrace();
            return "";
        }
    }



}
