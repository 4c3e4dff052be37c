/*
 * Keeps each user's balance account and a ledger of balance detail records, and is exposed both as
 * a Spring bean and as a Dubbo service. Balance rows, detail records and gift cards are read and
 * written through MyBatis mappers, while user, shop, order and VIP card data come from remote
 * Dubbo services. selectByUserId is the shared entry point: it loads the user's balance row and
 * inserts one on first access, so the overview, prepay, order payment and order-balance calls work
 * on a stored row. Order payment and refund each change the balance first and then append a detail
 * record (type 3 for payment, type 4 for refund), which the paged detail query reads back and
 * totals.
 */
package com.sellario.server.service.serviceimpl;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.base.server.common.model.Shop;
import com.base.server.common.service.BaseShopService;
import com.base.server.common.service.user.BaseMUserService;
import com.base.server.common.vo.user.MUserVo;
import com.functional.dto.vipcard.VipCardDto;
import com.functional.server.vipcard.VipService;
import com.github.pagehelper.PageHelper;
import com.github.pagehelper.PageInfo;
import com.google.common.base.Joiner;
import com.igoodsale.framework.constants.Result;
import com.igoodsale.framework.utils.UniqueKeyGenerator;
import com.sellario.domain.AccountBalanceDetails;
import com.sellario.domain.AccountBalanceUser;
import com.sellario.domain.GiftCardUser;
import com.sellario.dto.AccountBalanceDetailsDto;
import com.sellario.enums.ReturnCodeEnum;
import com.sellario.productOrder.domain.MOrderEntity;
import com.sellario.productOrder.server.OrderService;
import com.sellario.server.dao.mapper.AccountBalanceDetailsMapper;
import com.sellario.server.dao.mapper.AccountBalanceUserMapper;
import com.sellario.server.dao.mapper.GiftCardUserMapper;
import com.sellario.server.dao.mapper.MUserCardAccountMapper;
import com.sellario.service.AccountBalanceService;
import com.sellario.util.JSONUtil;
import com.sellario.vo.AccountBalanceDetailsVo;
import com.sellario.vo.AccountBalanceVo;
import com.sellario.vo.VIPCardNewVo;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.collections.CollectionUtils;
import org.apache.dubbo.config.annotation.DubboReference;
import org.apache.dubbo.config.annotation.DubboService;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
@DubboService
public class AccountBalanceServiceImpl implements AccountBalanceService {
    private static final Logger log = LoggerFactory.getLogger(AccountBalanceServiceImpl.class);
    @Autowired
    AccountBalanceUserMapper accountBalanceUserMapper;
    @Autowired
    AccountBalanceDetailsMapper accountBalanceDetailsMapper;
    @Autowired
    MUserCardAccountMapper mUserCardAccountMapper;

    /**
     * Remote proxies for the order, VIP card, shop and user services; each call on them goes over
     * Dubbo rather than to a local bean.
     */
    @DubboReference
    OrderService orderService;
    @DubboReference
    private VipService vipService;
    @DubboReference
    BaseShopService baseShopService;

    @Autowired
    GiftCardUserMapper giftCardUserMapper;

    @DubboReference
    BaseMUserService baseMUserService;

    public Map<String, AccountBalanceUser> selectByTenantIdForMap(String tenantId) {
        return accountBalanceUserMapper.selectByTenantIdForMap(tenantId);
    }

    public List<AccountBalanceUser> selectByUserIdForList(List<Long> userIdList) {
        if (CollectionUtils.isEmpty(userIdList)) {
            return new ArrayList<>();
        }
        // The mapper takes a single comma-joined string, and null ids are dropped, so [1, null, 3]
        // becomes "1,3".
        String userIds = Joiner.on(",").skipNulls().join(userIdList);
        return accountBalanceUserMapper.selectByUserIdForList(userIds);
    }

