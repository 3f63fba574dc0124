/*
 * Checked exception for billing failures, keeping the nested cause and the response code.
 */
package ru.briteto.android.billings;

import java.util.Locale;

/*package*/
class BillingException extends Exception {
    BillingException(int responseCode, String serviceMessage, Exception nestedException) {
        // For example, "Setup failed" with code 3 gives "Setup failed. Response code: 3".
        super(String.format(Locale.getDefault(), "%s. Response code: %d", serviceMessage, responseCode), nestedException);
    }
}
