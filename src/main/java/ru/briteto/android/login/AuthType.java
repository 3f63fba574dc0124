package ru.briteto.android.login;

/**
 * Authorization type enum
 */
public enum AuthType {
    /**
     * Auth methods. LoginFragment passes FB, VK and OK to socialLogin by name.
     */
    UNKNOWN, SKIP, OK, FB, VK, EMAIL_REG, EMAIL_AUTH
}