    @Override
    public AccountBalanceVo getAccountBalance(Long userId) {
        //用户账户vo
        AccountBalanceVo accountBalanceVo = new AccountBalanceVo();
        // An unknown user gets an empty vo with no total, and no balance row is created for them.
        MUserVo mUserVo = baseMUserService.selectByUserId(userId);
        if (null == mUserVo) {
            return accountBalanceVo;
        }
        //用户账户
        AccountBalanceUser accountBalanceUser = this.selectByUserId(String.valueOf(userId));
        if (null == accountBalanceUser) {
            accountBalanceUser = new AccountBalanceUser();
        }
        accountBalanceVo.setAccountBalanceUser(accountBalanceUser);

        // The total sums three sources: the stored cash balance, every VIP card amount and every
        // gift card balance. For example, a balance of 10, cards of 5 and 3 and one gift card of 2
        // give 20.
        BigDecimal totalAccount = BigDecimal.ZERO;

        BigDecimal account = accountBalanceUser.getAccount();
        if (null != account && account != BigDecimal.ZERO) {
            totalAccount = totalAccount.add(account);
        }
        // The VIP card query is keyed by the user's view id, tenant and phone taken from the user
        // record loaded above.
        VipCardDto vipCardDto = new VipCardDto();
        vipCardDto.setUserViewId(Long.valueOf(mUserVo.getViewId()));
        vipCardDto.setImgType(1);
        vipCardDto.setTenantId(mUserVo.getTenantId());
        vipCardDto.setPhone(mUserVo.getPhone());
        Result allVipCardList = vipService.getAllVipCardList(vipCardDto);
        // Only a success code adds cards. The payload's "data" field holds the card array as a
        // string, which is parsed into VIPCardNewVo items; on any other code the card list stays
        // unset and cards add nothing to the total.
        if (allVipCardList.getCode() == ReturnCodeEnum.SUCCEED.getValue().intValue()) {
            JSONObject jsonObject = JSONUtil.toJSON(allVipCardList.getData());
            String data = jsonObject.getString("data");
            List<VIPCardNewVo> vipCardVoList = JSONArray.parseArray(data, VIPCardNewVo.class);
            accountBalanceVo.setMUserCardAccounts(vipCardVoList);
            for (VIPCardNewVo vipCardNewVo : vipCardVoList) {
                totalAccount = totalAccount.add(vipCardNewVo.getAmount());
            }
        }
        //查询用户互赠的卡包
        List<GiftCardUser> giftCardUserList = giftCardUserMapper.selectInUserUserGiftCardListByUserId(userId);
        // Each gift card's balance is added, and the list is set on the vo even when it is empty.
        for (GiftCardUser giftCardUser : giftCardUserList) {
            totalAccount = totalAccount.add(giftCardUser.getBalance());
        }
        accountBalanceVo.setGiftCardUserList(giftCardUserList);
        // 总余额用户vo
        accountBalanceVo.setTotalAccount(totalAccount);

        return accountBalanceVo;
    }

    /**
     * Returns the stored row, or inserts a new row carrying the user id, tenant and view id from
     * the user service. The new row's view id is what later updates by view id use to find it.
     */
    public AccountBalanceUser selectByUserId(String userId) {
        AccountBalanceUser accountBalanceUser = accountBalanceUserMapper.selectByUserId(userId);
        if(accountBalanceUser==null){
            accountBalanceUser=new AccountBalanceUser();
            MUserVo user = baseMUserService.selectByUserId(Long.valueOf(userId));
            accountBalanceUser.setUserId(Long.valueOf(userId));
            accountBalanceUser.setTenantId(user.getTenantId());
            accountBalanceUser.setViewId(String.valueOf(user.getViewId()));
            accountBalanceUserMapper.insertSelective(accountBalanceUser);
        }

        return accountBalanceUser;
    }

    /**
     * Both amounts are added to the overall account, and each is also added to its own
     * sub-account. For example, gift 5 and commission 3 raise the account by 8, gift certificates
     * by 5 and commission by 3; negative amounts lower them the same way.
     */
    @Override
    public AccountBalanceUser accountsPrepay(Long userId,BigDecimal giftCertificatesAccount, BigDecimal commissionAccount) {
        log.info("变化用户账号:{},变化金额礼品券:{},返佣:{}", userId, giftCertificatesAccount, commissionAccount);
        AccountBalanceUser accountBalanceUser = this.selectByUserId(String.valueOf(userId));
        accountBalanceUser.setAccount(accountBalanceUser.getAccount().add(giftCertificatesAccount).add(commissionAccount));
        accountBalanceUser.setCommissionAccount(accountBalanceUser.getCommissionAccount().add(commissionAccount));
        accountBalanceUser.setGiftCertificatesAccount(accountBalanceUser.getGiftCertificatesAccount().add(giftCertificatesAccount));
        accountBalanceUserMapper.updateByViewIdSelective(accountBalanceUser);
        return accountBalanceUser;
    }

