-- sellario database schema (MariaDB / MySQL), applied at start by spring.sql.init

CREATE TABLE IF NOT EXISTS account_balance_details (
  `id` BIGINT NOT NULL AUTO_INCREMENT,
  `view_id` VARCHAR(255),
  `tenant_id` BIGINT,
  `user_id` BIGINT,
  `money` DECIMAL(12,2),
  `gift_certificates_money` DECIMAL(12,2),
  `type` INT,
  `order_view_id` VARCHAR(255),
  `account_balance_view_id` VARCHAR(255),
  `account` DECIMAL(12,2),
  `commission_account` DECIMAL(12,2),
  `gift_certificates_account` DECIMAL(12,2),
  `gift_certificate_view_id` VARCHAR(255),
  `create_time` DATETIME,
  PRIMARY KEY (id)
);

CREATE TABLE IF NOT EXISTS account_balance_user (
  `id` BIGINT NOT NULL AUTO_INCREMENT,
  `view_id` VARCHAR(255),
  `tenant_id` BIGINT,
  `account` DECIMAL(12,2),
  `user_id` BIGINT,
  `commission_account` DECIMAL(12,2),
  `gift_certificates_account` DECIMAL(12,2),
  PRIMARY KEY (id)
);

CREATE TABLE IF NOT EXISTS ali_auth (
  `id` BIGINT NOT NULL AUTO_INCREMENT,
  `tenant_id` BIGINT,
  `app_auth_token` VARCHAR(255),
  `aes_key` VARCHAR(255),
  `ali_public_key` TEXT,
  `app_id` VARCHAR(255),
  PRIMARY KEY (id)
);

CREATE TABLE IF NOT EXISTS card_rights_and_interests (
  `id` INT NOT NULL AUTO_INCREMENT,
  `view_id` VARCHAR(255),
  `card_view_id` VARCHAR(255),
  `card_name` VARCHAR(255),
  `card_img` VARCHAR(255),
  `card_type` INT,
  `card_price` DECIMAL(12,2),
  `card_status` INT,
  `is_upper_and_lower_shelves` INT,
  `apply_poi` TEXT,
  `welfare_gift` TEXT,
  `superimposed_discount` VARCHAR(255),
  `tenant_id` INT,
  `channel_id` INT,
  PRIMARY KEY (id)
);

CREATE TABLE IF NOT EXISTS card_rights_and_interests_goods (
  `id` INT NOT NULL AUTO_INCREMENT,
  `view_id` VARCHAR(255),
  `card_rights_and_interests_info_view_id` VARCHAR(255),
  `sku_base_view_id` VARCHAR(255),
  `goods_info_snapshot` TEXT,
  `tenant_id` INT,
  `channel_id` INT,
  PRIMARY KEY (id)
);

CREATE TABLE IF NOT EXISTS card_rights_and_interests_info (
  `id` INT NOT NULL AUTO_INCREMENT,
  `view_id` VARCHAR(255),
  `card_view_id` VARCHAR(255),
  `card_rights_and_interests_view_id` VARCHAR(255),
  `rights_and_interests_goods_type` INT,
  `preferential_form` TEXT,
  `usage_time` TEXT,
  `purchase_number` INT,
  `tenant_id` INT,
  `channel_id` INT,
  PRIMARY KEY (id)
);

CREATE TABLE IF NOT EXISTS cash_withdraw_record (
  `id` BIGINT NOT NULL AUTO_INCREMENT,
  `view_id` BIGINT,
  `open_id` VARCHAR(255),
  `tenant_id` BIGINT,
  `money` DECIMAL(12,2),
  PRIMARY KEY (id)
);

CREATE TABLE IF NOT EXISTS change_price_config (
  `id` BIGINT NOT NULL AUTO_INCREMENT,
  `view_id` BIGINT,
  `increase_mon` DOUBLE,
  `reduce_mon` DOUBLE,
  `increase_prop` DOUBLE,
  `reduce_prop` DOUBLE,
  `status` INT,
  `preferential_id` BIGINT,
  PRIMARY KEY (id)
);

CREATE TABLE IF NOT EXISTS channel_new_user (
  `id` BIGINT NOT NULL AUTO_INCREMENT,
  `view_id` BIGINT,
  `tenant_id` BIGINT,
  `channel` VARCHAR(255),
  `open_id` VARCHAR(255),
  PRIMARY KEY (id)
);

CREATE TABLE IF NOT EXISTS charging_mode (
  `id` BIGINT NOT NULL AUTO_INCREMENT,
  `view_id` BIGINT,
  `tenant_id` BIGINT,
  `charge_mode` INT,
  PRIMARY KEY (id)
);

CREATE TABLE IF NOT EXISTS discount_activity_records (
  `id` BIGINT NOT NULL AUTO_INCREMENT,
  `view_id` VARCHAR(255),
  `tenant_id` BIGINT,
  `preference_type` INT,
  `discount_amount` DECIMAL(12,2),
  `apportioned_amount` DECIMAL(12,2),
  `refund_status` INT,
  `activity_type` INT,
  `activity_id` BIGINT,
  `shop_id` BIGINT,
  `poi_id` BIGINT,
  `channel_id` INT,
  `order_view_id` VARCHAR(255),
  PRIMARY KEY (id)
);

CREATE TABLE IF NOT EXISTS discount_config (
  `id` BIGINT NOT NULL AUTO_INCREMENT,
  `preferential_id` BIGINT,
  `preferential_type` INT,
  `config_value` VARCHAR(255),
  PRIMARY KEY (id)
);

CREATE TABLE IF NOT EXISTS distribution_goods (
  `id` BIGINT NOT NULL AUTO_INCREMENT,
  `tenant_id` BIGINT,
  `spu_view_id` VARCHAR(255),
  `goods_rebates` DECIMAL(12,4),
  `special` INT,
  `status` INT,
  `create_id` BIGINT,
  `create_time` DATETIME,
  `update_time` DATETIME,
  PRIMARY KEY (id)
);

