/*
 * Plain data holders for one page of the customer list: total holds the overall count and rows the
 * items on this page.
 */
package com.rallevel.partner.ui.report.client;

import com.rallevel.partner.app.SafeProGuard;

import java.util.List;

public class CustomData implements SafeProGuard {

    public int total;

    public List<DataItem> rows;

    /**
     * One customer entry; leftDay is its only numeric field, the status and date fields are
     * strings.
     */
    public static class DataItem implements SafeProGuard {

        public String id;

        public String customerName;
        public String sex;
        public String mobileTel;
        public String customerCode;
        public String isValid;

        public String validityTime;
        public String validDesc;

        public String lastValidDateStr;
        public int leftDay;

        public List<IntentionItem> intentionalHouseList;
    }

    /**
     * One house entry listed under a customer's intentionalHouseList.
     */
    public static class IntentionItem implements SafeProGuard {

        public String houseId;
        public String houseFullName;
        public String entrySource;

    }
}
