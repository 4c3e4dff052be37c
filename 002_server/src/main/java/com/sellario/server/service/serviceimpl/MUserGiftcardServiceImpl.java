/*
 * Manages gift-card purchase records and is exposed as a Dubbo service. save writes one row per
 * card for an order, and buyGiftcard marks that order's rows status 1 when the WeChat Pay
 * notification arrives. giftcardRecharge then credits the caller's status-1 cards to the gift-card
 * account, sets them to status 2 and writes a ledger row keyed by the card id. getRecord later
 * reads that ledger row by the same id to show the recharge time, and reads give records for cards
 * in statuses 3 and 4. The paged queries need PageHelper started directly before the mapper call.
 */
package com.sellario.server.service.serviceimpl;

import cn.hutool.core.date.SystemClock;

import com.alibaba.fastjson.JSON;
import com.github.binarywang.wxpay.bean.notify.WxPayOrderNotifyResult;
import com.github.pagehelper.PageHelper;
import com.github.pagehelper.PageInfo;
import com.sellario.constants.Result;
import com.sellario.domain.MCardAccountModify;
import com.sellario.domain.MGiftcardAccount;
import com.sellario.domain.MGiveGiftcardEntity;
import com.sellario.domain.MUserGiftcardEntity;
import com.sellario.dto.MUserGiftcardDto1;
import com.sellario.dto.MUserGiftcardDto2;
import com.sellario.enums.ReturnCodeEnum;
import com.sellario.productOrder.server.MReceiptRecordService;
import com.sellario.productOrder.util.UniqueKeyGenerator;
import com.sellario.server.constants.CommonConstant;
import com.sellario.server.dao.mapper.MUserGiftcardMapper;
import com.sellario.service.MCardAccountModifyService;
import com.sellario.service.MGiftcardAccountService;
import com.sellario.service.MGiveGiftcardService;
import com.sellario.service.MUserCardAccountService;
import com.sellario.service.MUserGiftcardService;
import com.sellario.util.DateTimeUtil;
import com.sellario.vo.MUserGiftcardVo1;

import java.math.BigDecimal;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.dubbo.config.annotation.DubboReference;
import org.apache.dubbo.config.annotation.DubboService;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 *  礼品卡购买记录表
 */
@Service
@DubboService
public class MUserGiftcardServiceImpl implements MUserGiftcardService {
    private static final Logger log = LoggerFactory.getLogger(MUserGiftcardServiceImpl.class);

    @Autowired
    private MUserGiftcardMapper mUserGiftcardMapper;
    @Autowired
    private MGiftcardAccountService mGiftcardAccountService;
    @Autowired
    private MUserCardAccountService mUserCardAccountService;
    @Autowired
    private MCardAccountModifyService mCardAccountModifyService;
    @DubboReference
    private MReceiptRecordService mReceiptRecordService;
    @Autowired
    private MGiveGiftcardService mGiveGiftcardService;

    /**
     * Only the out-trade number is taken from the notification. Any exception is logged with the
     * whole notification serialized to JSON and rethrown unchecked, so the caller sees a failure
     * instead of a normal Result.
     */
    @Override
    public Result buyGiftcard(WxPayOrderNotifyResult result) {
        try {
            log.info("===进入回调，开始修改购买礼品卡的状态=====");
            String outTradeNo = result.getOutTradeNo();
            MUserGiftcardEntity mUserGiftcardEntity = new MUserGiftcardEntity();
            mUserGiftcardEntity.setOutTradeNo(outTradeNo);
            mUserGiftcardEntity.setStatus(1);
            // The update matches by order number, not by id, so every card row that save wrote for
            // the order moves to status 1 together.
            mUserGiftcardMapper.updateStatusByOutTradeNo(mUserGiftcardEntity);
        } catch (Exception e) {
            log.error("购买礼品卡支付回调失败:{}", JSON.toJSONString(result)+ "e:"+e.getMessage(), e);
            throw new RuntimeException(e);
        }
        return new Result();
    }

