/*
 * Builds Douyin mini-app payment and refund requests, sends them through a remote Douyin service
 * and wraps each JSON reply in a Result whose code depends on the reply's err_no. dyPay and
 * dyRefundPay forward the request and read the reply. The VIP top-up and gift-card methods both
 * build a PayDYDto from the tenant's mini-app app id and send it through dyPay. Only the VIP path
 * also writes a receipt record. The class is registered both as a Spring bean and as a Dubbo
 * service.
 */
package com.sellario.server.service.serviceimpl.douying;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.base.server.common.constants.Result;
import com.base.server.common.model.Tenant;
import com.base.server.common.service.BaseTenantService;
import com.sellario.dto.GiftCardPlaceOrderDto;
import com.sellario.enums.ReturnCodeEnum;
import com.sellario.productOrder.domain.DouyinMiniappData;
import com.sellario.productOrder.domain.MReceiptRecordEntity;
import com.sellario.productOrder.dto.douyin.PayDYDto;
import com.sellario.productOrder.dto.douyin.RefundDYDto;
import com.sellario.productOrder.server.MReceiptRecordService;
import com.sellario.productOrder.server.douYing.DouYingService;
import com.sellario.server.dao.mapper.MCardConfigMapper;
import com.sellario.server.dao.mapper.MUserCardAccountMapper;
import com.sellario.service.UserService;
import com.sellario.service.douying.DYService;
import com.sellario.util.UniqueKeyGenerator;
import com.sellario.vo.UserVo;

import java.math.BigDecimal;

import javax.servlet.http.HttpServletRequest;

import org.apache.dubbo.config.annotation.DubboReference;
import org.apache.dubbo.config.annotation.DubboService;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
@DubboService
public class DYServiceImpl implements DYService {


    private final static Logger log= LoggerFactory.getLogger(DYServiceImpl.class);

    /**
     * Remote Dubbo service that performs the actual payment and refund calls and returns
     * per-tenant mini-app data; every payment path here ends in it.
     */
    @DubboReference
    private DouYingService douYingService;

    @DubboReference
    private BaseTenantService baseTenantService;

    /**
     * Used only by dyVipPay, to store the top-up order after the payment call.
     */
    @DubboReference
    private MReceiptRecordService mReceiptRecordService;


    @Autowired
    private UserService userService;

    @Autowired
    private MUserCardAccountMapper mUserCardAccountMapper;

    @Autowired
    private MCardConfigMapper mCardConfigMapper;


    /**
     * Success depends only on err_no being zero. The raw reply is returned as data in both cases,
     * so callers can read Douyin's error details.
     */
    @Override
    public Result dyPay(PayDYDto payDYDto) {
        JSONObject DYJson = douYingService.PayDY(payDYDto);
        // 没有错误代码代表正常
        if (DYJson.getInteger("err_no")==0) {
            return new Result(ReturnCodeEnum.SUCCEED.getValue(),"抖音支付成功",DYJson);
        }

        return new Result(ReturnCodeEnum.ERROR.getValue(),"抖音支付失败",DYJson);
    }

    /**
     * Same pattern as dyPay, with the tenant id passed through so the remote service can pick the
     * tenant's refund settings.
     */
    @Override
    public Result dyRefundPay(RefundDYDto refundDYDto, Long tenantId) {
        JSONObject jsonObject = douYingService.refundDY(refundDYDto, tenantId);
        // 没有错误代号代表正常
        if (jsonObject.getInteger("err_no")==0) {
            return new Result(ReturnCodeEnum.SUCCEED.getValue(),"抖音退款成功",jsonObject);
        }
        return new Result(ReturnCodeEnum.ERROR.getValue(),"抖音退款失败",jsonObject);
    }

    /**
     * Pass-through lookup. dyVipPay and gifCardPay call it to get the app id for the payment
     * request.
     */
    @Override
    public DouyinMiniappData selectByTenant(Long tenantId) {
        return douYingService.selectByTenant(tenantId);
    }

