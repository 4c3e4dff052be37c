/*
 * Listens for card balance-change events and writes matching reconciliation documents into
 * MongoDB. onApplicationEvent sends gift-card events to giftCardChangeAmount and M-card events to
 * vipCardChangeAmount. Each of these copies the type, order id and pay type into a fresh DTO,
 * takes today's date, and branches on pay type "1" (purchase) or "2" (refund). Purchase handlers
 * read the relational records, fill in channel, business type and a one-entry payList, and insert
 * a new document. Refund handlers find the stored document by orderId: if its businessTime is
 * today they append to its payList and upsert, otherwise they insert a document for today holding
 * only the refund entry.
 */
package com.sellario.server.listener.petCard;

import cn.hutool.core.collection.CollectionUtil;
import cn.hutool.core.date.DateUtil;

import com.alibaba.fastjson.JSON;
import com.mongodb.client.result.UpdateResult;
import com.sellario.constants.PetCardConstants;
import com.sellario.domain.GiftCardPurchaseRecord;
import com.sellario.domain.MCardAccountModify;
import com.sellario.domain.MCardPayPrice;
import com.sellario.domain.MUserCardAccount;
import com.sellario.dto.PetCardChangeAmountToMongoDTO;
import com.sellario.enums.percart.GiftCardPurchaseRecordStatusEnum;
import com.sellario.enums.percart.PetCardTypeEnum;
import com.sellario.productOrder.constants.GeeCakeConstant;
import com.sellario.productOrder.constants.mongo.OrderPaySuccessToMongoDTOConstant;
import com.sellario.server.constants.CardConstant;
import com.sellario.server.constants.CommonConstant;
import com.sellario.server.dao.mapper.GiftCardPurchaseRecordMapper;
import com.sellario.server.dao.mapper.MCardAccountModifyMapper;
import com.sellario.server.dao.mapper.MCardPayPriceMapper;
import com.sellario.server.dao.mapper.MUserCardAccountMapper;
import com.sellario.server.event.petCard.PetCardChangeAmountEvent;
import com.sellario.util.ValidationAssert;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import javax.annotation.Resource;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.ApplicationListener;
import org.springframework.core.task.TaskExecutor;
import org.springframework.data.mongodb.core.MongoTemplate;
import org.springframework.data.mongodb.core.query.Criteria;
import org.springframework.data.mongodb.core.query.Query;
import org.springframework.data.mongodb.core.query.Update;
import org.springframework.stereotype.Service;

/**
 * 储值卡金额变动-与mongo进行同步
 */
@Service
public class GiftCardChangeAmountToMongoListener implements ApplicationListener<PetCardChangeAmountEvent> {

    private static final Logger log = LoggerFactory.getLogger(GiftCardChangeAmountToMongoListener.class);

    @Resource
    private TaskExecutor threadPoolTaskExecutor;

    /**
     * Target of every write in this listener: purchase inserts, refund lookups by orderId,
     * same-day upserts and next-day inserts.
     */
    @Resource
    private MongoTemplate mongoTemplate;

    /**
     * Source of gift-card purchase records, looked up by view id (the event's orderId) together
     * with a purchase-record status.
     */
    @Resource
    private GiftCardPurchaseRecordMapper giftCardPurchaseRecordMapper;

    /**
     * Gives the M-card user account by card number, which is the only source of the tenant id for
     * M-card documents.
     */
    @Autowired
    private MUserCardAccountMapper mUserCardAccountMapper;

    /**
     * Looks up an M-card payment by view id; its own orderId replaces the event's orderId before
     * anything touches Mongo.
     */
    @Autowired
    private MCardPayPriceMapper mCardPayPriceMapper;

    /**
     * Gives the account-change row whose card number links an M-card payment to its user account.
     */
    @Autowired
    private MCardAccountModifyMapper mCardAccountModifyMapper;

    /**
     * pay_type = 1 购买支付
     * pay_type = 2 退款支付
     */

