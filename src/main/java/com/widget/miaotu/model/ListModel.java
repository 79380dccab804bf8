/*
 * Holds a flat set of request fields for one BaseModel subclass, mixing paging values, numeric ids
 * and free text. Each field has its own getter and setter with no checks, so callers set only the
 * fields a given use needs and leave the rest at their defaults: 0 for the int fields, null for
 * the String fields. toString lists every field in declaration order, which is the quickest way to
 * see which values were actually filled in.
 */
package com.widget.miaotu.model;

public class ListModel extends BaseModel {

    /**
     * page and num start at 0, like every int field here, and nothing in this class clamps or
     * validates them, so a zero or negative value passes through unchanged.
     */
    private int page;
    private int num;
    /**
     * user_id and my_user_id are separate fields with no link between them; setting one leaves the
     * other at 0.
     */
    private int user_id;
    private int my_user_id;
    /**
     * Held as an int rather than a boolean, so any integer is accepted; no shown code limits it to
     * particular values.
     */
    private int isHot;
    private int supply_id;
    private int want_buy_id;
    private int topic_id;
    private int activities_id;
    private int program_id;
    /**
     * The String fields start as null, not empty, so code that reads them has to handle null.
     */
    private String varieties;
    private String seedling_source_address;
    private String mining_area;
    private int theme_id;
    private int info_id;
    /**
     * company_id is an int here, while MiaomuModel keeps its company_id as a String, so moving the
     * value between the two needs a conversion such as Integer.parseInt, which throws
     * NumberFormatException on non-numeric text.
     */
    private int company_id;
    private int follow_id;
    /**
     * project_code is text and project_id is a separate int; the two are stored independently and
     * never checked against each other.
     */
    private String project_code;
    private int vote_id;
    private int project_id;
    private String model;
    private int answer_id;
    private int question_id;
    private int order_num;
    private String contacts_people;
    private String contacts_phone;
    private String job;
    private String company_name;
    private String email;
    private String remark;
    private String highest_edu;
    /**
     * salary is stored as free text, not a number, so any comparison or sorting on it needs
     * parsing first.
     */
    private String salary;
    private String experience;
    private String job_name;
    /**
     * api_version gets no default here, so it stays null until setApi_version is called.
     */
    private String api_version;

    /**
     * The accessors come in get/set pairs that each read or overwrite one field; their order in
     * the file does not follow the field declaration order.
     */
    public int getQuestion_id() {
        return question_id;
    }

    public void setQuestion_id(int question_id) {
        this.question_id = question_id;
    }

    public int getAnswer_id() {
        return answer_id;
    }

    public void setAnswer_id(int answer_id) {
        this.answer_id = answer_id;
    }

    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public int getOrder_num() {
        return order_num;
    }

    public void setOrder_num(int order_num) {
        this.order_num = order_num;
    }

    public String getContacts_people() {
        return contacts_people;
    }

    public void setContacts_people(String contacts_people) {
        this.contacts_people = contacts_people;
    }

    public String getContacts_phone() {
        return contacts_phone;
    }

    public void setContacts_phone(String contacts_phone) {
        this.contacts_phone = contacts_phone;
    }

    public String getJob() {
        return job;
    }

    public void setJob(String job) {
        this.job = job;
    }

    public String getCompany_name() {
        return company_name;
    }

    public void setCompany_name(String company_name) {
        this.company_name = company_name;
    }


    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public int getProject_id() {
        return project_id;
    }

    public void setProject_id(int project_id) {
        this.project_id = project_id;
    }

    public String getProject_code() {
        return project_code;
    }

    public void setProject_code(String project_code) {
        this.project_code = project_code;
    }

    public int getVote_id() {
        return vote_id;
    }

    public void setVote_id(int vote_id) {
        this.vote_id = vote_id;
    }

    public int getFollow_id() {
        return follow_id;
    }

    public void setFollow_id(int follow_id) {
        this.follow_id = follow_id;
    }

    public int getCompany_id() {
        return company_id;
    }

    public void setCompany_id(int company_id) {
        this.company_id = company_id;
    }

    public int getInfo_id() {
        return info_id;
    }

    public void setInfo_id(int info_id) {
        this.info_id = info_id;
    }

    public int getProgram_id() {
        return program_id;
    }

    public void setProgram_id(int program_id) {
        this.program_id = program_id;
    }

    public String getApi_version() {
        return api_version;
    }

