-- Interface tables of the handheld app in the back-office database (MySQL / MariaDB).
-- Handed out by the web-server stand-in. The app runs it statement by statement, split at each semicolon.
CREATE TABLE IF NOT EXISTS pda_user (
  user_no VARCHAR(20) NOT NULL,
  user_name VARCHAR(50),
  user_password VARCHAR(50),
  remark VARCHAR(200)
) DEFAULT CHARSET=utf8;

CREATE TABLE IF NOT EXISTS pda_branch (
  branch_no VARCHAR(20) NOT NULL PRIMARY KEY,
  branch_name VARCHAR(100),
  branch_address VARCHAR(200),
  remark VARCHAR(200)
) DEFAULT CHARSET=utf8;

CREATE TABLE IF NOT EXISTS pda_supcust (
  supcust_no VARCHAR(20) NOT NULL,
  supcust_name VARCHAR(100),
  supcust_linkman VARCHAR(50),
  supcust_phone VARCHAR(50),
  type CHAR(1) NOT NULL,
  remark VARCHAR(200),
  PRIMARY KEY (type, supcust_no)
) DEFAULT CHARSET=utf8;

CREATE TABLE IF NOT EXISTS pda_goods (
  item_id VARCHAR(30),
  item_subid VARCHAR(30),
  barcode VARCHAR(50),
  goodsname VARCHAR(100),
  spec VARCHAR(50),
  unit VARCHAR(20),
  lotno VARCHAR(50),
  productDate VARCHAR(20),
  expirDate VARCHAR(20),
  remark VARCHAR(200),
  product_area VARCHAR(50),
  color_no VARCHAR(20),
  size_no VARCHAR(20),
  branch_no VARCHAR(20),
  supcust_name VARCHAR(100),
  item_clsname VARCHAR(50),
  stock_qty DOUBLE,
  inprice DOUBLE,
  outprice DOUBLE,
  outprice2 DOUBLE,
  vipprice DOUBLE,
  in_rate DOUBLE,
  sale_rate DOUBLE,
  unit_factor DOUBLE,
  qty DOUBLE,
  stock_limit_qty DOUBLE,
  purchase_limit_qty DOUBLE,
  type INT NOT NULL DEFAULT 0,
  flag INT NOT NULL DEFAULT 0
) DEFAULT CHARSET=utf8;

CREATE TABLE IF NOT EXISTS pda_scaninfo (
  scan_id INT NOT NULL AUTO_INCREMENT PRIMARY KEY,
  sheet_no VARCHAR(30),
  type INT NOT NULL DEFAULT 0,
  item_id VARCHAR(30),
  item_subid VARCHAR(30),
  barcode VARCHAR(50),
  batch_no VARCHAR(50),
  productDate VARCHAR(20),
  expireDate VARCHAR(20),
  goodsname VARCHAR(100),
  spec VARCHAR(50),
  unit VARCHAR(20),
  qty DOUBLE,
  price DOUBLE,
  branch_no_in VARCHAR(20),
  supcust_no VARCHAR(20),
  oper_id VARCHAR(20),
  user_no VARCHAR(20),
  remark VARCHAR(200),
  optime VARCHAR(20),
  machine VARCHAR(50),
  encrypt VARCHAR(100),
  channel INT NOT NULL DEFAULT 0
) DEFAULT CHARSET=utf8;

CREATE TABLE IF NOT EXISTS pda_bills (
  bill_no VARCHAR(30) NOT NULL,
  bill_type VARCHAR(20) NOT NULL
) DEFAULT CHARSET=utf8;
