/*
 * Expires gift cards at midnight through two independent jobs. One asks MUserGiftcardService for
 * the ids of expired user gift cards of present type 1 as of now and marks them status 5 in one
 * batch. The other leaves all expiry work to GiftCardUserMapper.overdueTask.
 */
package com.sellario.server.task;

import com.alibaba.fastjson.JSON;
import com.sellario.server.dao.mapper.GiftCardUserMapper;
import com.sellario.service.MGiveGiftcardService;
import com.sellario.service.MUserGiftcardService;

import java.util.Date;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.scheduling.annotation.EnableScheduling;
import org.springframework.scheduling.annotation.Scheduled;
import org.springframework.stereotype.Component;

//礼品卡定时任务
@Component
@EnableScheduling
public class GiftCardTask {
	private static final Logger log = LoggerFactory.getLogger(GiftCardTask.class);

	@Autowired
	private MGiveGiftcardService mGiveGiftcardService;

	@Autowired
	private MUserGiftcardService mUserGiftcardService;

    @Autowired
    private GiftCardUserMapper giftCardUserMapper;

	/**
	 * 礼品卡过期处理---定时每天凌晨
	 */
	@Scheduled(cron = "0 0 0 * * ?")
	public void giveGiftcard() {
		//查找过期礼品卡Id
		int presentTypeDate = 1;
		List<Long> userGiftcardIdList = mUserGiftcardService.getExpiredGiftcard(new Date(), presentTypeDate);
		log.info("=====查出已过期的 用户礼品卡======："+JSON.toJSONString(userGiftcardIdList));
		// A null or empty list skips the batch update, so no update is issued with an empty id
		// list.
		if(userGiftcardIdList!=null && userGiftcardIdList.size()>0){
			int status = 5;
			mUserGiftcardService.updateStatusBatch(userGiftcardIdList,status);
		}

	}

	/**
	 * 礼品卡过期处理---定时每天凌晨
	 */
	@Scheduled(cron = "0 0 0 * * ?")
	public void buyGiftcard() {
		log.info("进入礼品卡过期定时任务，时间 =={}", new Date());
		// The mapper call carries all of this job's logic, and nothing is returned or used here.
		giftCardUserMapper.overdueTask();

	}


}
