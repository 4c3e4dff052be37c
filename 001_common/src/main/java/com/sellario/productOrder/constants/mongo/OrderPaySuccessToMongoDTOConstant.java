/*
 * Groups constants for the payment-success data pushed out after payment; the nested
 * BusinessTypeEnum maps four business kinds to codes 1 to 4 with labels.
 */
package com.sellario.productOrder.constants.mongo;

/**
 * 订单支付成功推送到中台（mongo）数据的常量
 */
public class OrderPaySuccessToMongoDTOConstant {

    /**
     * 业务类型
     */
    public enum BusinessTypeEnum {
        /** 消费（商品订单） */
        CONSUME(1, "消费"),
        /** 储值（礼品卡购买） */
        SAVINGS(2, "储值"),
        /** 券商品消费 */
        TICKET_GOODS_CONSUME(3, "券商品消费"),
        /** 会员卡储值 */
        VIP_CARD_SAVINGS(4, "会员卡储值");

        /**
         * Both fields are final, so each constant's code and label stay fixed after construction.
         */
        private final Integer value;
        private final String display;

        BusinessTypeEnum(Integer value, String display) {
            this.value = value;
            this.display = display;
        }

        public Integer getValue() {
            return value;
        }

        public String getDisplay() {
            return display;
        }
    }
}
