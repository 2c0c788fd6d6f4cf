/*
 * Gathers the program's user-facing text into one constant interface. Almost every field is filled
 * by passing a numeric key string to Messages.getString, usually trimming the result; a few fields
 * hold plain literals. None of the looked-up fields is a compile-time constant, so the first read
 * of any of them initializes the whole interface. That runs every lookup once, top to bottom in
 * source order. From then on the values are fixed for as long as the interface stays loaded. A
 * lookup that throws, or a null result reaching trim, aborts initialization, and later reads of
 * the looked-up fields then fail too.
 */
package com.bradavex.advisor;

/**
 * The nls token is the one Eclipse's compiler reads for its non-externalized-string warning.
 * Placed on the type, it silences that warning for every literal in the interface, keys and plain
 * labels alike, whether or not a line also carries a //$NON-NLS-1$ marker.
 */
@SuppressWarnings("nls")
public interface Strings {

    /**
     * EXT1 through EXT10 read consecutive keys, so EXTn reads 00516 plus n: EXT1 takes 00517 and
     * EXT10 takes 00526. Keys are passed as string literals, so a new entry's key has to be
     * spelled out in full.
     */
    String EXT1 = Messages.getString("00517").trim(); //$NON-NLS-1$
    String EXT2 = Messages.getString("00518").trim(); //$NON-NLS-1$
    String EXT3 = Messages.getString("00519").trim(); //$NON-NLS-1$
    String EXT4 = Messages.getString("00520").trim(); //$NON-NLS-1$
    String EXT5 = Messages.getString("00521").trim(); //$NON-NLS-1$
    String EXT6 = Messages.getString("00522").trim(); //$NON-NLS-1$
    String EXT7 = Messages.getString("00523").trim(); //$NON-NLS-1$
    String EXT8 = Messages.getString("00524").trim(); //$NON-NLS-1$
    String EXT9 = Messages.getString("00525").trim(); //$NON-NLS-1$
    String EXT10 = Messages.getString("00526").trim(); //$NON-NLS-1$

    /**
     * COPYWRITE_S and MAIL_EPILOG read 00515 and 00516, the two keys just below the EXT block, so
     * this opening group covers 00515 through 00526 without a gap.
     */
    String COPYWRITE_S = Messages.getString("00515").trim(); //$NON-NLS-1$

    String MAIL_EPILOG = Messages.getString("00516").trim(); //$NON-NLS-1$
    /**
     * String.trim strips every leading and trailing character at or below the space, line breaks
     * and tabs included. Stored text for HIGH (00513) or LOW (00514) that carries surrounding
     * blanks therefore arrives without them, and any edge spacing has to be added where the value
     * is used.
     */
    String HIGH = Messages.getString("00513").trim(); //$NON-NLS-1$
    String LOW = Messages.getString("00514").trim(); //$NON-NLS-1$
    /**
     * Keys in this run are declared out of order. COLUMN_FILE and COLUMN_LAST_MODIFIED take 00511
     * and 00512, DIRECTORY_DOES_NOT_EXISTS drops back to 00510, and the error texts use 00508,
     * 00509 and 00502 to 00507. Read the key on the field itself rather than inferring it from the
     * lines around it.
     */
    String COLUMN_FILE = Messages.getString("00511").trim(); //$NON-NLS-1$
    String COLUMN_LAST_MODIFIED = Messages.getString("00512").trim(); //$NON-NLS-1$
    String DIRECTORY_DOES_NOT_EXISTS = Messages.getString("00510").trim(); //$NON-NLS-1$
    String ERROR_MSG_TITLE = Messages.getString("00508").trim(); //$NON-NLS-1$
    String UNABLE_TO_RENAME_FILE = Messages.getString("00509").trim(); //$NON-NLS-1$
    String UNABLE_TO_DELETE_FILE = Messages.getString("00502").trim(); //$NON-NLS-1$
    String FILE_EXISTS = Messages.getString("00503").trim(); //$NON-NLS-1$
    String FILE_ALREADY_EXISTS_DO_YOU_WISH_TO_OVERWRITE = Messages.getString("00504").trim(); //$NON-NLS-1$
    String UNABLE_TO_OPEN_REPORT = Messages.getString("00505").trim(); //$NON-NLS-1$
    String ERR_MSG = Messages.getString("00506").trim(); //$NON-NLS-1$
    String PROBLEM_HAS_BEEN_DETECTED_DURING_ATTEMPTS_TO_SEND_MAIL = Messages.getString("00507").trim(); //$NON-NLS-1$
    /**
     * These three progress texts take 00499 to 00501. They continue upward from
     * TOTAL_NUMBER_OF_USERS at 00495 and the summary and rename texts at 00496 to 00498.
     */
    String GETTING_USERS_BY_CLASS = Messages.getString("00499").trim(); //$NON-NLS-1$
    String GETTING_USERS_BY_PRIVILEGE = Messages.getString("00500").trim(); //$NON-NLS-1$
    String GETTING_USERS_WITH_COMMAND_LINE_ACCESS = Messages.getString("00501").trim(); //$NON-NLS-1$
    String NEW_NAME = Messages.getString("00497").trim(); //$NON-NLS-1$
    String RENAME_ = Messages.getString("00498").trim(); //$NON-NLS-1$
    String SEND_SUMMARY = Messages.getString("00496").trim(); //$NON-NLS-1$
    String TOTAL_NUMBER_OF_USERS = Messages.getString("00495").trim(); //$NON-NLS-1$
    /**
     * The three version labels read 00568, 00569 and 00563, not three consecutive keys. Together
     * with CHANGE_TARGET_IBM_I_VERSION at 00564 and the three LAUNCH_FOR fields at 00565 to 00567,
     * seven fields share the range 00563 to 00569.
     */
    String FOR_V4R5 = Messages.getString("00568").trim(); //$NON-NLS-1$
    String FOR_V5R1_TO_V5R2 = Messages.getString("00569").trim(); //$NON-NLS-1$
    String FOR_V5R3_AND_HIGHER = Messages.getString("00563").trim(); //$NON-NLS-1$
    String REPORTS_TITLE = Messages.getString("00492").trim(); //$NON-NLS-1$
    /**
     * LANGUAGE through REPORTS_PATH take 00487 to 00491 in order. The block then steps back: the
     * sender fields and SAVE_IN_PREFERENCES use 00484 to 00486, SEND_REPORT2 uses 00483, and
     * DISTRIBUTER_NAME and COMPANY_NAME1 use 00481 and 00482.
     */
    String LANGUAGE = Messages.getString("00487").trim(); //$NON-NLS-1$
    String COMPANY = Messages.getString("00488").trim(); //$NON-NLS-1$
    String DISTRIBUTER = Messages.getString("00489").trim(); //$NON-NLS-1$
    String PREFERENCES1 = Messages.getString("00490").trim(); //$NON-NLS-1$
    String REPORTS_PATH = Messages.getString("00491").trim(); //$NON-NLS-1$
    String SENDER_S_COMPANY_NAME = Messages.getString("00484").trim(); //$NON-NLS-1$
    String SENDER_S_DISTRIBUTER_COUNTRY_NAME = Messages.getString("00485").trim(); //$NON-NLS-1$
    String SAVE_IN_PREFERENCES = Messages.getString("00486").trim(); //$NON-NLS-1$
    String SEND_REPORT2 = Messages.getString("00483").trim(); //$NON-NLS-1$
    String DISTRIBUTER_NAME = Messages.getString("00481").trim(); //$NON-NLS-1$
    String COMPANY_NAME1 = Messages.getString("00482").trim(); //$NON-NLS-1$
    /**
     * PREFERENCES (00474) and PREFERENCES1 (00490) read different keys, as do SEND_REPORT1,
     * SEND_REPORT2 and SEND_REPORT (00478, 00483, 00436). Each therefore carries its own text, and
     * editing one entry leaves the others unchanged.
     */
    String LOCATION = Messages.getString("00476").trim(); //$NON-NLS-1$
    String RENAME = Messages.getString("00477").trim(); //$NON-NLS-1$
    String SEND_REPORT1 = Messages.getString("00478").trim(); //$NON-NLS-1$
    String EXPORT = Messages.getString("00479").trim(); //$NON-NLS-1$
    String REPORTS_MANAGEMENT = Messages.getString("00480").trim(); //$NON-NLS-1$
    String PREFERENCES = Messages.getString("00474").trim(); //$NON-NLS-1$
    String MANAGE_REPORTS = Messages.getString("00475").trim(); //$NON-NLS-1$
    String NLS_MESSAGE_CONFIRM_DELETE = Messages.getString("00473").trim(); //$NON-NLS-1$
    String NLS_DELETE = Messages.getString("00472").trim(); //$NON-NLS-1$
    String ASSESSMENT_BRADAVEX_COM = Messages.getString("00471").trim(); //$NON-NLS-1$
    String WWW_BRADAVEX_COM = Messages.getString("00470").trim(); //$NON-NLS-1$
    String FAX_972_9_9588861 = Messages.getString("00469").trim(); //$NON-NLS-1$
    String TEL_972_9_9588860 = Messages.getString("00468").trim(); //$NON-NLS-1$
    String HERZLYIA_46485 = Messages.getString("00467").trim(); //$NON-NLS-1$
    String _71_HANADIV_ST = Messages.getString("00466").trim(); //$NON-NLS-1$
    String INTERNATIONAL = Messages.getString("00465").trim(); //$NON-NLS-1$
    String FAX_1_419_7815851 = Messages.getString("00464").trim(); //$NON-NLS-1$
    String TEL_1_888_7295334 = Messages.getString("00463").trim(); //$NON-NLS-1$
    String NANUET_NEW_YORK_10954 = Messages.getString("00462").trim(); //$NON-NLS-1$
    String _12_ENGLEWOOD_AVE = Messages.getString("00461").trim(); //$NON-NLS-1$
    String US_HEADQUARTERS = Messages.getString("00460").trim(); //$NON-NLS-1$
    String COMPANY_NAME = Messages.getString("00459").trim(); //$NON-NLS-1$

