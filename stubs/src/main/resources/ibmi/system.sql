-- IBM i stand-in (not IBM's code): the seed of the system's data, an H2 database standing for Db2 for i.
-- Schemas are the libraries; tables hold what the system's commands, APIs and catalog views read.
-- Each issue adds its rows in a section of its own at the END of this file.

-- ===== issue 5: the base =====

CREATE SCHEMA QSYS;
CREATE SCHEMA QSYS2;
CREATE SCHEMA QUSRSYS;
CREATE SCHEMA QGPL;
CREATE SCHEMA QTEMP;
CREATE SCHEMA SMZ1DTA;
CREATE SCHEMA SMZTMPA;
CREATE SCHEMA CUSTDTA;
CREATE SCHEMA HRDTA;
CREATE SCHEMA PAYDTA;
CREATE SCHEMA DEVLIB;

-- The release and the machine (AS400.getVersion..., CALL QLZARCAPI).
CREATE TABLE QSYS.SYSTEM_INFO (VERSION INT, RELEASE INT, MODIFICATION INT, MACHINE_TYPE VARCHAR(4),
  PARTITION_ID INT, PARTITION_NAME VARCHAR(8), PROCESSOR_GROUP VARCHAR(3));
INSERT INTO QSYS.SYSTEM_INFO VALUES (7, 4, 0, '9009', 3, 'PRODLPAR', 'P10');

-- User profiles, with the columns of the DSPUSRPRF outfile (model QADSPUPB); UPPWD is the password
-- (NULL for *NONE) and UPAUTCOL is Y while an authority collection is active for the user.
CREATE TABLE QSYS.QADSPUPB (UPUPRF VARCHAR(10) PRIMARY KEY, UPUSCL VARCHAR(10), UPSTAT VARCHAR(10),
  UPSPAU VARCHAR(100), UPLTCP VARCHAR(10), UPGRPF VARCHAR(10), UPSUPG VARCHAR(150), UPINMN VARCHAR(10),
  UPTEXT VARCHAR(50), UPPWD VARCHAR(128), UPAUTCOL CHAR(1));
INSERT INTO QSYS.QADSPUPB VALUES
 ('QSECOFR', '*SECOFR', '*ENABLED', '*ALLOBJ *AUDIT *IOSYSCFG *JOBCTL *SAVSYS *SECADM *SERVICE *SPLCTL', '*NO', '*NONE', '', 'MAIN', 'Security officer', 'Secur1ty!', NULL),
 ('QSYSOPR', '*SYSOPR', '*DISABLED', '*JOBCTL *SAVSYS', '*NO', '*NONE', '', 'MAIN', 'System operator', 'QSYSOPR', NULL),
 ('SECADMIN', '*SECADM', '*ENABLED', '*AUDIT *SECADM', '*NO', '*NONE', '', 'MAIN', 'Security administrator', 'Adm1nPass', NULL),
 ('ADMIN2', '*SECOFR', '*ENABLED', '*ALLOBJ *JOBCTL *SECADM', '*NO', '*NONE', '', 'MAIN', 'Second administrator', 'ADMIN2', NULL),
 ('DEVGRP', '*PGMR', '*ENABLED', '*JOBCTL', '*NO', '*NONE', '', 'MAIN', 'Developers (group)', NULL, NULL),
 ('DEVLEAD', '*PGMR', '*ENABLED', '*ALLOBJ *JOBCTL', '*NO', 'DEVGRP', '', 'MAIN', 'Lead developer', 'Dev2024x', NULL),
 ('DEVJOHN', '*PGMR', '*ENABLED', '*NONE', '*NO', 'DEVGRP', '', 'MAIN', 'John, developer', 'John1234', NULL),
 ('OPERATOR', '*SYSOPR', '*ENABLED', '*JOBCTL *SAVSYS *SPLCTL', '*PARTIAL', '*NONE', '', 'MAIN', 'Night operator', 'Oper8tor', NULL),
 ('SALESGRP', '*USER', '*ENABLED', '*NONE', '*YES', '*NONE', '', '*SIGNOFF', 'Sales (group)', NULL, NULL),
 ('JSMITH', '*USER', '*ENABLED', '*NONE', '*NO', 'SALESGRP', '', 'MAIN', 'Jane Smith, sales', 'JSMITH', NULL),
 ('MROSSI', '*USER', '*ENABLED', '*NONE', '*YES', 'SALESGRP', '', '*SIGNOFF', 'Mario Rossi, sales', 'Rossi2024', NULL),
 ('ABAKER', '*USER', '*ENABLED', '*NONE', '*PARTIAL', 'SALESGRP', 'DEVGRP', 'MAIN', 'Anna Baker, support', 'Baker99x', NULL),
 ('OLDUSER', '*USER', '*DISABLED', '*NONE', '*NO', '*NONE', '', 'MAIN', 'Left the company', 'OLDUSER', NULL),
 ('TEMPUSR', '*USER', '*DISABLED', '*ALLOBJ', '*YES', '*NONE', '', '*SIGNOFF', 'Temporary', 'Temp0001', NULL);

-- Objects, with the columns of the DSPOBJD outfile (model QADSPOBJ); libraries are *LIB objects in QSYS.
CREATE TABLE QSYS.QADSPOBJ (ODLBNM VARCHAR(10), ODOBNM VARCHAR(10), ODOBTP VARCHAR(8), ODOBAT VARCHAR(10),
  ODOBOW VARCHAR(10), ODOBTX VARCHAR(50), PRIMARY KEY (ODLBNM, ODOBNM, ODOBTP));
INSERT INTO QSYS.QADSPOBJ VALUES
 ('QSYS', 'QSYS', '*LIB', 'PROD', 'QSYS', 'System Library'),
 ('QSYS', 'QSYS2', '*LIB', 'PROD', 'QSYS', 'System Library for CPI''s'),
 ('QSYS', 'QUSRSYS', '*LIB', 'PROD', 'QSYS', 'System Library for Users'),
 ('QSYS', 'QGPL', '*LIB', 'PROD', 'QSYS', 'General Purpose Library'),
 ('QSYS', 'QTEMP', '*LIB', 'TEST', 'QSYS', ''),
 ('QSYS', 'SMZ1DTA', '*LIB', 'PROD', 'QSECOFR', 'Security tools data'),
 ('QSYS', 'SMZTMPA', '*LIB', 'TEST', 'QSECOFR', 'Security tools work files'),
 ('QSYS', 'CUSTDTA', '*LIB', 'PROD', 'DEVLEAD', 'Customers'),
 ('QSYS', 'HRDTA', '*LIB', 'PROD', 'SECADMIN', 'Human resources'),
 ('QSYS', 'PAYDTA', '*LIB', 'PROD', 'DEVLEAD', 'Payments'),
 ('QSYS', 'DEVLIB', '*LIB', 'TEST', 'DEVLEAD', 'Development'),
 ('QUSRSYS', 'QATOCPS', '*FILE', 'PF', 'QSYS', 'Service table'),
 ('CUSTDTA', 'CUSTOMERS', '*FILE', 'PF', 'DEVLEAD', 'Customer master'),
 ('HRDTA', 'EMPLOYEES', '*FILE', 'PF', 'SECADMIN', 'Employee master'),
 ('PAYDTA', 'CARDS', '*FILE', 'PF', 'DEVLEAD', 'Payment cards');

-- Authorities, with the columns of the DSPOBJAUT outfile (model QAOBJAUT).
CREATE TABLE QSYS.QAOBJAUT (OALIB VARCHAR(10), OANAME VARCHAR(10), OATYPE VARCHAR(8), OAOWN VARCHAR(10),
  OAUSR VARCHAR(10), OAOBJA VARCHAR(10), PRIMARY KEY (OALIB, OANAME, OATYPE, OAUSR));
INSERT INTO QSYS.QAOBJAUT SELECT ODLBNM, ODOBNM, ODOBTP, ODOBOW, ODOBOW, '*ALL' FROM QSYS.QADSPOBJ;
INSERT INTO QSYS.QAOBJAUT VALUES
 ('QSYS', 'QSYS', '*LIB', 'QSYS', '*PUBLIC', '*USE'),
 ('QSYS', 'QSYS2', '*LIB', 'QSYS', '*PUBLIC', '*USE'),
 ('QSYS', 'QUSRSYS', '*LIB', 'QSYS', '*PUBLIC', '*USE'),
 ('QSYS', 'QGPL', '*LIB', 'QSYS', '*PUBLIC', '*CHANGE'),
 ('QSYS', 'QTEMP', '*LIB', 'QSYS', '*PUBLIC', '*ALL'),
 ('QSYS', 'SMZ1DTA', '*LIB', 'QSECOFR', '*PUBLIC', '*USE'),
 ('QSYS', 'SMZTMPA', '*LIB', 'QSECOFR', '*PUBLIC', '*CHANGE'),
 ('QSYS', 'CUSTDTA', '*LIB', 'DEVLEAD', '*PUBLIC', '*CHANGE'),
 ('QSYS', 'CUSTDTA', '*LIB', 'DEVLEAD', 'SALESGRP', '*CHANGE'),
 ('QSYS', 'HRDTA', '*LIB', 'SECADMIN', '*PUBLIC', '*EXCLUDE'),
 ('QSYS', 'HRDTA', '*LIB', 'SECADMIN', 'JSMITH', '*USE'),
 ('QSYS', 'PAYDTA', '*LIB', 'DEVLEAD', '*PUBLIC', '*ALL'),
 ('QSYS', 'DEVLIB', '*LIB', 'DEVLEAD', '*PUBLIC', '*ALL'),
 ('QSYS', 'DEVLIB', '*LIB', 'DEVLEAD', 'DEVGRP', '*ALL'),
 ('QUSRSYS', 'QATOCPS', '*FILE', 'QSYS', '*PUBLIC', '*USE'),
 ('CUSTDTA', 'CUSTOMERS', '*FILE', 'DEVLEAD', '*PUBLIC', '*CHANGE'),
 ('HRDTA', 'EMPLOYEES', '*FILE', 'SECADMIN', '*PUBLIC', '*EXCLUDE'),
 ('PAYDTA', 'CARDS', '*FILE', 'DEVLEAD', '*PUBLIC', 'USER DEF');

-- System values: numeric ones in CURRENT_NUMERIC_VALUE, character ones in CURRENT_CHARACTER_VALUE
-- (list values: their entries separated by blanks).
CREATE TABLE QSYS2.SYSTEM_VALUE_INFO (SYSTEM_VALUE_NAME VARCHAR(10) PRIMARY KEY, CURRENT_NUMERIC_VALUE BIGINT,
  CURRENT_CHARACTER_VALUE VARCHAR(2000));
INSERT INTO QSYS2.SYSTEM_VALUE_INFO VALUES
 ('QMODEL', NULL, '41A '),
 ('QSRLNBR', NULL, '7812345 '),
 ('QPRCFEAT', NULL, 'EP5E'),
 ('QSECURITY', NULL, '40'),
 ('QALWOBJRST', NULL, '*ALL'),
 ('QALWUSRDMN', NULL, '*ALL'),
 ('QCRTAUT', NULL, '*CHANGE'),
 ('QRETSVRSEC', NULL, '1'),
 ('QSHRMEMCTL', NULL, '1'),
 ('QUSEADPAUT', NULL, '*NONE'),
 ('QVFYOBJRST', NULL, '3'),
 ('QDSPSGNINF', NULL, '1'),
 ('QINACTITV', NULL, '60'),
 ('QINACTMSGQ', NULL, '*ENDJOB'),
 ('QDSCJOBITV', NULL, '240'),
 ('QLMTDEVSSN', NULL, '0'),
 ('QLMTSECOFR', NULL, '1'),
 ('QMAXSIGN', NULL, '3'),
 ('QMAXSGNACN', NULL, '3'),
 ('QRMTIPL', NULL, '0'),
 ('QRMTSIGN', NULL, '*FRCSIGNON'),
 ('QRMTSRVATR', NULL, '0'),
 ('QPWDLMTREP', NULL, '2'),
 ('QPWDLVL', 2, NULL),
 ('QPWDPOSDIF', NULL, '1'),
 ('QPWDRQDDGT', NULL, '1'),
 ('QPWDRQDDIF', NULL, '5'),
 ('QPWDVLDPGM', NULL, '*NONE'),
 ('QPWDEXPITV', NULL, '90'),
 ('QPWDLMTAJC', NULL, '1'),
 ('QPWDLMTCHR', NULL, '*NONE'),
 ('QPWDCHGBLK', NULL, '24'),
 ('QPWDEXPWRN', 7, NULL),
 ('QPWDMAXLEN', 128, NULL),
 ('QPWDMINLEN', 8, NULL),
 ('QPWDRULES', NULL, '*CHRLMTAJC *DGTMIN1 *LMTSAMPOS *MINLEN8 *MAXLEN128 *MIXCASE1'),
 ('QAUDCTL', NULL, '*AUDLVL *OBJAUD'),
 ('QAUDLVL', NULL, '*AUTFAIL *CREATE *DELETE *SECURITY *SAVRST *AUDLVL2'),
 ('QAUDLVL2', NULL, '*PGMFAIL *SYSMGT'),
 ('QSYSLIBL', NULL, 'QSYS QSYS2 QHLPSYS QUSRSYS'),
 ('QUSRLIBL', NULL, 'QGPL QTEMP');
