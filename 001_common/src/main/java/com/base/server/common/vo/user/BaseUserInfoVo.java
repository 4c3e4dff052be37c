/*
 * Serializable data holder for a record's creation time, its current and previous shop id and
 * name, and its modifier's id and name, with Lombok generating all accessors.
 */
package com.base.server.common.vo.user;

import io.swagger.annotations.ApiModelProperty;
import lombok.AccessLevel;
import lombok.Data;
import lombok.experimental.FieldDefaults;

import java.io.Serializable;

/**
 * FieldDefaults makes each field private, so access goes through Data's accessors.
 */
@FieldDefaults(level = AccessLevel.PRIVATE)
@Data
public class BaseUserInfoVo implements Serializable {

    /**
     * 创建时间
     */
    @ApiModelProperty("创建时间")
    String createTime;

    /**
     * 商铺id
     */
    @ApiModelProperty("商铺id")
    Long shopId;

    /**
     * 商铺名字
     */
    String shopName;

    /**
     * 商铺id
     */
    @ApiModelProperty("商铺id")
    Long previousShopId;

    /**
     * 商铺名字
     */
    String previousShopName;

    /**
     * 修改人
     */
    String modifier;

    /**
     * 修改人名字
     */
    String modifierName;

    /**
     * Fixed serialization version for this class.
     */
    private static final long serialVersionUID = 1L;
}