    /**
     * BODYn reads key 00459 minus n: BODY5 takes 00454 and BODY1 takes 00458, so the keys rise as
     * the suffix falls. These lines have no //$NON-NLS-1$ marker; the annotation on the type
     * covers them.
     */
    String BODY5 = Messages.getString("00454").trim();
    String BODY4 = Messages.getString("00455").trim();
    String BODY3 = Messages.getString("00456").trim();
    String BODY2 = Messages.getString("00457").trim();
    String BODY1 = Messages.getString("00458").trim();
    /**
     * The three column labels read 00451 to 00453 in reverse declaration order, directly above
     * SCORES_OF_SYSTEM at 00450.
     */
    String COLUMN_RECOMMENDED_SYS_VAL = Messages.getString("00453").trim();
    String COLUMN_CURRENT_SYS_VAL = Messages.getString("00452").trim();
    String COLUMN_PARAMETER_NAME = Messages.getString("00451").trim();
    String SCORES_OF_SYSTEM = Messages.getString("00450").trim();
    /**
     * STOP (00443) and SEND_LAST_GENERATED_REPORT (00442) sit just above the three
     * operation-status texts, which take 00439 to 00441. A wrapped statement such as the next one
     * is still a single field.
     */
    String STOP = Messages.getString("00443").trim();
    String SEND_LAST_GENERATED_REPORT = Messages.getString("00442").trim();
    String RETRIEVING_SYSTEM_INFORMATION = Messages.getString("00439")
            .trim();
    String CANCELING_CURRENT_OPERATION = Messages.getString("00440").trim();
    String THE_OPERATION_HAS_BEEN_CANCELLED = Messages.getString("00441")
            .trim();
    /**
     * LANDSCAPE through NOTE_SHADED are eleven fields reading 00428 to 00438 with one key each, in
     * declaration order. Only scores 0 and 5 have USER_CL_SCORE fields, at 00433 and 00434.
     */
    String LANDSCAPE = Messages.getString("00428").trim();
    String NOTE = Messages.getString("00429").trim();
    String COLUMN_USR_CPB = Messages.getString("00430").trim();
    String USER_CL_ACCESS = Messages.getString("00431").trim();
    String USER_CL_ACCESS_PROLOG = Messages.getString("00432").trim();
    String USER_CL_SCORE_0 = Messages.getString("00433").trim();
    String USER_CL_SCORE_5 = Messages.getString("00434").trim();
    String GENERATE_REPORT = Messages.getString("00435").trim();
    String SEND_REPORT = Messages.getString("00436").trim();
    String CL_DESC = Messages.getString("00437").trim();
    String NOTE_SHADED = Messages.getString("00438").trim();
    /**
     * The mixed-case risk labels read 00425 to 00427. The UPPER_ risk fields read their own
     * entries, 00742 to 00744, so their text is stored separately rather than derived from these
     * by case conversion.
     */
    String LOW_RISK = Messages.getString("00425").trim();
    String MEDIUM_RISK = Messages.getString("00426").trim();
    String HIGH_RISK = Messages.getString("00427").trim();
    /**
     * COLORS_LEGEND and SECTION take 00423 and 00424. With ANTI_VIRUS at 00421 and CERTIFICATE at
     * 00422, declared much further down, they make 00421 to 00424 contiguous.
     */
    String COLORS_LEGEND = Messages.getString("00423").trim();
    String SECTION = Messages.getString("00424").trim();
    String ANTI_VIRUS = Messages.getString("00421").trim();
    /**
     * ANTI_VIRUS_STATUS reads 00737, next to COLUMN_ANTIVIRUS_STATUS at 00736, both far above the
     * 00421 used by ANTI_VIRUS.
     */
    String ANTI_VIRUS_STATUS = Messages.getString("00737").trim();
    /**
     * NLS_BROWSE down to NLS_OPEN take 00420 down to 00417. NLS_OPEN_SUMMARY and NLS_FULL_REPORT
     * come from the higher range at 00729 and 00730.
     */
    String NLS_BROWSE = Messages.getString("00420").trim();
    String NLS_NAME_CANCEL = Messages.getString("00419").trim();
    String NLS_NAME = Messages.getString("00418").trim();
    String NLS_OPEN = Messages.getString("00417").trim();
    String NLS_OPEN_SUMMARY = Messages.getString("00729").trim();
    String NLS_FULL_REPORT = Messages.getString("00730").trim();

    /**
     * DETAILS takes 00405 and the other three take 00406 to 00408 in reverse. CLOSE2 (00408) and
     * CLOSE (00413) are separate entries and can hold different text.
     */
    String DETAILS = Messages.getString("00405").trim();
    String CLOSE2 = Messages.getString("00408").trim();
    String ERROR2 = Messages.getString("00407").trim();
    String NLS_ERROR_MESSAGE2 = Messages.getString("00406").trim();

    /**
     * The progress-dialog texts occupy 00409 to 00416. The last three keys (00416, 00415, 00414)
     * are declared first, and TEXT_START through CLOSE follow at 00409 to 00413 in ascending
     * order.
     */
    String CLOSE_THIS_DIALOG_BOX_WHEN_JOB_COMPLETES = Messages.getString("00416")
            .trim();
    String PROGRESS_INFORMATION = Messages.getString("00415").trim();
    String CANCEL = Messages.getString("00414").trim();
    String TEXT_START = Messages.getString("00409").trim(); //$NON-NLS-1$
    String TEXT_END = Messages.getString("00410").trim(); //$NON-NLS-1$
    String TEXT_INTERRUPT = Messages.getString("00411").trim(); //$NON-NLS-1$
    String NLS_ERROR_MESSAGE = Messages.getString("00412").trim(); //$NON-NLS-1$
    String CLOSE = Messages.getString("00413").trim(); //$NON-NLS-1$

    /**
     * LIBRARIES_WITH_PUBLIC_AUTHORITY reads 00735. ANALYZE_LIBRARIES_WITH_PUBLIC_AUTHORITY reads
     * 00738 and LIBRARIES_WITH_PUBLIC_AUTHORITY_OPTIONS_DISABLED reads 00745, so each of the three
     * has its own entry.
     */
    String LIBRARIES_WITH_PUBLIC_AUTHORITY = Messages.getString("00735")
            .trim();
    /**
     * These three score texts take 00404, 00403 and 00402, declared from the highest key down.
     */
    String DISTRIBUTION_OF_USERS = Messages.getString("00404").trim();
    String SCORE_WITH_I_SECURITY = Messages.getString("00403").trim();
    String CURRENT_SCORE = Messages.getString("00402").trim();
    /**
     * The file and GETTING_ progress texts form one unbroken run from 00385 to 00394, declared
     * mostly from the highest key down. GETTING_SECURITY_SYSTEM_VALUES at the end holds the lowest
     * key.
     */
    String CREATING_FILE = Messages.getString("00393").trim();
    String OPENING_FILE = Messages.getString("00394").trim();
    String GETTING_PORTS_INFORMATION = Messages.getString("00392").trim();
    String GETTING_OTHER_USERS_AND_PASSWORD = Messages.getString("00391")
            .trim();
    String GETTING_USERS = Messages.getString("00390").trim();
    String GETTING_SYSTEM_SETTINGS = Messages.getString("00389").trim();
    String GETTING_EXIT_POINTS = Messages.getString("00388").trim();
    String GETTING_NETWORK_PROTECTION = Messages.getString("00387").trim();
    String GETTING_PASSWORD_SYSTEM_VALUES = Messages.getString("00386")
            .trim();
    String GETTING_SECURITY_SYSTEM_VALUES = Messages.getString("00385")
            .trim();
    /**
     * The sign-on and authorization status texts use 00395 to 00399, and NOTE_SYSTEM_SETTINGS and
     * IRRELEVANT use 00401 and 00400. That closes the gap between the progress run above and
     * CURRENT_SCORE at 00402.
     */
    String WRONG_AUTHORIZATION_CODE = Messages.getString("00399").trim(); //$NON-NLS-1$
    String YOUR_LICENCE_IS_EXPIRED = Messages.getString("00398").trim(); //$NON-NLS-1$
    String CONNECTING_PLEASE_WAIT = Messages.getString("00397").trim(); //$NON-NLS-1$
    String VERIFYING_AUTHORIZATION_CODE = Messages.getString("00396").trim(); //$NON-NLS-1$
    String CONNECTING_TO_DATABASE = Messages.getString("00395").trim(); //$NON-NLS-1$
    String NOTE_SYSTEM_SETTINGS = Messages.getString("00401").trim(); //$NON-NLS-1$
    String IRRELEVANT = Messages.getString("00400").trim(); //$NON-NLS-1$