    /**
     * The balance update and the detail insert run in one transaction, so an exception in either
     * rolls back both. The method returns the new detail record's view id, or "-1" when the
     * balance is too low.
     */
    @Transactional(rollbackFor = Exception.class)
    public String orderPay(Long userId, BigDecimal price, String outTradeNo) {
        log.info("进入余额消费接口，打印入参 ：userId:{},price:{},outTradeNo:{}", userId, price, outTradeNo);
        AccountBalanceUser accountBalanceUser = this.selectByUserId(String.valueOf(userId));
        if (null == accountBalanceUser) {
            return "-1";
        }
        // For example, a balance of 50 with a price of 60 returns "-1" and changes nothing.
        if (accountBalanceUser.getAccount().compareTo(price) < 0) {//账户余额小于扣款金额
            return "-1";
        }
        log.info("验证通过，准备扣款");
        //扣款操作
        BigDecimal beforeAccount = accountBalanceUser.getAccount();
        BigDecimal beforeGiftCertificatesAccount = accountBalanceUser.getGiftCertificatesAccount();
        // The price comes off both the overall account and the gift certificate sub-account. With
        // account 50, gift certificates 30 and price 20, they become 30 and 10.
        accountBalanceUser.setAccount(beforeAccount.subtract(price));
        accountBalanceUser.setGiftCertificatesAccount(beforeGiftCertificatesAccount.subtract(price));
        accountBalanceUserMapper.updateByViewIdSelective(accountBalanceUser);
        //维护用户余额明细记录
        AccountBalanceDetails accountBalanceDetails = new AccountBalanceDetails();
        // The detail record stores the balances as they are after the deduction, together with the
        // amount charged and the order number, so the refund can find it later.
        accountBalanceDetails.setAccount(accountBalanceUser.getAccount());
        accountBalanceDetails.setAccountBalanceViewId(accountBalanceUser.getViewId());
        accountBalanceDetails.setUserId(userId);
        accountBalanceDetails.setCommissionAccount(accountBalanceUser.getCommissionAccount());
        accountBalanceDetails.setGiftCertificatesAccount(accountBalanceUser.getGiftCertificatesAccount());
        accountBalanceDetails.setMoney(price);
        accountBalanceDetails.setGiftCertificatesMoney(price);//扣除礼金券的数量
        accountBalanceDetails.setType(3);
        accountBalanceDetails.setTenantId(accountBalanceUser.getTenantId());
        // Each ledger record gets a freshly generated view id, which is also what this method
        // returns.
        accountBalanceDetails.setViewId(UniqueKeyGenerator.generateViewId() + "");
        accountBalanceDetails.setOrderViewId(outTradeNo);
        accountBalanceDetailsMapper.insertSelective(accountBalanceDetails);
        return accountBalanceDetails.getViewId();
    }

    /**
     * Looks up the type 3 payment record for the order, credits the refund back to the account
     * that paid, and returns the new refund record's view id, or "-1" when no payment record
     * exists.
     */
    public String orderRefund(Long userId, String tradeNo, BigDecimal refundPrice,String refundId) {
        log.info("进入回退余额接口，参数打印：userId:{},tradeNo:{}", userId, tradeNo);
        //1.查询用户订单消费明细
        AccountBalanceDetails accountBalanceDetails = accountBalanceDetailsMapper.selectByOrderIdAndType(tradeNo, 3);
        if (null == accountBalanceDetails) {
            return "-1";
        }
        //2。是否为订单消费
        if (accountBalanceDetails.getType() != 3) {
            return "-1";
        }
        //恢复余额
        String accountBalanceViewId = accountBalanceDetails.getAccountBalanceViewId();
        // The account is loaded by the view id saved on the payment record, not by userId, so the
        // credit goes to the row that was charged.
        AccountBalanceUser accountBalanceUser = accountBalanceUserMapper.selectByViewId(accountBalanceViewId);
        BigDecimal beforeAccount = accountBalanceUser.getAccount();
        BigDecimal beforeGiftCertificatesAccount = accountBalanceUser.getGiftCertificatesAccount();
        // The refund is added to both the overall account and the gift certificate sub-account.
        // With account 30, gift certificates 10 and a refund of 20, they become 50 and 30.
        accountBalanceUser.setAccount(beforeAccount.add(refundPrice));
        accountBalanceUser.setGiftCertificatesAccount(beforeGiftCertificatesAccount.add(refundPrice));
        accountBalanceUserMapper.updateByViewIdSelective(accountBalanceUser);
        //维护用户余额明细记录
        AccountBalanceDetails refundAccountBalanceDetails = new AccountBalanceDetails();
        refundAccountBalanceDetails.setAccount(accountBalanceUser.getAccount());
        refundAccountBalanceDetails.setAccountBalanceViewId(accountBalanceUser.getViewId());
        refundAccountBalanceDetails.setUserId(userId);
        refundAccountBalanceDetails.setCommissionAccount(accountBalanceUser.getCommissionAccount());
        refundAccountBalanceDetails.setGiftCertificatesAccount(accountBalanceUser.getGiftCertificatesAccount());
        // The amounts on the refund record are copied from the payment record, while the balances
        // are taken from the account after the credit.
        refundAccountBalanceDetails.setMoney(accountBalanceDetails.getMoney());
        refundAccountBalanceDetails.setGiftCertificatesMoney(accountBalanceDetails.getGiftCertificatesMoney());
        refundAccountBalanceDetails.setType(4);
        refundAccountBalanceDetails.setTenantId(accountBalanceUser.getTenantId());
        refundAccountBalanceDetails.setViewId(UniqueKeyGenerator.generateViewId() + "");
        refundAccountBalanceDetails.setOrderViewId(tradeNo);
        accountBalanceDetailsMapper.insertSelective(refundAccountBalanceDetails);
        return refundAccountBalanceDetails.getViewId();
    }

