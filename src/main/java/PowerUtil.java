/**
 * Computes base to the power exponent; an exponent below 1 gives 1.
 */
public class PowerUtil {
    public static long power(long base,int exponent) {
        int result=1;
        for(int k=0;k < exponent; k++)
            result=(int)(result*base);
        return result;
    }
}