    /**
     * Credits each listed card that is in status 1 and owned by userId to the user's gift-card
     * account, one card at a time. An empty or unmatched id list still returns SUCCEED with
     * nothing changed.
     */
    @Override
    public Result giftcardRecharge(Long userId, Long[] userGiftcardId) {
        log.info("====开始礼品卡充值到余额=====userId:"+userId+",userGiftcardId:"+Arrays.toString(userGiftcardId));
        int status = 1;
        // The status-1 filter means a card already recharged (status 2) is not returned again, so
        // repeating the call with the same ids credits nothing twice.
        List<MUserGiftcardEntity> mUserGiftcardList = mUserGiftcardMapper.getById(userGiftcardId, status);
        if (mUserGiftcardList != null && mUserGiftcardList.size() > 0) {
            for (MUserGiftcardEntity mUserGiftcardEntity : mUserGiftcardList) {
                // Cards belonging to another user are skipped without error. userId must be
                // non-null once any card is returned, or equals throws.
                if (!userId.equals(mUserGiftcardEntity.getUserId())) {
                    continue;
                }
                BigDecimal money = mUserGiftcardEntity.getMoney();  //礼品卡的金额

                Long tenantId = mUserGiftcardEntity.getTenantId();
                //查询礼品卡账户
                MGiftcardAccount mGiftcardAccount = mGiftcardAccountService.getByUserId(userId);
                // The account is looked up inside the loop, so with two cards and no account the
                // first card creates the account with its money and the second goes through
                // updateByUserId.
                if (mGiftcardAccount == null) {
                    MGiftcardAccount mGiftcardAccount1 = new MGiftcardAccount();
                    mGiftcardAccount1.setUserId(userId);
                    mGiftcardAccount1.setAccount(money);
                    mGiftcardAccount1.setTenantId(tenantId);
                    mGiftcardAccountService.insert(mGiftcardAccount1);
                } else { //充值添加账户余额
                    // Both the card amount and the balance read just above are handed over, and
                    // the service computes the new balance from them.
                    mGiftcardAccountService.updateByUserId(userId, money, mGiftcardAccount.getAccount());
                }

                //更新礼品卡的充值状态
                mUserGiftcardEntity.setStatus(2);
                mUserGiftcardMapper.updateStatusById(mUserGiftcardEntity);

                //说明 此条礼品卡是第一次充值，插入流水记录
                MCardAccountModify mCardAccountModify = new MCardAccountModify();
                mCardAccountModify.setMoney(money);
                mCardAccountModify.setType(CommonConstant.ACCOUNT_GIFTCARD);
                // The card id as a string is the key getRecord uses with the same type constant to
                // find when this card was recharged.
                mCardAccountModify.setTypeNumber(String.valueOf(mUserGiftcardEntity.getId()));
                mCardAccountModify.setUserId(userId);
                mCardAccountModify.setCardType(3);
                mCardAccountModifyService.insert(mCardAccountModify);
            }
        }
        return new Result(ReturnCodeEnum.SUCCEED);
    }

    /**
     * Records a purchase before payment: one row per card, all sharing the order number. Ids and
     * money arrive as strings, and a non-numeric value throws NumberFormatException before
     * anything is saved.
     */
    public void save(MUserGiftcardDto1 mUserGiftcardDto1) {
        Long userId = Long.parseLong(mUserGiftcardDto1.getUserId());
        Long tenantId = Long.parseLong(mUserGiftcardDto1.getTenantId());
        String outTradeNo = mUserGiftcardDto1.getOutTradeNo();
        Long giftcardId = mUserGiftcardDto1.getGiftcardId();
        Long number = mUserGiftcardDto1.getNumber();
        // The money string is parsed as a double and then converted, so "12.5" becomes 12.5.
        BigDecimal money = BigDecimal.valueOf(Double.parseDouble(mUserGiftcardDto1.getMoney()));

        MUserGiftcardEntity mUserGiftcardEntity = new MUserGiftcardEntity();
        mUserGiftcardEntity.setUserId(userId);
        mUserGiftcardEntity.setMoney(money);
        mUserGiftcardEntity.setType(1);
        mUserGiftcardEntity.setTenantId(tenantId);
        mUserGiftcardEntity.setOutTradeNo(outTradeNo);
        mUserGiftcardEntity.setGiftCardId(giftcardId);
        // Each row stores a number of 1, and the ordered quantity is expressed as the count of
        // rows written below.
        mUserGiftcardEntity.setNumber(1L);
        // Expiry is now plus 31,536,000,000 ms (365 × 24 × 3600 × 1000), formatted and parsed back
        // to a Date at second precision.
        long expireTime = SystemClock.now()+ 31536000000L;
        Date expireDate = DateTimeUtil.parseTime(expireTime, "yyyy-MM-dd HH:mm:ss");
        mUserGiftcardEntity.setExpireTime(expireDate);

        // With number 3 the loop saves three rows; with 0 it saves none. A null number throws on
        // unboxing.
        for (int i = 0; i < number; i++) {
            String viewId = UniqueKeyGenerator.generateViewId().toString();
            // The same entity object is saved on each pass, and only the view id is replaced with
            // a fresh key.
            mUserGiftcardEntity.setViewId(viewId);
            mUserGiftcardMapper.save(mUserGiftcardEntity);
        }
    }

