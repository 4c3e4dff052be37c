/*
 * Tests three message consumers against the database and broker. Each test seeds rows under fixed
 * keys, sends a message, then polls with SQL until the expected row change shows. seed() first
 * deletes every row the tests touch and then reinserts it, so a rerun starts from the same state.
 * Messages go out through publishUntil, which sends again while polling. The gift-card check calls
 * the listener bean directly and then polls with waitFor, which never sends. All state checks go
 * through count.
 */
package com.sellario.server;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.sellario.productOrder.domain.MOrderEntity;
import com.sellario.productOrder.domain.MOrderPromotionGoodsRecord;
import com.sellario.productOrder.dto.OrderPaySuccessToBusinessDTO;
import com.sellario.productOrder.dto.OrderRefundCheckoutDTO;
import com.sellario.productOrder.dto.OrderReturnGoodsToCenterDTO;
import com.sellario.productOrder.dto.OrderReturnGoodsToCenterOrderGoodsDTO;
import com.sellario.server.listener.rabbitmq.CenterPushOrderRefundCheckoutListener;

import java.math.BigDecimal;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springframework.amqp.rabbit.core.RabbitTemplate;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.autoconfigure.web.servlet.AutoConfigureMockMvc;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.jdbc.core.JdbcTemplate;

/**
 * The order centre's messages this server listens on — pay success and refund of a promoted order
 * (activity discount records), returned goods of a distribution order — and the middle platform's refund check
 * of gift-card purchases.
 */
@SpringBootTest
@AutoConfigureMockMvc
class OrderQueuesTest {

    /**
     * ORDER keys the promotion and discount rows and DIST_ORDER the distribution rows; seed
     * deletes by these ids before reinserting.
     */
    private static final String ORDER = "ord-j25-1";
    private static final String DIST_ORDER = "ord-j25-dist";

    @Autowired
    private JdbcTemplate jdbc;

    @Autowired
    private RabbitTemplate rabbit;

    @Autowired
    private CenterPushOrderRefundCheckoutListener refundCheckoutListener;

    @BeforeEach
    void seed() {
        jdbc.update("DELETE FROM m_order_promotion_goods_record WHERE order_id = ?", ORDER);
        jdbc.update("DELETE FROM discount_activity_records WHERE order_view_id = ?", ORDER);
        // Activity 25001 of tenant 8925 runs at shop 25001 with proportion 40. The pay-success
        // test expects an apportioned amount of 4 from a discount of 10, which is 10 × 40%.
        jdbc.update("DELETE FROM m_activity WHERE id = 25001");
        jdbc.update("DELETE FROM m_activity_shop WHERE activity_id = 25001");
        jdbc.update("INSERT INTO m_activity (id, tenant_id, type, status, name) VALUES (25001, 8925, 1, 1, 'j25 discount')");
        jdbc.update("INSERT INTO m_activity_shop (tenant_id, status, shop_id, activity_id, proportion) VALUES (8925, 1, 25001, 25001, 40)");
        jdbc.update("DELETE FROM m_distribution_consumer_orders WHERE order_view_id = ?", DIST_ORDER);
        jdbc.update("DELETE FROM m_distribution_tenant_setting WHERE tenant_id = 8925");
        jdbc.update("INSERT INTO m_distribution_tenant_setting (view_id, tenant_id, sharing, status) VALUES ('dts-j25', 8925, 1, 1)");
        // Three goods at price 10 give a consumer fee of 30 with a rebate of 6. Returning 1 of the
        // 3 should give a fee of -10 and a rebate of -2 (6 / 3).
        jdbc.update("INSERT INTO m_distribution_consumer_orders (view_id, tenant_id, consumer_fee, rebate, type, order_status,"
                + " m_sku_view_id, user_id, price, goods_num, order_view_id, status, create_time)"
                + " VALUES ('dco-j25', 8925, 30, 6, 1, 1, 'sku-j25-d', 2501, 10, 3, ?, 1, NOW())", DIST_ORDER);
        // The LIKE pattern clears all three purchase rows, including any refund_check value a
        // previous run wrote.
        jdbc.update("DELETE FROM gift_card_purchase_record WHERE view_id LIKE 'gcp-j25-%'");
        jdbc.update("INSERT INTO gift_card_purchase_record (view_id, tenant_id, money, status) VALUES"
                + " ('gcp-j25-1', 8925, 50, 1), ('gcp-j25-2', 8925, 80, 1), ('gcp-j25-3', 8925, 90, 1)");
    }

