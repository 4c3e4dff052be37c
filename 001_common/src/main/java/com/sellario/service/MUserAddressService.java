/*
 * Declares address storage for users: lookup by id or by user and status, and an insert that
 * returns an int. The default, update and delete operations take the owner's id along with the
 * address.
 */
package com.sellario.service;

import com.sellario.constants.Result;
import com.sellario.domain.MUserAddressEntity;
import com.sellario.vo.AddressVo;
import java.util.List;

public interface MUserAddressService {

    MUserAddressEntity getById(Long id);

    List<MUserAddressEntity> getUserAddressByUserId(Long userId, Integer status);

    int insert(MUserAddressEntity mUserAddressEntity);

    Result updateDefaultAddress(Long id, Long userViewId, Integer defaultAddress);

    Result updateAddressInfo(AddressVo addressVo, Long userViewId);

    Result deleteAddressInfo(Long id, Long userViewId);
}
