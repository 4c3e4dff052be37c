package com.sellario.service;

import com.sellario.constants.Result;
import com.sellario.vo.BannerImagesVo;
import java.util.List;

/**
 * Reads banner images for a tenant and image type, either as full views or as url strings.
 */
public interface ImagesService {

    Result<List<BannerImagesVo>> getImagesList(Long tenantId, int type);

    Result<List<String>> getImagesUrl(Long tenantId, int type);
}
