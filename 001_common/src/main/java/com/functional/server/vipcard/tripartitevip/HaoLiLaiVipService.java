package com.functional.server.vipcard.tripartitevip;

/**
 * 好利来会员卡服务
 */
public interface HaoLiLaiVipService {
}
