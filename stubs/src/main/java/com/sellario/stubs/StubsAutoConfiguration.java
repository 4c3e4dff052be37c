package com.sellario.stubs;

import com.base.server.common.service.BaseShopService;
import com.base.server.common.service.SysDictService;
import com.base.server.common.service.user.BaseUserService;
import com.functional.server.coupon.MUserCouponService;
import com.mongodb.ServerAddress;
import com.functional.server.vipcard.VipService;
import com.sellario.productOrder.server.MGoodsService;
import com.sellario.productOrder.server.OrderService;
import com.sellario.stubs.base.BaseShopServiceStub;
import com.sellario.stubs.base.BaseUserServiceStub;
import com.sellario.stubs.base.SysDictServiceStub;
import com.sellario.stubs.functional.MUserCouponServiceStub;
import com.sellario.stubs.functional.VipServiceStub;
import com.sellario.stubs.product.MGoodsServiceStub;
import com.sellario.stubs.product.OrderServiceStub;
import de.bwaldvogel.mongo.MongoServer;
import de.bwaldvogel.mongo.backend.memory.MemoryBackend;

import java.util.Collections;

import org.apache.dubbo.config.annotation.DubboService;
import org.apache.dubbo.config.spring.context.annotation.DubboComponentScan;
import org.springframework.amqp.core.Declarables;
import org.springframework.amqp.core.Queue;
import org.springframework.amqp.core.TopicExchange;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.boot.autoconfigure.AutoConfigureBefore;
import org.springframework.boot.autoconfigure.mongo.MongoAutoConfiguration;
import org.springframework.boot.autoconfigure.mongo.MongoClientSettingsBuilderCustomizer;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.ComponentScan;
import org.springframework.context.annotation.Configuration;

/**
 * Stand-in registration: brings up the stand-ins of the outside hosts that can't be had here.
 * MongoDB has no Debian package, so an in-memory mongo-java-server runs inside the JVM on stubs.mongo.port
 * (a free port when unset), and the Mongo client is pointed at it.
 * The queues that the product's other services (order centre, coupon service) publish to and this server
 * listens on are declared here, as those services would declare them, and so is the exchange of the stored-value
 * card changes that this server publishes to them.
 */
@Configuration
@ComponentScan
@DubboComponentScan
@AutoConfigureBefore(MongoAutoConfiguration.class)
public class StubsAutoConfiguration {

    @Bean(destroyMethod = "shutdownNow")
    public MongoServer stubMongoServer(@Value("${stubs.mongo.port:0}") int port) {
        MongoServer server = new MongoServer(new MemoryBackend());
        server.bind("127.0.0.1", port);
        return server;
    }

    /** Points the Mongo client at the in-JVM server, on whatever port it was bound to. */
    @Bean
    public MongoClientSettingsBuilderCustomizer stubMongoServerAddress(MongoServer stubMongoServer) {
        return builder -> builder.applyToClusterSettings(cluster ->
                cluster.hosts(Collections.singletonList(new ServerAddress(stubMongoServer.getLocalAddress()))));
    }

    @Bean
    public Declarables stubOtherServicesQueues() {
        return new Declarables(
                new Queue("coupon_push_to_weixin_queue_name"),
                new Queue("product_order_push_return_goods_to_xcx_queue_name"),
                new Queue("ORDER_PAY_SUCCESS_TO_BUSINESS_QUEUE_PROMOTION"),
                new Queue("ORDER_REFUND_TO_BUSINESS_QUEUE_PROMOTION"),
                new TopicExchange("pet_card_change_amount_exchange"));
    }

    @Bean
    @DubboService(interfaceClass = BaseShopService.class)
    public BaseShopService baseShopService(BaseShopServiceStub standIn) {
        return PartialStub.of(BaseShopService.class, standIn);
    }

    @Bean
    @DubboService(interfaceClass = SysDictService.class)
    public SysDictService sysDictService(SysDictServiceStub standIn) {
        return PartialStub.of(SysDictService.class, standIn);
    }

    @Bean
    @DubboService(interfaceClass = MUserCouponService.class)
    public MUserCouponService mUserCouponService(MUserCouponServiceStub standIn) {
        return PartialStub.of(MUserCouponService.class, standIn);
    }

    @Bean
    @DubboService(interfaceClass = com.functional.server.distribution.DistributionService.class)
    public com.functional.server.distribution.DistributionService functionalDistributionService(
            com.sellario.stubs.functional.DistributionServiceStub standIn) {
        return PartialStub.of(com.functional.server.distribution.DistributionService.class, standIn);
    }

    @Bean
    @DubboService(interfaceClass = OrderService.class)
    public OrderService orderService(OrderServiceStub standIn) {
        return PartialStub.of(OrderService.class, standIn);
    }

    @Bean
    @DubboService(interfaceClass = BaseUserService.class)
    public BaseUserService baseUserService(BaseUserServiceStub standIn) {
        return PartialStub.of(BaseUserService.class, standIn);
    }

    @Bean
    @DubboService(interfaceClass = MGoodsService.class)
    public MGoodsService mGoodsService(MGoodsServiceStub standIn) {
        return PartialStub.of(MGoodsService.class, standIn);
    }

    @Bean
    @DubboService(interfaceClass = VipService.class)
    public VipService vipService(VipServiceStub standIn) {
        return PartialStub.of(VipService.class, standIn);
    }
}
