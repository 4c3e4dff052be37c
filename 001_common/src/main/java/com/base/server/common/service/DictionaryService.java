/*
 * Returns the DictionaryVo entries for a dictionary type given as a String.
 */
package com.base.server.common.service;

import com.base.server.common.vo.DictionaryVo;

import java.util.List;

public interface DictionaryService {
	
	List<DictionaryVo> getDictionary(String type);
}