CREATE TABLE IF NOT EXISTS distribution_orders (
  `id` BIGINT NOT NULL AUTO_INCREMENT,
  `tenant_id` BIGINT,
  `order_id` BIGINT,
  `beneficiary_id` BIGINT,
  `purchaser_id` BIGINT,
  `money` DECIMAL(12,2),
  `rebate_pool` DECIMAL(12,2),
  `level` INT,
  `rebate_proportion` DECIMAL(12,4),
  `cumulate_level_rebate` TEXT,
  `team_distribution_error` TEXT,
  `team_consumer_fee_on_day` DECIMAL(12,2),
  `team_view_id` VARCHAR(255),
  `status` INT,
  `type` INT,
  `create_time` DATETIME,
  `update_time` DATETIME,
  PRIMARY KEY (id)
);

CREATE TABLE IF NOT EXISTS distribution_poster (
  `id` BIGINT NOT NULL AUTO_INCREMENT,
  `view_id` VARCHAR(255),
  `tenant_id` BIGINT,
  `status` INT,
  `goods_source` INT,
  `invitation_num` INT,
  `update_user_id` BIGINT,
  `create_time` DATETIME,
  `update_time` DATETIME,
  PRIMARY KEY (id)
);

CREATE TABLE IF NOT EXISTS distribution_relations (
  `id` BIGINT NOT NULL AUTO_INCREMENT,
  `user_id` BIGINT,
  `parent_id` BIGINT,
  PRIMARY KEY (id)
);

CREATE TABLE IF NOT EXISTS distribution_user (
  `id` BIGINT NOT NULL AUTO_INCREMENT,
  `tenant_id` BIGINT,
  `user_id` VARCHAR(255),
  `status` INT,
  PRIMARY KEY (id)
);

CREATE TABLE IF NOT EXISTS distribution_withdrawal (
  `id` BIGINT NOT NULL AUTO_INCREMENT,
  `view_id` VARCHAR(255),
  `tenant_id` BIGINT,
  `withdrawal_price` DECIMAL(12,2),
  `user_id` VARCHAR(255),
  `status` INT,
  `use_status` INT,
  `actual_price` DECIMAL(12,2),
  `platform_fee` DECIMAL(12,2),
  `update_user_id` VARCHAR(255),
  `create_user_id` BIGINT,
  `create_time` DATETIME,
  PRIMARY KEY (id)
);

CREATE TABLE IF NOT EXISTS entity_card_bind (
  `id` BIGINT NOT NULL AUTO_INCREMENT,
  `view_id` VARCHAR(255),
  `entity_card_no` VARCHAR(255),
  `entity_card_phone` VARCHAR(255),
  `success_json` TEXT,
  `card_no` VARCHAR(255),
  `status` INT,
  PRIMARY KEY (id)
);

CREATE TABLE IF NOT EXISTS gift_card_classity (
  `id` BIGINT NOT NULL AUTO_INCREMENT,
  `view_id` VARCHAR(255),
  `tenant_id` BIGINT,
  `name` VARCHAR(255),
  `create_time` DATETIME DEFAULT CURRENT_TIMESTAMP,
  PRIMARY KEY (id)
);

CREATE TABLE IF NOT EXISTS gift_card_consum_record (
  `id` BIGINT NOT NULL AUTO_INCREMENT,
  `view_id` VARCHAR(255),
  `tenant_id` BIGINT,
  `shop_id` BIGINT,
  `shop_name` VARCHAR(255),
  `type` INT,
  `type_id` VARCHAR(255),
  `before_balance` DECIMAL(12,2),
  `balance` DECIMAL(12,2),
  `platform` INT,
  `user_id` BIGINT,
  `user_card_id` VARCHAR(255),
  `card_id` VARCHAR(255),
  `after_balance` DECIMAL(12,2),
  `create_time` DATETIME DEFAULT CURRENT_TIMESTAMP,
  PRIMARY KEY (id)
);

CREATE TABLE IF NOT EXISTS gift_card_img (
  `id` BIGINT NOT NULL AUTO_INCREMENT,
  `view_id` VARCHAR(255),
  `tenant_id` BIGINT,
  `img_url` VARCHAR(255),
  `card_id` VARCHAR(255),
  `classify_id` VARCHAR(255),
  PRIMARY KEY (id)
);

CREATE TABLE IF NOT EXISTS gift_card_info (
  `id` BIGINT NOT NULL AUTO_INCREMENT,
  `view_id` VARCHAR(255),
  `tenant_id` BIGINT,
  `classify_id` VARCHAR(255),
  `money` DECIMAL(12,2),
  `name` VARCHAR(255),
  `remark` TEXT,
  `validity_year` INT,
  `status` INT,
  PRIMARY KEY (id)
);

CREATE TABLE IF NOT EXISTS gift_card_purchase_record (
  `id` BIGINT NOT NULL AUTO_INCREMENT,
  `view_id` VARCHAR(255),
  `tenant_id` BIGINT,
  `money` DECIMAL(12,2),
  `user_id` BIGINT,
  `card_id` VARCHAR(255),
  `trade_no` VARCHAR(255),
  `apply_code` VARCHAR(255),
  `refund_trade_no` VARCHAR(255),
  `status` INT DEFAULT 0,
  `user_card_id` VARCHAR(255),
  `deal_trade_no` VARCHAR(255),
  `refund_check` VARCHAR(255),
  `create_time` DATETIME DEFAULT CURRENT_TIMESTAMP,
  `update_time` DATETIME DEFAULT CURRENT_TIMESTAMP ON UPDATE CURRENT_TIMESTAMP,
  PRIMARY KEY (id)
);

CREATE TABLE IF NOT EXISTS gift_card_shop (
  `id` BIGINT NOT NULL AUTO_INCREMENT,
  `view_id` VARCHAR(255),
  `tenant_id` BIGINT,
  `shop_id` BIGINT,
  `city_id` BIGINT,
  `card_id` VARCHAR(255),
  PRIMARY KEY (id)
);

