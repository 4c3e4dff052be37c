/*
 * Runs a stored-value member card: it opens a card account for a user and card type, reports that
 * account and its balance history, issues short-lived payment codes, and takes payments from a
 * card. Users are looked up through the remote user service, starting from a view id. Card
 * accounts, balance changes and collection records live in mapper-backed tables. A payment code is
 * a Redis key that maps to a card number. payByQrCode resolves a code to a card, checks tenant,
 * city scope and balance, deducts the amount, then writes the collection and balance-change
 * records that record() later lists.
 */
package com.sellario.server.factory.vip;

import com.alibaba.fastjson.JSON;
import com.base.server.common.model.Shop;
import com.base.server.common.service.BaseShopService;
import com.base.server.common.service.user.BaseMUserService;
import com.base.server.common.vo.user.MUserVo;
import com.github.pagehelper.PageHelper;
import com.github.pagehelper.PageInfo;
import com.igoodsale.ucetner.model.AdminUser;
import com.igoodsale.ucetner.service.UcAdminUserService;
import com.sellario.constants.Result;
import com.sellario.domain.MCardAccountModify;
import com.sellario.domain.MCardConfigEntity;
import com.sellario.domain.MCollectionRecordEntity;
import com.sellario.domain.MUserCardAccount;
import com.sellario.domain.VipCardScope;
import com.sellario.dto.AccountModifyDto;
import com.sellario.dto.ReceiptRecord;
import com.sellario.dto.VipCardDto;
import com.sellario.enums.ReturnCodeEnum;
import com.sellario.factory.IVipCard;
import com.sellario.server.constants.CardConstant;
import com.sellario.server.constants.CommonConstant;
import com.sellario.server.dao.mapper.MCardAccountModifyMapper;
import com.sellario.server.dao.mapper.MCardConfigMapper;
import com.sellario.server.dao.mapper.MCollectionRecordMapper;
import com.sellario.server.dao.mapper.MUserCardAccountMapper;
import com.sellario.server.feignclient.OrderClient;
import com.sellario.server.service.util.RedisClientUtil;
import com.sellario.util.DateTimeUtil;
import com.sellario.util.UniqueKeyGenerator;
import com.sellario.vo.VIPCardVo;
import com.sellario.vo.VIPDetailedVo;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.stream.Collectors;

import org.apache.commons.lang3.StringUtils;
import org.apache.dubbo.config.annotation.DubboReference;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * Registered as a Spring bean under the name "goodsale_vip_card", so this IVipCard implementation
 * can be looked up by that name.
 */
@Component(value = "goodsale_vip_card")
public class GoodSaleVipCard implements IVipCard, Serializable {

    private static final Logger log = LoggerFactory.getLogger(GoodSaleVipCard.class);

    /**
     * Codes 1 to 4 are sent back as strings under "errorType" in payByQrCode's business-error
     * results. This one means the card balance is below the requested amount.
     */
    private Integer INSUFFICIENT_BALANCE = 1;//余额不足

    /**
     * Used when the amount or code is blank, and when the card's owner belongs to a different
     * tenant from the request.
     */
    private Integer INCORRECT = 2;//二维码不正确

    /**
     * Used when a non-"V0" code finds no card number in Redis, because the key expired or was
     * never issued.
     */
    private Integer OVERTIME = 3;//二维码已过期

    /**
     * Used when the paying shop's city is not in the card type's scope city list.
     */
    private Integer INSHOPID = 4;//不在城市范围内

    @DubboReference
    private BaseMUserService baseMUserService;

    @Autowired
    private MUserCardAccountMapper mUserCardAccountMapper;

    @Autowired
    private MCardAccountModifyMapper mCardAccountModifyMapper;

    @Autowired
    private MCollectionRecordMapper mCollectionRecordMapper;

    @Autowired
    private MCardConfigMapper mCardConfigMapper;

    @Autowired
    private OrderClient orderClient;

    @DubboReference
    private BaseShopService baseShopService;

    @DubboReference
    private UcAdminUserService ucAdminUserService;

