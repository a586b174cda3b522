/**
 * Rewrites text for display by replacing each Arabic or Persian letter with the presentation-form
 * glyph its neighbours call for, and by reversing the character order of each run of Latin letters
 * and digits. shape makes one pass over the input. It appends shaped letters and other characters
 * to the result, but builds Latin runs front-first in a side buffer. It holds spaces in a counter
 * until the next character decides whether they go inside that run or after it.
 */
class ArabicShaper
{
	/**
	 * A letter's index here also indexes nonJoiningLetters and presentationForms, so the three
	 * tables must keep the same order and length.
	 */
	private static final char[] arabicLetters={
		'\u0621',
		'\u0622',
		'\u0627',
		'\u0628',
		'\u067E',
		'\u062A',
		'\u062B',
		'\u062C',
		'\u0686',
		'\u062D',
		'\u062E',
		'\u062F',
		'\u0630',
		'\u0631',
		'\u0632',
		'\u0698',
		'\u0633',
		'\u0634',
		'\u0635',
		'\u0636',
		'\u0637',
		'\u0638',
		'\u0639',
		'\u063A',
		'\u0641',
		'\u0642',
		'\u0643',
		'\u06A9',
		'\u06AF',
		'\u0644',
		'\u0645',
		'\u0646',
		'\u0647',
		'\u0648',
		'\u064A',
		'\u06CC',
		'\u0626',
		'\u0649'
	};

	/**
	 * True where the letter connects to a following letter (beh, index 3) and false where it does
	 * not (hamza, alef, dal, reh, waw); a false neighbour leaves the next letter unjoined before
	 * it.
	 */
	private static final boolean[] nonJoiningLetters={
		false,
		false,
		false,
		true,
		true,
		true,
		true,
		true,
		true,
		true,
		true,
		false,
		false,
		false,
		false,
		false,
		true,
		true,
		true,
		true,
		true,
		true,
		true,
		true,
		true,
		true,
		true,
		true,
		true,
		true,
		true,
		true,
		true,
		false,
		true,
		true,
		true,
		true
	};

	/**
	 * Columns are the isolated, initial, medial and final forms. Letters that never join forward
	 * repeat the isolated glyph as initial and the final glyph as medial, as alef's row shows.
	 */
	private static final char[][] presentationForms={
		{'\uFE80', '\uFE80', '\uFE80', '\uFE80'}, {'\uFE81', '\uFE81', '\uFE82', '\uFE82'},
		{'\uFE8D', '\uFE8D', '\uFE8E', '\uFE8E'}, {'\uFE8F', '\uFE91', '\uFE92', 
			'\uFE90'},
		{'\uFB56', '\uFB58', '\uFB59', '\uFB57'}, {'\uFE95', '\uFE97', '\uFE98', 
			'\uFE96'},
		{'\uFE99', '\uFE9B', '\uFE9C', '\uFE9A'}, {'\uFE9D', '\uFE9F', '\uFEA0', 
			'\uFE9E'},
		{'\uFB7A', '\uFB7C', '\uFB7D', '\uFB7B'}, {'\uFEA1', '\uFEA3', '\uFEA4', 
			'\uFEA2'},
		{'\uFEA5', '\uFEA7', '\uFEA8', '\uFEA6'}, {'\uFEA9', '\uFEA9', '\uFEAA', 
			'\uFEAA'},
		{'\uFEAB', '\uFEAB', '\uFEAC', '\uFEAC'}, {'\uFEAD', '\uFEAD', '\uFEAE', 
			'\uFEAE'},
		{'\uFEAF', '\uFEAF', '\uFEB0', '\uFEB0'}, {'\uFB8A', '\uFB8A', '\uFB8B', 
			'\uFB8B'},
		{'\uFEB1', '\uFEB3', '\uFEB4', '\uFEB2'}, {'\uFEB5', '\uFEB7', '\uFEB8', 
			'\uFEB6'},
		{'\uFEB9', '\uFEBB', '\uFEBC', '\uFEBA'}, {'\uFEBD', '\uFEBF', '\uFEC0', 
			'\uFEBE'},
		{'\uFEC1', '\uFEC3', '\uFEC4', '\uFEC2'}, {'\uFEC5', '\uFEC7', '\uFEC8', 
			'\uFEC6'},
		{'\uFEC9', '\uFECB', '\uFECC', '\uFECA'}, {'\uFECD', '\uFECF', '\uFED0', 
			'\uFECE'},
		{'\uFED1', '\uFED3', '\uFED4', '\uFED2'}, {'\uFED5', '\uFED7', '\uFED8', 
			'\uFED6'},
		{'\uFED9', '\uFEDB', '\uFEDC', '\uFEDA'}, {'\uFB8E', '\uFB90', '\uFB91',
			 '\uFB8F'},
		{'\uFB92', '\uFB94', '\uFB95', '\uFB93'}, {'\uFEDD', '\uFEDF', '\uFEE0',
			 '\uFEDE'},
		{'\uFEE1', '\uFEE3', '\uFEE4', '\uFEE2'}, {'\uFEE5', '\uFEE7', '\uFEE8', 
			'\uFEE6'},
		{'\uFEE9', '\uFEEB', '\uFEEC', '\uFEEA'}, {'\uFEED', '\uFEED', '\uFEEE', 
			'\uFEEE'},
		{'\uFBFC', '\uFEF3', '\uFEF4', '\uFBFD'}, {'\uFBFC', '\uFEF3', '\uFEF4', 
			'\uFBFD'},
		{'\uFE89', '\uFE8B', '\uFE8C', '\uFE8A'}, {'\uFEEF', '\uFEF3', '\uFEF4', 
			'\uFEF0'}
	};

