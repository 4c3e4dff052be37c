/*
 * Looks up WeChat Pay settings by merchant ID or by shop ID. Each call goes straight to
 * AppWxPayDao, and the class is exposed as both a Spring bean and a Dubbo service.
 */
package com.sellario.server.service.serviceimpl;

import com.sellario.domain.WxPayEntity;
import com.sellario.server.dao.AppWxPayDao;
import com.sellario.service.AppWxPayService;

import org.apache.dubbo.config.annotation.DubboService;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
@DubboService
public class AppWxPayServiceImpl implements AppWxPayService {

    @Autowired
    private AppWxPayDao appWxPayDao;

    /**
     * Returns whatever the DAO yields for the merchant ID, with no null check or mapping here.
     */
    public WxPayEntity getWxPayByMchId(String mchId) {
        return appWxPayDao.getWxPayByMchId(mchId);
    }

    @Override
    public WxPayEntity getWxPayByShopId(Long shopId) {
        return appWxPayDao.getWxPayByShopId(shopId);
    }
}
