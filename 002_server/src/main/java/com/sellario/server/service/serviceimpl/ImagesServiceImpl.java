/*
 * Serves banner image lookups both as a Spring bean and as a Dubbo remote service, passing each
 * tenant and type query straight to the mapper and wrapping the list in a success result.
 */
package com.sellario.server.service.serviceimpl;

import com.sellario.constants.Result;
import com.sellario.enums.ReturnCodeEnum;
import com.sellario.server.dao.mapper.ImagesMapper;
import com.sellario.service.ImagesService;
import com.sellario.vo.BannerImagesVo;

import java.util.List;

import org.apache.dubbo.config.annotation.DubboService;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
@DubboService
public class ImagesServiceImpl implements ImagesService {

    @Autowired
    private ImagesMapper imagesMapper;

    @Override
    public Result<List<BannerImagesVo>> getImagesList(Long tenantId, int type) {
        List<BannerImagesVo> imagesList = imagesMapper.getImagesList(tenantId,type);
        // An empty mapper result is still reported as SUCCEED; only an exception from the mapper
        // stops this.
        return new Result(ReturnCodeEnum.SUCCEED, imagesList);
    }

    @Override
    public Result<List<String>> getImagesUrl(Long tenantId, int type) {
        // Same filter as getImagesList, but returns only the URL strings.
        List<String> imagesList = imagesMapper.getImagesUrl(tenantId,type);
        return new Result(ReturnCodeEnum.SUCCEED, imagesList);
    }
}
