/*
 * Exposes POST endpoints under /api/mcategory that take JSON category data and pass it to a
 * category service reached through Dubbo. Creating a category fixes the channel before delegating
 * and returns the service's own Result. Updating and saving weights ignore any value the service
 * returns and reply with a fixed success Result. None of the handlers catch exceptions, so a
 * failing remote call propagates out of the endpoint.
 */
package com.sellario.server.api;

import com.sellario.constants.Result;
import com.sellario.enums.ReturnCodeEnum;
import com.sellario.productOrder.constants.GeeCakeConstant;
import com.sellario.productOrder.domain.MCategoryEntity;
import com.sellario.productOrder.dto.SaveGoodsCategoryWeightDto;
import com.sellario.productOrder.server.MCategoryService;
import com.sellario.server.dao.MCategoryDao;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

import java.util.List;

import org.apache.dubbo.config.annotation.DubboReference;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * Description: 小程序商品类目操作接口Controller层
 */
@RestController
@RequestMapping("/api/mcategory")
@Api(tags = "小程序商品分类操作")
public class MCategoryController {
    private static final Logger log = LoggerFactory.getLogger(MCategoryController.class);

    /**
     * Remote service proxy; each handler below makes exactly one call on it.
     */
    @DubboReference
    private MCategoryService mCategoryService;
    @Autowired
    private MCategoryDao mCategoryDao;



    @PostMapping("/saveGoodsCategory")
    @ApiOperation("新建商品分类-pc")
    public Result saveGoodsCategory(@RequestBody MCategoryEntity mCategoryEntity){
        // Any channel id sent by the client is overwritten, so every category created here belongs
        // to the fixed channel.
        mCategoryEntity.setChannelId((long) GeeCakeConstant.SWEET_STREET_ID);//写死pc端
        return mCategoryService.save(mCategoryEntity);
    }



    @ApiOperation("编辑商品分类-pc")
    @PostMapping("/updateGoodsCategory")
    public Result updateGoodsCategory(@RequestBody MCategoryEntity mCategoryEntity){
        mCategoryService.updateGoodsCategory(mCategoryEntity);
        // The reply is built here without checking the update's outcome, so it reports success
        // whenever the call does not throw.
        return new Result(ReturnCodeEnum.SUCCEED.getValue().intValue(),"成功","Ok");
    }


    @PostMapping("/saveGoodsCategoryWeight")
    @ApiOperation("保存商品分类排序值-pc")
    public Result saveGoodsCategoryWeight(@RequestBody List<SaveGoodsCategoryWeightDto> saveGoodsCategoryWeightList){
        // The whole list is forwarded in a single call, and an empty list is passed on unchanged.
        this.mCategoryService.saveGoodsCategoryWeight(saveGoodsCategoryWeightList);
        return new Result(ReturnCodeEnum.SUCCEED.getValue().intValue(),"成功","Ok");
    }
}
