/*
 * Contract for a step that runs against a shared ContextBean of named values.
 */
package com.letv.boss.util;

import com.letv.boss.stat.model.ContextBean;

public interface StatExecute {
	public void execute(ContextBean contextParam) throws Exception;
}
