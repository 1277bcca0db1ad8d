/*
 * Copies orders paid in a date range from one data source to another, pairing each of the 100
 * numbered source tables with the same-numbered target table. The pool is configured first so that
 * both data source names resolve to connections, then doSelectToInsert handles each pair in turn
 * and the row count for each table is printed.
 */
package com.letv.boss.zcl.main;

import com.letv.boss.zcl.util.ConfigUtil;
import com.letv.boss.zcl.util.SelectAllOrderUtil;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class ExportOrderExcutor {

	public static void main(String[] args) throws SQLException {
		if(args.length!=4){
			System.out.println("请输入参数，以此为查询数据源（datasource）、插入数据源（datasource）、查询起始日期（2016-01-01）、查询截止日期（2016-01-02）");
			System.exit(1);
		}
		ConfigUtil.init();
		SelectAllOrderUtil select=new SelectAllOrderUtil();
		String sourceDs=args[0];//原始表数据源
		String targetDs=args[1];// 目标表数据源
		List param=new ArrayList();
		String sdate=args[2];//开始
		String edate=args[3];//结束
		param.add(sdate);
		param.add(edate);
		for(int i=0;i<100;i++){
			String targettable="t_letv_new_order_"+i;
			String sourcetable="t_letv_new_order_"+i;
			// The select and insert list the same 23 columns in the same order, because
			// doSelectToInsert binds each read column to the placeholder at that column's
			// position.
			String selectSql="select orderid,ordername,username,money,waveurl,status,createtime,canceltime,ordertype,aid,aidname,orderfrom,aid2,runningnumber,videoid,paytype,paytime,userip,pakbuycount,payChannel,suborderfrom,model,userid from "+sourcetable+" where paytime>=? and paytime<?";
			String insertSql="insert into "+targettable+"(orderid,ordername,username,money,waveurl,status,createtime,canceltime,ordertype,aid,aidname,orderfrom,aid2,runningnumber,videoid,paytype,paytime,userip,pakbuycount,payChannel,suborderfrom,model,userid) values(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";

			// Passing -1 makes doSelectToInsert use a batch size of 5000, so the target commits
			// every 5000 rows plus once more for the remainder; the count is the number of rows
			// read from the source table.
			int rows=select.doSelectToInsert(sourceDs,selectSql,targetDs,insertSql,param,-1);
			
			System.out.println("插入数据条数："+rows);
		}
	}
}
