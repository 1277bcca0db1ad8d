/*
 * Runs ExcuteSQLMain with data source, query, output directory, file prefix, date and charset,
 * writing into a JUnit temporary folder that is removed after each test.
 */
package com.letv.boss.zcl.main;

import static com.letv.boss.TestDb.exec;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.letv.boss.hive.util.ConnectionUtil;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.sql.SQLException;
import java.util.Arrays;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ExcuteSQLMainTest {
	@Rule
	public TemporaryFolder dir = new TemporaryFolder();

	@Test
	public void writesQueryRowsToCsv() throws Exception {
		exec(ConnectionUtil.getInstance().getConnection("order"), "delete from t_letv_new_order_20",
				"insert into t_letv_new_order_20(orderid,username) values('X1','u1'),('X2','u2')");
		String path = dir.getRoot().getPath() + File.separator;
		ExcuteSQLMain.main(new String[] { "order", "select orderid,username as name from t_letv_new_order_20 order by orderid", path, "orders", "20161201", "UTF-8" });
		// The output is named prefix_date.csv, holds no header line despite the "name" alias, and
		// joins columns with commas.
		assertEquals(Arrays.asList("X1,u1", "X2,u2"), Files.readAllLines(new File(path + "orders_20161201.csv").toPath(), StandardCharsets.UTF_8));
	}

	@Test
	public void queryAndConnectionErrorsReachTheCaller() throws Exception {
		String path = dir.getRoot().getPath() + File.separator;
		// One case names a missing column on a valid data source, the other an unknown data
		// source; each must surface from main as SQLException rather than being swallowed.
		for (String[] dsSql : new String[][] { { "order", "select nosuch from t_letv_new_order_20" }, { "nosuch", "select 1" } }) {
			try {
				ExcuteSQLMain.main(new String[] { dsSql[0], dsSql[1], path, "orders", "20161201", "UTF-8" });
				fail("出错时应抛出异常：" + dsSql[0]);
			} catch (SQLException e) {
				// 预期
			}
		}
	}
}
