package com.sellario.stubs.functional;

import com.functional.dto.distirbution.DistributionInitiatingWithdrawalDto;
import com.functional.dto.distirbution.DistributionUserDto;
import com.functional.dto.distirbution.XcxAddFansDto;
import com.igoodsale.framework.constants.Result;
import com.igoodsale.framework.enums.ReturnCodeEnum;
import com.sellario.stubs.StubData;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * Stand-in for the functional service's new distribution service (com.functional.server.distribution.DistributionService,
 * J14): distributors and their fans kept in memory; a distributor's commission is the tenant's rate (distributionSettings
 * of stub-data.json) of the pay price of its fans' paid orders (orders of stub-data.json, status 300 and on); a withdrawal
 * is refused over the commission not yet withdrawn. Exported through PartialStub: only the called members.
 */
@Component
public class DistributionServiceStub {

    private static final int PAID = 300;

    @Autowired
    private StubData stubData;

    /** tenant:user of each distributor */
    private final Map<String, Boolean> distributors = new ConcurrentHashMap<>();
    /** tenant:fan -> distributor */
    private final Map<String, Long> fans = new ConcurrentHashMap<>();
    /** tenant:user -> withdrawals */
    private final Map<String, List<BigDecimal>> withdrawals = new ConcurrentHashMap<>();

    public Result saveDistributionUser(DistributionUserDto dto) {
        String key = dto.getTenantId() + ":" + dto.getUserId();
        if (rate(dto.getTenantId()) == null) {
            return new Result(ReturnCodeEnum.BUSINESS_ERROR.getValue(), "该商户未开启分销");
        }
        if (distributors.putIfAbsent(key, Boolean.TRUE) != null) {
            return new Result(ReturnCodeEnum.BUSINESS_ERROR.getValue(), "已经是销客");
        }
        return new Result(ReturnCodeEnum.SUCCEED.getValue(), ReturnCodeEnum.SUCCEED.getDisplay(), dto.getUserId());
    }

    public Result xcxAddFans(XcxAddFansDto dto) {
        if (!distributors.containsKey(dto.getTenantId() + ":" + dto.getParentUserId())) {
            return new Result(ReturnCodeEnum.BUSINESS_ERROR.getValue(), "分享人不是销客");
        }
        if (Objects.equals(dto.getParentUserId(), dto.getSublevelUserId())
                || fans.putIfAbsent(dto.getTenantId() + ":" + dto.getSublevelUserId(), dto.getParentUserId()) != null) {
            return new Result(ReturnCodeEnum.BUSINESS_ERROR.getValue(), "已绑定销客");
        }
        return new Result(ReturnCodeEnum.SUCCEED.getValue(), ReturnCodeEnum.SUCCEED.getDisplay(), dto.getParentUserId());
    }

    public Result getXCXWithdrawCashVo(Long userId, Long tenantId) {
        Map<String, BigDecimal> vo = new HashMap<>();
        BigDecimal commission = commission(userId, tenantId);
        BigDecimal withdrawn = withdrawn(userId, tenantId);
        vo.put("totalCommission", commission);
        vo.put("withdrawnAmount", withdrawn);
        vo.put("availableAmount", commission.subtract(withdrawn));
        return new Result(ReturnCodeEnum.SUCCEED.getValue(), ReturnCodeEnum.SUCCEED.getDisplay(), vo);
    }

    public synchronized Result initiatingWithdrawal(DistributionInitiatingWithdrawalDto dto) {
        BigDecimal price = dto.getWithdrawalPrice();
        if (price == null || price.signum() <= 0) {
            return new Result(ReturnCodeEnum.BUSINESS_ERROR.getValue(), "提现金额不能为0");
        }
        BigDecimal available = commission(dto.getUserId(), dto.getTenantId()).subtract(withdrawn(dto.getUserId(), dto.getTenantId()));
        if (price.compareTo(available) > 0) {
            return new Result(ReturnCodeEnum.BUSINESS_ERROR.getValue(), "提现金额不能大于可提现金额");
        }
        withdrawals.computeIfAbsent(dto.getTenantId() + ":" + dto.getUserId(), k -> new CopyOnWriteArrayList<>()).add(price);
        return new Result(ReturnCodeEnum.SUCCEED.getValue(), ReturnCodeEnum.SUCCEED.getDisplay(), available.subtract(price));
    }

    private BigDecimal rate(Long tenantId) {
        return stubData.find("distributionSettings", s -> Objects.equals(tenantId, s.getLong("tenantId"))).stream()
                .findFirst().map(s -> s.getBigDecimal("commissionRate")).orElse(null);
    }

    private BigDecimal commission(Long userId, Long tenantId) {
        BigDecimal rate = rate(tenantId);
        if (rate == null || !distributors.containsKey(tenantId + ":" + userId)) {
            return BigDecimal.ZERO;
        }
        return stubData.find("orders", o -> Objects.equals(tenantId, o.getLong("tenantId")) && o.getIntValue("status") >= PAID
                        && Objects.equals(userId, fans.get(tenantId + ":" + o.getLong("userId")))).stream()
                .map(o -> o.getBigDecimal("payPrice").multiply(rate)).reduce(BigDecimal.ZERO, BigDecimal::add)
                .setScale(2, RoundingMode.DOWN);
    }

    private BigDecimal withdrawn(Long userId, Long tenantId) {
        return withdrawals.getOrDefault(tenantId + ":" + userId, List.of()).stream().reduce(BigDecimal.ZERO, BigDecimal::add);
    }
}
