/*
 * Brand-specific contract for adding, removing, status-checking and printing on cloud printers.
 */
package com.base.server.common.factory;

import com.base.server.common.constants.Result;
import com.base.server.common.dto.PrinterConfigDto;

public interface CloudPrinter {

    Result addDev(PrinterConfigDto printerConfigDto);


    String printStatus(String s);

    Result delDev(PrinterConfigDto printerConfigDto);

    /**
     * Declares checked Exception, so callers must catch or rethrow print failures.
     */
    String printRun(String s1, String printerConfigDto,Long count) throws Exception;
}
