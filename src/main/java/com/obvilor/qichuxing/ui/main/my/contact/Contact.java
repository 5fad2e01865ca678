package com.obvilor.qichuxing.ui.main.my.contact;

import java.io.Serializable;

/**
 * 联系人
 * An emergency contact of the user, or one entry of the phone's address book when the address
 * book is synchronised: the name and the phone number.
 */
public class Contact implements Serializable {
    public String name;
    /**
     * From the save screen this matches Constant.REGEX_MOBILE; from the address book it holds only
     * digits and '+'. Name may be null for address-book rows.
     */
    public String mobile;

    public Contact() {
    }

    public Contact(String name, String mobile) {
        this.name = name;
        this.mobile = mobile;
    }
}
