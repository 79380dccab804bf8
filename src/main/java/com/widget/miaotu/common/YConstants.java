/*
 * Builds every share page address by joining one host prefix to a page name, so moving all the
 * pages means changing only SHARE_HOST.
 */
package com.widget.miaotu.common;

/**
 * Pages that shared links open. Those ending in "=" take an id; the others take a query string.
 */
public class YConstants {
	/**
	 * Private, so callers only ever see finished addresses; it ends in a slash, so each page name
	 * below is appended without one.
	 */
	private static final String SHARE_HOST = "http://www.homepage.example/share/";

	public static final String APP_SHARE_URL = SHARE_HOST + "app.html";
	public static final String INVITE_SHARE = SHARE_HOST + "invite.html";
	public static final String SUPPLY_SHARE = SHARE_HOST + "supply.html";
	public static final String BUY_SHARE = SHARE_HOST + "buy.html";
	public static final String TOPIC_SHARE = SHARE_HOST + "topic.html";
	public static final String ACTIVITY_SHARE = SHARE_HOST + "activity.html";
	public static final String VOTE_SHARE = SHARE_HOST + "vote.html";
	public static final String VOTE_LIST_SHARE = SHARE_HOST + "voteList.html";
	public static final String PERSON_VOTE_SHARE = SHARE_HOST + "personVote.html";
	public static final String COMPANY_SHARE = SHARE_HOST + "company.html";
	public static final String USER_CARD_SHARE = SHARE_HOST + "userCard.html";
	/**
	 * These end with the query key and its '=', so a caller appends only the id: CROWD_SHARE_URL +
	 * 42 ends in crowd.html?crowd_id=42.
	 */
	public static final String CROWD_SHARE_URL = SHARE_HOST + "crowd.html?crowd_id=";
	public static final String SEEDING_SHARE_URL = SHARE_HOST + "seeding.html?nursery_id=";
	public static final String RESUME_SHARE_URL = SHARE_HOST + "resume.html?resume_id=";
	public static final String RECRUIR_SHARE_URL = SHARE_HOST + "recruit.html?job_id=";
	/**
	 * QUESTION_SHARE_URL opens the answer page keyed by answer_id, while FORME_SHARE_URL opens the
	 * question page keyed by question_id.
	 */
	public static final String QUESTION_SHARE_URL = SHARE_HOST + "answer.html?answer_id=";
	public static final String FORME_SHARE_URL = SHARE_HOST + "question.html?question_id=";
}
