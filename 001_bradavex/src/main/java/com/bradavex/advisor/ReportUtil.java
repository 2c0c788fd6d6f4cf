/*
 * Collects security settings from an IBM i system and turns them into rated report rows and
 * counts. Data arrives three ways: SQL queries over a JDBC connection against outfiles that CL
 * commands write into QTEMP through runCommand, system API programs called through ProgramCall
 * with hand-built byte buffers, and SystemValue reads. The getSecRate and getPwdRate dispatchers
 * map a system value's current text to a rate string between "0" and "100", and getScore weights
 * those rates by each row's COLUMN_REQ to give a section score. Configuration is one Properties
 * object filled with defaults and overlaid from config-assessment.properties by the static
 * initializer. The user-profile list and the combined audit-level list are cached in static fields
 * shared by the counting and audit methods until resetUserList clears them.
 */
package com.bradavex.advisor;

import com.ibm.as400.access.AS400;
import com.ibm.as400.access.AS400Array;
import com.ibm.as400.access.AS400Bin4;
import com.ibm.as400.access.AS400JPing;
import com.ibm.as400.access.AS400Message;
import com.ibm.as400.access.AS400SecurityException;
import com.ibm.as400.access.AS400Text;
import com.ibm.as400.access.CommandCall;
import com.ibm.as400.access.ErrorCompletingRequestException;
import com.ibm.as400.access.ObjectDoesNotExistException;
import com.ibm.as400.access.ProgramCall;
import com.ibm.as400.access.ProgramParameter;
import com.ibm.as400.access.RequestNotSupportedException;
import com.ibm.as400.access.SystemValue;
import com.bradavex.authority_collection.crypter.Crypter;
import com.bradavex.authority_collection.crypter.Key;
import com.bradavex.utilities.convert.MyConvert;

import java.beans.PropertyVetoException;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Time;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.StringTokenizer;
import java.util.prefs.Preferences;

import org.apache.commons.lang.RandomStringUtils;
import org.apache.commons.lang.StringUtils;

/**
 * Every field and method is static, so the class holds process-wide state: the configuration, the
 * enabled and disabled counters, the cached user and audit lists, the rules list read by
 * getPwdRules and the set of QTEMP names already handed out.
 */
public class ReportUtil {

	public static final String DISTRIBUTER_LOWERCASE = "distributer";
	public static final String REPORTS_DIR = "assessment";
	public static final String REPORTS_PATH_LOWERCASE = "path";
	/**
	 * Also a configuration key: retrieveLibsWithPublic runs its scan only when this entry reads
	 * "true", and getProperties defaults it to "false".
	 */
	public static final String LIBS_WITH_PUBLIC = "libsWithPublic";
	/**
	 * Threshold keys come in a level-1 and a level-2 group; getProperties defaults them, in the
	 * order initial, dev1, dev2, supremum, to 3, 250, 1000, 5000 for level 1 and 5, 200, 1000,
	 * 3000 for level 2.
	 */
	public static final String INITIAL_LEVEL_1 = "initiallevel1";
	public static final String INITIAL_LEVEL_2 = "initiallevel2";
	public static final String DEV1_LEVEL_1 = "dev1level1";
	public static final String DEV2_LEVEL_1 = "dev2level1";
	public static final String DEV1_LEVEL_2 = "dev1level2";
	public static final String DEV2_LEVEL_2 = "dev2level2";
	public static final String SUP_LEVEL_1 = "supremumlevel1";
	public static final String SUP_LEVEL_2 = "supremumlevel2";

	/** Text string to represent exit point description */
	private static final String TEXT = "text:";

	/**
	 * Exit program names that are reported as iSecurity Firewall
	 */
	private static final String AVUEP_R = "AVUEP@R";

	/**
	 * Overwritten on each buildQUSRTVEI200 call with MyConvert.toLocalString of AVUEP_R for the
	 * given system, then compared with trimmed program names read from the QUSRTVEI receiver.
	 */
	private static String AVUEP_R_converted;

	private static final String GSCCAS_R = "GSCCAS@R";

	private static final String GSCCASQ_R = "GSCCASQ@R";
	/**
	 * Like AVUEP_R_converted, these hold the locally converted forms of GSCCAS_R and GSCCASQ_R and
	 * are refreshed at the start of each buildQUSRTVEI200 call before any comparison.
	 */
	private static String GSCCAS_R_converted;
	private static String GSCCASQ_R_converted;

	/** The name of the configuration Properties file */
	public static final String CONFIG_PROPERTIES = "config-assessment.properties";

	/**
	 * The configurations of the application
	 */
	private static Properties properties;

	/** auditLevel1_2 */
	private static List auditLevel1_2;
	/**
	 * Number of enabled (c) and disabled (d) users per special authority
	 */
	private static int cALLOBJ, cAUDIT, cIOSYSCFG, cJOBCTL, cSAVSYS, cSECADM,
			cSERVICE, cSPLCTL, cUSRCLS, dALLOBJ, dAUDIT, dIOSYSCFG, dJOBCTL,
			dSAVSYS, dSECADM, dSERVICE, dSPLCTL, dUSRCLS;
	/**
	 * The number of enable and disable users by type
	 */
	private static int ceUSER, cePGMR, ceSYSOPR, ceSECADM, ceSECOFR, cdUSER,
			cdPGMR, cdSYSOPR, cdSECADM, cdSECOFR;
	
	/**
	 * Keys of the per-profile maps built by retrieveUsersInformation; they are filled from the
	 * outfile columns UPUSCL, UPSTAT, UPLTCP and UPSPAU in that order.
	 */
	private enum UserAttribute {
		USER_CLASS, STATUS, LIMIT_CAPABILITIES, SPECIAL_AUTHORITY
	}
	
	/**
	 * Cached profile rows shared by the three counting methods; null means not read yet,
	 * getUserList fills it on first use, and resetUserList or a failed read sets it back to null.
	 */
	private static List<Map<UserAttribute, String>> userList;
	
	/**
	 * Holds the profile count from the last list read through getUserList; it stays 0 until that
	 * first read.
	 */
	private static int totalUsersNumber;
	
	/**
	 * Key under Preferences.userRoot() where validateExp stores an accepted authorization key and
	 * where getAuthKey and isFirstSignOn look for it.
	 */
	static final String PREF_NAME = "expir";
	/**
	 * Created once in the static block; getFileListMap hands out this same list object, so callers
	 * share and can change it.
	 */
	private static List<String> fileList;
	/**
	 * Assigned by getPwdRules from QPWDRULES before its rows are built; buildRow(String, String)
	 * reads it, so that method depends on getPwdRules having set it first.
	 */
	private static List rulesOn;
	/**
	 * Every name handed out by generateUniqueFileNameForQTEMP; it only grows, which keeps names
	 * unique for the life of the process.
	 */
	private static Set<String> set;	

	static {
	    try {
            // If the file is missing, FileInputStream throws before getProperties is reached, the
            // trace is printed and properties stays null; the first later getProperties call then
            // builds the defaults, so lookups still work.
            loadProperties();
        } catch (Exception e) {
            e.printStackTrace();
        }
	    // Starts uncached so the first counting call runs DSPUSRPRF through getUserList.
	    userList = null;
	    fileList = new ArrayList<String>();
	    set = new HashSet<String>();
	}
	
	/**
	 * retrieve list of libraries on which *PUBLIC has any authority
	 * 
	 * @return number of libraries per *PUBLIC authority
	 * @throws SQLException 
	 */
	public static Map<String, Double> retrieveLibsWithPublic(Connection connection, ReportCss reportCss) throws SQLException {
		// Boolean.parseBoolean gives false for null and for any text other than "true" in any
		// case, so a missing or mistyped key leaves the scan disabled.
		boolean libsWithPublicBoolean = Boolean.parseBoolean(getValueFromConfig(LIBS_WITH_PUBLIC));
		
		System.out.println("Retrieving libraries with public authority...");
		// When the option is disabled this empty map is returned, without the four seeded
		// authority values.
		Map<String, Double> map = new HashMap<String, Double>();
		// if disabled, don't do anything
		if (!libsWithPublicBoolean){
			System.out.println(Strings.LIBRARIES_WITH_PUBLIC_AUTHORITY_OPTIONS_DISABLED);
			return map;
		}
				
		// list all libraries
		map.put("*EXCLUDE", 0d);
		// Seeding the usual *PUBLIC authorities with 0 makes them appear in the result even when
		// no library has them; any other OAOBJA value seen later is added with its first hit.
		map.put("*USE", 0d);
		map.put("*ALL", 0d);		
		map.put("*CHANGE", 0d);
		
		// A fresh QTEMP name per run keeps this outfile from colliding with outfiles made earlier
		// in the same job, since the name generator never repeats a name in this process.
		String fileName = generateUniqueFileNameForQTEMP();
		// DSPOBJD writes one row per library into the QTEMP outfile, which the SQL queries below
		// then read back.
		String command = "DSPOBJD OBJ(*ALL) OBJTYPE(*LIB) OUTPUT(*OUTFILE) OUTFILE(QTEMP/" + fileName + ")";
		runCommand(connection, command);
		
		// go over all libraries and process each of them one by one
		Statement statement = null;
		ResultSet rs = null;
		ResultSet rz = null;
		
		try {
		    statement = connection.createStatement();
		    rz = statement.executeQuery("SELECT COUNT(*) FROM QTEMP/" + fileName);
		    rz.next();
		    // The printed total is the outfile row count minus one; e.g. 120 rows print "119
		    // libraries detected." and the progress counter n runs against that figure.
		    int c = rz.getInt(1) - 1;
		    System.out.println(c + " libraries detected.");
		    // The library name is taken from the ODOBNM column and trimmed before use, since
		    // outfile text columns are fixed width.
		    rs = statement.executeQuery("SELECT ODOBNM FROM QTEMP/" + fileName);		
		    
		    int n = 1;
		    while (rs.next()) {
		    	// A cancel request from the report ends the scan by returning null instead of the
		    	// partial map, so callers have to handle a null result.
		    	if(reportCss.isInterrupted()) {
		    		return null;
		    	}
		    	String libName = rs.getString("ODOBNM").trim();
		    	// QTEMP is the job's temporary library that holds the outfiles written here, so it
		    	// is left out of the analysis.
		    	if (libName.equals("QTEMP")) {
		    		continue;
		    	}
		    	
		    	// Each library gets its own outfile name, so results from one DSPOBJAUT run are
		    	// not mixed with another's.
		    	fileName = generateUniqueFileNameForQTEMP();
		    	// list authorities regarding current library
		    	command = "DSPOBJAUT OBJ(QSYS/" + libName+ ") OBJTYPE(*LIB) OUTPUT(*OUTFILE) OUTFILE(QTEMP/" + fileName + ")";
		        System.out.println("Analysing library: " + libName.trim() + " ("+ n +"/"+c+")...");
		    	runCommand(connection, command);
		    	Statement attrStatement = connection.createStatement();
		    	try {
		    	// Only the *PUBLIC row of the authority outfile is read; its trimmed OAOBJA value,
		    	// e.g. "*USE", becomes the map key whose count goes up by one.
		    	ResultSet attrRs = attrStatement.executeQuery("SELECT OAOBJA FROM QTEMP/" + fileName + " WHERE OAUSR='*PUBLIC'");
		    	if(attrRs.next()){
		    		String oa = attrRs.getString("OAOBJA");
		    		if (oa != null) {
		    			oa = oa.trim();
		    			Double count = map.get(oa);
		    			// A value not seeded above, such as "*AUTL", starts at 0 here and so ends
		    			// at 1 after its first library.
		    			if(count == null) count = 0d;
		    			count++;
		    			map.put(oa, count);
		    		}
		    	}
		    	attrRs.close();
		    	} finally {
		    	attrStatement.close();
		    	}
		    	// n counts libraries analysed, not outfile rows, because the QTEMP row is skipped
		    	// before this increment.
		    	n++;
		    }
		    
		    return map;
		} catch (SQLException e) {
		    // The exception is rethrown unchanged; the finally block still closes both result sets
		    // and the statement first.
		    throw e;
		} finally {
		    if (rz != null) rz.close();
		    if (rs != null) rs.close();
		    if (statement != null) statement.close();
		}
	}

    /**
     * Does nothing.
     */
    public static void nnn() {
	}
    
    /**
     * Lazily creates the Properties and fills defaults; loadProperties then loads the file on top,
     * so file entries replace these defaults and keys absent from the file keep them.
     */
    private static Properties getProperties() {
        if (properties == null) {
            properties = new Properties();            
            
            // fill config file with default config
            properties.put(LIBS_WITH_PUBLIC, Boolean.toString(false));
            // language
            properties.put("language", "en");
            // Level values are stored as strings, so callers reading them through
            // getValueFromConfig must parse them.
            properties.put(INITIAL_LEVEL_1, "3");
            properties.put(DEV1_LEVEL_1, "250");
            properties.put(DEV2_LEVEL_1,"1000");
            properties.put(SUP_LEVEL_1,"5000");
            properties.put(INITIAL_LEVEL_2, "5");
            properties.put(DEV1_LEVEL_2, "200");
            properties.put(DEV2_LEVEL_2 ,"1000");
            properties.put(SUP_LEVEL_2, "3000");
        }
        return properties;
    }
    
    /**
     * @throws IOException 
     * @throws FileNotFoundException 
     */
    private static void loadProperties() throws FileNotFoundException, IOException {    	
		// The relative path is resolved against the process's working directory, so the
		// application has to start in the directory that holds the file.
		FileInputStream fis = new FileInputStream(new File(CONFIG_PROPERTIES));
		try {
			// load adds to the defaulted Properties rather than replacing it, which is why the
			// defaults survive for missing keys.
			getProperties().load(fis);
		} finally {
			fis.close();
		}
    }    
    
    /**
     * get value from config 
     * @param key
     * @return String
     */
    public static String getValueFromConfig(String key) {
    	// Returns null for a key that is neither a default nor in the file.
    	return getProperties().getProperty(key);
    }

	/**
	 * Set the new language.
	 * 
	 * @param language
	 */
	public static void setLanguage(String language) {
	  // Changes only the in-memory Properties; the file is not rewritten until setValueInConfig
	  // stores the whole set.
	  getProperties().put("language", language);	  
	}
	
	public static boolean isSEA(){		
		String languageCode = getValueFromConfig("language");
		// True only when the language entry is exactly "sea"; the default "en" and a null value
		// both give false.
		return "sea".equals(languageCode);
	}
    