    @Override
    public void updateStatusBatch(List<Long> userGiftcardId, int status) {
        mUserGiftcardMapper.updateStatusBatch(userGiftcardId, status);
    }

    @Override
    public List<MUserGiftcardEntity> getById(Long[] userGiftcardId, int status) {
        return mUserGiftcardMapper.getById(userGiftcardId, status);
    }

    @Override
    public void saveEntity(MUserGiftcardEntity mUserGiftcardEntity) {
        mUserGiftcardMapper.save(mUserGiftcardEntity);
    }

    @Override
    public Result getList(Long userId) {
        // Fixed filters: status 1 and type 0.
        int status = 1;
        int type = 0;
        List<MUserGiftcardVo1> mUserGiftcardList = mUserGiftcardMapper.getList(userId, status, type);
        return new Result(ReturnCodeEnum.SUCCEED, mUserGiftcardList);
    }

    /**
     * Returns one page of the user's cards plus the total count. startPage affects only the next
     * query, so it must stay directly before getList; the per-card lookups in the loop are not
     * paged.
     */
    @Override
    public Result getRecord(MUserGiftcardDto2 mUserGiftcardDto2) {
        // A requested status of 0 overrides the caller's type with 2 before the query runs.
        if(mUserGiftcardDto2.getStatus() == 0) {
            mUserGiftcardDto2.setType(2);
        }
        //使用分页插件
        PageHelper.startPage(mUserGiftcardDto2.getPageIndex(), mUserGiftcardDto2.getPageSize());
        //根据用户id和状态查询礼品卡
        List<MUserGiftcardVo1> list = mUserGiftcardMapper.getList(mUserGiftcardDto2.getUserId(), mUserGiftcardDto2.getStatus(), mUserGiftcardDto2.getType());
        /**
         * 判断每个礼品卡的状态，添加对应的时间
         * 礼品卡状态：1:未使用，4:已赠送，2:已充值，5:已失效，3:赠送中
         */
        //到流水表查询对应记录
        for (MUserGiftcardVo1 mUserGiftcardVo1 : list) {
            // For recharged cards, the shown time is the creation time of the ledger row written
            // by giftcardRecharge.
            if(mUserGiftcardVo1.getStatus() == 2) {
                MCardAccountModify mCardAccountModify = mCardAccountModifyService.getByTypeNumber(String.valueOf(mUserGiftcardVo1.getId()), CommonConstant.ACCOUNT_GIFTCARD);
                mUserGiftcardVo1.setCreateTime(mCardAccountModify.getCreateTime());
            } else if (mUserGiftcardVo1.getStatus() == 3) {
                //礼品卡的赠送流水的创建时间作为赠送时间
                MGiveGiftcardEntity mGiveGiftcardEntity = mGiveGiftcardService.getSuccessGive(mUserGiftcardVo1.getId(), 1);
                // Status 3 uses the creation time of the give record fetched with flag 1; status 4
                // below uses the update time of the record fetched with flag 2.
                mUserGiftcardVo1.setCreateTime(mGiveGiftcardEntity.getCreateTime());
            } else if (mUserGiftcardVo1.getStatus() == 4) {
                //礼品卡的赠送流水的更新时间作为赠送时间
                MGiveGiftcardEntity mGiveGiftcardEntity = mGiveGiftcardService.getSuccessGive(mUserGiftcardVo1.getId(), 2);
                mUserGiftcardVo1.setCreateTime(mGiveGiftcardEntity.getUpdateTime());
                //给朋友之后，朋友的昵称
                String receiveUser = mGiveGiftcardService.getReceiveUser(mUserGiftcardVo1.getId());
                mUserGiftcardVo1.setReceiveUser(receiveUser);
            } else if (mUserGiftcardVo1.getStatus() == 5) {
                //礼品卡的过期时间
                mUserGiftcardVo1.setCreateTime(mUserGiftcardVo1.getExpireTime());
            }
            // Independently of status, type-2 cards also get the presenter's name.
            if (mUserGiftcardVo1.getType() == 2) {
                String presenter = mGiveGiftcardService.getPresenter(mUserGiftcardVo1.getId());
                mUserGiftcardVo1.setPresenter(presenter);
            }
        }
        // The list returned after startPage carries the full count of matching rows, which
        // PageInfo exposes as total, while the list holds only the requested page.
        PageInfo<MUserGiftcardVo1> pageInfo = new PageInfo<>(list);
        long total = pageInfo.getTotal(); //获得总条数
        Map<String, Object> resultMap =  new HashMap<>();
        resultMap.put("total", total);
        resultMap.put("list", list);
        return new Result(ReturnCodeEnum.SUCCEED, resultMap);
    }

