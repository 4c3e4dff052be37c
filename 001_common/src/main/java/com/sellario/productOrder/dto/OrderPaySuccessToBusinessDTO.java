/*
 * Lombok @Data message bean bundling a paid order with its three promotion record lists, detail,
 * goods and overall records, so a receiver gets the order and all its promotion data in one
 * object.
 */
package com.sellario.productOrder.dto;

import com.sellario.productOrder.domain.MOrderEntity;
import com.sellario.productOrder.domain.MOrderPromotionDetailRecord;
import com.sellario.productOrder.domain.MOrderPromotionGoodsRecord;
import com.sellario.productOrder.domain.MOrderPromotionRecordEntity;
import lombok.Data;

import java.io.Serializable;
import java.util.List;

/**
 * 订单支付成功后推送给业务中间层的消息
 */
@Data
public class OrderPaySuccessToBusinessDTO implements Serializable {

    private List<MOrderPromotionDetailRecord> mOrderPromotionDetailRecordList;

    private List<MOrderPromotionGoodsRecord> mOrderPromotionGoodsRecordList;

    private List<MOrderPromotionRecordEntity> mOrderPromotionRecordList;

    private MOrderEntity orderEntity;
}
