/*
 * Sends WeChat mini-program subscribe messages for order events (accepted, finished, shipped,
 * refund succeeded or refused), membership-card spending and coupon arrival or expiry. Each public
 * entry point first resolves the tenant, from the order or from the incoming DTO. It then gets an
 * access token from that tenant's stored appId and secret and hands the data to a builder chosen
 * by tenant id. The builder fills a WxMssVo with the recipient openId, template id, jump page and
 * a map of template field values. The entry point posts that message to the configured send
 * endpoint and turns the reply's errcode into a Result. Builders return null when the user or
 * their channel record cannot be found, and goodsSummary is shared by several builders to render
 * an order's items as a short text.
 */
package com.sellario.server.service.serviceimpl;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.base.server.common.model.Shop;
import com.base.server.common.model.user.UserChannel;
import com.base.server.common.service.BaseShopService;
import com.base.server.common.service.user.BaseMUserService;
import com.base.server.common.service.user.BaseUserChannelService;
import com.base.server.common.utils.JSONUtil;
import com.base.server.common.vo.user.MUserVo;
import com.functional.dto.coupon.PushCouponDetailDto;
import com.igoodsale.framework.utils.DateTimeUtil;
import com.sellario.constants.Result;
import com.sellario.domain.WxConfigEntity;
import com.sellario.dto.coupon.CouponExpiredDto;
import com.sellario.dto.coupon.CouponReceiptNoticeDto;
import com.sellario.dto.wxpush.VipConsumptionPushDto;
import com.sellario.enums.ReturnCodeEnum;
import com.sellario.productOrder.constants.GeeCakeConstant;
import com.sellario.productOrder.domain.MOrderEntity;
import com.sellario.productOrder.domain.MOrderGoodsEntity;
import com.sellario.productOrder.domain.MSkuEntity;
import com.sellario.productOrder.dto.GoodsWXDto;
import com.sellario.productOrder.server.MSkuService;
import com.sellario.productOrder.server.MorderGoodsService;
import com.sellario.productOrder.server.OrderService;
import com.sellario.server.constants.WXPushConstant;
import com.sellario.server.dao.WxConfigDao;
import com.sellario.server.feignclient.WXJSSDKClient;
import com.sellario.service.WxPushService;
import com.sellario.vo.TemplateDataVo;
import com.sellario.vo.WxMssVo;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.dubbo.config.annotation.DubboReference;
import org.apache.dubbo.config.annotation.DubboService;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Service;
import org.springframework.web.client.RestTemplate;

/**
 * Registered both as a Spring bean and as a Dubbo service, so the same instance answers local and
 * remote callers. All fields are injected collaborators or constants. Date formatters are created
 * inside each call, so concurrent pushes share no mutable formatting state.
 */
@Service
@DubboService
public class WxPushServiceImpl implements WxPushService {
    private static final Logger log = LoggerFactory.getLogger(WxPushServiceImpl.class);
    /**
     * Per-tenant WeChat configuration store; getConfig reads the appId and secret from it, and the
     * access token is fetched with them.
     */
    @Autowired
    private WxConfigDao wxConfigDao;
    /**
     * Performs every outbound POST to the subscribe-send endpoint and returns the raw reply body
     * as a String.
     */
    @Autowired
    private RestTemplate restTemplate;
    /**
     * Maps a user id plus channel id to a UserChannel. Its openId becomes the message's touser, so
     * without a row no message can be addressed.
     */
    @DubboReference
    private BaseUserChannelService baseUserChannelService;
    /**
     * Used only by the coupon builders, which know the user by phone number rather than by user
     * id.
     */
    @DubboReference
    private BaseMUserService baseMUserService;
    /**
     * Resolves an orderViewId to the order entity. The order's tenantId selects the builder and
     * its template ids.
     */
    @DubboReference
    private OrderService orderService;
    /**
     * Supplies the shop name shown in some shop-pick and delivery templates.
     */
    @DubboReference
    private BaseShopService baseShopService;
    /**
     * Order-to-goods rows read by goodsSummary.
     */
    @DubboReference
    private MorderGoodsService morderGoodsService;
    /**
     * SKU lookup that goodsSummary uses to turn each goods id into a display name.
     */
    @DubboReference
    private MSkuService mSkuService;
    /**
     * Remote client that turns an appId and secret into an access token for the send call.
     */
    @Autowired
    private WXJSSDKClient wxjssdkClient;
    /**
     * Built from the wx.api-host property, or from the default host in the annotation, followed by
     * the subscribe-send path. It ends with "access_token=", so callers append the raw token
     * directly, with no separator.
     */
    @Value("${wx.api-host:https://api.weixin.qq.com}/cgi-bin/message/subscribe/send?access_token=")
    private String pushUrl;
    /**
     * Mini-program page path for order detail. Order builders append the order view id, so view id
     * "123" yields the path ending in "orderViewId=123".
     */
    private static final String jumpUrl = "/pages/order/pages/orderDetail/index?orderViewId=";
    /**
     * Fixed landing page for both coupon notices; unlike jumpUrl, nothing is appended.
     */
    private static final String couponJumpUrl = "/pages/index/index";

    /**
     * tenantId arrives as a String and is parsed with Long.valueOf, so a non-numeric value throws
     * NumberFormatException before the DAO is reached. The DAO result is returned as is and may be
     * null.
     */
    public WxConfigEntity getConfig(String tenantId) {
        return wxConfigDao.getConfigByTenant(Long.valueOf(tenantId));
    }

    /**
     * Looks up the tenant's appId and secret and passes both to the remote client, which returns
     * the token used in every send URL. Each push calls this once per message, so the token is
     * fetched before the builder decides whether anything will be sent.
     */
    @Override
    public String getAccessToken(String tenantId) {
        //获取config表的配置
        WxConfigEntity config = this.getConfig(tenantId);
        // The conditional keeps this log line from dereferencing a missing config; only the appId
        // is logged, never the secret.
        log.info("数据库查询appId：{}", config == null ? null : config.getAppId());
        String appId = config.getAppId();
        String secret = config.getSecret();
        //调用跨服务-》weiXin服务获取accessToken
        String accessToken = wxjssdkClient.fetchAndSaveValidAccessToken(appId, secret);
        // Only marks that a token was obtained; the token value itself is kept out of the log.
        log.info("已获取accessToken");
        return accessToken;
    }

    /**
     * Order-accepted notice. The order is loaded by view id, the token is fetched for its tenant,
     * and the builder is picked by tenant. The message is posted, and the reply's errcode decides
     * between a SUCCEED and an ERROR Result.
     */
    @Override
    public Result shopPick(String orderViewId) {
        //查询到该订单属于哪个租户
        MOrderEntity orderByViewId = orderService.getOrderByViewId(orderViewId);
        // An unknown view id ends here with an ERROR Result, before any token request or network
        // send.
        if (orderByViewId == null) {
            return new Result(ReturnCodeEnum.ERROR, "该订单不存在");
        }
        // The tenant id is compared with equals against the WXPushConstant ids below, and its
        // toString form is what getConfig parses back into a Long.
        String accessToken = getAccessToken(orderByViewId.getTenantId().toString());
        WxMssVo wxMssVo = null;
        //判断出自哪里(根据不同的模板id)
        if (orderByViewId.getTenantId().equals(WXPushConstant.YSSTENANTID)) {
            wxMssVo = YSSShopPick(orderByViewId);
        } else if (orderByViewId.getTenantId().equals(WXPushConstant.HLLTENANTID) || orderByViewId.getTenantId().equals(WXPushConstant.LTTENANTID)) {
            wxMssVo = HLLShopPick(orderByViewId);
        } else {
            wxMssVo = GeeShopPick(orderByViewId);
        }

        // A null builder result means no user channel was found. It is reported as SUCCEED with an
        // explanatory message, so callers do not treat a user without a channel as a send failure.
        if (null == wxMssVo) {
            log.info("===对应参数信息有误无需商家接单通知推送");
            return new Result(ReturnCodeEnum.SUCCEED.getValue(), ReturnCodeEnum.SUCCEED.getDisplay(), "对应参数信息有误无需商家接单通知推送");
        }

        //推送
        log.info("入参 = " + pushUrl, wxMssVo);
        // The message object is serialized by RestTemplate's converters as the request body, and
        // the reply is read as a plain string so that it can be logged and embedded in the Result.
        String s = restTemplate.postForObject(pushUrl + accessToken, wxMssVo, String.class);
        log.info("小程序推送结果={}", s);
        // The WeChat reply is JSON. Its errcode is read as a string, and "0" is the only value
        // treated as accepted.
        JSONObject jsonObject = JSONUtil.parseObject(s);
        String errcode = jsonObject.getString("errcode");
        // Any non-zero errcode yields an ERROR Result whose message carries the full reply text,
        // for diagnosis.
        if (!errcode.equals("0")) {
            return new Result(ReturnCodeEnum.ERROR.getValue(), "推送失败" + s);
        }
        return new Result(ReturnCodeEnum.SUCCEED.getValue(), "推送成功" + s);
    }