    /**
     * USERS_AND_PASSWORD through UNABLE_TO_RETRIEVE_DATA are eight fields reading 00377 to 00384
     * in declaration order.
     */
    String USERS_AND_PASSWORD = Messages.getString("00377").trim(); //$NON-NLS-1$
    String USERS_PRIVILEGE = Messages.getString("00378").trim(); //$NON-NLS-1$
    String SYSTEM_SETTINGS = Messages.getString("00379").trim(); //$NON-NLS-1$
    String EXIT_POINTS = Messages.getString("00380").trim(); //$NON-NLS-1$
    String NETWORK_PROTECTION = Messages.getString("00381").trim(); //$NON-NLS-1$
    String MISCELLANEOUS_ = Messages.getString("00382").trim(); //$NON-NLS-1$
    String ADOPTED_AUTHORITY = Messages.getString("00383").trim(); //$NON-NLS-1$
    String UNABLE_TO_RETRIEVE_DATA = Messages.getString("00384").trim(); //$NON-NLS-1$
    /**
     * EXPLANATION reads 00266, directly above the 00267 of the wrapped field that follows. In a
     * wrapped declaration the //$NON-NLS-1$ marker sits on the continuation line while the key
     * literal is on the first line, so it is the annotation on the type that keeps the key from
     * being flagged.
     */
    String EXPLANATION = Messages.getString("00266").trim(); //$NON-NLS-1$
    String ANALYZING_USES_BY_PRIVILEGE_PROLOG = Messages.getString("00267")
            .trim(); //$NON-NLS-1$
    /**
     * CERT3 and CERT4 read 00268 and 00269, while CERT1 and CERT2 are declared further down with
     * 00262 and 00263.
     */
    String CERT3 = Messages.getString("00268").trim(); //$NON-NLS-1$
    String CERT4 = Messages.getString("00269").trim(); //$NON-NLS-1$
    String EXIT_POINTS_PROLOG = Messages.getString("00270").trim(); //$NON-NLS-1$
    /**
     * The USR_CLS_PSBLE_SCR keys do not follow the suffix. Suffixes 01 and 2 take 00271 and 00272,
     * 3 and 4 jump to 00371 and 00372, and 5 returns to 00273. Changing the text for score 3
     * therefore means editing entry 00371, not 00273.
     */
    String USR_CLS_PSBLE_SCR_01 = Messages.getString("00271").trim(); //$NON-NLS-1$
    String USR_CLS_PSBLE_SCR_2 = Messages.getString("00272").trim(); //$NON-NLS-1$
    String USR_CLS_PSBLE_SCR_3 = Messages.getString("00371").trim(); //$NON-NLS-1$
    String USR_CLS_PSBLE_SCR_4 = Messages.getString("00372").trim(); //$NON-NLS-1$
    String USR_CLS_PSBLE_SCR_5 = Messages.getString("00273").trim(); //$NON-NLS-1$
    /**
     * The USR_PRVLG_PSBLE_SCR family follows the same split: 00274 and 00275 for suffixes 01 and
     * 2, 00373 and 00374 for 3 and 4, and 00276 for 5.
     */
    String USR_PRVLG_PSBLE_SCR_01 = Messages.getString("00274").trim(); //$NON-NLS-1$
    String USR_PRVLG_PSBLE_SCR_2 = Messages.getString("00275").trim(); //$NON-NLS-1$
    String USR_PRVLG_PSBLE_SCR_3 = Messages.getString("00373").trim(); //$NON-NLS-1$
    String USR_PRVLG_PSBLE_SCR_4 = Messages.getString("00374").trim(); //$NON-NLS-1$
    String USR_PRVLG_PSBLE_SCR_5 = Messages.getString("00276").trim(); //$NON-NLS-1$
    /**
     * The NETWORK_PSBLE_SCR fields are declared in the order 2, 1, 3, 4, 5 and read 00345, 00278,
     * 00344, 00343 and 00277. Scores 1 and 5 come from the lower range, and scores 2 to 4 count
     * down from 00345.
     */
    String NETWORK_PSBLE_SCR_2 = Messages.getString("00345").trim(); //$NON-NLS-1$
    String NETWORK_PSBLE_SCR_1 = Messages.getString("00278").trim(); //$NON-NLS-1$
    String NETWORK_PSBLE_SCR_3 = Messages.getString("00344").trim(); //$NON-NLS-1$
    String NETWORK_PSBLE_SCR_4 = Messages.getString("00343").trim(); //$NON-NLS-1$
    String NETWORK_PSBLE_SCR_5 = Messages.getString("00277").trim(); //$NON-NLS-1$
    /**
     * PWD_PSBLE_SCR_4 down to _1 take 00279 to 00282. Score 5 for this family is declared further
     * down and reads 00314.
     */
    String PWD_PSBLE_SCR_4 = Messages.getString("00279").trim(); //$NON-NLS-1$
    String PWD_PSBLE_SCR_3 = Messages.getString("00280").trim(); //$NON-NLS-1$
    String PWD_PSBLE_SCR_2 = Messages.getString("00281").trim(); //$NON-NLS-1$
    String PWD_PSBLE_SCR_1 = Messages.getString("00282").trim(); //$NON-NLS-1$
    /**
     * UNATND_TRMNL_PSBLE_SCR_5 down to _1 take 00283 to 00287, one key per field as the suffix
     * counts down.
     */
    String UNATND_TRMNL_PSBLE_SCR_5 = Messages.getString("00283").trim(); //$NON-NLS-1$
    String UNATND_TRMNL_PSBLE_SCR_4 = Messages.getString("00284").trim(); //$NON-NLS-1$
    String UNATND_TRMNL_PSBLE_SCR_3 = Messages.getString("00285").trim(); //$NON-NLS-1$
    String UNATND_TRMNL_PSBLE_SCR_2 = Messages.getString("00286").trim(); //$NON-NLS-1$
    String UNATND_TRMNL_PSBLE_SCR_1 = Messages.getString("00287").trim(); //$NON-NLS-1$
    /**
     * ADPTD_AUTH_PSBLE_SCR mixes two ranges. Suffixes 0, 2 and 5 read 00288, 00289 and 00290,
     * while 1, 3 and 4 read 00351, 00352 and 00353.
     */
    String ADPTD_AUTH_PSBLE_SCR_0 = Messages.getString("00288").trim(); //$NON-NLS-1$
    String ADPTD_AUTH_PSBLE_SCR_1 = Messages.getString("00351").trim(); //$NON-NLS-1$
    String ADPTD_AUTH_PSBLE_SCR_2 = Messages.getString("00289").trim(); //$NON-NLS-1$
    String ADPTD_AUTH_PSBLE_SCR_3 = Messages.getString("00352").trim(); //$NON-NLS-1$
    String ADPTD_AUTH_PSBLE_SCR_4 = Messages.getString("00353").trim(); //$NON-NLS-1$
    String ADPTD_AUTH_PSBLE_SCR_5 = Messages.getString("00290").trim(); //$NON-NLS-1$
    /**
     * SIGNON_PSBLE_SCR_5 down to _1 repeat the countdown pattern over 00291 to 00295.
     */
    String SIGNON_PSBLE_SCR_5 = Messages.getString("00291").trim(); //$NON-NLS-1$
    String SIGNON_PSBLE_SCR_4 = Messages.getString("00292").trim(); //$NON-NLS-1$
    String SIGNON_PSBLE_SCR_3 = Messages.getString("00293").trim(); //$NON-NLS-1$
    String SIGNON_PSBLE_SCR_2 = Messages.getString("00294").trim(); //$NON-NLS-1$
    String SIGNON_PSBLE_SCR_1 = Messages.getString("00295").trim(); //$NON-NLS-1$
    String GROUP_2 = Messages.getString("00301").trim(); //$NON-NLS-1$
    /**
     * GROUP_1 reads 00306, the same key as SUMMARY3. Both receive the text of that one entry, so
     * editing it changes both fields.
     */
    String GROUP_1 = Messages.getString("00306").trim(); //$NON-NLS-1$
    /**
     * OTHER_USR_PWD_0 and _5 read 00302 and 00303. Suffixes 1 to 4 read 00358 to 00361, so only
     * the middle scores come from the later block.
     */
    String OTHER_USR_PWD_0 = Messages.getString("00302").trim(); //$NON-NLS-1$
    String OTHER_USR_PWD_1 = Messages.getString("00358").trim(); //$NON-NLS-1$
    String OTHER_USR_PWD_2 = Messages.getString("00359").trim(); //$NON-NLS-1$
    String OTHER_USR_PWD_3 = Messages.getString("00360").trim(); //$NON-NLS-1$
    String OTHER_USR_PWD_4 = Messages.getString("00361").trim(); //$NON-NLS-1$
    String OTHER_USR_PWD_5 = Messages.getString("00303").trim(); //$NON-NLS-1$
    /**
     * SCORE and POSSIBLE_SCORES read 00304 and 00305, directly after OTHER_USR_PWD_5 at 00303.
     */
    String SCORE = Messages.getString("00304").trim(); //$NON-NLS-1$
    String POSSIBLE_SCORES = Messages.getString("00305").trim(); //$NON-NLS-1$
    /**
     * SUMMARY4 reads 00307 and SUMMARY6 to SUMMARY10 read 00309 to 00313, so SUMMARYn for n from 6
     * to 10 reads 00303 plus n.
     */
    String SUMMARY3 = Messages.getString("00306").trim(); //$NON-NLS-1$
    String SUMMARY4 = Messages.getString("00307").trim(); //$NON-NLS-1$
    String SUMMARY6 = Messages.getString("00309").trim(); //$NON-NLS-1$
    String SUMMARY7 = Messages.getString("00310").trim(); //$NON-NLS-1$
    String SUMMARY8 = Messages.getString("00311").trim(); //$NON-NLS-1$
    String SUMMARY9 = Messages.getString("00312").trim(); //$NON-NLS-1$
    String SUMMARY10 = Messages.getString("00313").trim(); //$NON-NLS-1$
    /**
     * PWD_PSBLE_SCR_5 reads 00314, apart from the other four PWD_PSBLE_SCR keys at 00279 to 00282.
     */
    String PWD_PSBLE_SCR_5 = Messages.getString("00314").trim(); //$NON-NLS-1$
    /**
     * SYS_SET_POS_SCORE0 and SCORE5 read 00316 and 00315. SCORE1 to SCORE4 read 00354 to 00357, so
     * SCOREn for n from 1 to 4 reads 00353 plus n.
     */
    String SYS_SET_POS_SCORE0 = Messages.getString("00316").trim(); //$NON-NLS-1$
    String SYS_SET_POS_SCORE1 = Messages.getString("00354").trim(); //$NON-NLS-1$
    String SYS_SET_POS_SCORE2 = Messages.getString("00355").trim(); //$NON-NLS-1$
    String SYS_SET_POS_SCORE3 = Messages.getString("00356").trim(); //$NON-NLS-1$
    String SYS_SET_POS_SCORE4 = Messages.getString("00357").trim(); //$NON-NLS-1$
    String SYS_SET_POS_SCORE5 = Messages.getString("00315").trim(); //$NON-NLS-1$
    /**
     * These two user-risk texts use 00317 and 00318. Their //$NON-NLS-1$ markers fall on the
     * continuation lines.
     */
    String ENABLED_USERS_VERY_HIGH_RISK = Messages.getString("00317")
            .trim(); //$NON-NLS-1$
    String USERS_WITH_DEFAULT_PASSWORD_THAT_CAN_SIGNON = Messages.getString(
            "00318").trim(); //$NON-NLS-1$
    /**
     * SYSTEM_TIME, CHANGE_LANGUAGE, AUTHORIZATION and SIGN_ON take 00319 to 00322 in order.
     */
    String SYSTEM_TIME = Messages.getString("00319").trim(); //$NON-NLS-1$
    String CHANGE_LANGUAGE = Messages.getString("00320").trim(); //$NON-NLS-1$
    String AUTHORIZATION = Messages.getString("00321").trim(); //$NON-NLS-1$
    String SIGN_ON = Messages.getString("00322").trim(); //$NON-NLS-1$
    String AVIV = Messages.getString("00324").trim(); //$NON-NLS-1$
    /**
     * PROLOG7 reads 00325, while PROLOG1, PROLOG2 and PROLOG5 read 00217, 00216 and 00258. The
     * digit in a PROLOG name does not follow key order.
     */
    String PROLOG7 = Messages.getString("00325").trim(); //$NON-NLS-1$
    String ABOUT_RAZ_LEE = Messages.getString("00326").trim(); //$NON-NLS-1$
    String ABOUT_RAZ_LEE1 = Messages.getString("00327").trim(); //$NON-NLS-1$
    String ABOUT_RAZ_LEE2 = Messages.getString("00328").trim(); //$NON-NLS-1$
    String ABOUT_RAZ_LEE3 = Messages.getString("00329").trim(); //$NON-NLS-1$
    /**
     * PORT_1 and PORT_2 take 00330 and 00331 and are separate entries.
     */
    String PORT_1 = Messages.getString("00330").trim(); //$NON-NLS-1$
    String PORT_2 = Messages.getString("00331").trim(); //$NON-NLS-1$
    /**
     * DETAILED_ANALYSIS and the three fields after it take 00332 to 00335. ABOUT_THIS_ASSESSMENT
     * follows at 00336.
     */
    String DETAILED_ANALYSIS = Messages.getString("00332").trim(); //$NON-NLS-1$
    String NETWORK_ACCESS_VIA_REMOTE_COMMAND = Messages
            .getString("00333").trim(); //$NON-NLS-1$
    String COLUMN_ACTION = Messages.getString("00334").trim(); //$NON-NLS-1$
    String COLUMN_RESULT = Messages.getString("00335").trim(); //$NON-NLS-1$
    String ABOUT_THIS_ASSESSMENT = Messages.getString("00336").trim(); //$NON-NLS-1$
    String ABOUT_ELI = Messages.getString("00449").trim();
    String RAZ_LEE_SEC_ASS = Messages.getString("00340").trim(); //$NON-NLS-1$
    /**
     * FULL_INFO and FOR_PRINT read 00339 and 00341.
     */
    String FULL_INFO = Messages.getString("00339").trim(); //$NON-NLS-1$
    String FOR_PRINT = Messages.getString("00341").trim(); //$NON-NLS-1$
    /**
     * NAME reads 00182, a key inside the range used by the column and prolog fields further down,
     * far from its neighbours here.
     */
    String NAME = Messages.getString("00182").trim(); //$NON-NLS-1$
    String CERTIFICATE = Messages.getString("00422").trim(); //$NON-NLS-1$
    String SEPTEMBER = Messages.getString("00342").trim(); //$NON-NLS-1$
    /**
     * CONTACT_INFO through LANGUAGE_CHANGE_MESSAGE take 00346 to 00350. Like every looked-up
     * field, the three language texts keep whatever text was returned when the interface was first
     * initialized.
     */
    String CONTACT_INFO = Messages.getString("00346").trim(); //$NON-NLS-1$
    String INFO_ONLY = Messages.getString("00347").trim(); //$NON-NLS-1$
    String LANGUAGE_DISPLAY = Messages.getString("00348").trim(); //$NON-NLS-1$
    String LANGUAGE_SELECTION = Messages.getString("00349").trim(); //$NON-NLS-1$
    String LANGUAGE_CHANGE_MESSAGE = Messages.getString("00350").trim(); //$NON-NLS-1$
    /**
     * FINAL_SCR_n reads 00361 plus n: FINAL_SCR_1 takes 00362 and FINAL_SCR_5 takes 00366.
     */
    String FINAL_SCR_1 = Messages.getString("00362").trim(); //$NON-NLS-1$
    String FINAL_SCR_2 = Messages.getString("00363").trim(); //$NON-NLS-1$
    String FINAL_SCR_3 = Messages.getString("00364").trim(); //$NON-NLS-1$
    String FINAL_SCR_4 = Messages.getString("00365").trim(); //$NON-NLS-1$
    String FINAL_SCR_5 = Messages.getString("00366").trim(); //$NON-NLS-1$
    /**
     * The three MSCLNOUS fields read 00367 to 00369. Each suffix names a pair of scores, 01, 23
     * and 45, so six scores share three entries.
     */
    String MSCLNOUS_01 = Messages.getString("00367").trim(); //$NON-NLS-1$
    String MSCLNOUS_23 = Messages.getString("00368").trim(); //$NON-NLS-1$
    String MSCLNOUS_45 = Messages.getString("00369").trim(); //$NON-NLS-1$
    /**
     * ADP_AUTH_PROLOG reads 00370. FINAL_SCORE and DISTRIBUTION_OF_SCORES_BY_SECTIONS read 00375
     * and 00376, just past the USR_PRVLG score keys at 00373 and 00374.
     */
    String ADP_AUTH_PROLOG = Messages.getString("00370").trim(); //$NON-NLS-1$
    String FINAL_SCORE = Messages.getString("00375").trim(); //$NON-NLS-1$
    String DISTRIBUTION_OF_SCORES_BY_SECTIONS = Messages.getString("00376")
            .trim(); //$NON-NLS-1$
    /**
     * AUTHORIZATION_KEY through SYSTEM take 00296 to 00300 in declaration order.
     */
    String AUTHORIZATION_KEY = Messages.getString("00296").trim(); //$NON-NLS-1$
    String PASSWORD = Messages.getString("00297").trim(); //$NON-NLS-1$
    String USER_ID = Messages.getString("00298").trim(); //$NON-NLS-1$
    String SIGNON_TO_THE_SERVER = Messages.getString("00299").trim(); //$NON-NLS-1$
    String SYSTEM = Messages.getString("00300").trim(); //$NON-NLS-1$

