/*
 * MyBatis mapper that loads one WxConfigEntity by mini-program app id, by tenant id or by pay app
 * code. No query here carries an SQL annotation.
 */
package com.sellario.server.dao;

import com.sellario.domain.WxConfigEntity;

import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Param;

@Mapper
public interface WxConfigDao {

    /**
     * 根据小程序appid 获取配置信息
     *
     * @param appId
     * @return
     */
    WxConfigEntity getConfig(@Param("appId") String appId);

    WxConfigEntity getConfigByTenant(@Param("tenantId") Long tenantId);


    WxConfigEntity getByPayAppCode(@Param("payAppCode") String payAppCode);
}