    /**
     * Order-finished notice, using the same pipeline as shopPick. The HLL and LT tenants are
     * checked first here and go to HLLFinish, YSS goes to YSSFinish, and all others go to
     * GeeFinish.
     */
    @Override
    public Result finish(String orderViewId) {
        //查询到该订单属于哪个租户
        MOrderEntity orderByViewId = orderService.getOrderByViewId(orderViewId);
        // A missing order returns ERROR before the token is requested.
        if (orderByViewId == null) {
            return new Result(ReturnCodeEnum.ERROR, "该订单不存在");
        }
        String accessToken = getAccessToken(orderByViewId.getTenantId().toString());
        WxMssVo wxMssVo = null;
        //判断出自哪里(根据不同的模板id)
        if (orderByViewId.getTenantId().equals(WXPushConstant.HLLTENANTID) || orderByViewId.getTenantId().equals(WXPushConstant.LTTENANTID)) {
            wxMssVo = HLLFinish(orderByViewId);
        } else if (orderByViewId.getTenantId().equals(WXPushConstant.YSSTENANTID)) {
            wxMssVo = YSSFinish(orderByViewId);
        } else {
            wxMssVo = GeeFinish(orderByViewId);
        }

        // As in shopPick, a user without a channel record is reported as SUCCEED with a "no push
        // needed" message rather than as an error.
        if (null == wxMssVo) {
            log.info("===对应参数信息有误无需订单完成推送");
            return new Result(ReturnCodeEnum.SUCCEED.getValue(), ReturnCodeEnum.SUCCEED.getDisplay(), "对应参数信息有误无需商品订单完成推送");
        }

        log.info("入参 = " + pushUrl);
        //推送
        log.info("入参 = " + pushUrl + wxMssVo);
        // The token is appended directly because pushUrl already ends in "access_token=".
        String s = restTemplate.postForObject(pushUrl + accessToken, wxMssVo, String.class);
        log.info("小程序推送结果={}", s);
        JSONObject jsonObject = JSONUtil.parseObject(s);
        String errcode = jsonObject.getString("errcode");
        // A non-zero errcode becomes an ERROR Result that includes the raw reply.
        if (!errcode.equals("0")) {
            return new Result(ReturnCodeEnum.ERROR.getValue(), "推送失败" + s);
        }
        return new Result(ReturnCodeEnum.SUCCEED.getValue(), "推送成功" + s);
    }

    /**
     * Shipped notice. HLL and LT go to HLLDelivery, YSS to YSSDelivery, and every other tenant to
     * GeeDelivery. Sending and errcode handling match the other order pushes.
     */
    @Override
    public Result delivery(String orderViewId) {
        //查询到该订单属于哪个租户
        MOrderEntity orderByViewId = orderService.getOrderByViewId(orderViewId);
        // An unknown order view id stops here with ERROR.
        if (orderByViewId == null) {
            return new Result(ReturnCodeEnum.ERROR, "该订单不存在");
        }
        String accessToken = getAccessToken(orderByViewId.getTenantId().toString());
        WxMssVo wxMssVo = null;
        //判断出自哪里(根据不同的模板id)
        if (orderByViewId.getTenantId().equals(WXPushConstant.HLLTENANTID) || orderByViewId.getTenantId().equals(WXPushConstant.LTTENANTID)) {
            wxMssVo = HLLDelivery(orderByViewId);
        } else if (orderByViewId.getTenantId().equals(WXPushConstant.YSSTENANTID)) {
            wxMssVo = YSSDelivery(orderByViewId);
        } else {
            wxMssVo = GeeDelivery(orderByViewId);
        }

        // No channel record for the user gives a SUCCEED Result and no send.
        if (null == wxMssVo) {
            log.info("===对应参数信息有误无需发货提醒推送");
            return new Result(ReturnCodeEnum.SUCCEED.getValue(), ReturnCodeEnum.SUCCEED.getDisplay(), "对应参数信息有误无需发货提醒推送");
        }

        //推送
        log.info("入参 = " + pushUrl, wxMssVo);
        String s = restTemplate.postForObject(pushUrl + accessToken, wxMssVo, String.class);
        log.info("小程序推送结果={}", s);
        JSONObject jsonObject = JSONUtil.parseObject(s);
        String errcode = jsonObject.getString("errcode");
        // A non-zero errcode from WeChat is surfaced as ERROR with the reply text.
        if (!errcode.equals("0")) {
            return new Result(ReturnCodeEnum.ERROR.getValue(), "推送失败" + s);
        }
        return new Result(ReturnCodeEnum.SUCCEED.getValue(), "推送成功" + s);
    }

    /**
     * Refund-succeeded notice. There are only two routes: HLL and LT use HLLRefundSucceed, and
     * every other tenant, including Gee, FGZQ and YSS, uses YSSRefundSucceed, which picks among
     * those three templates itself.
     */
    @Override
    public Result refundSucceed(String orderViewId) {
        //查询到该订单属于哪个租户
        MOrderEntity orderByViewId = orderService.getOrderByViewId(orderViewId);
        // A missing order returns ERROR before any remote call is made for the token.
        if (orderByViewId == null) {
            return new Result(ReturnCodeEnum.ERROR, "该订单不存在");
        }
        String accessToken = getAccessToken(orderByViewId.getTenantId().toString());
        WxMssVo wxMssVo = null;
        //判断出自哪里(根据不同的模板id)
        if (orderByViewId.getTenantId().equals(WXPushConstant.HLLTENANTID) || orderByViewId.getTenantId().equals(WXPushConstant.LTTENANTID)) {
            wxMssVo = HLLRefundSucceed(orderByViewId);
        } else {
            wxMssVo = YSSRefundSucceed(orderByViewId);
        }

        // A null builder result is reported as SUCCEED without sending.
        if (null == wxMssVo) {
            log.info("===对应参数信息有误无需退款成功通知推送");
            return new Result(ReturnCodeEnum.SUCCEED.getValue(), ReturnCodeEnum.SUCCEED.getDisplay(), "对应参数信息有误无需退款成功通知推送");
        }

        //推送
        log.info("入参 = " + pushUrl, wxMssVo);
        String s = restTemplate.postForObject(pushUrl + accessToken, wxMssVo, String.class);
        log.info("小程序推送结果={}", s);
        JSONObject jsonObject = JSONUtil.parseObject(s);
        String errcode = jsonObject.getString("errcode");
        // Only errcode "0" counts as delivered; anything else is returned as ERROR with the reply.
        if (!errcode.equals("0")) {
            return new Result(ReturnCodeEnum.ERROR.getValue(), "推送失败" + s);
        }
        return new Result(ReturnCodeEnum.SUCCEED.getValue(), "推送成功" + s);
    }

    /**
     * Membership-card spending notice, built from a DTO instead of an order lookup, so there is no
     * "order not found" branch. The tenant id comes straight from the DTO, and the builder returns
     * null when the DTO has no user view id or the user has no channel.
     */
    public Result vipConsumptionPushSucceed(VipConsumptionPushDto vipConsumptionPushDto) {
        log.info("vipConsumptionPushDto===>{}", JSON.toJSONString(vipConsumptionPushDto));
        String accessToken = getAccessToken(vipConsumptionPushDto.getTenantId().toString());
        WxMssVo wxMssVo = builderVipConsumptionPushSucceed(vipConsumptionPushDto);
        // A null message is reported as SUCCEED, the same policy as the order pushes.
        if (Objects.isNull(wxMssVo)) {
            log.info("===对应参数信息有误无需会员卡通知推送");
            return new Result(ReturnCodeEnum.SUCCEED.getValue(), ReturnCodeEnum.SUCCEED.getDisplay(), "对应参数信息有误无需退款成功通知推送");
        }

        //推送
        log.info("入参 = " + pushUrl, wxMssVo);
        String s = restTemplate.postForObject(pushUrl + accessToken, wxMssVo, String.class);
        log.info("小程序推送结果={}", s);
        JSONObject jsonObject = JSONUtil.parseObject(s);
        String errcode = jsonObject.getString("errcode");
        // The errcode check matches the order pushes: non-zero means ERROR with the raw reply
        // attached.
        if (!errcode.equals("0")) {
            return new Result(ReturnCodeEnum.ERROR.getValue(), "推送失败" + s);
        }
        return new Result(ReturnCodeEnum.SUCCEED.getValue(), "推送成功" + s);
    }

