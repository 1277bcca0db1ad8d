/*
 * Builds a Stat object from an XML file on the classpath using Digester rules read from
 * letv-stat-rules.xml. Both resources are found through the current thread's context class loader.
 */
package com.letv.boss.util;

import com.letv.boss.core.Stat;

import java.io.IOException;
import java.net.URL;

import org.apache.commons.digester.Digester;
import org.apache.commons.digester.xmlrules.DigesterLoader;
import org.xml.sax.SAXException;

public class XMlLoadUtil {
	

	public static Stat initXML(String statFile) throws IOException, SAXException {
		URL url = Thread.currentThread().getContextClassLoader().getResource("letv-stat-rules.xml");
		//加载digester解析规则
		Digester digester =  DigesterLoader.createDigester(url);
		digester.setValidating(false);
			//将统计规则映射到实体 Stat
	    Stat stat = (Stat)digester.parse(Thread.currentThread().getContextClassLoader().getResource(statFile));
		return stat;
	}
	
}
