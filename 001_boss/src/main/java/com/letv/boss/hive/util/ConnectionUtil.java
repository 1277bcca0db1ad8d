/*
 * Configures a Proxool connection pool once, from proxool.xml on the context class path, when the
 * class loads, then hands out connections by pool alias through a lazily created singleton. It
 * also offers a command-line style entry that exports a query to CSV through DBOperator.
 */
package com.letv.boss.hive.util;

import com.letv.boss.core.DBOperator;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;

import org.apache.log4j.Logger;
import org.logicalcobwebs.proxool.configuration.JAXPConfigurator;

public class ConnectionUtil {
	private static final Logger log = Logger.getLogger(ConnectionUtil.class);
	private static Connection conn;
	private static ConnectionUtil connectionUtil;
	/**
	 * Cleared when pool configuration fails, after which getConnection returns the conn field
	 * instead of asking DriverManager.
	 */
	private static boolean connFlag = true;

	static {
		InputStream input = null;
		Reader reader = null;
		try {
			// Any failure here, including a missing proxool.xml, is logged and leaves the class
			// loaded but without the pool.
			input = Thread.currentThread().getContextClassLoader()
					.getResourceAsStream("proxool.xml");
			reader = new InputStreamReader(input);
			JAXPConfigurator.configure(reader, false);
		} catch (Exception e) {
			log.error("proxool数据源初始化失败：" + e.getMessage());
			connFlag = false;
		} finally {
			try {
				if (reader != null) {
					reader.close();
				}
				if (input != null) {
					input.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}

		}
	}

	private ConnectionUtil() {

	}

	public static ConnectionUtil getInstance() {
		if (connectionUtil == null) {
			synchronized (ConnectionUtil.class) {
				if (connectionUtil == null) {
					connectionUtil = new ConnectionUtil();
				}
			}
		}
		return connectionUtil;
	}

	public Connection getConnection(String dataSource) throws SQLException {
		if (connFlag) {
			try {
				// Proxool serves its pools through DriverManager under URLs of the form
				// proxool.<alias>, so dataSource must match an alias in proxool.xml.
				return DriverManager.getConnection("proxool." + dataSource);
			} catch (SQLException e) {
				log.error("获取数据连接失败：" + e.getMessage());
				throw e;
			}
		}
		return conn;
	}

	/**
	 * 执行SQL，查询结果出力为CSV文件（文件路径+文件名+"_"+文件日期+".csv"）
	 * @param args 数据源、查询sql、文件路径、文件名、文件日期、字符集
	 */
	public void excuteSelectToCSV(String[] args) throws IOException, SQLException {
		// Exactly six arguments are required; any other count prints usage and exits the JVM with
		// status 1.
		if (args.length != 6) {
			System.out.println("请输入参数，依次为查询数据源（datasource）、查询sql、文件路径（/tmp/）、文件名（orders）、文件日期（20161201）、字符集（UTF-8）");
			System.exit(1);
		}
		int rows = DBOperator.doSelectToCSV(args[0], args[1], null, args[2],
				args[3], args[4], null, true, args[5]);
		System.out.println("导出数据条数：" + rows);
	}

}
