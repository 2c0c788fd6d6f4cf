-- The IBM i stand-in's seed for GroupUtilsTest: QSECOFR is the group of two profiles.
CREATE SCHEMA QSYS;
CREATE TABLE QSYS.QADSPUPB (UPUPRF VARCHAR(10) PRIMARY KEY, UPSTAT VARCHAR(10), UPGRPF VARCHAR(10),
  UPSUPG VARCHAR(150), UPTEXT VARCHAR(50), UPPWD VARCHAR(128));
INSERT INTO QSYS.QADSPUPB VALUES ('QSECOFR', '*ENABLED', '*NONE', '', 'Security officer', 'Secur1ty!'),
 ('SECADMIN', '*ENABLED', 'QSECOFR', '', 'Security administrator', NULL),
 ('AUDITOR', '*ENABLED', 'QSECOFR', '', 'Auditor', NULL), ('JSMITH', '*ENABLED', '*NONE', '', 'Sales', NULL);
