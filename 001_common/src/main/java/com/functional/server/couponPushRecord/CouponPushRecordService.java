package com.functional.server.couponPushRecord;

import com.functional.vo.couponPushRecord.CouponPushRecordVo;

/**
 * 优惠券到期推送记录服务
 */
public interface CouponPushRecordService {

    /**
     * 按id查询推送记录
     */
    CouponPushRecordVo getById(Long id);

    /**
     * 修改推送状态，flag：2=推送完成
     */
    int updateFlagById(Long id, Integer flag);
}
