/*
 * Carries a question together with its author's profile fields, view and count figures, pictures
 * and an optional nested AnswerModel. Each field is stored and returned as given, with no derived
 * values or cross-field checks, so keeping related fields consistent is up to the caller. toString
 * prints every field, including the nested answer through its own toString.
 */
package com.widget.miaotu.model;

public class QuestionModel extends BaseModel {
	private String heed_image_url;
    private String nickname;
    private String user_title;
    private int view_num;
    private String show_pic;
    /**
     * Stored as a plain string next to show_pic. The two picture fields are set separately, and
     * neither is derived from the other.
     */
    private String detailed_pic;
    private String name;
    private String user_desc;
    private String description;
    /**
     * Separate from questionNum below: the two are independent fields with their own accessors, so
     * setting one leaves the other unchanged.
     */
    private int question_num;
    private int user_id;
    /**
     * Independent of question_num, so a model may carry 3 here and 0 there if only
     * setQuestionNum(3) was called.
     */
    private int questionNum;
    private int answerNum;
    
    /**
     * Null unless set, in which case toString prints answerInfo=null rather than failing.
     */
    private AnswerModel answerInfo;
    
    private String province;
    private String title;
    private String create_time;
    /**
     * Boolean bean property named question, read with isQuestion() and written with
     * setQuestion(boolean).
     */
    private boolean isQuestion;
    
    /**
     * A raw int status with no defined or checked values, which reads 0 when unset.
     */
    private int answer_status;
    

    public int getAnswer_status() {
        return answer_status;
    }

    public void setAnswer_status(int answer_status) {
        this.answer_status = answer_status;
    }

    public boolean isQuestion() {
		return isQuestion;
	}

	public void setQuestion(boolean isQuestion) {
		this.isQuestion = isQuestion;
	}

	public String getDetailed_pic() {
		return detailed_pic;
	}

	public void setDetailed_pic(String detailed_pic) {
		this.detailed_pic = detailed_pic;
	}

	public AnswerModel getAnswerInfo() {
        return answerInfo;
    }

    public void setAnswerInfo(AnswerModel answerInfo) {
        this.answerInfo = answerInfo;
    }
    
    

    public String getProvince() {
		return province;
	}

	public void setProvince(String province) {
		this.province = province;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getCreate_time() {
		return create_time;
	}

	public void setCreate_time(String create_time) {
		this.create_time = create_time;
	}

	public String getHeed_image_url() {
        return heed_image_url;
    }

    public void setHeed_image_url(String heed_image_url) {
        this.heed_image_url = heed_image_url;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getUser_title() {
        return user_title;
    }

    public void setUser_title(String user_title) {
        this.user_title = user_title;
    }

    /**
     * View count held as a plain int with no increment helper, so callers set the full new value.
     */
    public int getView_num() {
        return view_num;
    }

    public void setView_num(int view_num) {
        this.view_num = view_num;
    }

    public String getShow_pic() {
        return show_pic;
    }

    public void setShow_pic(String show_pic) {
        this.show_pic = show_pic;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUser_desc() {
        return user_desc;
    }

    public void setUser_desc(String user_desc) {
        this.user_desc = user_desc;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public int getQuestion_num() {
        return question_num;
    }

    public void setQuestion_num(int question_num) {
        this.question_num = question_num;
    }

    public int getUser_id() {
        return user_id;
    }

    public void setUser_id(int user_id) {
        this.user_id = user_id;
    }

    public int getQuestionNum() {
        return questionNum;
    }

    public void setQuestionNum(int questionNum) {
        this.questionNum = questionNum;
    }

    public int getAnswerNum() {
        return answerNum;
    }

    public void setAnswerNum(int answerNum) {
        this.answerNum = answerNum;
    }

    @Override
	public String toString() {
		// Prints the fields in declaration order and includes the nested answer through its own
		// toString. Unset strings show 'null' in quotes, unset ints show 0 and isQuestion shows
		// false.
		return "QuestionModel{" +
				"heed_image_url='" + heed_image_url + '\'' +
				", nickname='" + nickname + '\'' +
				", user_title='" + user_title + '\'' +
				", view_num=" + view_num +
				", show_pic='" + show_pic + '\'' +
				", detailed_pic='" + detailed_pic + '\'' +
				", name='" + name + '\'' +
				", user_desc='" + user_desc + '\'' +
				", description='" + description + '\'' +
				", question_num=" + question_num +
				", user_id=" + user_id +
				", questionNum=" + questionNum +
				", answerNum=" + answerNum +
				", answerInfo=" + answerInfo +
				", province='" + province + '\'' +
				", title='" + title + '\'' +
				", create_time='" + create_time + '\'' +
				", isQuestion=" + isQuestion +
				", answer_status=" + answer_status +
				'}';
	}
}
