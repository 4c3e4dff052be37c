package com.sellario.productOrder.server;

import com.sellario.constants.Result;
import com.sellario.productOrder.domain.MCategoryEntity;
import com.sellario.productOrder.dto.SaveGoodsCategoryWeightDto;
import com.sellario.productOrder.vo.MCategoryVo;

import java.util.List;

/**
 * 商品分类服务接口
 */
public interface MCategoryService {

    /** 新建商品分类 */
    Result save(MCategoryEntity mCategoryEntity);

    /** 编辑商品分类 */
    void updateGoodsCategory(MCategoryEntity mCategoryEntity);

    /** 保存商品分类排序值 */
    void saveGoodsCategoryWeight(List<SaveGoodsCategoryWeightDto> saveGoodsCategoryWeightList);

    /** 门店下的商品分类 */
    List<MCategoryVo> getCategoryListByShopId(Long shopId);

    /** 子分类 */
    List<MCategoryVo> getCategoryByParentId(Long parentId);
}
