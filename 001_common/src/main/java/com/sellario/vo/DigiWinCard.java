/*
 * One card entry in a DigiWinReq: card number, amount and getPoint, all strings.
 */
package com.sellario.vo;

import lombok.Data;

import java.io.Serializable;

@Data
public class DigiWinCard implements Serializable {

    private String amount;

    private String cardNo;

    private String getPoint;
}
