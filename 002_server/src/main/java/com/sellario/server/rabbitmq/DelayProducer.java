/*
 * Bridges RabbitMQ and the distribution and promotion services. sendMsg publishes a tenant's
 * rule-switch request with a per-message expiration, and receive, listening on the dead-letter
 * queue, applies it. receive recomputes member levels from the tenant's level thresholds, then
 * shifts settings, goods rules and level ratios between status values, all in one transaction. The
 * other listeners hand refund and payment events to the distribution or promotion services. They
 * catch and log every failure, so those listener methods return normally.
 */
package com.sellario.server.rabbitmq;

import com.alibaba.fastjson.JSON;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.igoodsale.framework.utils.GetErrorInfoFromException;
import com.rabbitmq.client.Channel;
import com.sellario.domain.MDistributionRatioEntity;
import com.sellario.domain.MDistributionTenantSetting;
import com.sellario.enums.DistributionRulePush;
import com.sellario.productOrder.dto.OrderPaySuccessToBusinessDTO;
import com.sellario.productOrder.dto.OrderReturnGoodsToCenterDTO;
import com.sellario.server.dao.DistributionGoodsDao;
import com.sellario.server.dao.MDistributionTenantSettingMapper;
import com.sellario.server.dao.mapper.MDistributionLevelModRecordMapper;
import com.sellario.server.dao.mapper.MDistributionRatioMapper;
import com.sellario.service.DistributionManageService;
import com.sellario.service.MOrderPromotionRecordService;
import com.sellario.vo.distribution.DistributionTimeIntervalVo;

import java.io.IOException;
import java.time.LocalDateTime;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import javax.annotation.Resource;

import lombok.extern.slf4j.Slf4j;
import org.springframework.amqp.core.Message;
import org.springframework.amqp.AmqpRejectAndDontRequeueException;
import org.springframework.amqp.rabbit.annotation.RabbitListener;
import org.springframework.amqp.rabbit.core.RabbitTemplate;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;
import org.springframework.transaction.annotation.Transactional;

@Component
@Slf4j
public class DelayProducer {
    @Autowired
    public RabbitTemplate rabbitTemplate;

    @Autowired
    private MDistributionTenantSettingMapper mDistributionTenantSettingMapper;
    @Autowired
    private DistributionGoodsDao distributionGoodsDao;
    @Autowired
    private MDistributionRatioMapper mDistributionRatioMapper;
    @Autowired
    private MDistributionLevelModRecordMapper mDistributionLevelModRecordMapper;
    @Autowired
    private DistributionManageService distributionManageService;
    @Autowired
    private MOrderPromotionRecordService mOrderPromotionRecordService;

    @Resource
    private ObjectMapper objectMapper;

    /**
     * Sends msg to the delay exchange. The post-processor stamps getTimes() as the message
     * expiration, which RabbitMQ reads as milliseconds. A null getTimes() throws a
     * NullPointerException before anything is sent.
     */
    public void sendMsg(DistributionTimeIntervalVo msg) {
        log.info("接收到要推送通知{}",msg);
        rabbitTemplate.convertAndSend(RabbitMQConfig.DELAY_DISTRIBUTION_EXCHANGE_NAME, RabbitMQConfig.DELAY_SPRING_BOOT_EXAMPLE_SIMPLE_ROUTING_KEY, msg, (rabbitMessage) -> {
            //设置消息的过期时间
            rabbitMessage.getMessageProperties().setExpiration(msg.getTimes().toString());
            log.info("send message to rabbitmq info: {}", JSON.toJSONString(msg));
            return rabbitMessage;
        });
    }

    /**
     * Applies a tenant's pending distribution rules once the delayed message arrives. It does
     * nothing, and the message is consumed, when selectTenantMes finds no setting for the message.
     */
    @RabbitListener(queues = RabbitMQConfig.DEAD_LETTER_DISTRIBUTION_QUEUE_NAME)
    @Transactional(rollbackFor = Exception.class)
    public void receive(DistributionTimeIntervalVo distributionTimeIntervalVo) {
        log.info("mq接收到的消息:" + distributionTimeIntervalVo + "||" + LocalDateTime.now());
        try {
            MDistributionTenantSetting mDistributionTenantSetting = mDistributionTenantSettingMapper.selectTenantMes(distributionTimeIntervalVo);
            if (null != mDistributionTenantSetting) {
                //获取层级集合
                List<MDistributionRatioEntity> byTenantIdRatio = mDistributionRatioMapper.getByTenantIdRatio(distributionTimeIntervalVo.getTenantId(), 3);
                // Level recalculation runs on the thresholds read just before the status switch
                // below.
                this.againSeTAllLevel(byTenantIdRatio);
                //修改生效规则
                mDistributionTenantSettingMapper.updateStatus(distributionTimeIntervalVo.getTenantId(), DistributionRulePush.PUSH.getValue(), DistributionRulePush.dele.getValue());
                mDistributionTenantSettingMapper.updateStatus(distributionTimeIntervalVo.getTenantId(), DistributionRulePush.WAIT.getValue(), DistributionRulePush.PUSH.getValue());

                //修改结算商品相关规则
                distributionGoodsDao.updateStatus(distributionTimeIntervalVo.getTenantId(), DistributionRulePush.PUSH.getValue(), DistributionRulePush.dele.getValue());
                distributionGoodsDao.updateStatus(distributionTimeIntervalVo.getTenantId(), DistributionRulePush.WAIT.getValue(), DistributionRulePush.PUSH.getValue());
                //修改层级数据
                mDistributionRatioMapper.updateStatus(distributionTimeIntervalVo.getTenantId(), DistributionRulePush.PUSH.getValue(), DistributionRulePush.dele.getValue());
                mDistributionRatioMapper.updateStatus(distributionTimeIntervalVo.getTenantId(), DistributionRulePush.WAIT.getValue(), DistributionRulePush.PUSH.getValue());

            }
        } catch (Exception e) {
            e.printStackTrace();
            log.error("product_return_distribution e=", e);
            // Rethrowing lets the exception leave the transactional method, so the transaction can
            // roll back. The broker is told to drop the message rather than redeliver it.
            throw new AmqpRejectAndDontRequeueException(e);
        }
    }