    /**
     * set value in config file
     * @param key
     * @param value
     * @throws IOException 
     * @throws FileNotFoundException 
     */
	public static void setValueInConfig(String key, String value) throws FileNotFoundException, IOException {
       	// The value goes into the shared Properties first, so it is visible to getValueFromConfig
       	// even if writing the file then fails.
       	getProperties().put(key, value);
		FileOutputStream fos = new FileOutputStream(new File(CONFIG_PROPERTIES));
		try {
			// store writes the whole Properties, defaults and any setLanguage change included,
			// replacing the file's previous content with this header comment.
			getProperties().store(fos, "Configuration file for Test Assessment and advisor, do not modify.");
		} finally {
			fos.close();
		}
   }
	
/**
 * retrieve Collection with opened services ports
 * @param as400
 * @return Collection of open ports
 * @throws Exception
 */
public static Collection  retrieve(AS400 as400, Connection connection, String outDir) throws Exception{
   	
 	// Each element added is a map holding a service name and one of its port numbers.
 	List lst = new ArrayList();
	// A scratch file in outDir collects the ping output for parsing and is deleted in the finally
	// block.
	File file = new File(outDir + File.separator + "portFile.txt");
	file.createNewFile();
	FileOutputStream out = new FileOutputStream(file);
	PrintStream printStream  = new PrintStream(out);
	// AS400JPing checks the host servers of the system named by the AS400 object.
	AS400JPing ping = new AS400JPing(as400.getSystemName());
	
	ping.setPrintWriter(out);
	// The ping results are written through the stream set above into the scratch file, which is
	// then read back line by line.
	ping.ping();
	out.close();
	printStream.println();
	printStream.close();

	BufferedReader in = new BufferedReader(new FileReader(file));
	Statement statement = null;
   	ResultSet rs = null;
	try {
	statement = connection.createStatement();
	
   	new CommandCall(as400, "WRKSRVTBLE").run();
   	String str;
   	// Each line of ping output is passed through a newline tokenizer, so a line gives itself back
   	// as one token.
   	while ((str = in.readLine()) != null) {
   		StringTokenizer tokenizer = new StringTokenizer(str, "\n");
    
   		while (tokenizer.hasMoreTokens()) {
   			String temp = tokenizer.nextToken();
   			if (!temp.startsWith("Successfully")) continue; // a server that did not answer has no open port
   			// The service name is the text after the last space of a success line; e.g. a line
   			// ending "... as-svrmap" gives "as-svrmap".
   			int lastIndex = temp.lastIndexOf(" ");
   			String service = temp.substring(lastIndex + 1);
   			// Single quotes in the service name are doubled so it stays one SQL string literal;
   			// the PORT column of QUSRSYS/QATOCPS is looked up by that name.
   			String sqlString = "SELECT PORT FROM QUSRSYS/QATOCPS WHERE SERVICE='" + service.replace("'", "''") + "'";
   			rs = statement.executeQuery(sqlString);
   			int portNumber = 0;
			// A service with several rows in the table yields one map per row, so the result can
			// hold the same service name more than once.
			while (rs.next()) {
   				portNumber = rs.getInt("PORT");
                 			              
				Map map = new HashMap();
				map.put(Strings.PORT_NAME, service);
				map.put(Strings.PORT_NUMBER, new Integer(portNumber));
				lst.add(map);
   			}
   		}
   	}
	} finally {
	// The finally block closes the last result set, the statement and the reader, and deletes the
	// scratch file, even when a query fails.
	if ( rs != null )
		rs.close();
	if (statement != null) statement.close();
   	in.close();
   	file.delete();
	}
   	
	return lst;
   }
   
   /**
    * Retrieves the given system values by calling the given program
    * @param sysval names of the system values
    * @param pgmName path of the program to be called
    * @return List of rows with name and value of each system value
    */
	public static List buildListQWCRSVAL(AS400 as400 ,Object[] sysval, String pgmName ) throws PropertyVetoException, AS400SecurityException, ErrorCompletingRequestException, IOException, InterruptedException, ObjectDoesNotExistException, Error{
		// Stays empty when the call fails or the API reports an error, so callers cannot tell a
		// failure from no values.
		List list = new ArrayList();
		ProgramCall pgm = new ProgramCall(as400);
    	    	
    	// Five parameters in the order the system-value API takes them: receiver, receiver length,
    	// number of names, the name array and an error code structure.
    	ProgramParameter[] parmlist = new ProgramParameter[5];

	    new AS400Text(200,as400);   
	    AS400Bin4 bin4 = new AS400Bin4();
	    AS400Text textParm = new AS400Text(10,as400);	    
	    // Each name becomes 10 characters of text in the system's CCSID packed into one buffer;
	    // e.g. three names give a 30-byte parameter.
	    AS400Array arrayCon = new AS400Array(textParm,sysval.length);	    
	    
	    // prepare params
	    parmlist[0] = new ProgramParameter(2000);
	    // The stated receiver length, 2000, matches the 2000-byte output parameter above.
	    parmlist[1] = new ProgramParameter( bin4.toBytes(new Integer(2000)));
        parmlist[2] = new ProgramParameter( bin4.toBytes(new Integer(sysval.length)) );
        parmlist[3] = new ProgramParameter( arrayCon.toBytes(sysval) );
	    

        // A 272-byte error code structure whose first four bytes hold 272 as bytes provided, so
        // the API reports errors in this structure instead of as escape messages.
        byte[] errorCode = new byte[272];
        byte[] errorLength = bin4.toBytes( 272 );
        errorCode[0] = errorLength[0];
        errorCode[1] = errorLength[1];
        errorCode[2] = errorLength[2];
        errorCode[3] = errorLength[3];

        parmlist[4] = new ProgramParameter( errorCode, errorCode.length );

	    pgm.setProgram( pgmName, parmlist);
        // A failed program call returns the empty list without printing its messages.
        if (!pgm.run())
        	return list;
               

        // error handling
        byte[] error = parmlist[4].getOutputData();
        AS400Bin4 bin42 = new AS400Bin4();
        byte[] bs4 = new byte[4];
        // Bytes 0-3 of the returned error structure hold bytes provided and bytes 4-7 bytes
        // available; a nonzero available count means the API reported an error.
        System.arraycopy(error,0,bs4,0,4);
        int bytesProvided = bin42.toInt(bs4);

        bs4 = new byte[4];
        System.arraycopy(error,4,bs4,0,4);
        int bytesAvailable = bin42.toInt(bs4);
        
        if (bytesAvailable> 0){
            // We have an exception ..                     

            AS400Text text7 = new AS400Text(7,as400);
            bs4 = new byte[7];
            System.arraycopy(error,8,bs4,0,7);
            System.out.println("Exception ID: " + text7.toObject(bs4) );        
            AS400Text dataText = new AS400Text(10,as400);
            byte[] bsz = new byte[10];
            System.arraycopy(error,16,bsz,0,10);
            System.out.println("Exception data: " + dataText.toObject(bsz) );
           
        	return list;
        }

        // get response to parmlist[0]        
        byte[] receiverVar = parmlist[0].getOutputData();
        String rec = "";
        for (int i = 0; i < receiverVar.length; i++) {
        	rec = rec + (receiverVar[i]) + ", ";
		}
		
		if (receiverVar == null) return list;

		new AS400Array(bin4,1);
		
		byte[] bb1 = new byte[4];
		System.arraycopy(receiverVar, 0, bb1, 0, 4);
		// The receiver starts with a 4-byte count of returned values, followed by one 4-byte
		// offset per value; e.g. value 0's offset is at bytes 4-7 and value 1's at bytes 8-11.
		Integer sysValNum = (Integer)bin4.toObject(bb1);

		for ( int i = 0; i < sysValNum.intValue(); i++) {	
		// get offset of data location for each system value
		byte[] bb = new byte[4];
		System.arraycopy(receiverVar, (i+1)*4, bb, 0, 4);
		Integer dataPerSysValOffset = (Integer) bin4.toObject(bb);
		
		// get sysVal name 
		byte[] cs = new byte[10];
		// At each value's offset lie a 10-character name, a 1-character type at +10, a 4-byte data
		// length at +12 and the data itself from +16.
		System.arraycopy(receiverVar, dataPerSysValOffset, cs, 0, cs.length);		
		AS400Text strParm10 = new AS400Text(10,as400);    
		String sysValName = (String) strParm10.toObject(cs);
		Map row = new HashMap();
		row.put(Strings.COLUMN_NAME, sysValName);    	
		
		// get data type (B - binary, otherwise character)
	    cs = new byte[1];
	    System.arraycopy(receiverVar, dataPerSysValOffset.intValue()+10, cs, 0, cs.length);
	    AS400Text strParm1 = new AS400Text(1,as400);
	    String dataType = (String) strParm1.toObject(cs);

		// get data lenght
	    cs = new byte[4];
	    System.arraycopy(receiverVar, dataPerSysValOffset.intValue() + 12, cs, 0, cs.length);
	    Integer dataLenght = (Integer) bin4.toObject(cs);
	    
	    // get data
	    cs = new byte[dataLenght.intValue()];
	    System.arraycopy(receiverVar, dataPerSysValOffset.intValue() + 16, cs, 0, cs.length);
	    
		Object data = null;
		// Type "B" data is turned into an Integer through the 4-byte binary converter; any other
		// type is read as text of the stated length.
		if ( dataType.trim().equals("B") ){	
			data = bin4.toObject(cs);
		} else {
			AS400Text strParmd = new AS400Text(dataLenght.intValue(),as400);
			data = strParmd.toObject(cs);
			// known firewall programs are shown as iSecurity Firewall
			if(data.toString().trim().equals("GSCCASPR  SMZ8SYS") 
					||  data.toString().trim().equals("GSCCASOR  SMZ8SYS") )
			{
				data = Strings.ISECURITY_FIREWALL;
			} 
		}
		

		// These four values are passed through Integer.parseInt so padded text such as "  3" is
		// stored as "3"; a value that does not parse, e.g. *NOMAX, is stored as returned.
		if (sysValName.trim().equals("QMAXSIGN") || sysValName.trim().equals("QDSCJOBITV")
				|| sysValName.trim().equals("QINACTITV") || sysValName.trim().equals("QPWDEXPITV") ){
			try{
				Integer data_ = Integer.parseInt(data.toString().trim());
				row.put(Strings.COLUMN_VALUE, data_.toString());
			}catch(NumberFormatException e){
				row.put(Strings.COLUMN_VALUE, data);
			}
		} else {
			row.put(Strings.COLUMN_VALUE, data);
		}
		
		// One row per returned value, in the order the API returned them, each holding COLUMN_NAME
		// and COLUMN_VALUE.
		list.add(row);

		}

		return list;
	}


/**
 * Build records from exit points
 * @param as400
 * @param collection
 * @return a list of all the records
 * @throws Exception
 */
	public static List<Map> buildQUSRTVEIbyExitNames(AS400 as400, Collection collection) throws Exception{
		// One row per exit point and format pair that QUSRTVEI returns, holding its name,
		// description, rate and registered program names.
		List<Map> list = new ArrayList<Map>();
		
		// set program to be ran
		ProgramCall pgm = new ProgramCall(as400);
		// The Retrieve Exit Information API, called once per requested pair here and once more per
		// pair inside buildQUSRTVEI200.
		String progName = "/QSYS.LIB/QUSRTVEI.PGM";
		
		// Nine parameters; slots 1, 4 and 5 are rebuilt per exit point inside the loop, the others
		// are shared by every call.
		ProgramParameter[] parmlist = new ProgramParameter[9];
		
		AS400Bin4 bin4 = new AS400Bin4();
		AS400Text receiverText = new AS400Text(512,as400);		
		// receiverText is 512 characters long, so each toBytes result built with it is
		// blank-padded to 512 bytes whatever the input string's length.
		parmlist[0] = new ProgramParameter(receiverText.toBytes(addSpaces("",16)));  
		// The stated receiver length, 100000, matches the 100000-byte output parameter created per
		// iteration.
		parmlist[2] = new ProgramParameter(  bin4.toBytes(new Integer(100000)));
		parmlist[3] = new ProgramParameter(  receiverText.toBytes("EXTI0100"));
		parmlist[6] = new ProgramParameter( bin4.toBytes(new Integer(-1)) )  ;
		parmlist[7] = new ProgramParameter(  receiverText.toBytes("0"));
		parmlist[8] = new ProgramParameter( 1000 );

		
		  byte[] cs4 = new byte[4];
		  
		  // offset of the exit point entry in the receiver
		    int offsetPoint = 36;
		    
			AS400Text nameText = new AS400Text(20,as400);
			byte[] cs20 = new byte[20];
			AS400Text formatText = new AS400Text(8,as400);
			byte[] cs8 = new byte[8];
			
		int j = 0;
		String msg = "";
		for (Iterator iter = collection.iterator(); iter.hasNext();) {
			msg = "";
			Map row = (Map) iter.next();
			
			// A new 100000-byte receiver per exit point keeps one call's output from being read as
			// the next one's.
			parmlist[1] = new ProgramParameter( 100000 );
			// adds spaces on all strings
			parmlist[4] = new ProgramParameter( receiverText.toBytes(addSpaces( (String)row.get(Strings.NAME),20)) );
			parmlist[5] = new ProgramParameter( receiverText.toBytes(addSpaces( (String)row.get(Strings.FORMAT),8)) );
	        pgm.setProgram( progName, parmlist);
	        
	        boolean runOK;

			// On failure each message is printed and appended to msg, which decides below whether
			// a row is built.
			runOK = pgm.run();
			if (!runOK) {
				// Show the messages.
				AS400Message[] messagelist = pgm.getMessageList();
				for (int i = 0; i < messagelist.length; ++i)
					{
					System.out.println(messagelist[i]);
					msg = msg + messagelist[i];
					}
				}

			// Rows are built unless some message text contains CPF3CDB; in that case the exit
			// point is left out of the result.
			if ( !msg.contains("CPF3CDB")  ) {
				
				Map row1 = new HashMap();
		        
			    // get response
			    byte[] receiverVar = parmlist[1].getOutputData();
				
				// problem
				if (receiverVar == null) {
					row1.put(Strings.COLUMN_NAME, row.get(Strings.NAME));
					row1.put(Strings.COLUMN_TXT, row.get(TEXT));
					row1.put(Strings.COLUMN_PGM_NAME, Strings.UNABLE_TO_RETRIEVE_DATA);
					row1.put(Strings.COLUMN_RATE, "");
					list.add(row1);
					continue;
				}
							   
			    String attr, format;
								
				// get name, format, number programs
			    System.arraycopy(receiverVar, offsetPoint, cs20, 0, 20);
				attr = (String) nameText.toObject(cs20);
				
			    System.arraycopy(receiverVar, offsetPoint+20, cs8, 0, 8);
				format = (String) formatText.toObject(cs8);
				
				System.arraycopy(receiverVar, offsetPoint+28, cs4, 0, 4);
				System.arraycopy(receiverVar, offsetPoint+32, cs4, 0, 4);
				bin4.toInt(cs4);
					
					row1.put(Strings.COLUMN_NAME, attr);
					
					row1.put(Strings.COLUMN_TXT, row.get(TEXT));
					// buildQUSRTVEI200 makes a second QUSRTVEI call in format EXTI0200; element 0
					// of its result is the rate and element 1 the array of program names.
					Object[] buildQUSRTVEI200 = buildQUSRTVEI200(as400, attr, format);
		
					row1.put(Strings.COLUMN_RATE, buildQUSRTVEI200[0]);
		
					String[] tmp = (String[])buildQUSRTVEI200[1];
					String tmp1 = "";
					// Program names are joined with a trailing space after each; e.g. {"PGMA",
					// "PGMB"} becomes "PGMA PGMB ".
					for (int i = 0; i < tmp.length; i++)
						tmp1 += tmp[i] + " ";
		
					row1.put(Strings.COLUMN_PGM_NAME, tmp1);
					list.add(row1);
	        }
		} // end for
 	return list;	
} 


/**
 * Build specific details of each record took from QUSRTVEIbyExitNames
 * @param as400
 * @param name
 * @param format
 * @return the rate and the names of the programs registered for the exit point
 * @throws Error
 * @throws Exception
 */
	public static Object[] buildQUSRTVEI200(AS400 as400, String name, String format ) throws Error, Exception{
	
		// get converted values in server local language
			GSCCAS_R_converted = MyConvert.toLocalString(GSCCAS_R, as400);
			// The converted names have to be ready before the loop below compares program names
			// against them.
			GSCCASQ_R_converted = MyConvert.toLocalString(GSCCASQ_R, as400);
			AVUEP_R_converted = MyConvert.toLocalString(AVUEP_R, as400);

	// The rate stays "0" unless some program entry has a non-blank name, which sets it to "100"
	// even when that name is then blanked for starting with Q.
	String value = "0";
	String[] pgmName = null;
    
    // set program to be ran
    ProgramCall pgm = new ProgramCall(as400);
    String progName = "/QSYS.LIB/QUSRTVEI.PGM";
    
    // set program parameters
    ProgramParameter[] parmlist = new ProgramParameter[9];
    
    AS400Bin4 bin4 = new AS400Bin4();       
    AS400Text receiverText = new AS400Text(512,as400);    
    
    parmlist[0] = new ProgramParameter(receiverText.toBytes(addSpaces( "",16)));
    // A 100000-byte output receiver, matching the length given in parameter 2.
    parmlist[1] = new ProgramParameter( 100000 );
    parmlist[2] = new ProgramParameter(  bin4.toBytes(new Integer(100000)));
    // Format EXTI0200 asks for the programs registered for the named exit point and format.
    parmlist[3] = new ProgramParameter(  receiverText.toBytes("EXTI0200"));
    parmlist[4] = new ProgramParameter( receiverText.toBytes(addSpaces( name,20)));
    parmlist[5] = new ProgramParameter( receiverText.toBytes(addSpaces( format,8)));
    parmlist[6] = new ProgramParameter( bin4.toBytes(new Integer(-1)) )  ;
    parmlist[7] = new ProgramParameter(  bin4.toBytes(new Integer(0)));
    parmlist[8] = new ProgramParameter( 1000 );
         
    pgm.setProgram( progName, parmlist);
    
    // run the program
    if (pgm.run() != true) {
  // Show the messages.
  AS400Message[] messagelist = pgm.getMessageList();
  // Messages go to standard error and the first one becomes the exception text; callers such as
  // getPwdRateQPWDVLDPGM catch it and show the unable-to-retrieve text.
  for (int i = 0; i < messagelist.length; ++i) {
  	System.err.println(messagelist[i]);
  }
	throw new Exception(messagelist[0].toString());
  }
	
    // get response
    byte[] receiverVar = parmlist[1].getOutputData();
     
     byte[] cs4 = new byte[4];
     System.arraycopy(receiverVar,0,cs4,0,cs4.length);

          // offset to first program information
          System.arraycopy(receiverVar,24,cs4,0,cs4.length);
          // Header fields read here: offset to the first program entry at 24, number of entries at
          // 28 and entry length at 32.
          int offsetPrograms = bin4.toInt(cs4);
          // number of programs returned 
          System.arraycopy(receiverVar,28,cs4,0,cs4.length);
          int numPrograms = bin4.toInt(cs4);
          // length of each program information 
          System.arraycopy(receiverVar,32,cs4,0,cs4.length);
          int lengthPrograms = bin4.toInt(cs4);
          
          AS400Text text10 = new AS400Text(10,as400);
          byte[] cs10 = new byte[10];
		  // One slot per returned entry; e.g. two entries of length 80 starting at offset 100 take
		  // their names from offsets 140 and 220.
		  pgmName = new String[numPrograms];
          // process
          for (int i = 0; i < numPrograms; i++) {
			System.arraycopy(receiverVar, offsetPrograms+36, cs4, 0, cs4.length);

		  // program name
		  System.arraycopy(receiverVar, offsetPrograms+40, cs10, 0, cs10.length);
		  // The program name is the 10 characters at offset 40 inside the current entry.
		  pgmName[i] = (String) text10.toObject(cs10);
			
          if (pgmName[i] != null && !pgmName[i].trim().isEmpty()) {
		  // names starting with Q are not shown
		  if (pgmName[i].trim().substring(0, 1).equals("Q")) {
			  pgmName[i] = "";
		  }

		  // After the Q check, names equal to one of the three converted constants or the three
		  // literal names are replaced by the firewall label from Strings.
		  if (pgmName[i].trim().equals(GSCCAS_R_converted) 
						|| pgmName[i].trim().equals(AVUEP_R_converted) 
						|| pgmName[i].trim().equals("GSCCASQR") 
						|| pgmName[i].trim().equals("GSCCASNR")
						|| pgmName[i].trim().equals("GSDBOPN") 						
						|| pgmName[i].trim().equals(GSCCASQ_R_converted) ) {
					pgmName[i] = Strings.ISECURITY_FIREWALL;
		  } 
		  value = "100";
          }
		  
		  // program library
		  System.arraycopy(receiverVar, offsetPrograms+50, cs10, 0, cs10.length);
			String lib = (String) text10.toObject(cs10);

					  // Moves to the next entry by the length the API reported, not by a fixed
					  // size.
					  offsetPrograms += lengthPrograms;
          }
        if( pgmName != null) 
			return new Object[] {value, pgmName};
		
		return new Object[] {value, new String[0]};
}
	/**
	 * build row for exit points
	 * @param name exit point name
	 * @param text exit point description
	 * @param format exit point attributes format
	 * @return exit point row
	 */
	static Map buildRow(String name, String text, String format) {
		// Builds a request row under the keys Strings.NAME, TEXT and Strings.FORMAT, which
		// buildQUSRTVEI200's caller reads back for the call parameters and the description.
		Map row = new HashMap();
		row.put(Strings.NAME, name);
		row.put(TEXT, text);
		row.put(Strings.FORMAT, format);
		return row;
	}
	
