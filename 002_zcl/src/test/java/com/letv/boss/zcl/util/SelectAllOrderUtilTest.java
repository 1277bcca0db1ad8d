/*
 * Tests SelectAllOrderUtil.doSelectToInsert, which reads rows with a select on one data source and
 * writes them with a parameterised insert on another, taking a batch size as its last argument.
 * Setup runs once: it empties tables 10–12 in both data sources and seeds the source with three R
 * rows in table 10 and five C rows in table 11. Each test writes to its own target table.
 */
package com.letv.boss.zcl.util;

import static com.letv.boss.TestDb.exec;
import static com.letv.boss.TestDb.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.sql.SQLException;
import java.util.Arrays;

import org.junit.BeforeClass;
import org.junit.Test;

public class SelectAllOrderUtilTest {
	private static final String SELECT = "select orderid,paytime from t_letv_new_order_";
	private static final String INSERT = "insert into t_letv_new_order_%d(orderid,paytime) values(?,?)";

	@BeforeClass
	public static void init() throws Exception {
		ConfigUtil.init();
		for (String ds : new String[] { "order", "order_bak" }) {
			exec(ConfigUtil.getConnection(ds), "delete from t_letv_new_order_10", "delete from t_letv_new_order_11", "delete from t_letv_new_order_12");
		}
		exec(ConfigUtil.getConnection("order"),
				"insert into t_letv_new_order_10(orderid,paytime) values('R1','2002-01-01'),('R2','2002-01-01'),('R3','2002-01-01')",
				"insert into t_letv_new_order_11(orderid,paytime) values('C1','2002-01-01'),('C2','2002-01-01'),('C3','2002-01-01'),('C4','2002-01-01'),('C5','2002-01-01')");
	}

	@Test
	public void failedInsertRollsBackTargetAndRethrows() throws Exception {
		// Pre-seeding R2 in the target makes the copy hit a duplicate key; afterwards R1 must not
		// be left behind, only the pre-existing R2.
		exec(ConfigUtil.getConnection("order_bak"), "insert into t_letv_new_order_10(orderid) values('R2')");
		try {
			new SelectAllOrderUtil().doSelectToInsert("order", SELECT + "10 order by orderid", "order_bak", String.format(INSERT, 10), null, -1);
			fail("重复主键应抛出异常");
		} catch (SQLException e) {
			// 预期
		}
		assertEquals(Arrays.asList("R2"), rows(ConfigUtil.getConnection("order_bak"), "select orderid from t_letv_new_order_10"));
	}

	@Test
	public void countsRowsPastOneBatch() throws Exception {
		// Five rows at batch size 2 need more than one batch; both the returned count and the
		// target table must show all 5.
		int rows = new SelectAllOrderUtil().doSelectToInsert("order", SELECT + "11", "order_bak", String.format(INSERT, 11), null, 2);
		assertEquals(5, rows);
		assertEquals(Arrays.asList("5"), rows(ConfigUtil.getConnection("order_bak"), "select count(*) from t_letv_new_order_11"));
	}

	@Test
	public void failureAfterACommittedBatchRethrowsItsOwnError() throws Exception {
		exec(ConfigUtil.getConnection("order_bak"), "insert into t_letv_new_order_12(orderid) values('R3')");
		try {
			// R3 is the last source row in orderid order, so R1 and R2 fill a first batch of 2
			// before the duplicate key fails in the next batch.
			new SelectAllOrderUtil().doSelectToInsert("order", SELECT + "10 order by orderid", "order_bak", String.format(INSERT, 12), null, 2);
			fail("重复主键应抛出异常");
		} catch (SQLException e) {
			// 1062 is MySQL's duplicate-entry code, so the duplicate-key error itself must reach
			// the caller.
			assertEquals(1062, e.getErrorCode());
		}
	}
}
