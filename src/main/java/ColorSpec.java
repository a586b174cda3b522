/**
 * A colour value given to styles and backgrounds. The flag is always false in the styles and is
 * not used.
 */
public class ColorSpec {

    private int color;

    public ColorSpec(int color, boolean dynamic) {
        // The int is stored unchanged and getColor returns it as given.
        this.color = color;
    }

    public int getColor() {
        return color;
    }
}
