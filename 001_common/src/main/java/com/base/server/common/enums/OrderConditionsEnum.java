/*
 * Holds four enums that turn integer codes into order filter, order type and sort options, each
 * pairing a value with a display string. OrderStatusCollectionEnum builds its displays at class
 * load as comma-separated lists of OrderStatus codes, and some constants reuse the displays of
 * constants declared above them, so declaration order matters. Each enum fills a static HashMap
 * from value to constant once all its constants exist, and getByValue reads that map. Unknown
 * values are handled differently: OrderTimeEnum and OrderSortEnum throw IllegalArgumentException,
 * OrderStatusCollectionEnum returns null, and OrderTypeCollectionEnum falls back to
 * ORDER_TYPE_ALL.
 */
package com.base.server.common.enums;

import java.io.Serializable;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

/**
 * The outer class has no fields or instance behaviour; it only nests the enums and a main method.
 */
public class OrderConditionsEnum implements Serializable{


    /**
     * Reading ALL forces OrderStatusCollectionEnum to initialise, which builds every constant's
     * code list, and then prints whatever OrderStatus.getAvailableCodes() produced.
     */
    public static void main(String[] args) {
        System.out.println(OrderStatusCollectionEnum.ALL.getDisplay());
    }
    /**
     * Pairs the values 1 to 6 with a field-style key string. Callers get the key through
     * getDisplay, and that key is the exact string, so CREATE_TIME_AND_ARRIVE_TIME yields
     * "deliveryTime".
     */
    public enum OrderTimeEnum implements IBaseEnum,Serializable{
        CREATE_TIME(1,"createTime"),
        ARRIVE_TIME(2,"arriveTime"),
        CREATE_TIME_AND_ARRIVE_TIME(3,"deliveryTime"),
        COMPLETE_TIME(4,"completeTime"),
        REFUND_TIME(5,"refundTime"),
        PERIOD_TIME(6,"periodTime");


        private Integer value;
        private String display;

        @Override
        public Integer getValue() {
            return value;
        }

        @Override
        public String getDisplay() {
            return display;
        }

        /**
         * Enum constructors are implicitly private and run once per constant, in declaration
         * order, before the static map below is built.
         */
        OrderTimeEnum(Integer value, String display) {
            this.value = value;
            this.display = display;
        }

        /**
         * Java initialises enum static fields after all constants, so the static block can safely
         * iterate values(). A repeated value would silently overwrite the earlier entry; the
         * values 1 to 6 here are distinct.
         */
        private static Map<Integer, OrderTimeEnum> valueMap = new HashMap<Integer, OrderTimeEnum>();

        static {
            for (OrderTimeEnum e : OrderTimeEnum.values()) {
                valueMap.put(e.value, e);
            }
        }

