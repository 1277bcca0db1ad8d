/*
 * Command-line entry that reads arguments as -name value pairs, copies them into a ContextBean,
 * and, when a -file pair is given, loads that XML file into a Stat and runs its steps with the
 * context. Other pairs, such as -sdate, become attributes the steps can read.
 */
package com.letv.boss.main;

import com.letv.boss.core.Stat;
import com.letv.boss.stat.model.ContextBean;
import com.letv.boss.util.XMlLoadUtil;

import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;

import org.apache.log4j.Logger;
import org.xml.sax.SAXException;

public class Main {
	private static final Logger log = Logger.getLogger(Main.class);

	public static void main(String[] args) {

		// Arguments must come in pairs; an odd count is rejected before anything runs.
		if (args.length % 2 != 0) {
			log.error("传入参数有误");
			return;
		}
		Map<String, String> paramMap = new HashMap<String, String>();
		for (int i = 0; i < args.length; i = i + 2) {
			if (!args[i].startsWith("-")) {
				log.error("第" + (i + 1) + "个位置参数必须以-开头");
				return;
			}
			// The leading dash is stripped to form the key; a repeated name keeps its last value.
			paramMap.put(args[i].substring(1), args[i + 1]);
		}

		ContextBean context = getContextBean(paramMap);

		System.out.println(context.getAttribute("sdate"));

		if (paramMap.containsKey("file")) {
			String strFile = paramMap.get("file");
			log.info("执行传入的参数文件：" + strFile);
			doSingleFileStat(context, strFile);
			log.info("执行传入的参数文件结束：" + strFile);
		}
	}

	private static void doSingleFileStat(ContextBean context, String statFile) {
		Stat stat = null;
		// An I/O or parse failure is logged and ends the run without executing any step.
		try {
			stat = XMlLoadUtil.initXML(statFile);
		} catch (IOException e) {
			log.info("IO异常:" + e.getMessage());
			return;
		} catch (SAXException e) {
			log.info("解析文件异常:" + e.getMessage());
			return;
		}
		stat.setContext(context);
		stat.executeCommand();
	}

	private static ContextBean getContextBean(Map<String, String> paramMap) {
		ContextBean contextParam = new ContextBean();

		if (paramMap != null && paramMap.size() > 0) {
			Iterator<Entry<String, String>> it = paramMap.entrySet().iterator();
			Map.Entry<String, String> entry;
			while (it.hasNext()) {
				entry = it.next();
				contextParam.setAttribute(entry.getKey(), entry.getValue());
			}
			return contextParam;
		}
		return contextParam;
	}
}
