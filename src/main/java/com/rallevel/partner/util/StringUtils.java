/*
 * Collects string helpers: rounding numeric text, filtering Chinese characters, symbols and HTML,
 * placeholder text for empty values, ID card format checks and city lookups. The city lookup loads
 * the city list from the disk cache into CityManager when that list is empty, then searches by
 * name. getCityId takes the same path, using the app context when none is given.
 */
package com.rallevel.partner.util;

import android.content.Context;
import android.text.TextUtils;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.rallevel.partner.app.App;
import com.rallevel.partner.ui.main.CityManager;
import com.rallevel.partner.ui.main.city.CityData;

import java.lang.reflect.Type;
import java.math.BigDecimal;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StringUtils {

    /**
     * 把数值字符串四舍五入为整数
     *
     * @param amount 数值字符串
     * @return 四舍五入后的整数字符串，空字符串时返回"0"
     */
    public static String roundToInteger(String amount) {

        if (TextUtils.isEmpty(amount)) {
            return "0";
        }

        // HALF_UP rounds halves away from zero: "2.5" gives "3" and "-2.5" gives "-3". Text that
        // is not a number makes the BigDecimal constructor throw NumberFormatException.
        return new BigDecimal(amount).setScale(0, BigDecimal.ROUND_HALF_UP).toString();
    }

    /**
     * 获取文件的后缀名
     *
     * @param pathandname 文件路径
     * @return 文件的后缀名
     */
    public static String getExtension(String pathandname) {

        int start = pathandname.lastIndexOf(".");
        int end = pathandname.length();
        // The dot is kept: "a/b.txt" gives ".txt".
        return pathandname.substring(start, end);

    }

    /**
     * 去除字符串中的汉字
     *
     * @param sourceString 原始字符串
     * @return 处理后的字符串
     */
    public static String removeChinese(String sourceString) {
        Pattern p = Pattern.compile("[\\u4E00-\\u9FA5]");
        Matcher m = p.matcher(sourceString);
        sourceString = m.replaceAll("");
        return sourceString;
    }

    /**
     * 判断字符是不是中文字符
     *
     * @param c 字符
     * @return true是中文字符 false非中文字符
     */
    public static boolean isChinese(char c) {
        // Only the range 0x4E00 to 0x9FA5 counts, so Chinese punctuation such as the full-width
        // comma is not treated as Chinese.
        return c >= 0x4E00 && c <= 0x9FA5;
    }


    /**
     * 判断字符串是否存在中文字符
     *
     * @param str 字符串
     * @return true存在中文字符 false不存在中文字符
     */
    public static boolean containsChinese(String str) {
        if (str != null) {
            for (char c : str.toCharArray()) {
                if (isChinese(c)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 格式化double类型的数据
     *
     * @param value 要格式化的double值
     * @param scale 小数点的位数
     * @return 格式化后的BigDecimal对象
     */
    public static BigDecimal roundDouble(double value, int scale) {
        // Going through Double.toString keeps the short decimal form, so 2.675 rounds to 2.68 at
        // scale 2 rather than from the binary value slightly below 2.675.
        BigDecimal b = new BigDecimal(Double.toString(value));
        return b.setScale(scale, BigDecimal.ROUND_HALF_UP);
    }


    /**
     * 判断文本是否为null或空字符串，如果是则设置默认值
     *
     * @param textView 要设置的TextView
     */
    public static void setTextOrDefault(TextView textView, String text) {
        String textToShow = TextUtils.isEmpty(text) ? "暂无信息" : text;
        textView.setText(textToShow);
    }

    /**
     * 判断文本是否为null或空字符串，如果是则返回默认值
     *
     * @param text 文本
     * @return 如果是空文本则返回"暂无信息"
     */
    public static String orDefault(String text) {
        return TextUtils.isEmpty(text) ? "暂无信息" : text;
    }


    /**
     * 去除文件名中的非法字符
     *
     * @param text 文件名
     * @return 处理后的文件名
     */
    public static String removeFileIllegalChars(String text) {
        // Removes slash, colon, asterisk, question mark, double quote, angle brackets, pipe,
        // newline and tab.
        final String re = "[\\/:*?\"<>|\n\t]";
        Pattern p = Pattern.compile(re);
        final Matcher m = p.matcher(text);
        return m.replaceAll("");
    }

    public static String stripHtml(String content) {
        if (content != null) {
            String textStr = "";
            // All whitespace is removed before the tags are, including spaces between words. For
            // example, "<p class=x>a b</p>" becomes "<pclass=x>ab</p>", and removeHtmlTags then
            // leaves "ab".
            Pattern p_space = Pattern.compile("\\s*|\t|\r|\n");
            Matcher m_space = p_space.matcher(content);
            textStr = m_space.replaceAll("");// 过滤空格回车标签
            textStr = removeHtmlTags(textStr);
            return textStr;// 返回文本字符串
        } else {
            return "";
        }
    }

    /**
     * Tags are removed first, then &ldquo;/&rdquo; style entities and &nbsp;. Other entities such
     * as &amp; stay.
     */
    public static String removeHtmlTags(String content) {
        // 去掉<p>标签
        content = content.replaceAll("<p .*?>", "");
        // 去掉<br><br/>标签
        content = content.replaceAll("<br\\s*/?>", "");
        // 去掉其它的<>之间的东西
        content = content.replaceAll("\\<.*?>", "");

        // 去除引号和空格实体
        content = content.replaceAll("&.dquo;", "");
        content = content.replaceAll("&nbsp;", "");
        return content;
    }

    public static boolean isIdCard(String idCard) {
        // Matches the whole string of 15 or 18 characters: 14 or 17 digits followed by a digit, x
        // or X. Check digits and dates are not validated.
        String regex = "(^(\\d{14}|\\d{17})(\\d|[xX])$)";
        return Pattern.matches(regex, idCard);
    }

    /**
     * 把特殊符号替换为空格
     */
    public static String replaceSymbols(String src) {
        String speRgex = "[`~!@#$%^&*()+=|{}':;',\\[\\].<>/?~\uff01@#\uffe5%\u2026\u2026&*\uff08\uff09\u2014\u2014+|{}\u3010\u3011\u2018\uff1b\uff1a\u201d\u201c\u2019\u3002\uff0c\u3001\uff1f\n\t]";
        Pattern pattern = Pattern.compile(speRgex);
        Matcher matcher = pattern.matcher(src);
        if (matcher.find()) {
            // Each symbol becomes one space, so the length is kept: "a,b" becomes "a b".
            return src.replaceAll(speRgex, " ");
        } else {
            return src;
        }
    }

    /**
     * 根据城市名查找城市对象
     *
     * @param cityName 城市名
     */
    public static CityData findCity(Context context, String cityName) {
        // The disk cache is read only when CityManager holds no cities and a context is available.
        // Creating the DiskCache closes and reopens the cache shared by all DiskCache instances,
        // pointed at the city directory.
        if (CityManager.getInstance().getCities().isEmpty() && context != null) {
            String cityStrings = new DiskCache(context, "city")
                    .get("city_key");
            if (!TextUtils.isEmpty(cityStrings)) {
                Type entityType = new TypeToken<List<CityData>>() {
                }.getType();
                List<CityData> cityList = new Gson()
                        .fromJson(cityStrings, entityType);
                // The JSON stored under city_key is parsed as a list of CityData. If nothing is
                // cached, CityManager stays empty and the lookup below runs on the empty list.
                CityManager.getInstance().setCities(cityList);
            }
        }

        return CityManager.getInstance().findCityByName(cityName);
    }

    /**
     * 获取城市名的编号
     *
     * @param cityName 城市名
     * @return 城市ID
     */
    public static String getCityId(String cityName) {
        return getCityId(App.getInstance().getContext(), cityName);
    }

    /**
     * 获取城市名的编号
     *
     * @param cityName 城市名
     * @return 城市ID
     */
    public static String getCityId(Context context, String cityName) {
        CityData city = findCity(context, cityName);

        // Null when no city matches the name.
        return city != null ? city.cityid : null;
    }
}
