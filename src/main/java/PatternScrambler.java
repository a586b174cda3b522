import java.util.Random;

public class PatternScrambler
{
	/**
	 * Only the first ten entries are used, since randomHexDigit is always called with 10.
	 */
	private static final char[] hexDigits = 
	{'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F'};
	
	/****************************************************************
	* Encodes an input string using a given pattern. 
	* @param s input string to encode                                                        
	* @param pattern valid values are:
	* 		'0': no change
	* 		'1', '4', '7': insert a random decimal digit after the corresponding character
	*		'2', '5', '8': insert two random decimal digits after the corresponding character
	*		'A': swap character with (i+10)th character
	*		'B': swap character with (i+11)th character
	*		'C': swap character with (i+12)th character
	*		'D': swap character with (i+13)th character
	*		'E': swap character with (i+14)th character
	*		'F': swap character with (i+15)th character
	* @return encoded string, followed by the last pattern index and a random tag digit
	*****************************************************************/                                                                                                                      	
	public static String encodePattern(String s, String pattern)
	{
		StringBuffer input=new StringBuffer(s);
		int i=0, j;
		// The pattern position advances once per original character and wraps. After an insert, j
		// sits on the last inserted digit, so the loop's j++ skips it. Unlisted pattern characters
		// still use up a position.
		for (j=0; j<input.length(); j++)
		{
			switch (pattern.charAt(i))
			{
				case '0':
					break;
				case '1':
					j++;
					input.insert(j, randomHexDigit(10));
					break;
				case '2':
					j++;
					input.insert(j, randomHexDigit(10));
					j++;
					input.insert(j, randomHexDigit(10));
					break;
				case '4':
					j++;
					input.insert(j, randomHexDigit(10));
					break;
				case '5':
					j++;
					input.insert(j, randomHexDigit(10));
					j++;
					input.insert(j, randomHexDigit(10));
					break;
				case '7':
					j++;
					input.insert(j, randomHexDigit(10));
					break;
				case '8':
					j++;
					input.insert(j, randomHexDigit(10));
					j++;
					input.insert(j, randomHexDigit(10));
					break;
				case ('A'):
					swapChars(input, j, j+10);
					break;
				case ('B'):
					swapChars(input, j, j+11);
					break;
				case ('C'):
					swapChars(input, j, j+12);
					break;
				case ('D'):
					swapChars(input, j, j+13);
					break;
				case ('E'):
					swapChars(input, j, j+14);
					break;
				case ('F'):
					swapChars(input, j, j+15);
					break;
			}
			i++;
			if (i==pattern.length())
			{
				i=0;
			}
		}
		// i holds the next position; stepping back gives the position used for the last character,
		// where decodePattern starts.
		i--;
		if (i==-1)
		{
			i=pattern.length()-1;
		}
		input.append(i);
		// The tag gives the index width: 0-4 means one digit, 5-9 two, so the pattern may be at
		// most 100 long. "AB" with "10" gives e.g. "A7B13", where 7 is random.
		if (i-10<0)
		{
			input.append(randomBelow(5));
		}
		else
		{
			input.append(5+randomBelow(5));
		}
		return input.toString();
	}
	
	/**
	 * Undoes encodePattern for the same pattern from the last character back, so each swap sees
	 * the same buffer length and modulus as when it was applied. "A7B13" with "10" gives "AB".
	 */
	public static String decodePattern(String s, String pattern)
	{
		StringBuffer input=new StringBuffer(s);
		int tag=input.charAt(input.length()-1)-'0';
		input.deleteCharAt(input.length()-1);
		String indexString;
		if (tag<5)
		{
			indexString=input.toString().substring(input.length()-1);
			input.deleteCharAt(input.length()-1);
		}
		else
		{
			indexString=input.toString().substring(input.length()-2);
			input.deleteCharAt(input.length()-1);
			input.deleteCharAt(input.length()-1);
		}
		int i=Integer.parseInt(indexString);
		for (int j=input.length()-1; j>=0; j--)
		{
			switch (pattern.charAt(i))
			{
				case '0':
					break;
				case '1':
					// j is the inserted digit; after the delete, j-- lands on the character this
					// step applied to, which the loop then passes.
					input.deleteCharAt(j--);
					break;
				case '2':
					input.deleteCharAt(j--);
					input.deleteCharAt(j--);
					break;
				case '4':
					input.deleteCharAt(j--);
					break;
				case '5':
					input.deleteCharAt(j--);
					input.deleteCharAt(j--);
					break;
				case ('7'):
					input.deleteCharAt(j--);
					break;
				case ('8'):
					input.deleteCharAt(j--);
					input.deleteCharAt(j--);
					break;
				case ('A'):
					swapChars(input, j, j+10);
					break;
				case ('B'):
					swapChars(input, j, j+11);
					break;
				case ('C'):
					swapChars(input, j, j+12);
					break;
				case ('D'):
					swapChars(input, j, j+13);
					break;
				case ('E'):
					swapChars(input, j, j+14);
					break;
				case ('F'):
					swapChars(input, j, j+15);
					break;
			}
			i--;
			if (i==-1)
			{
				i=pattern.length()-1;
			}			
		}
		return input.toString();
	}
	
	/**
	 * An out-of-range i is a no-op, which also covers an empty buffer before the modulus; n wraps,
	 * so with length 12, 15 becomes 3.
	 */
	private static void swapChars(StringBuffer s, int i, int n)
	{
		if (i>s.length()-1)
		{
			return;
		}
		n%=s.length();
		char c=s.charAt(i);
		s.setCharAt(i, s.charAt(n));
		s.setCharAt(n, c);
	}
	
	/**
	 * Throws IllegalArgumentException for n <= 0; a new Random is made on each call.
	 */
	private static int randomBelow(int n)
	{
		if (n<=0)
		{
			throw new IllegalArgumentException("n must be positive");
		}
		Random r=new Random();
		if ((n & -n) == n)  // i.e., n is a power of 2
		{
			return (int) ((n * (long) r.nextInt()) >> 32);
		}
		int bits, val;
		do {
			bits = r.nextInt();
			val = bits % n;
		} while(bits - val + (n-1) < 0);
			
		return val;		
	}
	
	private static char randomHexDigit(int n)
	{
		return hexDigits[randomBelow(n)];
	}
}
