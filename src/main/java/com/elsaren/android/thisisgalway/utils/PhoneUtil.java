package com.elsaren.android.thisisgalway.utils;

import android.content.Intent;
import android.net.Uri;

import com.google.i18n.phonenumbers.NumberParseException;
import com.google.i18n.phonenumbers.PhoneNumberUtil;
import com.google.i18n.phonenumbers.Phonenumber;

/**
 * One phone number read as an Irish number unless it carries its own country code. A null or
 * unparseable number is invalid; getPrettyNumber and getDialIntent are only for valid numbers.
 */
public class PhoneUtil {

    private static final String DEFAULT_REGION = "IE";

    private final PhoneNumberUtil phoneNumberUtil = PhoneNumberUtil.getInstance();
    private Phonenumber.PhoneNumber phoneNumber;

    public PhoneUtil(String number) {
        try {
            // A number starting with "+" keeps its own country. Otherwise it is read as Irish,
            // e.g. "091 123 456" becomes +353 91 123 456.
            phoneNumber = phoneNumberUtil.parse(number, DEFAULT_REGION);
        } catch (NumberParseException e) {
            // A null number also ends here, because parse throws NumberParseException for null.
            phoneNumber = null;
        }
    }

    public boolean isValid() {
        return phoneNumber != null && phoneNumberUtil.isValidNumber(phoneNumber);
    }

    /**
     * International format, e.g. "+353 91 123 456".
     */
    public String getPrettyNumber() {
        return phoneNumberUtil.format(phoneNumber, PhoneNumberUtil.PhoneNumberFormat.INTERNATIONAL);
    }

    public Intent getDialIntent() {
        // E.164 has no spaces, e.g. "+35391123456", so the tel: URI needs no escaping.
        String e164 = phoneNumberUtil.format(phoneNumber, PhoneNumberUtil.PhoneNumberFormat.E164);
        return new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + e164));
    }

}