        /**
         * Lookup through the map is constant time. For example, getByValue(3) returns
         * CREATE_TIME_AND_ARRIVE_TIME, while getByValue(7) or getByValue(null) throws with the
         * message "No element matches 7" or "No element matches null".
         */
        public static OrderTimeEnum getByValue(Integer value){
            OrderTimeEnum result = valueMap.get(value);
            if (result == null) {
                throw new IllegalArgumentException("No element matches " + value);
            }
            return result;
        }
    }
    /**
     * Each display is a comma-separated string of OrderStatus codes, built once by string
     * concatenation when the class loads; appending "" turns a single code into a String. Values
     * include negatives and are not contiguous, so callers must pass the exact number, such as -5
     * or 761.
     */
    public enum OrderStatusCollectionEnum implements IBaseEnum,Serializable{
        PHARMACY_DELIVERYING(-5, OrderStatus.DELIVERY_DELIVERING.getCode()+""),
        /**
         * Starts with the string returned by OrderStatus.getAvailableCodes() and appends the
         * NO_PAY and IDLE codes after it, each separated by a comma.
         */
        ALL_INCLUDE_NO_PAY(-2,OrderStatus.getAvailableCodes()+","+ OrderStatus.NO_PAY.getCode()+","+ OrderStatus.IDLE.getCode()),
        PHARMACY_RECEIVING(-3,OrderStatus.ADMIN_RECEIVING.getCode()+","+OrderStatus.DELIVERY_TOBEFETCHED.getCode()),
        UNPAID(-1, OrderStatus.NO_PAY.getCode()+""),
        /**
         * DEPOSIT_ORDER appends this display to its own list, so ALL must stay declared above it.
         * HISTORY_STATUS holds the same string.
         */
        ALL(0, OrderStatus.getAvailableCodes()),
        SHOP_NO_RECEIVING(1, OrderStatus.NO_RECEIVING.getCode()+""),
        FACTORY_NO_RECEIVING(2, OrderStatus.SUPPLY_RECEIVING.getCode()+""),
        /**
         * The SHOP_RECEIVING and FACTORY_RECEIVING lists both end with the DELIVERY_CANCELLED
         * code. Any constant that concatenates both lists therefore carries that code twice.
         */
        SHOP_RECEIVING(3, OrderStatus.ADMIN_RECEIVING.getCode()+","+OrderStatus.DELIVERY_CANCELLED.getCode()),
        FACTORY_RECEIVING(4, OrderStatus.FACTORY_RECEIVING.getCode()+","+OrderStatus.DELIVERY_CANCELLED.getCode()),
        DELIVERYING(5, OrderStatus.DELIVERY_TOBEASSIGNEDCOURIER.getCode()+","+
                OrderStatus.DELIVERY_TOBEFETCHED.getCode()+","+OrderStatus.DELIVERY_TOBEASSIGNEDMERCHANT.getCode()+","+
                OrderStatus.DELIVERY_DELIVERING.getCode()),
        PENDING_ORDER(6, OrderStatus.CANCEL_APPLIED.getCode()+","+ OrderStatus.REFUND_APPLIED.getCode()),
        UNFINISHED_ORDER(7, OrderStatus.NO_RECEIVING.getCode()+","+OrderStatus.ADMIN_RECEIVING.getCode()+","+
                OrderStatus.REPOSITORY_RECEIVE.getCode()+","+
                OrderStatus.SUPPLY_RECEIVING.getCode()+","+ OrderStatus.FACTORY_RECEIVING.getCode()+","+
                OrderStatus.DELIVERY_TOBEASSIGNEDMERCHANT.getCode()+","+
                OrderStatus.DELIVERY_TOBEASSIGNEDCOURIER.getCode()+","+
                OrderStatus.DELIVERY_TOBEFETCHED.getCode()+","+
                OrderStatus.DELIVERY_DELIVERING.getCode()+","+
                OrderStatus.DELIVERY_COMPLETED.getCode()+","+
                OrderStatus.DELIVERY_CANCELLED.getCode()+","+
                OrderStatus.CANCEL_APPLIED.getCode()+","+
                OrderStatus.CANCEL_CANCEL.getCode()+","+
                OrderStatus.CANCEL_REJECTED.getCode()+","+
                OrderStatus.CANCEL_ARBITRATING.getCode()+","+
                OrderStatus.CANCEL_FAILED.getCode()+","+
                OrderStatus.REFUND_NO_REFUND.getCode()+","+
                OrderStatus.REFUND_APPLIED.getCode()+","+
                OrderStatus.REFUND_CANCEL.getCode()+","+
                OrderStatus.REFUND_REJECTED.getCode()+","+
                OrderStatus.REFUND_ARBITRATING.getCode()+","+
                OrderStatus.REFUND_FAILED.getCode()+","+
                OrderStatus.SUPPLY_RECEIVING.getCode()),
        FINISHE_ORDER(8,OrderStatus.SUCCESSFUL.getCode()+""),
        CANCALED_ORDER(9,OrderStatus.ADMIN_REJECTED.getCode()+","+
                OrderStatus.CANCEL_ORDER.getCode()+","+
                OrderStatus.CANCEL_AGREE.getCode()+","+
                OrderStatus.CANCEL_SUCCESSFUL.getCode()+","+
                OrderStatus.REFUND_AGREE.getCode()+","+
                OrderStatus.REFUND_SUCCESSFUL.getCode()+","+OrderStatus.HAS_REFUND_PAY.getCode()),
        STATISTICS_DATA(10, OrderStatus.ADMIN_RECEIVING.getCode()+","+
                OrderStatus.SUPPLY_RECEIVING.getCode()+","+OrderStatus.FACTORY_RECEIVING.getCode()+","+
                OrderStatus.DELIVERY_TOBEASSIGNEDMERCHANT.getCode()+","+OrderStatus.DELIVERY_TOBEASSIGNEDCOURIER.getCode()+","+
                OrderStatus.DELIVERY_TOBEFETCHED.getCode()+","+OrderStatus.DELIVERY_DELIVERING.getCode()+","+
                OrderStatus.DELIVERY_COMPLETED.getCode()+","+ OrderStatus.DELIVERY_CANCELLED.getCode()+","+
                OrderStatus.CANCEL_APPLIED.getCode()+","+OrderStatus.CANCEL_CANCEL.getCode()+","+
                OrderStatus.CANCEL_REJECTED.getCode()+","+ OrderStatus.CANCEL_ARBITRATING.getCode()+","+
                OrderStatus.CANCEL_FAILED.getCode()+","+OrderStatus.SUCCESSFUL.getCode()+","+
                OrderStatus.REFUND_NO_REFUND.getCode()+","+OrderStatus.REFUND_APPLIED.getCode()+","+
                OrderStatus.REFUND_CANCEL.getCode()+","+OrderStatus.REFUND_REJECTED.getCode()+","+
                OrderStatus.REFUND_ARBITRATING.getCode()+","+OrderStatus.REFUND_FAILED.getCode()+","+
                OrderStatus.FINANCE_RECORDED.getCode()+","+ OrderStatus.WITHDRAWING.getCode()+","+ OrderStatus.WITHDRAWED.getCode()),
        // 店铺待处理
        XCX_SHOP_PENGING(11, SHOP_NO_RECEIVING.display+","+
                SHOP_RECEIVING.display+","+PENDING_ORDER.display),
        /**
         * This constant and XCX_SHOP_PENGING read the display field of constants declared above
         * them. That works only because constants are constructed top to bottom, so moving a
         * referenced constant below its user breaks the reference.
         */
        XCX_FACTORY_PENGING(12, OrderStatus.DELIVERY_TOBEASSIGNEDCOURIER.getCode()+","+
                FACTORY_NO_RECEIVING.display+","+FACTORY_RECEIVING.display+","+PENDING_ORDER.display),
        FINANCIAL_DATA(13,OrderStatus.SUCCESSFUL.getCode()+""),
        // 库房充货中
        REPOSITORY_RECEIVING(14,OrderStatus.REPOSITORY_RECEIVE.getCode()+""),
        SHOP_TO_BE_DELIVERY(15,OrderStatus.DELIVERY_TOBEASSIGNEDCOURIER.getCode()+","+OrderStatus.DELIVERY_CANCELLED.getCode()),
        /**
         * Combines four earlier lists through getDisplay(), which returns the same field. It
         * relies on SHOP_TO_BE_DELIVERY and REPOSITORY_RECEIVING being declared above it.
         */
        TO_BE_DELIVERYING(17,FACTORY_RECEIVING.getDisplay()+","+
                SHOP_TO_BE_DELIVERY.getDisplay()+","+FACTORY_NO_RECEIVING.getDisplay()+","+REPOSITORY_RECEIVING.getDisplay()),

