/*
 * Offers text helpers for display and links: a compact count format, appending or replacing query
 * parameters while keeping any fragment at the end, a nickname character check, and
 * HTML-to-plain-text stripping. Each method is static and independent of the others.
 */
package com.lorvovex.youhui.util;

import android.net.Uri;
import android.text.TextUtils;

import java.net.URI;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * func: 字符串与链接工具
 *
 */
public class StringUtil {

    /**
     * 格式化数字，显示多少万的格式
     * @param count
     * @return
     */
    public static String formatCount(long count) {
        // Up to 9999 the number is shown unchanged; negatives also fall through here.
        if (count > 9999) {
            String value = String.valueOf(count);

            // Digits above the last four are the whole ten-thousands; the next two digits become
            // at most two decimals, truncated rather than rounded. 12345 gives "1" and "23", so
            // "1.23w"; 12399 also gives "1.23w".
            String wString = value.substring(0, value.length() - 4);
            String qString = value.substring(value.length() - 4, value.length() - 2);
            // Drops one trailing zero: 12000 yields "20", then "2", so "1.2w". A second zero
            // empties it: 10000 yields "00", then "0", then "", so "1w". 10500 keeps "05" and
            // gives "1.05w".
            if (qString.endsWith("0")) {
                qString = qString.substring(0, qString.length() - 1);
            }
            if (qString.endsWith("0")) {
                qString = "";
            }
            if (!TextUtils.isEmpty(qString)) {
                return wString + "." + qString + "w";
            } else {
                return wString + "w";
            }
        } else {
            return String.valueOf(count);
        }
    }

    /**
     * 在链接上追加或者重置token
     * @param url
     * @param token
     * @return
     */
    public static String updateTokenInUrl(String url, String token) {
        if (!TextUtils.isEmpty(token)) {
            String result = url;
            //判断是否已经有其他参数
            // Picks "?" or "&" from the existing query. URI.create throws IllegalArgumentException
            // on a malformed URL.
            String queryParams = URI.create(result).getQuery();
            String connector = TextUtils.isEmpty(queryParams) ? "?" : "&";
            //获取链接中已有的token
            String fragment = "";
            String oldToken = Uri.parse(url).getQueryParameter("token");
            // The fragment is cut off and re-added last so the new parameter lands in the query,
            // not after the "#".
            if (result.contains("#")) {
                //带有fragment,需要把fragment剪掉
                fragment = result.substring(result.indexOf("#"), result.length());
                result = result.substring(0, result.indexOf("#"));
            }
            Logger.error(" oldToken == " + oldToken + " &" + TextUtils.isEmpty(oldToken));
            //判断token是否存在，存在替换，不存在拼接
            if (oldToken == null) {//没有token,拼接token
                result += connector + "token=" + token ;
            } else {// 有token的情况下替换token规则
                result = result.replaceAll("token=" + oldToken, "token="+token);
            }
            //reset fragment
            result += fragment;
            return result;
        }
        return url;
    }

    /**
     * 给邀请链接追加invite_code
     * @param url
     * @param inviteCode
     * @return
     */
    public static String appendInviteCode(String url, String inviteCode){
        // A null or empty code returns the URL unchanged.
        if (!TextUtils.isEmpty(inviteCode)) {
            String result = url;
            //判断是否已经有其他参数
            String queryParams = URI.create(result).getQuery();
            String connector = TextUtils.isEmpty(queryParams) ? "?" : "&";
            String fragment = "";
            if (result.contains("#")) {
                //带有fragment,需要把fragment剪掉
                fragment = result.substring(result.indexOf("#"), result.length());
                result = result.substring(0, result.indexOf("#"));
            }
            result += connector + "invite_code=" + inviteCode;
            //reset fragment
            result += fragment;
            return result;
        }
        return url;
    }

    /**
     * 判断字符串是否是合法的昵称
     * 中英文数字 _ ! @ # $ & * + = . |
     * @param text
     * @return
     */
    public static boolean isValidText(String text) {
        // The pattern requires at least one character, so an empty string fails; a null argument
        // throws when matcher is called.
        Pattern pattern = Pattern.compile("^[\u4E00-\u9FA50-9a-zA-Z_!@#$&*+=.|]+$");
        return pattern.matcher(text).matches();
    }

    /**
     * 去除html的相关标签
     * @param htmlStr
     * @return
     */
    public static String stripHtml(String htmlStr) {
        // Script and style blocks are removed with their contents before generic tags, because the
        // later tag pass would leave the script and style bodies as text. The lazy quantifiers
        // stop each match at the first closing tag.
        String delScript = "<script[^>]*?>[\\s\\S]*?<\\/script>";
        String delStyle = "<style[^>]*?>[\\s\\S]*?<\\/style>";
        String delHtmlTag = "<[^>]+>";
        // Matches every whitespace run, so spaces between words are removed as well: "<p>a b</p>"
        // becomes "ab".
        String spaceHtml = "\\s*|\t|\r|\n";
        //过滤script标签
        Pattern p_script = Pattern.compile(delScript, Pattern.CASE_INSENSITIVE);
        Matcher m_script = p_script.matcher(htmlStr);
        htmlStr = m_script.replaceAll("");
        //过滤style标签
        Pattern p_style = Pattern.compile(delStyle, Pattern.CASE_INSENSITIVE);
        Matcher m_style = p_style.matcher(htmlStr);
        htmlStr = m_style.replaceAll("");
        //过滤html标签
        Pattern p_html = Pattern.compile(delHtmlTag, Pattern.CASE_INSENSITIVE);
        Matcher m_html = p_html.matcher(htmlStr);
        htmlStr = m_html.replaceAll("");
        //过滤空格回车标签
        Pattern p_space = Pattern.compile(spaceHtml, Pattern.CASE_INSENSITIVE);
        Matcher m_space = p_space.matcher(htmlStr);
        htmlStr = m_space.replaceAll("");
        return htmlStr.trim(); // 返回文本字符串
    }
}
