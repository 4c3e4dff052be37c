package com.sellario.productOrder.server;

import com.alibaba.fastjson.JSONObject;
import com.base.server.common.model.Shop;
import com.igoodsale.framework.constants.Page;
import com.sellario.constants.PageResult;
import com.sellario.constants.Result;
import com.sellario.productOrder.domain.MAttributeEntity;
import com.sellario.productOrder.domain.MAttributeValueEntity;
import com.sellario.productOrder.dto.AddGoodsDto;
import com.sellario.productOrder.dto.BatchUpdateGoodsStatusDto;
import com.sellario.productOrder.dto.BatchUpdateStockInfoDto;
import com.sellario.productOrder.dto.GetGoodsStatisticsInfoDto;
import com.sellario.productOrder.dto.MAttributeDto;
import com.sellario.productOrder.dto.MAttributeSpecDto;
import com.sellario.productOrder.dto.MAttributeValueDto;
import com.sellario.productOrder.dto.MGoodsListDto;
import com.sellario.productOrder.dto.MSkuDetailDto;
import com.sellario.productOrder.dto.MTbGoodsListDto;
import com.sellario.productOrder.dto.UpdateGoodsSalePriceDto;
import com.sellario.productOrder.vo.GetGoodsStatisticsInfoVo;
import com.sellario.productOrder.vo.GoodsSpecListVo;
import com.sellario.productOrder.vo.SpuSimpleInfoVo;

import java.util.List;
import java.util.Map;

/**
 * 门店商品管理服务接口
 */
public interface MGoodsService {

    /** 新建商品 */
    void save(AddGoodsDto addGoodsDto);

    /** 商品统计信息 */
    GetGoodsStatisticsInfoVo getGoodsStatisticsInfo(GetGoodsStatisticsInfoDto getGoodsStatisticsInfoDto);

    /** 批量上下架 */
    void batchUpdateGoodsStatus(BatchUpdateGoodsStatusDto batchUpdateGoodsStatusDto);

    /** 批量更新库存 */
    void batchUpdateStockInfo(BatchUpdateStockInfoDto batchUpdateStockInfoDto);

    /** 更新商品售价 */
    void updateGoodsSalePrice(UpdateGoodsSalePriceDto updateGoodsSalePriceDto);

    /** 商品详情 */
    Result getMSkuDetailReturnResult(MSkuDetailDto mSkuDetailDto);

    /** 预定商品扫码获取请求参数 */
    JSONObject getGoodsParamScanCode(String codeKey);

    /** 门店可预定商品（分页） */
    Page<SpuSimpleInfoVo> getAllowReserveGoodsPage(Long shopId, String status, Integer pageNum, Integer pageSize);

    /** 添加商品 */
    void addGoods(MGoodsListDto mGoodsListDto);

    /** 同步商品 */
    void synGoods(MTbGoodsListDto mTbGoodsListDto);

    /** 菜单操作记录 */
    PageResult getMenuRecord(Long tenantId, Integer pageIndex, Integer pageSize, Long channelId);

    /** 设置商品规格，返回规格 viewId */
    String setGoodsSpec(MAttributeSpecDto mAttributeSpecDto);

    /** 设置商品规格值，返回规格值 viewId */
    String setGoodsSpecValue(MAttributeValueDto mAttributeValueDto);

    /** 商品规格及规格值 */
    List<MAttributeDto> getGoodsSpec(Long tenantId, Long type);

    /** 商品规格 */
    List<MAttributeEntity> getSpec(Long tenantId, Long type);

    /** 规格值 */
    List<MAttributeValueEntity> getSpecValue(String attributeId);

    /** 删除规格 */
    Result delSpec(String attributeId);

    /** 删除规格值 */
    Result delSpecValue(String attributeId, String value);

    /** spu 的多规格 */
    GoodsSpecListVo getSpuGoodsSpecs(MSkuDetailDto mSkuDetailDto);

    /** 刷新 spu 多规格值 */
    void upSpuGoodsSpecs(Long tenantId);

    /** 包含 spu 的线上/线下门店 */
    Result getOnLineOrOfflineShopsBySpuId(String spuId, Integer spuType, double lat, double lon, Integer onLineOrOffline);

    /** 包含 spu 的门店 */
    Result getShopsBySpuId(String spuId, Integer spuType, double lat, double lon);

    /** 校验条形码商品 */
    Result validationCode(Long shopId, String menuViewId, String spuBaseViewId, Long channelId);

    /** 门店商品库存（spu viewId -> 库存） */
    Map<String, Double> shopGoodsStock(Shop shop, List<String> spuViewIds, Integer type);
}