    @Override
    public void onApplicationEvent(PetCardChangeAmountEvent petCardChangeAmountEvent) {
        // A null payload is logged and dropped before any type check, so nothing is written to
        // Mongo for it.
        PetCardChangeAmountToMongoDTO petCardChangeAmountToMongoDTO = petCardChangeAmountEvent.getPetCardChangeAmountToMongoDTO();
        log.info("GiftCardChangeAmountToMongoListener 监听到储蓄卡金额变动事件 petCardChangeAmountToMongoDTO => {}", JSON.toJSONString(petCardChangeAmountToMongoDTO));
        if (Objects.isNull(petCardChangeAmountToMongoDTO)) {
            log.info("GiftCardChangeAmountToMongo对象保存失败： GiftCardChangeAmountToMongoListener 监听到 PetCardChangeAmountEvent ,但是 petCardChangeAmountToMongoDTO 为空");
            return;
        }
        // Only the gift-card and M-card type values are handled; an event with any other card type
        // is logged above and then ignored.
        if (PetCardTypeEnum.GIFT_CARD_TYPE.getValue().equals(petCardChangeAmountToMongoDTO.getPetCardType())) {
            // Any exception from the handler, including a failed lookup or Mongo write, is logged
            // here and not rethrown, so the event publisher never sees it.
            try {
                giftCardChangeAmount(petCardChangeAmountToMongoDTO);
            } catch (Exception e) {
                log.error("GiftCardChangeAmountToMongo对象保存失败: GiftCardChangeAmountToMongoListener.giftCardChangeAmount方法异常");
                e.printStackTrace();
            }
        } else if (PetCardTypeEnum.M_CARD_TYPE.getValue().equals(petCardChangeAmountToMongoDTO.getPetCardType())) {
            // Same handling as the gift-card branch, with the same log text.
            try {
                vipCardChangeAmount(petCardChangeAmountToMongoDTO);
            } catch (Exception e) {
                log.error("GiftCardChangeAmountToMongo对象保存失败: GiftCardChangeAmountToMongoListener.giftCardChangeAmount方法异常");
                e.printStackTrace();
            }
        }
    }

    /**
     * Checks that type, order id and pay type are present, then sends the M-card event to the
     * purchase or refund path.
     */
    private void vipCardChangeAmount(PetCardChangeAmountToMongoDTO petCardChangeAmountToMongoDTO) {
        ValidationAssert.isNotNull(petCardChangeAmountToMongoDTO.getPetCardType(), "储值卡（PetCardTypeEnum）类型为空");

        ValidationAssert.isNotNull(petCardChangeAmountToMongoDTO.getOrderId(), "储值卡订单ID（orderID）为空");

        ValidationAssert.isNotNull(petCardChangeAmountToMongoDTO.getPayType(), "储值卡类型（payType）为空");

        // A fresh DTO carries only the three checked fields, so no other value from the incoming
        // event reaches Mongo; the handlers below fill in everything else.
        PetCardChangeAmountToMongoDTO operationPetCardChangeAmountToMongoDTO = new PetCardChangeAmountToMongoDTO();
        operationPetCardChangeAmountToMongoDTO.setPetCardType(petCardChangeAmountToMongoDTO.getPetCardType());
        operationPetCardChangeAmountToMongoDTO.setOrderId(petCardChangeAmountToMongoDTO.getOrderId());
        operationPetCardChangeAmountToMongoDTO.setPayType(petCardChangeAmountToMongoDTO.getPayType());

        // 当前日期（格式为：yyyy-MM-dd）
        String currentDate = DateUtil.today();

        // 处理储值卡新增金额操作
        if ("1".equals(operationPetCardChangeAmountToMongoDTO.getPayType())) {
            // Purchase: builds and inserts a new M-card document.
            paySuccessVipCard(operationPetCardChangeAmountToMongoDTO, currentDate);
            return;
        }

        // 处理储值卡退款
        if ("2".equals(operationPetCardChangeAmountToMongoDTO.getPayType())) {
            // Refund. A pay type other than "1" or "2" matches neither branch, and nothing is
            // written.
            returnMoneyVipCard(operationPetCardChangeAmountToMongoDTO, currentDate);
            return;
        }
    }


