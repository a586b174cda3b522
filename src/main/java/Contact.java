/**
 * Holds a contact's code with its Persian and English names; only the names can be changed after
 * construction.
 */
public class Contact {
    private int id;
    private String code;
    private String persianName;
    private String englishName;

    public Contact(int id, String code, String persianName, String englishName) {
        this.id = id;
        this.code = code;
        this.persianName = persianName;
        this.englishName = englishName;
    }

    /**
     * Leaves id at its default 0, so getId returns 0 for contacts created this way.
     */
    public Contact(String code, String persianName, String englishName) {
        this.code = code;
        this.persianName = persianName;
        this.englishName = englishName;
    }

    public int getId() {
        return id;
    }

    public String getCode() {
        return code;
    }

    public String getPersianName() {
        return persianName;
    }

    public void setPersianName(String persianName) {
        this.persianName = persianName;
    }

    public String getEnglishName() {
        return englishName;
    }

    public void setEnglishName(String englishName) {
        this.englishName = englishName;
    }
}
