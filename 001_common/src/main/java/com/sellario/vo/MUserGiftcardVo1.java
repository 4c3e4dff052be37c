package com.sellario.vo;

import lombok.Data;

import java.io.Serializable;
import java.util.Date;

@Data
public class MUserGiftcardVo1 implements Serializable {

    private Date createTime;

    private Date expireTime;

    private Integer given;

    private Long id;

    private Integer notUse;

    private String presenter;

    private String receiveUser;

    private Integer recharge;

    private Integer status;

    private Integer type;
}
