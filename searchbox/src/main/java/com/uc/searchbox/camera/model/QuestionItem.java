/*
 * Holds one question's title HTML and answer HTML, the two fragments HomeworkHtmlBuilder inserts
 * into each list item of the page.
 */
package com.uc.searchbox.camera.model;

public class QuestionItem {
    private String titleHtml;
    private String answerHtml;

    public QuestionItem(String titleHtml, String answerHtml){
        this.titleHtml = titleHtml;
        this.answerHtml = answerHtml;
    }

    public String getTitleHtml() {
        return titleHtml;
    }

    public String getAnswerHtml() {
        return answerHtml;
    }
}
