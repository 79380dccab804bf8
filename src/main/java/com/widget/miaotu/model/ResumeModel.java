/*
 * Holds one resume with its owner, job expectations, work place, contact details, messaging ids
 * and two lists of work and education entries. Every field is stored and returned as given, and
 * none is derived from another. A name and its id, such as job_name and job_name_id, must
 * therefore be kept in step by the caller. toString prints all of it, including each entry of the
 * two lists.
 */
package com.widget.miaotu.model;

import java.util.ArrayList;

public class ResumeModel extends BaseModel{
	private int user_id;
    /**
     * Stored as an int code whose values are neither defined nor checked here, and it is 0 when
     * unset.
     */
    private int workoff_status;
    /**
     * Salary and the two text fields below are strings, not numbers, so whatever format the caller
     * sends passes through unchanged.
     */
    private String salary;
    
    private String year_of_work;
    private String highest_edu;
    private String advantage;
    
    /**
     * An int flag whose values are not checked here, and it reads 0 when unset.
     */
    private int display;
    private int expect_job_id;
    private int job_name_id;
    private String job_name;
    /**
     * Typed int, unlike job_name, which is a String, and its getter and setter also take and
     * return int.
     */
    private int expect_job_name;
    
    /**
     * The text place names and the numeric province_id and city_id below are separate fields, so
     * setting work_province does not update province_id.
     */
    private String work_province;
    private String work_city;
    private int province_id;
    private int city_id;
    
    private String email;
    private String nickname;
    private String heed_image_url;
    /**
     * Distinct from user_id, and both are ints that default to 0.
     */
    private int resume_id;
    private String mobile;
    /**
     * send_user_id, hx_user_name and receive_id sit with the contact fields but are set
     * independently of user_id.
     */
    private int send_user_id;
    private String hx_user_name;
    private int receive_id;
    
    /**
     * Typed as ArrayList. The setter keeps the caller's list and the getter hands back that same
     * object, so edits made through either side are shared.
     */
    private ArrayList<AddContentModel> recruitWorks;
    /**
     * Education entries, kept apart from the work entries above, and null until setRecruitEdus is
     * called.
     */
    private ArrayList<AddEducationModel> recruitEdus;

    public int getJob_name_id() {
        return job_name_id;
    }

    public void setJob_name_id(int job_name_id) {
        this.job_name_id = job_name_id;
    }

    public String getWork_province() {
        return work_province;
    }

    public void setWork_province(String work_province) {
        this.work_province = work_province;
    }

    public int getProvince_id() {
        return province_id;
    }

    public void setProvince_id(int province_id) {
        this.province_id = province_id;
    }

    public int getCity_id() {
        return city_id;
    }

    public void setCity_id(int city_id) {
        this.city_id = city_id;
    }

    public String getJob_name() {
        return job_name;
    }

    public void setJob_name(String job_name) {
        this.job_name = job_name;
    }

    public int getReceive_id() {
		return receive_id;
	}

	public void setReceive_id(int receive_id) {
		this.receive_id = receive_id;
	}

	public String getHx_user_name() {
		return hx_user_name;
	}

	public void setHx_user_name(String hx_user_name) {
		this.hx_user_name = hx_user_name;
	}

	public int getSend_user_id() {
		return send_user_id;
	}

	public void setSend_user_id(int send_user_id) {
		this.send_user_id = send_user_id;
	}
    
    

    public ArrayList<AddContentModel> getRecruitWorks() {
		return recruitWorks;
	}

	public void setRecruitWorks(ArrayList<AddContentModel> recruitWorks) {
		this.recruitWorks = recruitWorks;
	}

	public ArrayList<AddEducationModel> getRecruitEdus() {
		return recruitEdus;
	}

	public void setRecruitEdus(ArrayList<AddEducationModel> recruitEdus) {
		this.recruitEdus = recruitEdus;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public int getUser_id() {
        return user_id;
    }

    public void setUser_id(int user_id) {
        this.user_id = user_id;
    }

    public int getWorkoff_status() {
        return workoff_status;
    }

    public void setWorkoff_status(int workoff_status) {
        this.workoff_status = workoff_status;
    }

    public String getSalary() {
        return salary;
    }

    public void setSalary(String salary) {
        this.salary = salary;
    }

    public String getYear_of_work() {
        return year_of_work;
    }

    public void setYear_of_work(String year_of_work) {
        this.year_of_work = year_of_work;
    }

    public String getHighest_edu() {
        return highest_edu;
    }

    public void setHighest_edu(String highest_edu) {
        this.highest_edu = highest_edu;
    }

    public String getAdvantage() {
        return advantage;
    }

    public void setAdvantage(String advantage) {
        this.advantage = advantage;
    }

    public int getDisplay() {
        return display;
    }

    public void setDisplay(int display) {
        this.display = display;
    }

    public int getExpect_job_id() {
        return expect_job_id;
    }

    public void setExpect_job_id(int expect_job_id) {
        this.expect_job_id = expect_job_id;
    }

    /**
     * Returns the int field, so callers that need text must convert it themselves.
     */
    public int getExpect_job_name() {
        return expect_job_name;
    }

    public void setExpect_job_name(int expect_job_name) {
        this.expect_job_name = expect_job_name;
    }

    public String getWork_city() {
        return work_city;
    }

    public void setWork_city(String work_city) {
        this.work_city = work_city;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getHeed_image_url() {
        return heed_image_url;
    }

    public void setHeed_image_url(String heed_image_url) {
        this.heed_image_url = heed_image_url;
    }

    public int getResume_id() {
        return resume_id;
    }

    public void setResume_id(int resume_id) {
        this.resume_id = resume_id;
    }

    @Override
	public String toString() {
		// Output order differs from declaration order: the two lists are printed right after
		// city_id and before email, and each list expands through its elements' toString.
		return "ResumeModel{" +
				"user_id=" + user_id +
				", workoff_status=" + workoff_status +
				", salary='" + salary + '\'' +
				", year_of_work='" + year_of_work + '\'' +
				", highest_edu='" + highest_edu + '\'' +
				", advantage='" + advantage + '\'' +
				", display=" + display +
				", expect_job_id=" + expect_job_id +
                ", job_name_id=" + job_name_id +
                ", job_name='" + job_name + '\'' +
				", expect_job_name=" + expect_job_name +
                ", work_province='" + work_province + '\'' +
				", work_city='" + work_city + '\'' +
                ", province_id=" + province_id +
                ", city_id=" + city_id +
                ", recruitWorks=" + recruitWorks +
				", recruitEdus=" + recruitEdus +
				", email='" + email + '\'' +
				", nickname='" + nickname + '\'' +
				", heed_image_url='" + heed_image_url + '\'' +
				", resume_id=" + resume_id +
				", mobile='" + mobile + '\'' +
				", send_user_id=" + send_user_id +
				", hx_user_name='" + hx_user_name + '\'' +
				", receive_id=" + receive_id +
				'}';
	}
}