    @Test
    void paySuccessRecordsTheActivityDiscountAndRefundReducesIt() throws Exception {
        // 2 x 5 off in activity 25001 at shop 25001, whose share of the discount is 40%
        MOrderPromotionGoodsRecord goods = new MOrderPromotionGoodsRecord();
        goods.setOrderGoodsId(25011L);
        goods.setPromotionId("25001");
        goods.setPromotionPrice(new BigDecimal("5"));
        goods.setNum(2);
        goods.setOrderId(ORDER);
        goods.setSkuId("sku-j25-1");
        OrderPaySuccessToBusinessDTO paid = new OrderPaySuccessToBusinessDTO();
        paid.setOrderEntity(order(ORDER));
        paid.setMOrderPromotionGoodsRecordList(List.of(goods));
        paid.setMOrderPromotionDetailRecordList(Collections.emptyList());
        paid.setMOrderPromotionRecordList(Collections.emptyList());
        // The check needs both a discount record (5 × 2 = 10, apportioned 4) and the saved goods
        // record, so publishing repeats until both exist.
        publishUntil("ORDER_PAY_SUCCESS_TO_BUSINESS_QUEUE_PROMOTION", paid, () -> count(
                "SELECT COUNT(*) FROM discount_activity_records WHERE order_view_id = ? AND activity_id = 25001"
                        + " AND discount_amount = 10 AND apportioned_amount = 4 AND shop_id = 25001 AND activity_type = 1", ORDER) > 0
                && count("SELECT COUNT(*) FROM m_order_promotion_goods_record WHERE order_id = ? AND order_goods_id = '25011'"
                        + " AND num = 2 AND sku_id = 'sku-j25-1'", ORDER) > 0);

        // one of the two is refunded, money back, delivery fee kept: 5 of discount left, 40% of it is 2
        OrderReturnGoodsToCenterOrderGoodsDTO back = new OrderReturnGoodsToCenterOrderGoodsDTO();
        back.setOrderGoodsViewId("25011");
        back.setGoodsId("sku-j25-1");
        back.setGoodsNum(BigDecimal.ONE);
        back.setIsRefundMoney(1);
        back.setOrderId(ORDER);
        OrderReturnGoodsToCenterDTO refund = new OrderReturnGoodsToCenterDTO();
        refund.setOrderEntity(order(ORDER));
        refund.setOrderReturnGoodsToCenterOrderGoodsDTOList(List.of(back));
        refund.setRefundDeliveryFee(0);
        // One of the two units is refunded with money back, so the discount left is 5 × 1 = 5 and
        // the shop's 40% is 2; refund_status 1 marks the record as refunded.
        publishUntil("ORDER_REFUND_TO_BUSINESS_QUEUE_PROMOTION", refund, () -> count(
                "SELECT COUNT(*) FROM discount_activity_records WHERE order_view_id = ? AND refund_status = 1"
                        + " AND discount_amount = 5 AND apportioned_amount = 2", ORDER) > 0);
        // This runs after the poll has succeeded, so the goods record is expected to be at status
        // 3 with num 1 by then.
        assertTrue(count("SELECT COUNT(*) FROM m_order_promotion_goods_record WHERE order_id = ? AND status = 3 AND num = 1", ORDER) > 0);
    }

