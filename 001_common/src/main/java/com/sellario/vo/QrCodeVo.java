/*
 * Pairs a poster id with a share code.
 */
package com.sellario.vo;

import lombok.Data;

import java.io.Serializable;

@Data
public class QrCodeVo implements Serializable {

    private String posterId;

    private String shareCode;
}