CREATE TABLE IF NOT EXISTS gift_card_user (
  `id` BIGINT NOT NULL AUTO_INCREMENT,
  `view_id` VARCHAR(255),
  `tenant_id` BIGINT,
  `balance` DECIMAL(12,2),
  `card_id` VARCHAR(255),
  `status` INT,
  `activate_time` DATETIME,
  `user_id` BIGINT,
  `validity_year` INT,
  `buy_user_id` BIGINT,
  `send_time` DATETIME,
  `card_name` VARCHAR(255),
  `validity_time` DATETIME,
  `img` VARCHAR(255),
  `amount` DECIMAL(12,2),
  PRIMARY KEY (id)
);

CREATE TABLE IF NOT EXISTS gift_certificate (
  `id` BIGINT NOT NULL AUTO_INCREMENT,
  `view_id` VARCHAR(255),
  `tenant_id` BIGINT,
  `giftcertificate_no` VARCHAR(255),
  `voucher_amount` DECIMAL(12,2),
  `num` BIGINT,
  `total_amount` DECIMAL(12,2),
  `admin_user_view_id` VARCHAR(255),
  `major_user_id` VARCHAR(255),
  PRIMARY KEY (id)
);

CREATE TABLE IF NOT EXISTS gift_certificate_details (
  `id` BIGINT NOT NULL AUTO_INCREMENT,
  `view_id` VARCHAR(255),
  `gift_certificate_view_id` VARCHAR(255),
  `gift_certificate_code` VARCHAR(255),
  `close_user` VARCHAR(255),
  `status` INT DEFAULT 1,
  `user_phone` VARCHAR(255),
  `update_time` DATETIME DEFAULT CURRENT_TIMESTAMP ON UPDATE CURRENT_TIMESTAMP,
  PRIMARY KEY (id)
);

CREATE TABLE IF NOT EXISTS goods (
  `id` BIGINT NOT NULL AUTO_INCREMENT,
  `view_id` VARCHAR(255),
  `describe` VARCHAR(255),
  `remark` VARCHAR(255),
  `channel_goods_id` VARCHAR(255),
  `channel_id` INT,
  `name` VARCHAR(255),
  `total_price` DECIMAL(12,2),
  `pay_price` DECIMAL(12,2),
  `image_url` VARCHAR(255),
  `spu_id` BIGINT,
  `status` INT,
  `tenant_id` BIGINT,
  `update_time` DATETIME,
  PRIMARY KEY (id)
);

CREATE TABLE IF NOT EXISTS images (
  `id` BIGINT NOT NULL AUTO_INCREMENT,
  `tenant_id` BIGINT,
  `type` INT,
  `url` VARCHAR(255),
  PRIMARY KEY (id)
);

CREATE TABLE IF NOT EXISTS issue_coupon (
  `id` BIGINT NOT NULL AUTO_INCREMENT,
  `status` INT,
  `discount` INT,
  PRIMARY KEY (id)
);

CREATE TABLE IF NOT EXISTS m_activity (
  `id` BIGINT NOT NULL AUTO_INCREMENT,
  `tenant_id` BIGINT,
  `roles` TEXT,
  `is_always` INT,
  `end_time` DATETIME,
  `activity_status` INT,
  `type` INT,
  `status` TINYINT DEFAULT 1,
  `name` VARCHAR(255),
  `desc` TEXT,
  `start_time` DATETIME,
  `is_default` INT,
  `admin_user_id` VARCHAR(255),
  `json_object` TEXT,
  `update_admin_user_id` VARCHAR(255),
  `vip_type_id` VARCHAR(255),
  `create_time` DATETIME,
  PRIMARY KEY (id)
);

CREATE TABLE IF NOT EXISTS m_activity_amount (
  `id` BIGINT NOT NULL AUTO_INCREMENT,
  `tenant_id` BIGINT,
  `amount` TEXT,
  `status` TINYINT,
  `activity_id` BIGINT,
  PRIMARY KEY (id)
);

CREATE TABLE IF NOT EXISTS m_activity_amount_record (
  `id` BIGINT NOT NULL AUTO_INCREMENT,
  `tenant_id` BIGINT,
  `type` TINYINT,
  `amount` DECIMAL(12,2),
  `coupon_id` BIGINT,
  `coupon_total` BIGINT,
  `activity_id` BIGINT,
  `user_id` BIGINT,
  PRIMARY KEY (id)
);

CREATE TABLE IF NOT EXISTS m_activity_content_info (
  `id` INT NOT NULL AUTO_INCREMENT,
  `view_id` VARCHAR(255),
  `activity_id` BIGINT,
  `activity_type` INT,
  `spu_base_view_id` VARCHAR(255),
  `sku_base_view_id` VARCHAR(255),
  `limit_count` INT,
  `activity_goods_status` INT,
  PRIMARY KEY (id)
);

CREATE TABLE IF NOT EXISTS m_activity_gift_goods (
  `id` BIGINT NOT NULL AUTO_INCREMENT,
  `view_id` VARCHAR(255),
  `activity_id` BIGINT,
  `activity_type` INT,
  `goods_id` VARCHAR(255),
  `goods_name` VARCHAR(255),
  `once_num` DECIMAL(12,2),
  `total_num` DECIMAL(12,2),
  `now_num` DECIMAL(12,2),
  `status` INT,
  `sale_price` DECIMAL(12,2),
  `supplier_price` DECIMAL(12,2),
  PRIMARY KEY (id)
);

CREATE TABLE IF NOT EXISTS m_activity_give (
  `id` BIGINT NOT NULL AUTO_INCREMENT,
  `activity_id` BIGINT,
  `activity_type` INT,
  `full` DECIMAL(12,2),
  `object_type` INT,
  `object_id` VARCHAR(255),
  `object_total` INT,
  `status` INT,
  PRIMARY KEY (id)
);

CREATE TABLE IF NOT EXISTS m_activity_order_goods (
  `id` BIGINT NOT NULL AUTO_INCREMENT,
  `view_id` VARCHAR(255),
  `tenant_id` BIGINT,
  `activity_id` BIGINT,
  `rule_id` VARCHAR(255),
  `give_view_id` VARCHAR(255),
  `order_id` VARCHAR(255),
  `goods_id` VARCHAR(255),
  `give_goods_id` VARCHAR(255),
  `give_goods_num` DECIMAL(12,2),
  `total_num` DECIMAL(12,2),
  `now_num` DECIMAL(12,2),
  `type` INT,
  `rule` TEXT,
  `full_reduce` TEXT,
  PRIMARY KEY (id)
);

