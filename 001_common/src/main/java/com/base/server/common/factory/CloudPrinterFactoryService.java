/*
 * Looks up the CloudPrinter implementation for a given printer brand string.
 */
package com.base.server.common.factory;

public interface CloudPrinterFactoryService {


    CloudPrinter getCloudPrinterBrand(String printerBrand);
}