    public void setApi_version(String api_version) {
        this.api_version = api_version;
    }

    public int getTheme_id() {
        return theme_id;
    }

    public void setTheme_id(int theme_id) {
        this.theme_id = theme_id;
    }

    public int getIsHot() {
        return isHot;
    }

    public void setIsHot(int isHot) {
        this.isHot = isHot;
    }

    public int getActivities_id() {
        return activities_id;
    }

    public void setActivities_id(int activities_id) {
        this.activities_id = activities_id;
    }

    public String getMining_area() {
        return mining_area;
    }

    public void setMining_area(String mining_area) {
        this.mining_area = mining_area;
    }

    public String getSeedling_source_address() {
        return seedling_source_address;
    }

    public void setSeedling_source_address(String seedling_source_address) {
        this.seedling_source_address = seedling_source_address;
    }

    public String getVarieties() {
        return varieties;
    }

    public void setVarieties(String varieties) {
        this.varieties = varieties;
    }

    public int getTopic_id() {
        return topic_id;
    }

    public void setTopic_id(int topic_id) {
        this.topic_id = topic_id;
    }

    public int getMy_user_id() {
        return my_user_id;
    }

    public void setMy_user_id(int my_user_id) {
        this.my_user_id = my_user_id;
    }

    public int getWant_buy_id() {
        return want_buy_id;
    }

    public void setWant_buy_id(int want_buy_id) {
        this.want_buy_id = want_buy_id;
    }

    public int getSupply_id() {
        return supply_id;
    }

    public void setSupply_id(int supply_id) {
        this.supply_id = supply_id;
    }

    public int getUser_id() {
        return user_id;
    }

    public void setUser_id(int user_id) {
        this.user_id = user_id;
    }

    /**
     * Returns whatever was last set, or 0 on a fresh instance; no page base such as 0 or 1 is
     * enforced here.
     */
    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public int getNum() {
        return num;
    }

    /**
     * Stores num as given; a count of 0 or a negative count is kept as-is.
     */
    public void setNum(int num) {
        this.num = num;
    }

    public String getHighest_edu() {
        return highest_edu;
    }

    public void setHighest_edu(String highest_edu) {
        this.highest_edu = highest_edu;
    }

    public String getSalary() {
        return salary;
    }

    public void setSalary(String salary) {
        this.salary = salary;
    }

    public String getExperience() {
        return experience;
    }

    public void setExperience(String experience) {
        this.experience = experience;
    }

    public String getJob_name() {
        return job_name;
    }

    public void setJob_name(String job_name) {
        this.job_name = job_name;
    }

    /**
     * String fields are wrapped in single quotes and int fields are not, so an unset String prints
     * as 'null'. Example: a fresh instance after setPage(2) and setNum(10) begins
     * ListModel{page=2, num=10, user_id=0, my_user_id=0, and ends with api_version='null'}.
     */
    @Override
    public String toString() {
        return "ListModel{" +
                "page=" + page +
                ", num=" + num +
                ", user_id=" + user_id +
                ", my_user_id=" + my_user_id +
                ", isHot=" + isHot +
                ", supply_id=" + supply_id +
                ", want_buy_id=" + want_buy_id +
                ", topic_id=" + topic_id +
                ", activities_id=" + activities_id +
                ", program_id=" + program_id +
                ", varieties='" + varieties + '\'' +
                ", seedling_source_address='" + seedling_source_address + '\'' +
                ", mining_area='" + mining_area + '\'' +
                ", theme_id=" + theme_id +
                ", info_id=" + info_id +
                ", company_id=" + company_id +
                ", follow_id=" + follow_id +
                ", project_code='" + project_code + '\'' +
                ", vote_id=" + vote_id +
                ", project_id=" + project_id +
                ", model='" + model + '\'' +
                ", answer_id=" + answer_id +
                ", question_id=" + question_id +
                ", order_num=" + order_num +
                ", contacts_people='" + contacts_people + '\'' +
                ", contacts_phone='" + contacts_phone + '\'' +
                ", job='" + job + '\'' +
                ", company_name='" + company_name + '\'' +
                ", email='" + email + '\'' +
                ", remark='" + remark + '\'' +
                ", highest_edu='" + highest_edu + '\'' +
                ", salary='" + salary + '\'' +
                ", experience='" + experience + '\'' +
                ", job_name='" + job_name + '\'' +
                ", api_version='" + api_version + '\'' +
                '}';
    }
}
