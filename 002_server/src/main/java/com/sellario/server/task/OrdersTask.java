/*
 * Holds an order service obtained through a Dubbo remote reference, plus four Spring-injected
 * distribution and card-account services. It declares no methods, so nothing in it runs on a
 * schedule.
 */
package com.sellario.server.task;

import com.sellario.productOrder.server.OrderService;
import com.sellario.service.DistributionOrderService;
import com.sellario.service.DistributionService;
import com.sellario.service.MCardAccountModifyService;
import com.sellario.service.MUserCardAccountService;

import org.apache.dubbo.config.annotation.DubboReference;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.scheduling.annotation.EnableScheduling;
import org.springframework.stereotype.Component;

//订单定时任务
@Component
@EnableScheduling
public class OrdersTask{
	private static final Logger log = LoggerFactory.getLogger(OrdersTask.class);

	@DubboReference
	private OrderService orderService;

	@Autowired
	private DistributionOrderService distributionOrderService;

	@Autowired
	private DistributionService distributionService;

	@Autowired
	private MCardAccountModifyService mCardAccountModifyService;

	@Autowired
	private MUserCardAccountService mUserCardAccountService;
}
