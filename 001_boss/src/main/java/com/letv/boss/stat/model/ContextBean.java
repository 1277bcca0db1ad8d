/*
 * Holds named string values for one run in a map and returns them one at a time or as a list.
 * getInputParamValue and getInputParamValues throw when a name was never set, while getAttribute
 * returns null instead.
 */
package com.letv.boss.stat.model;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.log4j.Logger;

public class ContextBean {

	private static final Logger log = Logger.getLogger(ContextBean.class);
	
	// 存储value对象
	private HashMap map  =new HashMap();

	/**
	 * 往当前上下文中添加变量
	 */
	public void setAttribute(String key, String value) {
		log.debug("往作用于添加变量:" + key + "=" + value);
		map.put(key, value);
	}
	
	/**
	 * 判断是否存在某个变量
	 */
	public boolean isExist(String key) {
		if (map.containsKey(key))
			return true;
		else
			return false;
	}

	public Object getAttribute(String key) {
		return map.get(key);
	}

	/**
	 * 获取当前上下文内的一个变量
	 */
	public Object getInputParamValue(String param) throws Exception {
		if(!isExist(param)){
			throw new Exception("当前作用域不存在变量:" +  param);
		}
		return getAttribute(param);
		
	}

	/**
	 * 获取当前上下文内的一个变量集合
	 */
	public List getInputParamValues(List<String> params) throws Exception {
		// A non-null empty list passes this check and yields an empty list, so only a null
		// argument returns null.
		if(params == null||params.size() < 0){
			return null;
		}
		List paramList = new ArrayList();
		for(String param : params){
			paramList.add(getInputParamValue(param));
		}
		return paramList;
	}
}
