/*
 * Accepts a multipart file at POST /NH/upload, stores it through QiniuUtils under a newly
 * generated UUID key, and returns the name that QiniuUtils.upload gives back.
 */
package com.sellario.server.api.nh;

import com.base.server.common.utils.UniqueKeyGenerator;
import com.sellario.constants.Result;
import com.sellario.enums.ReturnCodeEnum;
import com.sellario.server.service.util.QiniuUtils;

import io.swagger.annotations.ApiImplicitParam;
import io.swagger.annotations.ApiImplicitParams;
import io.swagger.annotations.ApiOperation;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;
import org.springframework.web.multipart.MultipartFile;

@RestController
@RequestMapping(value = "/NH")
public class NHController {

    private static final Logger log = LoggerFactory.getLogger(NHController.class);
    /***********************************************************************************
     **********************                  文件上传
     ***********************************************************************************/
    @ApiOperation(value = "上传文件")
    @ApiImplicitParams({@ApiImplicitParam(name = "file", value = "文件", required = true, dataType = "file", paramType = "form")})
    @PostMapping(value = "/upload")
    public Result<String> upload(@RequestParam(value = "file", required = true) MultipartFile file) {
        // Assigned only by a completed upload. The catch returns early, so the SUCCEED result
        // always carries upload's return value.
        String fileName = null;
        // file.getBytes() reads the whole upload into memory first. Each call gets a new UUID, so
        // two uploads of the same file are stored under different keys.
        try {
            // 上传到七牛云
            fileName = QiniuUtils.upload(file.getBytes(), UniqueKeyGenerator.generateUUID());
        } catch (Exception e) {
            // A failure in either reading the bytes or uploading is printed to standard error and
            // answered with a bare ERROR result with no data.
            e.printStackTrace();
            return new Result<>(ReturnCodeEnum.ERROR);
        }
        return new Result<>(ReturnCodeEnum.SUCCEED, fileName);
    }
}