    /**
     * @param vipCardDto param = userViewId,vipTypeId,tenantId,adminUserName
     */
    @Override
    public Result<Map<String,Object>> register(VipCardDto vipCardDto) throws Exception {
        // Creates a card only when the user has no account of this card type. In the result, flag
        // 1 means a new card was opened and flag 0 means one already existed and nothing changed.
        Map<String,Object> voMap = new HashMap<>();
        Long userViewId = vipCardDto.getUserViewId();
        MUserVo user = baseMUserService.selectByUserViewId(String.valueOf(userViewId));
        MUserCardAccount mUserCardAccount = mUserCardAccountMapper.getByUserIdAndVipTypeId(user.getId(),vipCardDto.getVipTypeId());
        if (null == mUserCardAccount) {
            mUserCardAccount = new MUserCardAccount();
            // If getAllByUserIdNo1 returns any accounts for the user, the new card starts as
            // non-default (0). Otherwise it becomes the default (1).
            List<MUserCardAccount> allByUserId = mUserCardAccountMapper.getAllByUserIdNo1(user.getId());
            if(null != allByUserId && !allByUserId.isEmpty()){
                mUserCardAccount.setIsDefault(0L);
            }else{
                mUserCardAccount.setIsDefault(1L);
            }
            mUserCardAccount.setVipTypeId(vipCardDto.getVipTypeId());
            // The card number is "V0" plus at most the first 16 characters of a generated view id.
            // For example, id 1234567890123456789 gives "V01234567890123456". payByQrCode treats
            // any code starting "V0" as a raw card number, so this prefix has to stay in step with
            // that check.
            mUserCardAccount.setCardNo("V0"+ StringUtils.substring(UniqueKeyGenerator.generateViewId()+"",0,16));
            mUserCardAccount.setUserId(user.getId());
            mUserCardAccount.setCardType(CardConstant.ACCOUNT_CARD);
            mUserCardAccount.setTenantId(vipCardDto.getTenantId());
            // A new card opens with a zero balance and the card password "-1".
            mUserCardAccount.setAccount(new BigDecimal(0));
            mUserCardAccount.setCardPassword("-1");
            mUserCardAccount.setVipNumber("");
            mUserCardAccount.setCreaterName(vipCardDto.getAdminUserName());
            mUserCardAccount.setCardholder(vipCardDto.getAdminUserName());
            mUserCardAccountMapper.insert(mUserCardAccount);
            voMap.put("flag", 1);
            // The result also carries the card type's isWxCard and wxCardId settings, next to the
            // new card number.
            MCardConfigEntity mCardConfigEntity = mCardConfigMapper.load(vipCardDto.getVipTypeId());
            voMap.put("isWxCard",mCardConfigEntity.getIsWxCard());
            voMap.put("wxCardId",mCardConfigEntity.getWxCardId());
            voMap.put("cardNo",mUserCardAccount.getCardNo());
            return new Result(ReturnCodeEnum.SUCCEED.getValue(), ReturnCodeEnum.SUCCEED.getDisplay(), voMap);
        }
        voMap.put("flag", 0);
        return new Result(ReturnCodeEnum.SUCCEED.getValue(), ReturnCodeEnum.SUCCEED.getDisplay(), voMap);
    }

    public Result<Map<String, Object>> recharge(VipCardDto vipCardDto) throws Exception {

        return null;
    }

    @Override
    public Result<Map<String, Object>> consumption(VipCardDto vipCardDto) throws Exception {
        return null;
    }

