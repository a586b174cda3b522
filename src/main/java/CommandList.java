import java.util.Vector;

/**
 * A growable list of objects (commands, text lines) with list-style method names over a Vector.
 */
public class CommandList {

    private Vector elements = new Vector();

    public void add(Object o) {
        elements.addElement(o);
    }

    public void addAll(CommandList list) {
        for (int i = 0; i < list.elements.size(); i++) {
            elements.addElement(list.elements.elementAt(i));
        }
    }

    public void clear() {
        elements.removeAllElements();
    }

    /**
     * Matching uses equals, not identity.
     */
    public boolean contains(Object o) {
        return elements.contains(o);
    }

    /**
     * Only the first equal element is removed. Returns false when none matches.
     */
    public boolean remove(Object o) {
        return elements.removeElement(o);
    }

    public int size() {
        return elements.size();
    }

    public Object[] toArray() {
        Object[] array = new Object[elements.size()];
        elements.copyInto(array);
        return array;
    }

    /**
     * Copies the entries into target, which must hold at least size() elements, and returns it.
     */
    public Object[] toArray(Object[] target) {
        // A target shorter than size() throws ArrayIndexOutOfBoundsException. Slots beyond size()
        // keep their old contents.
        elements.copyInto(target);
        return target;
    }
}
