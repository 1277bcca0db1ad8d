-- 订单库letv_order、订单备份库letv_order_bak，各含t_letv_new_order_0 .. t_letv_new_order_99，用户letv（见proxool.xml）
CREATE DATABASE IF NOT EXISTS letv_order;
CREATE DATABASE IF NOT EXISTS letv_order_bak;
CREATE USER IF NOT EXISTS 'letv'@'localhost' IDENTIFIED BY 'letv';
GRANT ALL ON letv_order.* TO 'letv'@'localhost';
GRANT ALL ON letv_order_bak.* TO 'letv'@'localhost';

DELIMITER //
FOR i IN 0..99 DO
	FOR db IN (SELECT 'letv_order' AS name UNION SELECT 'letv_order_bak') DO
		EXECUTE IMMEDIATE CONCAT('CREATE TABLE IF NOT EXISTS ', db.name, '.t_letv_new_order_', i, ' (
			orderid varchar(64) NOT NULL PRIMARY KEY,
			ordername varchar(255),
			username varchar(64),
			money decimal(10,2),
			waveurl varchar(255),
			status int,
			createtime datetime,
			canceltime datetime,
			ordertype int,
			aid varchar(64),
			aidname varchar(255),
			orderfrom int,
			aid2 varchar(64),
			runningnumber varchar(64),
			videoid varchar(64),
			paytype int,
			paytime datetime,
			userip varchar(64),
			pakbuycount int,
			payChannel int,
			suborderfrom int,
			model varchar(64),
			userid varchar(64))');
	END FOR;
END FOR;
//
DELIMITER ;