    public Result<Map<String, Object>> record(VipCardDto vipCardDto) throws Exception {
        // Turns the balance changes for this user's card into display rows. Each row holds the
        // amount, the shop name (a single space when empty), the type number, the balance after
        // the change, the date as yyyy-MM-dd and a fixed description.
        Long userViewId = vipCardDto.getUserViewId();
        MUserVo user = baseMUserService.selectByUserViewId(String.valueOf(userViewId));
        List<VIPDetailedVo> vipDetailedVos = new ArrayList<>();
        AccountModifyDto accountModifyDto = new AccountModifyDto();
        accountModifyDto.setUserId(String.valueOf(user.getId()));
        accountModifyDto.setCardNo(vipCardDto.getCardNo());
        List<MCardAccountModify> mCardAccountModifies = mCardAccountModifyMapper.getByUserIdVip(accountModifyDto);
        mCardAccountModifies.forEach(mCardAccountModify -> {
            VIPDetailedVo vipDetailedVo = new VIPDetailedVo();
            vipDetailedVo.setAccount(mCardAccountModify.getMoney() +"");
            if (StringUtils.isEmpty(mCardAccountModify.getShopName())) {
                vipDetailedVo.setOrgname(" ");
            } else {
                vipDetailedVo.setOrgname(mCardAccountModify.getShopName());
            }
            vipDetailedVo.setOutnum(mCardAccountModify.getTypeNumber());
            vipDetailedVo.setBalance(mCardAccountModify.getAccount() +"");
            vipDetailedVo.setAccount_time(DateTimeUtil.formatTime(mCardAccountModify.getCreateTime(),"yyyy-MM-dd"));
            vipDetailedVo.setDescription("暂无");
            // The type checks are separate ifs. Gift-card spend, spend and recharge refund all
            // show 消费, recharge shows 充值 and refund shows 退款. A type matching none of them leaves
            // account_type unset.
            if (mCardAccountModify.getType() == CommonConstant.ACCOUNT_GIFTCARD) {
                vipDetailedVo.setAccount_type("消费");
            }
            if (mCardAccountModify.getType() == CommonConstant.ACCOUNT_RECHARGE) {
                vipDetailedVo.setAccount_type("充值");
            }
            if (mCardAccountModify.getType() == CommonConstant.ACCOUNT_SPEND) {
                vipDetailedVo.setAccount_type("消费");
            }
            if (mCardAccountModify.getType() == CommonConstant.ACCOUNT_RECHARGE_REFUND) {
                vipDetailedVo.setAccount_type("消费");
            }
            if (mCardAccountModify.getType() == CommonConstant.ACCOUNT_REFUND) {
                vipDetailedVo.setAccount_type("退款");
            }
            vipDetailedVos.add(vipDetailedVo);
        });
        Map<String, Object> voMap = new HashMap<>();
        voMap.put("data",vipDetailedVos);
        return new Result(ReturnCodeEnum.SUCCEED,voMap);
    }

    @Override
    public Result<Map<String, Object>> refund(VipCardDto vipCardDto) throws Exception {
        return null;
    }

    @Override
    public Result<Map<String, Object>> getVipInformation(VipCardDto vipCardDto) throws Exception {
        // When no account is found for this user and card type, flag is 0 and no data is returned.
        // Otherwise flag is 1 and data is a one-element list.
        Long userViewId = vipCardDto.getUserViewId();
        MUserVo user = baseMUserService.selectByUserViewId(String.valueOf(userViewId));
        MUserCardAccount mUserCardAccount = mUserCardAccountMapper.getByUserIdAndVipTypeId(user.getId(),vipCardDto.getVipTypeId());
        Map<String, Object> resultMap = new HashMap<>();
        if (null == mUserCardAccount || mUserCardAccount.getCardNo().equals(-1)) {
            resultMap.put("flag", 0);
        } else {
            resultMap.put("flag", 1);
            VIPCardVo vipCardVo = new VIPCardVo();
            vipCardVo.setType(mUserCardAccount.getCardType().longValue());
            vipCardVo.setCardno(mUserCardAccount.getCardNo());
            // The balance is sent as a string made from the BigDecimal's toString.
            vipCardVo.setBalance_i(mUserCardAccount.getAccount() +"");
            vipCardVo.setIsDefault(mUserCardAccount.getIsDefault());
            vipCardVo.setToWxCard(mUserCardAccount.getToWxCard());
            // The WeChat settings come from the requested type's config row, not from the account
            // itself.
            MCardConfigEntity load = mCardConfigMapper.load(vipCardDto.getVipTypeId());
            vipCardVo.setIsWxCard(load.getIsWxCard());
            vipCardVo.setWxCardId(load.getWxCardId());
            List<VIPCardVo> data = new ArrayList<>();
            data.add(vipCardVo);
            resultMap.put("data", data);
        }
        return new Result(ReturnCodeEnum.SUCCEED, resultMap);
    }

    @Override
    public Result preRecharge(VipCardDto vipCardDto) {
        return null;
    }

    @Override
    public Result MemberCardRechargeAmountList(VipCardDto vipCardDto) {
        return null;
    }