    /**
     * Same checks and branching as vipCardChangeAmount, but the gift-card handlers read
     * GiftCardPurchaseRecord instead of the M-card tables.
     */
    private void giftCardChangeAmount(PetCardChangeAmountToMongoDTO petCardChangeAmountToMongoDTO) {
        ValidationAssert.isNotNull(petCardChangeAmountToMongoDTO.getPetCardType(), "储值卡（PetCardTypeEnum）类型为空");

        ValidationAssert.isNotNull(petCardChangeAmountToMongoDTO.getOrderId(), "储值卡订单ID（orderID）为空");

        ValidationAssert.isNotNull(petCardChangeAmountToMongoDTO.getPayType(), "储值卡类型（payType）为空");

        // Only type, order id and pay type are carried over; currentDate is used below both as
        // businessTime and as payTime, and the refund path compares it with the stored
        // businessTime.
        PetCardChangeAmountToMongoDTO operationPetCardChangeAmountToMongoDTO = new PetCardChangeAmountToMongoDTO();
        operationPetCardChangeAmountToMongoDTO.setPetCardType(petCardChangeAmountToMongoDTO.getPetCardType());
        operationPetCardChangeAmountToMongoDTO.setOrderId(petCardChangeAmountToMongoDTO.getOrderId());
        operationPetCardChangeAmountToMongoDTO.setPayType(petCardChangeAmountToMongoDTO.getPayType());

        // 当前日期（格式为：yyyy-MM-dd）
        String currentDate = DateUtil.today();

        // 处理储值卡新增金额操作
        if ("1".equals(operationPetCardChangeAmountToMongoDTO.getPayType())) {
            // Purchase: needs a purchase record in pay-success status for this order id.
            paySuccessGiftCard(operationPetCardChangeAmountToMongoDTO, currentDate);
            return;
        }

        // 处理储值卡退款
        if ("2".equals(operationPetCardChangeAmountToMongoDTO.getPayType())) {
            // Refund: needs an earlier purchase document in Mongo and a purchase record in refund
            // status.
            returnMoneyGiftCard(operationPetCardChangeAmountToMongoDTO, currentDate);
            return;
        }
    }