        /**
         * Declared before IN_PROGRESS, whose list begins with the
         * OrderStatus.ALREADY_PAY_DEPOSIT_PRICE code and ends with this constant's value, 111.
         * IN_PROGRESS also contains the DELIVERY_CANCELLED code twice, once through SHOP_RECEIVING
         * and once through FACTORY_RECEIVING, so a consumer splitting the string may see
         * duplicates.
         */
        ALREADY_PAY_DEPOSIT_PRICE(111, OrderStatus.ALREADY_PAY_DEPOSIT_PRICE.getCode()+""),
        //待处理
        IN_PROGRESS(20, OrderStatus.ALREADY_PAY_DEPOSIT_PRICE.getCode()+","+SHOP_RECEIVING.getDisplay() + "," + REPOSITORY_RECEIVING.getDisplay() + "," +
                FACTORY_NO_RECEIVING.getDisplay() + "," + FACTORY_RECEIVING.getDisplay() + "," +
                DELIVERYING.getDisplay() + "," + PENDING_ORDER.getDisplay()+","+ALREADY_PAY_DEPOSIT_PRICE.getValue()),
        //退款单
        REFUND_ORDER(30,OrderStatus.REFUND_APPLIED.getCode() + "," + OrderStatus.REFUND_SUCCESSFUL.getCode()+ "," +
                OrderStatus.HAS_REFUND_PAY.getCode() + "," + OrderStatus.REFUND_AGREE.getCode()),
        /**
         * Spells out its codes one by one instead of reusing UNFINISHED_ORDER and FINISHE_ORDER,
         * so a change to those lists does not carry over here.
         */
        UNFINISHED_FINISHE(78,OrderStatus.NO_RECEIVING.getCode() + "," + OrderStatus.ADMIN_RECEIVING.getCode() +","+
                OrderStatus.FACTORY_RECEIVING.getCode() + "," + OrderStatus.DELIVERY_TOBEASSIGNEDMERCHANT.getCode() +","+
                OrderStatus.DELIVERY_TOBEASSIGNEDCOURIER.getCode() + "," + OrderStatus.DELIVERY_TOBEFETCHED.getCode() +","+
                OrderStatus.DELIVERY_DELIVERING.getCode() + "," + OrderStatus.DELIVERY_COMPLETED.getCode() +","+
                OrderStatus.DELIVERY_CANCELLED.getCode() + "," + OrderStatus.CANCEL_APPLIED.getCode() +","+
                OrderStatus.CANCEL_CANCEL.getCode() + "," + OrderStatus.CANCEL_REJECTED.getCode() +","+
                OrderStatus.CANCEL_ARBITRATING.getCode() + "," + OrderStatus.CANCEL_FAILED.getCode() +","+
                OrderStatus.REFUND_NO_REFUND.getCode() + "," + OrderStatus.REFUND_APPLIED.getCode() +","+
                OrderStatus.REFUND_CANCEL.getCode() + "," + OrderStatus.REFUND_REJECTED.getCode() +","+
                OrderStatus.REFUND_ARBITRATING.getCode() + "," + OrderStatus.REFUND_FAILED.getCode() +","+
                OrderStatus.SUCCESSFUL.getCode() + "," + OrderStatus.SUPPLY_RECEIVING.getCode()),

