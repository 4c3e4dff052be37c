package com.sellario.factory;

import com.sellario.dto.VipCardDto;

/**
 * 会员卡消费 / 退款服务（按卡类型分发到对应的会员卡实现）
 */
public interface VipCardService {

    /** 消费，成功返回 1，失败返回 0 */
    Integer consumption(int cardType, VipCardDto vipCardDto) throws Exception;

    /** 退款，成功返回 1，失败返回 0 */
    Integer refund(int cardType, VipCardDto vipCardDto) throws Exception;
}