    /**
     * 礼品卡-购买成功
     */
    private void paySuccessGiftCard(PetCardChangeAmountToMongoDTO operationCardChangeAmountToMongoDTO, String currentDate) {
        // 通过储值卡订单id去查询储值卡订单信息
        GiftCardPurchaseRecord giftCardPurchaseRecord = giftCardPurchaseRecordMapper.selectByViewIdAndStatus(operationCardChangeAmountToMongoDTO.getOrderId(), GiftCardPurchaseRecordStatusEnum.PAY_SUCCESS_STATUS.getValue());
        // A missing pay-success record throws, and the dispatcher catches and logs it, so no
        // document is inserted.
        if (Objects.isNull(giftCardPurchaseRecord)) {
            throw new RuntimeException("数据库异常：查询礼品卡支付信息失败，未查询到 viewID= {" + operationCardChangeAmountToMongoDTO.getOrderId() + "} and status = {" + GiftCardPurchaseRecordStatusEnum.PAY_SUCCESS_STATUS.getValue() + "} 的数据");
        }
        // businessTime is the day stamp that a later refund compares against to choose between
        // appending and inserting.
        operationCardChangeAmountToMongoDTO.setBusinessTime(currentDate);
        // The payList of a new document holds exactly one purchase entry; a same-day refund later
        // appends to this list.
        ArrayList<PetCardChangeAmountToMongoDTO.PayPriceInfo> payList = new ArrayList<>();
        PetCardChangeAmountToMongoDTO.PayPriceInfo payPriceInfo = new PetCardChangeAmountToMongoDTO.PayPriceInfo();
        payPriceInfo.setTradeNo(giftCardPurchaseRecord.getTradeNo());
        payPriceInfo.setPayTime(currentDate);
        payPriceInfo.setPayPrice(giftCardPurchaseRecord.getMoney());
        payPriceInfo.setPayType("1");
        // Gift-card entries always carry the tripartite-pay status constant rather than a status
        // read from the record.
        payPriceInfo.setOrderPayPriceStatus(PetCardConstants.ORDER_PAY_PRICE_STATUS_TRIPARTITE_PAY);
        payList.add(payPriceInfo);
        operationCardChangeAmountToMongoDTO.setPayList(payList);
        operationCardChangeAmountToMongoDTO.setPrice(giftCardPurchaseRecord.getMoney());
        operationCardChangeAmountToMongoDTO.setApplyCode(giftCardPurchaseRecord.getApplyCode());
        // Channel, reconciliation channel and the blank store fields are fixed values here, not
        // read from the record.
        operationCardChangeAmountToMongoDTO.setChannelId(String.valueOf(GeeCakeConstant.SWEET_STREET_ID));
        operationCardChangeAmountToMongoDTO.setChannelName("美零电商");
        operationCardChangeAmountToMongoDTO.setPoiId("");
        operationCardChangeAmountToMongoDTO.setPoiName("");
        // SAVINGS marks a gift-card top-up; the M-card path uses VIP_CARD_SAVINGS instead.
        operationCardChangeAmountToMongoDTO.setBusinessType(OrderPaySuccessToMongoDTOConstant.BusinessTypeEnum.SAVINGS.getValue().toString());
        operationCardChangeAmountToMongoDTO.setReconciliationChannel("1");
        operationCardChangeAmountToMongoDTO.setReconciliationChannelName("微信");
        // Promotion, card and offline amounts are zero, so the whole price is the single
        // third-party payment in payList.
        operationCardChangeAmountToMongoDTO.setPromotionPrice(BigDecimal.ZERO);
        operationCardChangeAmountToMongoDTO.setCardPrice(BigDecimal.ZERO);
        operationCardChangeAmountToMongoDTO.setOfflineprice(BigDecimal.ZERO);
        operationCardChangeAmountToMongoDTO.setTenantId(giftCardPurchaseRecord.getTenantId());
        // Each purchase event inserts its own document, so a repeated event for one order adds
        // another document with that orderId.
        mongoTemplate.insert(operationCardChangeAmountToMongoDTO);
        log.info("礼品卡支付成功后，将数据保存至mongo => {}", operationCardChangeAmountToMongoDTO);
    }

