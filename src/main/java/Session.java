/**
 * This class contains session state and data.
 */
public class Session {
	// User info
	private static String userName = null;
	
	// Logged-in account and its password
	private static StatusInfo account = null;
	private static String password = null;

	// Language and time info
	private static String language = null;
	private static String dayName = null;
	private static String dateString = null;
	private static String timeString = null;
	
	// Extra info
	private static String extra1 = null;
	private static String extra2 = null;
	
	private static int serviceMask = 0;
	
	private static String sessionKey = null;
	private static String authCode = null;

	// Login reply and account info
	private static String loginType = null;
	private static String flags = null;
	private static boolean business = false;
	private static String terminalId = null;
	private static String balance = null;
	private static String cardNumber = null;
	private static String shabaNumber = null;
	
	// Setting info
	private static Setting[] settings = null;

	// Status flags
	private static boolean active = false;
	private static boolean verbose = false;

	// Screen-size flags of the device
	private static boolean smallScreen = false;
	private static boolean largeScreen = false;

	public static StatusInfo getAccount() {
		return account;
	}// getAccount

	public static void setAccount( StatusInfo inAccount ) {
		account = inAccount;
	}// setAccount

	public static String getPassword() {
		return password;
	}// getPassword

	public static void setPassword( String inPassword ) {
		password = inPassword;
	}// setPassword
	
	public static String getUserName() {
		return userName;
	}// getUserName

	public static void setUserName( String inUserName ) {
		userName = inUserName;
	}// setUserName

	public static int getServiceMask() {
		return serviceMask;
	}// getServiceMask

	public static void setServiceMask( int inServiceMask ) {
		serviceMask = inServiceMask;
	}// setServiceMask

	public static String getSessionKey() {
		return sessionKey;
	}// getSessionKey

	public static void setSessionKey( String inSessionKey ) {
		sessionKey = inSessionKey;
	}// setSessionKey

	public static String getAuthCode() {
		return authCode;
	}// getAuthCode

	public static void setAuthCode( String inAuthCode ) {
		authCode = inAuthCode;
	}// setAuthCode

	public static String getLoginType() {
		return loginType;
	}// getLoginType

	public static void setLoginType( String inLoginType ) {
		loginType = inLoginType;
	}// setLoginType

	public static String getFlags() {
		return flags;
	}// getFlags

	public static void setFlags( String inFlags ) {
		flags = inFlags;
	}// setFlags

	public static boolean isBusiness() {
		return business;
	}// isBusiness

	public static void setBusiness( boolean inBusiness ) {
		business = inBusiness;
	}// setBusiness

	public static String getTerminalId() {
		return terminalId;
	}// getTerminalId

	public static void setTerminalId( String inTerminalId ) {
		terminalId = inTerminalId;
	}// setTerminalId

	public static String getBalance() {
		return balance;
	}// getBalance

	public static void setBalance( String inBalance ) {
		balance = inBalance;
	}// setBalance

	public static String getCardNumber() {
		return cardNumber;
	}// getCardNumber

	public static void setCardNumber( String inCardNumber ) {
		cardNumber = inCardNumber;
	}// setCardNumber

	public static String getShabaNumber() {
		return shabaNumber;
	}// getShabaNumber

	public static void setShabaNumber( String inShabaNumber ) {
		shabaNumber = inShabaNumber;
	}// setShabaNumber

	public static String getLanguage() {
		return language;
	}// getLanguage

	public static void setLanguage( String inLanguage ) {
		language = inLanguage;
	}// setLanguage

	public static String getDayName() {
		return dayName;
	}// getDayName

	/**
	 * Stores an empty string when no message exists for the key, so callers never get null.
	 */
	public static void setDay( int day ) {
		// Look up the localized day name under the message key 'day.N'
		dayName = MessageBundle.lookup( "day." + day );
		if( dayName == null ) {
			dayName = "";
		}
	}// setDay
	
	public static String getDate() {
		return dateString;
	}// getDate

	/**
	 * Example: "13880921" becomes "1388/09/21". The input needs at least 8 characters or substring
	 * throws.
	 */
	public static void setDate( String inDate ) {
		// The date comes in the following format: yyyyMMdd.
		StringBuffer buffer = new StringBuffer();
		buffer.append( inDate.substring( 0, 4 ) );
		buffer.append( "/" );
		buffer.append( inDate.substring( 4, 6 ) );
		buffer.append( "/" );
		buffer.append( inDate.substring( 6, 8 ) );
		dateString = buffer.toString();
	}// setDate

	public static String getTime() {
		return timeString;
	}// getTime

	/**
	 * Example: "08:00:15" becomes "08:00". Shorter input throws.
	 */
	public static void setTime( String inTime ) {
		// Keep only the first five characters of the time
		timeString = inTime.substring( 0, 5 );
	}// setTime

	public static String getExtra1() {
		return extra1;
	}// getExtra1

	public static void setExtra1( String inExtra1 ) {
		extra1 = inExtra1;
	}// setExtra1

	public static String getExtra2() {
		return extra2;
	}// getExtra2

	public static void setExtra2( String inExtra2 ) {
		extra2 = inExtra2;
	}// setExtra2

	/**
	 * The array is sized one past the count, so each setting's index must lie between 0 and the
	 * number of settings. A duplicate index overwrites the earlier setting and leaves another slot
	 * null.
	 */
	public static void setSettings( Setting[] inSettings ) {
		// Place each setting at its own index
		Setting[] tempSettings = new Setting[inSettings.length + 1];
		for( int i = 0; i < inSettings.length; i++ ) {
			Setting setting = inSettings[i];
			tempSettings[setting.getType()] = setting;
		}
		settings = tempSettings;
	}// setSettings

	public static boolean isActive() {
		return active;
	}// isActive

	public static void setActive( boolean inActive ) {
		active = inActive;
	}// setActive

	public static boolean isVerbose() {
		return verbose;
	}// isVerbose

	public static void setVerbose( boolean inVerbose ) {
		verbose = inVerbose;
	}// setVerbose

	public static boolean isSmallScreen() {
		return smallScreen;
	}// isSmallScreen

	public static void setSmallScreen( boolean inSmallScreen ) {
		smallScreen = inSmallScreen;
	}// setSmallScreen

	public static boolean isLargeScreen() {
		return largeScreen;
	}// isLargeScreen

	public static void setLargeScreen( boolean inLargeScreen ) {
		largeScreen = inLargeScreen;
	}// setLargeScreen

	/**
	 * Throws if called before setSettings, and returns null for an index that no setting filled.
	 */
	public static Setting getSetting( int settingIndex ) {
		return settings[settingIndex];
	}// getSetting

	/**
	 * Setting 4 holds the language code, and Persian mode applies only when its value is exactly
	 * "fa".
	 */
	public static boolean isFaMode() {
		return settings[4].getValue().equals( "fa" );
	}// isFaMode

	/**
	 * Settings, the active flag, the verbose flag and the screen-size flags are left untouched.
	 */
	public static void reset() {
		userName = null;
		account = null;
		password = null;
		language = null;
		dayName = null;
		dateString = null;
		timeString = null;
		extra1 = null;
		extra2 = null;
		serviceMask = 0;
		sessionKey = null;
		authCode = null;
		loginType = null;
		flags = null;
		business = false;
		terminalId = null;
		balance = null;
		cardNumber = null;
		shabaNumber = null;
	}// reset

}// Session
