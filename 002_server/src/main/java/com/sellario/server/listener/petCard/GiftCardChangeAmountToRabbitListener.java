/*
 * Turns card amount change events into JSON messages on a RabbitMQ exchange, for gift cards and
 * member cards. onApplicationEvent picks a branch by card type. Each branch checks the fields it
 * needs and maps the pay type to an order status through setOrderStatus. It then looks up the
 * order records through the mappers, fills amounts, tenant, user, channel and card number, and
 * sets the pay or refund time. Exceptions thrown inside either branch are logged and not rethrown,
 * so no message is sent for that event. Card types other than the two handled are ignored.
 */
package com.sellario.server.listener.petCard;

import com.alibaba.fastjson.JSON;
import com.sellario.constants.PetCardConstants;
import com.sellario.domain.GiftCardInfo;
import com.sellario.domain.GiftCardPurchaseRecord;
import com.sellario.domain.MCardAccountModify;
import com.sellario.domain.MCardConfigEntity;
import com.sellario.domain.MCardPayPrice;
import com.sellario.domain.MUserCardAccount;
import com.sellario.dto.PetCardChangeAmountToMongoDTO;
import com.sellario.dto.PetCardChangeAmountToRabbitDTO;
import com.sellario.enums.percart.GiftCardPurchaseRecordStatusEnum;
import com.sellario.enums.percart.PetCardTypeEnum;
import com.sellario.productOrder.constants.GeeCakeConstant;
import com.sellario.server.constants.CardConstant;
import com.sellario.server.constants.CommonConstant;
import com.sellario.server.dao.mapper.GiftCardInfoMapper;
import com.sellario.server.dao.mapper.GiftCardPurchaseRecordMapper;
import com.sellario.server.dao.mapper.MCardAccountModifyMapper;
import com.sellario.server.dao.mapper.MCardConfigMapper;
import com.sellario.server.dao.mapper.MCardPayPriceMapper;
import com.sellario.server.dao.mapper.MUserCardAccountMapper;
import com.sellario.server.event.petCard.PetCardChangeAmountEvent;
import com.sellario.util.ValidationAssert;

import java.util.Objects;

import javax.annotation.Resource;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.amqp.rabbit.core.RabbitTemplate;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.ApplicationListener;
import org.springframework.core.task.TaskExecutor;
import org.springframework.stereotype.Service;

/**
 * Registered as an ApplicationListener, so Spring calls onApplicationEvent for each
 * PetCardChangeAmountEvent published in the context.
 */
@Service
public class GiftCardChangeAmountToRabbitListener implements ApplicationListener<PetCardChangeAmountEvent> {
    private static final Logger log = LoggerFactory.getLogger(GiftCardChangeAmountToRabbitListener.class);

    @Resource
    private TaskExecutor threadPoolTaskExecutor;

    /**
     * Used by both branches to publish to the same exchange with the same routing key.
     */
    @Resource
    private RabbitTemplate rabbitTemplate;

    /**
     * Finds a gift card order by its view id together with the status derived from the pay type.
     */
    @Resource
    private GiftCardPurchaseRecordMapper giftCardPurchaseRecordMapper;

    /**
     * Gives the member card account for a card id, and the VIP type id for an account's card
     * number.
     */
    @Autowired
    private MUserCardAccountMapper mUserCardAccountMapper;
    /**
     * Pay record of a member card order, found by view id; it supplies the amount, the pay type
     * and the timestamp.
     */
    @Autowired
    private MCardPayPriceMapper mCardPayPriceMapper;

    /**
     * Recharge entry of the member card account that links the pay record's order id to a card
     * number.
     */
    @Autowired
    private MCardAccountModifyMapper mCardAccountModifyMapper;

    /**
     * Card configuration whose view id is sent as the card number of a member card.
     */
    @Autowired
    private MCardConfigMapper mCardConfigMapper;
    /**
     * Gift card definition whose classifyId is sent as the card number of a gift card.
     */
    @Resource
    private GiftCardInfoMapper giftCardInfoMapper;