    /**
     * 礼品卡-退款
     */
    private void returnMoneyGiftCard(PetCardChangeAmountToMongoDTO operationCardChangeAmountToMongoDTO, String currentDate) {
        // The same query selects the document for the update in the same-day branch below.
        Query query = new Query(Criteria.where("orderId").is(operationCardChangeAmountToMongoDTO.getOrderId()));
        List<PetCardChangeAmountToMongoDTO> petCardChangeAmountToMongoDTOList = mongoTemplate.find(query, PetCardChangeAmountToMongoDTO.class);
        // A missing purchase document is only logged and the method returns, unlike the
        // missing-record cases, which throw.
        if (CollectionUtil.isEmpty(petCardChangeAmountToMongoDTOList)) {
            log.error("Mongo数据库异常，礼品卡，未查询到订单信息. orderId => {}", operationCardChangeAmountToMongoDTO.getOrderId());
            return;
        }
        // With more than one document for this orderId the refund is skipped, so there is never
        // doubt about which document to change.
        if (petCardChangeAmountToMongoDTOList.size() != 1) {
            log.error("Mongo数据库异常，渠道订单存在多条数据， orderId => {}", operationCardChangeAmountToMongoDTO.getOrderId());
            return;
        }
        // 查询退款数据
        GiftCardPurchaseRecord giftCardPurchaseRecord = giftCardPurchaseRecordMapper.selectByViewIdAndStatus(operationCardChangeAmountToMongoDTO.getOrderId(), GiftCardPurchaseRecordStatusEnum.REFUND_STATUS.getValue());
        if (Objects.isNull(giftCardPurchaseRecord)) {
            throw new RuntimeException("数据库异常：查询礼品卡退款信息失败，未查询到 viewID= {" + operationCardChangeAmountToMongoDTO.getOrderId() + "} and status = {" + GiftCardPurchaseRecordStatusEnum.REFUND_STATUS.getValue() + "} 的数据");
        }
        // Exactly one document is known to exist at this point.
        PetCardChangeAmountToMongoDTO queryPetCardChangeAmountToMongoDTO = petCardChangeAmountToMongoDTOList.get(0);
        String businessTime = queryPetCardChangeAmountToMongoDTO.getBusinessTime();

        PetCardChangeAmountToMongoDTO.PayPriceInfo payPriceInfo = new PetCardChangeAmountToMongoDTO.PayPriceInfo();
        // This is the stored document's own list, changed in place by both branches below.
        List<PetCardChangeAmountToMongoDTO.PayPriceInfo> payList = queryPetCardChangeAmountToMongoDTO.getPayList();
        payPriceInfo.setTradeNo(giftCardPurchaseRecord.getRefundTradeNo());
        payPriceInfo.setPayTime(currentDate);
        // The full purchase money is recorded as the refund amount.
        payPriceInfo.setPayPrice(giftCardPurchaseRecord.getMoney());
        payPriceInfo.setPayType("2");
        payPriceInfo.setOrderPayPriceStatus(PetCardConstants.ORDER_PAY_PRICE_STATUS_TRIPARTITE_PAY);

        // 如果是当天退款
        if (currentDate.equals(businessTime)) {
            //查询数据库发现：存在当天的退款信息时，直接在payList中继续添加元素，并且更新mongo；
            payList.add(payPriceInfo);
            // Same day: the list grows, for example from [purchase] to [purchase, refund], and
            // refundPrice is set on the existing document.
            Update update = new Update();
            update.set("payList", payList);
            update.set("refundPrice", giftCardPurchaseRecord.getMoney());
            // The query matched one document just above, so the upsert updates it. If that
            // document were gone, the upsert would insert instead, and the modified count of 0
            // would raise the error below.
            UpdateResult upsert = mongoTemplate.upsert(query, update, PetCardChangeAmountToMongoDTO.class);
            long modifiedCount = upsert.getModifiedCount();
            if (modifiedCount == 0) {
                throw new RuntimeException("mongo异常：礼品卡退款后，添加退款信息失败");
            }
            log.info("礼品卡当天退款mongo修改数据 ： payList => {} , ", payList);
            return;
        }

        // 修改 PetCardChangeAmountToMongoDTO 实体，将当天的信息保存到mongo；
        queryPetCardChangeAmountToMongoDTO.setBusinessTime(currentDate);
        // Another day: the reused document keeps the purchase's price, channel and other fields,
        // but its payList is cut to just today's refund entry.
        payList.clear();
        payList.add(payPriceInfo);
        queryPetCardChangeAmountToMongoDTO.setRefundPrice(giftCardPurchaseRecord.getMoney());
        // The change is written with insert, not update, so the document of the purchase day stays
        // as it was.
        mongoTemplate.insert(queryPetCardChangeAmountToMongoDTO);
        log.info("礼品卡隔天退款 mongo保存数据 => {}", queryPetCardChangeAmountToMongoDTO);
    }

