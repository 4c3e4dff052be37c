/*
 * Declares the MyBatis mapper that reads a mini-program share-code record by id and stores a
 * share-code string against an id.
 */
package com.sellario.server.dao.mapper;

import com.sellario.vo.QrCodeVo;

import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Param;

/**
 * 小程序码dao
 */
@Mapper
public interface WxQrCodeMapper {

    QrCodeVo selectShareCodeById(@Param("id") Long id);

    /**
     * Returns a boxed Integer holding the affected-row count.
     */
    Integer addShareCode(@Param("shareCode") String shareCode,
                        @Param("id") Long id);
}
