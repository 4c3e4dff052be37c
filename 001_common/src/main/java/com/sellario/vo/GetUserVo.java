/*
 * Holds a numeric id plus openId, unionId and phone strings as a serializable Lombok bean.
 */
package com.sellario.vo;

import lombok.Data;

import java.io.Serializable;

@Data
public class GetUserVo implements Serializable {

    private Long id;

    private String openId;

    private String phone;

    private String unionId;
}
