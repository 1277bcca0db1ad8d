/*
 * Runs Main end to end with stat/order-stat.xml for date 20161201 and checks t_letv_new_order_30
 * in both the "order" and "order_bak" data sources, which clean() empties before every test.
 */
package com.letv.boss.main;

import static com.letv.boss.TestDb.exec;
import static com.letv.boss.TestDb.rows;
import static org.junit.Assert.assertEquals;

import com.letv.boss.hive.util.ConnectionUtil;

import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;

public class MainTest {
	private static final String FILE = "stat/order-stat.xml";

	@Before
	public void clean() throws Exception {
		exec(ConnectionUtil.getInstance().getConnection("order"), "delete from t_letv_new_order_30");
		exec(ConnectionUtil.getInstance().getConnection("order_bak"), "delete from t_letv_new_order_30");
	}

	private List<String> loaded(String ds) throws Exception {
		// Sorting by orderid keeps the comparison stable, and the money column's scale and the
		// timestamp's ".0" fraction appear in the expected strings.
		return rows(ConnectionUtil.getInstance().getConnection(ds), "select orderid,username,money,paytime from t_letv_new_order_30 order by orderid");
	}

	@Test
	public void loadsEveryCsvNodeInBatches() throws Exception {
		Main.main(new String[] { "-file", FILE, "-sdate", "20161201" });
		assertEquals(Arrays.asList("S1,u1,9.90,2016-12-01 10:00:00.0", "S2,u2,19.90,2016-12-01 11:00:00.0", "S3,u3,29.90,2016-12-01 12:00:00.0"), loaded("order"));
		assertEquals(Arrays.asList("T1,u4,1.00,2016-12-01 10:00:00.0", "T2,u5,2.00,2016-12-01 11:00:00.0", "T3,u6,3.00,2016-12-01 12:00:00.0"), loaded("order_bak"));
	}

	@Test
	public void badArgumentsRunNothing() throws Exception {
		// An unknown option and stray positional arguments must each make Main return without
		// loading anything.
		Main.main(new String[] { "-file", FILE, "-sdate", "20161201", "-x" });
		Main.main(new String[] { "-file", FILE, "-sdate", "20161201", "x", "y" });
		assertEquals(Arrays.asList(), loaded("order"));
	}
}
