/*
 * Registers the coupon log service with Spring and exports it as a Dubbo remote service, holding a
 * DAO that Spring injects by type.
 */
package com.sellario.server.service.serviceimpl;

import com.sellario.server.dao.MCouponLogDao;
import com.sellario.service.MCouponLogService;

import lombok.extern.slf4j.Slf4j;
import org.apache.dubbo.config.annotation.DubboService;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
@DubboService
@Slf4j
public class MCouponLogServiceImpl implements MCouponLogService{

    @Autowired
    private MCouponLogDao mCouponLogDao;
}