CREATE TABLE IF NOT EXISTS m_activity_prize_total (
  `id` BIGINT NOT NULL AUTO_INCREMENT,
  `user_id` VARCHAR(255),
  `activity_id` BIGINT,
  `total` BIGINT,
  PRIMARY KEY (id)
);

CREATE TABLE IF NOT EXISTS m_activity_promotion (
  `id` BIGINT NOT NULL AUTO_INCREMENT,
  `promotion_type` INT,
  `activity_type` INT,
  `weight` INT,
  PRIMARY KEY (id)
);

CREATE TABLE IF NOT EXISTS m_activity_share_record (
  `id` BIGINT NOT NULL AUTO_INCREMENT,
  `activity_id` BIGINT,
  `share_user_id` VARCHAR(255),
  `to_user_id` VARCHAR(255),
  `status` TINYINT,
  `create_time` DATETIME DEFAULT CURRENT_TIMESTAMP,
  PRIMARY KEY (id)
);

CREATE TABLE IF NOT EXISTS m_activity_shop (
  `id` BIGINT NOT NULL AUTO_INCREMENT,
  `view_id` BIGINT,
  `tenant_id` BIGINT,
  `status` BIGINT,
  `shop_id` BIGINT,
  `channel_id` BIGINT,
  `activity_id` BIGINT,
  `proportion` DECIMAL(12,2),
  `activity_type` INT,
  PRIMARY KEY (id)
);

CREATE TABLE IF NOT EXISTS m_activity_snapshot (
  `id` BIGINT NOT NULL AUTO_INCREMENT,
  `view_id` VARCHAR(255),
  `activity_id` BIGINT,
  `activity_type` INT,
  `name` VARCHAR(255),
  `start_time` DATETIME,
  `end_time` DATETIME,
  `rule` TEXT,
  `json_object` TEXT,
  `admin_id` VARCHAR(255),
  `admin_name` VARCHAR(255),
  `status` INT,
  PRIMARY KEY (id)
);

CREATE TABLE IF NOT EXISTS m_activity_user (
  `id` BIGINT NOT NULL AUTO_INCREMENT,
  `activity_id` BIGINT,
  `activity_type` INT,
  `user_id` VARCHAR(255),
  `user_type` INT,
  `status` INT,
  PRIMARY KEY (id)
);

CREATE TABLE IF NOT EXISTS m_banner (
  `id` BIGINT NOT NULL AUTO_INCREMENT,
  `create_time` DATETIME,
  `update_time` DATETIME,
  `status` INT,
  `name` VARCHAR(255),
  `img` VARCHAR(255),
  `url` VARCHAR(255),
  PRIMARY KEY (id)
);

CREATE TABLE IF NOT EXISTS m_card_account_modify (
  `id` BIGINT NOT NULL AUTO_INCREMENT,
  `view_id` VARCHAR(255),
  `user_id` BIGINT,
  `card_no` VARCHAR(255),
  `card_type` INT,
  `pay_money` DECIMAL(12,2),
  `give_money` DECIMAL(12,2),
  `money` DECIMAL(12,2),
  `type` INT,
  `type_number` VARCHAR(255),
  `account` DECIMAL(12,2),
  `refund_no` VARCHAR(255),
  `plat_no` VARCHAR(255),
  `plat_type` INT,
  `shop_name` VARCHAR(255),
  `remark` VARCHAR(255),
  `pay_account` DECIMAL(12,2),
  `give_account` DECIMAL(12,2),
  `is_refund` INT DEFAULT 0,
  `month_format` VARCHAR(255),
  `modifier_name` VARCHAR(255),
  `admin_user_id` BIGINT,
  `status` INT,
  `create_time` DATETIME,
  PRIMARY KEY (id)
);

CREATE TABLE IF NOT EXISTS m_card_activity (
  `id` BIGINT NOT NULL AUTO_INCREMENT,
  `vip_type_id` BIGINT,
  `status` INT,
  `activity_id` BIGINT,
  `view_id` VARCHAR(255),
  PRIMARY KEY (id)
);

CREATE TABLE IF NOT EXISTS m_card_config (
  `id` BIGINT NOT NULL AUTO_INCREMENT,
  `tenant_id` BIGINT,
  `view_id` VARCHAR(255),
  `url` VARCHAR(255),
  `sign` VARCHAR(255),
  `key` VARCHAR(255),
  `scope` VARCHAR(255),
  `card_type` INT,
  `vip_img` VARCHAR(255),
  `order_vip_img` VARCHAR(255),
  `card_name` VARCHAR(255),
  `wx_card_body` TEXT,
  `wx_card_id` VARCHAR(255),
  `is_wx_card` INT,
  PRIMARY KEY (id)
);

CREATE TABLE IF NOT EXISTS m_card_pay_price (
  `id` BIGINT NOT NULL AUTO_INCREMENT,
  `view_id` VARCHAR(255),
  `pay_code` BIGINT,
  `order_id` VARCHAR(255),
  `pay_status` INT,
  `pay_price` DECIMAL(12,2),
  `pay_type` INT,
  `trade_no` VARCHAR(255),
  `status` INT,
  `type` INT,
  `distinguish_sources` INT,
  `apply_time` DATETIME,
  `success_time` DATETIME,
  `pay_name` VARCHAR(255),
  `apply_code` VARCHAR(255),
  `update_time` DATETIME,
  PRIMARY KEY (id)
);

CREATE TABLE IF NOT EXISTS m_category (
  `id` BIGINT NOT NULL AUTO_INCREMENT,
  `create_time` DATETIME,
  `update_time` DATETIME,
  `status` INT,
  `name` VARCHAR(255),
  `tenant_id` BIGINT,
  `img` VARCHAR(255),
  `weight` INT,
  `city_id` BIGINT,
  `shop_id` BIGINT,
  `channel_id` BIGINT,
  `menu_view_id` VARCHAR(255),
  `menu_category_id` BIGINT,
  PRIMARY KEY (id)
);