    /**
     * 抖音vip充值
     * @param request 获取中台的租户id
     * @param userId 用户id
     * @param money 充值金额（元）
     * @param remark 备注
     * @param notifyUrl 回调地址
     * @param cardNo 卡号
     * @return 支付结果
     */
    @Override
    public Result dyVipPay(HttpServletRequest request, String userId, String money, String remark, String notifyUrl, String cardNo) {

        log.info( "参数打印:userId:"+userId);
        log.info("参数打印:money:"+money);

        // The user supplies the openId and tenant id stored on the receipt record. The app id
        // below comes from the tenant in the request header instead.
        UserVo userVo = userService.getByUserId(userId);
        //1、 【查询卡类型】
        Long vipTypeId = mUserCardAccountMapper.getVipTypeIdByCardNo(cardNo);

        //2、 【根据vipTypeId查询充值配置】
        mCardConfigMapper.load(vipTypeId);

        // 3.根据租户查询抖音商户的appid
        Long intTenantId = Long.valueOf(request.getHeader("tenantId"));
        // The tenant id is the tenantId header parsed with Long.valueOf, so a missing or
        // non-numeric header throws NumberFormatException before any payment is attempted.
        Tenant tenant = baseTenantService.getById(intTenantId);
        DouyinMiniappData miniappData = selectByTenant(tenant.getId());
        log.info("查询抖音商户的app信息：{}",JSON.toJSONString(miniappData));
        //生成订单号
        Long orderId = UniqueKeyGenerator.generateViewId();
        // 吊起支付
        PayDYDto payDYDto = new PayDYDto();
        payDYDto.setApp_id(miniappData.getAppId());
        //将支付金额由元转换为分
        Integer toatlMoeny = BigDecimal.valueOf(Double.parseDouble(money)).multiply(BigDecimal.valueOf(100)).intValue();
        // total_amount is in fen. For example, money "12.34" parses to 12.34, and times 100 gives
        // 1234. intValue drops any fraction of a fen, so "0.015" becomes 1.
        payDYDto.setTotal_amount(toatlMoeny);
        payDYDto.setSubject(remark);
        // The same generated id becomes Douyin's out_order_no and the receipt's orderId, which
        // links the payment to the stored record.
        payDYDto.setOut_order_no(String.valueOf(orderId));
        payDYDto.setValid_time(86400);
        payDYDto.setBody("账户充值");
        payDYDto.setCp_extra("4");
        // 发送cpExtra 2代表抖音商场支付 3是抖音美食 4抖音vip充值订单
        log.info("====抖音支付参数====="+JSON.toJSONString(payDYDto));
        Result dyPay = dyPay(payDYDto);

        // 添加进订单表
        MReceiptRecordEntity mReceiptRecordEntity = new MReceiptRecordEntity();
        mReceiptRecordEntity.setOrderId(orderId);
        mReceiptRecordEntity.setPrice(new BigDecimal(money));
        mReceiptRecordEntity.setOpenId(userVo.getOpenId());
        mReceiptRecordEntity.setRemark(remark);
        // 抖音充值订单类型
        mReceiptRecordEntity.setType(1);
        // 把卡号存进去
        mReceiptRecordEntity.setOrderCode(cardNo);
        mReceiptRecordEntity.setTenantId(userVo.getTenantId());

        // The insert runs before the payment result is checked, so a receipt record exists for the
        // order even when Douyin reported an error.
        mReceiptRecordService.insert(mReceiptRecordEntity);
        // On success only Douyin's reply data is passed on. On failure the reply is dropped and
        // only the message is returned.
        if (dyPay.getCode() == ReturnCodeEnum.SUCCEED.getValue()) {
            return new Result(ReturnCodeEnum.SUCCEED.getValue(),"抖音支付成功",dyPay.getData());
        }
        return new Result(ReturnCodeEnum.ERROR.getValue(),"抖音支付失败");
    }

    /**
     * The amount is a BigDecimal in yuan, multiplied by 100 and cut to an int, so 50.00 becomes
     * 5000. The out_order_no is the caller's orderId. No receipt record is written, and dyPay's
     * Result is returned unchanged.
     */
    @Override
    public Result gifCardPay(GiftCardPlaceOrderDto giftCardPlaceOrderDto, String orderId) {
        DouyinMiniappData miniappData = selectByTenant(giftCardPlaceOrderDto.getTenantId());
        // 吊起支付
        PayDYDto payDYDto = new PayDYDto();
        payDYDto.setApp_id(miniappData.getAppId());
        payDYDto.setTotal_amount(giftCardPlaceOrderDto.getAmount().multiply(BigDecimal.valueOf(100)).intValue());
        payDYDto.setSubject("DEPOSIT");
        payDYDto.setOut_order_no(orderId);
        payDYDto.setValid_time(86400);
        payDYDto.setBody("购买礼品卡_"+giftCardPlaceOrderDto.getViewId());
        payDYDto.setCp_extra("2");
        // 发送cpExtra 2代表抖音商场支付 3是抖音美食
        log.info("====抖音支付参数====="+JSON.toJSONString(payDYDto));
        Result dyPay = dyPay(payDYDto);
        log.info("====抖音支付返回信息====="+JSON.toJSONString(dyPay.getData()));
        return dyPay;
    }


}
