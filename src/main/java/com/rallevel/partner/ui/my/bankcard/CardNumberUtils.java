/*
 * Luhn-style check-digit helpers used to test a bank card number before its bank name is looked
 * up.
 */
package com.rallevel.partner.ui.my.bankcard;

public class CardNumberUtils {
    /**
     * 获取校验位
     */
    public static char calcCheckDigit(String cardIdExceptCheckCode) {
        if (cardIdExceptCheckCode == null || cardIdExceptCheckCode.trim().length() == 0
                || !cardIdExceptCheckCode.matches("\\d+")) {
            // 如果传的不是数据返回N
            return 'N';
        }
        char[] chs = cardIdExceptCheckCode.trim().toCharArray();
        int luhmSum = 0;
        // j counts from the rightmost digit, which sits next to the check digit, so every other
        // digit from there on is doubled and its two digits summed: 7 becomes 14, then 5.
        for (int i = chs.length - 1, j = 0; i >= 0; i--, j++) {
            int k = chs[i] - '0';
            if (j % 2 == 0) {
                k = k * 2;
                k = (k / 10) + (k % 10);
            }
            luhmSum += k;
        }
        // Returns the digit that lifts the sum to a multiple of ten: "7992739871" sums to 67,
        // which gives '3'.
        return (luhmSum % 10 == 0) ? '0' : (char) (10 - luhmSum % 10 + '0');
    }

    /**
     * 卡号校验
     */
    public static boolean isValidBankCard(String bankCardId) {
        // The argument must be non-null. A length outside 15 to 19 fails before any digit check,
        // and a body with non-digits makes calcCheckDigit return 'N', which also fails.
        if (bankCardId.length() < 15 || bankCardId.length() > 19) {
            return false;
        }
        char bit = calcCheckDigit(bankCardId.substring(0, bankCardId.length() - 1));
        if (bit == 'N') {
            return false;
        }
        return bankCardId.charAt(bankCardId.length() - 1) == bit;
    }
}