CREATE TABLE IF NOT EXISTS m_category_goods (
  `id` BIGINT NOT NULL AUTO_INCREMENT,
  `create_time` DATETIME,
  `update_time` DATETIME,
  `status` INT,
  `category_id` BIGINT,
  `goods_id` BIGINT,
  `weight` INT,
  PRIMARY KEY (id)
);

CREATE TABLE IF NOT EXISTS m_collection_record (
  `id` BIGINT NOT NULL AUTO_INCREMENT,
  `view_id` VARCHAR(255),
  `card_name` VARCHAR(255),
  `card_id` VARCHAR(255),
  `amount` DECIMAL(12,2),
  `shop_id` BIGINT,
  `vip_type_id` BIGINT,
  `remark` VARCHAR(255),
  `user_id` BIGINT,
  `phone` VARCHAR(255),
  `is_join` INT,
  `create_time` DATETIME,
  PRIMARY KEY (id)
);

CREATE TABLE IF NOT EXISTS m_coupon (
  `id` BIGINT NOT NULL AUTO_INCREMENT,
  `create_time` DATETIME,
  `update_time` DATETIME,
  `status` INT,
  `type` INT,
  `validity` INT,
  `name` VARCHAR(255),
  `full` DECIMAL(12,2),
  `reduction` DECIMAL(12,2),
  `exchange_goods_id` VARCHAR(255),
  `tenant_id` BIGINT,
  `discount` DECIMAL(12,2),
  `remark` VARCHAR(255),
  `total_circulation` INT,
  `use_object` INT,
  `validity_day` INT,
  `surplus` INT,
  `use_type` INT,
  `consume_scene` VARCHAR(255),
  `if_give` INT,
  `validity_type` INT,
  `validity_time` VARCHAR(255),
  `img_url` VARCHAR(255),
  `img_type` INT,
  `apply_to_shop` INT,
  `apply_to_goods` INT,
  `img_is_default` INT,
  PRIMARY KEY (id)
);

CREATE TABLE IF NOT EXISTS m_coupon_log (
  `id` BIGINT NOT NULL AUTO_INCREMENT,
  `create_time` DATETIME,
  `update_time` DATETIME,
  `status` INT,
  `from_user_id` BIGINT,
  `to_user_id` BIGINT,
  `from_phone` VARCHAR(255),
  `to_phone` VARCHAR(255),
  `from_user_coupon_id` BIGINT,
  `to_user_coupon_id` BIGINT,
  `remark` VARCHAR(255),
  PRIMARY KEY (id)
);

CREATE TABLE IF NOT EXISTS m_coupon_shop (
  `id` BIGINT NOT NULL AUTO_INCREMENT,
  `m_coupon_id` BIGINT,
  `shop_id` BIGINT,
  PRIMARY KEY (id)
);

CREATE TABLE IF NOT EXISTS m_coupon_spu (
  `id` BIGINT NOT NULL AUTO_INCREMENT,
  `coupon_id` BIGINT,
  `m_spu_view_id` VARCHAR(255),
  PRIMARY KEY (id)
);

CREATE TABLE IF NOT EXISTS m_distribution_consumer_orders (
  `id` BIGINT NOT NULL AUTO_INCREMENT,
  `view_id` VARCHAR(255),
  `tenant_id` BIGINT,
  `last_rebate` DECIMAL(12,2),
  `consumer_fee` DECIMAL(12,2),
  `parent_id` BIGINT,
  `team_view_id` VARCHAR(255),
  `rebate` DECIMAL(12,2),
  `type` INT,
  `order_status` INT,
  `m_sku_view_id` VARCHAR(255),
  `user_id` BIGINT,
  `price` DECIMAL(12,2),
  `goods_num` INT,
  `order_view_id` VARCHAR(255),
  `status` INT,
  `ratio` DOUBLE,
  `spu_view_id` VARCHAR(255),
  `create_time` DATETIME,
  PRIMARY KEY (id)
);

CREATE TABLE IF NOT EXISTS m_distribution_consumer_orders_log (
  `id` BIGINT NOT NULL AUTO_INCREMENT,
  `view_id` VARCHAR(255),
  `status` INT,
  `user_id` BIGINT,
  `order_view_id` VARCHAR(255),
  `consumer_fee` DECIMAL(12,2),
  PRIMARY KEY (id)
);

CREATE TABLE IF NOT EXISTS m_distribution_level_mod_record (
  `id` BIGINT NOT NULL AUTO_INCREMENT,
  `tenant_id` BIGINT,
  `user_id` BIGINT,
  `team_view_id` VARCHAR(255),
  `current_experience` DECIMAL(12,2),
  `after_modified_level_name` VARCHAR(255),
  `after_modified_level` INT,
  `status` INT,
  `ratio` VARCHAR(255),
  `before_modified_level` INT,
  `before_modified_level_name` VARCHAR(255),
  `phone` VARCHAR(255),
  `personal_ratio` VARCHAR(255),
  `modified_user_id` BIGINT,
  `nickname` VARCHAR(255),
  `avatar` VARCHAR(255),
  `father_user_id` BIGINT,
  `consumption_time` DATETIME,
  `real_name` VARCHAR(255),
  `team_rebate` DECIMAL(12,2),
  `is_sales_creat_time` DATETIME,
  `is_consumer_today` INT,
  `is_sales` INT,
  `create_time` DATETIME,
  `update_time` DATETIME,
  PRIMARY KEY (id)
);

CREATE TABLE IF NOT EXISTS m_distribution_ratio (
  `id` BIGINT NOT NULL AUTO_INCREMENT,
  `view_id` BIGINT,
  `tenant_id` BIGINT,
  `sort` INT,
  `level_descri` VARCHAR(255),
  `consume_threshold` DECIMAL(12,2),
  `ratio` VARCHAR(255),
  `status` INT,
  PRIMARY KEY (id)
);

