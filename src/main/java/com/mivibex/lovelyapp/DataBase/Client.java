/*
 * Holds a client's name, email, phone and address as strings, together with six separate boolean
 * flags (kuryer, newpost, samov, nal, cardbank, nalozhplatezh). It does no checking, so any string
 * may be null, and any number of the flags may be true at the same time, including none.
 */
package com.mivibex.lovelyapp.DataBase;

public class Client {

    private String name;
    private String email;
    private String phone;
    private String address;
    /**
     * Each flag is its own field rather than part of one choice, so each setter changes only its
     * own flag and leaves the others as they were.
     */
    private boolean kuryer;
    private boolean newpost;
    private boolean samov;
    private boolean nal;
    private boolean cardbank;
    private boolean nalozhplatezh;

    /**
     * Takes the six flags in the same order as the fields. Because they are all positional
     * booleans, swapping two of them still compiles and stores the wrong values, so callers must
     * keep this order.
     */
    public Client(String name, String email, String phone, String address, boolean kuryer, boolean newpost, boolean samov, boolean nal, boolean cardbank, boolean nalozhplatezh) {
        this.name = name;
        this.email = email;
        this.phone = phone;
        this.address = address;
        this.kuryer = kuryer;
        this.newpost = newpost;
        this.samov = samov;
        this.nal = nal;
        this.cardbank = cardbank;
        this.nalozhplatezh = nalozhplatezh;
    }

    /**
     * Leaves every string null and every flag false until the setters fill them in.
     */
    public Client() {
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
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

    public boolean isKuryer() {
        return kuryer;
    }

    public void setKuryer(boolean kuryer) {
        this.kuryer = kuryer;
    }

    public boolean isNewpost() {
        return newpost;
    }

    public void setNewpost(boolean newpost) {
        this.newpost = newpost;
    }

    public boolean isSamov() {
        return samov;
    }

    public void setSamov(boolean samov) {
        this.samov = samov;
    }

    public boolean isNal() {
        return nal;
    }

    public void setNal(boolean nal) {
        this.nal = nal;
    }

    public boolean isCardbank() {
        return cardbank;
    }

    public void setCardbank(boolean cardbank) {
        this.cardbank = cardbank;
    }

    public boolean isNalozhplatezh() {
        return nalozhplatezh;
    }

    public void setNalozhplatezh(boolean nalozhplatezh) {
        this.nalozhplatezh = nalozhplatezh;
    }
}
