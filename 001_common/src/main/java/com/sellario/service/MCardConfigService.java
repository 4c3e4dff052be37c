package com.sellario.service;

import com.sellario.domain.MCardConfigEntity;

public interface MCardConfigService {

    MCardConfigEntity load(Long id);
}
