/*
 * Loads the Proxool pool definitions from proxool.xml on the classpath and hands out connections.
 * It uses the pool by prefixing the data source alias with "proxool.", or returns the single
 * static connection when the proxool flag is off. init must succeed before any pooled
 * getConnection call, and callers release their resources through closeConn.
 */
package com.letv.boss.zcl.util;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import org.apache.log4j.Logger;
import org.logicalcobwebs.proxool.ProxoolException;
import org.logicalcobwebs.proxool.configuration.JAXPConfigurator;

public class ConfigUtil {
	//日志文件
	private static final Logger log=Logger.getLogger(ConfigUtil.class);
	//数据库连接
	private static Connection conn;
	//是否使用proxool的标记
	private static boolean flagProxool=true;
	/**
	 * 加载proxool
	 */
	public static boolean init(){
		// If proxool.xml is not on the classpath, input is null and the InputStreamReader
		// constructor throws NullPointerException, which the ProxoolException catch below does not
		// handle.
		InputStream input = Thread.currentThread().getContextClassLoader().getResourceAsStream("proxool.xml");
		Reader reader= new InputStreamReader( input ); 
		try { 
		// The false argument configures the pool without validating the XML.
		JAXPConfigurator.configure(reader, false); 
		return true;
		} catch (ProxoolException e) { 
			System.out.println("proxool初始初始化失败"+e.getMessage());
			log.error("proxool初始化失败:"+e.getMessage());
			// Failure is reported only by the return value and the log; neither executor main
			// checks it.
			return false;
		} 
	}
	/**
	 * In pool mode each call returns a new pooled connection, which the caller must close.
	 */
	public static Connection getConnection(String dataSource) throws SQLException{
		if(ConfigUtil.isFlagProxool())
			return DriverManager.getConnection("proxool."+dataSource);
		else
			return conn;
	}
	public static boolean isFlagProxool() {
		return ConfigUtil.flagProxool;
	}
	public static void setFlagProxool(boolean flagProxool) {
		ConfigUtil.flagProxool = flagProxool;
	}
	/**
	 * Closes in the order result set, statement, connection. Any argument may be null, and an
	 * error while closing one is only logged, so the rest are still closed.
	 */
	public static void closeConn(ResultSet rs,PreparedStatement pstmt,Connection conn){
		if(rs!=null){
			try{
				rs.close();
			}
			catch(Exception e){
				log.error(e.getMessage());
			}
		}
		if(pstmt!=null){
			try{
				pstmt.close();
			}
			catch(Exception e){
				log.error(e.getMessage());
			}
		}
		if(conn!=null){
			try{
				conn.close();
			}
			catch(Exception e){
				log.error(e.getMessage());
			}
		}
	}
	
}