        /**
         * Same unfinished codes as the constant above, followed by the cancelled and refunded
         * codes that also appear in CANCALED_ORDER, plus SUPPLY_RECEIVING and HAS_REFUND_PAY.
         */
        UNFINISHED_CANCALED(79,OrderStatus.NO_RECEIVING.getCode() + "," + OrderStatus.ADMIN_RECEIVING.getCode() +","+
                OrderStatus.FACTORY_RECEIVING.getCode() + "," + OrderStatus.DELIVERY_TOBEASSIGNEDMERCHANT.getCode() +","+
                OrderStatus.DELIVERY_TOBEASSIGNEDCOURIER.getCode() + "," + OrderStatus.DELIVERY_TOBEFETCHED.getCode() +","+
                OrderStatus.DELIVERY_DELIVERING.getCode() + "," + OrderStatus.DELIVERY_COMPLETED.getCode() +","+
                OrderStatus.DELIVERY_CANCELLED.getCode() + "," + OrderStatus.CANCEL_APPLIED.getCode() +","+
                OrderStatus.CANCEL_CANCEL.getCode() + "," + OrderStatus.CANCEL_REJECTED.getCode() +","+
                OrderStatus.CANCEL_ARBITRATING.getCode() + "," + OrderStatus.CANCEL_FAILED.getCode() +","+
                OrderStatus.REFUND_NO_REFUND.getCode() + "," + OrderStatus.REFUND_APPLIED.getCode() +","+
                OrderStatus.REFUND_CANCEL.getCode() + "," + OrderStatus.REFUND_REJECTED.getCode() +","+
                OrderStatus.REFUND_ARBITRATING.getCode() + "," + OrderStatus.REFUND_FAILED.getCode() +","+

                OrderStatus.ADMIN_REJECTED.getCode()+","+ OrderStatus.CANCEL_ORDER.getCode()+","+
                OrderStatus.CANCEL_AGREE.getCode()+","+ OrderStatus.CANCEL_SUCCESSFUL.getCode()+","+
                OrderStatus.REFUND_AGREE.getCode()+","+ OrderStatus.REFUND_SUCCESSFUL.getCode()+","
                +OrderStatus.SUPPLY_RECEIVING.getCode() + "," + OrderStatus.HAS_REFUND_PAY.getCode()
        ),

