public class PowerUtil {
    /**
     * The product is kept in an int, so results past the int range wrap. A power of 0 or below
     * returns 1.
     */
    public static long power(long number,int power) {
        int result=1;
        for(int k=0;k < power; k++)
            result=(int)(result*number);
        return result;
    }
}
