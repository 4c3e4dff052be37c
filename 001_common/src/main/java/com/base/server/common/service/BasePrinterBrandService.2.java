package com.base.server.common.service;

import java.util.Map;

public interface BasePrinterBrandService {

    Map printerBrandAll();
}
