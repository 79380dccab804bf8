/*
 * Carries an answer count and a question count, set by the constructor and each replaceable
 * through a setter.
 */
package com.widget.miaotu.model.event;

import com.widget.miaotu.model.BaseModel;

public class ReceiveAnswerEvent extends BaseModel {

    private int receiveAnswer;
    private int receiveQuestion;

    /**
     * Answer count comes first and question count second; passing them in the other order silently
     * swaps what the two getters return.
     */
    public ReceiveAnswerEvent(int receiveAnswer, int receiveQuestion) {
        this.receiveAnswer = receiveAnswer;
        this.receiveQuestion = receiveQuestion;
    }
    public int getReceiveAnswer() {
        return receiveAnswer;
    }

    public void setReceiveAnswer(int receiveAnswer) {
        this.receiveAnswer = receiveAnswer;
    }

    public int getReceiveQuestion() {
        return receiveQuestion;
    }

    public void setReceiveQuestion(int receiveQuestion) {
        this.receiveQuestion = receiveQuestion;
    }
}
