/*
 * Maps shop rebate ratio rows to MyBatis statements, keyed by spu or sku view ids, with single and
 * batch inserts and updates.
 */
package com.sellario.server.dao.mapper;

import com.sellario.domain.MShopRebateRatioEntity;
import com.sellario.vo.GetByShopVo;

import java.util.List;

import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Param;

@Mapper
public interface MShopRebateRatioMapper {

	int insert(MShopRebateRatioEntity mShopRebateRatio);
	
	int delete(int viewId);
	
	int update(MShopRebateRatioEntity mShopRebateRatio);
	
	MShopRebateRatioEntity load(int viewId);

    List<MShopRebateRatioEntity> getBySpuId(@Param("spuId") String spuId);

    List<GetByShopVo> getByShop(@Param("shopIds") List<Long> shopIds);

	/**
	 * A single-row select returns null when the sku has no ratio and throws
	 * TooManyResultsException when more than one row matches.
	 */
	MShopRebateRatioEntity getBySkuId(@Param("skuId") String skuId);

	void updateRatio(MShopRebateRatioEntity mShopRebateRatioEntity);

	/**
	 * Several ids arrive as one String bound as skuViewIds, so their format must match the
	 * statement, and the void result reports no count.
	 */
	void updateBySpuViewIds(@Param("skuViewIds") String skuViewIds, @Param("status") int status);

	/**
	 * The list is bound as skuViewIds, the same name updateBySpuViewIds uses for its String.
	 */
	List<MShopRebateRatioEntity> getBySkuIdList(@Param("skuViewIds") List<String> skuViewId);

	/**
	 * The batch is bound as shopRebateRatioList, and the void result does not report how many rows
	 * were inserted.
	 */
	void insertMShopRebateRatios(@Param("shopRebateRatioList") List<MShopRebateRatioEntity> shopRebateRatioList);

	/**
	 * The batch is bound as mShopRebateRatioList, and the method returns void.
	 */
	void updateBySkuViewId(@Param("mShopRebateRatioList") List<MShopRebateRatioEntity> shopRebateRatioList);
}
