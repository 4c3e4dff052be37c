package com.base.server.common.service;

import com.base.server.common.model.PrinterConfig;
import com.base.server.common.vo.PrinterConfigVo;

import java.util.List;

public interface BasePrinterConfigService {

	List<PrinterConfigVo> selectForDeviceListByPoi(Long poiId);

	/**
	 * 根据设备码查询打印机
	 *
	 * @param deviceCode 唯一设备码
	 * @return PrinterConfig
	 */
	public PrinterConfig selectForDevice(String deviceCode);


}
