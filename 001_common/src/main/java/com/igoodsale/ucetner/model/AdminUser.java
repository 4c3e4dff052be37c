/*
 * Back-office staff account with internal id, a separate numeric viewId, login username and
 * display nickname.
 */
package com.igoodsale.ucetner.model;

import lombok.Data;

import java.io.Serializable;

/**
 * 后台员工
 */
@Data
public class AdminUser implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * 主键
     */
    private Long id;

    /**
     * viewId
     */
    private Long viewId;

    /**
     * 用户名
     */
    private String username;

    /**
     * 昵称
     */
    private String nickname;
}