	/** 
	 * Take advised exit points from overall program
	 * @return exit points list
	 */
	static List<Map> buildListOfExitPoints() {
		// An exit point name can appear with several formats, e.g. QIBM_QTMF_SVR_LOGON with three,
		// so each pair is its own row and its own QUSRTVEI call; descriptions come from Messages
		// by key.
		List<Map> list = new ArrayList<Map>();
		
		list.add(buildRow("QIBM_QTF_TRANSFER", Messages.getString("00674"), "TRAN0100"));
		list.add(buildRow("QIBM_QTMF_SVR_LOGON", Messages.getString("00675"), "TCPL0100"));
		list.add(buildRow("QIBM_QTMF_SVR_LOGON", Messages.getString("00676"), "TCPL0200"));
		list.add(buildRow("QIBM_QTMF_SVR_LOGON", Messages.getString("00677"), "TCPL0300"));
		list.add(buildRow("QIBM_QTMF_SERVER_REQ", Messages.getString("00678"), "VLRQ0100"));
		list.add(buildRow("QIBM_QTMF_CLIENT_REQ", Messages.getString("00679"), "VLRQ0100"));
		list.add(buildRow("QIBM_QTOD_SERVER_REQ", Messages.getString("00680"), "VLRQ0100"));
		list.add(buildRow("QIBM_QTMX_SVR_LOGON", Messages.getString("00681"), "TCPL0300"));
		list.add(buildRow("QIBM_QTMX_SERVER_REQ", Messages.getString("00682"), "VLRQ0100"));
		list.add(buildRow("QIBM_QRQ_SQL", Messages.getString("00683"), "RSQL0100"));
		list.add(buildRow("QIBM_QZDA_SQL1", Messages.getString("00684"), "ZDAQ0100"));
		list.add(buildRow("QIBM_QZDA_SQL2", Messages.getString("00685"), "ZDAQ0200"));
		list.add(buildRow("SC_QUERY_ROW_SEC", Messages.getString("00686"), "SCRS0100"));
		list.add(buildRow("QIBM_QZDA_NDB1", Messages.getString("00687"), "ZDAD0100"));
		list.add(buildRow("QIBM_QZDA_NDB1", Messages.getString("00688"), "ZDAD0200"));
		list.add(buildRow("QIBM_QZRC_RMT", Messages.getString("00689"), "CZRC0100"));
		list.add(buildRow("QIBM_QPWFS_FILE_SERV", Messages.getString("00690"), "PWFS0100"));
		list.add(buildRow("QIBM_QTG_DEVINIT", Messages.getString("00691"), "INIT0100"));
		list.add(buildRow("QIBM_QTG_DEVTERM", Messages.getString("00692"), "TERM0100"));
		list.add(buildRow("QIBM_QWT_JOBNOTIFY", Messages.getString("00693"), "NTFY0100"));
		list.add(buildRow("QIBM_QTMT_WSG", Messages.getString("00694"), "QAPd100"));
		list.add(buildRow("QIBM_QHQ_DTAQ", Messages.getString("00695"), "DTAQ0100"));
		list.add(buildRow("QIBM_QZHQ_DATA_QUEUE", Messages.getString("00696"), "ZHQ00100"));
		list.add(buildRow("QIBM_QVP_PRINTERS", Messages.getString("00697"), "PRNT0100"));
		list.add(buildRow("QIBM_QLZP_LICENSE", Messages.getString("00698"), "LICM0100"));
		list.add(buildRow("QIBM_QZSC_LM", Messages.getString("00699"), "ZSCL0100"));
		list.add(buildRow("QIBM_QZSC_NLS", Messages.getString("00700"), "ZSCN0100"));
		list.add(buildRow("QIBM_QZSC_SM", Messages.getString("00701"), "ZSCS0100"));
		list.add(buildRow("QIBM_QNPS_ENTRY", Messages.getString("00702"), "ENTR0100"));
		list.add(buildRow("QIBM_QNPS_SPLF", Messages.getString("00703"), "SPLF0100"));
		list.add(buildRow("QIBM_QMF_MESSAGE", Messages.getString("00704"), "MESS0100"));
		list.add(buildRow("QIBM_QZDA_INIT", Messages.getString("00705"), "ZDAI0100"));
		list.add(buildRow("QIBM_QZDA_ROI1", Messages.getString("00706"), "ZDAR0100"));
		list.add(buildRow("QIBM_QZDA_ROI1", Messages.getString("00707"), "ZDAR0200"));
		list.add(buildRow("QIBM_QSY_CHG_PROFILE", Messages.getString("00708"), "CHGP0100"));
		list.add(buildRow("QIBM_QSY_CRT_PROFILE", Messages.getString("00709"), "CRTP0100"));
		list.add(buildRow("QIBM_QSY_DLT_PROFILE", Messages.getString("00710"), "DLTP0100"));
		list.add(buildRow("QIBM_QSY_DLT_PROFILE", Messages.getString("00711"), "DLTP0200"));
		list.add(buildRow("QIBM_QSY_RST_PROFILE", Messages.getString("00712"), "RSTP0100"));
		list.add(buildRow("QIBM_QZSO_SIGNONSRV", Messages.getString("00713"), "ZSOY0100"));
		list.add(buildRow("QIBM_QWC_PWRDWNSYS", Messages.getString("00714"), "PWRD0100"));
		list.add(buildRow("QIBM_QTOD_DHCP_ABND", Messages.getString("00715"), "DHCA0100"));
		list.add(buildRow("QIBM_QTOD_DHCP_ARLS", Messages.getString("00716"), "DHCR0100"));
		list.add(buildRow("QIBM_QTOD_DHCP_REQ", Messages.getString("00717"), "DHCV0100"));
		list.add(buildRow("QIBM_QDB_OPEN", Messages.getString("00734"), "DBOP0100"));
		
		return list;
	}
	
	/**
	 * 
	 * @param list
	 * @param curRow
	 * @return true if it exists, false if it is not
	 */
	private static boolean rowExist(List list, Map curRow) {
		// Rows match on their trimmed TEXT value alone, so two rows with the same description but
		// different names or formats count as the same; a null TEXT throws NullPointerException.
		for (Iterator iter = list.iterator(); iter.hasNext();) {
			Map element = (Map) iter.next();
			if (((String) curRow.get(TEXT)).trim().equals(((String) element.get(TEXT)).trim()))
				return true;
		}
		return false;
	}
	
	public static String getAudValue(AS400 as400, String value) throws Exception {
		// The list comes from the cache in getAuditLevel1_2, so repeated checks cost no further
		// system calls until resetUserList.
		List positiveAuditingValue = getAuditLevel1_2(as400);
		// Both the exact value and its 10-character blank-padded form are tried; e.g. "*PGMADP"
		// matches either "*PGMADP" or "*PGMADP   ".
		if (positiveAuditingValue.contains(value) || 
				positiveAuditingValue.contains(StringUtils.rightPad(value, 10, " "))) {
			return Strings.ON;
		} else 
			return Strings.OFF;
	}
	
