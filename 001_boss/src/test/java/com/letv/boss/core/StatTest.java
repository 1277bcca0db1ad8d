package com.letv.boss.core;

import static com.letv.boss.TestDb.exec;
import static com.letv.boss.TestDb.rows;
import static org.junit.Assert.assertEquals;

import com.letv.boss.hive.util.ConnectionUtil;
import com.letv.boss.stat.util.impl.CsvToDBImpl;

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
		assertEquals(Arrays.asList("3", "0"), Arrays.asList(loadAfterMissingNode("true"), loadAfterMissingNode("false")));
	}
}
