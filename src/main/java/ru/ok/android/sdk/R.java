package ru.ok.android.sdk;

public final class R {

    private R() {
    }

    public static final class id {
        public static final int web_view = 0x7f090354;

        private id() {
        }
    }

    public static final class layout {
        public static final int oksdk_webview_activity = 0x7f0c00c7;

        private layout() {
        }
    }

    public static final class string {
        public static final int api_method_cant_be_empty = 0x7f120031;
        public static final int authorization_canceled = 0x7f120034;
        public static final int cancel = 0x7f120048;
        public static final int error_connect = 0x7f1200a0;
        public static final int error_failed_ssl_handshake = 0x7f1200a2;
        public static final int error_host_lookup = 0x7f1200a3;
        public static final int error_ssl_date_invalid = 0x7f1200aa;
        public static final int error_ssl_expired = 0x7f1200ab;
        public static final int error_ssl_id_mismatch = 0x7f1200ac;
        public static final int error_ssl_not_yet_valid = 0x7f1200ad;
        public static final int error_ssl_untrusted = 0x7f1200ae;
        public static final int error_timeout = 0x7f1200af;
        public static final int error_unknown = 0x7f1200b0;
        public static final int invite_canceled = 0x7f1200d9;
        public static final int no_application_data = 0x7f120165;
        public static final int no_ok_application_installed = 0x7f120166;
        public static final int no_valid_token = 0x7f120167;
        public static final int posting_canceled = 0x7f120171;
        public static final int retry = 0x7f12019a;
        public static final int suggest_canceled = 0x7f1201b9;

        private string() {
        }
    }
}
