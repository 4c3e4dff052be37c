/*
 * Address and goods detail reads for a user. Sku viewIds are passed as one String, so how several
 * ids are packed into it is set by the implementation. getmUserAddressList answers with a Set, so
 * repeated entries collapse.
 */
package com.sellario.service;

import com.sellario.constants.Result;
import com.sellario.domain.MUserAddressEntity;
import com.sellario.vo.AddressVo;
import java.util.List;
import java.util.Map;
import java.util.Set;

public interface DetailService {

    Result<List<MUserAddressEntity>> getAddressAll(Long userViewId, Long tenantId, Long shopId, Long cityId, Integer deliveryType, String skuViewIds);

    Result<List<MUserAddressEntity>> addressAll(Long userViewId);

    Result addAddress(Long userViewId, AddressVo addressVo);

    Result<Map<String, Object>> getGoodsDetail(String goodsId);

    Result<MUserAddressEntity> getMUserAddressEntity(Long userViewId, Long id);

    Result<Set<String>> getmUserAddressList(Long id, String skuViewIds);
}