    @Test
    void returnedGoodsOfADistributionOrderRevokeItsRebate() throws Exception {
        // 1 of the 3 bought (rebate 6) comes back: a negative row of -10 fee, -2 rebate, the original revoked
        String body = "{\"orderEntity\":{\"viewId\":\"" + DIST_ORDER + "\",\"tenantId\":8925},\"refundDeliveryFee\":0,"
                + "\"orderReturnGoodsToCenterOrderGoodsDTOList\":[{\"goodsId\":\"sku-j25-d\",\"goodsNum\":1,\"isRefundMoney\":1}]}";
        // The body is a raw JSON string, not a DTO. The goods carry no order goods view id, only
        // the SKU and count.
        publishUntil("product_order_push_return_goods_to_xcx_queue_name", body, () -> count(
                "SELECT COUNT(*) FROM m_distribution_consumer_orders WHERE order_view_id = ? AND type = 2 AND order_status = 5"
                        + " AND consumer_fee = -10 AND rebate = -2", DIST_ORDER) > 0);
        // Exactly one type-1 row, the original sale, must now be at order_status 4 beside the new
        // negative type-2 row.
        assertEquals(1, count("SELECT COUNT(*) FROM m_distribution_consumer_orders WHERE order_view_id = ? AND type = 1"
                + " AND order_status = 4", DIST_ORDER));
    }

    @Test
    void refundCheckOfGiftCardPurchasesMarksThemFailed() throws Exception {
        // gift-card purchases (business type 2) are marked; orders (1) and member cards (4) are left to others
        refundCheckoutListener.updateOrderRefundCheckout(List.of(check("2", "gcp-j25-1"), check("2", "gcp-j25-3"),
                check("1", "gcp-j25-2"), check("4", "gcp-j25-2"), check("2", null)));
        // count gets a null argument, so the query runs without a bind parameter.
        waitFor(() -> count("SELECT COUNT(*) FROM gift_card_purchase_record WHERE view_id IN ('gcp-j25-1', 'gcp-j25-3')"
                + " AND refund_check = '2'", null) == 2);
        // gcp-j25-2 was named only by the non-gift-card checks, so its refund_check must still be
        // null.
        assertEquals(0, count("SELECT COUNT(*) FROM gift_card_purchase_record WHERE view_id = ? AND refund_check IS NOT NULL", "gcp-j25-2"));
    }

    /**
     * The tenant 8925 and shop 25001 match the seeded activity and distribution setting, so the
     * listeners find those rows.
     */
    private static MOrderEntity order(String viewId) {
        MOrderEntity order = new MOrderEntity();
        order.setViewId(viewId);
        order.setTenantId(8925L);
        order.setFshopId(25001L);
        order.setFpoiId(25002L);
        order.setChannelId(1);
        return order;
    }

    private static OrderRefundCheckoutDTO check(String businessType, String orderId) {
        OrderRefundCheckoutDTO dto = new OrderRefundCheckoutDTO();
        dto.setBusinessType(businessType);
        dto.setOrderId(orderId);
        return dto;
    }

    private int count(String sql, String arg) {
        // Without an argument the query runs with no parameters. A null result counts as 0, so a
        // poll condition reads false rather than throwing.
        Integer n = arg == null ? jdbc.queryForObject(sql, Integer.class) : jdbc.queryForObject(sql, Integer.class, arg);
        return n == null ? 0 : n;
    }

    /** The broker may be shared with other test JVMs, whose listeners can take a message: publish again until seen. */
    private void publishUntil(String queue, Object message, BooleanSupplier seen) throws InterruptedException {
        // Polls up to 100 times at 100 ms, about 10 s. It sends at i = 0, 20, 40, 60 and 80, so at
        // most five copies go out, and it stops as soon as the effect is seen.
        for (int i = 0; i < 100 && !seen.getAsBoolean(); i++) {
            if (i % 20 == 0) {
                rabbit.convertAndSend(queue, message);
            }
            Thread.sleep(100);
        }
        assertTrue(seen.getAsBoolean(), "effect of the message on " + queue);
    }

    private static void waitFor(BooleanSupplier seen) throws InterruptedException {
        // Polls only, 50 × 100 ms, about 5 s, and does not resend. It suits calls made directly on
        // a bean.
        for (int i = 0; i < 50 && !seen.getAsBoolean(); i++) {
            Thread.sleep(100);
        }
        assertTrue(seen.getAsBoolean());
    }
}
