/*
 * Records an order's promotion participation when payment succeeds, and adjusts those records and
 * per-activity discount shares when goods are refunded. orderPaySuccess copies the incoming
 * promotion, amount and goods records into storage, then writes one discount-share record per
 * activity found in the goods records. orderReturn reads those stored goods records back by order,
 * inserts refunded rows with status 3, and rewrites the discount share of each affected activity.
 * Returned items that cannot be matched to a stored goods record are gathered first and handled
 * last, by quantity, against each goods record's remaining unrefunded count.
 */
package com.sellario.server.service.serviceimpl;

import com.alibaba.fastjson.JSON;
import com.sellario.domain.DiscountActivityRecords;
import com.sellario.domain.MActivity;
import com.sellario.domain.MActivityShopEntity;
import com.sellario.domain.MOrderPromotionRecord;
import com.sellario.productOrder.domain.MOrderEntity;
import com.sellario.productOrder.domain.MOrderPromotionDetailRecord;
import com.sellario.productOrder.domain.MOrderPromotionGoodsRecord;
import com.sellario.productOrder.domain.MOrderPromotionRecordEntity;
import com.sellario.productOrder.dto.OrderPaySuccessToBusinessDTO;
import com.sellario.productOrder.dto.OrderReturnGoodsToCenterDTO;
import com.sellario.productOrder.dto.OrderReturnGoodsToCenterOrderGoodsDTO;
import com.sellario.server.dao.mapper.DiscountActivityRecordsMapper;
import com.sellario.server.dao.mapper.MActivityShopMapper;
import com.sellario.server.dao.mapper.MOrderPromotionDetailRecordMapper;
import com.sellario.server.dao.mapper.MOrderPromotionGoodsRecordMapper;
import com.sellario.server.dao.mapper.MOrderPromotionRecordMapper;
import com.sellario.service.ActivityService;
import com.sellario.service.MOrderPromotionRecordService;
import com.sellario.util.UniqueKeyGenerator;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.apache.commons.collections.CollectionUtils;
import org.apache.dubbo.config.annotation.DubboService;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
@DubboService
public class MOrderPromotionRecordServiceImpl implements MOrderPromotionRecordService {
	private static final Logger log = LoggerFactory.getLogger(MOrderPromotionRecordServiceImpl.class);

	@Autowired
	private MOrderPromotionRecordMapper mOrderPromotionRecordMapper;
	@Autowired
	private MOrderPromotionGoodsRecordMapper mOrderPromotionGoodsRecordMapper;
	@Autowired
	private MOrderPromotionDetailRecordMapper mOrderPromotionDetailRecordMapper;
	@Autowired
	private DiscountActivityRecordsMapper discountActivityRecordsMapper;
	@Autowired
	private ActivityService activityService;
	@Autowired
	private MActivityShopMapper mActivityShopMapper;