    /**
     * Reads the payload from the event and routes it by petCardType. The GIFT_CARD_TYPE and
     * M_CARD_TYPE branches each run inside their own try block.
     */
    @Override
    public void onApplicationEvent(PetCardChangeAmountEvent petCardChangeAmountEvent) {
        PetCardChangeAmountToMongoDTO petCardChangeAmountToMongoDTO = petCardChangeAmountEvent.getPetCardChangeAmountToMongoDTO();
        log.info("GiftCardChangeAmountToRabbitListener 监听到储蓄卡金额变动事件 petCardChangeAmountToMongoDTO => {}",JSON.toJSONString(petCardChangeAmountToMongoDTO));
        // The payload is logged before this check, and a null payload ends handling without any
        // message.
        if(Objects.isNull(petCardChangeAmountToMongoDTO)){
            log.info("GiftCardChangeAmountToMongo对象保存失败： GiftCardChangeAmountToRabbitListener 监听到 PetCardChangeAmountEvent ,但是 petCardChangeAmountToMongoDTO 为空,");
            return ;
        }
        // 礼品卡
        if(PetCardTypeEnum.GIFT_CARD_TYPE.getValue().equals(petCardChangeAmountToMongoDTO.getPetCardType())){
            // A failed check, a missing record, an unmapped pay type or a send error all land
            // here, so the event publisher does not see the failure.
            try {
                giftCardChangeAmount(petCardChangeAmountToMongoDTO);
            } catch (Exception e) {
                log.error("GiftCardChangeAmountToMongo对象保存失败: GiftCardChangeAmountToRabbitListener.giftCardChangeAmount方法异常:{}",e.getMessage(),e);
            }
        }else if(PetCardTypeEnum.M_CARD_TYPE.getValue().equals(petCardChangeAmountToMongoDTO.getPetCardType())){
            //会员卡
            try {
                vipCardChangeAmount(petCardChangeAmountToMongoDTO);
            } catch (Exception e) {
                log.error("GiftCardChangeAmountToMongo对象保存失败: GiftCardChangeAmountToRabbitListener.giftCardChangeAmount方法异常:{}",e.getMessage(),e);
            }
        }

    }


    /**
     * Builds and sends the gift card message. setOrderStatus runs before the database lookup, so
     * an unmapped pay type fails before any query is made.
     */
    private void giftCardChangeAmount(PetCardChangeAmountToMongoDTO petCardChangeAmountToMongoDTO) {
        // 检查入参一致性
        ValidationAssert.isNotNull(petCardChangeAmountToMongoDTO.getOrderId(),"礼品卡订单号（OrderId）");
        ValidationAssert.isNotNull(petCardChangeAmountToMongoDTO.getPetCardType(),"礼品卡类型（petCardType）");
        ValidationAssert.isNotNull(petCardChangeAmountToMongoDTO.getPayType(),"礼品卡支付类型（PayType）");

        PetCardChangeAmountToRabbitDTO petCardChangeAmountToRabbitDTO = new PetCardChangeAmountToRabbitDTO();

        // 订单号
        petCardChangeAmountToRabbitDTO.setOrderId(petCardChangeAmountToMongoDTO.getOrderId());

        //卡类型
        petCardChangeAmountToRabbitDTO.setCardType(petCardChangeAmountToMongoDTO.getPetCardType());
        //订单状态
        setOrderStatus(petCardChangeAmountToMongoDTO,petCardChangeAmountToRabbitDTO);
        // 通过 orderId 和 status 定位 礼品卡订单
        GiftCardPurchaseRecord queryGiftCardPurchaseRecord = queryGiftCardPurchaseRecord(petCardChangeAmountToMongoDTO, petCardChangeAmountToRabbitDTO);
        //订单实付金额
        petCardChangeAmountToRabbitDTO.setOrderAmount(queryGiftCardPurchaseRecord.getMoney());
        // 支付实收金额
        petCardChangeAmountToRabbitDTO.setPaymentAmount(queryGiftCardPurchaseRecord.getMoney());
        // 租售 ID
        petCardChangeAmountToRabbitDTO.setTenantId(queryGiftCardPurchaseRecord.getTenantId());
        // 用户id
        petCardChangeAmountToRabbitDTO.setUserId(queryGiftCardPurchaseRecord.getUserId());
        // 渠道 ID
        petCardChangeAmountToRabbitDTO.setChannelId(Long.valueOf(GeeCakeConstant.SWEET_STREET_ID));
        // 通过 礼品卡视图id 定位 giftCardInfo 数据对象
        GiftCardInfo giftCardInfo = giftCardInfoMapper.selectByViewId(queryGiftCardPurchaseRecord.getCardId());
        log.info("数据库查询 礼品卡ID = {} 数据 giftCardInfo =>{}",queryGiftCardPurchaseRecord.getCardId(),JSON.toJSONString(giftCardInfo));
        // 卡号
        petCardChangeAmountToRabbitDTO.setCardNo(giftCardInfo.getClassifyId());
        // 支付成功时间
        if("1".equals(petCardChangeAmountToMongoDTO.getPayType())){
            petCardChangeAmountToRabbitDTO.setPaySuccessDate(queryGiftCardPurchaseRecord.getUpdateTime());
        }
        // 引用退款时间
        if("2".equals(petCardChangeAmountToMongoDTO.getPayType())){
            petCardChangeAmountToRabbitDTO.setRefundDate(queryGiftCardPurchaseRecord.getUpdateTime());
        }

        // 转 JSON 字符串
        String jsonStr = JSON.toJSONString(petCardChangeAmountToRabbitDTO);
        // 发送到 MQ
        rabbitTemplate.convertAndSend("pet_card_change_amount_exchange","pet.card.change.amount.to.all.routing.key",jsonStr);

        log.info("GiftCardChangeAmountToRabbitListener 礼品卡金额变动 MQ 发送陈工 \n exchange => {} \nroutingKey => {} \njsonStr => {}",
                "pet_card_change_amount_exchange","pet.card.change.amount.to.all.routing.key",jsonStr);
    }

