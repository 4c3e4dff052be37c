/*
 * Consumes coupon-expiry messages from a RabbitMQ queue and sends a WeChat reminder through
 * WxPushService. Each message is parsed with fastjson into a CouponPushRecord. The listener stops
 * quietly if the push record is not found by its id or the coupon is not found by its view id.
 * Otherwise it builds a CouponExpiredDto from the message fields and the coupon name, sends it,
 * and sets the record's flag to 2 when the push succeeds or the expiry time has passed. Every
 * exception is printed and swallowed, so none leaves the listener method.
 */
package com.sellario.server.listener.rabbitmq;

import com.alibaba.fastjson.JSON;
import com.functional.domain.coupon.Coupon;
import com.functional.domain.coupon.MCoupon;
import com.functional.domain.couponPushRecord.CouponPushRecord;
import com.functional.server.coupon.CouponService;
import com.functional.server.couponPushRecord.CouponPushRecordService;
import com.functional.vo.couponPushRecord.CouponPushRecordVo;
import com.igoodsale.framework.enums.ReturnCodeEnum;
import com.igoodsale.framework.utils.DateTimeUtil;
import com.sellario.constants.Result;
import com.sellario.dto.coupon.CouponExpiredDto;
import com.sellario.service.WxPushService;

import java.util.Date;
import java.util.Objects;

import org.apache.commons.lang3.StringUtils;
import org.apache.dubbo.config.annotation.DubboReference;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.amqp.rabbit.annotation.RabbitListener;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class CouponPushToWeixinListener {
    private static final Logger log = LoggerFactory.getLogger(CouponPushToWeixinListener.class);

    @DubboReference
    private CouponPushRecordService couponPushRecordService;
    @DubboReference
    private CouponService couponService;

    @Autowired
    private WxPushService wxPushService;

    @RabbitListener(queues = "coupon_push_to_weixin_queue_name")
    public void couponPushToWeixinListener(String args) {
        log.info("===couponPushToWeixinListener接受到消息:{}",args);
        try {
            // Blank or null messages are dropped before fastjson sees them.
            if(StringUtils.isBlank(args)){
                return;
            }
            CouponPushRecord couponPushRecord = JSON.parseObject(args,CouponPushRecord.class);
            log.info("===couponPushToWeixinListener接受到消息的解析:{}",couponPushRecord);
            // The stored record only gates the push; every later field except the coupon name
            // comes from the message itself.
            CouponPushRecordVo couponPushRecordVo = couponPushRecordService.getById(couponPushRecord.getId());
            if(Objects.isNull(couponPushRecordVo)){
                log.info("===对应推送信息不存在：{}",couponPushRecord.getId());
                return;
            }
            MCoupon mCoupon = couponService.getByCouponViewId(couponPushRecord.getCouponViewId());
            if(Objects.isNull(mCoupon)){
                log.info("===对应优惠券信息不存在：{}",couponPushRecord.getCouponViewId());
                return;
            }
            CouponExpiredDto couponExpiredDto = new CouponExpiredDto();
            // The same expiry string is parsed below with the pattern "yyyy-MM-dd HH:mm:ss", so
            // the message must carry it in that form or the catch block absorbs the parse failure.
            couponExpiredDto.setCouponExpiredTime(couponPushRecord.getExpiresTime());
            couponExpiredDto.setCouponName(mCoupon.getCouponName());
            couponExpiredDto.setCouponType(String.valueOf(couponPushRecord.getCouponType()));
            couponExpiredDto.setCouponTypeName(Coupon.getCouponNameByType(couponPushRecord.getCouponType()));
            couponExpiredDto.setDescribe("您有" + couponPushRecord.getCouponNum() + "张优惠券即将到期,请尽快使用");
            // A message without a tenant id throws here, before any push is sent, and ends in the
            // catch block.
            couponExpiredDto.setTenantId(couponPushRecord.getTenantId().longValue());
            couponExpiredDto.setUserPhone(couponPushRecord.getUserPhone());
            Result couponExpiredPushSucceedResult = wxPushService.couponExpiredPushSucceed(couponExpiredDto);
            log.info("===couponExpiredPushSucceedResult结果集：{}",couponExpiredPushSucceedResult);
            //推送成功或者到过期时间后flag都改为推送完成 2
            if(ReturnCodeEnum.SUCCEED.getValue().equals(couponExpiredPushSucceedResult.getCode())){
                couponPushRecordService.updateFlagById(couponPushRecord.getId(),2);
                return;
            }else{
                // If the push failed, the flag becomes 2 only when the current time is at or after
                // the parsed expiry; before expiry the flag is left unchanged.
                long time = new Date().getTime();
                long time1 = DateTimeUtil.parseTime(couponPushRecord.getExpiresTime(), "yyyy-MM-dd HH:mm:ss").getTime();
                if(time>=time1){
                    couponPushRecordService.updateFlagById(couponPushRecord.getId(),2);
                }
            }
        }catch (Exception e){
            // Failures from parsing, either lookup, the push call or date parsing all end here and
            // are not rethrown.
            e.printStackTrace();
        }
    }
}
