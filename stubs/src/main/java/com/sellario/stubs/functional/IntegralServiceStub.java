package com.sellario.stubs.functional;

import com.alibaba.fastjson.JSONObject;
import com.base.server.common.vo.user.MUserVo;
import com.functional.dto.integral.userintegral.GetIntegralRecordsDto;
import com.functional.server.integral.IntegralService;
import com.functional.vo.integral.IntegralGoodsVo;
import com.igoodsale.framework.constants.PageResult;
import com.igoodsale.framework.constants.Result;
import com.igoodsale.framework.enums.ReturnCodeEnum;
import com.sellario.productOrder.domain.MOrderEntity;
import com.sellario.stubs.StubData;
import com.sellario.stubs.base.BaseMUserServiceStub;

import java.math.BigDecimal;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.stream.Collectors;

import org.apache.dubbo.config.annotation.DubboService;
import org.springframework.beans.factory.annotation.Autowired;

/**
 * Stand-in for the functional service's IntegralService: points-goods details, a user's points records, and the
 * points an exchange order spends, over the goods and accounts of the other functional stand-ins and the users of
 * stub-data.json; the coupon that a points goods is, given to the user through MUserCouponServiceStub.
 */
@DubboService
public class IntegralServiceStub implements IntegralService {

    @Autowired
    private StubData stubData;

    @Autowired
    private IntegralGoodsServiceStub integralGoodsService;

    @Autowired
    private UserIntegralAccountServiceStub userIntegralAccountService;

    @Autowired
    private MUserCouponServiceStub userCoupons;

    @Autowired
    private BaseMUserServiceStub users;

    @Override
    public Result getIntegralGoodsDetails(Long tenantId, String viewId) {
        IntegralGoodsVo goods = integralGoodsService.getByViewId(viewId);
        if (goods == null || !tenantId.equals(goods.getTenantId())) {
            return new Result<>(ReturnCodeEnum.ERROR.getValue(), "积分商品不存在", viewId);
        }
        return new Result<>(ReturnCodeEnum.SUCCEED, goods);
    }

    /** The user's points records, newest first, one page (pageNum from 1, 10 a page by default). */
    @Override
    public PageResult integralRecords(GetIntegralRecordsDto dto) {
        List<JSONObject> records = userIntegralAccountService.records(dto.getTenantId(), dto.getPhone());
        int pageNum = Optional.ofNullable(dto.getPageNum()).orElse(1);
        int pageSize = Optional.ofNullable(dto.getPageSize()).orElse(10);
        PageResult<List<Map<String, Object>>> page = new PageResult<>();
        page.setData(records.stream().skip((long) (pageNum - 1) * pageSize).limit(pageSize)
                .map(r -> new LinkedHashMap<>(r.getInnerMap())).collect(Collectors.toList()));
        page.setPageIndex(pageNum);
        page.setPageSize(pageSize);
        page.setTotal(records.size());
        page.setPages((records.size() + pageSize - 1) / pageSize);
        return page;
    }

    /**
     * Sends the user (by phone, kept with the user's id) the coupon that the points goods is (its couponViewId in
     * stub-data.json) with the exchange order; nothing to send for other goods. Refused for goods of another tenant,
     * a user without phone or an unknown coupon.
     */
    @Override
    public Result sendIntegralCouponToUser(Long tenantId, String phone, String orderViewId, String goodsViewId) {
        JSONObject goods = stubData.find("integralGoods", g -> goodsViewId.equals(g.getString("viewId"))
                && tenantId.equals(g.getLong("tenantId"))).stream().findFirst().orElse(null);
        if (goods == null) {
            return new Result<>(ReturnCodeEnum.ERROR.getValue(), "积分商品不存在", goodsViewId);
        }
        String couponViewId = goods.getString("couponViewId");
        if (couponViewId == null) {
            return new Result<>(ReturnCodeEnum.SUCCEED, null);
        }
        if (phone == null || phone.isEmpty()) {
            return new Result<>(ReturnCodeEnum.ERROR.getValue(), "用户手机号为空", orderViewId);
        }
        Long userId = Optional.ofNullable(users.getUserByPhoneAndTenantId(phone, tenantId, null)).map(MUserVo::getId).orElse(null);
        return userCoupons.giveCoupon4Activity(userId, phone, tenantId, couponViewId, null, orderViewId, null);
    }

    /** Spends the order's points from its user's account; refused when the account is short. */
    @Override
    public Result integralDeductionByOrder(MOrderEntity order, BigDecimal price, BigDecimal num) {
        String phone = stubData.find("users", u -> order.getUserId().equals(u.getLong("id"))).stream()
                .findFirst().map(u -> u.getString("phone")).orElse(null);
        if (phone == null) {
            return new Result<>(ReturnCodeEnum.ERROR.getValue(), "用户不存在", order.getUserId());
        }
        BigDecimal points = BigDecimal.valueOf(order.getPayIntegralNum());
        synchronized (userIntegralAccountService) {
            Result<Boolean> enough = userIntegralAccountService.checkUserPoints(order.getTenantId(), phone, points);
            if (!ReturnCodeEnum.SUCCEED.getValue().equals(enough.getCode())) {
                return enough;
            }
            JSONObject record = new JSONObject(true);
            record.put("tenantId", order.getTenantId());
            record.put("phone", phone);
            record.put("orderViewId", order.getViewId());
            record.put("integralNum", points.negate());
            record.put("remark", "积分兑换");
            record.put("createTime", LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")));
            userIntegralAccountService.book(record);
            return new Result<>(ReturnCodeEnum.SUCCEED, userIntegralAccountService.getByTenantIdAndPhone(order.getTenantId(), phone));
        }
    }
}
