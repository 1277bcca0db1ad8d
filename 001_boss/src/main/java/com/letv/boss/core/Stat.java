/*
 * Holds an ordered list of StatExecute steps and runs them in insertion order, passing each the
 * same ContextBean so steps can share values. The ignoreException string decides whether a failing
 * step is logged and skipped or stops the run.
 */
package com.letv.boss.core;

import com.letv.boss.stat.model.ContextBean;
import com.letv.boss.util.StatExecute;

import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

public class Stat {
	private static final Logger log = Logger.getLogger(Stat.class);
	private ContextBean context = new ContextBean();
	private List<StatExecute> statList = new ArrayList<StatExecute>();
	private String ignoreException = "true";
	private String desc;

	public void addCommand(StatExecute execute) {
		statList.add(execute);
	}

	public void executeCommand() {
		if (ignoreException.equalsIgnoreCase("false")) {
			log.info("异常节点将不跳过");
		} else {
			log.info("异常节点将跳过");
		}
		log.info("开始执行节点：" + desc);
		int n = 0;
		for (StatExecute exec : statList) {
			n++;
			// Only the value "true" (any case) lets later steps run after a failure; any other
			// value makes the first exception end the run silently, without the closing log line.
			if (ignoreException.equalsIgnoreCase("true")) {
				try {
					exec.execute(getContext());
				} catch (Exception e) {
					log.info("第" + n + "个节点执行异常:" + e.getMessage());
				}
			} else {
				try {
					exec.execute(getContext());
				} catch (Exception e) {
					return;
				}
			}
		}
		log.info("命令：" + desc + "执行结束。");
	}

	public ContextBean getContext() {
		return context;
	}

	public void setContext(ContextBean context) {
		this.context = context;
	}

	public String getIgnoreException() {
		return ignoreException;
	}

	public void setIgnoreException(String ignoreException) {
		this.ignoreException = ignoreException;
	}

	public String getDesc() {
		return desc;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}
}
