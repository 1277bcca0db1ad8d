/*
 * Runs Stat and CsvToDBImpl against the "order" data source, loading CSV fixtures into
 * t_letv_new_order_31 and then reading that table back. Each test empties the table first, so the
 * counts it checks come only from its own run.
 */
package com.letv.boss.core;

import static com.letv.boss.TestDb.exec;
import static com.letv.boss.TestDb.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.letv.boss.hive.util.ConnectionUtil;
import com.letv.boss.stat.model.ContextBean;
import com.letv.boss.stat.util.impl.CsvToDBImpl;

import java.sql.SQLException;
import java.util.Arrays;

import org.junit.Test;

public class StatTest {
	private static CsvToDBImpl node(String filename) {
		CsvToDBImpl node = new CsvToDBImpl();
		node.setDataSource("order");
		node.setFilepath("001_boss/src/test/resources/stat/");
		node.setFilename(filename);
		node.setCharset("UTF-8");
		node.setSql("insert into t_letv_new_order_31(orderid,username,money,paytime) values(?,?,?,?)");
		return node;
	}

	/**
	 * Queues a node for a file that does not exist ahead of a node for orders.csv.20161201, then
	 * returns the row count as text; the count shows whether the second node ran after the first
	 * one failed.
	 */
	private static String loadAfterMissingNode(String ignoreException) throws Exception {
		exec(ConnectionUtil.getInstance().getConnection("order"), "delete from t_letv_new_order_31");
		Stat stat = new Stat();
		stat.setIgnoreException(ignoreException);
		stat.addCommand(node("missing.csv"));
		stat.addCommand(node("orders.csv.20161201"));
		stat.executeCommand();
		return rows(ConnectionUtil.getInstance().getConnection("order"), "select count(*) from t_letv_new_order_31").get(0);
	}

	@Test
	public void ignoreExceptionDecidesWhetherLaterNodesRun() throws Exception {
		// With "true" the failure is passed over and the second file's three rows load; with
		// "false" execution stops and the table stays empty. The second call's delete clears the
		// first call's rows, so the two results do not add up.
		assertEquals(Arrays.asList("3", "0"), Arrays.asList(loadAfterMissingNode("true"), loadAfterMissingNode("false")));
	}

	@Test
	public void failedBatchIsRolledBackAndStopsTheNode() throws Exception {
		exec(ConnectionUtil.getInstance().getConnection("order"), "delete from t_letv_new_order_31");
		CsvToDBImpl node = node("orders_bad.csv");
		node.setBatchSize("2");
		node.setSql("insert into t_letv_new_order_31(orderid,username) values(?,?)");
		try {
			node.execute(new ContextBean());
			fail("字段不足的行应抛出异常");
		} catch (SQLException e) {
			// 预期
		}
		// With batch size 2, only A1 and A2 remain, committed together as the first batch; nothing
		// from the batch holding the short row survives.
		assertEquals(Arrays.asList("A1,u1", "A2,"), rows(ConnectionUtil.getInstance().getConnection("order"), "select orderid,username from t_letv_new_order_31 order by orderid"));
	}
}
