/*
 * Exercises ExportOrderExcutor and DeleteOrderExcutor on t_letv_new_order_3 and
 * t_letv_new_order_57. These tables are emptied once in both data sources before the class, not
 * before each test. Boundary rows pin down the paytime range both executors apply: the start
 * instant is included and the end instant excluded.
 */
package com.letv.boss.zcl.main;

import static com.letv.boss.TestDb.exec;
import static com.letv.boss.TestDb.rows;
import static org.junit.Assert.assertEquals;

import com.letv.boss.zcl.util.ConfigUtil;

import java.util.Arrays;

import org.junit.BeforeClass;
import org.junit.Test;

public class OrderExcutorTest {
	@BeforeClass
	public static void init() throws Exception {
		ConfigUtil.init();
		for (String ds : new String[] { "order", "order_bak" }) {
			exec(ConfigUtil.getConnection(ds), "delete from t_letv_new_order_3", "delete from t_letv_new_order_57");
		}
	}

	@Test
	public void exportCopiesRowsPaidInRange() throws Exception {
		exec(ConfigUtil.getConnection("order"),
				"insert into t_letv_new_order_3(orderid,ordername,paytime) values('E1','n1','2001-01-01 00:00:00'),('E2','n2','2001-01-02 00:00:00')",
				"insert into t_letv_new_order_57(orderid,ordername,paytime) values('E3',null,'2001-01-01 23:59:59')");
		// Arguments are source, target, start and end. E2, paid exactly at the end date, is not
		// copied. E3 shows the range applies to each table and that a null ordername arrives as
		// null.
		ExportOrderExcutor.main(new String[] { "order", "order_bak", "2001-01-01", "2001-01-02" });
		assertEquals(Arrays.asList("E1,n1"), rows(ConfigUtil.getConnection("order_bak"), "select orderid,ordername from t_letv_new_order_3"));
		assertEquals(Arrays.asList("E3,null"), rows(ConfigUtil.getConnection("order_bak"), "select orderid,ordername from t_letv_new_order_57"));
	}

	@Test
	public void deleteRemovesRowsPaidInRange() throws Exception {
		exec(ConfigUtil.getConnection("order"),
				"insert into t_letv_new_order_3(orderid,paytime) values('D1','2001-02-01 00:00:00'),('D2','2001-02-02 00:00:00'),('D3','2001-01-31 23:59:59')",
				"insert into t_letv_new_order_57(orderid,paytime) values('D4','2001-02-01 12:00:00')");
		// D1 at the start instant and D4 inside the range are removed; D2 at the end instant and
		// D3 one second before the start stay.
		DeleteOrderExcutor.main(new String[] { "order", "2001-02-01", "2001-02-02" });
		// The 'D%' filter keeps the export test's E rows, which share this table, out of the
		// result.
		assertEquals(Arrays.asList("D2", "D3"), rows(ConfigUtil.getConnection("order"), "select orderid from t_letv_new_order_3 where orderid like 'D%' order by orderid"));
		assertEquals(Arrays.asList(), rows(ConfigUtil.getConnection("order"), "select orderid from t_letv_new_order_57 where orderid like 'D%'"));
	}
}
