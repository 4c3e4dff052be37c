package com.base.server.common.service;

import java.util.Map;

/**
 * 打印机品牌
 *
 */
public interface BasePrinterBrandService {

	/*
	 **打印机品牌*/
	Map printerBrandAll();

}
