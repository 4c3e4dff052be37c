/*
 * Takes a batch of refund-check records pushed from the middle platform, drops incomplete ones,
 * groups the rest by business type and submits one task per group to the TaskExecutor. Each task
 * gets a RefundCheckoutService for its type from RefundCheckoutFactory and passes it the whole
 * group. Groups may run at the same time and in any order, so no group can rely on another having
 * finished.
 */
package com.sellario.server.listener.rabbitmq;

import cn.hutool.core.collection.CollectionUtil;
import cn.hutool.core.util.StrUtil;

import com.alibaba.fastjson.JSON;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.sellario.productOrder.dto.OrderRefundCheckoutDTO;
import com.sellario.server.listener.rabbitmq.refundcheckout.RefundCheckoutFactory;
import com.sellario.server.listener.rabbitmq.refundcheckout.RefundCheckoutService;

import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.stream.Collectors;

import javax.annotation.Resource;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.core.task.TaskExecutor;
import org.springframework.stereotype.Component;

/**
 * @ClassName : CenterPushOrderRefundCheckoutListener
 * @Description : 接收中台推送的退款检查
 */
@Component
public class CenterPushOrderRefundCheckoutListener {

    private static final Logger log = LoggerFactory.getLogger(CenterPushOrderRefundCheckoutListener.class);

    @Resource
    private ObjectMapper objectMapper;

    @Resource
    private TaskExecutor taskExecutor;

    public void updateOrderRefundCheckout(List<OrderRefundCheckoutDTO> orderRefundCheckoutDTOList) {
        // CollectionUtil.isEmpty is true for both null and an empty list, so either one returns at
        // once.
        if (CollectionUtil.isEmpty(orderRefundCheckoutDTOList)) {
            log.info("接收到中台推送的数据 orderRefundCheckoutDTOList 为空，不进行处理-直接返回...");
            return;
        }
        log.info("接收到中台推送的数据 orderRefundCheckoutDTOList => {}", JSON.toJSONString(orderRefundCheckoutDTOList));
        // Records that are null or have an empty order id or business type are dropped without a
        // log. For example, records with types 1, 1, 2 and one with an empty type give the map {1:
        // [two records], 2: [one record]}.
        Map<String, List<OrderRefundCheckoutDTO>> RefundCheckoutGroupByBusinessTypeMap = orderRefundCheckoutDTOList.stream()
                .filter(orderRefundCheckoutDTO -> {
                    if (Objects.isNull(orderRefundCheckoutDTO)) {
                        return false;
                    }
                    if (StrUtil.isEmpty(orderRefundCheckoutDTO.getOrderId())){
                        return false;
                    }
                    if (StrUtil.isEmpty(orderRefundCheckoutDTO.getBusinessType())){
                        return false;
                    }
                    return true;
                })
                .collect(Collectors.groupingBy(OrderRefundCheckoutDTO::getBusinessType));
        for (String businessType : RefundCheckoutGroupByBusinessTypeMap.keySet()) {
            List<OrderRefundCheckoutDTO> refundCheckoutList = RefundCheckoutGroupByBusinessTypeMap.get(businessType);
            if (CollectionUtil.isEmpty(refundCheckoutList)) {
                log.info("业务类型为 {} 的集合为空，无需处理", businessType);
                break;
            }
            // The lambda keeps this group's list and uses it later, possibly on another thread.
            taskExecutor.execute(() -> updateOrderRefundCheckout(businessType, refundCheckoutList));
        }
    }

    private void updateOrderRefundCheckout(String businessType, List<OrderRefundCheckoutDTO> orderRefundCheckoutDTOList) {
        log.info("{} 线程开始处理  businessId => {}  的退款检查集合 => {}",Thread.currentThread().getId(), businessType, JSON.toJSONString(orderRefundCheckoutDTOList));
        // The type string must be a decimal integer, or Integer.valueOf throws
        // NumberFormatException inside the submitted task.
        RefundCheckoutService refundCheckoutService = RefundCheckoutFactory.getRefundCheckoutService(Integer.valueOf(businessType));
        refundCheckoutService.updatedRefundCheckout(orderRefundCheckoutDTOList);
        // This log line appears only if the service call returns without throwing.
        log.info("{} 线程结束处理  businessId => {}  的退款检查集合 => {}",Thread.currentThread().getId(), businessType, JSON.toJSONString(orderRefundCheckoutDTOList));
    }

}
