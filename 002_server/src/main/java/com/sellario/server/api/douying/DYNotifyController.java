/*
 * Receives Douyin payment and refund callbacks, parses the JSON string in each payload's msg
 * field, and hands the callback to the DYNotifyService handler chosen by its cp_extra code. Each
 * endpoint runs in one transaction; a thrown exception is logged, the transaction marked
 * rollback-only, and an error response returned.
 */
package com.sellario.server.api.douying;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.sellario.dto.douyin.DYNotifyDto;
import com.sellario.dto.douyin.DYRefundNotifyRestVo;
import com.sellario.dto.douyin.DYResponse;
import com.sellario.service.douying.DYNotifyService;

import io.swagger.annotations.Api;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.transaction.interceptor.TransactionAspectSupport;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/pay-dy-notify")
@Api(tags = "接收抖音回调接口")
public class DYNotifyController {

	private static final Logger log = LoggerFactory.getLogger(DYNotifyController.class);

	//抖音支付区分普通商品及卡券标识。1代表普通商品的支付及退款  2：表示储值卡支付及退款 3:表示卡券权益支付及退款 4:会员支付及退款信息
	private static final String ORDER_PAY = "1";

	private static final String GIFT_CARD_PAY = "2";

	private static final String EQUITY_CARD_PAY = "3";

	private static final String VIP_CARD_PAY = "4";


	
	@Autowired
	private DYNotifyService dyNotifyService;

	
	
	/**
	 * 支付成功回调
	 * @param vo
	 * @return
	 */
	@PostMapping("/success")
	@Transactional
	public DYResponse success(@RequestBody DYNotifyDto vo) {
        log.info("=====进入了抖音支付回调====="+ JSON.toJSONString(vo));
		JSONObject jsonObject  = JSONObject.parseObject(vo.getMsg());
		// If cp_extra is absent this is null and the equals call below throws inside the try, so
		// the request takes the error path.
		String cpExtra = jsonObject.getString("cp_extra");
		String appId = jsonObject.getString("appid");
		try{
			if (cpExtra.equals(ORDER_PAY)) { //普通商品支付
				return dyNotifyService.orderNotify(vo);
			}else if(cpExtra.equals(GIFT_CARD_PAY)){  //储值卡支付
				return dyNotifyService.giftCardPayNotify(vo);
			}else if(cpExtra.equals(EQUITY_CARD_PAY)){  //卡券权益支付
				return dyNotifyService.cardRightsAndInterestsPayNotify(vo);
			}else if(cpExtra.equals(VIP_CARD_PAY)){  //会员支付
				return dyNotifyService.vipCardPayNotify(vo);
			}
		}catch (Exception e){
			log.error("======抖音支付回调结果异常:{}=======",e.getMessage(), e);
			// The exception is caught rather than rethrown, so without this call the transaction
			// would still commit whatever the handler wrote before failing.
			TransactionAspectSupport.currentTransactionStatus().setRollbackOnly();
			return DYResponse.error();
		}
		// Reached when cp_extra is none of the four codes; no handler runs.
		return DYResponse.error();
	}
	
	
	/**
	 * 退款成功回调
	 * @param vo
	 * @return
	 */
	@PostMapping("/refund")
	@Transactional
	public DYResponse refund(@RequestBody DYRefundNotifyRestVo vo) {
		 log.info("======进入抖音退款回调：======="+JSON.toJSONString(vo));
		JSONObject jsonObject  = JSONObject.parseObject(vo.getMsg());
		String cpExtra = jsonObject.getString("cp_extra");
		String appId = jsonObject.getString("appid");


		try {
			/**
			 * cp_extra含义: 1代表普通商品的支付及退款 2：表示储值卡支付及退款信息
			 */
			if (cpExtra.equals(ORDER_PAY)) {
				return dyNotifyService.orderRefundNotify(vo);
			}else if(cpExtra.equals(GIFT_CARD_PAY)){
				return dyNotifyService.giftCardRefundNotify(vo);//储值卡退款
			}
		}catch (Exception e){
			log.error("======抖音退款回调结果异常:{}=======",e.getMessage(), e);
			// Marks the caught failure for rollback, as in the payment callback.
			TransactionAspectSupport.currentTransactionStatus().setRollbackOnly();
			return DYResponse.error();
		}
		return DYResponse.error();
	}

}
