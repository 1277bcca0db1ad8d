/*
 * Command-line entry point that gets a ConnectionUtil from getInstance and hands all arguments to
 * excuteSelectToCSV.
 */
package com.letv.boss.zcl.main;

import com.letv.boss.hive.util.ConnectionUtil;

import java.io.IOException;
import java.sql.SQLException;

/**
 * 执行SQL，查询结果出力为CSV文件
 *
 */
public class ExcuteSQLMain {
	/**
	 * 入参原样交给 ConnectionUtil.excuteSelectToCSV 处理
	 * @param args 命令行参数
	 */
	public static void main(String[] args) throws IOException, SQLException {
		ConnectionUtil connUtil=ConnectionUtil.getInstance();
		// Nothing is caught, so IOException or SQLException escapes main.
		connUtil.excuteSelectToCSV(args);
	}

}