	private static List getAuditLevel1_2(AS400 as400) throws Exception {
		// Read once and kept until resetUserList, which each run of the report calls.
		if (auditLevel1_2 == null)
			auditLevel1_2 = retrieveAudLevel1_2(as400);
		
		return auditLevel1_2;
	}

	private static  List retrieveAudLevel1_2(AS400 as400) throws Exception { 
		List list = new ArrayList();
		// QAUDLVL entries come first; QAUDLVL2 entries are added only when QAUDLVL contains
		// *AUDLVL2, plain or padded to 10 characters.
		list.addAll(Arrays.asList(getSysValAud(as400)));
		if (list.contains("*AUDLVL2") || list.contains("*AUDLVL2  "))
			list.addAll(Arrays.asList(getAud2Value(as400)));
		return list;
	}

	
	private static String[] getSysValAud(AS400 as400) throws AS400SecurityException, ErrorCompletingRequestException, InterruptedException, IOException, ObjectDoesNotExistException, RequestNotSupportedException {
		SystemValue sysval;
		// getValue on QAUDLVL is cast to String[], one element per audit value listed in the
		// system value.
		sysval = new SystemValue(as400, "QAUDLVL");
		sysval.clear();
		sysval = new SystemValue(as400, "QAUDLVL");
		return (String[]) sysval.getValue();
	}
	
	public static String[] getAud2Value(AS400 as400) throws Exception {
		// Read like QAUDLVL and cast to String[]; it is public and used by retrieveAudLevel1_2
		// when QAUDLVL names *AUDLVL2.
		SystemValue sysval = new SystemValue(as400, "QAUDLVL2");
		sysval.clear();
		sysval = new SystemValue(as400, "QAUDLVL2");
		return (String[]) sysval.getValue();
	}

	public static String getCtrlValue(AS400 as400, String value) throws Exception {
		// Unlike getAudValue, entries are trimmed before comparing and QAUDCTL is read fresh on
		// each call rather than cached.
		String[] positiveAuditingValue = getSysValCtrl(as400);
		for (int i = 0; i < positiveAuditingValue.length; i++) {
			if (positiveAuditingValue[i].trim().equals(value)) {
				return  Strings.ON;
			}
		}
		return Strings.OFF;
	}

	// QAUDCTL, QAUDLVL, QAUDLVL2, AUDLVL
	public static Collection getSettingsRate(AS400 as400, Collection settingsRec) {
		// QAUDCTL entries are processed in order; *NONE sets every row's rate to "0" and returns
		// at once, so entries after it have no effect.
		try {
			boolean aud = false;
			String[] positiveCtrlValue = getSysValCtrl(as400);
			for (int i = 0; i < positiveCtrlValue.length; i++) {
				
				// QAUDCTL = *NONE -> all AUDIT = OFF
				if (positiveCtrlValue[i].trim().equals("*NONE")) {
                    for (Iterator iter = settingsRec.iterator(); iter.hasNext();) {
                        Map row = (Map) iter.next();
                        row.put(Strings.COLUMN_RATE, "0");
                    }
					return settingsRec;
				}
				
				// QAUDCTL = *AUDLVL -> AUDIT for *AUDLVL = ON
				if (positiveCtrlValue[i].trim().equals("*AUDLVL")) {
			        for (Iterator iter = settingsRec.iterator(); iter.hasNext();) {
			            Map row = (Map) iter.next();
			            // Here only the row whose value is *AUDLVL is rated; the other rows are
			            // rated by wrkWithAUDLVL, which runs only when such a row was found.
			            if (((String)row.get(Strings.COLUMN_VALUE)).trim().equals("*AUDLVL")) {
			            	row.put(Strings.COLUMN_RATE, "100");
			            	aud = true;
			            }
			        }
					
					// wrkWithAUDLVL can overwrite COLUMN_RATE and COLUMN_SET on the other rows,
					// and the collection it returns replaces settingsRec.
					if (aud)
						settingsRec = wrkWithAUDLVL(as400, settingsRec);
				}
				
				// QAUDCTL = *OBJAUD -> AUDIT for *OBJAUD = ON
				if (positiveCtrlValue[i].trim().equals("*OBJAUD")) {
			        for (Iterator iter = settingsRec.iterator(); iter.hasNext();) {
			            Map row = (Map) iter.next();
			            if (((String)row.get(Strings.COLUMN_VALUE)).trim().equals("*OBJAUD")) {
			            	row.put(Strings.COLUMN_RATE, "100");
			            }
			        }
				}
			}
			
			return settingsRec;
		} catch (Exception e) {
			e.printStackTrace();
		}		
		return settingsRec;
	}

	
	private static Collection wrkWithAUDLVL(AS400 as400, Collection settingsRec) throws Exception {
		// Rates each audit row from its COLUMN_SET flag, then lets a QAUDLVL group value raise it;
		// e.g. a *SECRUN row set OFF becomes rate "100" with a set text naming *SECURITY when
		// *SECURITY is in the combined list.
		String OFF_BUT_IN_EFFECT = Strings.OFF_BUT_IN_EFFECT;

        for (Iterator iter = settingsRec.iterator(); iter.hasNext();) {
            Map row = (Map) iter.next();
            // The *OBJAUD and *AUDLVL rows are skipped because getSettingsRate rates them from
            // QAUDCTL.
            if (((String)row.get(Strings.COLUMN_VALUE)).trim().equals("*OBJAUD") || 
            		((String)row.get(Strings.COLUMN_VALUE)).trim().equals("*AUDLVL"))
            		continue;
            // QAUDLVL    ON -> AUDIT = ON
            if (((String)row.get(Strings.COLUMN_SET)).equals(Strings.ON))
            	row.put(Strings.COLUMN_RATE, "100");
            else
            	row.put(Strings.COLUMN_RATE, "0");
            
            // QAUDLVL2   OFF + QAUDLVL  *SECURITY  ON + *SEC* Value  -> AUDIT = ON
            if (((String)row.get(Strings.COLUMN_VALUE)).trim().equals("*SECCFG") ||
            		((String)row.get(Strings.COLUMN_VALUE)).trim().equals("*SECDIRSRV") ||
            		((String)row.get(Strings.COLUMN_VALUE)).trim().equals("*SECIPC") ||
            		((String)row.get(Strings.COLUMN_VALUE)).trim().equals("*SECNAS") ||
            		((String)row.get(Strings.COLUMN_VALUE)).trim().equals("*SECRUN") ||
            		((String)row.get(Strings.COLUMN_VALUE)).trim().equals("*SECSCKD") ||
            		((String)row.get(Strings.COLUMN_VALUE)).trim().equals("*SECVFY") ||
            		((String)row.get(Strings.COLUMN_VALUE)).trim().equals("*SECVLDL"))
        				if (	getAuditLevel1_2(as400).contains("*SECURITY") || 
        						getAuditLevel1_2(as400).contains("*SECURITY ")){
        					// Both rate and COLUMN_SET are overwritten, so the report shows the
        					// row as off but in effect through the group value.
        					row.put(Strings.COLUMN_RATE, "100");
        					row.put(Strings.COLUMN_SET, OFF_BUT_IN_EFFECT + " (*SECURITY On)");
        				}

            // QAUDLVL2   OFF + QAUDLVL  *NETCMN    ON + *NET* Value   -> AUDIT = ON
            if (((String)row.get(Strings.COLUMN_VALUE)).trim().equals("*NETBAS") ||
            		((String)row.get(Strings.COLUMN_VALUE)).trim().equals("*NETCLU") ||
            		((String)row.get(Strings.COLUMN_VALUE)).trim().equals("*NETFAIL") ||
            		((String)row.get(Strings.COLUMN_VALUE)).trim().equals("*NETSCK"))
        				if (	getAuditLevel1_2(as400).contains("*NETCMN") || 
        						getAuditLevel1_2(as400).contains("*NETCMN   ")){
        					// Same override for the network rows when *NETCMN is in the combined
        					// audit list.
        					row.put(Strings.COLUMN_RATE, "100");
        					row.put(Strings.COLUMN_SET, OFF_BUT_IN_EFFECT + " (*NETCMN On)");
        				}

            // QAUDLVL2   OFF + QAUDLVL  *JOBDTA    ON + *JOB*  Value   -> AUDIT = ON
            if (((String)row.get(Strings.COLUMN_VALUE)).trim().equals("*JOBBAS") ||
            		((String)row.get(Strings.COLUMN_VALUE)).trim().equals("*JOBCHGUSR"))
        				if (	getAuditLevel1_2(as400).contains("*JOBDTA") || 
        						getAuditLevel1_2(as400).contains("*JOBDTA   ")){
        					// Same override for the job rows when *JOBDTA is in the combined audit
        					// list.
        					row.put(Strings.COLUMN_RATE, "100");
        					row.put(Strings.COLUMN_SET, OFF_BUT_IN_EFFECT + " (*JOBDTA On)");
        				}
        }
		
		return settingsRec;
	}
	
