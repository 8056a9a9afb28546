package com.lorsavio.lib.form.parser;

import com.alibaba.fastjson.JSON;
import com.lorsavio.lib.form.SectionInfo;

/**
 * Reads one section of a form config.
 */
public class SectionInfoParser {
	public static SectionInfo parse(String json) {
		return JSON.parseObject(json, SectionInfo.class);
	}
}
