package com.sellario.productOrder.server.fixedResaleOrderInfo;

import com.sellario.productOrder.dto.fixedResaleOrderInfo.FixedResaleOrderPayTypeDto;
import com.sellario.productOrder.vo.fixedResaleOrderInfo.FixedResaleOrderPayTypeVo;

import java.util.List;

/**
 * 定金预售订单支付方式服务接口
 */
public interface FixedResaleOrderPayTypeService {

    /** 根据 viewId 查询 */
    FixedResaleOrderPayTypeVo getByViewId(String viewId);

    /** 保存支付方式 */
    void saveFixedResaleOrderPayType(FixedResaleOrderPayTypeDto fixedResaleOrderPayTypeDto);

    /** 更新某预售订单某支付类型的状态 */
    void updateStatusByFixedResaleOrderInfoViewIdAndPayTypeAndStatus(String fixedResaleOrderInfoViewId, Integer payType, Integer status);

    /** 预售订单的支付方式 */
    List<FixedResaleOrderPayTypeVo> getListByFixedResaleOrderInfoViewId(String fixedResaleOrderInfoViewId);
}
