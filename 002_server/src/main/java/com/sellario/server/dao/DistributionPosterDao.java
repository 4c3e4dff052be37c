/*
 * Declares MyBatis operations on distribution posters. These are primary-key CRUD, a paged search
 * by tenant, deletion by view id with the acting admin and time passed in, poster lists for a spu
 * in a shop, a per-tenant poster count and an invitation counter bump per poster.
 */
package com.sellario.server.dao;

import com.github.pagehelper.Page;
import com.sellario.domain.DistributionPoster;
import com.sellario.dto.distribution.PosterSearchDto;
import com.sellario.vo.distribution.DistributionPosterVo;
import com.sellario.vo.distribution.GoodsPosterListVo;

import java.util.Date;
import java.util.List;

import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Param;

@Mapper
public interface DistributionPosterDao {
    int deleteByPrimaryKey(Integer id);

    int insert(DistributionPoster distributionPoster);

    int insertSelective(DistributionPoster distributionPoster);

    DistributionPoster selectByPrimaryKey(String id);

    int updateByPrimaryKeySelective(DistributionPoster distributionPoster);

    int updateByPrimaryKey(DistributionPoster distributionPoster);

    /**
     * Returns a PageHelper Page, so the caller must start paging before this call for the result
     * to be limited to one page. Without that, the whole result set comes back inside the Page.
     */
    Page<DistributionPosterVo> selectByTenantId(@Param("posterSearchDto") PosterSearchDto posterSearchDto);

    /**
     * The update time comes from the caller rather than the database clock, and the int result is
     * the affected row count.
     */
    int delePoster(@Param("viewId") String viewId, @Param("tenantId") Long tenantId, @Param("adminViewId") Long adminViewId, @Param("updateTime")Date updateTime);

    List<GoodsPosterListVo> goodsPosterList(@Param("spuViewId") String spuViewId, @Param("shopId") Long shopId);

    List<GoodsPosterListVo> shopGoodsPoster(@Param("spuViewId") String spuViewId, @Param("shopId") Long shopId);

    /**
     * 通过租户id查询海报数量
     * @param tenantId
     * @return 海报数量
     */
    int selectByPosterCount(@Param("tenantId") Long tenantId);

    void invitationNumIncr(@Param("posterId")String posterId);
}
