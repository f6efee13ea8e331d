/*
 * getBankName checks the table against the last number given to setCardNumber. Before any call
 * that number is empty, so the name is "". Matching looks at the prefix only, with no test of
 * length or checksum.
 */
package com.rallevel.partner.ui.my.bankcard;

/**
 * Finds the issuing bank of a card number from its BIN (the leading digits), with a small table.
 * A number whose prefix is not in the table gives an empty name, for the user to type in.
 */
public class BankNameResolver {

    /**
     * Each row is {prefix, bank name}. Every prefix has six characters and no two are equal, so at
     * most one row can match a number and the row order never changes the result.
     */
    private static final String[][] BINS = {
            {"622202", "中国工商银行"}, {"622208", "中国工商银行"}, {"621226", "中国工商银行"}, {"621225", "中国工商银行"},
            {"622700", "中国建设银行"}, {"621700", "中国建设银行"}, {"436742", "中国建设银行"}, {"622280", "中国建设银行"},
            {"622848", "中国农业银行"}, {"622845", "中国农业银行"}, {"622846", "中国农业银行"},
            {"621661", "中国银行"}, {"601382", "中国银行"}, {"456351", "中国银行"}, {"621785", "中国银行"},
            {"622260", "交通银行"}, {"622262", "交通银行"}, {"601428", "交通银行"},
            {"622588", "招商银行"}, {"621483", "招商银行"}, {"622575", "招商银行"}, {"439225", "招商银行"},
            {"622188", "中国邮政储蓄银行"}, {"621799", "中国邮政储蓄银行"}, {"621098", "中国邮政储蓄银行"},
            {"622690", "中信银行"}, {"621771", "中信银行"},
            {"622155", "平安银行"}, {"622156", "平安银行"}, {"621626", "平安银行"},
            {"622622", "中国民生银行"}, {"415599", "中国民生银行"},
            {"622909", "兴业银行"}, {"622908", "兴业银行"},
            {"622521", "浦发银行"}, {"622518", "浦发银行"},
            {"622660", "中国光大银行"}, {"622666", "中国光大银行"},
    };

    private String cardNumber = "";

    public void setCardNumber(String cardNumber) {
        // Null becomes "" and only spaces are removed. For example, "6222 0812 3456" is stored as
        // "622208123456", which starts with the row "622208". A number of fewer than six digits
        // matches no row.
        this.cardNumber = cardNumber == null ? "" : cardNumber.replace(" ", "");
    }

    public String getBankName() {
        for (String[] bin : BINS) {
            if (cardNumber.startsWith(bin[0])) {
                return bin[1];
            }
        }
        return "";
    }
}