CREATE TABLE IF NOT EXISTS m_distribution_team_relation_dto (
  `id` BIGINT NOT NULL AUTO_INCREMENT,
  `user_id` BIGINT,
  `tenant_id` BIGINT,
  `team_view_id` VARCHAR(255),
  `parent_id` BIGINT,
  `parent_path` TEXT,
  `status` INT,
  `create_time` DATETIME,
  PRIMARY KEY (id)
);

CREATE TABLE IF NOT EXISTS m_distribution_tenant_pool_dto (
  `id` BIGINT NOT NULL AUTO_INCREMENT,
  `view_id` BIGINT,
  `tenant_id` BIGINT,
  `rebate_pool` DECIMAL(12,2),
  `create_time` DATETIME,
  PRIMARY KEY (id)
);

CREATE TABLE IF NOT EXISTS m_distribution_tenant_setting (
  `id` BIGINT NOT NULL AUTO_INCREMENT,
  `view_id` VARCHAR(255),
  `tenant_id` BIGINT,
  `reward_rule` INT,
  `sharing` TINYINT,
  `status` INT,
  `choose_goods` TINYINT,
  `goods_rebates` DECIMAL(12,4),
  `rule_images` TEXT,
  `sales_threshold` TINYINT,
  `consumption_amount` DECIMAL(12,2),
  `flag` TINYINT,
  `invite_relationship` TINYINT,
  `goods_count` INT,
  `release_status` INT,
  `release_time` DATETIME,
  `update_time` DATETIME,
  `create_time` DATETIME,
  PRIMARY KEY (id)
);

CREATE TABLE IF NOT EXISTS m_gift_card (
  `id` BIGINT NOT NULL AUTO_INCREMENT,
  `tenant_id` BIGINT,
  `name` VARCHAR(255),
  `money` DECIMAL(12,2),
  `status` INT,
  PRIMARY KEY (id)
);

CREATE TABLE IF NOT EXISTS m_giftcard_account (
  `id` BIGINT NOT NULL AUTO_INCREMENT,
  `tenant_id` BIGINT,
  `user_id` BIGINT,
  `account` DECIMAL(12,2),
  PRIMARY KEY (id)
);

CREATE TABLE IF NOT EXISTS m_give_giftcard (
  `id` BIGINT NOT NULL AUTO_INCREMENT,
  `view_id` BIGINT,
  `tenant_id` BIGINT,
  `give_user_id` BIGINT,
  `expire_time` DATETIME,
  `user_giftcard_id` BIGINT,
  `status` INT,
  `receive_user_id` BIGINT,
  `new_user_giftcard_id` BIGINT,
  `create_time` DATETIME DEFAULT CURRENT_TIMESTAMP,
  `update_time` DATETIME DEFAULT CURRENT_TIMESTAMP ON UPDATE CURRENT_TIMESTAMP,
  PRIMARY KEY (id)
);

CREATE TABLE IF NOT EXISTS m_goods_img (
  `id` BIGINT NOT NULL AUTO_INCREMENT,
  `create_time` DATETIME,
  `update_time` DATETIME,
  `status` INT,
  `goods_id` BIGINT,
  `img_url` VARCHAR(255),
  `type` INT,
  `weight` INT,
  PRIMARY KEY (id)
);

CREATE TABLE IF NOT EXISTS m_guess_you_prefer (
  `id` BIGINT NOT NULL AUTO_INCREMENT,
  `view_id` VARCHAR(255),
  `tenant_id` INT,
  `spu_type` INT,
  `spu_id` VARCHAR(255),
  `menu_spu_id` VARCHAR(255),
  `shop_id` BIGINT,
  `sort` INT,
  `status` INT,
  PRIMARY KEY (id)
);

CREATE TABLE IF NOT EXISTS m_home_conf_city (
  `id` BIGINT NOT NULL AUTO_INCREMENT,
  `view_id` VARCHAR(255),
  `tenant_id` BIGINT,
  `city_id` BIGINT,
  `home_conf_id` BIGINT,
  `home_conf_name` VARCHAR(255),
  `city_name` VARCHAR(255),
  PRIMARY KEY (id)
);

CREATE TABLE IF NOT EXISTS m_home_page_conf (
  `id` BIGINT NOT NULL AUTO_INCREMENT,
  `view_id` BIGINT,
  `tenant_id` BIGINT,
  `status` BIGINT,
  `plan_name` VARCHAR(255),
  `content` TEXT,
  PRIMARY KEY (id)
);

CREATE TABLE IF NOT EXISTS m_order_promotion_detail_record (
  `id` BIGINT NOT NULL AUTO_INCREMENT,
  PRIMARY KEY (id)
);

CREATE TABLE IF NOT EXISTS m_order_promotion_goods_record (
  `id` BIGINT NOT NULL AUTO_INCREMENT,
  `order_goods_id` VARCHAR(255),
  `promotion_id` VARCHAR(255),
  `promotion_price` DECIMAL(12,2),
  `num` INT,
  `status` INT,
  `order_id` VARCHAR(255),
  `sku_id` VARCHAR(255),
  PRIMARY KEY (id)
);

CREATE TABLE IF NOT EXISTS m_order_promotion_record (
  `id` BIGINT NOT NULL AUTO_INCREMENT,
  PRIMARY KEY (id)
);

CREATE TABLE IF NOT EXISTS m_prize (
  `id` BIGINT NOT NULL AUTO_INCREMENT,
  `activity_id` BIGINT,
  `name` VARCHAR(255),
  `probability` DECIMAL(12,2),
  `coupon_id` BIGINT,
  `url` VARCHAR(255),
  `single_total` INT,
  `prize_total` BIGINT,
  `status` TINYINT,
  `stock_total` BIGINT,
  PRIMARY KEY (id)
);

CREATE TABLE IF NOT EXISTS m_prize_record (
  `id` BIGINT NOT NULL AUTO_INCREMENT,
  `prize_id` BIGINT,
  `activity_id` BIGINT,
  `user_id` VARCHAR(255),
  `url` VARCHAR(255),
  `prize_name` VARCHAR(255),
  `user_name` VARCHAR(255),
  `avatar` VARCHAR(255),
  `coupon_name` VARCHAR(255),
  `create_time` DATETIME DEFAULT CURRENT_TIMESTAMP,
  PRIMARY KEY (id)
);

