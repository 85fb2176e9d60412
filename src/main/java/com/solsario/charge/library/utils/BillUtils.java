/*
 * Checks a bill id and pay id pair with mod-11 check digits and turns them, or a combined barcode,
 * into a Bill with a title, a price and a validity flag.
 */
package com.solsario.charge.library.utils;

import android.util.Log;

public class BillUtils {

    /**
     * Weights digits from the right by 2 to 7, repeating, and maps the sum mod 11 to one digit
     * from 0 to 9. For "123": 3*2+2*3+1*4=16, 16%11=5, so the result is 6.
     */
    private static int base11(String s) {
        int len = s.length();
        int sum = 0;
        for (int i = 0; i < len; i++) {
            sum += Character.getNumericValue(s.charAt(len - i - 1)) * (i % 6 + 2);
        }
        int n = sum % 11;
        return n > 1 ? 11 - n : 0;
    }

    public boolean isBillValid(String billId, String payId) {
        return validation(billId) && validationBillPayId(billId, payId);
    }

    public static Bill makeBill(String barCodeNumber) {
        // The last 13 characters form the payId and the rest the billId, each parsed to drop
        // leading zeros; a barcode of 13 or fewer characters, or one with non-digits, throws.
        String payId = String.valueOf(Long.parseLong(barCodeNumber.substring(barCodeNumber.length() - 13, barCodeNumber.length())));
        String billId = String.valueOf(Long.parseLong(barCodeNumber.substring(0, barCodeNumber.length() - 13)));
        return makeBill(billId, payId);
    }

    public static Bill makeBill(String billId, String payId) {
        Bill m = new Bill();
        m.setBillId(billId);
        m.setPayId(payId);
        // The valid flag depends only on the billId check, so a Bill can be valid yet priced 0
        // when the pair check fails.
        m.setValid(false);

        if (validationBillPayId(billId, payId)) {
            Log.i("bill", "validate ok");
            m.setPrice(getBillPrice(billId, payId));
        } else {
            Log.i("bill", "validate false");
            m.setPrice(0L);
        }

        if (validation(billId)) {
            Log.i("bill", "validation billId ok");
            m.setTitle(getBillName(billId));
            m.setValid(true);
        } else {
            Log.i("bill", "validation billId false");
            m.setTitle("شناسه قبض ناقص");
        }

        return m;
    }

    private static boolean validation(String id) {
        if (id.length() > 9) {
            String s = id.substring(0, id.length() - 1);
            Long i = Long.parseLong(String.valueOf(id.charAt(id.length() - 1)));
            return i == base11(s);
        } else return false;
    }


    /**
     * The second-to-last payId digit must check payId without its last two digits. The last digit
     * must check billId followed by payId without its last digit.
     */
    private static boolean validationBillPayId(String billId, String payId) {
        if (payId.length() > 5) {
            String s = payId.substring(0, payId.length() - 2);
            Long i = Long.parseLong(String.valueOf(payId.charAt(payId.length() - 2)));
            if (i == base11(s)) {
                String lastnum = billId + payId.substring(0, payId.length() - 1);
                Long longlast = Long.parseLong(String.valueOf(payId.charAt(payId.length() - 1)));
                return longlast == base11(lastnum);
            } else return false;
        } else return false;
    }

    private static String[] titles = {"سایر", "قبض آب", "قبض برق", "قبض گاز",
            "قبض تلفن ثابت", "قبض تلفن همراه", "قبض شهرداری",
            "سایر", "سایر", "سایر", "سایر"};

    private static String getBillName(String billId) {

        String billName = "اطلاعات ناقص است";

        try {
            // The second-to-last billId digit picks the title; a character with no numeric value
            // gives -1, and the caught exception keeps the default.
            billName = titles[Character.getNumericValue(billId.charAt(billId.length() - 2))];
        } catch (Exception ignored) {

        }

        return billName;
    }

    private static long getBillPrice(String billId, String payId) {
        long price = 0;

        try {
            if (validationBillPayId(billId, payId) && payId.length() > 5) {
                // Drops the last five payId digits and appends three zeros, so payId 1234567890
                // gives 12345000.
                String s = payId.substring(0, payId.length() - 5) + "000";
                price = Long.parseLong(s);
            }
        } catch (Exception ignored) {

        }

        return price;
    }
}
