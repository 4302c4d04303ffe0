// Stand-in for the Alipay pay result parser (com.alipay.PayResult): reads the status out of an
// Alipay result string of the form "resultStatus={9000};memo={...};result={...}".
package com.alipay;

public class PayResult {

    private String mResultStatus = "";

    public PayResult(String rawResult) {
        if (rawResult == null) {
            return;
        }
        for (String part : rawResult.split(";")) {
            int eq = part.indexOf('=');
            if (eq < 0) {
                continue;
            }
            String key = part.substring(0, eq).trim();
            if ("resultStatus".equals(key)) {
                mResultStatus = stripBraces(part.substring(eq + 1).trim());
            }
        }
    }

    public String getResultStatus() {
        return mResultStatus;
    }

    private static String stripBraces(String value) {
        if (value.startsWith("{") && value.endsWith("}") && value.length() >= 2) {
            return value.substring(1, value.length() - 1);
        }
        return value;
    }
}
