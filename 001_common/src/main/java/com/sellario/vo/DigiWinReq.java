/*
 * Request body carried by DigiWinVo, with member, order, refund, payment and point fields. Every
 * field except cards is a String, so amounts and dates travel as preformatted text.
 */
package com.sellario.vo;

import lombok.Data;

import java.io.Serializable;
import java.util.List;

@Data
public class DigiWinReq implements Serializable {

    private String amount;

    private String appType;

    private String beginDate;

    private String cardNo;

    private List<DigiWinCard> cards;

    private String endDate;

    private String memberId;

    private String mobile;

    private String name;

    private String orderAmount;

    private String orderNo;

    private String orgType;

    private String payStatus;

    private String payableAmount;

    private String pointAmount;

    private String refundOrderNo;

    private String sendAmount;

    private String withAccount;
}