    @Override
    public Result buyRecord(Long userId, Integer pageIndex, Integer pageSize) {
        // Paged the same way as getRecord: startPage must come right before getBuyRecord.
        int type = 1; //1是礼品卡
        PageHelper.startPage(pageIndex, pageSize);
        List<MUserGiftcardVo1> mUserGiftcardVo1List = mUserGiftcardMapper.getBuyRecord(userId, type);
        PageInfo<MUserGiftcardVo1> pageInfo = new PageInfo<>(mUserGiftcardVo1List);
        long total = pageInfo.getTotal(); //获得总条数
        Map<String, Object> resultMap =  new HashMap<>();
        resultMap.put("total", total);
        resultMap.put("list", mUserGiftcardVo1List);
        return new Result(ReturnCodeEnum.SUCCEED, resultMap);
    }

    @Override
    public Result buyRecordDetails(String outTradeNo) {
        //根据订单号查询礼品卡
        MUserGiftcardVo1 mUserGiftcardVo1 = mUserGiftcardMapper.getDetails(outTradeNo);
        //包含礼品卡的数量 未使用数量
        List<MUserGiftcardVo1> mUserGiftcardList = mUserGiftcardMapper.getByOutTradeNo(outTradeNo);
        // Counts the order's cards by status. For statuses [1, 1, 2, 4, 5] the result is notUse 2,
        // recharge 1 and given 1, because statuses 3 and 4 both count as given and 5 is counted
        // nowhere.
        int notUse = 0;
        int recharge = 0;
        int given = 0;
        for (MUserGiftcardVo1 mUserGiftcardEntity : mUserGiftcardList) {
            if (mUserGiftcardEntity.getStatus() == 1) {
                notUse++;
            } else if (mUserGiftcardEntity.getStatus() == 2) {
                recharge++;
            } else if (mUserGiftcardEntity.getStatus() == 3
                    || mUserGiftcardEntity.getStatus() == 4) {
                given++;
            }
        }
        //包括已赠送和赠送中的状态
        mUserGiftcardVo1.setNotUse(notUse);
        mUserGiftcardVo1.setRecharge(recharge);
        mUserGiftcardVo1.setGiven(given);
        return new Result(ReturnCodeEnum.SUCCEED, mUserGiftcardVo1);
    }

    public void update(MUserGiftcardEntity mUserGiftcardEntity) {
        mUserGiftcardMapper.update(mUserGiftcardEntity);
    }

    @Override
    public Result buySuccessDetails(String outTradeNo) {
        //根据订单号查询礼品卡
        List<MUserGiftcardVo1>  mUserGiftcardList =  mUserGiftcardMapper.getByOutTradeNo1(outTradeNo);
        return new Result(ReturnCodeEnum.SUCCEED, mUserGiftcardList);
    }

    public void updateStatusById(MUserGiftcardEntity mUserGiftcardEntity) {
        mUserGiftcardMapper.updateStatusById(mUserGiftcardEntity);
    }

    @Override
    public List<Long> getExpiredGiftcard(Date date, int status) {
        // Returns only card ids, for the given date and status, as selected by the mapper.
        return mUserGiftcardMapper.getExpiredGiftcard(date, status);
    }

}
