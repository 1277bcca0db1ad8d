/*
 * Moves data between a pooled JDBC data source and other forms: one method runs a parameterised
 * query and streams every row into a CSV file, the other binds a list of rows to an insert
 * statement and runs it row by row or in batches. Both get their connection from ConnectionUtil by
 * data-source name and close it before returning, so callers hold no database state between calls.
 */
package com.letv.boss.core;

import com.csvreader.CsvWriter;
import com.letv.boss.hive.util.ConnectionUtil;

import java.io.IOException;
import java.nio.charset.Charset;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Savepoint;
import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

public class DBOperator {
	private static final Logger log = Logger.getLogger(DBOperator.class);

	/**
	 * Returns the number of rows written; the file name is built as filepath + filename + "_" +
	 * filedate + ".csv", so filepath must end with a separator, e.g. "/tmp/", "orders", 20161201
	 * gives /tmp/orders_20161201.csv.
	 */
	public static int doSelectToCSV(String dataSource, String sql, List param,
			String filepath, String filename, Object filedate,
			String[] sequence, boolean isCover, String charset)
			throws IOException, SQLException {
		Connection conn = null;
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		ResultSetMetaData rsmd = null;
		String csvFilePath = filepath + filename + "_" + filedate + ".csv";

		CsvWriter csvw = new CsvWriter(csvFilePath, ',',
				Charset.forName(charset));
		int rowCount = 0;
		log.info("执行sql:" + sql);
		try {
			conn = ConnectionUtil.getInstance().getConnection(dataSource);
			pstmt = conn.prepareStatement(sql);
			// List entries are bound in order to placeholders 1..n; a null or empty list runs the
			// SQL with nothing bound.
			if (param != null && param.size() > 0) {
				for (int i = 0; i < param.size(); i++) {
					pstmt.setObject(i + 1, param.get(i));
				}
			}
			rs = pstmt.executeQuery();
			rsmd = rs.getMetaData();
			int fieldLength = rsmd.getColumnCount();
			// One array is reused for every row, refilled column by column before each record is
			// written.
			String[] fieldValue = new String[fieldLength];
			Object obj = null;
			while (rs.next()) {
				rowCount++;
				for (int i = 0; i < fieldLength; i++) {
					obj = rs.getObject(i + 1);
					// SQL NULL becomes an empty field; other values are written through toString.
					fieldValue[i] = obj == null ? "" : obj.toString();
				}
				csvw.writeRecord(fieldValue);
				// Flushing every 5000 rows keeps buffered output bounded and logs progress.
				if (rowCount % 5000 == 0) {
					csvw.flush();
					log.info("查询到记录数为==>" + rowCount);
				}
			}
			log.info("查询到总的记录数为: " + rowCount);
			csvw.flush();
		} catch (IOException e) {
			log.error("doSelectToCSV方法写入文件有错:" + e.getMessage());
			throw e;
		} catch (SQLException e) {
			log.error("doSelectToCSV方法查询数据库有错:" + e.getMessage());
			throw e;
		} finally {
			// Database resources are closed in reverse order of opening; a close failure is only
			// logged, and the CSV writer is closed afterwards either way.
			try {
				if (rs != null) {
					rs.close();
				}
				if (pstmt != null) {
					pstmt.close();
				}
				if (conn != null) {
					conn.close();
				}
			} catch (SQLException e) {
				log.error("关闭数据库连接有错:" + e.getMessage());
			}
			if (csvw != null) {
				csvw.close();
			}
		}
		return rowCount;
	}

	/**
	 * dataObject must be a List of ArrayList rows whose elements map by position to the
	 * statement's placeholders; returns the number of rows bound.
	 */
	public static int doInsertDataToDB(String dataSource, String sql,
			Object dataObject, Integer batchSize, boolean commitAfterBatch)
			throws SQLException {
		// A non-positive batch size falls back to 1000; exactly 1 means each row is executed at
		// once under the connection's default commit mode.
		if (batchSize <= 0) {
			batchSize = 1000;
		}
		List<ArrayList> dataList = (List<ArrayList>) dataObject;
		int rows = 0;

		Connection conn = null;
		PreparedStatement pstmt = null;
		Savepoint savepoint = null;

		if (dataObject == null) {
			log.debug("没有数据插入,退出方法");
			return 0;
		}
		try {
			conn = ConnectionUtil.getInstance().getConnection(dataSource);
			// For batching, auto-commit is turned off so the rows form one transaction, unless
			// commitAfterBatch commits each full batch.
			if (batchSize > 1) {
				conn.setAutoCommit(false);
				savepoint = conn.setSavepoint("begin");
			}
			pstmt = conn.prepareStatement(sql);
			for (ArrayList data : dataList) {
				rows++;
				pstmt.clearParameters();
				for (int i = 0; i < data.size(); i++) {
					pstmt.setObject(i + 1, data.get(i));
				}
				if (batchSize == 1) {
					pstmt.execute();
				} else {
					pstmt.addBatch();
					// E.g. 2500 rows with batchSize 1000 send batches at rows 1000 and 2000; the
					// remaining 500 go out in the final executeBatch below.
					if (rows % batchSize == 0) {
						pstmt.executeBatch();
						pstmt.clearBatch();
						if (commitAfterBatch) {
							conn.commit();
						}
						log.info("插入数据reach：" + rows);
					}
				}
			}
			if (batchSize > 1) {
				pstmt.executeBatch();
				conn.commit();
			}
		} catch (Exception e) {
			log.error("插入数据错误：" + e.getMessage());
			// Only the batched path sets a savepoint, so only it rolls back uncommitted work
			// before the exception is rethrown; batches already committed through commitAfterBatch
			// stay.
			if (savepoint != null) {
				conn.rollback();
				conn.commit();
			}
			throw e;
		} finally {
			if (conn != null) {
				try {
					conn.close();
				} catch (SQLException e) {
					log.error("数据库关闭错误：" + e.getMessage());
				}
			}
		}
		log.info("插入数据reach：" + rows);
		return rows;
	}
}