CREATE TABLE IF NOT EXISTS m_shop_consumer_orders (
  `id` BIGINT NOT NULL AUTO_INCREMENT,
  `status` INT,
  `rebate` DECIMAL(12,2),
  `parent_id` BIGINT,
  `order_view_id` VARCHAR(255),
  `shop_id` BIGINT,
  `sku_view_id` VARCHAR(255),
  `create_time` DATETIME,
  PRIMARY KEY (id)
);

CREATE TABLE IF NOT EXISTS m_shop_rebate_ratio (
  `id` BIGINT NOT NULL AUTO_INCREMENT,
  `view_id` BIGINT,
  `spu_id` VARCHAR(255),
  `status` INT,
  `sku_id` VARCHAR(255),
  `shop_id` BIGINT,
  PRIMARY KEY (id)
);

CREATE TABLE IF NOT EXISTS m_spu (
  `id` BIGINT NOT NULL AUTO_INCREMENT,
  `view_id` VARCHAR(255),
  `shop_id` BIGINT,
  `spu_base_view_id` VARCHAR(255),
  `category_id` BIGINT,
  `status` BIGINT,
  PRIMARY KEY (id)
);

CREATE TABLE IF NOT EXISTS m_tenant_card (
  `id` INT NOT NULL AUTO_INCREMENT,
  `tenant_id` BIGINT,
  `type` INT,
  PRIMARY KEY (id)
);

CREATE TABLE IF NOT EXISTS m_user_address (
  `id` BIGINT NOT NULL AUTO_INCREMENT,
  `create_time` DATETIME,
  `update_time` DATETIME,
  `status` INT,
  `user_id` BIGINT,
  `name` VARCHAR(255),
  `phone` VARCHAR(255),
  `address` VARCHAR(255),
  `weight` INT,
  `lat` VARCHAR(255),
  `lng` VARCHAR(255),
  `city` VARCHAR(255),
  `gender` INT,
  `default_address` INT,
  `house_number` VARCHAR(255),
  `flag` INT,
  `province_code` VARCHAR(255),
  `city_code` VARCHAR(255),
  `district_code` VARCHAR(255),
  `provinces` VARCHAR(255),
  `cities` VARCHAR(255),
  `districts` VARCHAR(255),
  PRIMARY KEY (id)
);

CREATE TABLE IF NOT EXISTS m_user_card_account (
  `id` BIGINT NOT NULL AUTO_INCREMENT,
  `tenant_id` BIGINT,
  `user_id` BIGINT,
  `is_default` BIGINT,
  `card_no` VARCHAR(255),
  `vip_type_id` BIGINT,
  `admin_user_id` BIGINT,
  `account` DECIMAL(12,2),
  `pay_amount` DECIMAL(12,2),
  `give_amount` DECIMAL(12,2),
  `cardholder` VARCHAR(255),
  `card_type` INT,
  `card_password` VARCHAR(255),
  `vip_number` VARCHAR(255),
  `to_wx_card` INT,
  `status` INT,
  `creater_name` VARCHAR(255),
  `create_time` DATETIME,
  PRIMARY KEY (id)
);

CREATE TABLE IF NOT EXISTS m_user_coupon (
  `id` BIGINT NOT NULL AUTO_INCREMENT,
  `view_id` VARCHAR(255),
  `user_id` BIGINT,
  `phone` VARCHAR(255),
  `m_coupon_id` BIGINT,
  `expires_time` DATETIME,
  `create_time` DATETIME,
  `update_time` DATETIME,
  `status` INT,
  `expires_reason` VARCHAR(255),
  `tenant_id` BIGINT,
  `consume_code` VARCHAR(255),
  `consume_qrcode` VARCHAR(255),
  `get_type` INT,
  `send_order_id` VARCHAR(255),
  `activity_id` BIGINT,
  PRIMARY KEY (id)
);

CREATE TABLE IF NOT EXISTS m_user_giftcard (
  `id` BIGINT NOT NULL AUTO_INCREMENT,
  `view_id` VARCHAR(255),
  `tenant_id` BIGINT,
  `user_id` BIGINT,
  `money` DECIMAL(12,2),
  `type` INT,
  `out_trade_no` VARCHAR(255),
  `gift_card_id` BIGINT,
  `number` BIGINT,
  `status` INT,
  `create_time` DATETIME DEFAULT CURRENT_TIMESTAMP,
  `expire_time` DATETIME,
  PRIMARY KEY (id)
);

CREATE TABLE IF NOT EXISTS m_user_weixin (
  `id` BIGINT NOT NULL AUTO_INCREMENT,
  `user_id` BIGINT,
  `open_id` VARCHAR(255),
  `nickname` VARCHAR(255),
  `phone` VARCHAR(255),
  `create_time` DATETIME,
  `update_time` DATETIME,
  `status` INT,
  `avatar` VARCHAR(255),
  `app_id` VARCHAR(255),
  `union_id` VARCHAR(255),
  `session_key` VARCHAR(255),
  `share_code` VARCHAR(255),
  `ali_user_id` VARCHAR(255),
  PRIMARY KEY (id)
);

CREATE TABLE IF NOT EXISTS mall_basic_decoration (
  `id` BIGINT NOT NULL AUTO_INCREMENT,
  `view_id` VARCHAR(255),
  `tenant_id` BIGINT,
  `status` INT,
  `is_default` INT,
  `content` TEXT,
  `name` VARCHAR(255),
  PRIMARY KEY (id)
);

CREATE TABLE IF NOT EXISTS mall_micro_page (
  `id` BIGINT NOT NULL AUTO_INCREMENT,
  `view_id` VARCHAR(255),
  `tenant_id` BIGINT,
  `status` INT,
  `content` TEXT,
  `name` VARCHAR(255),
  PRIMARY KEY (id)
);