        /**
         * Joins the SUCCESSFUL code with the cancelled and refunded codes, and adds
         * DEPOSIT_HAS_REFUND_PAY, which CANCALED_ORDER lacks.
         */
        FINISHE_CANCALED(89, OrderStatus.SUCCESSFUL.getCode() + "," +

                OrderStatus.ADMIN_REJECTED.getCode()+","+ OrderStatus.CANCEL_ORDER.getCode()+","+
                OrderStatus.CANCEL_AGREE.getCode()+","+ OrderStatus.CANCEL_SUCCESSFUL.getCode()+","+
                OrderStatus.REFUND_AGREE.getCode()+","+ OrderStatus.REFUND_SUCCESSFUL.getCode()+"," + OrderStatus.HAS_REFUND_PAY.getCode()
                + "," + OrderStatus.DEPOSIT_HAS_REFUND_PAY.getCode()),

        /**
         * Combines NO_RECEIVING with the same NO_PAY and IDLE codes that ALL_INCLUDE_NO_PAY
         * appends.
         */
        NH_SHOP_NO_RECEIVING(97,OrderStatus.NO_RECEIVING.getCode()+","+OrderStatus.NO_PAY.getCode()+","+OrderStatus.IDLE.getCode()),
        REFUND_STATUS(100, OrderStatus.REFUND_SUCCESSFUL.getCode()+","+OrderStatus.CANCEL_ORDER.getCode()+","
                +OrderStatus.HAS_REFUND_PAY.getCode() + "," + OrderStatus.REFUND_AGREE.getCode()),
        //配送状态
        DELIVER_STATUS(101,OrderStatus.DELIVERY_TOBEASSIGNEDCOURIER.getCode()+","+OrderStatus.DELIVERY_TOBEFETCHED.getCode()+","+
                OrderStatus.DELIVERY_TOBEASSIGNEDMERCHANT.getCode() + "," + OrderStatus.DELIVERY_DELIVERING.getCode() +","
                +OrderStatus.DELIVERY_COMPLETED.getCode()+","+OrderStatus.DELIVERY_CANCELLED.getCode()
                +","+OrderStatus.SUCCESSFUL.getCode()),
        //历史订单
        HISTORY_STATUS(110, OrderStatus.getAvailableCodes()),
        //定金订单
        DEPOSIT_ORDER(300, OrderStatus.ALREADY_PAY_DEPOSIT_PRICE.getCode() + "," +
                OrderStatus.DEPOSIT_HAS_REFUND_PAY.getCode() + "," + ALL.getDisplay()),
        //定金订单退款状态
        DEPOSIT_ORDER_STATUS(301,OrderStatus.REFUND_APPLIED.getCode() + "," +
                OrderStatus.REFUND_SUCCESSFUL.getCode()+ "," + OrderStatus.HAS_REFUND_PAY.getCode() + "," +
                OrderStatus.REFUND_AGREE.getCode() + "," + OrderStatus.DEPOSIT_HAS_REFUND_PAY.getCode()),
        //定金订单(已付定金,定金已退款)
        DEPOSIT_ORDER_REFUND_STATUS(302, OrderStatus.ALREADY_PAY_DEPOSIT_PRICE.getCode() + "," +
                OrderStatus.DEPOSIT_HAS_REFUND_PAY.getCode()),

