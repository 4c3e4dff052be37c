/*
 * Manages handing gift cards from one user to another through give records kept beside the user
 * gift card records. save opens a give record for each card with a 24-hour expiry and moves the
 * cards to status 3. ifReceived and receive both look up give records at status 1, passing the
 * current time. receive issues a new card to the receiver for each matched card, marks its give
 * record with status 2, and moves the originals to status 4. cancelGive puts the card back to
 * status 1 and its give record to -1.
 */
package com.sellario.server.service.serviceimpl;

import cn.hutool.core.date.SystemClock;

import com.sellario.constants.Result;
import com.sellario.domain.MGiveGiftcardEntity;
import com.sellario.domain.MUserGiftcardEntity;
import com.sellario.enums.ReturnCodeEnum;
import com.sellario.server.dao.mapper.MGiveGiftcardMapper;
import com.sellario.service.MGiveGiftcardService;
import com.sellario.service.MUserGiftcardService;
import com.sellario.util.DateTimeUtil;
import com.sellario.util.UniqueKeyGenerator;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.dubbo.config.annotation.DubboService;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
@DubboService
public class MGiveGiftcardServiceImpl implements MGiveGiftcardService {
    private static final Logger log = LoggerFactory.getLogger(MGiveGiftcardServiceImpl.class);
    @Autowired
    private MGiveGiftcardMapper mGiveGiftcardMapper;
    @Autowired
    private MUserGiftcardService mUserGiftcardService;


    @Override
    public Result cancelGive(Long userGiftcardId) {
        // Wrapping the single id in a one-element list lets both batch updaters serve one card.
        List<Long> list = new ArrayList<>();
        list.add(userGiftcardId);
        int status = -1;
        mUserGiftcardService.updateStatusBatch(list,1);
        mGiveGiftcardMapper.updateStatusBatch(list,status);
        return new Result(ReturnCodeEnum.SUCCEED);
    }

    @Override
    public Result save(Long giveUserId, Long[] userGiftcardId, String tenantId) {
        MGiveGiftcardEntity mGiveGiftcardEntity = new MGiveGiftcardEntity();
        mGiveGiftcardEntity.setGiveUserId(giveUserId);
        // Expiry is now plus 86,400,000 ms, i.e. 24 hours, turned into a Date through DateTimeUtil
        // with a seconds-precision pattern.
        long expireTime = SystemClock.now()+86400000L;
        Date expireDate = DateTimeUtil.parseTime(expireTime,"yyyy-MM-dd HH:mm:ss");
        mGiveGiftcardEntity.setExpireTime(expireDate);
        mGiveGiftcardEntity.setTenantId(Long.parseLong(tenantId));
        // One entity object is reused for every card: the loop overwrites its viewId and
        // userGiftcardId, and a row is saved only when the mapper finds no status-1 give record
        // for this giver and card.
        for(int i=0;i<userGiftcardId.length;i++) {
            // A fresh 12-character key is parsed as a Long for each card, so parseLong throws
            // NumberFormatException unless the key is all digits.
            Long viewId = Long.parseLong(UniqueKeyGenerator.random(12));
            mGiveGiftcardEntity.setViewId(viewId);
            mGiveGiftcardEntity.setUserGiftcardId(userGiftcardId[i]);
            MGiveGiftcardEntity mGiveGiftcardEntity1 = mGiveGiftcardMapper.getByUserAndUserGiftcardId(giveUserId, userGiftcardId[i], 1);
            if(mGiveGiftcardEntity1==null){
                mGiveGiftcardMapper.save(mGiveGiftcardEntity);
            }
        }
        int status = 3;
        // Every passed id moves to status 3, including ids skipped above because an open give
        // record already existed.
        List<Long> longs = Arrays.asList(userGiftcardId);
        mUserGiftcardService.updateStatusBatch(longs,status);
        return new Result(ReturnCodeEnum.SUCCEED);
    }

    /**
     * Sets the give records of the given card ids to status 3.
     */
    public void updateStatusBatch(List<Long> userGiftcardId) {
        int status = 3;
        mGiveGiftcardMapper.updateStatusBatch(userGiftcardId, status);
    }

    @Override
    public Result ifReceived(Long[] userGiftcardId) {
        int status = 1;
        List<Long> longs = Arrays.asList(userGiftcardId);
        // The result data inverts the lookup: any give record found gives false, none found gives
        // true.
        List<Long> userGiftcardId1 = mGiveGiftcardMapper.getByUserGiftcardId(longs, new Date(),status);
        if(userGiftcardId1!=null && userGiftcardId1.size()!=0){
            return new Result(ReturnCodeEnum.SUCCEED, false);
        }
        return new Result(ReturnCodeEnum.SUCCEED, true);
    }