    // 通过 orderId 和 status 定位 礼品卡订单
    private GiftCardPurchaseRecord queryGiftCardPurchaseRecord(PetCardChangeAmountToMongoDTO petCardChangeAmountToMongoDTO, PetCardChangeAmountToRabbitDTO petCardChangeAmountToRabbitDTO) {
        // The status starts as non-payment and stays so unless payType is "1" (pay success) or "2"
        // (refund). For example, payType "2" queries for REFUND_STATUS.
        Integer giftCardRecordRecordStatus = GiftCardPurchaseRecordStatusEnum.NON_PAYMENT.getValue();// 待支付
        if("1".equals(petCardChangeAmountToMongoDTO.getPayType())){
            giftCardRecordRecordStatus = GiftCardPurchaseRecordStatusEnum.PAY_SUCCESS_STATUS.getValue();// 支付成功
        }
        if("2".equals(petCardChangeAmountToMongoDTO.getPayType())){
            giftCardRecordRecordStatus = GiftCardPurchaseRecordStatusEnum.REFUND_STATUS.getValue();// 退款成功
        }
        // 通过 view_id 和 status 确定数据库中的数据
        GiftCardPurchaseRecord queryGiftCardPurchaseRecord = giftCardPurchaseRecordMapper.selectByViewIdAndStatus(petCardChangeAmountToRabbitDTO.getOrderId(),giftCardRecordRecordStatus);
        // The error message names both the order id and the status, because a record in a
        // different status also counts as not found.
        if(Objects.isNull(queryGiftCardPurchaseRecord)){
            throw new RuntimeException("数据库异常：礼品卡金额变动后，无法查询到 orderId = {"+petCardChangeAmountToRabbitDTO.getOrderId()+"} and status = {"+giftCardRecordRecordStatus+"} 的数据");
        }
        return queryGiftCardPurchaseRecord;
    }

    /**
     * 设置订单状态
     * 通过 GIFT_CARD_PAY_TYPE_MAPPING 将 payType 映射为 orderStatus
     */
    private void setOrderStatus(PetCardChangeAmountToMongoDTO petCardChangeAmountToMongoDTO,PetCardChangeAmountToRabbitDTO petCardChangeAmountToRabbitDTO) {
        // An unmapped pay type gives null here and becomes a RuntimeException, so a message never
        // goes out without an order status.
        Integer orderStatus = PetCardConstants.GIFT_CARD_PAY_TYPE_MAPPING.get(petCardChangeAmountToMongoDTO.getPayType());
        if(Objects.isNull(orderStatus)){
            throw new RuntimeException("礼品卡状态映射表异常：礼品卡状态映射表不存在 支付类型为 【"+petCardChangeAmountToMongoDTO.getPayType()+"】的数据");
        }
        petCardChangeAmountToRabbitDTO.setOrderStatus(orderStatus);
    }