        //预定订单
        PRE_ORDER(400, OrderStatus.ALREADY_PAY_DEPOSIT_PRICE.getCode() + "," + OrderStatus.ADMIN_RECEIVING.getCode()),
        // 定金退款
        DEPOSIT_HAS_REFUND_PAY(761,OrderStatus.DEPOSIT_HAS_REFUND_PAY.getCode()+"");
        /**
         * Both fields are set only by the constructor and then only read, so each constant's code
         * list stays fixed for the life of the class.
         */
        private Integer value;
        private String display;

        @Override
        public Integer getValue() {
            return value;
        }

        @Override
        public String getDisplay() {
            return display;
        }

        OrderStatusCollectionEnum(Integer value, String display) {
            this.value = value;
            this.display = display;
        }

        /**
         * Built after every constant's display has been computed. All values in this enum are
         * distinct, so no entry is overwritten.
         */
        private static Map<Integer, OrderStatusCollectionEnum> valueMap = new HashMap<>();

        static {
            for (OrderStatusCollectionEnum e : OrderStatusCollectionEnum.values()) {
                valueMap.put(e.value, e);
            }
        }

        /**
         * Unlike the sibling enums, this returns null for an unknown value instead of throwing, so
         * callers must check the result. For example, getByValue(16) returns null and
         * getByValue(-1) returns UNPAID.
         */
        public static OrderStatusCollectionEnum getByValue(Integer value) {
            return valueMap.get(value);
        }


        /**
         * Ignores the constant it is called on and scans values() linearly, comparing with
         * Integer.equals. Because i.value.equals(null) is false, a null argument matches nothing,
         * and so does an unknown value; both return an empty string. For example, calling it with
         * -1 returns the NO_PAY code as text.
         */
        public String getDisplayByValue(Integer value) {
            OrderStatusCollectionEnum statusCollection = Arrays.stream(OrderStatusCollectionEnum.values()).filter(i -> i.value.equals(value)).findAny().orElse(null);
            return statusCollection == null ? "" : statusCollection.getDisplay();
        }
    }

    /**
     * Each display lists OrderTypeEnum values separated by commas, in the same style as the status
     * collections above.
     */
    public enum OrderTypeCollectionEnum implements IBaseEnum,Serializable{
        ORDER_TYPE_ALL(1, OrderTypeEnum.TYPE_SUBSCRIBE.getValue()+","+ OrderTypeEnum.TYPE_CURRENT_SALE.getValue()+","+ OrderTypeEnum.TYPE_EXCHANGE.getValue()+","+OrderTypeEnum.TYPE_USELESS.getValue()),
        /**
         * This display ends with a trailing comma. String.split(",") drops the trailing empty
         * element, but other parsers may see an empty entry.
         */
        ORDER_TYPE_DISPATCH(2, OrderTypeEnum.TYPE_EXCHANGE.getValue()+","),
        ORDER_TYPE_VAILD(3, OrderTypeEnum.TYPE_SUBSCRIBE.getValue()+","+ OrderTypeEnum.TYPE_CURRENT_SALE.getValue()+","+ OrderTypeEnum.TYPE_EXCHANGE.getValue());


        private Integer value;
        private String display;

        @Override
        public Integer getValue() {
            return value;
        }

        @Override
        public String getDisplay() {
            return display;
        }

        OrderTypeCollectionEnum(Integer value, String display) {
            this.value = value;
            this.display = display;
        }

        /**
         * Holds only the three values 1, 2 and 3, and is filled by the static block below once the
         * constants exist.
         */
        private static Map<Integer, OrderTypeCollectionEnum> valueMap = new HashMap<Integer, OrderTypeCollectionEnum>();

