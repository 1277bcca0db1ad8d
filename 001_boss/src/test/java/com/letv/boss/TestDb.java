/*
 * Every helper here takes ownership of the connection it is given and closes it, so callers pass a
 * fresh connection on each call; the other tests compare results against these comma-joined
 * strings.
 */
package com.letv.boss;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;

/**
 * 测试用：在给定连接上执行sql、读取查询结果（每行各列以逗号连接），用后关闭连接
 */
public class TestDb {
	public static void exec(Connection conn, String... sqls) throws SQLException {
		try {
			Statement stmt = conn.createStatement();
			for (String sql : sqls) {
				stmt.execute(sql);
			}
		} finally {
			conn.close();
		}
	}

	public static List<String> rows(Connection conn, String sql) throws SQLException {
		List<String> rows = new ArrayList<String>();
		try {
			ResultSet rs = conn.createStatement().executeQuery(sql);
			while (rs.next()) {
				// A SQL NULL in any column becomes the text "null", and an empty string leaves
				// nothing after its comma, as in "A2,".
				StringBuilder row = new StringBuilder(String.valueOf(rs.getObject(1)));
				for (int i = 2; i <= rs.getMetaData().getColumnCount(); i++) {
					row.append(",").append(rs.getObject(i));
				}
				rows.add(row.toString());
			}
		} finally {
			conn.close();
		}
		return rows;
	}
}