    /**
     * The column and on/off labels here read 00232 to 00243 in order. The literal COLUMN_NAME_KEY
     * sits between them but uses no key.
     */
    String COLUMN_DISABLED_USERS = Messages.getString("00232").trim(); //$NON-NLS-1$
    String COLUMN_DEFAULT_PASSWORD = Messages.getString("00233").trim(); //$NON-NLS-1$
    String ISECURITY_FIREWALL = Messages.getString("00234").trim(); //$NON-NLS-1$
    String OFF = Messages.getString("00235").trim(); //$NON-NLS-1$
    String ON = Messages.getString("00236").trim(); //$NON-NLS-1$
    /**
     * A plain literal is a compile-time constant. Its value is copied into each class that reads
     * it, reading it does not trigger initialization of the interface, and its text never passes
     * through Messages. Changing it means recompiling the classes that use it.
     */
    String COLUMN_NAME_KEY = "COLUMN_NAME_KEY";
    String COLUMN_NAME = Messages.getString("00237").trim(); //$NON-NLS-1$
    String COLUMN_ATTR = Messages.getString("00238").trim(); //$NON-NLS-1$
    String COLUMN_TXT = Messages.getString("00239").trim(); //$NON-NLS-1$
    String TEXT = Messages.getString("00240").trim(); //$NON-NLS-1$
    String PORT_NAME = Messages.getString("00241").trim(); //$NON-NLS-1$
    String PORT_NUMBER = Messages.getString("00242").trim(); //$NON-NLS-1$
    String COLUMN_PGM_NAME = Messages.getString("00243").trim(); //$NON-NLS-1$

    /**
     * The low keys are "00" followed by an unpadded decimal number: "000" to "009", then "0010"
     * onward, and "0099" is followed by "00100". Keys compare as exact strings, so "010" would not
     * match the entry "0010".
     */
    String COLUMN_ATTRIBUTE = Messages.getString("000").trim(); //$NON-NLS-1$
    String COLUMN_SECURITY_SYS_VAL = Messages.getString("001").trim(); //$NON-NLS-1$
    String COLUMN_PWD_SYS_VAL = Messages.getString("002").trim(); //$NON-NLS-1$
    String COLUMN_RECOMENDED_VALUE = Messages.getString("003").trim(); //$NON-NLS-1$
    String COLUMN_RATE = Messages.getString("004").trim(); //$NON-NLS-1$
    String COLUMN_REQ = Messages.getString("005").trim(); //$NON-NLS-1$
    String COLUMN_RISK = Messages.getString("006").trim(); //$NON-NLS-1$
    String COLUMN_I_SECURITY = Messages.getString("007").trim(); //$NON-NLS-1$

    /**
     * SIGN_ON_INFO_RISK, SIGN_ON_INFO and SIGN_ON_INFO2 read 008, 009 and 0010, the point where
     * the low keys grow from three characters to four.
     */
    String SIGN_ON_INFO_RISK = Messages.getString("008").trim(); //$NON-NLS-1$
    String SIGN_ON_INFO = Messages.getString("009").trim(); //$NON-NLS-1$
    String SIGN_ON_INFO2 = Messages.getString("0010").trim(); //$NON-NLS-1$

    /**
     * Families here come as a base field, a "2" field and a _RISK field. The base and _RISK fields
     * take neighbouring low keys, such as 0011 and 0012, while the "2" field reads from the run
     * 00244 to 00257, here 00251. That run is used only by the numbered fields of these families.
     */
    String INACTIVE_JOB_TIME_OUT = Messages.getString("0011").trim(); //$NON-NLS-1$
    String INACTIVE_JOB_TIME_OUT2 = Messages.getString("00251").trim(); //$NON-NLS-1$
    String INACTIVE_JOB_TIME_OUT_RISK = Messages.getString("0012").trim(); //$NON-NLS-1$

