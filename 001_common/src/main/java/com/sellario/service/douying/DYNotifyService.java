/*
 * Declares the handlers for inbound DY pay and refund notifications: four take a DYNotifyDto, two
 * take a DYRefundNotifyRestVo, and each answers with a DYResponse.
 */
package com.sellario.service.douying;

import com.sellario.dto.douyin.DYNotifyDto;
import com.sellario.dto.douyin.DYRefundNotifyRestVo;
import com.sellario.dto.douyin.DYResponse;

public interface DYNotifyService {

    DYResponse orderNotify(DYNotifyDto vo);

    DYResponse giftCardPayNotify(DYNotifyDto vo);

    DYResponse cardRightsAndInterestsPayNotify(DYNotifyDto vo);

    DYResponse vipCardPayNotify(DYNotifyDto vo);

    DYResponse orderRefundNotify(DYRefundNotifyRestVo vo);

    DYResponse giftCardRefundNotify(DYRefundNotifyRestVo vo);
}
