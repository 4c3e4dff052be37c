package com.sellario.stubs.functional;

import com.alibaba.fastjson.JSONObject;
import com.base.server.common.vo.user.MUserVo;
import com.functional.domain.distribution.DistributionUser;
import com.functional.domain.distribution.DistributionUserAudit;
import com.functional.dto.distirbution.DistributionAddAuditDto;
import com.functional.dto.distirbution.DistributionInitiatingWithdrawalDto;
import com.functional.dto.distirbution.DistributionOrderAmountRankingDto;
import com.functional.dto.distirbution.DistributionOrderDetailDto;
import com.functional.dto.distirbution.DistributionSettingGoodsListDto;
import com.functional.dto.distirbution.DistributionUserDetailDto;
import com.functional.dto.distirbution.DistributionUserDto;
import com.functional.dto.distirbution.MyFansDetailDto;
import com.functional.dto.distirbution.XcxAddFansDto;
import com.functional.vo.distribution.DistributionCommissionDetailVo;
import com.functional.vo.distribution.DistributionOrderAmountRankingVo;
import com.functional.vo.distribution.DistributionUserDetailVo;
import com.functional.vo.distribution.DistributionUserListVo;
import com.functional.vo.distribution.GetMyFansDetailVo;
import com.igoodsale.framework.constants.PageResult;
import com.igoodsale.framework.constants.Result;
import com.igoodsale.framework.enums.ReturnCodeEnum;
import com.sellario.productOrder.enums.OrderStatusEnum;
import com.sellario.stubs.StubData;
import com.sellario.stubs.base.BaseMUserServiceStub;
import com.sellario.stubs.product.MGoodsServiceStub;
import com.sellario.stubs.product.OrderStore;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicLong;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * Stand-in for the functional service's new distribution service (com.functional.server.distribution.DistributionService),
 * and the one store of that service's distributors, applications (audits), fans and withdrawals, which its
 * DistributionUserService and DistributionUserAuditService stand-ins read and write too. The store is kept in memory
 * (statically: the injvm Dubbo registry is one per JVM, shared by the Spring contexts alive in it) and holds what the
 * server writes through these services: distributors saved or admitted on application, fans bound by a share,
 * withdrawals and the distributors' mini-program codes.
 * The tenant's setting (distributionSettings of stub-data.json) gives the commission rate, the consumption that an
 * applicant needs (the pay price of its completed orders, status 700) and the rule images; posters come from
 * distributionPosters (a poster with no spuViewIds is one for every goods). A distributor's orders are its fans' paid
 * orders (in the order service's store, OrderStore: those of stub-data.json and those placed and paid since), each
 * earning the rate of its pay price, settled once the order is completed; a withdrawal is refused over the commission not yet withdrawn and waits for the admin's audit.
 * Goods are those of MGoodsServiceStub, users those of BaseMUserServiceStub. Exported through PartialStub.
 */
@Component
public class DistributionServiceStub {

    /** The statuses of an order not paid, or no longer: idle, unpaid, cancelled, unpaid cancelled, refunded. */
    private static final List<Integer> NOT_PAID = List.of(OrderStatusEnum.IDLE.getCode(), OrderStatusEnum.NO_PAY.getCode(), OrderStatusEnum.CANCEL_ORDER.getCode(),
            OrderStatusEnum.NO_PAY_CANCEL_ORDER.getCode(), OrderStatusEnum.HAS_REFUND_PAY.getCode());

    private static final int COMPLETED = OrderStatusEnum.SUCCESSFUL.getCode();

    private static final int AUDIT_PENDING = 1;

    private static final int AUDIT_APPROVED = 2;

    private static final int AUDIT_REFUSED = 3;

    /** tenant:user -> distributor */
    private static final Map<String, DistributionUser> distributors = new ConcurrentHashMap<>();
    /** tenant:user -> the user's applications, oldest first */
    private static final Map<String, List<DistributionUserAudit>> audits = new ConcurrentHashMap<>();
    /** tenant:fan -> its binding to a distributor */
    private static final Map<String, Fan> fans = new ConcurrentHashMap<>();
    /** tenant:user -> withdrawals */
    private static final Map<String, List<Withdrawal>> withdrawals = new ConcurrentHashMap<>();

    private static final AtomicLong ids = new AtomicLong();

    @Autowired
    private StubData stubData;

    @Autowired
    private MGoodsServiceStub goods;

    @Autowired
    private BaseMUserServiceStub users;

    private record Fan(Long tenantId, Long userId, Long parentUserId, Date bindTime) {
    }

    private record Withdrawal(String viewId, BigDecimal price, int auditStatus, Date createTime) {
    }

    /** The user's standing: a distributor or not, its last application, and whether its consumption lets it apply. */
    public Result distributionValidation(DistributionUserDto dto) {
        JSONObject setting = setting(dto.getTenantId());
        if (setting == null) {
            return error("该商户未开启分销");
        }
        DistributionUser distributor = distributor(dto.getTenantId(), dto.getUserId());
        DistributionUserAudit audit = audit(dto.getTenantId(), dto.getUserId());
        BigDecimal consumption = consumption(dto.getTenantId(), dto.getUserId());
        Map<String, Object> vo = new LinkedHashMap<>();
        vo.put("isDistributionUser", distributor != null);
        vo.put("distributionUserViewId", distributor == null ? null : distributor.getViewId());
        vo.put("auditStatus", audit == null ? null : audit.getAuditStatus());
        vo.put("consumption", consumption);
        vo.put("applyConsumption", applyConsumption(setting));
        vo.put("canApply", distributor == null && consumption.compareTo(applyConsumption(setting)) >= 0);
        return succeed(vo);
    }

    public Result saveDistributionUser(DistributionUserDto dto) {
        if (setting(dto.getTenantId()) == null) {
            return error("该商户未开启分销");
        }
        if (admit(dto.getTenantId(), dto.getUserId()) == null) {
            return error("已经是销客");
        }
        return succeed(dto.getUserId());
    }

    /**
     * An application is audited at once: admitted (and the user made a distributor) when the user's consumption
     * reaches the tenant's threshold, refused otherwise; either way it is kept as the user's latest application.
     */
    public synchronized Result addAuditRecord(DistributionAddAuditDto dto) {
        JSONObject setting = setting(dto.getTenantId());
        if (setting == null) {
            return error("该商户未开启分销");
        }
        if (distributor(dto.getTenantId(), dto.getUserId()) != null) {
            return error("已经是销客");
        }
        if (StringUtils.isAnyBlank(dto.getRealName(), dto.getPhone())) {
            return error("请填写姓名和手机号");
        }
        DistributionUserAudit audit = new DistributionUserAudit();
        audit.setId(ids.incrementAndGet());
        audit.setTenantId(dto.getTenantId());
        audit.setUserId(dto.getUserId());
        audit.setRealName(dto.getRealName());
        audit.setPhone(dto.getPhone());
        audit.setCreateTime(new Date());
        audit.setAuditTime(audit.getCreateTime());
        BigDecimal threshold = applyConsumption(setting);
        boolean reached = consumption(dto.getTenantId(), dto.getUserId()).compareTo(threshold) >= 0;
        audit.setAuditStatus(reached ? AUDIT_APPROVED : AUDIT_REFUSED);
        audit.setAuditRemark(reached ? "审核通过" : "累计消费满" + threshold.toPlainString() + "元才能成为销客");
        audits.computeIfAbsent(key(dto.getTenantId(), dto.getUserId()), k -> new CopyOnWriteArrayList<>()).add(audit);
        if (!reached) {
            return error(audit.getAuditRemark());
        }
        admit(dto.getTenantId(), dto.getUserId());
        return succeed(audit);
    }

    public Result xcxAddFans(XcxAddFansDto dto) {
        if (distributor(dto.getTenantId(), dto.getParentUserId()) == null) {
            return error("分享人不是销客");
        }
        if (Objects.equals(dto.getParentUserId(), dto.getSublevelUserId()) || fans.putIfAbsent(key(dto.getTenantId(), dto.getSublevelUserId()),
                new Fan(dto.getTenantId(), dto.getSublevelUserId(), dto.getParentUserId(), new Date())) != null) {
            return error("已绑定销客");
        }
        return succeed(dto.getParentUserId());
    }

    public Result<DistributionUserListVo> xcxDistributionUserDetail(Long tenantId, Long userId) {
        DistributionUser distributor = distributor(tenantId, userId);
        if (distributor == null) {
            return error("该用户不是销客");
        }
        List<JSONObject> orders = orders(tenantId, userId);
        BigDecimal commission = commission(tenantId, userId);
        DistributionUserListVo vo = new DistributionUserListVo();
        MUserVo user = users.selectByUserId(userId);
        if (user != null) {
            vo.setNickName(user.getNickName());
            vo.setAvatar(user.getAvatar());
            vo.setPhone(user.getPhone());
        }
        vo.setUserId(userId);
        vo.setDistributionUserViewId(distributor.getViewId());
        vo.setFansCount(fansOf(tenantId, userId).size());
        vo.setOrderCount(orders.size());
        vo.setOrderAmount(sum(orders.stream().map(o -> o.getBigDecimal("payPrice"))));
        vo.setTotalCommission(commission);
        vo.setWithdrawnAmount(withdrawn(userId, tenantId));
        vo.setAvailableAmount(commission.subtract(vo.getWithdrawnAmount()));
        vo.setCreateTime(distributor.getCreateTime());
        return succeed(vo);
    }

    /** The tenant's goods on sale whose name holds the text, each with the commission that its lowest price earns. */
    public Object getDistributionGoodsList(DistributionSettingGoodsListDto dto) {
        BigDecimal rate = rate(dto.getTenantId());
        if (rate == null) {
            return page(List.of(), dto.getPageIndex(), dto.getPageSize());
        }
        List<Map<String, Object>> list = goods.spus(s -> Objects.equals(dto.getTenantId(), s.getLong("tenantId")) && s.getIntValue("status") == 1
                        && (StringUtils.isBlank(dto.getGoodsName()) || s.getString("name").contains(dto.getGoodsName()))).stream()
                .map(spu -> goodsOf(spu, rate)).collect(Collectors.toList());
        return page(list, dto.getPageIndex(), dto.getPageSize());
    }

    /** The distributor's fans, the newest first, each with its paid orders and the commission they earned. */
    public PageResult<List<GetMyFansDetailVo>> getMyFansDetail(MyFansDetailDto dto) {
        BigDecimal rate = rate(dto.getTenantId());
        List<GetMyFansDetailVo> list = fansOf(dto.getTenantId(), dto.getUserId()).stream()
                .sorted(Comparator.comparing(Fan::bindTime).reversed()).map(fan -> {
                    List<JSONObject> orders = paidOrders(fan.tenantId(), fan.userId());
                    GetMyFansDetailVo vo = new GetMyFansDetailVo();
                    MUserVo user = users.selectByUserId(fan.userId());
                    if (user != null) {
                        vo.setNickName(user.getNickName());
                        vo.setAvatar(user.getAvatar());
                        vo.setPhone(user.getPhone());
                    }
                    vo.setUserId(fan.userId());
                    vo.setBindTime(fan.bindTime());
                    vo.setOrderCount(orders.size());
                    vo.setOrderAmount(sum(orders.stream().map(o -> o.getBigDecimal("payPrice"))));
                    vo.setCommission(sum(orders.stream().map(o -> commissionOf(o, rate))));
                    return vo;
                }).collect(Collectors.toList());
        return page(list, dto.getPageIndex(), dto.getPageSize());
    }

    /** The distributor's orders (its fans' paid orders), the newest first; settled (2) or pending (1) only when asked. */
    public PageResult<List<DistributionUserDetailVo>> getDistributionOrderDetail(DistributionOrderDetailDto dto) {
        BigDecimal rate = rate(dto.getTenantId());
        List<DistributionUserDetailVo> list = orders(dto.getTenantId(), dto.getUserId()).stream()
                .filter(o -> dto.getCommissionStatus() == null || dto.getCommissionStatus() == commissionStatus(o))
                .sorted(Comparator.comparing((JSONObject o) -> o.getDate("createTime")).reversed()).map(o -> {
                    DistributionUserDetailVo vo = new DistributionUserDetailVo();
                    MUserVo user = users.selectByUserId(o.getLong("userId"));
                    vo.setOrderViewId(o.getString("viewId"));
                    vo.setUserId(o.getLong("userId"));
                    vo.setNickName(user == null ? null : user.getNickName());
                    vo.setPayPrice(o.getBigDecimal("payPrice"));
                    vo.setCommission(commissionOf(o, rate));
                    vo.setCommissionStatus(commissionStatus(o));
                    vo.setOrderStatus(o.getInteger("status"));
                    vo.setCreateTime(o.getDate("createTime"));
                    return vo;
                }).collect(Collectors.toList());
        return page(list, dto.getPageIndex(), dto.getPageSize());
    }

    /** The distributor's commission in (each order of its fans) and out (each withdrawal), the latest first. */
    public PageResult<List<DistributionCommissionDetailVo>> getCommissionDetail(DistributionUserDetailDto dto) {
        BigDecimal rate = rate(dto.getTenantId());
        List<DistributionCommissionDetailVo> list = new ArrayList<>();
        for (JSONObject order : orders(dto.getTenantId(), dto.getUserId())) {
            list.add(commissionDetail(1, order.getString("viewId"), commissionOf(order, rate),
                    commissionStatus(order) == 2 ? "推广佣金(已结算)" : "推广佣金(待结算)", order.getDate("createTime")));
        }
        for (Withdrawal withdrawal : withdrawals.getOrDefault(key(dto.getTenantId(), dto.getUserId()), List.of())) {
            list.add(commissionDetail(2, withdrawal.viewId(), withdrawal.price().negate(), "提现", withdrawal.createTime()));
        }
        list.sort(Comparator.comparing(DistributionCommissionDetailVo::getCreateTime).reversed());
        return page(list, dto.getPageIndex(), dto.getPageSize());
    }

    public Result getRuleImages(Long tenantId) {
        JSONObject setting = setting(tenantId);
        if (setting == null) {
            return error("该商户未开启分销");
        }
        return succeed(setting.getJSONArray("ruleImages") == null ? List.of() : setting.getJSONArray("ruleImages").toJavaList(String.class));
    }

    public Result getXCXWithdrawCashVo(Long userId, Long tenantId) {
        Map<String, BigDecimal> vo = new LinkedHashMap<>();
        BigDecimal commission = commission(tenantId, userId);
        BigDecimal withdrawn = withdrawn(userId, tenantId);
        vo.put("totalCommission", commission);
        vo.put("withdrawnAmount", withdrawn);
        vo.put("availableAmount", commission.subtract(withdrawn));
        return succeed(vo);
    }

    public synchronized Result initiatingWithdrawal(DistributionInitiatingWithdrawalDto dto) {
        BigDecimal price = dto.getWithdrawalPrice();
        if (price == null || price.signum() <= 0) {
            return error("提现金额不能为0");
        }
        BigDecimal available = commission(dto.getTenantId(), dto.getUserId()).subtract(withdrawn(dto.getUserId(), dto.getTenantId()));
        if (price.compareTo(available) > 0) {
            return error("提现金额不能大于可提现金额");
        }
        withdrawals.computeIfAbsent(key(dto.getTenantId(), dto.getUserId()), k -> new CopyOnWriteArrayList<>())
                .add(new Withdrawal("w-" + ids.incrementAndGet(), price, AUDIT_PENDING, new Date()));
        return succeed(available.subtract(price));
    }

    /** The user's withdrawals of the audit status (every one for 0), the latest first. */
    public Result getXCXWithdrawAuditDetailVo(Long userId, Long tenantId, Integer auditStatus, Integer pageIndex, Integer pageSize) {
        List<Map<String, Object>> list = withdrawals.getOrDefault(key(tenantId, userId), List.of()).stream()
                .filter(w -> auditStatus == 0 || auditStatus == w.auditStatus())
                .sorted(Comparator.comparing(Withdrawal::createTime).reversed()).map(w -> {
                    Map<String, Object> vo = new LinkedHashMap<>();
                    vo.put("withdrawalViewId", w.viewId());
                    vo.put("withdrawalPrice", w.price());
                    vo.put("auditStatus", w.auditStatus());
                    vo.put("createTime", w.createTime());
                    return vo;
                }).collect(Collectors.toList());
        return succeed(page(list, pageIndex, pageSize));
    }

    /** The tenant's posters for the goods (those naming it, then those for every goods), the newest first. */
    public Result getPosterListBySpuViewId(Long tenantId, String spuViewId) {
        JSONObject spu = spu(tenantId, spuViewId);
        if (spu == null) {
            return error("商品不存在");
        }
        return succeed(posters(tenantId, spuViewId).stream().map(p -> poster(p, spu)).collect(Collectors.toList()));
    }

    public Result getPosterByXCXSpu(Long tenantId, String spuViewId) {
        JSONObject spu = spu(tenantId, spuViewId);
        if (spu == null) {
            return error("商品不存在");
        }
        List<JSONObject> posters = posters(tenantId, spuViewId);
        if (posters.isEmpty()) {
            return error("该商品暂无海报");
        }
        return succeed(poster(posters.get(0), spu));
    }

    /** The fans of the distributor (by its view id): all, bound today, bound yesterday, and those who have paid orders. */
    public Result getFansCount(Long tenantId, String distributionViewId) {
        DistributionUser distributor = distributorByViewId(tenantId, distributionViewId);
        if (distributor == null) {
            return error("销客不存在");
        }
        List<Fan> list = fansOf(tenantId, distributor.getUserId());
        LocalDate today = LocalDate.now();
        Map<String, Object> vo = new LinkedHashMap<>();
        vo.put("fansCount", list.size());
        vo.put("todayFansCount", list.stream().filter(f -> day(f.bindTime()).equals(today)).count());
        vo.put("yesterdayFansCount", list.stream().filter(f -> day(f.bindTime()).equals(today.minusDays(1))).count());
        vo.put("orderFansCount", list.stream().filter(f -> !paidOrders(tenantId, f.userId()).isEmpty()).count());
        return succeed(vo);
    }

    /** What the distributor earns when the goods sells at its lowest price. */
    public Result getDistributionXCXBountyVo(Long tenantId, Long userId, String spuViewId) {
        if (distributor(tenantId, userId) == null) {
            return error("该用户不是销客");
        }
        JSONObject spu = spu(tenantId, spuViewId);
        if (spu == null || spu.getIntValue("status") != 1) {
            return error("商品不存在或已下架");
        }
        return succeed(goodsOf(spu, rate(tenantId)));
    }

    public Result getGrandTotalFans(Long tenantId, String userId) {
        return succeed(fansOf(tenantId, Long.valueOf(userId)).size());
    }

    /** The tenant's distributors by the amount of their orders, the highest first. */
    public PageResult<List<DistributionOrderAmountRankingVo>> getDistributionOrderAmountRanking(DistributionOrderAmountRankingDto dto) {
        BigDecimal rate = rate(dto.getTenantId());
        List<DistributionOrderAmountRankingVo> list = distributors.values().stream()
                .filter(d -> Objects.equals(dto.getTenantId(), d.getTenantId())).map(d -> {
                    List<JSONObject> orders = orders(d.getTenantId(), d.getUserId());
                    DistributionOrderAmountRankingVo vo = new DistributionOrderAmountRankingVo();
                    MUserVo user = users.selectByUserId(d.getUserId());
                    if (user != null) {
                        vo.setNickName(user.getNickName());
                        vo.setAvatar(user.getAvatar());
                    }
                    vo.setUserId(d.getUserId());
                    vo.setOrderCount(orders.size());
                    vo.setOrderAmount(sum(orders.stream().map(o -> o.getBigDecimal("payPrice"))));
                    vo.setCommission(sum(orders.stream().map(o -> commissionOf(o, rate))));
                    return vo;
                })
                .sorted(Comparator.comparing(DistributionOrderAmountRankingVo::getOrderAmount).reversed()
                        .thenComparing(DistributionOrderAmountRankingVo::getUserId))
                .collect(Collectors.toList());
        for (int i = 0; i < list.size(); i++) {
            list.get(i).setRanking(i + 1);
        }
        return page(list, dto.getPageIndex(), dto.getPageSize());
    }

    /** The user's latest application, or null (DistributionUserAuditService). */
    public DistributionUserAudit audit(Long tenantId, Long userId) {
        List<DistributionUserAudit> list = audits.getOrDefault(key(tenantId, userId), List.of());
        return list.isEmpty() ? null : list.get(list.size() - 1);
    }

    /** The tenant's distributor of the view id, or null (DistributionUserService). */
    public DistributionUser distributorByViewId(Long tenantId, String viewId) {
        return distributors.values().stream().filter(d -> Objects.equals(tenantId, d.getTenantId()) && d.getViewId().equals(viewId))
                .findFirst().orElse(null);
    }

    /** Keeps the distributor's mini-program code; answers the number of distributors changed (DistributionUserService). */
    public int updateDistributionUserCode(Long id, String code) {
        DistributionUser distributor = distributors.values().stream().filter(d -> d.getId().equals(id)).findFirst().orElse(null);
        if (distributor == null) {
            return 0;
        }
        distributor.setDistributionUserCode(code);
        return 1;
    }

    /** Makes the user a distributor of the tenant; null when it is one already. */
    private synchronized DistributionUser admit(Long tenantId, Long userId) {
        if (distributor(tenantId, userId) != null) {
            return null;
        }
        DistributionUser distributor = new DistributionUser();
        distributor.setId(ids.incrementAndGet());
        distributor.setViewId("du-" + tenantId + "-" + userId);
        distributor.setTenantId(tenantId);
        distributor.setUserId(userId);
        distributor.setCreateTime(new Date());
        distributors.put(key(tenantId, userId), distributor);
        return distributor;
    }

    private DistributionUser distributor(Long tenantId, Long userId) {
        return distributors.get(key(tenantId, userId));
    }

    private List<Fan> fansOf(Long tenantId, Long userId) {
        return fans.values().stream().filter(f -> Objects.equals(tenantId, f.tenantId()) && Objects.equals(userId, f.parentUserId()))
                .collect(Collectors.toList());
    }

    /** The user's orders in the order service's store that are paid: not idle, unpaid, cancelled or refunded. */
    private List<JSONObject> paidOrders(Long tenantId, Long userId) {
        return OrderStore.orders(o -> Objects.equals(tenantId, o.getLong("tenantId")) && Objects.equals(userId, o.getLong("userId"))
                && !NOT_PAID.contains(o.getIntValue("status")));
    }

    /** The distributor's orders: the paid orders of its fans; none for a user who is no distributor. */
    private List<JSONObject> orders(Long tenantId, Long userId) {
        if (distributor(tenantId, userId) == null) {
            return List.of();
        }
        return fansOf(tenantId, userId).stream().flatMap(f -> paidOrders(tenantId, f.userId()).stream()).collect(Collectors.toList());
    }

    private BigDecimal consumption(Long tenantId, Long userId) {
        return sum(OrderStore.orders(o -> Objects.equals(tenantId, o.getLong("tenantId")) && Objects.equals(userId, o.getLong("userId"))
                && o.getIntValue("status") == COMPLETED).stream().map(o -> o.getBigDecimal("payPrice")));
    }

    private JSONObject setting(Long tenantId) {
        return stubData.find("distributionSettings", s -> Objects.equals(tenantId, s.getLong("tenantId"))).stream().findFirst().orElse(null);
    }

    private BigDecimal rate(Long tenantId) {
        JSONObject setting = setting(tenantId);
        return setting == null ? null : setting.getBigDecimal("commissionRate");
    }

    private static BigDecimal applyConsumption(JSONObject setting) {
        return setting.getBigDecimal("applyConsumption") == null ? BigDecimal.ZERO : setting.getBigDecimal("applyConsumption");
    }

    private static BigDecimal commissionOf(JSONObject order, BigDecimal rate) {
        return rate == null ? BigDecimal.ZERO : order.getBigDecimal("payPrice").multiply(rate).setScale(2, RoundingMode.DOWN);
    }

    /** 2 (settled) once the order is completed, 1 (pending) before. */
    private static int commissionStatus(JSONObject order) {
        return order.getIntValue("status") == COMPLETED ? 2 : 1;
    }

    private BigDecimal commission(Long tenantId, Long userId) {
        BigDecimal rate = rate(tenantId);
        return sum(orders(tenantId, userId).stream().map(o -> commissionOf(o, rate)));
    }

    private BigDecimal withdrawn(Long userId, Long tenantId) {
        return sum(withdrawals.getOrDefault(key(tenantId, userId), List.of()).stream().map(Withdrawal::price));
    }

    private JSONObject spu(Long tenantId, String spuViewId) {
        return goods.spus(s -> Objects.equals(tenantId, s.getLong("tenantId")) && Objects.equals(spuViewId, s.getString("viewId"))).stream()
                .findFirst().orElse(null);
    }

    private Map<String, Object> goodsOf(JSONObject spu, BigDecimal rate) {
        BigDecimal price = goods.skus(k -> spu.getString("viewId").equals(k.getString("spuId"))).stream()
                .map(k -> k.getBigDecimal("salePrice")).min(Comparator.naturalOrder()).orElse(BigDecimal.ZERO);
        Map<String, Object> vo = new LinkedHashMap<>();
        vo.put("spuViewId", spu.getString("viewId"));
        vo.put("goodsName", spu.getString("name"));
        vo.put("imageUrl", spu.getString("imageUrl"));
        vo.put("shopId", spu.getLong("shopId"));
        vo.put("salePrice", price);
        vo.put("commissionRate", rate);
        vo.put("bounty", price.multiply(rate).setScale(2, RoundingMode.DOWN));
        return vo;
    }

    private List<JSONObject> posters(Long tenantId, String spuViewId) {
        return stubData.find("distributionPosters", p -> Objects.equals(tenantId, p.getLong("tenantId"))
                        && (p.getJSONArray("spuViewIds").isEmpty() || p.getJSONArray("spuViewIds").contains(spuViewId))).stream()
                .sorted(Comparator.comparing((JSONObject p) -> p.getJSONArray("spuViewIds").isEmpty())
                        .thenComparing(Comparator.comparing((JSONObject p) -> p.getDate("createTime")).reversed()))
                .collect(Collectors.toList());
    }

    private static Map<String, Object> poster(JSONObject poster, JSONObject spu) {
        Map<String, Object> vo = new LinkedHashMap<>();
        vo.put("posterViewId", poster.getString("viewId"));
        vo.put("posterName", poster.getString("name"));
        vo.put("backgroundUrl", poster.getString("backgroundUrl"));
        vo.put("spuViewId", spu.getString("viewId"));
        vo.put("goodsName", spu.getString("name"));
        vo.put("goodsImage", spu.getString("imageUrl"));
        return vo;
    }

    private static DistributionCommissionDetailVo commissionDetail(int type, String viewId, BigDecimal amount, String remark, Date time) {
        DistributionCommissionDetailVo vo = new DistributionCommissionDetailVo();
        vo.setType(type);
        vo.setBusinessViewId(viewId);
        vo.setAmount(amount);
        vo.setRemark(remark);
        vo.setCreateTime(time);
        return vo;
    }

    private static <T> PageResult<List<T>> page(Collection<T> all, Integer pageIndex, Integer pageSize) {
        int index = pageIndex == null || pageIndex < 1 ? 1 : pageIndex;
        int size = pageSize == null || pageSize < 1 ? 10 : pageSize;
        PageResult<List<T>> page = new PageResult<>();
        page.setData(all.stream().skip((long) (index - 1) * size).limit(size).collect(Collectors.toList()));
        page.setPageIndex(index);
        page.setPageSize(size);
        page.setTotal(all.size());
        page.setPages((all.size() + size - 1) / size);
        return page;
    }

    private static BigDecimal sum(Stream<BigDecimal> amounts) {
        return amounts.filter(Objects::nonNull).reduce(BigDecimal.ZERO, BigDecimal::add);
    }

    private static LocalDate day(Date date) {
        return date.toInstant().atZone(ZoneId.systemDefault()).toLocalDate();
    }

    private static String key(Long tenantId, Long userId) {
        return tenantId + ":" + userId;
    }

    private static <T> Result<T> succeed(T data) {
        return new Result<>(ReturnCodeEnum.SUCCEED.getValue(), ReturnCodeEnum.SUCCEED.getDisplay(), data);
    }

    private static <T> Result<T> error(String message) {
        return new Result<>(ReturnCodeEnum.BUSINESS_ERROR.getValue(), message);
    }
}
