/*
 * Declares an empty public class in the service util package; it has no members.
 */
package com.sellario.server.service.util;

public class ExcelExport {
}