    /**
     * Reads the body with Jackson, outside the try. A body that cannot be parsed throws
     * IOException out to the listener container instead of being logged here.
     */
    @RabbitListener(queues = "product_order_push_return_goods_to_xcx_queue_name")
    public void refund(Message message, Channel channel) throws IOException {

        OrderReturnGoodsToCenterDTO orderReturnGoodsToCenterDTO = objectMapper.readValue(message.getBody(), new TypeReference<OrderReturnGoodsToCenterDTO>() {
        });
        try {
            log.info("mq接收到退款的消息:{}", JSON.toJSONString(orderReturnGoodsToCenterDTO));
            // Any failure inside distributionRefund is only logged, so the message counts as
            // handled.
            this.distributionManageService.distributionRefund(orderReturnGoodsToCenterDTO);
        } catch (Exception e) {
            e.printStackTrace();
            log.error("product_return_distribution e=", e);
        }
    }

    /**
     * Groups the ratio entities by sort, treated as the level number. For each level it passes the
     * level's first threshold, plus the first threshold of level + 1 or null when that level is
     * absent. Example: sorts 1, 2, 3 with thresholds 0, 100, 500 give calls (1, tenant, 0, 100),
     * (2, tenant, 100, 500) and (3, tenant, 500, null).
     */
    public void againSeTAllLevel(List<MDistributionRatioEntity> newLevelDtoList) {
        // groupingBy throws a NullPointerException for an entity whose sort is null. The resulting
        // map's iteration order is not guaranteed, so the update calls are not ordered by level.
        Map<Integer, List<MDistributionRatioEntity>> levelMapList = newLevelDtoList.stream().collect(Collectors.groupingBy(MDistributionRatioEntity::getSort));
        levelMapList.forEach((level, list) -> {
            MDistributionRatioEntity newLevelDto = list.stream().findFirst().orElseThrow(() -> new IllegalArgumentException("修改设置后修改等级失败-------找不到对应等级的数据"));
            // A gap in sort numbers, such as 1 then 3, also yields null for the lower level.
            List<MDistributionRatioEntity> onNewLevelDto = levelMapList.get(level + 1);
            this.mDistributionLevelModRecordMapper.updateLevelByConsumeThreshold(level, newLevelDto.getTenantId(), newLevelDto.getConsumeThreshold(), onNewLevelDto == null ? null : onNewLevelDto.stream().findFirst().orElseThrow(() -> new IllegalArgumentException("修改设置后修改等级失败-------找不到对应等级的数据")).getConsumeThreshold());
        });
    }

    /**
     * Forwards a payment-success event to the promotion service. Failures are logged twice, once
     * with the full error text and once with the message, and are not rethrown.
     */
    @RabbitListener(queues = "ORDER_PAY_SUCCESS_TO_BUSINESS_QUEUE_PROMOTION")
    public void orderPaySuccess(OrderPaySuccessToBusinessDTO orderPaySuccessToCenterDTO) throws IOException {
        try {
            this.mOrderPromotionRecordService.orderPaySuccess(orderPaySuccessToCenterDTO);
        } catch (Exception e) {
            e.printStackTrace();
            log.error("ORDER_PAY_SUCCESS_TO_BUSINESS_QUEUE_PROMOTION e：{}", GetErrorInfoFromException.getErrorInfoFromException(e), e);
            log.error("ORDER_PAY_SUCCESS_TO_BUSINESS_QUEUE_PROMOTION e={}", e.getMessage());
        }
    }

    /**
     * Forwards a refund event to the promotion service. As with orderPaySuccess, errors are logged
     * and swallowed, so the listener always returns normally.
     */
    @RabbitListener(queues = "ORDER_REFUND_TO_BUSINESS_QUEUE_PROMOTION")
    public void orderReturn(OrderReturnGoodsToCenterDTO orderReturnGoodsToCenterDTO) throws IOException {
        log.info("退款数据mq接收到的消息----->:{}", JSON.toJSONString(orderReturnGoodsToCenterDTO));
        try {
            this.mOrderPromotionRecordService.orderReturn(orderReturnGoodsToCenterDTO);
        } catch (Exception e) {
            e.printStackTrace();
            log.error("ORDER_REFUND_TO_BUSINESS_QUEUE_PROMOTION e：{}", GetErrorInfoFromException.getErrorInfoFromException(e), e);
            log.error("ORDER_REFUND_TO_BUSINESS_QUEUE_PROMOTION e={}", e.getMessage());
        }
    }
}
