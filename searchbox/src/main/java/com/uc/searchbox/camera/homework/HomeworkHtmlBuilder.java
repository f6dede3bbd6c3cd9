/*
 * Fills an HTML page template from the app assets with question and answer fragments. One shared
 * instance caches the template text after the first successful read. buildHtml copies that text,
 * writes the item count, and replaces numbered placeholder comments with one list-item block per
 * QuestionItem. Any failure, including a missing template, yields null instead of partial HTML.
 */
package com.uc.searchbox.camera.homework;

import android.content.Context;
import android.text.TextUtils;

import com.uc.searchbox.camera.model.QuestionItem;

import java.io.InputStream;
import java.util.List;
import java.util.regex.Matcher;

import org.apache.http.util.EncodingUtils;

public class HomeworkHtmlBuilder {
    private String htmlTemplate;
    private static HomeworkHtmlBuilder instance = null;

    private HomeworkHtmlBuilder(){
    }

    /**
     * Lazily creates the shared instance. The second null check inside the lock stops two threads
     * that both saw null from each building one.
     */
    public static HomeworkHtmlBuilder getInstance(){
        if(instance == null){
            synchronized (HomeworkHtmlBuilder.class){
                if(instance == null){
                    instance = new HomeworkHtmlBuilder();
                }
            }
        }
        return instance;
    }

    /**
     * Reads the whole asset as UTF-8 text, sizing the buffer from available() and filling it with
     * one read. Any exception is printed and gives null, and the stream is closed in every case.
     */
    private String readAssetText(Context context, String path) {
        String res = null;
        InputStream in = null;
        try{
            in = context.getAssets().open(path);
            int length = in.available();
            byte[] buffer = new byte[length];
            in.read(buffer);
            res = EncodingUtils.getString(buffer, "utf-8");
        }catch(Exception e){
            e.printStackTrace();
        }finally{
            if(in != null){
                try{
                    in.close();
                }catch(Exception e){
                    e.printStackTrace();
                }
            }
        }
        return res;
    }

    /**
     * Reads the asset only while the cache is null or empty, so a failed read is tried again on
     * the next call. The cache lives in the singleton, so the template comes from the first
     * context that loads it.
     */
    private String loadTemplate(Context context){
        if(TextUtils.isEmpty(htmlTemplate)){
            htmlTemplate = readAssetText(context, "homework.html");
        }
        return htmlTemplate;
    }

    /**
     * Returns null when the template can't be loaded or items is empty. items must be non-null,
     * since isEmpty is called before the try. Placeholders with no matching item stay as HTML
     * comments. Items beyond the template's numbered placeholders are dropped, because their
     * replaceAll finds no match.
     */
    public String buildHtml(Context context, List<QuestionItem> items){
        String res = null;

        String template = loadTemplate(context);
        if(!TextUtils.isEmpty(template)
                && !items.isEmpty()) {
            try {
                int count = items.size();

                res = template;
                // replaceAll reads its first argument as a regex. These placeholder strings hold
                // no regex metacharacters, so they match literally.
                res = res.replaceAll("<!-- count -->", String.valueOf(count));

                if(count == 1){
                    QuestionItem item = items.get(0);
                    String itemHtml = " <li>\n" +
                            "               <div class=\"hm-title\">\n" +
                            "                   <h4 class=\"section-header\">题目</h4>\n" +
                            "                   <div class=\"header-html\">\n" +
                            "                       <!-- 题目部分 -->\n" +
                            "                   </div>\n" +
                            "                </div>\n" +
                            "                <section class=\"hm-anwser\">\n" +
                            "                   <h4 class=\"section-header section-anwser\">【答案】</h4>\n" +
                            "                   <div class=\"anwser-html\">\n" +
                            "                       <!-- 答案部分 -->\n" +
                            "                   </div>\n" +
                            "                </section>\n" +
                            "                <div class=\"share-btn\"><span>分享答案给好友</span></div>\n" +
                            "                <div class=\"footer\" >由<a href=\"javascript:void(0)\" target=\"_blank\" >学霸君</a>提供技术支持</div>" +
                            "           </li>";
                    // quoteReplacement escapes dollar signs and backslashes in the fragment, which
                    // replaceAll would otherwise read as group references and escapes.
                    itemHtml = itemHtml.replaceAll("<!-- 题目部分 -->", Matcher.quoteReplacement(item.getTitleHtml()));
                    itemHtml = itemHtml.replaceAll("<!-- 答案部分 -->", Matcher.quoteReplacement(item.getAnswerHtml()));
                    // With one item, only answer1 is filled, and the title markers are left
                    // untouched.
                    res = res.replaceAll("<!-- answer1 -->", Matcher.quoteReplacement(itemHtml));
                }else if(count > 1){
                    int index = 0;
                    for(QuestionItem item:items){
                        String itemHtml = " <li>\n" +
                                "               <div class=\"hm-title\">\n" +
                                "                   <h4 class=\"section-header\">题目</h4>\n" +
                                "                   <div class=\"header-html\">\n" +
                                "                       <!-- 题目部分 -->\n" +
                                "                   </div>\n" +
                                "                </div>\n" +
                                "                <section class=\"hm-anwser\">\n" +
                                "                   <h4 class=\"section-header section-anwser\">【答案】</h4>\n" +
                                "                   <div class=\"anwser-html\">\n" +
                                "                       <!-- 答案部分 -->\n" +
                                "                   </div>\n" +
                                "                </section>\n" +
                                "                <div class=\"share-btn\"><span>分享答案给好友</span></div>\n" +
                                "                <div class=\"footer\" >由<a href=\"javascript:void(0)\" target=\"_blank\" >学霸君</a>提供技术支持</div>" +
                                "           </li>";
                        itemHtml = itemHtml.replaceAll("<!-- 题目部分 -->", Matcher.quoteReplacement(item.getTitleHtml()));
                        itemHtml = itemHtml.replaceAll("<!-- 答案部分 -->", Matcher.quoteReplacement(item.getAnswerHtml()));

                        // index is 1-based to match the numbering of the placeholders. The first
                        // title marker gets class current, and the rest get an empty class.
                        index++;
                        if(index == 1){
                            res = res.replaceAll("<!-- title1 -->", "<i class=\"current\"></i>");
                        }else {
                            res = res.replaceAll("<!-- title" + index + " -->", "<i class=\"\"></i>");
                        }
                        res = res.replaceAll("<!-- answer" + index + " -->", Matcher.quoteReplacement(itemHtml));
                    }
                }

            } catch (Exception e) {
                // Any exception while filling discards the partial result, so the method returns
                // null.
                e.printStackTrace();
                res = null;
            }
        }

        return res;
    }
}
