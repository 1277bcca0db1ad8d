/*
 * Deletes orders whose paytime falls in a date range by running one parameterized delete on each
 * of the 100 numbered tables t_letv_new_order_0 to t_letv_new_order_99 in a single data source,
 * after the connection pool is configured.
 */
package com.letv.boss.zcl.main;

import com.letv.boss.zcl.util.ConfigUtil;
import com.letv.boss.zcl.util.SelectAllOrderUtil;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class DeleteOrderExcutor {
	public static void main(String[] args) throws SQLException {
		if(args.length!=3){
			System.out.println("请输入参数，依次为删除数据源（datasource）、查询起始日期（2016-01-01）、查询截止日期（2016-01-02）");
			System.exit(1);
		}
		ConfigUtil.init();
		SelectAllOrderUtil select=new SelectAllOrderUtil();
		String targetDs=args[0];// 待删除数据源
		List param=new ArrayList();
		String sdate=args[1];
		String edate=args[2];
		//按paytime区间进行删除
		param.add(sdate);
		param.add(edate);
		// The same two-value list is bound to every table's delete, giving start inclusive and end
		// exclusive, e.g. 2016-01-01 to 2016-01-02 covers one day; doNoSelect opens and closes its
		// own connection for each table.
		for(int i=0;i<100;i++){
			String targettable="t_letv_new_order_"+i;//待删除表
			//删除语句
			String deletesql="delete from "+targettable+" where  paytime>=? and paytime<?";
			
			int count=select.doNoSelect(targetDs,deletesql,param,true);
			System.out.println("插入前删除数据："+count);
		}
		
	}
}
