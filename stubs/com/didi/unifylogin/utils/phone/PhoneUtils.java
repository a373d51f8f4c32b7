// Stand-in for com.didi.unifylogin.utils.phone.PhoneUtils, outside code that the first commit's files call (its package holds no
// first-commit file): written from its callers.
package com.didi.unifylogin.utils.phone;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * Cell numbers as the login pages show and send them.
 */
public class PhoneUtils {

    /**
     * Only the digits of what the user typed.
     */
    public static String normalize(String phone) {
        return phone == null ? null : phone.replaceAll("[^0-9]", "");
    }

    /**
     * An eleven-digit cell grouped 3-4-4 for reading; other input comes back as it is.
     */
    public static String formatPhone(String phone) {
        String digits = normalize(phone);
        if (digits == null || digits.length() != 11) {
            return phone;
        }
        return digits.substring(0, 3) + " " + digits.substring(3, 7) + " " + digits.substring(7);
    }

    /**
     * The cell with its middle four digits hidden.
     */
    public static String formatCell(String cell) {
        String digits = normalize(cell);
        if (digits == null || digits.length() != 11) {
            return cell;
        }
        return digits.substring(0, 3) + " **** " + digits.substring(7);
    }

    /**
     * Opens the dialer with the number filled in.
     */
    public static void callPhone(Context context, String phone) {
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + normalize(phone)));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
