/*
 * Inserts preference entries, deletes them by a primitive int tenant, and reads them by an Integer
 * tenant id.
 */
package com.sellario.service;

import com.sellario.domain.MGuessYouPreferEntity;
import com.sellario.vo.MGuessYouPreferVo;
import java.util.List;

public interface MGuessYouPreferService {

    int insert(MGuessYouPreferEntity mGuessYouPrefer);

    int del(int tenant);

    List<MGuessYouPreferVo> getByTenantId(Integer tenantId);
}
