package com.sellario.productOrder.server;

import com.sellario.constants.Result;
import com.sellario.productOrder.dto.MultiSpecDto;
import com.sellario.productOrder.vo.MCategoryVo;

import java.util.List;
import java.util.Map;

/**
 * 多规格商品服务接口
 */
public interface MultiSpecService {

    /** 城市下的 spu 列表 */
    Result<Map<String, Object>> getCitySpuList(MultiSpecDto multiSpecDto);

    /** 店铺分类 */
    List<MCategoryVo> getCityMenu(String shopId, Long menuCategoryId);
}
