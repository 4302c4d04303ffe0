/*
 * Holds one contact string, set by the constructor and read or replaced through its getter and
 * setter.
 */
package com.ixnelia.hdhk.hairdressing.model.postbean;

public class SetContact {
    private String Contact;

    public String getContact() {
        return Contact;
    }

    public void setContact(String contact) {
        Contact = contact;
    }

    public SetContact(String contact) {
        Contact = contact;
    }

}
