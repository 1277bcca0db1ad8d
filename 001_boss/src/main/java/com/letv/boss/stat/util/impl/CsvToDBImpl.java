/*
 * Loads a delimited text file into a database table in batches. execute builds the file path and
 * reads the file line by line in the configured charset. It splits each line into a row and
 * buffers it in dataRows. When the buffer reaches batchSize rows, it is passed to DBOperator and
 * cleared, and a final insert after reading writes what remains. The buffer is instance state, so
 * concurrent execute calls on one instance would share it.
 */
package com.letv.boss.stat.util.impl;

import com.letv.boss.core.DBOperator;
import com.letv.boss.stat.model.ContextBean;
import com.letv.boss.util.StatExecute;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

public class CsvToDBImpl implements StatExecute {
	private static final Logger log = Logger.getLogger(CsvToDBImpl.class);

	private String dataSource;//目标库
	private String filename;   //csv数据文件名称
	private String filepath;  //csv数据文件路径
	private String filedate;  //csv文件日期在context中的变量名
	private String sql;        //插入目标sql语句
	private String separator = ",";//分隔符，默认是','
	private String batchSize = "5000";//批量插入目标表中的记录数
	private String desc;       //描述
	private String charset = "gbk";      //文件字符集
	
	private List<ArrayList> dataRows = new ArrayList<ArrayList>(); //批量插入目标表的数据
	
	//set && get Method
	public String getDataSource() {
		return dataSource;
	}

	public void setDataSource(String dataSource) {
		this.dataSource = dataSource;
	}

	public String getFilename() {
		return filename;
	}

	public void setFilename(String filename) {
		this.filename = filename;
	}

	public String getFilepath() {
		return filepath;
	}

	public void setFilepath(String filepath) {
		this.filepath = filepath;
	}

	public String getFiledate() {
		return filedate;
	}

	public void setFiledate(String filedate) {
		this.filedate = filedate;
	}
	
	public String getSql() {
		return sql;
	}

	public void setSql(String sql) {
		this.sql = sql;
	}

	public String getBatchSize() {
		return batchSize;
	}

	public void setBatchSize(String batchSize) {
		this.batchSize = batchSize;
	}
	
	public String getDesc() {
		return desc;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public String getCharset() {
		return charset;
	}

	public void setCharset(String charset) {
		this.charset = charset;
	}
	
	public List<ArrayList> getDataRows() {
		return dataRows;
	}

	public void setDataRows(List<ArrayList> dataRows) {
		this.dataRows = dataRows;
	}

	@Override
	public void execute(ContextBean contextParam) throws Exception {
		String file = null;
		if(filedate == null||"".equals(filedate)){
			file = filepath+filename;
		}else{
			// filedate holds the name of a context variable, not the date itself: with filepath
			// /data/, filename a.csv and a variable value v, the file read is /data/a.csv.v.
			file = filepath+filename+"."+contextParam.getAttribute(filedate);
		}
		getDataFromFile(file);
		insertToDb();
	}
	
	/**
	 * @param file 数据文件路径+文件名
	 */
	private void getDataFromFile(String file) throws Exception 
	{
			BufferedReader br = new BufferedReader(new InputStreamReader(new FileInputStream(new File(file)),charset));
			String line = null;
			while ((line = br.readLine()) != null) {
				insertToDb(line, file);
			}
			br.close();
	}

	/**
	 * 按分隔符对数据进行分割，达到批量大小时插入目标数据库
	 * @param line 行数据
	 * @param strFileName 文件名
	 */
	private void insertToDb(String line, String strFileName) throws SQLException
	{
		ArrayList row = new ArrayList(); 
		// The -1 limit keeps trailing empty fields, so "a,,b," gives four values. separator is
		// treated as a regular expression, so characters such as | must be escaped.
		String[] arr = line.split(separator, -1); 
		for(int i=0;i<arr.length;i++){ 
			row.add(arr[i]);
		} 
		dataRows.add(row);
		// The buffer size is compared as text with batchSize, so the flush fires only when the
		// buffer holds exactly that many rows.
		if(batchSize.equals((dataRows.size()+""))){
			insertToDb(); 
		}
	}

	/**
	 * 将dataRows按sql批量插入数据库
	 */
	private void insertToDb() throws SQLException
	{
		try{
			//直接往目标数据库插入数据
			DBOperator.doInsertDataToDB(dataSource, sql,dataRows , Integer.valueOf(batchSize),true);
			// The buffer is cleared only after a successful insert; on SQLException the rows stay
			// buffered and the exception is rethrown.
			dataRows.clear();
		}catch (SQLException e) {
			log.error("insertToDb error:"+e.getMessage()); 
			throw e;
		}
	}
	//set & get 
	public String getSeparator() {
		return separator;
	}

	public void setSeparator(String separator) {
		this.separator = separator;
	}


}
