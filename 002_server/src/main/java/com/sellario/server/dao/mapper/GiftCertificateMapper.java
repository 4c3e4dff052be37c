/*
 * MyBatis mapper for gift-certificate rows: insert, look up and update by view id, list by the
 * fields of a filter object, and fetch one export row.
 */
package com.sellario.server.dao.mapper;

import com.sellario.domain.GiftCertificate;
import com.sellario.dto.GiftCertificateDto;
import com.sellario.vo.GiftCertificateExcelVo;
import com.sellario.vo.GiftCertificateVo;

import java.util.List;

import org.apache.ibatis.annotations.Mapper;

@Mapper
public interface GiftCertificateMapper {
    int insert(GiftCertificate record);

    int insertSelective(GiftCertificate record);

    /**
     * The key is taken as a Long here, while getExcelByViewId takes it as a String.
     */
    GiftCertificate selectByViewId(Long code);

    int updateByViewIdSelective(GiftCertificate giftCertificate);

    int updateByViewId(GiftCertificate record);

    List<GiftCertificateVo> giftCertificateList(GiftCertificateDto giftCertificateDto);

    GiftCertificateExcelVo getExcelByViewId(String code);

}
