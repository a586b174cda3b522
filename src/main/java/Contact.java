public class Contact {
    private int type;
    private String name;
    private String phone;
    private String address;

    public Contact(int type, String name, String phone, String address) {
        this.type = type;
        this.name = name;
        this.phone = phone;
        this.address = address;
    }

    /**
     * Leaves type at its default 0, so getType() reports 0 for contacts built with this
     * constructor.
     */
    public Contact(String name, String phone, String address) {
        this.name = name;
        this.phone = phone;
        this.address = address;
    }

    public int getType() {
        return type;
    }

    public String getName() {
        return name;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }
}
