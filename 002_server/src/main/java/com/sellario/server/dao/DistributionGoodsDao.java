/*
 * Declares MyBatis operations on distribution goods records. These are single-row insert, read,
 * update and delete by primary key, plus bulk actions scoped by tenant id and an integer status.
 * It also has a batch insert from a DTO list, lookups by spu view id and by tenant, shop and spu
 * view id, and a status change from one value to another.
 */
package com.sellario.server.dao;

import com.sellario.domain.DistributionGoods;
import com.sellario.dto.distribution.DistributionGoodsDto;
import com.sellario.vo.distribution.DistributionGoodsListVo;

import java.math.BigDecimal;
import java.util.List;

import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Param;

@Mapper
public interface DistributionGoodsDao {
    int deleteByPrimaryKey(Long id);

    int insert(DistributionGoods distributionGoods);

    int insertSelective(DistributionGoods distributionGoods);

    DistributionGoods selectByPrimaryKey(Long id);

    int updateByPrimaryKeySelective(DistributionGoods distributionGoods);

    int updateByPrimaryKey(DistributionGoods distributionGoods);

    void deleteByTenantId(@Param("tenantId")Long tenantId);

    void insertdistributionGoods(@Param("distributionGoodsDtoList")List<DistributionGoodsDto> distributionGoodsDtoList);

    List<DistributionGoodsListVo> queryDistributionGoods(@Param("tenantId")Long tenantId, @Param("status") Integer status);

    DistributionGoods getBySpuView(@Param("spuBaseViewId")String spuBaseViewId, @Param("tenantId")Long tenantId, @Param("status") Integer status);

    /**
     * 获取商品分佣
     * @param tenantId
     * @param shopId
     * @param spuViewId
     * @return
     */
    BigDecimal goodsRebate(@Param("tenantId")Long tenantId,@Param("shopId")Long shopId,@Param("spuViewId")String spuViewId);

    void delDistGoods(@Param("tenantId")Long tenantId, @Param("status")Integer status);

    /**
     * The int is the affected row count MyBatis returns for an update, so zero tells the caller
     * that nothing changed.
     */
    int updateStatus(@Param("tenantId")Long tenantId,@Param("beforeStatus") Integer beforeStatus,@Param("afterStatus")Integer afterStatus);

}
