/*
 * Offers banner insert, delete, update and fetch by id as a Spring bean and a Dubbo service.
 */
package com.sellario.server.service.serviceimpl;

import com.sellario.domain.MBannerEntity;
import com.sellario.server.dao.MBannerDao;
import com.sellario.service.MBannerService;

import org.apache.dubbo.config.annotation.DubboService;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
@DubboService
public class MBannerServiceImpl implements MBannerService {

    @Autowired
    private MBannerDao mBannerDao;

    /**
     * Each method hands its argument straight to the banner DAO and returns the DAO's result
     * unchanged, with no checks of its own.
     */
    public int insert(MBannerEntity mBannerEntity) {
        return mBannerDao.insert(mBannerEntity);
    }

    public int delete(Long id) {
        return mBannerDao.delete(id);
    }

    public int update(MBannerEntity mBannerEntity) {
        return mBannerDao.update(mBannerEntity);
    }

    public MBannerEntity select(Long id) {
        return mBannerDao.select(id);
    }

}