    String INACTIVE_MESSAGE_QUEUE = Messages.getString("0013").trim(); //$NON-NLS-1$
    String INACTIVE_MESSAGE_QUEUE2 = Messages.getString("00252").trim(); //$NON-NLS-1$
    String INACTIVE_MESSAGE_QUEUE_RISK = Messages.getString("0014").trim(); //$NON-NLS-1$

    String DISCONNECT_JOB_INTERVAL = Messages.getString("0015").trim(); //$NON-NLS-1$
    String DISCONNECT_JOB_INTERVAL2 = Messages.getString("00257").trim(); //$NON-NLS-1$
    String DISCONNECT_JOB_INTERVAL_RISK = Messages.getString("0016").trim(); //$NON-NLS-1$

    /**
     * LIMIT_DEVICE_SESSION is the exception: its _RISK field is declared first at 0017, and the
     * base field and "2" field follow at 0018 and 0019, all in the low range.
     */
    String LIMIT_DEVICE_SESSION_RISK = Messages.getString("0017").trim(); //$NON-NLS-1$
    String LIMIT_DEVICE_SESSION = Messages.getString("0018").trim(); //$NON-NLS-1$
    String LIMIT_DEVICE_SESSION2 = Messages.getString("0019").trim(); //$NON-NLS-1$

    String LIMIT_SECURITY_OFFICER_RISK = Messages.getString("0020").trim(); //$NON-NLS-1$
    String LIMIT_SECURITY_OFFICER = Messages.getString("0021").trim(); //$NON-NLS-1$
    String LIMIT_SECURITY_OFFICER2 = Messages.getString("0022").trim(); //$NON-NLS-1$

    /**
     * MAX_NOT_VALID_SIGNON has four numbered variants reading 00244 to 00247 alongside its base
     * and _RISK fields at 0023 and 0024.
     */
    String MAX_NOT_VALID_SIGNON = Messages.getString("0023").trim(); //$NON-NLS-1$
    String MAX_NOT_VALID_SIGNON_RISK = Messages.getString("0024").trim(); //$NON-NLS-1$
    String MAX_NOT_VALID_SIGNON1 = Messages.getString("00244").trim(); //$NON-NLS-1$
    String MAX_NOT_VALID_SIGNON2 = Messages.getString("00245").trim(); //$NON-NLS-1$
    String MAX_NOT_VALID_SIGNON3 = Messages.getString("00246").trim(); //$NON-NLS-1$
    String MAX_NOT_VALID_SIGNON4 = Messages.getString("00247").trim(); //$NON-NLS-1$

    /**
     * The MAX_SIGNON_ACTION family again declares _RISK first, at 0025, then the base field at
     * 0026. Its "2" field takes 00248.
     */
    String MAX_SIGNON_ACTION_RISK = Messages.getString("0025").trim(); //$NON-NLS-1$
    String MAX_SIGNON_ACTION = Messages.getString("0026").trim(); //$NON-NLS-1$
    String MAX_SIGNON_ACTION2 = Messages.getString("00248").trim(); //$NON-NLS-1$

    String REMOTE_POWER_ON_AND_IPL = Messages.getString("0027").trim(); //$NON-NLS-1$
    String REMOTE_POWER_ON_AND_IPL2 = Messages.getString("00253").trim(); //$NON-NLS-1$
    String REMOTE_POWER_ON_AND_IPL_RISK = Messages.getString("0028").trim(); //$NON-NLS-1$

    String REMOTE_SIGN_ON_RISK = Messages.getString("0029").trim(); //$NON-NLS-1$
    String REMOTE_SIGN_ON = Messages.getString("0030").trim(); //$NON-NLS-1$
    String REMOTE_SIGN_ON2 = Messages.getString("00249").trim(); //$NON-NLS-1$

    String ALLOW_OBJECT_RESTORE = Messages.getString("0031").trim(); //$NON-NLS-1$
    String ALLOW_OBJECT_RESTORE2 = Messages.getString("00254").trim(); //$NON-NLS-1$
    String ALLOW_OBJECT_RESTORE_RISK = Messages.getString("0032").trim(); //$NON-NLS-1$

    String RETAIN_SERVER_SECURITY = Messages.getString("0033").trim(); //$NON-NLS-1$
    String RETAIN_SERVER_SECURITY2 = Messages.getString("00250").trim(); //$NON-NLS-1$
    String RETAIN_SERVER_SECURITY_RISK = Messages.getString("0034").trim(); //$NON-NLS-1$

    String REMOTE_SERVICE_ATTRIBUTE = Messages.getString("0035").trim(); //$NON-NLS-1$
    String REMOTE_SERVICE_ATTRIBUTE2 = Messages.getString("00255").trim(); //$NON-NLS-1$
    String REMOTE_SERVICE_ATTRIBUTE_RISK = Messages.getString("0036").trim(); //$NON-NLS-1$

    String USE_ADOPTED_AUTHORITY = Messages.getString("0037").trim(); //$NON-NLS-1$
    String USE_ADOPTED_AUTHORITY2 = Messages.getString("00256").trim(); //$NON-NLS-1$
    String USE_ADOPTED_AUTHORITY_RISK = Messages.getString("0038").trim(); //$NON-NLS-1$

    /**
     * OBJECT_VERIFICATION_AT_RESTORE through USER_DOMAIN_OBJECT_ALLOWED are five single fields
     * reading 0039 to 0043, with no "2" or _RISK companions.
     */
    String OBJECT_VERIFICATION_AT_RESTORE = Messages.getString("0039")
            .trim(); //$NON-NLS-1$
    String SHARED_MEMORY_CONTROL = Messages.getString("0040").trim(); //$NON-NLS-1$
    String SYSTEM_SECURITY_LEVEL = Messages.getString("0041").trim(); //$NON-NLS-1$
    String CREATE_DEFAULT_AUTHORIZATION = Messages.getString("0042").trim(); //$NON-NLS-1$
    String USER_DOMAIN_OBJECT_ALLOWED = Messages.getString("0043").trim(); //$NON-NLS-1$

    /**
     * From here the password families use a _LONG suffix in place of "2". DAYS_PASSWORD_VALID
     * takes three consecutive keys, 0044 to 0046, in the order base, _LONG, _RISK.
     */
    String DAYS_PASSWORD_VALID = Messages.getString("0044").trim(); //$NON-NLS-1$
    String DAYS_PASSWORD_VALID_LONG = Messages.getString("0045").trim(); //$NON-NLS-1$
    String DAYS_PASSWORD_VALID_RISK = Messages.getString("0046").trim(); //$NON-NLS-1$

    /**
     * The MIN and MAX length families are interleaved. MIN uses 0047, 0048 and 0049, and MAX uses
     * 00531, 00532 and 00533, and MIN_PASSWORD_LEN_RISK is declared after MAX_PASSWORD_LEN_LONG.
     */
    String MIN_PASSWORD_LEN = Messages.getString("0047").trim(); //$NON-NLS-1$
    String MIN_PASSWORD_LEN_LONG = Messages.getString("0048").trim(); //$NON-NLS-1$
    String MAX_PASSWORD_LEN = Messages.getString("00531").trim(); //$NON-NLS-1$
    String MAX_PASSWORD_LEN_LONG = Messages.getString("00532").trim(); //$NON-NLS-1$
    String MIN_PASSWORD_LEN_RISK = Messages.getString("0049").trim(); //$NON-NLS-1$
    String MAX_PASSWORD_LEN_RISK = Messages.getString("00533").trim(); //$NON-NLS-1$

    /**
     * DUPLICATE_PASSWORD_LEN and its _LONG and _RISK fields take 0050 to 0052 in order.
     */
    String DUPLICATE_PASSWORD_LEN = Messages.getString("0050").trim(); //$NON-NLS-1$
    String DUPLICATE_PASSWORD_LEN_LONG = Messages.getString("0051").trim(); //$NON-NLS-1$
    String DUPLICATE_PASSWORD_LEN_RISK = Messages.getString("0052").trim(); //$NON-NLS-1$

    /**
     * PASS_LEVEL reads 0053, while its _LONG and _RISK fields read 00756 and 00757, the two
     * highest keys in the interface.
     */
    String PASS_LEVEL = Messages.getString("0053").trim(); //$NON-NLS-1$
    String PASS_LEVEL_LONG = Messages.getString("00756").trim(); //$NON-NLS-1$
    String PASS_LEVEL_RISK = Messages.getString("00757").trim(); //$NON-NLS-1$

    /**
     * The QPWDCHGBLK fields are declared as _LONG, plain, _RISK but read 00527, 00529 and 00528,
     * so declaration order and key order differ.
     */
    String QPWDCHGBLK_EXPLANATION_LONG = Messages.getString("00527").trim(); //$NON-NLS-1$
    String QPWDCHGBLK_EXPLANATION = Messages.getString("00529").trim(); //$NON-NLS-1$
    String QPWDCHGBLK_RISK = Messages.getString("00528").trim(); //$NON-NLS-1$

    /**
     * The QPWDEXPWRN fields read 00534 to 00536 in declaration order.
     */
    String QPWDEXPWRN_EXPLANATION_LONG = Messages.getString("00534").trim(); //$NON-NLS-1$
    String QPWDEXPWRN_EXPLANATION = Messages.getString("00535").trim(); //$NON-NLS-1$
    String QPWDEXPWRN_RISK = Messages.getString("00536").trim(); //$NON-NLS-1$

    /**
     * The six LIMIT_, REQUIRED_ and PASSWORD_VALID_PGM families each take three consecutive keys
     * in the order base, _LONG, _RISK. Together they use 0054 through 0071, so the family's k-th
     * field, counting from 0, reads 54 plus k from that run.
     */
    String LIMIT_CHARACTERS = Messages.getString("0054").trim(); //$NON-NLS-1$
    String LIMIT_CHARACTERS_LONG = Messages.getString("0055").trim(); //$NON-NLS-1$
    String LIMIT_CHARACTERS_RISK = Messages.getString("0056").trim(); //$NON-NLS-1$

