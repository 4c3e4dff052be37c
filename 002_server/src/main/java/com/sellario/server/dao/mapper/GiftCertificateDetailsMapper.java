/*
 * MyBatis mapper for gift-certificate detail rows, keyed by view id rather than by a numeric
 * primary key. It inserts and updates rows, finds one by view id or by code and status, and
 * returns lists, counts, a sum and export rows.
 */
package com.sellario.server.dao.mapper;

import com.sellario.domain.GiftCertificateDetails;
import com.sellario.vo.GiftCertificateDetailExcelVo;
import com.sellario.vo.GiftCertificateDetailsVo;

import java.math.BigDecimal;
import java.util.List;

import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Param;

@Mapper
public interface GiftCertificateDetailsMapper {
    int insert(GiftCertificateDetails record);

    int insertSelective(GiftCertificateDetails record);

    GiftCertificateDetails selectByViewId(String userGiftCardId);

    /**
     * The code argument binds as giftCertificateCode. A single-row return means MyBatis throws if
     * several rows match.
     */
    GiftCertificateDetails selectByGiftCertificateCode(@Param("giftCertificateCode") String code,@Param("status") Integer status);

    int updateByViewIdSelective(GiftCertificateDetails giftCertificateDetails);

    int updateByViewId(GiftCertificateDetails giftCertificateDetails);

    List<GiftCertificateDetails> GiftCertificateDetailsList(@Param("viewId") String viewId, @Param("status") Integer status);

    Integer countSum(@Param("viewId") String viewId, @Param("status") Integer status);

    List<GiftCertificateDetailsVo> giftCertificateToHistory(String viewId);

    Integer countGiftCertificate(String code);

    BigDecimal sumGiftCertificate(String code);

    List<GiftCertificateDetailExcelVo> getDetailsByViewIdExcel(String code);
}