    /**
     * 美卡-购买成功
     */
    private void paySuccessVipCard(PetCardChangeAmountToMongoDTO operationCardChangeAmountToMongoDTO, String currentDate) {
        // 通过储值卡订单id去查询储值卡订单信息
        MCardPayPrice mCardPayPrice = mCardPayPriceMapper.selectByViewId(Long.valueOf(operationCardChangeAmountToMongoDTO.getOrderId()));

        // The event's orderId must parse as a Long view id. The chain runs from payment, to its
        // recharge row (ACCOUNT_RECHARGE), to the card account, and ends at the tenant id.
        MCardAccountModify mCardAccountModify = mCardAccountModifyMapper.getByTypeNumberAndCardType(mCardPayPrice.getOrderId(), CommonConstant.ACCOUNT_RECHARGE, CardConstant.ACCOUNT_CARD);

        MUserCardAccount mUserCardAccount = mUserCardAccountMapper.getByCardId(mCardAccountModify.getCardNo());
        if (Objects.isNull(mCardPayPrice)) {
            throw new RuntimeException("数据库异常：查询礼品卡支付信息失败，未查询到 viewID= {" + operationCardChangeAmountToMongoDTO.getOrderId() + "} and status = {" + GiftCardPurchaseRecordStatusEnum.PAY_SUCCESS_STATUS.getValue() + "} 的数据");
        }
        operationCardChangeAmountToMongoDTO.setBusinessTime(currentDate);
        // 这里把美卡的充值id用orderId代替
        operationCardChangeAmountToMongoDTO.setOrderId(mCardPayPrice.getOrderId());
        ArrayList<PetCardChangeAmountToMongoDTO.PayPriceInfo> payList = new ArrayList<>();
        PetCardChangeAmountToMongoDTO.PayPriceInfo payPriceInfo = new PetCardChangeAmountToMongoDTO.PayPriceInfo();
        payPriceInfo.setTradeNo(mCardPayPrice.getTradeNo());
        payPriceInfo.setPayTime(currentDate);
        payPriceInfo.setPayPrice(mCardPayPrice.getPayPrice());
        payPriceInfo.setPayType("1");
        payList.add(payPriceInfo);
        operationCardChangeAmountToMongoDTO.setPayList(payList);
        operationCardChangeAmountToMongoDTO.setPrice(mCardPayPrice.getPayPrice());
        operationCardChangeAmountToMongoDTO.setApplyCode("");
        operationCardChangeAmountToMongoDTO.setChannelId(String.valueOf(GeeCakeConstant.SWEET_STREET_ID));
        operationCardChangeAmountToMongoDTO.setChannelName("美零电商");
        operationCardChangeAmountToMongoDTO.setPoiId("");
        operationCardChangeAmountToMongoDTO.setPoiName("");
        // VIP_CARD_SAVINGS separates M-card top-ups from gift-card SAVINGS documents.
        operationCardChangeAmountToMongoDTO.setBusinessType(OrderPaySuccessToMongoDTOConstant.BusinessTypeEnum.VIP_CARD_SAVINGS.getValue().toString());
        operationCardChangeAmountToMongoDTO.setReconciliationChannel("1");
        operationCardChangeAmountToMongoDTO.setReconciliationChannelName("微信");
        operationCardChangeAmountToMongoDTO.setPromotionPrice(BigDecimal.ZERO);
        operationCardChangeAmountToMongoDTO.setCardPrice(BigDecimal.ZERO);
        operationCardChangeAmountToMongoDTO.setOfflineprice(BigDecimal.ZERO);
        // The status is set after the entry was added to payList; the list holds the same object,
        // so the inserted entry carries this status.
        payPriceInfo.setOrderPayPriceStatus(mCardPayPrice.getStatus());
        // The tenant comes from the user card account, not from the payment record.
        operationCardChangeAmountToMongoDTO.setTenantId(mUserCardAccount.getTenantId());
        mongoTemplate.insert(operationCardChangeAmountToMongoDTO);
        log.info("礼品卡支付成功后，将数据保存至mongo => {}", operationCardChangeAmountToMongoDTO);
    }