        static {
            for (OrderTypeCollectionEnum e : OrderTypeCollectionEnum.values()) {
                valueMap.put(e.value, e);
            }
        }

        /**
         * Any unknown value, including null since HashMap allows a null key, falls back to
         * ORDER_TYPE_ALL. For example, getByValue(9) returns ORDER_TYPE_ALL and getByValue(2)
         * returns ORDER_TYPE_DISPATCH.
         */
        public static OrderTypeCollectionEnum getByValue(Integer value) {
            OrderTypeCollectionEnum result = valueMap.get(value);
            if (result == null) {
                return ORDER_TYPE_ALL;
            }
            return result;
        }
    }

    //订单排序
    public enum OrderSortEnum implements IBaseEnum,Serializable{
        /**
         * Values come in pairs by field, according to the Chinese labels: odd values sort
         * ascending and even values sort descending. For example, 3 and 4 sort by creation time
         * ascending and descending.
         */
        SORT_ARRIVETIME_ASC(1, "送达时间正序"),
        SORT_ARRIVETIME_DESC(2, "送达时间倒叙"),
        SORT_CREATETIME_ASC(3, "创建时间正序"),
        SORT_CREATETIME_DESC(4, "创建时间倒叙"),
        SORT_INDEX_ASC(5,"序号正序"),
        SORT_INDEX_DESC(6,"序号倒叙"),
        SORT_NUMBER_ASC(7,"数量正序"),
        SORT_NUMBER_DESC(8,"数量倒叙"),
        SORT_ACTUALINCOME_ASC(9,"实际收入正序"),
        SORT_ACTUALINCOME_DESC(10,"实际收入倒叙"),
        SORT_SHOP_SUPPLIER_ASC(11,"店铺成本正序"),
        SORT_SHOP_SUPPLIER_DESC(12,"店铺成本倒叙"),
        SORT_FACTORY_SUPPLIER_ASC(13,"工厂成本正序"),
        SORT_FACTORY_SUPPLIER_DESC(14,"工厂成本倒叙"),
        SORT_PAYMENT_ACCOUNT_ASC(15,"收款账户正序"),
        SORT_PAYMENT_ACCOUNT_DESC(16,"收款账户倒叙"),
        SORT_CHANNEL_ORDER_NUM_ASC(17,"三方订单编号正序"),
        SORT_CHANNEL_ORDER_NUM_DESC(18,"三方订单编号倒叙"),
        SORT_CITY_NAME_ASC(19,"地区正序"),
        SORT_CITY_NAME_DESC(20,"地区倒叙"),
        SORT_SHOP_ID_ASC(21,"店铺正序"),
        SORT_SHOP_ID_DESC(22,"店铺倒叙"),
        SORT_COLLECTION_STATUS_ASC(23,"收款状态正序"),
        SORT_COLLECTION_STATUS_DESC(24,"收款状态倒叙");



        /**
         * The display holds the Chinese label shown to users, unlike OrderTimeEnum, whose display
         * holds a field key.
         */
        private Integer value;
        private String display;
        @Override
        public Integer getValue() {
            return value;
        }

        @Override
        public String getDisplay() {
            return display;
        }

        OrderSortEnum(Integer value, String display) {
            this.value = value;
            this.display = display;
        }
        /**
         * Holds the values 1 to 24, all distinct, and is filled once by the static block below
         * after the constants exist.
         */
        private static Map<Integer, OrderSortEnum> valueMap = new HashMap<Integer, OrderSortEnum>();

        static {
            for (OrderSortEnum e : OrderSortEnum.values())
            {
                valueMap.put(e.value, e);
            }
        }
        /**
         * Rejects unknown input with an exception. For example, getByValue(24) returns
         * SORT_COLLECTION_STATUS_DESC, while getByValue(25) throws IllegalArgumentException.
         */
        public static OrderSortEnum getByValue(Integer value){
            OrderSortEnum result = valueMap.get(value);
            if (result == null) {
                throw new IllegalArgumentException("No element matches " + value);
            }
            return result;
        }
    }
}