    /**
     * Builds and sends the member card message through a chain of lookups. The chain runs from pay
     * record to recharge entry to user account to VIP type to card config, and none of the links
     * is null-checked.
     */
    private void vipCardChangeAmount(PetCardChangeAmountToMongoDTO petCardChangeAmountToMongoDTO){

        // 检查入参一致性

        ValidationAssert.isNotNull(petCardChangeAmountToMongoDTO.getOrderId(),"会员卡订单号（OrderId）");
        ValidationAssert.isNotNull(petCardChangeAmountToMongoDTO.getPetCardType(),"会员卡类型（petCardType）");
        ValidationAssert.isNotNull(petCardChangeAmountToMongoDTO.getPayType(),"会员卡支付类型（PayType）");

        PetCardChangeAmountToRabbitDTO petCardChangeAmountToRabbitDTO = new PetCardChangeAmountToRabbitDTO();

        // 订单号
        petCardChangeAmountToRabbitDTO.setOrderId(petCardChangeAmountToMongoDTO.getOrderId());

        //卡类型
        petCardChangeAmountToRabbitDTO.setCardType(petCardChangeAmountToMongoDTO.getPetCardType());
        //订单状态
        setOrderStatus(petCardChangeAmountToMongoDTO, petCardChangeAmountToRabbitDTO);

        // 会员卡
        // 通过 会员卡订单 定位 会员卡流水记录  和  会员卡账户信息
        MCardPayPrice mCardPayPrice = mCardPayPriceMapper.selectByViewId(Long.valueOf(petCardChangeAmountToMongoDTO.getOrderId()));
        // The recharge entry is matched by the pay record's order id, the recharge type and the
        // account card type.
        MCardAccountModify mCardAccountModify = mCardAccountModifyMapper.getByTypeNumberAndCardType(mCardPayPrice.getOrderId(),CommonConstant.ACCOUNT_RECHARGE,CardConstant.ACCOUNT_CARD);
        MUserCardAccount mUserCardAccount = mUserCardAccountMapper.getByCardId(mCardAccountModify.getCardNo());

        // This replaces the order id set above with the pay record's own order id, so the message
        // carries that id rather than the event's view id.
        petCardChangeAmountToRabbitDTO.setOrderId(mCardPayPrice.getOrderId());
        //订单实付金额
        petCardChangeAmountToRabbitDTO.setOrderAmount(mCardPayPrice.getPayPrice());
        // 支付实收金额
        petCardChangeAmountToRabbitDTO.setPaymentAmount(mCardPayPrice.getPayPrice());
        // 租售 ID
        petCardChangeAmountToRabbitDTO.setTenantId(mUserCardAccount.getTenantId());
        // 用户id
        petCardChangeAmountToRabbitDTO.setUserId(mUserCardAccount.getUserId());
        // 渠道 ID
        Integer payType = mCardPayPrice.getPayType();

        // Pay type 3 selects the channel-eleven constant and every other value the street channel.
        // A null pay type would throw on unboxing.
        if(payType==3){
            petCardChangeAmountToRabbitDTO.setChannelId(Long.valueOf(com.sellario.server.constants.GeeCakeConstant.CHANNEL_ID_ELEVEN));
        }else{
            petCardChangeAmountToRabbitDTO.setChannelId(Long.valueOf(GeeCakeConstant.SWEET_STREET_ID));
        }

        // 卡号
        // 通过 cardID 查询  VIP 类型ID --> CardTypeID
        Long vipTypeId = mUserCardAccountMapper.getVipTypeIdByCardNo(mUserCardAccount.getCardNo());
        MCardConfigEntity load = mCardConfigMapper.load(vipTypeId);

        petCardChangeAmountToRabbitDTO.setCardNo(load.getViewId());

        // 支付成功时间
        if("1".equals(petCardChangeAmountToMongoDTO.getPayType())){
            petCardChangeAmountToRabbitDTO.setPaySuccessDate(mCardPayPrice.getUpdateTime());
        }
        // 引用退款时间
        if("2".equals(petCardChangeAmountToMongoDTO.getPayType())){
            petCardChangeAmountToRabbitDTO.setRefundDate(mCardPayPrice.getUpdateTime());
        }

        // 转 JSON 字符串
        String jsonStr = JSON.toJSONString(petCardChangeAmountToRabbitDTO);
        // 发送到 MQ
        rabbitTemplate.convertAndSend("pet_card_change_amount_exchange","pet.card.change.amount.to.all.routing.key",jsonStr);

        log.info("GiftCardChangeAmountToRabbitListener 会员卡金额变动 MQ 发送成功 \n exchange => {} \nroutingKey => {} \njsonStr => {}",
                "pet_card_change_amount_exchange","pet.card.change.amount.to.all.routing.key",jsonStr);
    }

}
