-- Example firewall log: one row per user, object type, library and day (yyMMdd), with the number of
-- events in QTY. By user the quantities are 9, 8, 7, 6, 5, 3, 3, 3, 1: with the chart's 6 top items
-- the tie at 3 goes into one "accumulated" slice and IVAN into "other".
DROP TABLE IF EXISTS FWLOG;
CREATE TABLE FWLOG (STUSR VARCHAR(10) NOT NULL, STOBTP VARCHAR(10) NOT NULL, STLIB VARCHAR(10) NOT NULL,
  STDATE DECIMAL(6,0) NOT NULL, QTY INTEGER NOT NULL);
INSERT INTO FWLOG VALUES
('ALICE', '*PGM', 'PAYROLL', 250301, 4),
('ALICE', '*FILE', 'PAYROLL', 250302, 5),
('BOB', '*FILE', 'SALES', 250301, 6),
('BOB', '*CMD', 'QSYS', 250303, 2),
('CAROL', '*FILE', 'SALES', 250302, 7),
('DAVE', '*PGM', 'QGPL', 250303, 3),
('DAVE', '*DTAARA', 'QGPL', 250304, 3),
('ERIN', '*FILE', 'PAYROLL', 250304, 5),
('FRANK', '*CMD', 'QSYS', 250301, 3),
('GRACE', '*PGM', 'SALES', 250302, 1),
('GRACE', '*FILE', 'SALES', 250305, 2),
('HEIDI', '*DTAARA', 'QGPL', 250305, 3),
('IVAN', '*PGM', 'QGPL', 250305, 1);
