/*
 * Holds the server request URLs as string constants, each made by adding an ac= action and its
 * query parameters to one shared base endpoint. In templates that contain %s, each slot is filled
 * by position, in the order the parameters are written; the other constants are complete as they
 * stand. Most paged lists take curPage and pageSize. A list action and its detail action differ
 * only in passing nodeId with paging or passing one newsId.
 */
package com.garvavia.educa.config;

/**
 * All members are static final Strings, so the class serves only as a namespace and holds no
 * state.
 */
public class Urls {

	/**
	 * Every other constant is concatenated onto this value, so its host, port and path apply to
	 * all requests. It ends with "?" so that each suffix can start directly with ac=. These are
	 * compile-time constants, so Java inlines them into callers, and callers must be recompiled
	 * when this changes.
	 */
	public final static String BASIC_URL = "http://media.example:8068/app/plugsDB.do?";
	// 升级验证
	public final static String UPDATEVERSION = BASIC_URL
			+ "ac=updateversion&type=android";
	// 注册
	public final static String REGISTRA = BASIC_URL
			+ "ac=register&username=%s&password=%s&password2=%s&email=%s&paypassword=%s&paypassword2=%s";
	// 登录
	public final static String LOGIN = BASIC_URL
			+ "ac=login&username=%s&password=%s";
	// 首页
	public final static String INDEX = BASIC_URL
			+ "ac=top&curPage=%s&pageSize=%s";
	// 教育信息
	public final static String INFORMATION = BASIC_URL
			+ "ac=eduinfo&curPage=%s&pageSize=%s";
	// 教育信息详情
	public final static String INFORMATION_ITEM = BASIC_URL
			+ "ac=eduinfo&newsId=%s";
	// 课程中心
	public final static String COURSE = BASIC_URL + "ac=coursecenter";
	// 课程中心-子分类
	public final static String COURSE_STRING = BASIC_URL
			+ "ac=coursecenter&parentId=%s";

	/**
	 * Four slots in this order: nodeId, curPage, pageSize and sort. For example, filling them with
	 * 5, 1, 10 and 0 gives ...ac=coursecenterview&nodeId=5&curPage=1&pageSize=10&sort=0.
	 */
	public final static String COURSE_SORT = BASIC_URL
			+ "ac=coursecenterview&nodeId=%s&curPage=%s&pageSize=%s&sort=%s";
	// 课程中心-课程详情
	public final static String COURSE_DETAIL = BASIC_URL
			+ "ac=coursecenterview&newsId=%s";
	// 在线课程
	public final static String ONLINECOURSE = BASIC_URL + "ac=onlinecourse";
	// 在线课程详情
	public final static String ONLINECOURSEDETAIL = BASIC_URL
			+ "ac=onlinecourseview&nodeId=%s&curPage=%s&pageSize=%s";
	// 公开课
	public final static String OPENCLASS = BASIC_URL + "ac=opencourse";
	// 公开课详情
	public final static String OPENCLASSDETAIL = BASIC_URL
			+ "ac=opencourseview&nodeId=%s&curPage=%s&pageSize=%s";

	/**
	 * Parameterless list request for the shifengedu action, built the same way as COURSE,
	 * ONLINECOURSE and OPENCLASS.
	 */
	public final static String SHIFENG = BASIC_URL + "ac=shifengedu";
	/**
	 * Paged list inside one node, with three slots in order: nodeId, curPage, pageSize.
	 */
	public final static String SHIFENGDETAIL = BASIC_URL
			+ "ac=shifengeduview&nodeId=%s&curPage=%s&pageSize=%s";
	/**
	 * Same shifengeduview action, but keyed by a single newsId for one item. Only the trailing
	 * underscore in the name separates it from the paged variant above.
	 */
	public final static String SHIFENGDETAIL_ = BASIC_URL
			+ "ac=shifengeduview&newsId=%s";

	// 名師在线
	public final static String TEACHER = BASIC_URL + "ac=teacheronline";
	// 老师列表
	public final static String TEACHER_LIST = BASIC_URL
			+ "ac=teacheronlineview&nodeId=%s&curPage=%s&pageSize=%s";
	// 老师详情
	public final static String TEACHER_DETAIL = BASIC_URL
			+ "ac=teacheronlineview&newsId=%s";
	// 根据老师 关键字 查询课程
	public final static String TEACHER_COURSE = BASIC_URL
			+ "ac=searchcourse&teacher=%s&title=%s&curPage=%s&pageSize=%s";
	// 订阅栏目
	public final static String SUBSCRIPTION = BASIC_URL
			+ "ac=subscribecloumn";
	// 订阅栏目-条目
	public final static String SUBSCRIPTION_ITEM = BASIC_URL
			+ "ac=courses&nodeId=%s&curPage=%s&pageSize=%s";
	// 公告列表
	public final static String NOTICE = BASIC_URL
			+ "ac=announcement&curPage=1&pageSize=99999";
	// 公告详情
	public final static String NOTICE_DETAIL = BASIC_URL
			+ "ac=announcement&id=%s";
	// 相关推荐课程
	public final static String RelateCourse = BASIC_URL
			+ "ac=relcourses&newsId=%s&curPage=1&pageSize=99999";
	// 添加到购物车
	public final static String SHOPPING = BASIC_URL + "ac=car&newsId=%s";
	// 添加到购物车-查看购物车
	public final static String LOOK_SHOPPING = BASIC_URL + "ac=mycar";
	// 我的订单
	public final static String MYORDER = BASIC_URL
			+ "ac=myorder&curPage=1&pageSize=999999";
	// 提交订单
	public final static String SUBMITORDER = BASIC_URL
			+ "ac=order&goodsids=%s";
	// 查看订单
	public final static String Order_look = BASIC_URL
			+ "ac=myorder&op=look&orderNo=%s";
	// 去支付页面
	public final static String Pay = BASIC_URL
			+ "ac=myorder&op=pay&orderNo=%s";
//	我的历史
	public final static String MYHISTORY = BASIC_URL
			+ "ac=myhistory";
//	记录历史
	public final static String SUBMITHISTOR  = BASIC_URL
			+  "ac=history&newsId=%s&fileId=%s";
//	查看收藏
	public final static String COLLECT  = BASIC_URL
			+  "ac=mycollection&curPage=%s&pageSize=%s";
//	取消收藏
	public final static String CANCLECOLLECT  = BASIC_URL
			+  "ac=collection&op=delete&cid=%s";
//	提交收藏
	public final static String SUBMITCOLLECT  = BASIC_URL
			+  "ac=collection&op=add&newsId=%s";
//	意见反馈
	public final static String FEEDBAK  = BASIC_URL
			+  "ac=feedbak&message=%s";
//	关于
	public final static String ABOUT = BASIC_URL
			+ "ac=aboutme";
}
