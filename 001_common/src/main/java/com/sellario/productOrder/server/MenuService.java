package com.sellario.productOrder.server;

import com.sellario.productOrder.domain.MSpuEntity;
import com.sellario.productOrder.vo.GetMSpuListVo;

import java.util.List;

/**
 * 菜单（门店商品）服务接口
 */
public interface MenuService {

    /** 门店菜单中某基础 spu 对应的门店 spu */
    List<MSpuEntity> getMenuSpuBySpuBase(String spuBaseViewId, Long shopId, Integer channelId);

    /** 商品所在门店信息 */
    GetMSpuListVo findShopMes(String spuViewId);
}
