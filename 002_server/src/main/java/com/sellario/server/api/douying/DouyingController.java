/*
 * Serves HTTP endpoints under /api/dy for a Douyin mini-program. They turn a login code into
 * openId or token data, log a user in, take payment callbacks and push a paid order to Douyin's
 * order center. Each tenant's stored mini-app record, loaded through DYService, supplies the app
 * secret, and DYUserService makes the Douyin calls. Tenants, orders, order goods and user channels
 * come from remote Dubbo services. The openId, token and login handlers catch every exception and
 * return an error Result, while the callback and push handlers let exceptions propagate to the
 * caller.
 */
package com.sellario.server.api.douying;

import cn.hutool.core.date.SystemClock;

import com.alibaba.fastjson.JSONObject;
import com.base.server.common.model.Tenant;
import com.base.server.common.model.user.UserChannel;
import com.base.server.common.service.BaseTenantService;
import com.base.server.common.service.user.BaseUserChannelService;
import com.igoodsale.framework.utils.GetErrorInfoFromException;
import com.sellario.constants.Result;
import com.sellario.dto.douyin.DYOrderDetailDTO;
import com.sellario.dto.douyin.ItemList;
import com.sellario.enums.ReturnCodeEnum;
import com.sellario.productOrder.domain.DouyinMiniappData;
import com.sellario.productOrder.domain.MOrderEntity;
import com.sellario.productOrder.domain.MOrderGoodsEntity;
import com.sellario.productOrder.dto.douyin.PayCallbackDto;
import com.sellario.productOrder.server.MorderGoodsService;
import com.sellario.productOrder.server.OrderService;
import com.sellario.server.manage.WxManage;
import com.sellario.service.douying.DYService;
import com.sellario.service.douying.DYUserService;
import com.sellario.vo.UserVo;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import me.chanjar.weixin.common.error.WxErrorException;

import org.apache.dubbo.config.annotation.DubboReference;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.ModelAttribute;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestHeader;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

/**
 * 抖音
 */
@RestController
@RequestMapping("/api/dy")
@Api(tags = "抖音接口")
public class DouyingController {

    private static final Logger log = LoggerFactory.getLogger(DouyingController.class);

    @Autowired
    private DYUserService dyUserService;
    @Autowired
    private WxManage wxManage;
    @Autowired
    private DYService dyService;

    /**
     * Dubbo references point to remote services, unlike the locally autowired Douyin services
     * above.
     */
    @DubboReference
    private BaseUserChannelService baseUserChannelService;
    @DubboReference
    private OrderService orderService;
    @DubboReference
    private MorderGoodsService morderGoodsService;
    @DubboReference
    private BaseTenantService baseTenantService;


    /**
     * 获取openId
     *
     * @param code
     * @param appId
     * @return
     */
    @ApiOperation("获取openId")
    @GetMapping("/getOpenId")
    public Result<JSONObject> getOpenId(@RequestHeader("tenantId") Long tenantId, @RequestParam(value = "code", defaultValue = "") String code,
                                        @RequestParam("appId") String appId,@RequestParam("anonymousCode") String anonymousCode) {
        try {
            // The tenant is loaded only so its industry can be copied into the response; if either
            // lookup yields null, the later dereference throws and the catch returns the generic
            // error.
            Tenant tenant = baseTenantService.getById(tenantId);
            DouyinMiniappData douyinMiniappData = dyService.selectByTenant(tenantId);
            // The app secret comes from the tenant's stored mini-app record, not from the request,
            // while code, appId and anonymousCode are passed through unchanged.
            JSONObject openID = dyUserService.getOpenID(code, appId,anonymousCode, douyinMiniappData.getAppSecret());
            // Adding industry lets the client get the openId data and the tenant's industry in one
            // call.
            openID.put("industry",tenant.getIndustry());
            return new Result<>(ReturnCodeEnum.SUCCEED, openID);
        } catch ( Exception e) {
            log.error("获取openId出错！:{}", GetErrorInfoFromException.getErrorInfoFromException(e));
            // The full error text goes only to the log; the client gets a fixed message with the
            // RERROR code.
            return new Result<>(ReturnCodeEnum.RERROR.getValue().intValue(), "获取openId出错!");
        }
    }

    /**
     * 获取token
     *
     * @param code
     * @param appId
     * @return
     */
    @ApiOperation("获取token")
    @PostMapping("/getToken")
    public Result<Map<String, String>> getToken(@RequestHeader("tenantId") Long tenantId, @RequestParam(value = "code", defaultValue = "") String code,
                                                @RequestParam("appId") String appId,@RequestParam("anonymousCode") String anonymousCode) throws WxErrorException {
        try {
            DouyinMiniappData douyinMiniappData = dyService.selectByTenant(tenantId);
            // Same tenant-secret lookup as getOpenId, but the service returns a string map that is
            // sent back as the data.
            Map<String, String> token = dyUserService.getToken(code, appId, anonymousCode, douyinMiniappData.getAppSecret());
            return new Result<Map<String, String>>(ReturnCodeEnum.SUCCEED.getValue().intValue(), ReturnCodeEnum.SUCCEED.getDisplay(), token);
        } catch ( Exception e) {
            log.error(e.getMessage(), e);
            // Unlike getOpenId, failures use the ERROR code and its display text, with no
            // exception detail.
            return new Result<Map<String, String>>(ReturnCodeEnum.ERROR.getValue().intValue(), ReturnCodeEnum.ERROR.getDisplay());
        }
    }

