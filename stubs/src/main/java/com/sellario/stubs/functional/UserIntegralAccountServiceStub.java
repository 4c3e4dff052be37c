package com.sellario.stubs.functional;

import com.alibaba.fastjson.JSONObject;
import com.functional.server.integral.userintegral.UserIntegralAccountService;
import com.functional.vo.integral.IntegralGoodsVo;
import com.functional.vo.integral.userintegral.UserIntegralAccountVo;
import com.igoodsale.framework.constants.Result;
import com.igoodsale.framework.enums.ReturnCodeEnum;
import com.sellario.stubs.StubData;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import javax.annotation.PostConstruct;

import org.apache.dubbo.config.annotation.DubboService;
import org.springframework.beans.factory.annotation.Autowired;

/**
 * Stand-in for the functional service's UserIntegralAccountService: users' points accounts and their points
 * records (integralAccounts and integralRecords of stub-data.json, then kept in memory). An account's balance is
 * the sum of its records; accounts opened and points spent while running are added in memory.
 */
@DubboService
public class UserIntegralAccountServiceStub implements UserIntegralAccountService {

    @Autowired
    private StubData stubData;

    @Autowired
    private IntegralGoodsServiceStub integralGoodsService;

    private final Set<String> accounts = new HashSet<>();

    /** Points records, oldest first: tenantId, phone, orderViewId, integralNum (signed), remark, createTime. */
    private final List<JSONObject> records = new ArrayList<>();

    @PostConstruct
    void load() {
        stubData.find("integralAccounts", a -> true).forEach(a -> accounts.add(key(a.getLong("tenantId"), a.getString("phone"))));
        records.addAll(stubData.find("integralRecords", r -> true));
    }

    @Override
    public synchronized UserIntegralAccountVo getByTenantIdAndPhone(Long tenantId, String phone) {
        if (!accounts.contains(key(tenantId, phone))) {
            return null;
        }
        UserIntegralAccountVo vo = new UserIntegralAccountVo();
        vo.setTenantId(tenantId);
        vo.setPhone(phone);
        vo.setIntegralNum(records(tenantId, phone).stream().map(r -> r.getBigDecimal("integralNum"))
                .reduce(BigDecimal.ZERO, BigDecimal::add));
        return vo;
    }

    /** Opens an empty account; refused when the user has one. */
    @Override
    public synchronized Result save(Long tenantId, String phone) {
        if (!accounts.add(key(tenantId, phone))) {
            return new Result<>(ReturnCodeEnum.ERROR.getValue(), "用户积分账户已存在", phone);
        }
        return new Result<>(ReturnCodeEnum.SUCCEED, phone);
    }

    /** Whether the user's points pay for one of the goods, which must be on sale in the tenant and in stock. */
    @Override
    public Result<Boolean> checkUserPointsAndGoodId(Long tenantId, String phone, String goodsViewId) {
        IntegralGoodsVo goods = integralGoodsService.getByViewId(goodsViewId);
        if (goods == null || !tenantId.equals(goods.getTenantId()) || goods.getStatus() != 1) {
            return new Result<>(ReturnCodeEnum.ERROR.getValue(), "积分商品不存在或已下架", false);
        }
        if (goods.getStock().signum() <= 0) {
            return new Result<>(ReturnCodeEnum.ERROR.getValue(), "积分商品库存不足", false);
        }
        return checkUserPoints(tenantId, phone, goods.getInventoryNum());
    }

    @Override
    public Result<Boolean> checkUserPoints(Long tenantId, String phone, BigDecimal points) {
        UserIntegralAccountVo account = getByTenantIdAndPhone(tenantId, phone);
        if (account == null) {
            return new Result<>(ReturnCodeEnum.ERROR.getValue(), "用户积分账户不存在", false);
        }
        if (account.getIntegralNum().compareTo(points) < 0) {
            return new Result<>(ReturnCodeEnum.ERROR.getValue(), "积分不足", false);
        }
        return new Result<>(ReturnCodeEnum.SUCCEED, true);
    }

    /** The account's records, newest first. */
    synchronized List<JSONObject> records(Long tenantId, String phone) {
        List<JSONObject> found = records.stream()
                .filter(r -> tenantId.equals(r.getLong("tenantId")) && phone.equals(r.getString("phone")))
                .collect(Collectors.toList());
        Collections.reverse(found);
        return found;
    }

    /** Adds a record to the account (a negative integralNum spends points). */
    synchronized void book(JSONObject record) {
        records.add(record);
    }

    private static String key(Long tenantId, String phone) {
        return tenantId + ":" + phone;
    }
}
