/*
 * Wraps one QuestionModel given to the constructor; the setter can replace it, and the getter
 * returns the stored reference itself rather than a copy.
 */
package com.widget.miaotu.model.event;

import com.widget.miaotu.model.BaseModel;
import com.widget.miaotu.model.QuestionModel;

public class ReplyQuestionEvent extends BaseModel {

    private QuestionModel questionModel;
    public ReplyQuestionEvent(QuestionModel questionModel)
    {
        this.questionModel=questionModel;
    }

    public QuestionModel getQuestionModel() {
        return questionModel;
    }

    public void setQuestionModel(QuestionModel questionModel) {
        this.questionModel = questionModel;
    }
}