    String LIMIT_ADJACENT_DIGITS = Messages.getString("0057").trim(); //$NON-NLS-1$
    String LIMIT_ADJACENT_DIGITS_LONG = Messages.getString("0058").trim(); //$NON-NLS-1$
    String LIMIT_ADJACENT_DIGITS_RISK = Messages.getString("0059").trim(); //$NON-NLS-1$

    String LIMIT_REPEAT_CHARACTERS = Messages.getString("0060").trim(); //$NON-NLS-1$
    String LIMIT_REPEAT_CHARACTERS_LONG = Messages.getString("0061").trim(); //$NON-NLS-1$
    String LIMIT_REPEAT_CHARACTERS_RISK = Messages.getString("0062").trim(); //$NON-NLS-1$

    String LIMIT_CHARACTERS_POSITIONS = Messages.getString("0063").trim(); //$NON-NLS-1$
    String LIMIT_CHARACTERS_POSITIONS_LONG = Messages.getString("0064").trim(); //$NON-NLS-1$
    String LIMIT_CHARACTERS_POSITIONS_RISK = Messages.getString("0065").trim(); //$NON-NLS-1$

    String REQUIRED_PASSWORD_DIGITS = Messages.getString("0066").trim(); //$NON-NLS-1$
    String REQUIRED_PASSWORD_DIGITS_LONG = Messages.getString("0067").trim(); //$NON-NLS-1$
    String REQUIRED_PASSWORD_DIGITS_RISK = Messages.getString("0068").trim(); //$NON-NLS-1$

    String PASSWORD_VALID_PGM = Messages.getString("0069").trim(); //$NON-NLS-1$
    String PASSWORD_VALID_PGM_LONG = Messages.getString("0070").trim(); //$NON-NLS-1$
    String PASSWORD_VALID_PGM_RISK = Messages.getString("0071").trim(); //$NON-NLS-1$

    /**
     * These exit-point and network column labels read 0072 to 0077. The antivirus column between
     * them reads 00736 instead.
     */
    String COLUMN_NETWORK_ATT = Messages.getString("0072").trim(); //$NON-NLS-1$
    String DDM_ACCESS = Messages.getString("0073").trim(); //$NON-NLS-1$
    String EXIT_POINT_NAME = Messages.getString("0074").trim(); //$NON-NLS-1$
    String FORMAT = Messages.getString("0075").trim(); //$NON-NLS-1$
    String COLUMN_EXIT_POINT = Messages.getString("0076").trim(); //$NON-NLS-1$
    String COLUMN_ANTIVIRUS_STATUS = Messages.getString("00736").trim(); //$NON-NLS-1$
    String COLUMN_EXIT_POINT_NAME = Messages.getString("0077").trim(); //$NON-NLS-1$

    /**
     * REXEC_SERVER and FTP_CLIENT take 0078 and 0079. NLS_FTP_SERVER_LOGON is a separate entry at
     * 00733.
     */
    String REXEC_SERVER = Messages.getString("0078").trim(); //$NON-NLS-1$
    String FTP_CLIENT = Messages.getString("0079").trim(); //$NON-NLS-1$

    /**
     * COLUMN_VALUE through LONG_DESC take 0080 to 0083.
     */
    String COLUMN_VALUE = Messages.getString("0080").trim(); //$NON-NLS-1$
    String COLUMN_DESC = Messages.getString("0081").trim(); //$NON-NLS-1$
    String COLUMN_SET = Messages.getString("0082").trim(); //$NON-NLS-1$
    String LONG_DESC = Messages.getString("0083").trim(); //$NON-NLS-1$

    /**
     * The task families from here on take a base key followed by their LONG keys in sequence.
     * SYSTEM_CONTROL reads 0084, so SYSTEM_CONTROL_LONGk reads 85 plus k, giving 0085 through
     * 0090.
     */
    String SYSTEM_CONTROL = Messages.getString("0084").trim(); //$NON-NLS-1$
    String SYSTEM_CONTROL_LONG0 = Messages.getString("0085").trim(); //$NON-NLS-1$
    String SYSTEM_CONTROL_LONG1 = Messages.getString("0086").trim(); //$NON-NLS-1$
    String SYSTEM_CONTROL_LONG2 = Messages.getString("0087").trim(); //$NON-NLS-1$
    String SYSTEM_CONTROL_LONG3 = Messages.getString("0088").trim(); //$NON-NLS-1$
    String SYSTEM_CONTROL_LONG4 = Messages.getString("0089").trim(); //$NON-NLS-1$
    String SYSTEM_CONTROL_LONG5 = Messages.getString("0090").trim(); //$NON-NLS-1$

    /**
     * SPOOL_MANAGEMENT reads 0091 and LONG0 to LONG8 read 0092 to 00100. The key for LONG8 grows
     * to five characters because "00" is followed by 100.
     */
    String SPOOL_MANAGEMENT = Messages.getString("0091").trim(); //$NON-NLS-1$
    String SPOOL_MANAGEMENT_LONG0 = Messages.getString("0092").trim(); //$NON-NLS-1$
    String SPOOL_MANAGEMENT_LONG1 = Messages.getString("0093").trim(); //$NON-NLS-1$
    String SPOOL_MANAGEMENT_LONG2 = Messages.getString("0094").trim(); //$NON-NLS-1$
    String SPOOL_MANAGEMENT_LONG3 = Messages.getString("0095").trim(); //$NON-NLS-1$
    String SPOOL_MANAGEMENT_LONG4 = Messages.getString("0096").trim(); //$NON-NLS-1$
    String SPOOL_MANAGEMENT_LONG5 = Messages.getString("0097").trim(); //$NON-NLS-1$
    String SPOOL_MANAGEMENT_LONG6 = Messages.getString("0098").trim(); //$NON-NLS-1$
    String SPOOL_MANAGEMENT_LONG7 = Messages.getString("0099").trim(); //$NON-NLS-1$
    String SPOOL_MANAGEMENT_LONG8 = Messages.getString("00100").trim(); //$NON-NLS-1$

    /**
     * HW_SW_SERVICE reads 00101 and its nine LONG fields read 00102 to 00110.
     */
    String HW_SW_SERVICE = Messages.getString("00101").trim(); //$NON-NLS-1$
    String HW_SW_SERVICE_LONG0 = Messages.getString("00102").trim(); //$NON-NLS-1$
    String HW_SW_SERVICE_LONG1 = Messages.getString("00103").trim(); //$NON-NLS-1$
    String HW_SW_SERVICE_LONG2 = Messages.getString("00104").trim(); //$NON-NLS-1$
    String HW_SW_SERVICE_LONG3 = Messages.getString("00105").trim(); //$NON-NLS-1$
    String HW_SW_SERVICE_LONG4 = Messages.getString("00106").trim(); //$NON-NLS-1$
    String HW_SW_SERVICE_LONG5 = Messages.getString("00107").trim(); //$NON-NLS-1$
    String HW_SW_SERVICE_LONG6 = Messages.getString("00108").trim(); //$NON-NLS-1$
    String HW_SW_SERVICE_LONG7 = Messages.getString("00109").trim(); //$NON-NLS-1$
    String HW_SW_SERVICE_LONG8 = Messages.getString("00110").trim(); //$NON-NLS-1$

    /**
     * SECURITY_TASK reads 00111 and its nine LONG fields read 00112 to 00120.
     */
    String SECURITY_TASK = Messages.getString("00111").trim(); //$NON-NLS-1$
    String SECURITY_TASK_LONG0 = Messages.getString("00112").trim(); //$NON-NLS-1$
    String SECURITY_TASK_LONG1 = Messages.getString("00113").trim(); //$NON-NLS-1$
    String SECURITY_TASK_LONG2 = Messages.getString("00114").trim(); //$NON-NLS-1$
    String SECURITY_TASK_LONG3 = Messages.getString("00115").trim(); //$NON-NLS-1$
    String SECURITY_TASK_LONG4 = Messages.getString("00116").trim(); //$NON-NLS-1$
    String SECURITY_TASK_LONG5 = Messages.getString("00117").trim(); //$NON-NLS-1$
    String SECURITY_TASK_LONG6 = Messages.getString("00118").trim(); //$NON-NLS-1$
    String SECURITY_TASK_LONG7 = Messages.getString("00119").trim(); //$NON-NLS-1$
    String SECURITY_TASK_LONG8 = Messages.getString("00120").trim(); //$NON-NLS-1$

    /**
     * OBJECT_RESTORE reads 00121 and its seven LONG fields read 00122 to 00128.
     */
    String OBJECT_RESTORE = Messages.getString("00121").trim(); //$NON-NLS-1$
    String OBJECT_RESTORE_LONG0 = Messages.getString("00122").trim(); //$NON-NLS-1$
    String OBJECT_RESTORE_LONG1 = Messages.getString("00123").trim(); //$NON-NLS-1$
    String OBJECT_RESTORE_LONG2 = Messages.getString("00124").trim(); //$NON-NLS-1$
    String OBJECT_RESTORE_LONG3 = Messages.getString("00125").trim(); //$NON-NLS-1$
    String OBJECT_RESTORE_LONG4 = Messages.getString("00126").trim(); //$NON-NLS-1$
    String OBJECT_RESTORE_LONG5 = Messages.getString("00127").trim(); //$NON-NLS-1$
    String OBJECT_RESTORE_LONG6 = Messages.getString("00128").trim(); //$NON-NLS-1$

    /**
     * PRINTING_FUNCTIONS reads 00129 and its three LONG fields read 00130 to 00132.
     */
    String PRINTING_FUNCTIONS = Messages.getString("00129").trim(); //$NON-NLS-1$
    String PRINTING_FUNCTIONS_LONG0 = Messages.getString("00130").trim(); //$NON-NLS-1$
    String PRINTING_FUNCTIONS_LONG1 = Messages.getString("00131").trim(); //$NON-NLS-1$
    String PRINTING_FUNCTIONS_LONG2 = Messages.getString("00132").trim(); //$NON-NLS-1$