    /**
     * Coupon-expiry notice. Unlike the order and membership pushes, a null builder result is
     * returned as ERROR, so callers see a user who cannot be found by phone, or has no channel, as
     * a failure.
     */
    @Override
    public Result couponExpiredPushSucceed(CouponExpiredDto couponExpiredDto) {
        String accessToken = getAccessToken(couponExpiredDto.getTenantId().toString());
        // The builder resolves the recipient by tenant and phone number, not by user id.
        WxMssVo wxMssVo = builderCouponExpiredPushSucceed(couponExpiredDto);
        if (Objects.isNull(wxMssVo)) {
            log.info("===对应参数信息有误无需优惠券过期提醒推送");
            return new Result(ReturnCodeEnum.ERROR.getValue(), "对应参数信息有误无需优惠券过期提醒推送", "对应参数信息有误无需优惠券过期提醒推送");
        }

        //推送
        log.info("入参 = " + pushUrl, wxMssVo);
        String s = restTemplate.postForObject(pushUrl + accessToken, wxMssVo, String.class);
        log.info("小程序推送结果={}", s);
        JSONObject jsonObject = JSONUtil.parseObject(s);
        String errcode = jsonObject.getString("errcode");
        // A non-zero errcode becomes ERROR carrying the reply body.
        if (!errcode.equals("0")) {
            return new Result(ReturnCodeEnum.ERROR.getValue(), "推送失败" + s);
        }
        return new Result(ReturnCodeEnum.SUCCEED.getValue(), "推送成功" + s);
    }

    /**
     * Finds the user by tenant and phone, then that user's channel record, and fills a template
     * whose field keys depend on the tenant. Either lookup coming back empty yields null.
     */
    private WxMssVo builderCouponExpiredPushSucceed(CouponExpiredDto couponExpiredDto) {
        log.info("===builderCouponExpiredPushSucceed:{}", couponExpiredDto);
        // The phone is wrapped in a one-element list because the user service takes a list of
        // phones.
        List<MUserVo> userInfoVoList = baseMUserService.getByTenantIdAndUserPhones(couponExpiredDto.getTenantId(), Collections.singletonList(couponExpiredDto.getUserPhone()));
        if (CollectionUtils.isEmpty(userInfoVoList)) {
            return null;
        }
        // If several users in the tenant share the phone, only the first one returned is notified.
        MUserVo userInfoVo = userInfoVoList.get(0);
        //根据用户id查询微信小程序渠道信息
        UserChannel userChannel = baseUserChannelService.selectByUserIdAndChannelId(userInfoVo.getId(), (long) GeeCakeConstant.SWEET_STREET_ID);
        if (Objects.isNull(userChannel)) {
            return null;
        }
        Map<String, TemplateDataVo> map = new HashMap<>();
        WxMssVo wxMssVo = new WxMssVo();
        wxMssVo.setTouser(userChannel.getOpenId());
        //判断是哪里的模板
        if (couponExpiredDto.getTenantId().equals(WXPushConstant.HLLTENANTID)) {
            wxMssVo.setTemplate_id(WXPushConstant.HLLCouponExpiredPushId);
        } else if (couponExpiredDto.getTenantId().equals(WXPushConstant.LTTENANTID)) {
            wxMssVo.setTemplate_id(WXPushConstant.LTCouponExpiredPushId);
        } else if (couponExpiredDto.getTenantId().equals(WXPushConstant.FGZQTENANTID)) {
            wxMssVo.setTemplate_id(WXPushConstant.FGZQCouponExpiredPushId);
        } else if (couponExpiredDto.getTenantId().equals(WXPushConstant.MHLSTENANTID)) {
            wxMssVo.setTemplate_id(WXPushConstant.MHLSCouponExpiredPushId);
        } else if (couponExpiredDto.getTenantId().equals(WXPushConstant.AWETENANTID)) {
            wxMssVo.setTemplate_id(WXPushConstant.AWECouponExpiredPushId);
        }
        wxMssVo.setPage(couponJumpUrl);
        //该租户的模板字段与其他小程序不一样
        if (couponExpiredDto.getTenantId().equals(WXPushConstant.FGZQTENANTID)) {
            TemplateDataVo couponName = new TemplateDataVo();
            couponName.setValue(couponExpiredDto.getCouponName());
            map.put("thing6", couponName);
            TemplateDataVo time = new TemplateDataVo();
            // The expiry time is passed through as given by the DTO, with no reformatting.
            time.setValue(couponExpiredDto.getCouponExpiredTime());
            map.put("time4", time);
            TemplateDataVo describe = new TemplateDataVo();
            describe.setValue((String.valueOf(couponExpiredDto.getDescribe())));
            map.put("thing10", describe);
        } else {
            TemplateDataVo couponName = new TemplateDataVo();
            couponName.setValue(couponExpiredDto.getCouponName());
            map.put("thing10", couponName);
            TemplateDataVo couponTypeName = new TemplateDataVo();
            couponTypeName.setValue(couponExpiredDto.getCouponTypeName());
            map.put("thing8", couponTypeName);
            TemplateDataVo time = new TemplateDataVo();
            time.setValue(couponExpiredDto.getCouponExpiredTime());
            map.put("time4", time);
            TemplateDataVo describe = new TemplateDataVo();
            describe.setValue((String.valueOf(couponExpiredDto.getDescribe())));
            map.put("thing6", describe);
        }

        wxMssVo.setData(map);
        return wxMssVo;
    }

    /**
     * Sends one coupon-arrival notice per entry for a tenant. A null tenant id or an empty list
     * returns at once without any remote call. Each entry is sent separately and inside its own
     * try, so an exception for one coupon is logged and the loop moves on to the next.
     */
    public void pushWXCoupon(Long tenantId, List<PushCouponDetailDto> pushCouponDetailDtoList) {
        log.info("===pushWXCoupon：租户id{},优惠券idList{}", tenantId, pushCouponDetailDtoList);
        if (Objects.isNull(tenantId) || CollectionUtils.isEmpty(pushCouponDetailDtoList)) {
            return;
        }
        // The time is captured once before the loop, so every notice in a batch shows the same
        // arrival time.
        Date date = new Date();
        // This pattern must stay the same as the one builderCouponReceiptNoticePushSucceed parses,
        // because the string is parsed back there before being reformatted for the template.
        String s = DateTimeUtil.formatTime(date, "yyyy-MM-dd HH:mm:ss");
        for (PushCouponDetailDto pushCouponDetailDto : pushCouponDetailDtoList) {
            try {
                CouponReceiptNoticeDto couponReceiptNoticeDto = new CouponReceiptNoticeDto();
                couponReceiptNoticeDto.setCouponName(pushCouponDetailDto.getCouponName());
                // The coupon type is stored as text; String.valueOf turns a numeric type such as 3
                // into "3".
                couponReceiptNoticeDto.setCouponType(String.valueOf(pushCouponDetailDto.getCouponType()));
                couponReceiptNoticeDto.setCouponTypeName(pushCouponDetailDto.getCouponTypeName());
                couponReceiptNoticeDto.setTime(s);
                couponReceiptNoticeDto.setTenantId(tenantId);
                // The coupon count is carried as a string and later placed in the template's
                // number field.
                couponReceiptNoticeDto.setCouponNum(String.valueOf(pushCouponDetailDto.getNum()));
                couponReceiptNoticeDto.setUserPhone(pushCouponDetailDto.getPhone());
                // The returned Result is only logged. An ERROR Result, such as a user not found,
                // does not throw, so it is not counted as a failure by the catch below.
                Result couponReceiptNoticePushSucceedResult = couponReceiptNoticePushSucceed(couponReceiptNoticeDto);
                log.info("===couponReceiptNoticePushSucceedResult结果集：{}", couponReceiptNoticePushSucceedResult);
            } catch (Exception e) {
                // Only exceptions reach here, for example from the remote lookups or from the send
                // itself; logging them keeps the rest of the batch running.
                log.error("优惠券到账微信推送信息失败{},{}", e, e.getMessage());
                e.printStackTrace();
            }
        }
    }


