package com.letv.boss.hive.util;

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
	private static boolean connFlag = true;

	static {
		InputStream input = null;
		Reader reader = null;
		try {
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

	public Connection getConnection(String dataSource) {
		if (connFlag) {
			try {
				return DriverManager.getConnection("proxool." + dataSource);
			} catch (SQLException e) {
				log.error("获取数据连接失败：" + e.getMessage());
			}
		}
		return conn;
	}

}