    /**
     * 登录授权
     *
     * @param userVo
     * @param verificationCode
     * @param loginType
     * @return
     */
    @GetMapping("/login/v2")
    public Result<UserVo> login(@ModelAttribute("userVo") UserVo userVo, @RequestParam(value = "verificationCode", required = false) String verificationCode,
                                @RequestParam("loginType") Integer loginType) {
        try {
            // The returned UserVo replaces the bound one, so the response carries whatever the
            // service built or filled in.
            userVo = dyUserService.login(userVo, verificationCode, loginType);
            return new Result<UserVo>(ReturnCodeEnum.SUCCEED.getValue().intValue(), ReturnCodeEnum.SUCCEED.getDisplay(), userVo);
        } catch (Exception e) {
            log.error(e.getMessage(), e);
            // Here a short form of the exception message is sent to the client, unlike the other
            // handlers.
            return new Result<UserVo>(ReturnCodeEnum.ERROR.getValue().intValue(), GetErrorInfoFromException.getSimpleErrorInfoException(e));
        }
    }

    /**
     * 抖音小程序支付回调接口
     *
     * @param payCallbackDto
     * @return
     */
    @PostMapping("/paycallback")
    public Map<String, Object> payCallback(PayCallbackDto payCallbackDto) {
        // The DTO is bound from request parameters, since it has no body annotation, and the
        // service's map is returned as the raw response, without a Result wrapper.
        return dyUserService.PayCallback(payCallbackDto);
    }

    /**
     * 推送订单信息
     * @param orderViewId
     * @return
     */
    @PostMapping("/pushOrder")
    public Result pushOrder(String orderViewId){
        // A missing order makes the next line throw, and the exception is not caught in this
        // handler.
        MOrderEntity mOrderEntity = orderService.getOrderByViewId(orderViewId);
        log.info("======开始向抖音订单中心推送订单======orderId:{}",mOrderEntity.getViewId());
        List<MOrderGoodsEntity> mOrderGoodsEntities = morderGoodsService.getByOrderId(mOrderEntity.getViewId());
        List<ItemList> list = new ArrayList<>();
        for (MOrderGoodsEntity m:mOrderGoodsEntities) {
            ItemList i = new ItemList();
            // The item code is the goods row's order id, so every item in one order gets the same
            // code.
            i.setItem_code(m.getOrderId());
            i.setImg(m.getImgUrl());
            // Title and subtitle are read from the goods snapshot JSON keys "name" and "descri"; a
            // null snapshot string makes the following getString calls fail.
            JSONObject snapShot = JSONObject.parseObject(m.getSnapShot());
            i.setTitle(snapShot.getString("name"));
            i.setSub_title(snapShot.getString("descri"));
            i.setAmount(m.getNum().intValue());
            // Converts yuan to fen and truncates: a price of 12.34 becomes 1234, and 12.345 gives
            // 1234.5, which becomes 1234.
            i.setPrice(m.getPrice().multiply(BigDecimal.valueOf(100)).intValue());
            list.add(i);
        }
        // Amount is the sum of goods quantities (2 and 3 give 5), the total price is the order's
        // in fen by the same ×100 truncation, and the status and detail path are fixed values.
        DYOrderDetailDTO dyOrderDetailDTO = DYOrderDetailDTO.builder()
                .order_id(mOrderEntity.getViewId())
                .create_time(SystemClock.now())
                .status("支付完成")
                .amount(mOrderGoodsEntities.stream().mapToInt(l->l.getNum().intValue()).sum())
                .total_price(mOrderEntity.getTotalPrice().multiply(BigDecimal.valueOf(100)).intValue())
                .detail_url("/pages/order/pages/orderDetail/index")
                .detail_url_backend("")
                .item_list(list)
                .build();
        log.info("推送订单:{},订单信息:{}",mOrderEntity.getViewId(),dyOrderDetailDTO);
        dyService.selectByTenant(mOrderEntity.getTenantId());
        // The channel id is narrowed to int and widened back to long; the openId of the user on
        // that channel is the push target.
        UserChannel userChannel = baseUserChannelService.selectByUserIdAndChannelId(mOrderEntity.getUserId(),(long) mOrderEntity.getChannelId().intValue());
        Boolean pushOrder = dyUserService.pushOrder(dyOrderDetailDTO, userChannel.getOpenId());
        if (pushOrder){
            log.info("抖音订单推送成功！！！");
        }
        if (!pushOrder){
            log.info("抖音订单推送失败！！！");
        }
        log.info("======结束向抖音订单中心推送订单======");
        // SUCCEED is returned even when the push fails, so callers must read the boolean in the
        // data.
        return new Result<>(ReturnCodeEnum.SUCCEED, pushOrder);
    }



}
