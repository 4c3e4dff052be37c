/*
 * Exposes VIP card consumption and refund as a Spring and Dubbo service. Each call asks
 * VipCardFactory for the handler matching cardType, delegates to it, and returns 1 when the Result
 * code equals SUCCEED and 0 otherwise.
 */
package com.sellario.server.strategicmodel;

import com.sellario.constants.Result;
import com.sellario.dto.VipCardDto;
import com.sellario.enums.ReturnCodeEnum;
import com.sellario.factory.VipCardService;
import com.sellario.server.service.factory.VipCardFactory;

import java.util.Map;

import org.apache.dubbo.config.annotation.DubboService;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
@DubboService
public class VipCardServiceImpl implements VipCardService {
    private static final Logger log = LoggerFactory.getLogger(VipCardServiceImpl.class);

    @Autowired
    private VipCardFactory vipCardFactory;

    @Override
    public Integer consumption(int cardType, VipCardDto vipCardDto) throws Exception {
        // Exceptions from the factory or the card handler propagate to the caller; only a returned
        // non-success code maps to 0.
        Result<Map<String, Object>> resultMap = vipCardFactory.getVipCard(cardType).consumption(vipCardDto);
        if (resultMap.getCode() != ReturnCodeEnum.SUCCEED.getValue()) {
            return 0;
        } else {
            return 1;
        }
    }


    @Override
    public Integer refund(int cardType, VipCardDto vipCardDto) throws Exception {
        Result<Map<String, Object>> resultMap = vipCardFactory.getVipCard(cardType).refund(vipCardDto);
        if (resultMap.getCode() != ReturnCodeEnum.SUCCEED.getValue()) {
            return 0;
        } else {
            return 1;
        }
    }

}