    /**
     * 优惠券到账通知推送
     */
    public Result couponReceiptNoticePushSucceed(CouponReceiptNoticeDto couponReceiptNoticeDto) {
        // The token is fetched for the DTO's tenant before the builder runs. A null message
        // returns ERROR, the same policy as the coupon-expiry push.
        String accessToken = getAccessToken(couponReceiptNoticeDto.getTenantId().toString());
        WxMssVo wxMssVo = builderCouponReceiptNoticePushSucceed(couponReceiptNoticeDto);
        if (Objects.isNull(wxMssVo)) {
            log.info("===对应参数信息有误无需优惠券到账通知推送");
            return new Result(ReturnCodeEnum.ERROR.getValue(), "对应参数信息有误无需优惠券到账通知推送", "对应参数信息有误无需优惠券到账通知推送");
        }

        //推送
        log.info("入参 = " + pushUrl, wxMssVo);
        String s = restTemplate.postForObject(pushUrl + accessToken, wxMssVo, String.class);
        log.info("小程序推送结果={}", s);
        JSONObject jsonObject = JSONUtil.parseObject(s);
        String errcode = jsonObject.getString("errcode");
        // Only errcode "0" is treated as success.
        if (!errcode.equals("0")) {
            return new Result(ReturnCodeEnum.ERROR.getValue(), "推送失败" + s);
        }
        return new Result(ReturnCodeEnum.SUCCEED.getValue(), "推送成功" + s);
    }

    /**
     * Resolves the recipient the same way as the coupon-expiry builder: the first user matching
     * the phone, then that user's channel. It fills thing1 with the coupon name, thing2 with the
     * type name, number9 with the count and time10 with the arrival time.
     */
    private WxMssVo builderCouponReceiptNoticePushSucceed(CouponReceiptNoticeDto couponReceiptNoticeDto) {
        log.info("===builderCouponReceiptNoticePushSucceed:{}", couponReceiptNoticeDto);
        SimpleDateFormat formatNew = new SimpleDateFormat("yyyy年MM月dd日 HH:mm:ss");
        List<MUserVo> userInfoVoList = baseMUserService.getByTenantIdAndUserPhones(couponReceiptNoticeDto.getTenantId(), Collections.singletonList(couponReceiptNoticeDto.getUserPhone()));
        if (CollectionUtils.isEmpty(userInfoVoList)) {
            return null;
        }
        // Only the first user matching the phone in this tenant receives the notice.
        MUserVo userInfoVo = userInfoVoList.get(0);
        UserChannel userChannel = baseUserChannelService.selectByUserIdAndChannelId(userInfoVo.getId(), (long) GeeCakeConstant.SWEET_STREET_ID);
        if (Objects.isNull(userChannel)) {
            return null;
        }
        Map<String, TemplateDataVo> map = new HashMap<>();
        WxMssVo wxMssVo = new WxMssVo();
        wxMssVo.setTouser(userChannel.getOpenId());
        //判断是哪里的模板
        if (couponReceiptNoticeDto.getTenantId().equals(WXPushConstant.HLLTENANTID)) {
            wxMssVo.setTemplate_id(WXPushConstant.HLLCouponReceiptNoticePushId);
        } else if (couponReceiptNoticeDto.getTenantId().equals(WXPushConstant.LTTENANTID)) {
            wxMssVo.setTemplate_id(WXPushConstant.LTCouponReceiptNoticePushId);
        } else if (couponReceiptNoticeDto.getTenantId().equals(WXPushConstant.FGZQTENANTID)) {
            wxMssVo.setTemplate_id(WXPushConstant.FGZQCouponReceiptNoticePushId);
        } else if (couponReceiptNoticeDto.getTenantId().equals(WXPushConstant.MHLSTENANTID)) {
            wxMssVo.setTemplate_id(WXPushConstant.MHLSCouponReceiptNoticePushId);
        } else if (couponReceiptNoticeDto.getTenantId().equals(WXPushConstant.AWETENANTID)) {
            wxMssVo.setTemplate_id(WXPushConstant.AWECouponReceiptNoticePushId);
        }
        wxMssVo.setPage(couponJumpUrl);
        TemplateDataVo couponName = new TemplateDataVo();
        couponName.setValue(couponReceiptNoticeDto.getCouponName());
        map.put("thing1", couponName);
        TemplateDataVo couponTypeName = new TemplateDataVo();
        couponTypeName.setValue(couponReceiptNoticeDto.getCouponTypeName());
        map.put("thing2", couponTypeName);
        TemplateDataVo num = new TemplateDataVo();
        // The count is already a string in the DTO; String.valueOf leaves it unchanged.
        num.setValue(String.valueOf(couponReceiptNoticeDto.getCouponNum()));
        map.put("number9", num);
        //将时间转换为模板要求的格式
        Date date2 = DateTimeUtil.parseTime(couponReceiptNoticeDto.getTime(), "yyyy-MM-dd HH:mm:ss");
        String s = DateTimeUtil.formatTime(date2, "yyyy年MM月dd日 HH:mm:ss");
        TemplateDataVo time = new TemplateDataVo();
        time.setValue(s);
        map.put("time10", time);
        wxMssVo.setData(map);
        return wxMssVo;
    }

    /**
     * Builds the membership-spending message. The DTO's userViewId is parsed as a numeric user id
     * for the channel lookup, so a blank value returns null early, and a non-numeric value throws
     * NumberFormatException from Long.valueOf.
     */
    private WxMssVo builderVipConsumptionPushSucceed(VipConsumptionPushDto vipConsumptionPushDto) {
        if (StringUtils.isBlank(vipConsumptionPushDto.getUserViewId())) {
            return null;
        }
        SimpleDateFormat formatNew = new SimpleDateFormat("yyyy年MM月dd日 HH:mm:ss");
        // userViewId is used directly as the user id here, with no lookup through the user
        // service.
        UserChannel userChannel = baseUserChannelService.selectByUserIdAndChannelId(Long.valueOf(vipConsumptionPushDto.getUserViewId()), (long) GeeCakeConstant.SWEET_STREET_ID);
        if (Objects.isNull(userChannel)) {
            return null;
        }
        Map<String, TemplateDataVo> map = new HashMap<>();
        WxMssVo wxMssVo = new WxMssVo();
        wxMssVo.setTouser(userChannel.getOpenId());
        //判断是哪里的模板
        if (vipConsumptionPushDto.getTenantId().equals(WXPushConstant.HLLTENANTID)) {
            wxMssVo.setTemplate_id(WXPushConstant.HLLVIPConsumptionPushId);
        } else if (vipConsumptionPushDto.getTenantId().equals(WXPushConstant.LTTENANTID)) {
            wxMssVo.setTemplate_id(WXPushConstant.LTConsumptionPushId);
        } else if (vipConsumptionPushDto.getTenantId().equals(WXPushConstant.GeeTENANTID)) {
            wxMssVo.setTemplate_id(WXPushConstant.GeeConsumptionPushId);
        } else if (vipConsumptionPushDto.getTenantId().equals(WXPushConstant.FGZQTENANTID)) {
            wxMssVo.setTemplate_id(WXPushConstant.FGZQConsumptionPushId);
        } else if (vipConsumptionPushDto.getTenantId().equals(WXPushConstant.MHLSTENANTID)) {
            wxMssVo.setTemplate_id(WXPushConstant.MHLSConsumptionPushId);
        } else if (vipConsumptionPushDto.getTenantId().equals(WXPushConstant.AWETENANTID)) {
            wxMssVo.setTemplate_id(WXPushConstant.AWEConsumptionPushId);
        }
        // Tapping the notice opens the order detail for the order in the DTO, not a membership
        // page.
        wxMssVo.setPage(jumpUrl + vipConsumptionPushDto.getOrderViewId());
        TemplateDataVo orderName = new TemplateDataVo();
        orderName.setValue(vipConsumptionPushDto.getOrderViewId());
        // Variable names do not match their contents: character_string4 holds the order view id,
        // thing5 the card name, character_string6 the card number, amount2 the spent amount and
        // time7 the spending date.
        map.put("character_string4", orderName);
        TemplateDataVo orderAmount = new TemplateDataVo();
        orderAmount.setValue(vipConsumptionPushDto.getVipName());
        map.put("thing5", orderAmount);
        TemplateDataVo status = new TemplateDataVo();
        status.setValue(vipConsumptionPushDto.getVipNum());
        map.put("character_string6", status);
        TemplateDataVo time = new TemplateDataVo();
        // The price goes through String.valueOf, so a numeric amount such as 12.5 becomes "12.5";
        // the date at time7 is passed through unformatted.
        time.setValue(String.valueOf(vipConsumptionPushDto.getConsumptionPrice()));
        map.put("amount2", time);
        TemplateDataVo Remarks = new TemplateDataVo();
        Remarks.setValue(vipConsumptionPushDto.getConsumptionDate());
        map.put("time7", Remarks);
        wxMssVo.setData(map);
        return wxMssVo;
    }


