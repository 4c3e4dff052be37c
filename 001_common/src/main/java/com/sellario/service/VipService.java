/*
 * One call, setVipIsDefault, taking a VipCardDto and returning a raw Result.
 */
package com.sellario.service;

import com.sellario.constants.Result;
import com.sellario.dto.VipCardDto;

public interface VipService {

    Result setVipIsDefault(VipCardDto vipCardDto);
}