	/**
	 * <li>说明：接收到通过mq传递的支付成功消息，对其进行对应的业务处理</li>
	 *
	 * @param orderPaySuccessToCenterDTO 支付成功之后推送给中间层的信息
	 */
	@Override
	public void orderPaySuccess(OrderPaySuccessToBusinessDTO orderPaySuccessToCenterDTO) {
		//接受到支付成功的消息
		log.info("mq接收到支付成功的消息:{}", JSON.toJSONString(orderPaySuccessToCenterDTO));
		//1.维度数据入库
		MOrderEntity orderEntity = orderPaySuccessToCenterDTO.getOrderEntity();

		//营销参与信息
		List<MOrderPromotionRecordEntity> mOrderPromotionRecordList = orderPaySuccessToCenterDTO.getMOrderPromotionRecordList();
		// One target instance is refilled by copyProperties on each pass and inserted, so each
		// insert carries the current element's copied properties.
		MOrderPromotionRecord orderPromotionRecord = new MOrderPromotionRecord();
		for (MOrderPromotionRecordEntity mOrderPromotionRecord : mOrderPromotionRecordList) {
			BeanUtils.copyProperties(mOrderPromotionRecord, orderPromotionRecord);
			mOrderPromotionRecordMapper.insertSelective(orderPromotionRecord);
		}
		//金额
		List<MOrderPromotionDetailRecord> mOrderPromotionDetailRecordList = orderPaySuccessToCenterDTO.getMOrderPromotionDetailRecordList();
		com.sellario.domain.MOrderPromotionDetailRecord orderPromotionDetailRecord = new com.sellario.domain.MOrderPromotionDetailRecord();
		for (MOrderPromotionDetailRecord mOrderPromotionDetailRecord : mOrderPromotionDetailRecordList) {
			BeanUtils.copyProperties(mOrderPromotionDetailRecord, orderPromotionDetailRecord);
			mOrderPromotionDetailRecordMapper.insertSelective(orderPromotionDetailRecord);
		}
		//商品
		List<MOrderPromotionGoodsRecord> mOrderPromotionGoodsRecordList = orderPaySuccessToCenterDTO.getMOrderPromotionGoodsRecordList();
		com.sellario.domain.MOrderPromotionGoodsRecord orderPromotionGoodsRecord = new com.sellario.domain.MOrderPromotionGoodsRecord();
		for (MOrderPromotionGoodsRecord mOrderPromotionGoodsRecord : mOrderPromotionGoodsRecordList) {
			BeanUtils.copyProperties(mOrderPromotionGoodsRecord, orderPromotionGoodsRecord);
			//订单商品id以字符串形式保存
			orderPromotionGoodsRecord.setOrderGoodsId(String.valueOf(mOrderPromotionGoodsRecord.getOrderGoodsId()));
			mOrderPromotionGoodsRecordMapper.insertSelective(orderPromotionGoodsRecord);
		}
		// Groups goods records by promotion id so that one discount-share record is written per
		// activity; the key must parse as a Long for the lookup below.
		Map<String, List<MOrderPromotionGoodsRecord>> actvityMap = mOrderPromotionGoodsRecordList.stream()
				.collect(Collectors.groupingBy(MOrderPromotionGoodsRecord::getPromotionId));
		actvityMap.forEach((k, v) -> {
			MActivity mActivity = activityService.getById(Long.valueOf(k));
			if (null != mActivity) {
				// Discount of the activity is the sum of unit promotion price times quantity, e.g.
				// records 3.00 x 2 and 1.50 x 1 give 7.50; an empty group cannot occur because
				// groupingBy only creates non-empty lists.
				BigDecimal promotionPrice = v.stream().map(x -> x.getPromotionPrice().multiply(BigDecimal.valueOf(x.getNum().intValue())))
						.reduce(BigDecimal.ZERO, BigDecimal::add);

				// The shop share is looked up by tenant, activity and the order's shop, so an
				// activity with no entry for this shop gets no discount-share record.
				Long shopId = orderEntity.getFshopId();
				//获取优惠活动对对应的商户优惠信息
				MActivityShopEntity mActivityShop = mActivityShopMapper.getByActivityIdAndShopId(orderEntity.getTenantId(), Long.valueOf(k), shopId);
				if (null == mActivityShop) {
					// Returning from the lambda skips only this activity; the remaining groups are
					// still processed.
					return;
				}
				BigDecimal proportion = mActivityShop.getProportion();
				DiscountActivityRecords discountActivityRecords = new DiscountActivityRecords();
				discountActivityRecords.setActivityType(mActivity.getType());
				discountActivityRecords.setActivityId(Long.valueOf(k));
				// Each record gets its own generated view id, which orderReturn later passes to
				// updateByViewId.
				discountActivityRecords.setViewId(UniqueKeyGenerator.generateViewId() + "");
				discountActivityRecords.setTenantId(orderEntity.getTenantId());
				discountActivityRecords.setShopId(orderEntity.getFshopId());
				discountActivityRecords.setPoiId(orderEntity.getFpoiId());
				discountActivityRecords.setChannelId(orderEntity.getChannelId());
				discountActivityRecords.setPreferenceType(1);
				discountActivityRecords.setDiscountAmount(promotionPrice);
				// Apportioned share is the discount divided by 100 times the proportion, rounded
				// half-up to two places: 7.50 with proportion 40 gives 0.075 x 40 = 3.000, stored
				// as 3.00. Dividing by 100 always yields an exact decimal, so divide without a
				// rounding mode does not throw here.
				discountActivityRecords.setApportionedAmount(promotionPrice.divide(new BigDecimal(100)).multiply(proportion).setScale(2, RoundingMode.HALF_UP));
				discountActivityRecords.setOrderViewId(orderEntity.getViewId());
				discountActivityRecordsMapper.insertSelective(discountActivityRecords);
			}
		});

	}