CREATE TABLE IF NOT EXISTS post_template (
  `id` BIGINT NOT NULL AUTO_INCREMENT,
  `tenant_id` BIGINT,
  `name` VARCHAR(255),
  `type` INT,
  PRIMARY KEY (id)
);

CREATE TABLE IF NOT EXISTS post_template_config (
  `id` BIGINT NOT NULL AUTO_INCREMENT,
  `post_id` BIGINT,
  `city_json` TEXT,
  `basis_num` INT,
  `exceed_price` DECIMAL(12,2),
  `transfinite` INT,
  `floor_price` DECIMAL(12,2),
  PRIMARY KEY (id)
);

CREATE TABLE IF NOT EXISTS poster_goods (
  `id` BIGINT NOT NULL AUTO_INCREMENT,
  `view_id` VARCHAR(255),
  `poster_id` VARCHAR(255),
  `spu_view_id` VARCHAR(255),
  `status` INT,
  `create_id` BIGINT,
  `update_user_id` BIGINT,
  `create_time` DATETIME,
  `update_time` DATETIME,
  PRIMARY KEY (id)
);

CREATE TABLE IF NOT EXISTS preferential_config (
  `id` BIGINT NOT NULL AUTO_INCREMENT,
  `view_id` BIGINT,
  `tenant_id` BIGINT,
  `status` INT,
  `is_design` INT,
  `is_change_price` INT,
  `wiping_method` INT,
  `is_discount` INT,
  PRIMARY KEY (id)
);

CREATE TABLE IF NOT EXISTS refund_info (
  `id` BIGINT NOT NULL AUTO_INCREMENT,
  `status` INT,
  `create_time` DATETIME,
  `update_time` DATETIME,
  `refund_status` VARCHAR(255),
  `transaction_id` VARCHAR(255),
  `out_trade_no` VARCHAR(255),
  `total_fee` INT,
  `refund_id` VARCHAR(255),
  `out_refund_no` VARCHAR(255),
  `refund_fee` INT,
  `success_time` VARCHAR(255),
  `settlement_refund_fee` INT,
  PRIMARY KEY (id)
);

CREATE TABLE IF NOT EXISTS shop_goods (
  `id` INT NOT NULL AUTO_INCREMENT,
  `shop_id` BIGINT,
  `goods_id` BIGINT,
  `status` INT,
  PRIMARY KEY (id)
);

CREATE TABLE IF NOT EXISTS user (
  `id` BIGINT NOT NULL AUTO_INCREMENT,
  `tenant_id` BIGINT,
  `phone` VARCHAR(255),
  PRIMARY KEY (id)
);

CREATE TABLE IF NOT EXISTS user_card_rights_and_interests (
  `id` INT NOT NULL AUTO_INCREMENT,
  `view_id` VARCHAR(255),
  `user_id` VARCHAR(255),
  `card_view_id` VARCHAR(255),
  `card_rights_and_interests_view_id` VARCHAR(255),
  `card_type` INT,
  `card_price` DECIMAL(12,2),
  `end_day_num` INT,
  `start_time` DATETIME,
  `end_day` DATETIME,
  `pay_status` INT,
  `tenant_id` INT,
  `channel_id` INT,
  PRIMARY KEY (id)
);

CREATE TABLE IF NOT EXISTS user_use_card_rights_and_interests (
  `id` INT NOT NULL AUTO_INCREMENT,
  `view_id` VARCHAR(255),
  `user_id` VARCHAR(255),
  `card_rights_and_interests_view_id` VARCHAR(255),
  `card_rights_and_interests_info_view_id` VARCHAR(255),
  `order_view_id` VARCHAR(255),
  `m_sku_view_id` VARCHAR(255),
  `sku_base_view_id` VARCHAR(255),
  `offset_number` INT,
  `card_offset_price` DECIMAL(12,2),
  `after_card_offset_price` DECIMAL(12,2),
  `pay_status` INT,
  `use_shop` INT,
  `tenant_id` INT,
  `channel_id` INT,
  `create_time` DATETIME,
  PRIMARY KEY (id)
);

CREATE TABLE IF NOT EXISTS weixin_token (
  `id` BIGINT NOT NULL AUTO_INCREMENT,
  `create_time` DATETIME,
  `update_time` DATETIME,
  `status` INT,
  `content` TEXT,
  `type` INT,
  `wx_appid` VARCHAR(255),
  PRIMARY KEY (id)
);

CREATE TABLE IF NOT EXISTS wiping_method_config (
  `id` BIGINT NOT NULL AUTO_INCREMENT,
  `view_id` VARCHAR(255),
  `tenant_id` BIGINT,
  `status` INT,
  `shop_id` BIGINT,
  `type` INT,
  PRIMARY KEY (id)
);

CREATE TABLE IF NOT EXISTS withdrawal_set (
  `id` BIGINT NOT NULL AUTO_INCREMENT,
  `tenant_id` BIGINT,
  `min_withdrawal_price` DECIMAL(12,2),
  `service_charge` DECIMAL(12,2),
  `status` INT,
  `code` VARCHAR(255),
  `update_user_id` BIGINT,
  `create_user_id` BIGINT,
  PRIMARY KEY (id)
);

CREATE TABLE IF NOT EXISTS wx_config (
  `id` BIGINT NOT NULL AUTO_INCREMENT,
  `tenant_id` BIGINT,
  `app_id` VARCHAR(255),
  `secret` VARCHAR(255),
  `token` VARCHAR(255),
  `aes_key` VARCHAR(255),
  `type` VARCHAR(255),
  `public_app_id` VARCHAR(255),
  `public_secret` VARCHAR(255),
  `pay_app_code` VARCHAR(255),
  `pay_mch_code` VARCHAR(255),
  `pay_sign_key` VARCHAR(255),
  PRIMARY KEY (id)
);

CREATE TABLE IF NOT EXISTS wx_pay (
  `id` BIGINT NOT NULL AUTO_INCREMENT,
  `mch_id` VARCHAR(255),
  `shop_id` BIGINT,
  `mch_key` VARCHAR(255),
  PRIMARY KEY (id)
);
