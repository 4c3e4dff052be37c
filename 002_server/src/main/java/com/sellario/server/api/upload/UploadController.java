/*
 * Accepts multipart uploads over HTTP and stores each file's bytes through a static upload helper
 * under a freshly generated UUID key, returning the name the helper gives back. The single
 * endpoint handles one part. The batch endpoint loops over the parts in order and returns the
 * names in that same order. Both turn an exception into an ERROR result instead of letting it
 * propagate.
 */
package com.sellario.server.api.upload;

import com.base.server.common.utils.UniqueKeyGenerator;
import com.sellario.constants.Result;
import com.sellario.enums.ReturnCodeEnum;
import com.sellario.server.service.util.QiniuUtils;

import io.swagger.annotations.ApiImplicitParam;
import io.swagger.annotations.ApiImplicitParams;
import io.swagger.annotations.ApiOperation;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;
import org.springframework.web.multipart.MultipartFile;

/**
 * @Description uploadController
 */
@RestController
@RequestMapping("/upload")
public class UploadController {
    private static final Logger log = LoggerFactory.getLogger(UploadController.class);

    @ApiOperation("单个上传文件")
    @ApiImplicitParams(@ApiImplicitParam(name = "file", value = "文件", required = true, dataType = "file", paramType = "form"))
    @PostMapping("/singleUpload")
    public Result<String> upload(@RequestParam(value = "file", required = true) MultipartFile file) {
        String fileName = null;
        try {
            // A new UUID is made on each call, so two uploads of identical content get separate
            // keys.
            fileName = QiniuUtils.upload(file.getBytes(), UniqueKeyGenerator.generateUUID());
        } catch (Exception e) {
            e.printStackTrace();
            // On failure the client gets only the ERROR code, and the stack trace goes to standard
            // error rather than the logger.
            return new Result<>(ReturnCodeEnum.ERROR);
        }
        return new Result<>(ReturnCodeEnum.SUCCEED, fileName);
    }

    @ApiOperation("批量上传文件")
    @ApiImplicitParams(@ApiImplicitParam(name = "file", value = "文件", required = true, dataType = "file", paramType = "form"))
    @PostMapping("/batchUpload")
    public Result<List<String>> batchUpload(@RequestParam(value = "file", required = true) MultipartFile[] files) {
        log.info("开始批量上传" + files.length + "个文件");
        List<String> fileNames = new ArrayList<>();
        try {
            for (MultipartFile file : files) {
                try {
                    String fileName = QiniuUtils.upload(file.getBytes(), UniqueKeyGenerator.generateUUID());
                    fileNames.add(fileName);
                    log.info("上传结束" + files.length + "个文件");
                } catch (IOException e) {
                    // Wrapping the checked IOException hands it to the outer catch, so one failed
                    // file ends the whole batch. For example, with three files where the second
                    // fails, the first stays stored but its name is dropped and only ERROR is
                    // returned.
                    throw new RuntimeException("上传失败", e);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            return new Result<>(ReturnCodeEnum.ERROR);
        }
        return new Result<>(ReturnCodeEnum.SUCCEED, fileNames);
    }
}