    /**
     * 美卡-退款
     */
    private void returnMoneyVipCard(PetCardChangeAmountToMongoDTO operationCardChangeAmountToMongoDTO, String currentDate) {

        // Same view-id parse and lookup as the purchase path.
        MCardPayPrice mCardPayPrice = mCardPayPriceMapper.selectByViewId(Long.valueOf(operationCardChangeAmountToMongoDTO.getOrderId()));

        // The account-change row of the refund type (ACCOUNT_RECHARGE_REFUND) supplies the card
        // number this time.
        MCardAccountModify mCardAccountModify = mCardAccountModifyMapper.getByTypeNumberAndCardType(mCardPayPrice.getOrderId(), CommonConstant.ACCOUNT_RECHARGE_REFUND, CardConstant.ACCOUNT_CARD);

        MUserCardAccount mUserCardAccount = mUserCardAccountMapper.getByCardId(mCardAccountModify.getCardNo());

        // Replacing orderId as in paySuccessVipCard makes the query below match the document
        // stored at purchase.
        operationCardChangeAmountToMongoDTO.setOrderId(mCardPayPrice.getOrderId());

        Query query = new Query(Criteria.where("orderId").is(operationCardChangeAmountToMongoDTO.getOrderId()));
        // Unlike the gift-card refund path, there is no count check: the first matching document
        // is the one used.
        List<PetCardChangeAmountToMongoDTO> petCardChangeAmountToMongoDTOList = mongoTemplate.find(query, PetCardChangeAmountToMongoDTO.class);

        // 查询退款数据
        if (Objects.isNull(mCardPayPrice)) {
            throw new RuntimeException("数据库异常：查询礼品卡退款信息失败，未查询到 viewID= {" + operationCardChangeAmountToMongoDTO.getOrderId() + "} and status = {" + GiftCardPurchaseRecordStatusEnum.REFUND_STATUS.getValue() + "} 的数据");
        }
        PetCardChangeAmountToMongoDTO queryPetCardChangeAmountToMongoDTO = petCardChangeAmountToMongoDTOList.get(0);
        String businessTime = queryPetCardChangeAmountToMongoDTO.getBusinessTime();

        PetCardChangeAmountToMongoDTO.PayPriceInfo payPriceInfo = new PetCardChangeAmountToMongoDTO.PayPriceInfo();
        List<PetCardChangeAmountToMongoDTO.PayPriceInfo> payList = queryPetCardChangeAmountToMongoDTO.getPayList();
        payPriceInfo.setTradeNo(mCardPayPrice.getTradeNo());
        payPriceInfo.setPayTime(currentDate);
        payPriceInfo.setPayPrice(mCardPayPrice.getPayPrice());
        payPriceInfo.setPayType("2");
        // The refund entry carries the payment's own status and trade number, not a separate
        // refund trade number.
        payPriceInfo.setOrderPayPriceStatus(mCardPayPrice.getStatus());

        // 如果是当天退款
        if (currentDate.equals(businessTime)) {
            //查询数据库发现：存在当天的退款信息时，直接在payList中继续添加元素，并且更新mongo；
            payList.add(payPriceInfo);
            // Same day: the refund entry is appended and refundPrice is set to the payment amount
            // on the existing document.
            Update update = new Update();
            update.set("payList", payList);
            update.set("refundPrice", mCardPayPrice.getPayPrice());
            // As in the gift-card path, a modified count of 0 is turned into an exception, which
            // the dispatcher logs.
            UpdateResult upsert = mongoTemplate.upsert(query, update, PetCardChangeAmountToMongoDTO.class);
            long modifiedCount = upsert.getModifiedCount();
            if (modifiedCount == 0) {
                throw new RuntimeException("mongo异常：会员卡退款后，添加退款信息失败");
            }
            log.info("会员卡当天退款mongo修改数据 ： payList => {} , ", payList);
            return;
        }

        // 修改 PetCardChangeAmountToMongoDTO 实体，将当天的信息保存到mongo；
        queryPetCardChangeAmountToMongoDTO.setBusinessTime(currentDate);
        // Another day: the new document holds only the refund entry for today.
        payList.clear();
        payList.add(payPriceInfo);
        queryPetCardChangeAmountToMongoDTO.setRefundPrice(mCardPayPrice.getPayPrice());
        // Only the next-day branch refreshes the tenant id from the card account; the same-day
        // update leaves the stored value.
        queryPetCardChangeAmountToMongoDTO.setTenantId(mUserCardAccount.getTenantId());
        mongoTemplate.insert(queryPetCardChangeAmountToMongoDTO);
        log.info("会员卡隔天退款 mongo保存数据 => {}", queryPetCardChangeAmountToMongoDTO);
    }


}
