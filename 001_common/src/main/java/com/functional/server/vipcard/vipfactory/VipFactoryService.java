package com.functional.server.vipcard.vipfactory;

/**
 * 会员卡工厂服务
 */
public interface VipFactoryService {
}