    @Override
    public void accountsPrepayDetails(AccountBalanceDetails accountBalanceDetails) {
        accountBalanceDetails.setViewId(UniqueKeyGenerator.generateViewId() + "");
        accountBalanceDetailsMapper.insertSelective(accountBalanceDetails);
    }

    @Override
    public com.sellario.constants.Result accountBalanceDetails(AccountBalanceDetailsDto accountBalanceDetailsDto) {
        //查询个人账户现金账户记录
        PageHelper.startPage(accountBalanceDetailsDto.getPageNum(), accountBalanceDetailsDto.getPageSize());
        List<AccountBalanceDetailsVo> accountBalanceDetailsVos = accountBalanceDetailsMapper.accountBalanceDetails(accountBalanceDetailsDto);
        for (AccountBalanceDetailsVo accountBalanceDetailsVo : accountBalanceDetailsVos) {
            // Type 3 (payment) rows get a shop name by loading the order by its view id and then
            // its shop, which means two remote calls per such row on the page.
            if (accountBalanceDetailsVo.getType() == 3) {//消费
                MOrderEntity order = orderService.getOrderByViewId(accountBalanceDetailsVo.getOrderViewId());
                Shop shop =  baseShopService.getById(order.getShopId());
                accountBalanceDetailsVo.setShopName(shop.getName());
            }
        }
        // The total read from PageInfo is the count of all matching records, not the size of this
        // page.
        PageInfo<AccountBalanceDetailsVo> accountBalanceDetailsVoPageInfo = new PageInfo(accountBalanceDetailsVos);
        long total = accountBalanceDetailsVoPageInfo.getTotal();

        // Payment sums type 3 records and deposit sums types 1, 2 and 4, both for the user from
        // the given start time, so refunds count as deposits.
        BigDecimal payment = accountBalanceDetailsMapper.amountDetailForMon(String.valueOf(accountBalanceDetailsDto.getUserId()), "3", accountBalanceDetailsDto.getStartTime());
        BigDecimal deposit = accountBalanceDetailsMapper.amountDetailForMon(String.valueOf(accountBalanceDetailsDto.getUserId()), "1,2,4", accountBalanceDetailsDto.getStartTime());

        // The response carries the total count, the page, and the payment and deposit sums under
        // fixed keys.
        Map<String, Object> result = new HashMap<>();
        result.put("total", total);
        result.put("list", accountBalanceDetailsVoPageInfo);
        result.put("payment", payment);
        result.put("deposit", deposit);
        return new com.sellario.constants.Result(ReturnCodeEnum.SUCCEED, result);
    }

    @Override
    public com.sellario.constants.Result accountBalanceByOrder(Long userId) {
        // Returns the user's balance row and creates it if it is missing, so a first call for a
        // user inserts a row.
        AccountBalanceUser accountBalanceUser = this.selectByUserId(String.valueOf(userId));
        return new com.sellario.constants.Result(ReturnCodeEnum.SUCCEED, accountBalanceUser);
    }
}