	private static String[] getSysValCtrl(AS400 as400) throws AS400SecurityException, ErrorCompletingRequestException, InterruptedException, IOException, ObjectDoesNotExistException, RequestNotSupportedException {
		SystemValue sysval;
		// QAUDCTL is read fresh and returned as String[]; getCtrlValue, getSettingsRate and
		// getSecRateQUSEADPAUT all use it.
		sysval = new SystemValue(as400, "QAUDCTL");
		sysval.clear();
		sysval = new SystemValue(as400, "QAUDCTL");
		return (String[]) sysval.getValue();
	}
	
	
	/**
	 * returns a collection with number of users with specified types of privileges
	 * @param connection
	 * @return collection of privileges
	 */
	public static Collection retrieveNumberOfPrivilege(Connection connection) {
		// list with all privileges
		Collection usrPrvlgRecords = new ArrayList();

		// The nine special authorities counted; any other authority in a profile is ignored.
		String[] usrprvlg = { "*ALLOBJ", "*AUDIT", "*IOSYSCFG", "*JOBCTL", "*SAVSYS", "*SECADM", "*SERVICE", "*SPLCTL",
				"*USRCLS" };

		// The counters are static and shared with addToCounter and addToDisabledCounter, so they
		// are reset at the start of each call.
		cALLOBJ = 0;
		cAUDIT = 0;
		cIOSYSCFG = 0;
		cJOBCTL = 0;
		cSAVSYS = 0;
		cSECADM = 0;
		cSERVICE = 0;
		cSPLCTL = 0;
		cUSRCLS = 0;
		dALLOBJ = 0;
		dAUDIT = 0;
		dIOSYSCFG = 0;
		dJOBCTL = 0;
		dSAVSYS = 0;
		dSECADM = 0;
		dSERVICE = 0;
		dSPLCTL = 0;
		dUSRCLS = 0;

		try {
			// for all the users on the system
			int j = 0;
			// getUserList reads the profiles on the first call and returns the cached list
			// afterwards.
			for (Map<UserAttribute, String> map: getUserList(connection)) {
				// If user is active -> check her privileges
				if ("*ENABLED".equals(map.get(UserAttribute.STATUS))) {
					// Authorities are separated by runs of blanks, e.g. "*ALLOBJ   *JOBCTL" splits
					// into {"*ALLOBJ", "*JOBCTL"}; the array is sorted because binarySearch needs
					// sorted input.
					String[] userIndivPrvlg = map.get(UserAttribute.SPECIAL_AUTHORITY).split(" +");
					if (!Arrays.asList(userIndivPrvlg).isEmpty()) {
						// sort the individual privileges
						Arrays.sort(userIndivPrvlg);

						// count each privilege
						for (int i = 0; i < usrprvlg.length; i++)
							if (Arrays.binarySearch(userIndivPrvlg, usrprvlg[i]) >= 0)
								addToCounter(usrprvlg[i]);	
					}				
				} else {// if user is disabled 
					// Same parsing and sorting as for enabled profiles, but counts go to the
					// disabled counters.
					String[] userIndivPrvlg = map.get(UserAttribute.SPECIAL_AUTHORITY).split(" +");
					if (!Arrays.asList(userIndivPrvlg).isEmpty()) {
						// sort the individual privileges
						Arrays.sort(userIndivPrvlg);

						// count each privilege
						for (int i = 0; i < usrprvlg.length; i++)
							if (Arrays.binarySearch(userIndivPrvlg, usrprvlg[i]) >= 0)
								addToDisabledCounter(usrprvlg[i]);
					}
				}
			}
			
			// One row per authority, in the fixed order of usrprvlg, holding its enabled and
			// disabled counts.
			Map row = new HashMap();
			row.put(Strings.COLUMN_PRVLG, "*ALLOBJ");
			row.put(Strings.COLUMN_NUM_ENABLED, new Integer(cALLOBJ));
			row.put(Strings.COLUMN_NUM_DISABLED, new Integer(dALLOBJ));
			usrPrvlgRecords.add(row);
			
			row = new HashMap();
			row.put(Strings.COLUMN_PRVLG, "*AUDIT");				
			row.put(Strings.COLUMN_NUM_ENABLED, new Integer(cAUDIT));
			row.put(Strings.COLUMN_NUM_DISABLED, new Integer(dAUDIT));
			usrPrvlgRecords.add(row);
		
			row = new HashMap();
			row.put(Strings.COLUMN_PRVLG, "*IOSYSCFG");
			row.put(Strings.COLUMN_NUM_ENABLED, new Integer(cIOSYSCFG));
			row.put(Strings.COLUMN_NUM_DISABLED, new Integer(dIOSYSCFG));
			usrPrvlgRecords.add(row);

			row = new HashMap();
			row.put(Strings.COLUMN_PRVLG, "*JOBCTL");
			row.put(Strings.COLUMN_NUM_ENABLED, new Integer(cJOBCTL));
			row.put(Strings.COLUMN_NUM_DISABLED, new Integer(dJOBCTL));
			usrPrvlgRecords.add(row);

			row = new HashMap();
			row.put(Strings.COLUMN_PRVLG, "*SAVSYS");
			row.put(Strings.COLUMN_NUM_ENABLED, new Integer(cSAVSYS));
			row.put(Strings.COLUMN_NUM_DISABLED, new Integer(dSAVSYS));
			usrPrvlgRecords.add(row);

			row = new HashMap();
			row.put(Strings.COLUMN_PRVLG, "*SECADM");
			row.put(Strings.COLUMN_NUM_ENABLED, new Integer(cSECADM));
			row.put(Strings.COLUMN_NUM_DISABLED, new Integer(dSECADM));
			usrPrvlgRecords.add(row);

			row = new HashMap();
			row.put(Strings.COLUMN_PRVLG, "*SERVICE");
			row.put(Strings.COLUMN_NUM_ENABLED, new Integer(cSERVICE));
			row.put(Strings.COLUMN_NUM_DISABLED, new Integer(dSERVICE));
			usrPrvlgRecords.add(row);

			row = new HashMap();
			row.put(Strings.COLUMN_PRVLG, "*SPLCTL");
			row.put(Strings.COLUMN_NUM_ENABLED, new Integer(cSPLCTL));
			row.put(Strings.COLUMN_NUM_DISABLED, new Integer(dSPLCTL));
			usrPrvlgRecords.add(row);

			row = new HashMap();
			row.put(Strings.COLUMN_PRVLG, "*USRCLS");
		  
			row.put(Strings.COLUMN_NUM_ENABLED, new Integer(cUSRCLS));
			row.put(Strings.COLUMN_NUM_DISABLED, new Integer(dUSRCLS));
			usrPrvlgRecords.add(row);
			return usrPrvlgRecords;
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return usrPrvlgRecords;
	}

	private static void addToCounter(String name) {
		// A name outside the nine authorities changes no counter.
		if (name.equals("*ALLOBJ"))
			cALLOBJ++;
		else if (name.equals("*AUDIT"))
			cAUDIT++;
		else if (name.equals("*IOSYSCFG"))
			cIOSYSCFG++;
		else if (name.equals("*JOBCTL"))
			cJOBCTL++;
		else if (name.equals("*SAVSYS"))
			cSAVSYS++;
		else if (name.equals("*SECADM"))
			cSECADM++;
		else if (name.equals("*SERVICE"))
			cSERVICE++;
		else if (name.equals("*SPLCTL"))
			cSPLCTL++;
		else if (name.equals("*USRCLS"))
			cUSRCLS++;
	}
	private static void addToDisabledCounter(String name) {
		// Same mapping as addToCounter, applied to the disabled counters.
		if (name.equals("*ALLOBJ"))
			dALLOBJ++;
		else if (name.equals("*AUDIT"))
			dAUDIT++;
		else if (name.equals("*IOSYSCFG"))
			dIOSYSCFG++;
		else if (name.equals("*JOBCTL"))
			dJOBCTL++;
		else if (name.equals("*SAVSYS"))
			dSAVSYS++;
		else if (name.equals("*SECADM"))
			dSECADM++;
		else if (name.equals("*SERVICE"))
			dSERVICE++;
		else if (name.equals("*SPLCTL"))
			dSPLCTL++;
		else if (name.equals("*USRCLS"))
			dUSRCLS++;
	}
	
	/**
	 * Returns 0 until getUserList has read the profiles.
	 */
	public static int getTotalUsersNumber() {
		return totalUsersNumber;
	}
    
    private static List<Map<UserAttribute, String>> getUserList(Connection connection) throws SQLException {
    	if (userList == null) {
    		// retrieveUsersInformation assigns userList itself; on an SQL failure it resets the
    		// caches and rethrows, so the next call tries again.
    		retrieveUsersInformation(connection);
    		ReportUtil.totalUsersNumber = userList.size();
    	}
    	return userList;
    }
    
    /**
     * returns a collection with number of users with specified types of classes
     * @param connection
     * @return collection of classes
     */
	public static Collection retrieveNumberOfClass(Connection connection) {
		// create list for all classes
		Collection usrClassRecords = new ArrayList();

		// all actual user classes in OS400
		String[] usrClass = {"*USER", "*PGMR", "*SYSOPR", "*SECADM", "*SECOFR"};
		int[] counter = new int[usrClass.length];
		// The class counters are static and shared with the two adders, so they are reset here for
		// each call.
		ceUSER = 0;
		cdUSER = 0;
		cePGMR = 0;
		cdPGMR = 0;
		ceSECADM = 0;
		cdSECADM = 0;
		ceSECOFR = 0;
		cdSECOFR = 0;
		ceSYSOPR = 0;
		cdSYSOPR = 0;

		try {			
			// for each user, count number of enable/disable users in each class
			for (Map<UserAttribute, String> map: getUserList(connection)) {
				String userClass = map.get(UserAttribute.USER_CLASS);
				// Any status other than exactly "*ENABLED" goes to the disabled counters.
				if ("*ENABLED".equals(map.get(UserAttribute.STATUS))) {
					if (userClass != null && userClass.trim() != "") {
						// remove spaces from class
						userClass = userClass.trim();
						
						// increment counter
						for (int i=0; i < usrClass.length; ++i) {			
							// A trimmed class equal to one of the five names adds one to that
							// class's counter; any other class is not counted.
							if (userClass.equals(usrClass[i]))
								addToUsrClsCounter(userClass);
						}
					}
				} else {
					if (userClass != null && userClass.trim() != "") {
						userClass = userClass.trim();
						
						for (int i=0; i < usrClass.length; ++i) {
							if (userClass.equals(usrClass[i]))
								addToUsrClsDisabledCounter(userClass);
						}
					}					
				}
			}
			
			// add all counters to collection
			
			Map row = new HashMap();
			// One row per class, in the order *USER, *PGMR, *SYSOPR, *SECADM, *SECOFR.
			row.put(Strings.COLUMN_CLASS, "*USER");
			row.put(Strings.COLUMN_NUM_ENABLED, new Integer(ceUSER));
			row.put(Strings.COLUMN_NUM_DISABLED, new Integer(cdUSER));
			usrClassRecords.add(row);

			row = new HashMap();
			row.put(Strings.COLUMN_CLASS, "*PGMR");
			row.put(Strings.COLUMN_NUM_ENABLED, new Integer(cePGMR));
			row.put(Strings.COLUMN_NUM_DISABLED, new Integer(cdPGMR));
			usrClassRecords.add(row);			

			row = new HashMap();
			row.put(Strings.COLUMN_CLASS, "*SYSOPR");
			row.put(Strings.COLUMN_NUM_ENABLED, new Integer(ceSYSOPR));
			row.put(Strings.COLUMN_NUM_DISABLED, new Integer(cdSYSOPR));
			usrClassRecords.add(row);			

			row = new HashMap();
			row.put(Strings.COLUMN_CLASS, "*SECADM");
			row.put(Strings.COLUMN_NUM_ENABLED, new Integer(ceSECADM));
			row.put(Strings.COLUMN_NUM_DISABLED, new Integer(cdSECADM));
			usrClassRecords.add(row);			

			row = new HashMap();
			row.put(Strings.COLUMN_CLASS, "*SECOFR");
			row.put(Strings.COLUMN_NUM_ENABLED, new Integer(ceSECOFR));
			row.put(Strings.COLUMN_NUM_DISABLED, new Integer(cdSECOFR));
			usrClassRecords.add(row);			
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return usrClassRecords;
	}

	private static void addToUsrClsCounter(String name) {
		// A class outside the five names changes no counter.
		if (name.equals("*USER"))
			ceUSER++;
		else if (name.equals("*PGMR"))
			cePGMR++;
		else if (name.equals("*SYSOPR"))
			ceSYSOPR++;
		else if (name.equals("*SECADM"))
			ceSECADM++;
		else if (name.equals("*SECOFR"))
			ceSECOFR++;
	}

	private static void addToUsrClsDisabledCounter(String name) {
		// Same mapping as addToUsrClsCounter, applied to the disabled counters.
		if (name.equals("*USER"))
			cdUSER++;
		else if (name.equals("*PGMR"))
			cdPGMR++;
		else if (name.equals("*SYSOPR"))
			cdSYSOPR++;
		else if (name.equals("*SECADM"))
			cdSECADM++;
		else if (name.equals("*SECOFR"))
			cdSECOFR++;
	}

	/** finds number of enabled *USER profiles whose limit capabilities is *NO or *PARTIAL
	 * @param connection connection to the system
	 * @return number of such users, or -1 on error */ 
	public static int retrieveNumberOfCLAccess(Connection connection) {
		int counter = 0;
		try {
			String userS = null;
			for (Map<UserAttribute, String> map: getUserList(connection)) {
				String userClass = map.get(UserAttribute.USER_CLASS);
				// The list holds trimmed values, so an exact comparison with "*USER" is enough;
				// other classes are skipped.
				if (!"*USER".equals(userClass))
					continue;
				if ("*ENABLED".equals(map.get(UserAttribute.STATUS))) {
					String userCLAccess = map.get(UserAttribute.LIMIT_CAPABILITIES);
					// *NO and *PARTIAL are counted; e.g. a profile with *YES is not.
					if (userCLAccess.equals("*NO") || userCLAccess.equals("*PARTIAL"))
						counter++;
				}
			}				
		} catch (Exception e) {
			e.printStackTrace();
			// -1 marks a failed read so it cannot be mistaken for a real count of zero.
			counter = -1;
		}
			
		return counter;
	}
	
	/**
	 * Dispatches on the trimmed system value name; QINACTMSGQ and QDSCJOBITV get "", which
	 * getScore skips, and a name not listed gets "0".
	 */
	public static String getSecRate(AS400 as400, String param, String curValue) throws Exception {
		// QALWOBJRST
		if (param.trim().equals("QALWOBJRST"))
			return getSecRateQALWOBJRST(curValue);
		// QALWUSRDMN
		else if (param.trim().equals("QALWUSRDMN"))
			return getSecRateQALWUSRDMN(curValue);
		// QCRTAUT
		else if (param.trim().equals("QCRTAUT"))
			return getSecRateQCRTAUT(curValue);
		// QRETSVRSEC
		else if (param.trim().equals("QRETSVRSEC"))
			return getSecRateQRETSVRSEC(curValue);
		// QSECURITY
		else if (param.trim().equals("QSECURITY"))
			return getSecRateQSECURITY(curValue);
		// QSHRMEMCTL
		else if (param.trim().equals("QSHRMEMCTL"))
			return getSecRateQSHRMEMCTL(curValue);
		// QUSEADPAUT
		else if (param.trim().equals("QUSEADPAUT"))
			return getSecRateQUSEADPAUT(as400, curValue);
		// QVFYOBJRST
		else if (param.trim().equals("QVFYOBJRST"))
			return getSecRateQVFYOBJRST(curValue);
		// QDSPSGNINF
		else if (param.trim().equals("QDSPSGNINF"))
			return getSecRateQDSPSGNINF(curValue);
		// QINACTITV
		else if (param.trim().equals("QINACTITV"))
			return getSecRateQINACTITV(curValue);
		// QINACTMSGQ
		else if (param.trim().equals("QINACTMSGQ"))
			return "";
		// QDSCJOBITV
		else if (param.trim().equals("QDSCJOBITV"))
			return "";
		// QLMTDEVSSN
		else if (param.trim().equals("QLMTDEVSSN"))
			return getSecRateQLMTDEVSSN(curValue);
		// QLMTSECOFR
		else if (param.trim().equals("QLMTSECOFR"))
			return getSecRateQLMTSECOFR(curValue);
		// QMAXSIGN
		else if (param.trim().equals("QMAXSIGN"))
			return getSecRateQMAXSIGN(curValue);
		// QMAXSGNACN
		else if (param.trim().equals("QMAXSGNACN"))
			return getSecRateQMAXSGNACN(curValue);
		// QRMTIPL
		else if (param.trim().equals("QRMTIPL"))
			return getSecRateQRMTIPL(curValue);
		// QRMTSIGN
		else if (param.trim().equals("QRMTSIGN"))
			return getSecRateQRMTSIGN(curValue);
		// QRMTSRVATR
		else if (param.trim().equals("QRMTSRVATR"))
			return getSecRateQRMTSRVATR(curValue);
		
		// Reached only for names not matched above.
		return "0";
	}
	
	private static String getSecRateQALWOBJRST(String curValue) {
		// Adds the weights of the options found, then *ALL or *NONE replaces the sum; e.g.
		// "*ALWPTF *ALWSETUID" gives 60 + 20 = 80, and "*NONE" gives 100.
		int n = 0;

		if (curValue.contains("*ALWSYSSTT"))
			n = n + getIntQALWOBJRST("*ALWSYSSTT");
		if (curValue.contains("*ALWPGMADP"))
			n = n + getIntQALWOBJRST("*ALWPGMADP");
		if (curValue.contains("*ALWSETUID"))
			n = n + getIntQALWOBJRST("*ALWSETUID");
		if (curValue.contains("*ALWSETGID"))
			n = n + getIntQALWOBJRST("*ALWSETGID");
		if (curValue.contains("*ALWVLDERR"))
			n = n + getIntQALWOBJRST("*ALWVLDERR");
		if (curValue.contains("*ALWPTF"))
			n = n + getIntQALWOBJRST("*ALWPTF");
		
		// *NONE is checked after *ALL, so if both appear the *NONE rate is the one kept.
		if (curValue.contains("*ALL"))
			n = getIntQALWOBJRST("*ALL");
		if (curValue.contains("*NONE"))
			n = getIntQALWOBJRST("*NONE");
		
		return Integer.toString(n);
	}
	
	private static int getIntQALWOBJRST(String curValue) {
		// Weights are multiples of k = 20; an option not listed throws IllegalArgumentException
		// with the value as its message.
		int k = 20;
		// ALL 0
		if (curValue.trim().equals("*ALL"))
			return 0;
		// SYSSTT 2 * k = 2 * 20 = 40
		else if (curValue.trim().equals("*ALWSYSSTT"))
			return 2 * k;
		// PGMADP 2 * k = 2 * 20 = 40
		else if (curValue.trim().equals("*ALWPGMADP"))
			return 2 * k;
		// SETUID 1 * k = 1 * 20 = 20
		else if (curValue.trim().equals("*ALWSETUID"))
			return 1 * k;
		// SETGID 1 * k = 1 * 20 = 20
		else if (curValue.trim().equals("*ALWSETGID"))
			return 1 * k;
		// VLDERR 0
		else if (curValue.trim().equals("*ALWVLDERR"))
			return 0;
		// ALWPTF 3 * k = 3 * 20 = 60
		else if (curValue.trim().equals("*ALWPTF"))
			return 3 * k;
		// NONE 100
		else if (curValue.trim().equals("*NONE"))
			return 100;
		
		throw new IllegalArgumentException(curValue);
	}

	private static String getSecRateQALWUSRDMN(String curValue) {
		// *ALL rates 0; any other value rates 100.
		if (curValue.trim().equals("*ALL"))
			return "0";
		
		return "100";
	}
	
	private static String getSecRateQCRTAUT(String curValue) {
		// *EXCLUDE or *USE rate 100; any other value, e.g. *CHANGE, rates 50.
		if ( ! curValue.trim().equals("*EXCLUDE") && ! curValue.trim().equals("*USE"))
			return "50";
			
		return "100";
	}
	
	private static String getSecRateQRETSVRSEC(String curValue) {
		// "1" rates 100; "0" and anything else rate 0.
		if (curValue.trim().equals("1"))
			return "100";
		else if (curValue.trim().equals("0"))
			return "0";
		
		return "0";
	}
	
	private static String getSecRateQRMTSRVATR(String curValue) {
		// "0" rates 100, "1" rates 30, anything else 0.
		if (curValue.trim().equals("0"))
			return "100";
		else if (curValue.trim().equals("1"))
			return "30";
			
		return "0";
	}
	
	private static String getSecRateQSHRMEMCTL(String curValue) {
		// "0" rates 100; "1" and anything else rate 0.
		if (curValue.trim().equals("0"))
			return "100";
		else if (curValue.trim().equals("1"))
			return "0";
		
		return "0";
	}
	
	private static String getSecRateQUSEADPAUT(AS400 as400, String curValue) throws Exception {
		// *NONE rates 0 without reading QAUDCTL or the audit levels.
		if (curValue.trim().equals("*NONE"))
			return "0";
		
		boolean valueSet = false;
		boolean bothOn = false;
		boolean pgmAdp = false;
		boolean objAud = false;
		
		// if something is set in QUSEADPAUT
		if (curValue.trim() != null && curValue.trim() != "") 
			valueSet = true;
		
		// *OBJAUD counts only when it appears in QAUDCTL, trimmed.
		String[] ctrlVal = getSysValCtrl(as400);
		for (int i = 0; i < ctrlVal.length; i++){
			if (ctrlVal[i].trim().equals("*OBJAUD"))
				objAud= true;
		}
		
		// *PGMADP is looked up in the cached combined QAUDLVL and QAUDLVL2 list.
		String audVal = getAudValue(as400, "*PGMADP");
		if (audVal.trim().equals(Strings.ON))
			pgmAdp= true;
		// both on
		bothOn = objAud & pgmAdp; 
		
		// value set and PGMADP and OBJAUD 	100
		if (valueSet && bothOn)
			return "100";
		// value set and not both PGMADP and OBJAUD 30
		else if (valueSet && ! bothOn)
			return "30";
		// both on and no value 			10
		else if ( ! valueSet && bothOn)
			return "10";

		return "0";
	}
	
	private static String getSecRateQVFYOBJRST(String curValue) {
		// "5" rates 100, "4" 90, "3" 80; "2", "1" and anything else rate 0.
		if (curValue.trim().equals("5"))
			return "100";
		else if (curValue.trim().equals("4"))
			return "90";
		else if (curValue.trim().equals("3"))
			return "80";
		else if (curValue.trim().equals("2"))
			return "0";
		else if (curValue.trim().equals("1"))
			return "0";
		
		return "0";
	}
	
	private static String getSecRateQSECURITY(String curValue) {
		// *ENDJOB rates 0; otherwise the value is parsed as an integer, e.g. 40 gives 90 and 20
		// gives 0, and text that does not parse throws NumberFormatException.
		if (curValue.trim().equals("*ENDJOB"))
			return "0";
		else {
			Integer inte = new Integer(curValue);
			if (inte.intValue() < 30)
				return "0";
			if (inte.intValue() == 30)
				return "50";
			else if (inte.intValue() == 40)
				return "90";
			else if (inte.intValue() == 50)
				return "100";
				
			return "0";
		}
	}
	
	private static String getSecRateQDSPSGNINF(String curValue) {
		// "1" rates 100; "0" and anything else rate 0.
		if (curValue.trim().equals("0"))
			return "0";
		else if (curValue.trim().equals("1"))
			return "100";
		
		return "0";
	}
	
	private static String getSecRateQLMTDEVSSN(String curValue) {
		// "1" rates 100 and "0" rates 0; "2" to "9" step down by 10 from 80, e.g. "5" gives 50.
		if (curValue.trim().equals("0"))
			return "0";
		else if (curValue.trim().equals("2"))
			return "80";
		else if (curValue.trim().equals("3"))
			return "70";
		else if (curValue.trim().equals("4"))
			return "60";
		else if (curValue.trim().equals("5"))
			return "50";
		else if (curValue.trim().equals("6"))
			return "40";
		else if (curValue.trim().equals("7"))
			return "30";
		else if (curValue.trim().equals("8"))
			return "20";
		else if (curValue.trim().equals("9"))
			return "10";
		else if (curValue.trim().equals("1"))
			return "100";
			
		return "0";
	}
	
	private static String getSecRateQLMTSECOFR(String curValue) {
		// "1" rates 100; "0" and anything else rate 0.
		if (curValue.trim().equals("0"))
			return "0";
		else if (curValue.trim().equals("1"))
			return "100";
		
		return "0";
	}
	
	private static String getSecRateQMAXSGNACN(String curValue) {
		// "3" rates 100, "2" 90, "1" 10, anything else 0.
		if (curValue.trim().equals("3"))
			return "100";
		else if (curValue.trim().equals("2"))
			return "90";
		else if (curValue.trim().equals("1"))
			return "10";
		
		return "0";
	}
	
	private static String getSecRateQRMTIPL(String curValue) {
		// "0" rates 100, "1" 50, anything else 0.
		if (curValue.trim().equals("0"))
			return "100";
		else if (curValue.trim().equals("1"))
			return "50";
		
		return "0";
	}
	
	private static String getSecRateQRMTSIGN(String curValue) {
		// *SAMEPRF rates 30, *VERIFY 70, and any other value 100.
		if (curValue.trim().equals("*SAMEPRF"))
			return "30";
		else if (curValue.trim().equals("*VERIFY"))
			return "70";
		
		return "100";
	}
	
	private static String getSecRateQMAXSIGN(String curValue) {
		// *NOMAX rates 0; numbers below 4 give 100 and each step from 4 to 8 loses 10, e.g. 6
		// gives 70, while 9 or more give 0.
		if (curValue.trim().equals("*NOMAX"))
			return "0";
		else {
			Integer inte = new Integer(curValue);
			if (inte.intValue() < 4)
				return "100";
			else if (inte.intValue() == 4)
				return "90";
			else if (inte.intValue() == 5)
				return "80";
			else if (inte.intValue() == 6)
				return "70";
			else if (inte.intValue() == 7)
				return "60";
			else if (inte.intValue() == 8)
				return "50";
				
			return "0";	
		}
	}

	private static String getSecRateQINACTITV(String curValue) {
		// *NONE rates 0; otherwise e.g. 10 gives 100, 20 gives 60, 45 gives 20 and 120 gives 5;
		// text that does not parse throws NumberFormatException.
		if (curValue.trim().equals("*NONE"))
			return "0";
		else {
			Integer inte = new Integer(curValue);
			if (inte.intValue() <= 15)
				return "100";
			if (inte.intValue() > 15 && inte.intValue() <= 30)
				return "60";
			if (inte.intValue() > 30 && inte.intValue() <= 90)
				return "20";
			if (inte.intValue() > 90)
				return "5";
				
			return "0";
		}
	}
	
	/**
	 * curValue's runtime type has to fit the cast used: an Integer for QPWDLVL, a String for the
	 * others, while QPWDEXPWRN accepts either through String.valueOf; a mismatch throws
	 * ClassCastException.
	 */
	public static String getPwdRate(AS400 as400, String param, Object curValue) {
		// QPWDLMTREP 
		if (param.trim().equals("QPWDLMTREP"))
			return getPwdRateQPWDLMTREP((String)curValue);
		// QPWDLVL 
		else if (param.trim().equals("QPWDLVL"))
			return getPwdRateQPWDLVL((Integer)curValue);
		// QPWDPOSDIF 
		else if (param.trim().equals("QPWDPOSDIF"))
			return getPwdRateQPWDPOSDIF((String)curValue);
		// QPWDRQDDGT 
		if (param.trim().equals("QPWDRQDDGT"))
			return getPwdRateQPWDRQDDGT((String)curValue);
		// QPWDRQDDIF 
		else if (param.trim().equals("QPWDRQDDIF"))
			return getPwdRateQPWDRQDDIF((String)curValue);
		// QPWDVLDPGM 
		else if (param.trim().equals("QPWDVLDPGM"))
			return getPwdRateQPWDVLDPGM(as400, (String) curValue);
		// QPWDEXPITV 
		else if (param.trim().equals("QPWDEXPITV"))
			return getPwdRateQPWDEXPITV((String)curValue);
		// QPWDLMTAJC 
		else if (param.trim().equals("QPWDLMTAJC"))
			return getPwdRateQPWDLMTAJC((String)curValue);
		// QPWDLMTCHR 
		else if (param.trim().equals("QPWDLMTCHR"))
			return getPwdRateQPWDLMTCHR((String)curValue);
		// QPWDCHGBLK 
		else if (param.trim().equals("QPWDCHGBLK"))
			return getPwdRateQPWDCHGBLK((String)curValue);
		// QPWDEXPWRN 
		else if (param.trim().equals("QPWDEXPWRN"))
			return getPwdRateQPWDEXPWRN(String.valueOf(curValue));
		
		// Reached only for names not matched above.
		return "0";
	}
	
	private static String getPwdRateQPWDLMTREP(String curValue) {
		// "2" rates 100, "1" 50, "0" and anything else 0.
		if (curValue.trim().equals("0"))
			return "0";
		else if (curValue.trim().equals("1"))
			return "50";
		else if (curValue.trim().equals("2"))
			return "100";
		
		return "0";
	}

	private static String getPwdRateQPWDPOSDIF(String curValue) {
		// "1" rates 100; "0" and anything else rate 0.
		if (curValue.trim().equals("0"))
			return "0";
		else if (curValue.trim().equals("1"))
			return "100";
		
		return "0";
	}

	private static String getPwdRateQPWDRQDDGT(String curValue) {
		// "1" rates 100; "0" and anything else rate 0.
		if (curValue.trim().equals("0"))
			return "0";
		else if (curValue.trim().equals("1"))
			return "100";
		
		return "0";
	}
	
	private static String getPwdRateQPWDLVL(Integer curValue) {
		// 0 rates 0, 1 and 2 rate 40, 3 rates 50, and any other level 0.
		if (curValue.intValue() == 0)
			return "0";
		else if (curValue.intValue() == 1)
			return "40";
		else if (curValue.intValue() == 2)
			return "40";
		else if (curValue.intValue() == 3)
			return "50";
		
		return "0";
	}
	
	public static String getPwdRateQPWDMAXLEN(int curValue, int QPWDLVL) {
		// password levels 0 and 1
		if (QPWDLVL == 0 || QPWDLVL == 1) {
			if (curValue < 4)
				return "0";
			else if (curValue < 6)
				return "50";
			else if (curValue < 8)
				return "80";

			return "100";
		}// other password levels
		else {
			if (curValue < 4)
				return "0";
			else if (curValue < 7)
				return "50";
			else if (curValue < 10)
				return "80";

			return "100";
		}
	}

	private static String getPwdRateQPWDEXPWRN(String curValue) {

		// Traced ranges: 1-7 give 50, 8-13 give 80, 14 gives 100, 15-21 reach the final return and
		// give 80, 22-28 give 50, and 0 or more than 28 give 0.
		Integer inte = new Integer(curValue);
		if (inte.intValue() >= 1 && inte.intValue() <= 7)					// from 1 to 7
			return "50";
		else if (inte.intValue() >= 8 && inte.intValue() <= 13)			// from 8 to 13
			return "80";
		else if (inte.intValue() == 14)									// 14
			return "100";
		else if (inte.intValue() < 15 || inte.intValue() > 21) {
			if (inte.intValue() < 22 || inte.intValue() > 28)
				return "0";
			return "50";
		}
		return "80";
	}

	private static String getPwdRateQPWDRQDDIF(String curValue) {
		// Ratings rise by 12.5 per step, rounded; e.g. 3 gives 38, and a value outside 0-8 throws
		// IllegalArgumentException.
		curValue = curValue.trim();
		if ("0".equals(curValue))
			return "0";
		if ("1".equals(curValue))
			return "13";
		if ("2".equals(curValue))
			return "25";
		if ("3".equals(curValue))
			return "38";		
		if ("4".equals(curValue))
			return "50";		
		if ("5".equals(curValue))
			return "63";	
		if ("6".equals(curValue))
			return "75";
		if ("7".equals(curValue))
			return "88";
		if ("8".equals(curValue))
			return "100";
		
		throw new IllegalArgumentException(curValue);
	}
	
	private static String getPwdRateQPWDEXPITV(String curValue) {
		// *NOMAX rates 0; otherwise e.g. 45 gives 100, 75 gives 50 and 120 gives 5.
		if (curValue.trim().equals("*NOMAX"))
			return "0";
		else {
			Integer inte = new Integer(curValue);
			if (inte.intValue() <= 60)
				return "100";
			if (inte.intValue() > 60 && inte.intValue() <= 90)
				return "50";
			if (inte.intValue() > 90)
				return "5";
				
			return "0";
		}
	}
	
	private static String getPwdRateQPWDVLDPGM(AS400 as400, String curValue) {
		// *NONE rates 0, the firewall label from Strings 100; *REGFAC depends on registered
		// programs, and any other value rates 0.
		if (curValue.trim().equals("*NONE"))
			return "0";
		else if (curValue.trim().equals(Strings.ISECURITY_FIREWALL))
			return "100";
		// else - REGFAC (registration facility)
		else if (curValue.trim().equals("*REGFAC")) {
			String pgm;
			try {
				// Element 0 of buildQUSRTVEI200 is "0" when no named program is registered for
				// QIBM_QSY_VLD_PASSWRD with format VLDP0100, which rates 0; otherwise 100.
				pgm = (String) buildQUSRTVEI200(as400, "QIBM_QSY_VLD_PASSWRD", "VLDP0100")[0];
				if (pgm.trim().equals("0"))
					return "0";
				return "100";
			} catch (Error e) {
				e.printStackTrace();
				// Failures give the unable-to-retrieve text, which getScore skips instead of
				// counting as 0.
				return Strings.UNABLE_TO_RETRIEVE_DATA;
			} catch (Exception e) {
				e.printStackTrace();
				return Strings.UNABLE_TO_RETRIEVE_DATA;
			}
		}
		
		return "0";
	}
	
	private static String getPwdRateQPWDLMTAJC(String curValue) {
		// "1" rates 100; "0" and anything else rate 0.
		if (curValue.trim().equals("1"))
			return "100";
		if (curValue.trim().equals("0"))
			return "0";
		
		return "0";
	}
	
	private static String getPwdRateQPWDLMTCHR(String curValue) {
		curValue = curValue.trim();
		if (curValue.trim().equals("*NONE"))
			return "0";
		else {
			String result = "0";
			// All five vowels give 40 and the three symbols @, # and $ give 60; a later match
			// overwrites an earlier one, so both sets, e.g. "AEIOU@#$", give 100.
			if (curValue.contains("A") && curValue.contains("E") && curValue.contains("I") && curValue.contains("O") && curValue.contains("U"))
				result = "40";
			
			if (curValue.contains("@") && curValue.contains("#") && curValue.contains("$"))
				result = "60";
			
			if (curValue.contains("A") && curValue.contains("E") && curValue.contains("I") && curValue.contains("O") && curValue.contains("U") &&
					curValue.contains("@") && curValue.contains("#") && curValue.contains("$"))
				result = "100";

			return result;
		}
	}
	
	private static String getPwdRateQPWDCHGBLK(String curValue) {
		// *NONE rates 0, trimmed text longer than 24 characters rates 100, and anything else 50.
		if (curValue.trim().equals("*NONE"))
			return "0";
		else if (curValue.trim().length() > 24)
			return "100";
			
		return "50";
	}
	
	/**
	 * runs ANZDFTPWD and builds the rows for users with default passwords
	 * @param as400 iSeries
	 * @return rows with the number of users and their rate, or a single row with the messages
	 */
	public static Collection getANZDFTPWD(AS400 as400) {
		List usrPwd = new ArrayList();
		String msg = "";
		
		try {
			boolean v4 = false;
			// getVersion below 5 means the result is a single message row instead of counted rows.
			if (as400.getVersion() < 5)
				v4 = true;
			
			CommandCall cmd = new CommandCall(as400);
			// ACTION(*NONE) makes ANZDFTPWD analyse profiles without changing them; its completion
			// messages carry the counts read below.
			cmd.run("ANZDFTPWD ACTION(*NONE)");
			AS400Message[] messages = cmd.getMessageList();
			
			// The first message's substitution data starts with two 4-byte binary numbers, read
			// here as the user count and the enabled count; an empty message list throws and is
			// handled by the catch below.
			String messageId = messages[0].getID();
			byte[] bs0 = messages[0].getSubstitutionData();
			byte[] baA = new byte[4];

			// get part of answer A
			System.arraycopy(bs0, 0, baA, 0, 4);
			AS400Bin4 bin4 = new AS400Bin4();
			Integer users = (Integer)bin4.toObject(baA);
			
			// get part of answer B
			System.arraycopy(bs0, 4, baA, 0, 4);
			Integer enabled = (Integer)bin4.toObject(baA);
			
			// make a recognizable message
			msg = "";
			// All message texts are joined so the fallback rows can show them.
			for (int i = 0; i<messages.length; i++) {
				msg += messages[i];
			}
			
			// for versions before 5
			if (v4) {
				usrPwd = new ArrayList();
				Map msgMap = new HashMap();
				msgMap.put("Message", msg);
				
				usrPwd.add(msgMap);
				
				return usrPwd;
			}
			
			// Recommended value - 0
			Map row = new HashMap();
			row.put(Strings.COLUMN_RECOMENDED_VALUE, "0");
			row.put(Strings.COLUMN_REQ, "10");
			row.put(Strings.COLUMN_DESC, Strings.USERS_WITH_DEFAULT_PASSWORD_THAT_CAN_SIGNON);
			
			Map row1 = new HashMap();
			row1.put(Strings.COLUMN_RECOMENDED_VALUE, "0");
			row1.put(Strings.COLUMN_REQ, "100");
			row1.put(Strings.COLUMN_DESC, Strings.ENABLED_USERS_VERY_HIGH_RISK);
			
			// add description message to usrPwd
			usrPwd.add(row);
			usrPwd.add(row1);

			// The counts are used only when the first message ID is CPC2232; a zero count rates
			// 100 and any other count 0.
			if ("CPC2232".equals(messageId)) {
				row.put(Strings.COLUMN_NUM, users);
				row1.put(Strings.COLUMN_NUM, enabled);
				
				if (users.intValue() == 0)
					row.put(Strings.COLUMN_RATE, "100");
				else
					row.put(Strings.COLUMN_RATE, "0");

				if (enabled.intValue() == 0)
					row1.put(Strings.COLUMN_RATE, "100");
				else
					row1.put(Strings.COLUMN_RATE, "0");
				
				return usrPwd;
			} else {
				System.err.println(messages[0].getText());
				// Any other message ID leaves both rows with an "Unknown (error ...)" count and a
				// rate of 0.
				row.put(Strings.COLUMN_NUM, String.format("Unknown (error %s)", messageId));
				row1.put(Strings.COLUMN_NUM, String.format("Unknown (error %s)", messageId));

				row.put(Strings.COLUMN_RATE, "0");
				row1.put(Strings.COLUMN_RATE, "0");
				return usrPwd;
			}
		} catch (Exception e) {
			// catch unknown exceptions
			e.printStackTrace();
			System.out.println("msg: " + msg);
		
			// Any failure replaces the rows with one map holding whatever message text had been
			// joined, possibly empty.
			usrPwd = new ArrayList();
			Map msgMap = new HashMap();
			msgMap.put("Message", msg);
			
			usrPwd.add(msgMap);
		}
		
		return usrPwd;
	}
	
	private static String buildListQWCRNETA(AS400 as400 ,String sysVal ) throws Exception {
		new ArrayList();
    	
    	// set program to be ran
		ProgramCall pgm = new ProgramCall(as400);
    	String progName;
    	
    	// set program parameters
    	ProgramParameter[] parmlist = new ProgramParameter[5];

    	Object[] sysval = {sysVal};
    	Object data = null;
    	
    	try {
        	// Calls QWCRNETA for one network attribute name; the receiver layout is read the same
        	// way as in buildListQWCRSVAL, but with a 200-byte receiver and no error structure
        	// parsing.
        	progName = "/QSYS.LIB/QWCRNETA.PGM";
    		AS400Bin4 bin4 = new AS400Bin4();
    		AS400Text text = new AS400Text(10,as400);
    		AS400Array arrayCon = new AS400Array (text, sysval.length);
    		
    		// setting parameter list
    	    parmlist[0] = new ProgramParameter(200);
    	    // The stated receiver length, 200, matches the 200-byte output parameter above.
    	    parmlist[1] = new ProgramParameter( bin4.toBytes(new Integer(200)));
            parmlist[2] = new ProgramParameter( bin4.toBytes(new Integer(sysval.length)) );
            parmlist[3] = new ProgramParameter( arrayCon.toBytes(sysval) );
    	    parmlist[4] = new ProgramParameter(1);
    	    
    	 // run the program
			pgm.setProgram( progName, parmlist);
			
			if (pgm.run() != true) {
				// Show the messages.
				AS400Message[] messagelist = pgm.getMessageList();
				for (int i = 0; i < messagelist.length; ++i) {
				  	System.err.println(messagelist[i]);
				}
				// A failed call prints its messages and throws with the first one as text; the
				// catch below rethrows it with the message kept.
				throw new Exception(messagelist[0].toString());
			} else {
				// get output
			    byte[] receiverVar = parmlist[0].getOutputData();
			    new AS400Array(bin4,1);
				
				byte[] bb1 = new byte[4];
				System.arraycopy(receiverVar, 0, bb1, 0, 4);
				Integer sysValNum = (Integer)bin4.toObject(bb1);
				 
				// With one name requested the loop runs once, and that entry's data is what the
				// method returns.
				for ( int i = 0; i < sysValNum.intValue(); i++) {	
					// get offset of data location for each system value
					byte[] bb = new byte[4];
					System.arraycopy(receiverVar, (i+1)*4, bb, 0, 4);
					Integer dataPerSysValOffset = (Integer) bin4.toObject(bb);
					
					// get sysVal name 
					byte[] cs = new byte[10];
					System.arraycopy(receiverVar, dataPerSysValOffset, cs, 0, cs.length);		
					AS400Text strParm10 = new AS400Text(10,as400);    
					String sysValName = (String) strParm10.toObject(cs);

					// get data type (B - binary, otherwise character)
				     cs = new byte[1];
				     System.arraycopy(receiverVar, dataPerSysValOffset.intValue()+10, cs, 0, cs.length);
				     AS400Text strParm1 = new AS400Text(1,as400);
				     String dataType = (String) strParm1.toObject(cs);

					// get data lenght
				     cs = new byte[4];
				     System.arraycopy(receiverVar, dataPerSysValOffset.intValue() + 12, cs, 0, cs.length);
				     Integer dataLenght = (Integer) bin4.toObject(cs);
				     
				     // get data
				     cs = new byte[dataLenght.intValue()];
				     System.arraycopy(receiverVar, dataPerSysValOffset.intValue() + 16, cs, 0, cs.length);
					// Type "B" data is converted as a 4-byte binary number; other data is read as
					// text of the stated length.
					if ( dataType.trim().equals("B") ) 	{
						data = bin4.toObject(cs);
					} else {
						AS400Text strParmd = new AS400Text(dataLenght.intValue(),as400);
						data = strParmd.toObject(cs);
					}
				}				
			}
        } catch (Exception e) {
			// catch unknown exceptions
        	e.printStackTrace();
        	
        	throw new Exception(e.getMessage());
		}
    	return (String)data;	

	}
	
	public static String[] getRate(AS400 as400) throws Exception{
		String valuePcs = buildListQWCRNETA(as400, "PCSACC" ); // value of PCSACC

		// *REJECT rates 20, *OBJAUT 0, *REGFAC 100; any other value rates 40. The result pairs the
		// untrimmed value with its rate.
		if (valuePcs.trim().equals("*REJECT")) { //PCSACC = *REJECT
			return new String[] {valuePcs, "20" };
		}
		else if (valuePcs.trim().equals("*OBJAUT")) { //PCSACC = *OBJAUT
			return new String[] {valuePcs,"0" };
		}
		else if (valuePcs.trim().equals("*REGFAC")) { //PCSACC = *REGFAC
			return new String[] {valuePcs,"100" };
		}
		else if (valuePcs.trim() != "" && valuePcs.trim() != null) { //PCSACC = other value
			return new String[] {valuePcs,"40" };
		} 
		else
			return new String[] {valuePcs,"0" };
	}

	public static String addSpaces(String string, int space) {
		// Pads on the right to the given width; longer strings come back unchanged and null
		// becomes blanks, e.g. ("AB", 4) gives "AB  ".
		if (string==null) string = "";
		for (int i = string.length(); i < space; i++) {
			string = string + " "; 
		}
		return string;
	}

	/**
	 * run selected command
	 * @param connection
	 * @param cmdString command that is to be ran
	 * @throws SQLException
	 */
	public static void runCommand(Connection connection, String cmdString) throws SQLException{
		// set length and pattern needed for command to run
		try {
			// QCMDEXC takes the command length as a packed decimal with 15 digits and 5 decimals,
			// so it is left-padded to 10 digits plus ".00000"; e.g. a 42-character command gives
			// 0000000042.00000.
			String clLength = "0000000000" + cmdString.length();
			clLength = clLength.substring(clLength.length() - 10) + ".00000";
			Statement statement = connection.createStatement();
			try {
			statement.executeUpdate("CALL QSYS/QCMDEXC ('" + cmdString + "', " + clLength + ")");
			} finally {
			statement.close();
			}
		} catch (SQLException e) {
			// SQL failures are printed and then rethrown, so callers still see them.
			e.printStackTrace();
			throw e;
		}
	}

	public static String getAuthKey() {
		Preferences prefs = Preferences.userRoot();
		// Returns the stored key string, or null when none has been stored.
		return prefs.get(PREF_NAME, null);
	}

	static boolean validateExp(AS400 as400, String authorizatinKey) throws Exception {
		Preferences prefs = Preferences.userRoot();
		// The key decrypts to two dates; the key counts as expired when the system's QDATE is
		// after date1, and only a non-expired key is stored in the preferences.
		boolean expired = false;
		Calendar calendar0 = Calendar.getInstance();
		Calendar calendar3 = Calendar.getInstance();
		Calendar calendar = Calendar.getInstance();
		Date date0, date1, date;
		try {
			if (prefs.get(PREF_NAME, null) != null) {
				String key = prefs.get(PREF_NAME, null);
				// If key itself is equal to key located in Preferences.userRoot()
				if (key.equals(authorizatinKey)) {
					// decrypt to find out if expired
					Key decryptedKey = Crypter.decrypt(key);
					date0 = decryptedKey.date0;		
					calendar0.setTime(date0);
					
					date1 = decryptedKey.date1;
					calendar3.setTime(date1);
		
					date = getSysDate(as400);
					calendar.setTime(date);
					
					if (calendar.after(calendar3) ) {
						expired = true;
					}
				} else {
					// A different key is checked on its own and replaces the stored one only if it
					// has not expired.
					Key decryptedKey = Crypter.decrypt(authorizatinKey);
					date0 = decryptedKey.date0;		
					calendar0.setTime(date0);
					
					date1 = decryptedKey.date1;
					calendar3.setTime(date1);
		
					date = getSysDate(as400);
					calendar.setTime(date);
					if (calendar.after(calendar3) ) {					 
						expired = true;
					}
					else
						prefs.put(PREF_NAME, authorizatinKey);
				}
			}
			else {

				// With nothing stored yet, a non-expired key becomes the stored key.
				Key decryptedKey = Crypter.decrypt(authorizatinKey);
				date0 = decryptedKey.date0;		
				calendar0.setTime(date0);
				
				date1 = decryptedKey.date1;
				calendar3.setTime(date1);
	
				date = getSysDate(as400);
				calendar.setTime(date);
				if (calendar.after(calendar3) ) {					 
					expired = true;
				}
				else
					prefs.put(PREF_NAME, authorizatinKey);
			}
		} catch (Exception e) {
			e.printStackTrace();

			// Any failure, e.g. a key that fails to decrypt, is printed and rethrown wrapped.
			throw new Exception(e);
		}

	return expired;
	}

	static boolean isFirstSignOn() {
		Preferences prefs = Preferences.userRoot();
			// True when no key has been stored under PREF_NAME yet.
			if (prefs.get(PREF_NAME, null) != null)
				return false;
		
		return true;
	}
	
	static java.sql.Date retSignonDate(final AS400 as400, final String PREF_NAME, Preferences prefs) throws Exception {
		java.sql.Date newDate = null;
		// The PREF_NAME parameter shadows the field, so the key written is whatever the caller
		// passes; the value is the system date in java.sql.Date's yyyy-mm-dd text form.
		java.sql.Date positiveAuditingValue = getSysDate(as400);
		newDate = positiveAuditingValue;
		prefs.put(PREF_NAME, newDate.toString());
		return newDate;
	}

	static java.sql.Date  getSysDate(AS400 as400) throws AS400SecurityException, ErrorCompletingRequestException, InterruptedException, IOException, ObjectDoesNotExistException, RequestNotSupportedException {
		SystemValue sysval;
		sysval = new SystemValue(as400, "QDATE");
		sysval.clear();
		sysval = new SystemValue(as400, "QDATE");
		// QDATE's value is cast to java.sql.Date, which validateExp compares with a key's dates.
		java.sql.Date positiveAuditingValue = (java.sql.Date)sysval.getValue();
		return positiveAuditingValue;
	}

	static Time  getSysTime(AS400 as400) throws AS400SecurityException, ErrorCompletingRequestException, InterruptedException, IOException, ObjectDoesNotExistException, RequestNotSupportedException {
		SystemValue sysval;
		sysval = new SystemValue(as400, "QTIME");
		sysval.clear();
		sysval = new SystemValue(as400, "QTIME");
		// QTIME's value is cast to java.sql.Time.
		Time positiveAuditingValue = (Time)sysval.getValue(); 
		return positiveAuditingValue;
	}

	public static Integer getScore(final Collection table) {
		// A weighted average of COLUMN_RATE by COLUMN_REQ with integer division; e.g. rates 100
		// and 50 with weights 10 and 30 give (1000 + 1500) / 40 = 62.
		Integer numerator = new Integer(0);
		Integer denumerator = new  Integer(0);
		
		for (Iterator iter = table.iterator(); iter.hasNext();) {
			Map row = (Map) iter.next();
			
			// Rows with a null, empty, irrelevant or unable-to-retrieve rate are left out of both
			// sums; both columns must hold integer text, or the cast or parse throws.
			if (row.get(Strings.COLUMN_RATE) == null || row.get(Strings.COLUMN_RATE).equals("") || 
					row.get(Strings.COLUMN_RATE).equals(Strings.IRRELEVANT) || row.get(Strings.COLUMN_RATE).equals(Strings.UNABLE_TO_RETRIEVE_DATA))
				continue;
			numerator = new Integer(numerator.intValue() + 
					     new Integer((String)row.get(Strings.COLUMN_RATE)).intValue() *	new Integer((String)row.get(Strings.COLUMN_REQ)).intValue());
		    
			denumerator = new Integer(denumerator.intValue() + new Integer((String)row.get(Strings.COLUMN_REQ)).intValue());
		}
		
		// No counted rows gives a score of 0 instead of a division by zero.
		if (denumerator.intValue() == 0) return denumerator;
		
		return numerator.intValue() / denumerator.intValue();
	}
	
	/**
	 * Copy file from location src to location dest
	 * @param src
	 * @param dst
	 * @throws IOException
	 */
	 static void copy(File src, File dst) throws IOException {
		 // Copies in 1024-byte chunks until read returns -1; both streams are closed even on
		 // failure, the output stream first.
		 InputStream in = new FileInputStream(src);
		 try {
		 OutputStream out = new FileOutputStream(dst);
		 try {
		 
		 // transfer bytes from in to out
		 byte[] buf = new byte[1024];
		 int len;
		 while ((len = in.read(buf)) > 0) {
			 out.write(buf, 0, len);
		 }
		 
		 } finally {
		 out.close();
		 }
		 } finally {
		 in.close();
		 }
	 }

	 public static String getProcessorFeature(AS400 as400) throws Exception {
		 	// These four wrappers read one character system value each through getSysVal.
		 	return getSysVal(as400, "QPRCFEAT");
	 }
	 
	 public static String getModel(AS400 as400) throws Exception {
		 	return getSysVal(as400, "QMODEL");
	 }

	 public static String getSerialNumber(AS400 as400) throws Exception {
		 	return getSysVal(as400, "QSRLNBR");
	 }

	 public static String getSecurity(AS400 as400) throws Exception {
		 	return getSysVal(as400, "QSECURITY");
	 }	 

	 private static String getSysVal(AS400 as400, String sysValName) throws Exception {
		 	SystemValue sysval;
		 	// The value is cast to String, so only character system values can be read this way.
		 	sysval = new SystemValue(as400, sysValName);
		 	sysval.clear();
		 	sysval = new SystemValue(as400, sysValName);
			return (String)sysval.getValue();
	 }	 
	 
	 public static List<String> getFileListMap() {
		// Returns the shared list itself, not a copy.
		return fileList;
	 }

	 /**
	  * Reads the QPWDRULES system value
	  * @param as400
	  * @return the password rules that are set
	  * @throws AS400SecurityException
	  * @throws ErrorCompletingRequestException
	  * @throws InterruptedException
	  * @throws IOException
	  * @throws ObjectDoesNotExistException
	  * @throws RequestNotSupportedException
	  */
	 private static String[] getSysValQPWDRULES(AS400 as400) throws AS400SecurityException, ErrorCompletingRequestException, InterruptedException, IOException, ObjectDoesNotExistException, RequestNotSupportedException {
			SystemValue sysval;
			// QPWDRULES is returned as String[], one element per rule set on the system.
			sysval = new SystemValue(as400, "QPWDRULES");
			return  (String[]) sysval.getValue();
	 }

	public static List getPwdRules(AS400 as400) throws AS400SecurityException, ErrorCompletingRequestException, InterruptedException, IOException, ObjectDoesNotExistException, RequestNotSupportedException {
		// rulesOn has to be set before the rows are built, because buildRow(String, String) reads
		// it.
		rulesOn = Arrays.asList(getSysValQPWDRULES(as400));

		List list = new ArrayList();

		// Rows follow this fixed order; names ending in n stand for rules set with a number.
		list.add(buildRow("*PWDSYSVAL", Messages.getString("00537")));
		list.add(buildRow("*CHRLMTAJC", Messages.getString("00538")));
		list.add(buildRow("*CHRLMTREP", Messages.getString("00539")));
		list.add(buildRow("*DGTLMTAJC", Messages.getString("00540")));
		list.add(buildRow("*DGTLMTFST", Messages.getString("00541")));
		list.add(buildRow("*DGTLMTLST", Messages.getString("00542")));
		list.add(buildRow("*DGTMAXn", Messages.getString("00543")));
		list.add(buildRow("*DGTMINn", Messages.getString("00544")));
		list.add(buildRow("*LMTSAMPOS", Messages.getString("00545")));
		list.add(buildRow("*LMTPRFNAME", Messages.getString("00546")));
		list.add(buildRow("*LTRLMTAJC", Messages.getString("00547")));
		list.add(buildRow("*LTRLMTFST", Messages.getString("00548")));
		list.add(buildRow("*LTRLMTLST", Messages.getString("00549")));
		list.add(buildRow("*LTRMAXn", Messages.getString("00550")));
		list.add(buildRow("*LTRMINn", Messages.getString("00551")));
		list.add(buildRow("*MAXLENnnn", Messages.getString("00552")));
		list.add(buildRow("*MINLENnnn", Messages.getString("00553")));
		list.add(buildRow("*MIXCASEn", Messages.getString("00554")));
		list.add(buildRow("*REQANY3", Messages.getString("00555")));
		list.add(buildRow("*SPCCHRLMTAJC", Messages.getString("00556")));
		list.add(buildRow("*SPCCHRLMTFST", Messages.getString("00557")));
		list.add(buildRow("*SPCCHRLMTLST", Messages.getString("00558")));
		list.add(buildRow("*SPCCHRMAXn", Messages.getString("00559")));
		list.add(buildRow("*SPCCHRMINn", Messages.getString("00560")));

		return list;
	}

	 
	private static Map buildRow(String name, String desc) {
		name = name.trim();
		Map row = new HashMap();
		row.put(Strings.COLUMN_NAME, name);
		row.put(Strings.COLUMN_DESC, desc);
		String name15Chars = StringUtils.rightPad(name, 15, " ");
		// Rule values from the system are compared at 15 characters, so the name is padded; e.g.
		// "*REQANY3" matches "*REQANY3       ".
		boolean set = rulesOn.contains(name15Chars);
		// A rule named with n for its number (*MINLENnnn) is set as that rule with digits (*MINLEN8).
		String prefix = StringUtils.stripEnd(name, "n");
		// The loop runs only for names ending in n; the length check stops the bare prefix from
		// matching, since isNumeric of an empty string is true, so "*DGTMAX" matches "*DGTMAX2"
		// but not "*DGTMAX".
		for (Iterator iter = rulesOn.iterator(); iter.hasNext() && name.endsWith("n");) {
			String rule = StringUtils.stripEnd((String) iter.next(), " ");
			if (rule.length() > prefix.length() && rule.startsWith(prefix) && StringUtils.isNumeric(rule.substring(prefix.length())))
				set = true;
		}
		// The set flag becomes Strings.ON or Strings.OFF for the report.
		row.put(Strings.COLUMN_SET, set ? Strings.ON : Strings.OFF);
		return row;
	}
	
	public static int getScorePWDSYSVAL(final List pwdRecords) {
		// A weighted average over the seven named QPWD rows alone; e.g. QPWDMINLEN rate 100 with
		// weight 20 and QPWDRQDDGT rate 0 with weight 20 give 2000 / 40 = 50.
		int i = 0, req, sum = 0;
		for (Object object : pwdRecords) {
			Map map = (Map) object;
			if (!map.get(Strings.COLUMN_NAME).equals("QPWDLMTAJC")
			&& !map.get(Strings.COLUMN_NAME).equals("QPWDLMTCHR")
			&& !map.get(Strings.COLUMN_NAME).equals("QPWDLMTREP")
			&& !map.get(Strings.COLUMN_NAME).equals("QPWDMAXLEN")
			&& !map.get(Strings.COLUMN_NAME).equals("QPWDMINLEN")
			&& !map.get(Strings.COLUMN_NAME).equals("QPWDPOSDIF")
			&& !map.get(Strings.COLUMN_NAME).equals("QPWDRQDDGT"))
				continue;
			
			req = Integer.parseInt((String) map.get(Strings.COLUMN_REQ));
			sum += req * Integer.parseInt((String) map.get(Strings.COLUMN_RATE));
			i += req ;
		}
		return sum / i;
	}

	public synchronized static String generateUniqueFileNameForQTEMP() {
		// Names are 'J' plus 9 upper-case letters or digits, 10 characters in all, which fits the
		// system's object name length and starts with a letter as object names must.
		StringBuilder stringBuilder = new StringBuilder();
		stringBuilder.append('J');
		stringBuilder.append(RandomStringUtils.randomAlphanumeric(9).toUpperCase(Locale.US));
		String generatedName = stringBuilder.toString();
		
	    // A name already handed out in this process is drawn again by recursion; the method is
	    // synchronized because the set is a shared HashSet.
	    if(set.add(generatedName))
	    	return generatedName;
	    return generateUniqueFileNameForQTEMP();
	}
	
	/**
	 * Collect all users information from a DSPUSRPRF outfile
	 * @throws SQLException
	 */
	public static void retrieveUsersInformation(Connection connection) throws SQLException {		
		// Calling this directly refills the cache that getUserList returns, but only getUserList
		// sets totalUsersNumber.
		String fileName = generateUniqueFileNameForQTEMP();
		// list all profiles into a temporary file
		String command = "DSPUSRPRF USRPRF(*ALL) TYPE(*BASIC) OUTPUT(*OUTFILE) OUTFILE(QTEMP/" + fileName + ")";
		runCommand(connection, command);
		
		Statement statement = null;
		ResultSet rs = null;
		userList = new ArrayList<Map<UserAttribute, String>>();
		
		try {
		    statement = connection.createStatement();
		    // Reads class, status, special authorities and limit capabilities for every profile in
		    // the outfile.
		    rs = statement.executeQuery("SELECT UPUSCL, UPSTAT, UPSPAU, UPLTCP FROM QTEMP/" + fileName);
		    while (rs.next()) {
		    	Map<UserAttribute, String> map = new HashMap<UserAttribute, String>();
		    	// Values are trimmed here, so the counting methods can compare them exactly, e.g.
		    	// "*ENABLED".
		    	map.put(UserAttribute.USER_CLASS, rs.getString("UPUSCL").trim());
		    	map.put(UserAttribute.STATUS, rs.getString("UPSTAT").trim());
		    	map.put(UserAttribute.SPECIAL_AUTHORITY, rs.getString("UPSPAU").trim());
		    	map.put(UserAttribute.LIMIT_CAPABILITIES, rs.getString("UPLTCP").trim());
		    	userList.add(map);
		    }
		} catch (SQLException e) {
			// A failed read clears both caches before rethrowing, so no partly filled list is
			// reused.
			ReportUtil.resetUserList();
		    throw e;
		} finally {
		    if (rs != null) rs.close();
		    if (statement != null) statement.close();
		}
	}
	
	/**
	 * Makes the next counting call run DSPUSRPRF again, and the next audit check read QAUDLVL again.
	 */
	public static void resetUserList() {
		// Clearing both caches forces the next counting method to run DSPUSRPRF again and the next
		// audit check to reread QAUDLVL.
		userList = null;
		auditLevel1_2 = null;
	}
}