    /**
     * INFRINGEMENT_OF_SYSTEM_INTEGRITY reads 00133 and its four LONG fields read 00134 to 00137,
     * each declaration wrapped over two lines.
     */
    String INFRINGEMENT_OF_SYSTEM_INTEGRITY = Messages.getString("00133")
            .trim(); //$NON-NLS-1$
    String INFRINGEMENT_OF_SYSTEM_INTEGRITY_LONG0 = Messages.getString(
            "00134").trim(); //$NON-NLS-1$
    String INFRINGEMENT_OF_SYSTEM_INTEGRITY_LONG1 = Messages.getString(
            "00135").trim(); //$NON-NLS-1$
    String INFRINGEMENT_OF_SYSTEM_INTEGRITY_LONG2 = Messages.getString(
            "00136").trim(); //$NON-NLS-1$
    String INFRINGEMENT_OF_SYSTEM_INTEGRITY_LONG3 = Messages.getString(
            "00137").trim(); //$NON-NLS-1$

    /**
     * ADAPTED_AUTHORITY_PROGRAM has a single unnumbered _LONG field, reading 00139 after the base
     * key 00138.
     */
    String ADAPTED_AUTHORITY_PROGRAM = Messages.getString("00138").trim(); //$NON-NLS-1$
    String ADAPTED_AUTHORITY_PROGRAM_LONG = Messages.getString("00139")
            .trim(); //$NON-NLS-1$

    /**
     * OPTICAL_TASK reads 00140 and its eight LONG fields read 00141 to 00148.
     */
    String OPTICAL_TASK = Messages.getString("00140").trim(); //$NON-NLS-1$
    String OPTICAL_TASK_LONG0 = Messages.getString("00141").trim(); //$NON-NLS-1$
    String OPTICAL_TASK_LONG1 = Messages.getString("00142").trim(); //$NON-NLS-1$
    String OPTICAL_TASK_LONG2 = Messages.getString("00143").trim(); //$NON-NLS-1$
    String OPTICAL_TASK_LONG3 = Messages.getString("00144").trim(); //$NON-NLS-1$
    String OPTICAL_TASK_LONG4 = Messages.getString("00145").trim(); //$NON-NLS-1$
    String OPTICAL_TASK_LONG5 = Messages.getString("00146").trim(); //$NON-NLS-1$
    String OPTICAL_TASK_LONG6 = Messages.getString("00147").trim(); //$NON-NLS-1$
    String OPTICAL_TASK_LONG7 = Messages.getString("00148").trim(); //$NON-NLS-1$

    /**
     * OFFICE_TASK, OBJECT_MANAGEMENT, COMMUNICATION_AND_NETWORK_TASK and JOB_TASK each take four
     * consecutive keys, one base and three LONG fields, starting at 00149, 00153, 00157 and 00161.
     */
    String OFFICE_TASK = Messages.getString("00149").trim(); //$NON-NLS-1$
    String OFFICE_TASK_LONG0 = Messages.getString("00150").trim(); //$NON-NLS-1$
    String OFFICE_TASK_LONG1 = Messages.getString("00151").trim(); //$NON-NLS-1$
    String OFFICE_TASK_LONG2 = Messages.getString("00152").trim(); //$NON-NLS-1$

    String OBJECT_MANAGEMENT = Messages.getString("00153").trim(); //$NON-NLS-1$
    String OBJECT_MANAGEMENT_LONG0 = Messages.getString("00154").trim(); //$NON-NLS-1$
    String OBJECT_MANAGEMENT_LONG1 = Messages.getString("00155").trim(); //$NON-NLS-1$
    String OBJECT_MANAGEMENT_LONG2 = Messages.getString("00156").trim(); //$NON-NLS-1$

    String COMMUNICATION_AND_NETWORK_TASK = Messages.getString("00157")
            .trim(); //$NON-NLS-1$
    String COMMUNICATION_AND_NETWORK_TASK_LONG0 = Messages.getString("00158")
            .trim(); //$NON-NLS-1$
    String COMMUNICATION_AND_NETWORK_TASK_LONG1 = Messages.getString("00159")
            .trim(); //$NON-NLS-1$
    String COMMUNICATION_AND_NETWORK_TASK_LONG2 = Messages.getString("00160")
            .trim(); //$NON-NLS-1$

    String JOB_TASK = Messages.getString("00161").trim(); //$NON-NLS-1$
    String JOB_TASK_LONG0 = Messages.getString("00162").trim(); //$NON-NLS-1$
    String JOB_TASK_LONG1 = Messages.getString("00163").trim(); //$NON-NLS-1$
    String JOB_TASK_LONG2 = Messages.getString("00164").trim(); //$NON-NLS-1$

    /**
     * OBJECT_DELETION reads 00165 and its single _LONG field reads 00166.
     */
    String OBJECT_DELETION = Messages.getString("00165").trim(); //$NON-NLS-1$
    String OBJECT_DELETION_LONG = Messages.getString("00166").trim(); //$NON-NLS-1$

    /**
     * OBJECT_CREATION breaks the sequence. The base and LONG0 to LONG2 fields read 00167 to 00170,
     * but LONG3 reads 00265, because 00171 is already used by AUTHORIZATION_FAILURE.
     */
    String OBJECT_CREATION = Messages.getString("00167").trim(); //$NON-NLS-1$
    String OBJECT_CREATION_LONG0 = Messages.getString("00168").trim(); //$NON-NLS-1$
    String OBJECT_CREATION_LONG1 = Messages.getString("00169").trim(); //$NON-NLS-1$
    String OBJECT_CREATION_LONG2 = Messages.getString("00170").trim(); //$NON-NLS-1$
    String OBJECT_CREATION_LONG3 = Messages.getString("00265").trim(); //$NON-NLS-1$

    /**
     * AUTHORIZATION_FAILURE reads 00171 and its LONG fields read 00172 to 00174.
     */
    String AUTHORIZATION_FAILURE = Messages.getString("00171").trim(); //$NON-NLS-1$
    String AUTHORIZATION_FAILURE_LONG0 = Messages.getString("00172").trim(); //$NON-NLS-1$
    String AUTHORIZATION_FAILURE_LONG1 = Messages.getString("00173").trim(); //$NON-NLS-1$
    String AUTHORIZATION_FAILURE_LONG2 = Messages.getString("00174").trim(); //$NON-NLS-1$

    /**
     * OBJECT_AUDIT and SYSTEM_AUDIT each take a base key and one _LONG key, 00175 and 00176, then
     * 00177 and 00178.
     */
    String OBJECT_AUDIT = Messages.getString("00175").trim(); //$NON-NLS-1$
    String OBJECT_AUDIT_LONG = Messages.getString("00176").trim(); //$NON-NLS-1$
    String SYSTEM_AUDIT = Messages.getString("00177").trim(); //$NON-NLS-1$
    String SYSTEM_AUDIT_LONG = Messages.getString("00178").trim(); //$NON-NLS-1$

    /**
     * COLUMN_CLASS, COLUMN_PRVLG and COLUMN_NUM take 00179 to 00181. The disabled and enabled
     * counts come from the higher entries 00444 and 00445.
     */
    String COLUMN_CLASS = Messages.getString("00179").trim(); //$NON-NLS-1$
    String COLUMN_PRVLG = Messages.getString("00180").trim(); //$NON-NLS-1$
    String COLUMN_NUM = Messages.getString("00181").trim(); //$NON-NLS-1$
    String COLUMN_NUM_DISABLED = Messages.getString("00444").trim();
    String COLUMN_NUM_ENABLED = Messages.getString("00445").trim();
    /**
     * TEST_ASSESSMENT_AND_ADVISOR reads 00207, the same key as TITLE, so the two hold the text of
     * one entry.
     */
    String TEST_ASSESSMENT_AND_ADVISOR = Messages.getString("00207").trim(); //$NON-NLS-1$

    /**
     * The two prologs read 00183 and 00184, directly after NAME at 00182.
     */
    String NETWORK_ACCESS_VIA_PORT_PROLOG = Messages.getString("00183")
            .trim(); //$NON-NLS-1$
    String OTHER_USERS_AND_PWD_PROLOG = Messages.getString("00184").trim(); //$NON-NLS-1$
    /**
     * USRCLS_DESC through ALL_OBJ_DESC are nine fields reading 00185 to 00193 in declaration
     * order.
     */
    String USRCLS_DESC = Messages.getString("00185").trim(); //$NON-NLS-1$
    String SPLCTL_DESC = Messages.getString("00186").trim(); //$NON-NLS-1$
    String SERVISE_DESC = Messages.getString("00187").trim(); //$NON-NLS-1$
    String SECADM_DESC = Messages.getString("00188").trim(); //$NON-NLS-1$
    String SAVSYS_DESC = Messages.getString("00189").trim(); //$NON-NLS-1$
    String JOBCTL_DESC = Messages.getString("00190").trim(); //$NON-NLS-1$
    String IOSYSCFG_DESC = Messages.getString("00191").trim(); //$NON-NLS-1$
    String AUDIT_DESC = Messages.getString("00192").trim(); //$NON-NLS-1$
    String ALL_OBJ_DESC = Messages.getString("00193").trim(); //$NON-NLS-1$

    /**
     * USERS_CLASS_PROLOG3 down to PROLOG1 read 00194 up to 00196, so the key rises as the suffix
     * falls.
     */
    String USERS_CLASS_PROLOG3 = Messages.getString("00194").trim(); //$NON-NLS-1$
    String USERS_CLASS_PROLOG2 = Messages.getString("00195").trim(); //$NON-NLS-1$
    String USERS_CLASS_PROLOG1 = Messages.getString("00196").trim(); //$NON-NLS-1$