	/**
	 * Returns -1 for any character outside arabicLetters, including spaces and punctuation.
	 */
	private static int indexOfLetter(char ch)
	{
		for (int i=0; i<arabicLetters.length; i++)
		{
			if (ch==arabicLetters[i])
			{
				return i;
			}
		}
		return -1;
	}

	public static String shape(String s)
	{
		if ((s==null)||(s.length()==0))
		{
			return "";
		}
		StringBuffer result=new StringBuffer();
		StringBuffer latinRun=new StringBuffer();
		int spaceCounter=0;
		for (int i=0; i<s.length(); i++)
		{
			char ch=s.charAt(i);
			int pos=indexOfLetter(ch);
			if (pos!=-1)
			{
				if (pos>=20+18)
				{
					spaceCounter=flushSpaces(spaceCounter, latinRun, result);
					latinRun.insert(0, presentationForms[pos][0]);
				}
				else
				{
					flushBuffer(latinRun, result);
					spaceCounter=flushSpaces(spaceCounter, result);
					boolean reverseHead=true;
					if (i>0)
					{
						// Only the raw neighbouring characters count, so a space or mark between
						// two letters breaks the join on both sides.
						int before=indexOfLetter(s.charAt(i-1));
						if ((before>=0)&&(before<=20+18))
						{
							reverseHead=!nonJoiningLetters[before];
						}
					}
					boolean reverseTail=true;
					if (i<s.length()-1)
					{
						int after=indexOfLetter(s.charAt(i+1));
						if ((after>=0)&&(after<=20+18))
						{
							reverseTail=false;
						}
					}
					// No join before and no letter after gives isolated [0]; no join before but a
					// letter after gives initial [1]; a join before only gives final [3]; joins on
					// both sides give medial [2]. Beh between two behs gives FE92.
					if (reverseHead&&reverseTail)
					{
						result.append(presentationForms[pos][0]);
					}
					else
					if (reverseHead)
					{
						result.append(presentationForms[pos][1]);
					}
					else
					if (reverseTail)
					{
						result.append(presentationForms[pos][3]);
					}
					else
					{
						result.append(presentationForms[pos][2]);
					}
				}
			}
			else
			if (ch==' ')
			{
				++spaceCounter;
			}
			else
			if (isLatinOrDigit(ch))
			{
				// Pending spaces enter the run only if it already has text, so "ab cd" builds a,
				// ba, " ba", "c ba", "dc ba" and flushes as "dc ba".
				spaceCounter=flushSpaces(spaceCounter, latinRun, result);
				latinRun.insert(0, ch);
			}
			else
			if (((ch<0x600))&&(ch!='\n'))
			{
				int n=latinRun.length()>0?latinRun.length():spaceCounter;
				if ((n>0)&&(i<s.length()-1)&&isLatinOrDigit(s.charAt(i+ 1)))
				{
					spaceCounter=flushSpaces(spaceCounter, latinRun, result);
					latinRun.insert(0, ch);
				}
				else
				{
					flushBuffer(latinRun, result);
					spaceCounter=flushSpaces(spaceCounter, result);
					result.append(ch);
				}
			}
			else
			{
				// Newlines and unlisted characters from the Arabic block up end any Latin run and
				// pass through unchanged.
				flushBuffer(latinRun, result);
				spaceCounter=flushSpaces(spaceCounter, result);
				result.append(ch);
			}
		}
		flushBuffer(latinRun, result);
		spaceCounter=flushSpaces(spaceCounter, result);
		return result.toString();
	}

	private static void flushBuffer(StringBuffer latinRun, StringBuffer result)
	{
		if (latinRun.length()>0)
		{
			result.append(latinRun.toString());
			latinRun.delete(0, latinRun.length());
		}
	}

	/**
	 * Returns 0 so the caller resets its counter; with run text pending, spaces are prepended so
	 * they keep their place in the reversed run.
	 */
	private static int flushSpaces(int count, StringBuffer latinRun, StringBuffer result)
	{
		if (count>0)
		{
			if (latinRun.length()>0)
			{
				for (int k=0; k<count; k++)
				{
					latinRun.insert(0, ' ');
				}
			}
			else
			{
				for (int k=0; k<count; k++)
				{
					result.append(' ');
				}
			}
		}
		return 0;
	}

	private static int flushSpaces(int count, StringBuffer result)
	{
		if (count>0)
		{
			for (int k=0; k<count; k++)
			{
				result.append(' ');
			}
		}
		return 0;
	}

	private static boolean isLatinOrDigit(char ch)
	{
		return ((ch>='0')&&(ch<='9'))||((ch>='A')&&(ch<='Z'))||((ch>='a')&&
			(ch<='z'));
	}
}
