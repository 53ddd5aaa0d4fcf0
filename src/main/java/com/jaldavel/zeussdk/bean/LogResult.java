/*
 * Holds a title, a url and a result text for one log entry, passing the result through format at
 * construction so it is stored as indented, multi-line text. setResult stores its argument as
 * given, without formatting.
 */
package com.jaldavel.zeussdk.bean;

public class LogResult {

    String title;
    String url;
    String result;
    public LogResult(String title,String url,String result){
        this.title = title;
        this.url = url;
        this.result = format(result);
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }


    /**
     * Scans once, keeping the nesting depth in tabCount: a newline plus depth tabs follows each
     * opening brace or bracket and each comma, a newline precedes closing ones, and a colon gets a
     * trailing space. Quotes are not tracked, so these characters inside string values are split
     * too. Example: {"a":1} gives "{", newline, tab, "a": 1, newline, "}". Null returns an empty
     * string.
     */
    public static String format(String strJson) {
        // 计数tab的个数
        int tabCount = 0;
        // 辅助变量
        char last = 0;
        StringBuffer sb = new StringBuffer();
        if (strJson==null){
            return "";
        }
        int length = strJson.length();
        // 遍历每个字符
        for (int i = 0; i < length; i++) {
            char current = strJson.charAt(i);
            if (current == '{') {
                tabCount++;
                sb.append(current + "\n");
                sb.append(getSpaceOrTab(tabCount));
            } else if (current == '}') {
                tabCount--;
                sb.append("\n");
                sb.append(getSpaceOrTab(tabCount));
                sb.append(current);
            } else if (current == ',') {
                sb.append(current + "\n");
                sb.append(getSpaceOrTab(tabCount));
            } else if (current == ':') {
                sb.append(current + " ");
            } else if (current == '[') {
                tabCount++;
                char next = strJson.charAt(i + 1);
                // An empty pair [] stays on one line; tabCount is still raised here and lowered at
                // the matching ']' so depth stays balanced.
                if (next == ']') {
                    sb.append(current);
                } else {
                    sb.append(current + "\n");
                    sb.append(getSpaceOrTab(tabCount));
                }
            } else if (current == ']') {
                tabCount--;
                // last holds the previous character, which is how a ']' right after '[' is kept on
                // the same line.
                if (last == '[') {
                    sb.append(current);
                } else {
                    sb.append("\n" + getSpaceOrTab(tabCount) + current);
                }
            } else {
                sb.append(current);
            }
            last = current;
        }
        return sb.toString();
    }

    /**
     * 返回指定次数的tab
     */
    private static String getSpaceOrTab(int tabCount) {
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < tabCount; i++) {
            sb.append('\t');
        }
        return sb.toString();
    }
}