    /**
     * The five user-class titles read 00197 to 00201.
     */
    String SECURITY_OFFICER = Messages.getString("00197").trim(); //$NON-NLS-1$
    String SECURITY_ADMINISTRATOR = Messages.getString("00198").trim(); //$NON-NLS-1$
    String SYSTEM_OPERATOR = Messages.getString("00199").trim(); //$NON-NLS-1$
    String PROGRAMMER = Messages.getString("00200").trim(); //$NON-NLS-1$
    String USER = Messages.getString("00201").trim(); //$NON-NLS-1$
    /**
     * The four prolog fields that follow read 00202 to 00205 in order.
     */
    String AUDITING_SYSTEM_AND_USER_ACTIVITIES_PROLOG = Messages.getString(
            "00202").trim(); //$NON-NLS-1$
    String ACTIVATION_OF_NETWORK_PROTECTION_PROLOG = Messages.getString(
            "00203").trim(); //$NON-NLS-1$
    String PASSWORD_CONTROL_PROLOG = Messages.getString("00204").trim(); //$NON-NLS-1$
    String SIGN_ON_ATTR_PROLOG = Messages.getString("00205").trim(); //$NON-NLS-1$

    /**
     * RESULTS reads 00206, directly before the 00207 shared by TITLE and
     * TEST_ASSESSMENT_AND_ADVISOR.
     */
    String RESULTS = Messages.getString("00206").trim(); //$NON-NLS-1$
    String TITLE = Messages.getString("00207").trim(); //$NON-NLS-1$
    /**
     * SUMMARY2 and SUMMARY1 read 00208 and 00209, while the higher-numbered SUMMARY fields use
     * keys from 00306 upward.
     */
    String SUMMARY2 = Messages.getString("00208").trim(); //$NON-NLS-1$
    String SUMMARY1 = Messages.getString("00209").trim(); //$NON-NLS-1$
    String RAZ_LEE_SECURITY_LTD = Messages.getString("00210").trim(); //$NON-NLS-1$
    String CEO_AND_CTO = Messages.getString("00211").trim(); //$NON-NLS-1$
    String SHMUEL_ZAILER = Messages.getString("00212").trim(); //$NON-NLS-1$
    String BEST_REGARDS = Messages.getString("00213").trim(); //$NON-NLS-1$
    String CONSULTANT = Messages.getString("00214").trim(); //$NON-NLS-1$
    String ABOUT_ELI1 = Messages.getString("00446").trim();

    /**
     * PROLOG5 reads 00258, outside the run that holds PROLOG2 and PROLOG1 at 00216 and 00217.
     */
    String PROLOG5 = Messages.getString("00258").trim(); //$NON-NLS-1$

    String PROLOG2 = Messages.getString("00216").trim(); //$NON-NLS-1$
    String PROLOG1 = Messages.getString("00217").trim(); //$NON-NLS-1$

    /**
     * The fourteen section titles from ANALYZING_USERS_BY_PRIVILEGE to TABLE_OF_CONTENTS read
     * 00218 to 00231 with one key each, in declaration order.
     */
    String ANALYZING_USERS_BY_PRIVILEGE = Messages.getString("00218").trim(); //$NON-NLS-1$
    String USERS_CLASS = Messages.getString("00219").trim(); //$NON-NLS-1$
    String OTHER_USERS_AND_PASSWORDS = Messages.getString("00220").trim(); //$NON-NLS-1$
    String NETWORK_ACCESS_VIA_PORT = Messages.getString("00221").trim(); //$NON-NLS-1$
    String AUDITING_SYSTEM_AND_USER_ACTIVITIES = Messages.getString("00222")
            .trim(); //$NON-NLS-1$
    String REGISTRATION_FACILITY_EXIT_POINTS_PROTECTION = Messages.getString(
            "00223").trim(); //$NON-NLS-1$
    String ACTIVATION_OF_NETWORK_PROTECTION = Messages.getString("00224")
            .trim(); //$NON-NLS-1$
    String PASSWORD_CONTROL = Messages.getString("00225").trim(); //$NON-NLS-1$
    String UNATTENDED_TERMINALS = Messages.getString("00226").trim(); //$NON-NLS-1$
    String USE_OF_ADOPTED_AUTHORITY = Messages.getString("00227").trim(); //$NON-NLS-1$
    String MISCELLANEOUS = Messages.getString("00228").trim(); //$NON-NLS-1$
    String SIGN_ON_ATTRIBUTES = Messages.getString("00229").trim(); //$NON-NLS-1$
    String MANAGEMENT_SUMMARY = Messages.getString("00230").trim(); //$NON-NLS-1$
    String TABLE_OF_CONTENTS = Messages.getString("00231").trim(); //$NON-NLS-1$

    String ABOUT_SHMUEL_ZAILER = Messages.getString("00259").trim();
    /**
     * ABOUT1 and ABOUT2 read 00260 and 00261.
     */
    String ABOUT1 = Messages.getString("00260").trim();
    String ABOUT2 = Messages.getString("00261").trim();
    /**
     * CERT1 and CERT2 read 00262 and 00263, so the four CERT fields span 00262 to 00263 and 00268
     * to 00269.
     */
    String CERT1 = Messages.getString("00262").trim();
    String CERT2 = Messages.getString("00263").trim();
    /**
     * PCSACC_RISK reads 00264, just below the 00265 used by OBJECT_CREATION_LONG3.
     */
    String PCSACC_RISK = Messages.getString("00264").trim();

    /**
     * The target-version prompt and its three launch choices take 00564 to 00567, between the FOR_
     * version labels declared near the top.
     */
    String CHANGE_TARGET_IBM_I_VERSION = Messages.getString("00564").trim();
    String LAUNCH_FOR_V4R5 = Messages.getString("00565").trim();
    String LAUNCH_FOR_V5R1_AND_V5R2 = Messages.getString("00566").trim();
    String LAUNCH_FOR_V5R3_AND_HIGHER = Messages.getString("00567").trim();

    /**
     * From here to NLS_FTP_SERVER_LOGON the lookups are not trimmed. Any leading or trailing
     * blanks or line breaks in these entries reach callers unchanged, unlike almost every other
     * looked-up field.
     */
    String PASSWORD_RULES = Messages.getString("00570");
    String SYSTEM_VALUES_RELATED_PASSWORD = Messages.getString("00571");
    String OFF_BUT_IN_EFFECT = Messages.getString("00673");
    String GENERAL = Messages.getString("00724");
    /**
     * The four NLS_ASSESSMENT_REPORT fields read 00725 to 00728 in declaration order.
     */
    String NLS_ASSESSMENT_REPORT_SENT_BY_S_FOR_DISTRIBUTOR_S = Messages.getString("00725");
    String NLS_ASSESSMENT_REPORT_FOR_DISTRIBUTOR_S = Messages.getString("00726");
    String NLS_ASSESSMENT_REPORT_SENT_BY_S = Messages.getString("00727");
    String NLS_ASSESSMENT_REPORT = Messages.getString("00728");
    /**
     * NLS_NOQTEMP_LONG and NLS_NOQTEMP read 00731 and 00732, and NLS_FTP_SERVER_LOGON follows at
     * 00733.
     */
    String NLS_NOQTEMP_LONG = Messages.getString("00731");
    String NLS_NOQTEMP = Messages.getString("00732");
    String NLS_FTP_SERVER_LOGON = Messages.getString("00733");

    /**
     * The ten trimmed fields from ANALYZE_LIBRARIES_WITH_PUBLIC_AUTHORITY to
     * NOTE_THIS_MIGHT_BE_LONG_RUNNING_OPERATION read 00738 to 00747 in order. Each declaration is
     * wrapped after the equals sign.
     */
    String ANALYZE_LIBRARIES_WITH_PUBLIC_AUTHORITY =
                    Messages.getString("00738").trim();
    String PROCESSOR =
                    Messages.getString("00739").trim();
    String MODEL =
                    Messages.getString("00740").trim();
    String SERIAL_NUMBER =
                    Messages.getString("00741").trim();
    String UPPER_HIGH_RISK =
                    Messages.getString("00742").trim();
    String UPPER_MEDIUM_RISK =
                    Messages.getString("00743").trim();
    String UPPER_LOW_RISK =
                    Messages.getString("00744").trim();
    String LIBRARIES_WITH_PUBLIC_AUTHORITY_OPTIONS_DISABLED =
                    Messages.getString("00745").trim();
    String SETTINGS_DIALOG_TITLE =
                    Messages.getString("00746").trim();
    String NOTE_THIS_MIGHT_BE_LONG_RUNNING_OPERATION =
                    Messages.getString("00747").trim();
    String ABOUT_ISECURITY =
                    Messages.getString("00337").trim();
    /**
     * Each of these eight fields is named after the key it reads, from NLS_00748 reading 00748 to
     * NLS_00755 reading 00755.
     */
    String NLS_00748 = Messages.getString("00748").trim();
    String NLS_00749 = Messages.getString("00749").trim();
    String NLS_00750 = Messages.getString("00750").trim();
    String NLS_00751 = Messages.getString("00751").trim();
    String NLS_00752 = Messages.getString("00752").trim();
    String NLS_00753 = Messages.getString("00753").trim();
    String NLS_00754 = Messages.getString("00754").trim();
    String NLS_00755 = Messages.getString("00755").trim();

    // Column labels for the Open List of Shares and Print Servers API (not localized)
    String QZLSOLST_SHARE_NAME = "Share name";
    /**
     * Like COLUMN_NAME_KEY, these labels are compile-time constants. They are copied into the
     * classes that read them, and reading them never triggers the lookups above.
     */
    String QZLSOLST_DEVICE_TYPE = "Device type";
    String QZLSOLST_PERMISSIONS = "Permissions";
    String QZLSOLST_MAXIMUM_USERS  = "Maximum users";
    String QZLSOLST_CURRENT_USERS = "Current users";
    String QZLSOLST_SPOOLED_FILE_TYPE = "Spooled file type";
    String QZLSOLST_QUALIFIED_OUTPUT_QUEUE = "Qualified output queue";
    String QZLSOLST_PRINT_DRIVER_TYPE = "Print driver type";
    String QZLSOLST_TEXT_DESCRIPTION = "Text description";
    String QZLSOLST_PATH_NAME = "Path name";
}
