/*
 * Runs JDBC statements on data sources obtained from ConfigUtil. doNoSelect executes one
 * parameterized update and returns its affected-row count. doSelectToInsert reads a query's rows
 * from one data source and writes them through a prepared insert on another, committing in
 * batches. In both methods, list parameters are bound by position, with list index 0 going to
 * placeholder 1.
 */
package com.letv.boss.zcl.util;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Savepoint;
import java.util.ArrayList;
import java.util.List;

public class SelectAllOrderUtil {

	// 执行非select的sql类型。
	// 数据源。
	// 执行的sql。
	// 执行的sql参数。
	public int doNoSelect(String dataSource, String sql, List params,
			boolean repeat) throws SQLException {
		Connection conn = null;
		PreparedStatement pstmt = null;
		int totalCount = 0;
		try {
			// 获取连接
			conn = ConfigUtil.getConnection(dataSource);
			pstmt = conn.prepareStatement(sql);
			// 设置参数
			if (params != null && params.size() > 0) {
				for (int i = 0; i < params.size(); i++) {
					pstmt.setObject(i + 1, params.get(i));
				}
			}
			pstmt.execute();
			// For a delete or update, getUpdateCount is the number of affected rows; it is -1 when
			// the statement produced a result set instead.
			totalCount += pstmt.getUpdateCount();
		} finally {
			ConfigUtil.closeConn(null, pstmt, conn);
		}
		return totalCount;
	}
	
	/**
	 * 将select的sql语句返回的数据，插入到另外一个库中
	 * @param sourceDs  源数据库
	 * @param selectSql select的sql语句
	 * @param targetDs  目标数据库
	 * @param insertSql insert的sql语句
	 * @param param     select的sql参数
	 * @param batchSize 批量插入每次提交的条数，小于0时取5000
	 * @return 插入的行数
	 * @throws SQLException
	 */
	public int doSelectToInsert(String sourceDs,String selectSql,String targetDs,String insertSql,List param,int batchSize) throws SQLException{
		Connection sourceConn = null;
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		ResultSetMetaData metaData = null;
		Connection targetConn = null;
		Savepoint savepoint = null;
		int row = 0;
		// A negative size falls back to 5000, as with the export's -1. A size of 1 means
		// row-by-row execute, and larger values switch on batching with manual commits.
		if(batchSize < 0)batchSize=5000;
		try{
			//1.建立源连接
			sourceConn = ConfigUtil.getConnection(sourceDs);
			pstmt = sourceConn.prepareStatement(selectSql);
			// 设置参数
			if (param != null && param.size() > 0) {
				for (int i = 0; i < param.size(); i++) {
					pstmt.setObject(i + 1, param.get(i));
					System.out.println(param.get(i));
				}
			}
			//2.获取查询结果集
			rs = pstmt.executeQuery();
			metaData = rs.getMetaData();
			int columnCount = metaData.getColumnCount();
			
			//3.获取查询结果的字段列表和其sql-type
			List<String> columnNameList = new ArrayList<String>();
			List<Integer> columnTypeList = new ArrayList<Integer>();
			// Metadata columns are 1-based while the lists are 0-based, so list index i feeds
			// insert placeholder i+1.
			for(int i=1;i<=columnCount;i++){
				columnNameList.add(metaData.getColumnName(i));//获取字段名称
				columnTypeList.add(metaData.getColumnType(i));//获取字段不同类型对应的整数值
			}
			//4.建立目标连接，表和目标表相对应
			targetConn = ConfigUtil.getConnection(targetDs);
			// Autocommit is switched off only in batch mode; in single-row mode the connection's
			// commit setting is left unchanged.
			if(batchSize > 1){
				//事务提交：批量提交commit  每batchSize条commit一次
				targetConn.setAutoCommit(false);
				savepoint= targetConn.setSavepoint("begin");
			}
			//4-1.目标连接预加载插入sql
			pstmt=targetConn.prepareStatement(insertSql);
			Object obj = null;
			while(rs.next()){
				//4-2.变更序号+1
				row++;
				//4-3.匹配源对象的字段列和目标表的字段列的参数
				for(int i=0;i<columnNameList.size();i++){
					// Each value is read by its column name. Null values are bound with setNull
					// and the source column's SQL type, which setObject with a null value cannot
					// carry.
					obj = rs.getObject(columnNameList.get(i));
					if(obj != null){
						pstmt.setObject(i+1, obj);
					}
					else{
						pstmt.setNull(i+1, columnTypeList.get(i));
					}
				}
				//4-4.1 非批插入。 01=单条插入
				if(batchSize==1){
					pstmt.execute();
				}
				//4-4.2 批量插入batchSize行一次。 02=批量插入
				else{
					pstmt.addBatch();
					//提交批量
					if(row% batchSize==0){
						pstmt.executeBatch();
						pstmt.clearBatch();
						targetConn.commit();
					}
				}
			}
			//批量非batchSize整数倍时：提交批量的尾数
			if(batchSize > 1){
				pstmt.executeBatch();
				targetConn.commit();
			}
			return row;
		}catch(SQLException e){
			// 事务回滚，恢复到上次提交时的状态  
			System.out.println("执行查询并插入出错....."+e);
			// A savepoint exists only in batch mode. There, rollback discards everything since the
			// last commit while earlier batches stay committed, and then the exception is
			// rethrown.
			if(savepoint!= null){
				targetConn.rollback(); 
				targetConn.commit();
			}
			throw e;
		}
		finally{
			// Runs after both the return and the rethrow; close failures are only printed, so they
			// never replace the result or the original exception.
			if(sourceConn != null){
				try{
					sourceConn.close();
				}catch(Exception e){
					System.out.println(e.getMessage());
				}
			}
			if(targetConn != null){
				try{
					targetConn.close();
				}catch(Exception e){
					System.out.println(e.getMessage());
				}
			}
		}
	}
	
}
