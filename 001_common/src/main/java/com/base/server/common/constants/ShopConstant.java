/*
 * Goods-related enums in which each constant pairs a code with a Chinese label. Product properties
 * use the one-letter string codes S, R and F, and inventory models use the Integer codes 1 for
 * independent and 2 for shared. The private constructors set the fields and getters read them,
 * with no setters.
 */
package com.base.server.common.constants;

/**
 * @Description: 商品相关常量
 */
public class ShopConstant {
    /**
     * @Description:商品属性
     */
    public enum PropertiesEnum {
        SALE_PROPERTIES("S", "销售性质"), REPOSITORY_PROPERTIES("R", "仓库性质"), FACTORY_PROPERTIES(
                "F", "工厂性质");
        private String code;
        private String value;

        public String getCode() {
            return this.code;
        }

        public String getValue() {
            return this.value;
        }

        private PropertiesEnum(String code, String value) {
            this.code = code;
            this.value = value;
        }
    }

    public enum InventoryModelEnum {
        INDEPENDENT_INVENTORY(1, "独立库存"), SHARED_INVENTORY(2, "共享库存");
        private Integer code;
        private String value;

        public Integer getCode() {
            return this.code;
        }

        public String getValue() {
            return this.value;
        }

        private InventoryModelEnum(Integer code, String value) {
            this.code = code;
            this.value = value;
        }
    }
}
