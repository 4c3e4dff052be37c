package com.sellario.vo;

import lombok.Data;

import java.io.Serializable;

@Data
public class QrCodeVo implements Serializable {

    private QQ.QrCodeVo__posterId posterId;

    private String shareCode;
}