    //保存到user_giftcard表里
    @Override
    public Result receive(Long receiveUserId, Long[] userGiftcardId) {
        int status = 1;
        List<Long> longs = Arrays.asList(userGiftcardId);
        // Runs the same lookup as ifReceived; only card ids that still have a matching give record
        // go on, so ids without one drop out here.
        List<Long> userGiftcardId1 = mGiveGiftcardMapper.getByUserGiftcardId(longs, new Date(),status);
        if(userGiftcardId1!=null && userGiftcardId1.size()!=0){
            Object[] objects = userGiftcardId1.toArray();
            // Turns the mapper's List<Long> into a Long[] for getById, which loads those cards at
            // status 3.
            Long[] arrs = Arrays.stream(objects).toArray(Long[]::new);
            status = 3;
            List<MUserGiftcardEntity> mUserGiftcardEntities = mUserGiftcardService.getById(arrs, status);
            //把礼品卡转到接收人名下
            //设置共赠送多少个礼品卡，共有多少钱
            BigDecimal sumMoney = BigDecimal.ZERO;
            //设置发给1个人的礼品卡交易的流水号
            String outTradeNo = UniqueKeyGenerator.random(10);
            // Each source card yields one new card owned by the receiver with number 1, type 2 and
            // status 1, copying money, tenant and gift card id; all cards of one call share the
            // same outTradeNo.
            for (MUserGiftcardEntity mUserGiftcardEntity : mUserGiftcardEntities) {
                MUserGiftcardEntity mUserGiftcardEntity1 = new MUserGiftcardEntity();
                mUserGiftcardEntity1.setUserId(receiveUserId);
                mUserGiftcardEntity1.setMoney(mUserGiftcardEntity.getMoney());
                mUserGiftcardEntity1.setType(2);
                mUserGiftcardEntity1.setTenantId(mUserGiftcardEntity.getTenantId());
                mUserGiftcardEntity1.setOutTradeNo(outTradeNo);
                mUserGiftcardEntity1.setGiftCardId(mUserGiftcardEntity.getGiftCardId());
                mUserGiftcardEntity1.setNumber(1L);
                String viewId = com.sellario.productOrder.util.UniqueKeyGenerator.generateViewId().toString();
                mUserGiftcardEntity1.setViewId(viewId);
                mUserGiftcardEntity1.setStatus(1);
                // The received card expires 31,536,000,000 ms, i.e. 365 days, after now, whatever
                // the source card's expiry was.
                long expireTime = SystemClock.now()+31536000000L;
                Date expireDate = DateTimeUtil.parseTime(expireTime,"yyyy-MM-dd HH:mm:ss");
                mUserGiftcardEntity1.setExpireTime(expireDate);
                mUserGiftcardService.saveEntity(mUserGiftcardEntity1);

                //将赠送表赠送状态改为2，并记录接受人信息
                status = 2;
                // The give row keyed by the source card id gets status 2, the receiver, and the id
                // read from the new entity after saveEntity.
                mGiveGiftcardMapper.updateGiveSuccess(mUserGiftcardEntity.getId(),status,receiveUserId,mUserGiftcardEntity1.getId());
                if(mUserGiftcardEntity.getType()==2){
                    MGiveGiftcardEntity mGiveGiftcard = mGiveGiftcardMapper.getByNewUserGiftcardId(mUserGiftcardEntity.getId());
                    MUserGiftcardEntity mUserGiftcardEntity0 = new MUserGiftcardEntity();
                    mUserGiftcardEntity0.setId(mGiveGiftcard.getUserGiftcardId());
                    mUserGiftcardEntity0.setStatus(-1);
                }

                // sumMoney adds up the source cards' amounts, e.g. cards worth 50 and 30 give 80.
                sumMoney = sumMoney.add(mUserGiftcardEntity.getMoney());
            }

            status = 4;
            // Only the ids returned by the give lookup move to status 4, not the whole input
            // array.
            mUserGiftcardService.updateStatusBatch(userGiftcardId1,status);
            Map<String,Object> resultMap = new HashMap<>();
            // number counts the ids matched by the give lookup, which can differ from how many
            // cards getById returned.
            resultMap.put("number",arrs.length);
            resultMap.put("sumMoney",sumMoney);
            return new Result(ReturnCodeEnum.SUCCEED,resultMap);
        }else {
            // With no matching give record nothing is written and an ERROR result with a message
            // is returned.
            return new Result(ReturnCodeEnum.ERROR.getValue(),"手慢了，礼品卡已失效");
        }
    }

    public List<Long> getExpiredGiftcard(Date date, int status) {
        return mGiveGiftcardMapper.getExpiredGiftcard(date, status);
    }

    @Override
    public MGiveGiftcardEntity getSuccessGive(Long userGiftcardId, int status) {
        return mGiveGiftcardMapper.getSuccessGive(userGiftcardId, status);
    }

    @Override
    public String getPresenter(Long newUserGiftcardId) {
        return mGiveGiftcardMapper.getPresenter(newUserGiftcardId);
    }

    @Override
    public String getReceiveUser(Long userGiftcardId) {
        return mGiveGiftcardMapper.getReceiveUser(userGiftcardId);
    }
}
