/*
 * Read-only MyBatis queries for a tenant's images: banner entries and bare URLs filtered by an int
 * type, and one background record.
 */
package com.sellario.server.dao.mapper;

import com.sellario.vo.BannerImagesVo;
import com.sellario.vo.ImagesVo;

import java.util.List;

import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Param;

@Mapper
public interface ImagesMapper {
    List<BannerImagesVo> getImagesList(@Param("tenantId")Long tenantId, @Param("type") int type);

    List<String> getImagesUrl(@Param("tenantId") Long tenantId, @Param("type") int type);

    ImagesVo getUserBackground(@Param("tenantId")Long tenantId);
}
