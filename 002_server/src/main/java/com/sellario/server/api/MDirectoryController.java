/*
 * Serves the category tree at GET /api/directory/findMDirectory: the tenant id is read from the
 * request header and passed to the remote MDirectoryService, and the returned menu list is wrapped
 * in a success Result.
 */
package com.sellario.server.api;

import com.sellario.constants.Result;
import com.sellario.enums.ReturnCodeEnum;
import com.sellario.productOrder.domain.MDirectoryMenuVo;
import com.sellario.productOrder.server.MDirectoryService;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

import java.util.List;

import org.apache.dubbo.config.annotation.DubboReference;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestHeader;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * Description: 类目相关接口-Controller层
 */
@RestController
@RequestMapping("/api/directory")
@Api(tags = "类目相关接口")
public class MDirectoryController {
    private static final Logger log = LoggerFactory.getLogger(MDirectoryController.class);


    /**
     * The service is resolved as a Dubbo reference, so the tree is built by a remote provider.
     */
    @DubboReference
    private MDirectoryService mDirectoryService;

    @ApiOperation("类目树")
    @GetMapping("/findMDirectory")
    public Result<List<MDirectoryMenuVo>> findMDirectory(@RequestHeader("tenantId") Long tenantId){
        List<MDirectoryMenuVo> mDirectory = mDirectoryService.findMDirectory(tenantId);
        // The Result is assembled from the SUCCEED code's numeric value and its display text, with
        // the category list as data.
        return new Result(ReturnCodeEnum.SUCCEED.getValue().intValue(), ReturnCodeEnum.SUCCEED.getDisplay(),mDirectory);
    }
}
