/*
 * Envelope that pairs a DigiWinReq with a serviceId and a DigiWinSign.
 */
package com.sellario.vo;

import lombok.Data;

import java.io.Serializable;

@Data
public class DigiWinVo implements Serializable {

    private DigiWinReq request;

    private String serviceId;

    private DigiWinSign sign;
}
