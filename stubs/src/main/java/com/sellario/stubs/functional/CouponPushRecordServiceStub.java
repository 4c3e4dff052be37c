package com.sellario.stubs.functional;

import com.alibaba.fastjson.JSONObject;
import com.functional.server.couponPushRecord.CouponPushRecordService;
import com.functional.vo.couponPushRecord.CouponPushRecordVo;
import com.sellario.stubs.StubData;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.dubbo.config.annotation.DubboService;

/**
 * Stand-in for the functional service's CouponPushRecordService: the coupon-expiry push records of
 * stub-data.json (couponPushRecords), whose flag (1 to push, 2 pushed) is changed in memory.
 */
@DubboService
public class CouponPushRecordServiceStub implements CouponPushRecordService {

    private final Map<Long, JSONObject> records = new ConcurrentHashMap<>();

    public CouponPushRecordServiceStub(StubData stubData) {
        stubData.find("couponPushRecords", r -> true).forEach(r -> records.put(r.getLong("id"), new JSONObject(new java.util.LinkedHashMap<>(r))));
    }

    @Override
    public CouponPushRecordVo getById(Long id) {
        JSONObject record = id == null ? null : records.get(id);
        return record == null ? null : record.toJavaObject(CouponPushRecordVo.class);
    }

    @Override
    public int updateFlagById(Long id, Integer flag) {
        JSONObject record = id == null ? null : records.get(id);
        if (record == null) {
            return 0;
        }
        record.put("flag", flag);
        return 1;
    }
}
