/*
 * Serves a tenant's gift cards over Dubbo: list passes the tenant id and a fixed status to the
 * mapper and wraps the rows it returns in a success result.
 */
package com.sellario.server.service.serviceimpl;

import com.sellario.constants.Result;
import com.sellario.domain.MGiftCardEntity;
import com.sellario.enums.ReturnCodeEnum;
import com.sellario.server.dao.mapper.MGiftCardMapper;
import com.sellario.service.MGiftCardService;

import java.util.List;

import lombok.extern.slf4j.Slf4j;
import org.apache.dubbo.config.annotation.DubboService;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
@DubboService
@Slf4j
public class MGiftCardServiceImpl implements MGiftCardService {

    @Autowired
    private MGiftCardMapper mGiftCardMapper;

    @Override
    public Result list(String tenantId) {
        // Fixed at 1, so callers cannot ask for cards with any other status.
        int status = 1;
        List<MGiftCardEntity> mGiftCardList = mGiftCardMapper.list(tenantId, status);
        // The result is SUCCEED even when the mapper returns no cards.
        return new Result(ReturnCodeEnum.SUCCEED, mGiftCardList);
    }

}
