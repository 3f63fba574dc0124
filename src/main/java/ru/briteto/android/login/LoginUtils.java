package ru.briteto.android.login;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;
import android.text.TextUtils;
import android.util.Patterns;

import java.util.ArrayList;
import java.util.List;

/**
 * E-mail helpers of the sign-in forms.
 */
public class LoginUtils {

    /**
     * E-mail addresses of the accounts on the device, each once, in account order. Empty when
     * there are none or the accounts cannot be read.
     */
    public static List<String> getUsersEmail(Context context) {
        List<String> emails = new ArrayList<>();
        Account[] accounts;
        try {
            // Reading accounts can throw SecurityException when permission is missing; then the
            // list stays empty.
            accounts = AccountManager.get(context).getAccounts();
        } catch (SecurityException e) {
            return emails;
        }
        for (Account account : accounts) {
            // Names that are not e-mail addresses are skipped. An address shared by several
            // accounts is kept once, at its first position.
            if (isValidEmail(account.name) && !emails.contains(account.name)) {
                emails.add(account.name);
            }
        }
        return emails;
    }

    public static boolean isValidEmail(CharSequence target) {
        // Null and empty text fail here, before the pattern is applied.
        return !TextUtils.isEmpty(target) && Patterns.EMAIL_ADDRESS.matcher(target).matches();
    }
}
