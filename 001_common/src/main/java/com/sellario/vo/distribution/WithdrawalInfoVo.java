/*
 * Lombok @Data payee details: a real name and the zfbPhone text.
 */
package com.sellario.vo.distribution;

import lombok.Data;

import java.io.Serializable;

@Data
public class WithdrawalInfoVo implements Serializable {

    private String realName;

    private String zfbPhone;
}
