package com.base.server.common.service;

import com.base.server.common.model.PrinterConfig;
import com.base.server.common.vo.PrinterConfigVo;

import java.util.List;

/**
 * 打印机配置
 */
public interface BasePrinterConfigService {

    /**
     * 获取设备列表
     * 类型为打印机，选择型号
     *
     * @param poiId
     * @return
     */
	List<PrinterConfigVo> selectForDeviceListByPoi(Long poiId);

	/**
	 * 根据设备码查询打印机
	 *
	 * @param deviceCode 唯一设备码
	 * @return PrinterConfig
	 */
	public PrinterConfig selectForDevice(String deviceCode);


}
