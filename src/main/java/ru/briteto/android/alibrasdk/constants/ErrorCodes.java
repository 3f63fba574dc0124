/*
 * Numeric error codes compared against Error.getCode, plus helpers that show a localized toast for
 * a known code, log an error, or toast a generic message. genericToast returns whether it showed
 * anything, so a caller can fall back to toastUnknown when a code has no specific message.
 */
package ru.briteto.android.alibrasdk.constants;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import ru.briteto.android.R;
import ru.briteto.android.alibrasdk.pojo.Error;

/**
 * Коды ошибок.
 */
public class ErrorCodes {

    /**
     * BaseResult.isNoNetwork also tests against this value.
     */
    public static final int NO_NETWORK = 1465;
    public static final int INVALID_EMAIL_PASSWORD = -32403;
    public static final int USER_ALREADY_EXIST = -32402;
    public static final int USER_DOES_NOT_EXIST = -32401;
    public static final int INCORRECT_SOCIAL_TOKEN = -32404;
    public static final int JSON_PARSER_ERROR = 10000;
    public static final int DATABASE_LOAD_ERROR = 20000;
    public static final int REQUEST_CACHE_ERROR = 20001;

    /**
     * Выводит соответствующий сообщению тост.
     *
     * @param error   ошибка
     * @param context контекст
     * @return true, если тост выведен.
     */
    public static boolean genericToast(Error error, Context context) {
        // Holds a string resource id, or -1 for a code with no specific message.
        int message;
        // error must not be null here, since getCode is called on it directly; logError, by
        // contrast, checks for null.
        switch (error.getCode()) {
            case INVALID_EMAIL_PASSWORD:
                message = R.string.error_invalid_password;
                break;
            case NO_NETWORK:
                message = R.string.error_no_network_found;
                break;
            case USER_ALREADY_EXIST:
                message = R.string.error_user_already_exist;
                break;
            case USER_DOES_NOT_EXIST:
                message = R.string.error_user_does_not_exist;
                break;
            case INCORRECT_SOCIAL_TOKEN:
                message = R.string.error_incorrect_social_token;
                break;
            case DATABASE_LOAD_ERROR:
                message = R.string.error_database_load;
                break;
            case REQUEST_CACHE_ERROR:
                message = R.string.error_request_cache;
                break;
            case JSON_PARSER_ERROR:
                message = R.string.error_json_parser;
                break;
            // For example, code 500 matches no case, so nothing is shown and false is returned.
            default:
                message = -1;
        }

        // Only a code matched above reaches the toast.
        if (message != -1) {
            Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
            return true;
        }

        return false;
    }

    /**
     * Логирует ошибку.
     *
     * @param error ошибка
     */
    public static void logError(final Error error) {
        // A null error is silently ignored, so this is safe to call with getError() whether or not
        // a request failed.
        if (error != null) {
            Log.w("Briteto", "Error: code = " + error.getCode() + ", message = " + error.getMessage());
        }
    }

    /**
     * Shows the generic message without checking any code.
     */
    public static void toastUnknown(Context context) {
        Toast.makeText(context, R.string.unknown_error, Toast.LENGTH_SHORT).show();
    }

}