    /**
     * Refund-refused notice. HLL and LT use HLLRefund, and every other tenant uses YSSRefund.
     * Sending and result handling match the other order pushes.
     */
    @Override
    public Result refund(String orderViewId) {
        //查询到该订单属于哪个租户
        MOrderEntity orderByViewId = orderService.getOrderByViewId(orderViewId);
        // A missing order returns ERROR without fetching a token.
        if (orderByViewId == null) {
            return new Result(ReturnCodeEnum.ERROR, "该订单不存在");
        }
        String accessToken = getAccessToken(orderByViewId.getTenantId().toString());
        WxMssVo wxMssVo = null;
        //判断出自哪里(根据不同的模板id)
        if (orderByViewId.getTenantId().equals(WXPushConstant.HLLTENANTID) || orderByViewId.getTenantId().equals(WXPushConstant.LTTENANTID)) {
            wxMssVo = HLLRefund(orderByViewId);
        } else {
            wxMssVo = YSSRefund(orderByViewId);
        }

        // As with the other order pushes, a missing channel gives SUCCEED and no send.
        if (null == wxMssVo) {
            log.info("===对应参数信息有误无需退款失败通知推送");
            return new Result(ReturnCodeEnum.SUCCEED.getValue(), ReturnCodeEnum.SUCCEED.getDisplay(), "对应参数信息有误无需退款失败通知推送");
        }

        //推送
        log.info("入参 = " + pushUrl, wxMssVo);
        String s = restTemplate.postForObject(pushUrl + accessToken, wxMssVo, String.class);
        log.info("小程序推送结果={}", s);
        JSONObject jsonObject = JSONUtil.parseObject(s);
        String errcode = jsonObject.getString("errcode");
        // A non-zero errcode is returned as ERROR including the reply.
        if (!errcode.equals("0")) {
            return new Result(ReturnCodeEnum.ERROR.getValue(), "推送失败" + s);
        }
        return new Result(ReturnCodeEnum.SUCCEED.getValue(), "推送成功" + s);
    }

    /**
     * Order-accepted message for the HLL and LT templates. It needs the user's channel for the
     * openId, the shop for its name and goodsSummary for the item text. It fills character_string6
     * with the order view id, thing2 with the shop name, thing4 with the items, amount3 with the
     * paid price and thing5 with a fixed "order accepted, please wait" remark.
     */
    public WxMssVo HLLShopPick(MOrderEntity orderByViewId) {
        //根据信息得到user信息
        UserChannel userChannel = baseUserChannelService.selectByUserIdAndChannelId(orderByViewId.getUserId(), (long) GeeCakeConstant.SWEET_STREET_ID);
        if (null == userChannel) {
            return null;
        }
        Long shopId = orderByViewId.getShopId();
        //查询商家信息得到店名
        Shop shop = baseShopService.getById(shopId);
        //拼接订单中商品信息
        String nameNum = goodsSummary(orderByViewId.getViewId());
        //封装对象准备推送
        WxMssVo wxMssVo = new WxMssVo();
        wxMssVo.setTouser(userChannel.getOpenId());
        // Only the HLL and LT tenants get a template here, which matches the only tenants shopPick
        // routes to this method.
        if (orderByViewId.getTenantId().equals(WXPushConstant.HLLTENANTID)) {
            wxMssVo.setTemplate_id(WXPushConstant.HLLPickOrdersId);
        } else if (orderByViewId.getTenantId().equals(WXPushConstant.LTTENANTID)) {
            wxMssVo.setTemplate_id(WXPushConstant.LTPickOrdersId);
        }
        wxMssVo.setPage(jumpUrl + orderByViewId.getViewId());
        Map<String, TemplateDataVo> map = new HashMap<>();
        TemplateDataVo orderIdDto = new TemplateDataVo();
        orderIdDto.setValue(orderByViewId.getViewId().toString());
        map.put("character_string6", orderIdDto);
        // setData is called after each put with the same map instance, so the last call leaves the
        // complete map on the message.
        wxMssVo.setData(map);
        TemplateDataVo shopName = new TemplateDataVo();
        shopName.setValue(shop.getName());
        map.put("thing2", shopName);
        wxMssVo.setData(map);
        TemplateDataVo shopDetails = new TemplateDataVo();
        shopDetails.setValue(nameNum);
        map.put("thing4", shopDetails);
        wxMssVo.setData(map);
        TemplateDataVo orderAmount = new TemplateDataVo();
        orderAmount.setValue(orderByViewId.getPayPrice().toString());
        map.put("amount3", orderAmount);
        wxMssVo.setData(map);
        TemplateDataVo Remarks = new TemplateDataVo();
        Remarks.setValue("商家已接单，请您耐心等候");
        map.put("thing5", Remarks);
        wxMssVo.setData(map);
        return wxMssVo;
    }