    @Override
    public Result<Map<String, Object>> relieve(VipCardDto vipCardDto) throws Exception {
        return null;
    }

    @Override
    public Result<Map<String, Object>> GetMemberQrCode(VipCardDto vipCardDto) throws Exception {
        // Issues a payment code. The key is "V1" plus a generated view id, stored in Redis against
        // the card number with an expiry argument of 60. payByQrCode turns the key back into the
        // card and deletes it after a payment succeeds.
        String cardNo = vipCardDto.getCardNo();
        String key = "V1" + UniqueKeyGenerator.generateViewId();
        RedisClientUtil.set(key+"", cardNo+"", 60L);
        Map<String,Object> voMap = new HashMap<>();
        Map<String,Object> data = new HashMap<>();
        // The code goes to the client as the JSON text {"qrCode":"<key>"}, with type 9.
        voMap.put("code","{\"qrCode\":\"" + key + "\"}");
        voMap.put("type",9);
        return new Result(ReturnCodeEnum.SUCCEED,voMap);
    }

    @Override
    public Result<MCardConfigEntity> getVipConfig(VipCardDto vipCardDto) throws Exception {
        // A missing config still returns the SUCCEED code, but the payload is an empty string, so
        // callers must check the payload.
        MCardConfigEntity bymCardConfig = mCardConfigMapper.load(vipCardDto.getVipTypeId());
        if (null != bymCardConfig) {
            return new Result(ReturnCodeEnum.SUCCEED.getValue(), ReturnCodeEnum.SUCCEED.getDisplay(), bymCardConfig);
        }
        return new Result(ReturnCodeEnum.SUCCEED.getValue(), ReturnCodeEnum.SUCCEED.getDisplay(), "");
    }

    public Result setVipIsDefault(VipCardDto vipCardDto){
        // Makes the given card the user's default. It first sets isDefault to 0 on every card
        // currently marked 1, then writes the requested isDefault value onto the given card. Both
        // updates are limited to the request's tenant.
        List<String> cardNoList = new ArrayList<>();
        String cardNo = vipCardDto.getCardNo();
        Long tenantId = vipCardDto.getTenantId();
        Long isDefault = vipCardDto.getIsDefault();
        Long userViewId = vipCardDto.getUserViewId();
        MUserVo user = baseMUserService.selectByUserViewId(String.valueOf(userViewId));
        List<MUserCardAccount> allByUserId = mUserCardAccountMapper.getAllByUserIdNo1(user.getId());
        // A user with no card accounts gets an error whose message says no member card has been
        // registered.
        if (allByUserId != null && allByUserId.size()>0) {
            List<String> collect = allByUserId.stream().filter(x -> x.getIsDefault() == 1).map(x -> x.getCardNo()).collect(Collectors.toList());
            if (collect != null && collect.size()>0) {
                //修改为非默认卡
                mUserCardAccountMapper.updateCardIsDefault(collect,tenantId,0);
            }
            // Clearing runs before setting, so a card that was already the default ends up with
            // the requested value instead of being cleared.
            cardNoList.add(cardNo);
            //修改为默认卡
            mUserCardAccountMapper.updateCardIsDefault(cardNoList, tenantId, isDefault.intValue());
            return new Result(ReturnCodeEnum.SUCCEED.getValue(), ReturnCodeEnum.SUCCEED.getDisplay(),"");
        }
        return new Result(ReturnCodeEnum.ERROR.getValue(),"该用户还未注册会员卡","");
    }