	/**
	 * Processes a refund in three passes: matched activity goods, order-level activity records,
	 * then returned items that matched no goods record of an activity. refundDeliveryFee must be
	 * non-null because it is unboxed in the == 1 comparisons.
	 */
	@Override
	public void orderReturn(OrderReturnGoodsToCenterDTO orderPaySuccessToCenterDTO) {
		log.info("mq接收到退款的消息:{}", JSON.toJSONString(orderPaySuccessToCenterDTO));
		//退运费,1为需要退运费
		Integer refundDeliveryFee = orderPaySuccessToCenterDTO.getRefundDeliveryFee();
		MOrderEntity orderEntity = orderPaySuccessToCenterDTO.getOrderEntity();
		String orderId = orderEntity.getViewId();
		List<OrderReturnGoodsToCenterOrderGoodsDTO> orderReturnGoodsToCenterOrderGoodsDTOList = orderPaySuccessToCenterDTO.getOrderReturnGoodsToCenterOrderGoodsDTOList();
		log.info("退款数据:{}", JSON.toJSONString(orderReturnGoodsToCenterOrderGoodsDTOList));
		// Collects returned items that had no goods record under an activity, keyed by that
		// activity id, for the third pass.
		Map<String, List<OrderReturnGoodsToCenterOrderGoodsDTO>> problemGoodsSkuIdMap = new HashMap<String, List<OrderReturnGoodsToCenterOrderGoodsDTO>>();
		//1.处理正常退款
		List<com.sellario.domain.MOrderPromotionGoodsRecord> orderPromotionGoodsRecordList = mOrderPromotionGoodsRecordMapper.selectByOrderGoodsId(orderId);
		log.info("订单{},活动收款数据{}", orderId, JSON.toJSONString(orderPromotionGoodsRecordList));
		// Grouping by promotion id means every returned item is checked once against every
		// activity of the order, so an item missing from several activities is queued under each
		// of them.
		Map<String, List<com.sellario.domain.MOrderPromotionGoodsRecord>> activityReturnMap = orderPromotionGoodsRecordList.stream().collect(Collectors.groupingBy(com.sellario.domain.MOrderPromotionGoodsRecord::getPromotionId));
		log.info("订单{},按活动分组收款数据{}", orderId, JSON.toJSONString(activityReturnMap));
		activityReturnMap.forEach((k, v) -> {
			//按活动分组，k==活动id，v==活动商品信息，循环体每次处理一个参与中间层活动的信息
			log.info("订单{},活动{},收款数据{}", orderId, k, JSON.toJSONString(v));
			// Keyed by order goods id, which orderPaySuccess stored as a string; two stored
			// records with the same id in one activity make toMap throw IllegalStateException.
			Map<String, com.sellario.domain.MOrderPromotionGoodsRecord> goodsRecordMap = v.stream().collect(Collectors.toMap(com.sellario.domain.MOrderPromotionGoodsRecord::getOrderGoodsId, x -> x));
			//中间层此次订单下全部退货的数据信息
			//正向更新订单活动商品关联表
			for (OrderReturnGoodsToCenterOrderGoodsDTO orderReturnGoodsToCenterOrderGoodsDTO : orderReturnGoodsToCenterOrderGoodsDTOList) {
				//是否是退钱，1是退钱
				Integer isRefundMoney = orderReturnGoodsToCenterOrderGoodsDTO.getIsRefundMoney();
				String orderGoodsViewId = orderReturnGoodsToCenterOrderGoodsDTO.getOrderGoodsViewId();
				com.sellario.domain.MOrderPromotionGoodsRecord mOrderPromotionGoodsRecord = goodsRecordMap.get(orderGoodsViewId);
				//正常活动退货数据为null的话，此次退款数据记入异常数据中，后续处理。不在此处抛异常
				if (null == mOrderPromotionGoodsRecord) {
					log.error("退款信息异常mOrderPromotionGoodsRecord不存在，orderGoodsViewId=={},orderId===={}", orderGoodsViewId, orderId);
					// The list is created on first use for an activity and put back, so later
					// misses under the same activity append to it.
					List<OrderReturnGoodsToCenterOrderGoodsDTO> orderReturnGoodsToCenterOrderGoodsDTOS = problemGoodsSkuIdMap.get(k);
					if (CollectionUtils.isEmpty(orderReturnGoodsToCenterOrderGoodsDTOS)) {
						orderReturnGoodsToCenterOrderGoodsDTOS = new ArrayList<OrderReturnGoodsToCenterOrderGoodsDTO>();
					}
					orderReturnGoodsToCenterOrderGoodsDTOS.add(orderReturnGoodsToCenterOrderGoodsDTO);
					problemGoodsSkuIdMap.put(k, orderReturnGoodsToCenterOrderGoodsDTOS);
					continue;
				}
				//正常活动状态修改为已退款
				mOrderPromotionGoodsRecord.setStatus(3);
				// The refunded row takes the returned quantity, and insertSelective adds it as a
				// new row beside the original; the third pass sums these status-3 rows to know how
				// much was already refunded.
				mOrderPromotionGoodsRecord.setNum(orderReturnGoodsToCenterOrderGoodsDTO.getGoodsNum().intValue());
				mOrderPromotionGoodsRecordMapper.insertSelective(mOrderPromotionGoodsRecord);
				// The discount share is found by order view id and activity id, matching what
				// orderPaySuccess wrote.
				DiscountActivityRecords discountActivityRecords = discountActivityRecordsMapper.selectByOrderIdAndActivityId(orderId, mOrderPromotionGoodsRecord.getPromotionId());
				if (discountActivityRecords == null) {
					log.error("优惠分摊信息异常discountActivityRecords不存在，orderId=={},活动id{}", orderId, mOrderPromotionGoodsRecord.getPromotionId());
					continue;
				}
				log.info("活动优惠信息数据==={}", JSON.toJSONString(discountActivityRecords));
				//根据是否退运费，将活动参与记录的退款状态改变
				if (refundDeliveryFee == 1) {
					// Refund status 2 is used when the delivery fee is refunded, 1 otherwise; the
					// value is only saved when updateByViewId below runs.
					discountActivityRecords.setRefundStatus(2);
				} else {
					discountActivityRecords.setRefundStatus(1);
				}
				//只有退钱的菜品需要重新计算优惠金额
				if (isRefundMoney == 1) {
					BigDecimal promotionPrice = mOrderPromotionGoodsRecord.getPromotionPrice();
					BigDecimal discountAmount = discountActivityRecords.getDiscountAmount();
					// New discount is the stored discount minus unit price times returned
					// quantity, e.g. 7.50 - 3.00 x 1 = 4.50; with proportion 40 the share becomes
					// 4.50 / 100 x 40 = 1.80.
					promotionPrice = discountAmount.subtract(promotionPrice.multiply(orderReturnGoodsToCenterOrderGoodsDTO.getGoodsNum()));

					MActivityShopEntity mActivityShop = mActivityShopMapper.getByActivityIdAndShopId(orderEntity.getTenantId(), Long.valueOf(mOrderPromotionGoodsRecord.getPromotionId()), orderEntity.getFshopId());
					if (null == mActivityShop) {
						log.error("mActivityShop活动数据异常,异常tenantId{},异常活动id{},shop{}", orderEntity.getTenantId(), Long.valueOf(mOrderPromotionGoodsRecord.getPromotionId()), orderEntity.getFshopId());
						// Skipping here leaves the status-3 row already inserted while the refund
						// status and amounts of the discount share stay unsaved.
						continue;
					}
					BigDecimal proportion = mActivityShop.getProportion();
					discountActivityRecords.setDiscountAmount(promotionPrice);
					discountActivityRecords.setApportionedAmount(promotionPrice.divide(new BigDecimal(100)).multiply(proportion).setScale(2, RoundingMode.HALF_UP));
				}
				// Items that are not refunded in money still get their refund status saved, with
				// amounts unchanged.
				discountActivityRecordsMapper.updateByViewId(discountActivityRecords);
			}
		});

		//2.按订单查询的活动商品退款处理
		List<com.sellario.domain.MOrderPromotionGoodsRecord> orderPromotionGoodsRecord = mOrderPromotionGoodsRecordMapper.selectByOrderIdForType(orderId);
		// Second pass handles activity goods rows returned by selectByOrderIdForType; each
		// iteration reloads the same activity-type-3 discount record of the order.
		for (com.sellario.domain.MOrderPromotionGoodsRecord mOrderPromotionGoodsRecord : orderPromotionGoodsRecord) {
			DiscountActivityRecords activityRecords = discountActivityRecordsMapper.selectByOrderIdAndActivityType(orderId, 3);
			if (activityRecords == null) {
				log.error("优惠分摊信息异常activityRecords不存在，orderId=={}", orderId);
				continue;
			}
			// Without a delivery-fee refund only refund status 1 is saved and the amounts stay.
			activityRecords.setRefundStatus(1);
			if (refundDeliveryFee == 1) {
				// With a delivery-fee refund, a status-3 copy with the full original quantity is
				// inserted and the discount and share are zeroed.
				mOrderPromotionGoodsRecord.setStatus(3);
				mOrderPromotionGoodsRecord.setNum(mOrderPromotionGoodsRecord.getNum());
				mOrderPromotionGoodsRecordMapper.insertSelective(mOrderPromotionGoodsRecord);
				activityRecords.setRefundStatus(2);
				activityRecords.setDiscountAmount(BigDecimal.ZERO);
				activityRecords.setApportionedAmount(BigDecimal.ZERO);
			}
			discountActivityRecordsMapper.updateByViewId(activityRecords);
		}

		//3.退款出现异常的商品处理
		log.info("尝试处理异常退款problemGoodsSkuIdList======={}", JSON.toJSONString(problemGoodsSkuIdMap));
		// Third pass spreads each unmatched item's returned quantity over goods records found by
		// goods id, order id and activity, in the order the query returns them.
		problemGoodsSkuIdMap.forEach((k, v) -> {
			for (OrderReturnGoodsToCenterOrderGoodsDTO orderReturnGoodsToCenterOrderGoodsDTO : v) {
				//查询此次退款商品在该活动下的优惠商品数据，需要据此更新活动优惠分摊表
				List<com.sellario.domain.MOrderPromotionGoodsRecord> orderPromotionGoodsForActivityList = mOrderPromotionGoodsRecordMapper.selectBySkuId(orderReturnGoodsToCenterOrderGoodsDTO.getGoodsId(), orderReturnGoodsToCenterOrderGoodsDTO.getOrderId(), k);
				//从异常订单获取到需要退货的数量
				Integer NumberNeedRefund = orderReturnGoodsToCenterOrderGoodsDTO.getGoodsNum().intValue();
				// Example: 5 to refund, record A has 3 with 1 already refunded so 2 are available,
				// leaving 3; record B has 4 with none refunded so 3 are taken, leaving 0, and the
				// next record stops the loop.
				for (com.sellario.domain.MOrderPromotionGoodsRecord promotionGoodsRecord : orderPromotionGoodsForActivityList) {
					//如果退款完成的话，跳出，不进行下一条记录的循环
					if (NumberNeedRefund==0) {
						// Reached only once the whole returned quantity has been placed on earlier
						// records.
						log.info("异常退款活动id{}退款完成", k);
						break;
					}
					log.info("尝试处理异常退款活动id{}", k);
					//查询此订单商品在该活动下已退款的记录
					List<com.sellario.domain.MOrderPromotionGoodsRecord> refundedGoodsRecords = mOrderPromotionGoodsRecordMapper.selectByOrderGoodsIdAndActivityId(promotionGoodsRecord.getOrderGoodsId(), k, 3);
					// Already-refunded quantity is the sum of num over this order goods id's
					// status-3 rows in this activity, including rows inserted earlier in this same
					// call.
					log.info("商品==={},参加活动{},已退款数据{}", promotionGoodsRecord.getOrderGoodsId(), k, JSON.toJSONString(refundedGoodsRecords));
					int sum = 0;
					if (!CollectionUtils.isEmpty(refundedGoodsRecords)) {
						// 求和
						sum = refundedGoodsRecords.stream().mapToInt(com.sellario.domain.MOrderPromotionGoodsRecord::getNum).sum();
					}
					log.info("商品==={},参加活动{},已退款数数量{}", promotionGoodsRecord.getOrderGoodsId(), k, sum);
					//可用退款商品数量=商品记录的数量-已退款的数量，没有可用数量则不处理，否则进行退款数量的计算
					Integer NumberAvailable = promotionGoodsRecord.getNum() - sum;
					// A record whose refunded rows already cover or exceed its quantity is skipped
					// without touching the discount share.
					log.info("可用的退款数量{}", NumberAvailable);
					if (NumberAvailable > 0) {
						promotionGoodsRecord.setStatus(3);
						Integer updataNum = 0;
						// The record absorbs at most its available quantity and the remainder
						// carries on to the next record.
						if (NumberNeedRefund > NumberAvailable) {
							//此商品此活动可用退款数量不够
							updataNum = NumberAvailable;
							NumberNeedRefund = NumberNeedRefund - NumberAvailable;
						} else {
							//此商品此活动可用退款数量够退
							updataNum = NumberNeedRefund;
							NumberNeedRefund = 0;
						}
						log.info("本次要退款的数量{}", updataNum);
						// The same object is reused as the refunded row, so its quantity is
						// overwritten with the amount placed on it before insertion.
						promotionGoodsRecord.setNum(updataNum);
						mOrderPromotionGoodsRecordMapper.insertSelective(promotionGoodsRecord);
						// Each placement reloads the discount share, so successive placements
						// subtract from the amount saved by the previous update.
						DiscountActivityRecords discountActivityRecords = discountActivityRecordsMapper.selectByOrderIdAndActivityId(orderId, k);
						if (discountActivityRecords == null) {
							log.error("优惠分摊信息异常discountActivityRecords不存在，orderId=={},活动id{}", orderId, k);
							// The status-3 row and the reduced remaining quantity stand even when
							// no discount share is found.
							continue;
						}
						log.info("活动优惠信息数据==={}", JSON.toJSONString(discountActivityRecords));
						if (refundDeliveryFee == 1) {
							discountActivityRecords.setRefundStatus(2);
						} else {
							discountActivityRecords.setRefundStatus(1);
						}
						//计算并更新优惠分摊表
						Integer isRefundMoney = orderReturnGoodsToCenterOrderGoodsDTO.getIsRefundMoney();
						// The money flag comes from the returned item, not from the goods record,
						// so every placement of one item is treated alike.
						if (isRefundMoney == 1) {
							BigDecimal promotionPrice = promotionGoodsRecord.getPromotionPrice();
							BigDecimal discountAmount = discountActivityRecords.getDiscountAmount();
							// Subtracts only the quantity placed on this record, e.g. 7.50 - 3.00
							// x 2 = 1.50, giving a share of 0.60 at proportion 40.
							promotionPrice = discountAmount.subtract(promotionPrice.multiply(BigDecimal.valueOf(updataNum.intValue())));

							MActivityShopEntity mActivityShop = mActivityShopMapper.getByActivityIdAndShopId(orderEntity.getTenantId(), Long.valueOf(k), orderEntity.getFshopId());
							if (null == mActivityShop) {
								log.error("mActivityShop活动数据异常,异常tenantId{},异常活动id{},shop{}", orderEntity.getTenantId(), Long.valueOf(k), orderEntity.getFshopId());
								continue;
							}
							BigDecimal proportion = mActivityShop.getProportion();
							discountActivityRecords.setDiscountAmount(promotionPrice);
							discountActivityRecords.setApportionedAmount(promotionPrice.divide(new BigDecimal(100)).multiply(proportion).setScale(2, RoundingMode.HALF_UP));
						}
						log.info("异常活动优惠信息更新数据==={}", JSON.toJSONString(discountActivityRecords));
						// Saves the refund status even when no money is refunded; the amounts
						// change only when the money flag is 1.
						discountActivityRecordsMapper.updateByViewId(discountActivityRecords);
					}
				}
			}
		});
	}
}