    /**
     * Order-finished message for the HLL and LT templates. It fills character_string2 with the
     * view id, thing6 with the item summary, amount7 with the paid price, phrase11 with the fixed
     * status "已完成" and time12 with a timestamp.
     */
    public WxMssVo HLLFinish(MOrderEntity orderByViewId) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy年MM月dd日 HH:mm:ss");
        UserChannel userChannel = baseUserChannelService.selectByUserIdAndChannelId(orderByViewId.getUserId(), (long) GeeCakeConstant.SWEET_STREET_ID);
        if (null == userChannel) {
            return null;
        }
        String nameNum = goodsSummary(orderByViewId.getViewId());
        WxMssVo wxMssVo = new WxMssVo();
        wxMssVo.setTouser(userChannel.getOpenId());
        if (orderByViewId.getTenantId().equals(WXPushConstant.HLLTENANTID)) {
            wxMssVo.setTemplate_id(WXPushConstant.HLLFinishId);
        } else if (orderByViewId.getTenantId().equals(WXPushConstant.LTTENANTID)) {
            wxMssVo.setTemplate_id(WXPushConstant.LTFinishId);
        }
        wxMssVo.setPage(jumpUrl + orderByViewId.getViewId());
        Map<String, TemplateDataVo> map = new HashMap<>();
        TemplateDataVo orderIdDto = new TemplateDataVo();
        orderIdDto.setValue(orderByViewId.getViewId().toString());
        map.put("character_string2", orderIdDto);
        wxMssVo.setData(map);
        TemplateDataVo shopName = new TemplateDataVo();
        shopName.setValue(nameNum);
        map.put("thing6", shopName);
        wxMssVo.setData(map);
        TemplateDataVo orderAmount = new TemplateDataVo();
        orderAmount.setValue(orderByViewId.getPayPrice().toString());
        map.put("amount7", orderAmount);
        wxMssVo.setData(map);
        TemplateDataVo status = new TemplateDataVo();
        status.setValue("已完成");
        map.put("phrase11", status);
        wxMssVo.setData(map);
        TemplateDataVo time = new TemplateDataVo();
        // The time shown is the order's updateTime, not the moment of sending, rendered with
        // Chinese year, month and day markers.
        String format1 = format.format(orderByViewId.getUpdateTime());
        time.setValue(format1);
        map.put("time12", time);
        wxMssVo.setData(map);
        return wxMssVo;
    }

    /**
     * Shipped message for the HLL and LT templates. It uses shop name thing16, item summary
     * thing6, order id character_string2, a fixed "goods dispatched" remark in thing5 and the
     * current time in time4.
     */
    public WxMssVo HLLDelivery(MOrderEntity orderByViewId) {
        // This builder formats time4 as "yyyy-MM-dd HH:mm:ss", while the other builders in this
        // class use the Chinese year, month and day pattern.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        WxMssVo wxMssVo = new WxMssVo();
        //根据userId/openid 得到用户信息
        UserChannel userChannel = baseUserChannelService.selectByUserIdAndChannelId(orderByViewId.getUserId(), (long) GeeCakeConstant.SWEET_STREET_ID);
        log.info("获取到的用户信息：{}", userChannel);
        if (null == userChannel) {
            return null;
        }
        Long shopId = orderByViewId.getShopId();
        Shop shop = baseShopService.getById(shopId);
        String nameNum = goodsSummary(orderByViewId.getViewId());
        wxMssVo.setTouser(userChannel.getOpenId());
        if (orderByViewId.getTenantId().equals(WXPushConstant.HLLTENANTID)) {
            wxMssVo.setTemplate_id(WXPushConstant.HLLDeliveryId);
        } else if (orderByViewId.getTenantId().equals(WXPushConstant.LTTENANTID)) {
            wxMssVo.setTemplate_id(WXPushConstant.LTDeliveryId);
        }
        wxMssVo.setPage(jumpUrl + orderByViewId.getViewId());
        Map<String, TemplateDataVo> map = new HashMap<>();
        TemplateDataVo orderIdDto = new TemplateDataVo();
        orderIdDto.setValue(orderByViewId.getViewId().toString());
        map.put("character_string2", orderIdDto);
        wxMssVo.setData(map);
        TemplateDataVo shopName = new TemplateDataVo();
        shopName.setValue(shop.getName());
        map.put("thing16", shopName);
        wxMssVo.setData(map);
        TemplateDataVo orderName = new TemplateDataVo();
        orderName.setValue(nameNum);
        map.put("thing6", orderName);
        wxMssVo.setData(map);
        TemplateDataVo time = new TemplateDataVo();
        // The shipped time is the moment the message is built, not a stored order time.
        String format1 = format.format(new Date());
        time.setValue(format1);
        map.put("time4", time);
        wxMssVo.setData(map);
        TemplateDataVo Remarks = new TemplateDataVo();
        Remarks.setValue("您的商品已送出，请注意查收");
        map.put("thing5", Remarks);
        wxMssVo.setData(map);
        return wxMssVo;
    }


    /**
     * Refund-succeeded message for HLL and LT. It shares template ids with HLLRefund and differs
     * only in the status text at phrase1 and the remark at thing5. It carries the item summary,
     * paid price and current time, but no order id field.
     */
    public WxMssVo HLLRefundSucceed(MOrderEntity orderByViewId) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy年MM月dd日 HH:mm:ss");
        //根据信息得到user信息
        UserChannel userChannel = baseUserChannelService.selectByUserIdAndChannelId(orderByViewId.getUserId(), (long) GeeCakeConstant.SWEET_STREET_ID);
        if (null == userChannel) {
            return null;
        }
        String nameNum = goodsSummary(orderByViewId.getViewId());
        Map<String, TemplateDataVo> map = new HashMap<>();
        WxMssVo wxMssVo = new WxMssVo();
        wxMssVo.setTouser(userChannel.getOpenId());
        // The same HLLRefundId and LTRefundId are used for both the success and the refusal
        // notices.
        if (orderByViewId.getTenantId().equals(WXPushConstant.HLLTENANTID)) {
            wxMssVo.setTemplate_id(WXPushConstant.HLLRefundId);
        } else if (orderByViewId.getTenantId().equals(WXPushConstant.LTTENANTID)) {
            wxMssVo.setTemplate_id(WXPushConstant.LTRefundId);
        }
        wxMssVo.setPage(jumpUrl + orderByViewId.getViewId());
        TemplateDataVo orderName = new TemplateDataVo();
        orderName.setValue(nameNum);
        map.put("thing3", orderName);
        wxMssVo.setData(map);
        TemplateDataVo orderAmount = new TemplateDataVo();
        // The amount shown is the order's paid price, not a separate refund amount.
        orderAmount.setValue(orderByViewId.getPayPrice().toString());
        map.put("amount2", orderAmount);
        wxMssVo.setData(map);
        TemplateDataVo status = new TemplateDataVo();
        status.setValue("退款成功");
        map.put("phrase1", status);
        wxMssVo.setData(map);
        TemplateDataVo time = new TemplateDataVo();
        String format1 = format.format(new Date());
        time.setValue(format1);
        map.put("time4", time);
        wxMssVo.setData(map);
        TemplateDataVo Remarks = new TemplateDataVo();
        Remarks.setValue("退款已返回原支付账户，带来不便深表歉意");
        map.put("thing5", Remarks);
        wxMssVo.setData(map);
        return wxMssVo;
    }


    /**
     * Refund-refused message for HLL and LT. Its layout is identical to HLLRefundSucceed, with
     * "退款失败" at phrase1 and a rejection remark at thing5.
     */
    public WxMssVo HLLRefund(MOrderEntity orderByViewId) {
        WxMssVo wxMssVo = new WxMssVo();
        SimpleDateFormat format = new SimpleDateFormat("yyyy年MM月dd日 HH:mm:ss");
        //根据信息得到user信息
        UserChannel userChannel = baseUserChannelService.selectByUserIdAndChannelId(orderByViewId.getUserId(), (long) GeeCakeConstant.SWEET_STREET_ID);
        if (null == userChannel) {
            return null;
        }
        String nameNum = goodsSummary(orderByViewId.getViewId());
        Map<String, TemplateDataVo> map = new HashMap<>();
        //取用户的openid
        wxMssVo.setTouser(userChannel.getOpenId());
        if (orderByViewId.getTenantId().equals(WXPushConstant.HLLTENANTID)) {
            wxMssVo.setTemplate_id(WXPushConstant.HLLRefundId);
        } else if (orderByViewId.getTenantId().equals(WXPushConstant.LTTENANTID)) {
            wxMssVo.setTemplate_id(WXPushConstant.LTRefundId);
        }
        wxMssVo.setPage(jumpUrl + orderByViewId.getViewId());
        TemplateDataVo orderName = new TemplateDataVo();
        orderName.setValue(nameNum);
        map.put("thing3", orderName);
        wxMssVo.setData(map);
        TemplateDataVo orderAmount = new TemplateDataVo();
        orderAmount.setValue(orderByViewId.getPayPrice().toString());
        map.put("amount2", orderAmount);
        wxMssVo.setData(map);
        TemplateDataVo status = new TemplateDataVo();
        status.setValue("退款失败");
        map.put("phrase1", status);
        wxMssVo.setData(map);
        TemplateDataVo time = new TemplateDataVo();
        // The time is when the notice is built, formatted with Chinese date markers.
        String format1 = format.format(new Date());
        time.setValue(format1);
        map.put("time4", time);
        wxMssVo.setData(map);
        TemplateDataVo Remarks = new TemplateDataVo();
        Remarks.setValue("很抱歉，您的退款申请不符合条件，已被驳回");
        map.put("thing5", Remarks);
        wxMssVo.setData(map);
        return wxMssVo;
    }

    /**
     * Order-accepted message for the YSS tenant, with a single fixed template id. It includes the
     * order view id at character_string1, the shop name at thing2 and the paid price at amount3,
     * with no goods summary and no remark.
     */
    public WxMssVo YSSShopPick(MOrderEntity orderByViewId) {
        //根据信息得到user信息
        UserChannel userChannel = baseUserChannelService.selectByUserIdAndChannelId(orderByViewId.getUserId(), (long) GeeCakeConstant.SWEET_STREET_ID);
        if (null == userChannel) {
            return null;
        }
        Long shopId = orderByViewId.getShopId();
        //查询商家信息得到店名
        Shop shop = baseShopService.getById(shopId);
        WxMssVo wxMssVo = new WxMssVo();
        wxMssVo.setTouser(userChannel.getOpenId());
        wxMssVo.setTemplate_id(WXPushConstant.YSSPickOrdersId);
        wxMssVo.setPage(jumpUrl + orderByViewId.getViewId());
        Map<String, TemplateDataVo> map = new HashMap<>();
        TemplateDataVo orderIdDto = new TemplateDataVo();
        orderIdDto.setValue(orderByViewId.getViewId().toString());
        map.put("character_string1", orderIdDto);
        wxMssVo.setData(map);
        TemplateDataVo shopName = new TemplateDataVo();
        shopName.setValue(shop.getName());
        map.put("thing2", shopName);
        wxMssVo.setData(map);
        TemplateDataVo orderAmount = new TemplateDataVo();
        orderAmount.setValue(orderByViewId.getPayPrice().toString());
        map.put("amount3", orderAmount);
        wxMssVo.setData(map);
        return wxMssVo;
    }

    /**
     * Order-finished message for YSS. It uses character_string1 for the view id, thing4 for the
     * item summary, amount5 for the paid price and time2 for the order's updateTime.
     */
    public WxMssVo YSSFinish(MOrderEntity orderByViewId) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy年MM月dd日 HH:mm:ss");
        UserChannel userChannel = baseUserChannelService.selectByUserIdAndChannelId(orderByViewId.getUserId(), (long) GeeCakeConstant.SWEET_STREET_ID);
        if (null == userChannel) {
            return null;
        }
        String nameNum = goodsSummary(orderByViewId.getViewId());
        WxMssVo wxMssVo = new WxMssVo();
        wxMssVo.setTouser(userChannel.getOpenId());
        wxMssVo.setTemplate_id(WXPushConstant.YSSFinishId);
        wxMssVo.setPage(jumpUrl + orderByViewId.getViewId());
        Map<String, TemplateDataVo> map = new HashMap<>();
        TemplateDataVo orderIdDto = new TemplateDataVo();
        orderIdDto.setValue(orderByViewId.getViewId().toString());
        map.put("character_string1", orderIdDto);
        wxMssVo.setData(map);
        TemplateDataVo shopName = new TemplateDataVo();
        shopName.setValue(nameNum);
        map.put("thing4", shopName);
        wxMssVo.setData(map);
        TemplateDataVo orderAmount = new TemplateDataVo();
        orderAmount.setValue(orderByViewId.getPayPrice().toString());
        map.put("amount5", orderAmount);
        wxMssVo.setData(map);
        TemplateDataVo time = new TemplateDataVo();
        // The order's last update time is used, formatted with Chinese date markers.
        String format1 = format.format(orderByViewId.getUpdateTime());
        time.setValue(format1);
        map.put("time2", time);
        wxMssVo.setData(map);
        return wxMssVo;
    }

    /**
     * Shipped message for YSS. It fills character_string2, thing13 with the shop name, thing1 with
     * the items, date8 with the current time and thing10 with a fixed remark.
     */
    public WxMssVo YSSDelivery(MOrderEntity orderByViewId) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy年MM月dd日 HH:mm:ss");
        //根据user表得到用户名
        UserChannel userChannel = baseUserChannelService.selectByUserIdAndChannelId(orderByViewId.getUserId(), (long) GeeCakeConstant.SWEET_STREET_ID);
        if (null == userChannel) {
            return null;
        }
        Long shopId = orderByViewId.getShopId();
        Shop shop = baseShopService.getById(shopId);
        String nameNum = goodsSummary(orderByViewId.getViewId());
        WxMssVo wxMssVo = new WxMssVo();
        wxMssVo.setTouser(userChannel.getOpenId());
        wxMssVo.setTemplate_id(WXPushConstant.YSSDeliveryId);
        wxMssVo.setPage(jumpUrl + orderByViewId.getViewId());
        Map<String, TemplateDataVo> map = new HashMap<>();
        TemplateDataVo orderIdDto = new TemplateDataVo();
        orderIdDto.setValue(orderByViewId.getViewId().toString());
        map.put("character_string2", orderIdDto);
        wxMssVo.setData(map);
        TemplateDataVo shopName = new TemplateDataVo();
        shopName.setValue(shop.getName());
        map.put("thing13", shopName);
        wxMssVo.setData(map);
        TemplateDataVo orderName = new TemplateDataVo();
        orderName.setValue(nameNum);
        map.put("thing1", orderName);
        wxMssVo.setData(map);
        TemplateDataVo time = new TemplateDataVo();
        // date8 receives a full date-and-time string in the Chinese pattern, not a date alone.
        String format1 = format.format(new Date());
        time.setValue(format1);
        map.put("date8", time);
        wxMssVo.setData(map);
        TemplateDataVo Remarks = new TemplateDataVo();
        Remarks.setValue("您的商品已送出，请注意查收");
        map.put("thing10", Remarks);
        wxMssVo.setData(map);
        return wxMssVo;

    }


    /**
     * Refund-succeeded message for every tenant other than HLL and LT. Only the Gee, FGZQ and YSS
     * tenants get a template id here; any other tenant routed in by refundSucceed is sent without
     * one. It uses thing5 for items, amount3 for price, thing9 for status, time4 for the current
     * time and thing7 for the remark.
     */
    public WxMssVo YSSRefundSucceed(MOrderEntity orderByViewId) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy年MM月dd日 HH:mm:ss");
        //根据信息得到user信息
        UserChannel userChannel = baseUserChannelService.selectByUserIdAndChannelId(orderByViewId.getUserId(), (long) GeeCakeConstant.SWEET_STREET_ID);
        if (null == userChannel) {
            return null;
        }
        String nameNum = goodsSummary(orderByViewId.getViewId());
        Map<String, TemplateDataVo> map = new HashMap<>();
        WxMssVo wxMssVo = new WxMssVo();
        wxMssVo.setTouser(userChannel.getOpenId());
        // The template is chosen by tenant inside the builder, so one builder serves three
        // tenants' templates.
        if (orderByViewId.getTenantId().equals(WXPushConstant.GeeTENANTID)) {
            wxMssVo.setTemplate_id(WXPushConstant.GeeRefundId);
        } else if (orderByViewId.getTenantId().equals(WXPushConstant.FGZQTENANTID)) {
            wxMssVo.setTemplate_id(WXPushConstant.FGZQRefundId);
        } else if (orderByViewId.getTenantId().equals(WXPushConstant.YSSTENANTID)) {
            wxMssVo.setTemplate_id(WXPushConstant.YSSRefundId);
        }
        wxMssVo.setPage(jumpUrl + orderByViewId.getViewId());
        TemplateDataVo orderName = new TemplateDataVo();
        orderName.setValue(nameNum);
        map.put("thing5", orderName);
        wxMssVo.setData(map);
        TemplateDataVo orderAmount = new TemplateDataVo();
        orderAmount.setValue(orderByViewId.getPayPrice().toString());
        map.put("amount3", orderAmount);
        wxMssVo.setData(map);
        TemplateDataVo status = new TemplateDataVo();
        status.setValue("退款成功");
        map.put("thing9", status);
        wxMssVo.setData(map);
        TemplateDataVo time = new TemplateDataVo();
        String format1 = format.format(new Date());
        time.setValue(format1);
        map.put("time4", time);
        wxMssVo.setData(map);
        TemplateDataVo Remarks = new TemplateDataVo();
        Remarks.setValue("退款已返回原支付账户，带来不便深表歉意");
        map.put("thing7", Remarks);
        wxMssVo.setData(map);
        return wxMssVo;
    }


    /**
     * Refund-refused counterpart of YSSRefundSucceed. It uses the same template choice and the
     * same keys, with "退款失败" at thing9 and a rejection remark at thing7.
     */
    public WxMssVo YSSRefund(MOrderEntity orderByViewId) {
        WxMssVo wxMssVo = new WxMssVo();
        SimpleDateFormat format = new SimpleDateFormat("yyyy年MM月dd日 HH:mm:ss");
        //根据信息得到user信息
        UserChannel userChannel = baseUserChannelService.selectByUserIdAndChannelId(orderByViewId.getUserId(), (long) GeeCakeConstant.SWEET_STREET_ID);
        if (null == userChannel) {
            return null;
        }
        String nameNum = goodsSummary(orderByViewId.getViewId());
        Map<String, TemplateDataVo> map = new HashMap<>();
        wxMssVo.setTouser(userChannel.getOpenId());
        // Gee, FGZQ and YSS share this layout but each has its own template id.
        if (orderByViewId.getTenantId().equals(WXPushConstant.GeeTENANTID)) {
            wxMssVo.setTemplate_id(WXPushConstant.GeeRefundId);
        } else if (orderByViewId.getTenantId().equals(WXPushConstant.FGZQTENANTID)) {
            wxMssVo.setTemplate_id(WXPushConstant.FGZQRefundId);
        } else if (orderByViewId.getTenantId().equals(WXPushConstant.YSSTENANTID)) {
            wxMssVo.setTemplate_id(WXPushConstant.YSSRefundId);
        }
        wxMssVo.setPage(jumpUrl + orderByViewId.getViewId());
        TemplateDataVo orderName = new TemplateDataVo();
        orderName.setValue(nameNum);
        map.put("thing5", orderName);
        wxMssVo.setData(map);
        TemplateDataVo orderAmount = new TemplateDataVo();
        orderAmount.setValue(orderByViewId.getPayPrice().toString());
        map.put("amount3", orderAmount);
        wxMssVo.setData(map);
        TemplateDataVo status = new TemplateDataVo();
        status.setValue("退款失败");
        map.put("thing9", status);
        wxMssVo.setData(map);
        TemplateDataVo time = new TemplateDataVo();
        String format1 = format.format(new Date());
        time.setValue(format1);
        map.put("time4", time);
        wxMssVo.setData(map);
        TemplateDataVo Remarks = new TemplateDataVo();
        Remarks.setValue("很抱歉，您的退款申请不符合条件，已被驳回");
        map.put("thing7", Remarks);
        wxMssVo.setData(map);
        return wxMssVo;
    }


    /**
     * Order-accepted message for tenants not routed elsewhere by shopPick. Only Gee and FGZQ get a
     * template id. It carries just the order view id at character_string1, the paid price at
     * amount4 and a fixed remark at thing7, with no shop or goods lookup.
     */
    public WxMssVo GeeShopPick(MOrderEntity orderByViewId) {
        UserChannel userChannel = baseUserChannelService.selectByUserIdAndChannelId(orderByViewId.getUserId(), (long) GeeCakeConstant.SWEET_STREET_ID);
        if (null == userChannel) {
            return null;
        }
        WxMssVo wxMssVo = new WxMssVo();
        wxMssVo.setTouser(userChannel.getOpenId());
        if (orderByViewId.getTenantId().equals(WXPushConstant.GeeTENANTID)) {
            wxMssVo.setTemplate_id(WXPushConstant.GeePickOrdersId);
        } else if (orderByViewId.getTenantId().equals(WXPushConstant.FGZQTENANTID)) {
            wxMssVo.setTemplate_id(WXPushConstant.FGZQPickOrdersId);
        }
        wxMssVo.setPage(jumpUrl + orderByViewId.getViewId());
        Map<String, TemplateDataVo> map = new HashMap<>();
        TemplateDataVo orderIdDto = new TemplateDataVo();
        orderIdDto.setValue(orderByViewId.getViewId().toString());
        map.put("character_string1", orderIdDto);
        wxMssVo.setData(map);
        TemplateDataVo orderAmount = new TemplateDataVo();
        orderAmount.setValue(orderByViewId.getPayPrice().toString());
        map.put("amount4", orderAmount);
        wxMssVo.setData(map);
        TemplateDataVo Remarks = new TemplateDataVo();
        Remarks.setValue("商家已接单，请您耐心等候");
        map.put("thing7", Remarks);
        wxMssVo.setData(map);
        return wxMssVo;
    }

    /**
     * Order-finished message for the fallback tenants; Gee and FGZQ each get their own template.
     * It fills character_string1, amount5 and time6, the last taken from the order's updateTime.
     */
    public WxMssVo GeeFinish(MOrderEntity orderByViewId) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy年MM月dd日 HH:mm:ss");
        UserChannel userChannel = baseUserChannelService.selectByUserIdAndChannelId(orderByViewId.getUserId(), (long) GeeCakeConstant.SWEET_STREET_ID);
        if (null == userChannel) {
            return null;
        }
        WxMssVo wxMssVo = new WxMssVo();
        wxMssVo.setTouser(userChannel.getOpenId());
        if (orderByViewId.getTenantId().equals(WXPushConstant.GeeTENANTID)) {
            wxMssVo.setTemplate_id(WXPushConstant.GeeFinishId);
        } else if (orderByViewId.getTenantId().equals(WXPushConstant.FGZQTENANTID)) {
            wxMssVo.setTemplate_id(WXPushConstant.FGZQFinishId);
        }
        wxMssVo.setPage(jumpUrl + orderByViewId.getViewId());
        Map<String, TemplateDataVo> map = new HashMap<>();
        TemplateDataVo orderIdDto = new TemplateDataVo();
        orderIdDto.setValue(orderByViewId.getViewId().toString());
        map.put("character_string1", orderIdDto);
        wxMssVo.setData(map);
        TemplateDataVo orderAmount = new TemplateDataVo();
        orderAmount.setValue(orderByViewId.getPayPrice().toString());
        map.put("amount5", orderAmount);
        wxMssVo.setData(map);
        TemplateDataVo time = new TemplateDataVo();
        String format1 = format.format(orderByViewId.getUpdateTime());
        time.setValue(format1);
        map.put("time6", time);
        wxMssVo.setData(map);
        return wxMssVo;
    }

    /**
     * Shipped message for the fallback tenants. It carries the view id at character_string1, the
     * item summary at thing10, the current time at time9 and a fixed remark at thing13; there is
     * no shop name.
     */
    public WxMssVo GeeDelivery(MOrderEntity orderByViewId) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy年MM月dd日 HH:mm:ss");
        //根据user表得到用户名
        UserChannel userChannel = baseUserChannelService.selectByUserIdAndChannelId(orderByViewId.getUserId(), (long) GeeCakeConstant.SWEET_STREET_ID);
        if (null == userChannel) {
            return null;
        }
        String nameNum = goodsSummary(orderByViewId.getViewId());
        WxMssVo wxMssVo = new WxMssVo();
        wxMssVo.setTouser(userChannel.getOpenId());
        if (orderByViewId.getTenantId().equals(WXPushConstant.GeeTENANTID)) {
            wxMssVo.setTemplate_id(WXPushConstant.GeeDeliveryId);
        } else if (orderByViewId.getTenantId().equals(WXPushConstant.FGZQTENANTID)) {
            wxMssVo.setTemplate_id(WXPushConstant.FGZQDeliveryId);
        }
        wxMssVo.setPage(jumpUrl + orderByViewId.getViewId());
        Map<String, TemplateDataVo> map = new HashMap<>();
        TemplateDataVo orderIdDto = new TemplateDataVo();
        orderIdDto.setValue(orderByViewId.getViewId().toString());
        map.put("character_string1", orderIdDto);
        wxMssVo.setData(map);
        TemplateDataVo shopDetails = new TemplateDataVo();
        shopDetails.setValue(nameNum);
        map.put("thing10", shopDetails);
        wxMssVo.setData(map);
        TemplateDataVo time = new TemplateDataVo();
        // The shipped time is taken at build time, with Chinese date markers.
        String format1 = format.format(new Date());
        time.setValue(format1);
        map.put("time9", time);
        wxMssVo.setData(map);
        TemplateDataVo Remarks = new TemplateDataVo();
        Remarks.setValue("您的商品已送出，请注意查收");
        map.put("thing13", Remarks);
        wxMssVo.setData(map);
        return wxMssVo;
    }

    /**
     * The parameter is named orderId, but every caller passes the order's view id. For each goods
     * row it copies matching properties into a GoodsWXDto, then sets the name from the SKU and the
     * count from the row. The items are joined as "name*num" entries by List.toString, the
     * brackets are removed, and long results are cut. Items with 0 rows give "[]", which becomes
     * an empty string.
     */
    public String goodsSummary(String orderId) {
        List<GoodsWXDto> goodsWXDtos = new ArrayList<>();
        List<MOrderGoodsEntity> byOrderId = morderGoodsService.getByOrderId(orderId);
        //遍历订单商品关联表，根据GoodsId得到n_mSku表中name（商品名）
        byOrderId.forEach((mOrderGoodsEntity) -> {
            GoodsWXDto goodsDto = new GoodsWXDto();
            // copyProperties copies same-named properties from the row. The name and num are then
            // set explicitly, so their values come from the SKU and the row's count.
            BeanUtils.copyProperties(mOrderGoodsEntity, goodsDto);
            // One SKU lookup per order line, keyed by the row's goodsId treated as a SKU view id.
            MSkuEntity mSkuEntity = mSkuService.getByViewId(mOrderGoodsEntity.getGoodsId());
            goodsDto.setName(mSkuEntity.getName());
            // The row's count is narrowed to int with intValue before formatting.
            goodsDto.setNum(mOrderGoodsEntity.getNum().intValue());
            goodsWXDtos.add(goodsDto);
        });
        String nameNum = "";
        List list = new ArrayList();
        for (GoodsWXDto goodsWXDto : goodsWXDtos) {
            String name = goodsWXDto.getName();
            int num = goodsWXDto.getNum();
            // nameNum is only a temporary for each entry, for example a SKU named Tea with count 2
            // becomes "Tea*2".
            nameNum = name + "*" + num;
            list.add(nameNum);
        }
        //去掉方括号，过长时截断
        String nameAll = list.toString();
        // The length test runs on the bracketed string, so reaching 20 means at least 18
        // characters remain after removing the brackets, which keeps substring(0, 16) in range.
        // For example, "[Chocolate*2, Tea*1]" has 20 characters and becomes "Chocolate*2, Tea...".
        // Any '[' or ']' inside a SKU name is also removed by these replaces.
        if (nameAll.length() >= 20) {
            String replace = nameAll.replace("[", "");
            String replaceName = replace.replace("]", "");
            return replaceName.substring(0, 16) + "...";
        } else {
            // Short lists are returned whole without brackets; "[Tea*2]" becomes "Tea*2".
            String replace = nameAll.replace("[", "");
            return replace.replace("]", "");
        }
    }
}