    @Override
    public Result payByQrCode(VipCardDto vipCardDto) {
        // Each early exit returns a business error whose data map holds only errorType.
        Map<String,Object> resultMap = new HashMap<>();
        String amount = vipCardDto.getAmount();
        String code = vipCardDto.getCode();
        if(StringUtils.isBlank(amount)||StringUtils.isBlank(code)){
            resultMap.put("errorType",String.valueOf(INCORRECT));
            return new Result(ReturnCodeEnum.BUSINESS_ERROR.getValue(), null,resultMap);
        }
        String cardNo ;
        // Codes starting "V0" are card numbers in the format register() creates. Any other code is
        // treated as a Redis key issued by GetMemberQrCode.
        String identifier = code.substring(0, 2);
        if("V0".equals(identifier)){
            cardNo = code;
        }else{
            cardNo = RedisClientUtil.get(code);
            if(StringUtils.isBlank(cardNo)){
                resultMap.put("errorType",String.valueOf(OVERTIME));
                return new Result(ReturnCodeEnum.BUSINESS_ERROR.getValue(), null,resultMap);
            }
        }
        // An unknown card number returns a plain ERROR, with no errorType.
        MUserCardAccount userCardAccount = mUserCardAccountMapper.getByCardId(cardNo);
        if(null == userCardAccount){
            return new Result(ReturnCodeEnum.ERROR);
        }
        MUserVo user = baseMUserService.selectByUserId(userCardAccount.getUserId());
        // The tenant of the card's owner must match the request's tenant. A mismatch is reported
        // as INCORRECT.
        if(!Objects.equals(user.getTenantId(),vipCardDto.getTenantId())){
            resultMap.put("errorType",String.valueOf(INCORRECT));
            return new Result(ReturnCodeEnum.BUSINESS_ERROR.getValue(), null,resultMap);
        }
        //扣款
        //检验门店是否数据权限
        Long shopId = vipCardDto.getShopId();
        // The card type's scope JSON is parsed into VipCardScope, and the shop's city must appear
        // in cityIdList. For example, with a list of [110100, 310100], a shop in city 310100
        // passes and a shop in 440100 gets INSHOPID.
        Shop shop = baseShopService.getById(shopId);
        Long vipTypeId = userCardAccount.getVipTypeId();
        MCardConfigEntity load = mCardConfigMapper.load(vipTypeId);
        Long cityId = (long) shop.getCity();
        VipCardScope vipCardScope = JSON.parseObject(load.getScope(), VipCardScope.class);
        List<Long> cityIdList = vipCardScope.getCityIdList();
        Boolean isPresent = cityIdList.stream().filter(id -> Objects.equals(id, cityId)).findAny().isPresent();
        if(!isPresent){
            resultMap.put("errorType",String.valueOf(INSHOPID));
            return new Result(ReturnCodeEnum.BUSINESS_ERROR.getValue(), null,resultMap);
        }
        BigDecimal account = userCardAccount.getAccount();
        BigDecimal targetAmount = new BigDecimal(amount);
        // An amount equal to the balance is allowed. With a balance of 50.00, an amount of 80
        // fails as INSUFFICIENT_BALANCE, while an amount of 50 goes through and leaves 0.00.
        if(account.compareTo(targetAmount)<0){
            resultMap.put("errorType",String.valueOf(INSUFFICIENT_BALANCE));
            return new Result(ReturnCodeEnum.BUSINESS_ERROR,resultMap);
        }
        BigDecimal resultAccount = account.subtract(targetAmount);
        // The update is given both the new balance and the balance read earlier. If it changes
        // zero rows, the payment ends with ERROR before any record is written.
        if (mUserCardAccountMapper.updateByUserId(user.getId(),cardNo,resultAccount,account) == 0) {
            return new Result(ReturnCodeEnum.ERROR);
        }
        // The account is read again after the update to get its giveAmount and payAmount for the
        // balance-change record.
        MUserCardAccount mUserCardAccount = mUserCardAccountMapper.getByCardno(cardNo, user.getId());

        MCardConfigEntity mCardConfigEntity = mCardConfigMapper.load(mUserCardAccount.getVipTypeId());
        MCollectionRecordEntity mCollectionRecordEntity = new MCollectionRecordEntity();
        mCollectionRecordEntity.setAmount(targetAmount);
        mCollectionRecordEntity.setCardId(userCardAccount.getCardNo());
        mCollectionRecordEntity.setCardName(mCardConfigEntity.getCardName());
        mCollectionRecordEntity.setPhone(user.getPhone());
        mCollectionRecordEntity.setShopId(vipCardDto.getShopId());
        mCollectionRecordEntity.setUserId(user.getId());
        mCollectionRecordEntity.setRemark(vipCardDto.getRemark());
        // This generated id is used three times: as the collection record's viewId, as the balance
        // change's typeNumber, and, parsed back to Long, as the receipt's viewId. It must
        // therefore stay numeric.
        mCollectionRecordEntity.setViewId(UniqueKeyGenerator.generateViewId()+"");
        mCollectionRecordEntity.setVipTypeId(mCardConfigEntity.getId());
        // 保存收款记录
        mCollectionRecordMapper.insertSelective(mCollectionRecordEntity);
        // 保存余额变动记录
        MCardAccountModify mCardAccountModify = new MCardAccountModify();
        // Saved as ACCOUNT_SPEND, which record() shows as 消费.
        mCardAccountModify.setType(CommonConstant.ACCOUNT_SPEND);
        mCardAccountModify.setUserId(user.getId());
        mCardAccountModify.setMoney(targetAmount);
        // Stores the balance after the deduction, not before it.
        mCardAccountModify.setAccount(resultAccount);
        mCardAccountModify.setTypeNumber(mCollectionRecordEntity.getViewId());
        mCardAccountModify.setCardNo(userCardAccount.getCardNo());
        mCardAccountModify.setCardType(userCardAccount.getCardType());
        // The operator's nickname is looked up by the admin view id from the request.
        AdminUser adminUser = ucAdminUserService.getByViewId(vipCardDto.getAdminViewId());
        mCardAccountModify.setModifierName(adminUser.getNickname());
        mCardAccountModify.setAdminUserId(vipCardDto.getAdminViewId());
        mCardAccountModify.setGiveAccount(mUserCardAccount.getGiveAmount());
        mCardAccountModify.setPayAccount(mUserCardAccount.getPayAmount());
        mCardAccountModify.setShopName(shop.getName());
        mCardAccountModifyMapper.insert(mCardAccountModify);
        // The receipt is only built and returned here, with status 2. It is not saved by this
        // method.
        ReceiptRecord receiptRecord = new ReceiptRecord();
        receiptRecord.setViewId(Long.valueOf(mCollectionRecordEntity.getViewId()));
        receiptRecord.setAdminUserId(vipCardDto.getAdminViewId());
        receiptRecord.setCardName(mCardConfigEntity.getCardName());
        receiptRecord.setShopId(mCollectionRecordEntity.getShopId());
        receiptRecord.setPrice(mCollectionRecordEntity.getAmount());
        receiptRecord.setRemark(mCollectionRecordEntity.getRemark());
        receiptRecord.setPhone(user.getPhone());
        receiptRecord.setStatus(2);
        // The code's Redis key is removed once payment succeeds, so the same QR code no longer
        // resolves. For a "V0" code this deletes a key equal to the card number.
        RedisClientUtil.del(code);
        return new Result(ReturnCodeEnum.SUCCEED,receiptRecord);
    }
    public Result getRecordList(VipCardDto vipCardDto){
        String date = vipCardDto.getDate();
        String phone = vipCardDto.getPhone();
        Long tenantId = vipCardDto.getTenantId();
        Integer pageIndex = vipCardDto.getPageIndex();
        Integer pageSize = vipCardDto.getPageSize();
        // PageHelper.startPage pages the next query that runs, so getRecordList has to come
        // directly after it. PageInfo then reads the total row count from the returned list. For
        // example, pageIndex 2 with pageSize 10 returns rows 11 to 20.
        PageHelper.startPage(pageIndex,pageSize);
        // Records are filtered by date, phone, tenant and city.
        List<MCollectionRecordEntity> mCollectionRecordEntityList = mCollectionRecordMapper.getRecordList(date, phone,tenantId,vipCardDto.getCityId());
        PageInfo<MCollectionRecordEntity> pageInfo = new PageInfo<>(mCollectionRecordEntityList);
        long total = pageInfo.getTotal();

        Map<String,Object> resultMap = new HashMap<>();
        resultMap.put("total",total);
        resultMap.put("list",mCollectionRecordEntityList);
        return new Result(ReturnCodeEnum.SUCCEED,resultMap);
    }

    @Override
    public Result syncWxCard(VipCardDto vipCardDto) {
        // Marks the card as synced to WeChat, keyed by user view id and card number. The method
        // returns SUCCEED whether or not any row changed.
        mUserCardAccountMapper.updateToWxCardByCard(vipCardDto.getUserViewId(), vipCardDto.getCardNo());
        return new Result(ReturnCodeEnum.SUCCEED);
    }


}
