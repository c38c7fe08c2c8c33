/*
 * Static parsers that turn server JSON strings into ClassBean, ClassVideoBean, OrderBean and
 * StatusBean objects with org.json. The methods share no state and need no call order. Each one
 * builds its result before parsing. On a JSONException it prints the stack trace and returns what
 * it has built so far: for the list parsers, that is the beans completed before the failing entry.
 * mapperNewsJson is the exception and returns null. Some parsers first compare the input with two
 * timeout marker strings and return a placeholder bean tagged with the timeout text. Paged list
 * parsers copy the page counts onto every bean.
 */
package com.garvavia.educa.data.util;

import com.garvavia.educa.data.bean.ClassBean;
import com.garvavia.educa.data.bean.ClassVideoBean;
import com.garvavia.educa.data.bean.OrderBean;
import com.garvavia.educa.data.bean.StatusBean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 将json数据转化成相关bean的类的方法
 * 
 */
public class MapperJson {
    /**
     * 有子节点标识的分类解析
     */
    public static List<ClassBean> mapperJson(String jsonStr) {
        // Created before the try, so a malformed string or a missing "columns" key gives an empty
        // list rather than an exception.
        List<ClassBean> list = new ArrayList<ClassBean>();
        try {
            JSONObject jsonObject = new JSONObject(jsonStr);
            JSONArray array = jsonObject.getJSONArray("columns");

            for (int i = 0; i < array.length(); i++) {
                ClassBean bean = new ClassBean();

                // The cast expects each entry to be a JSON object. A non-object entry raises
                // ClassCastException, which the catch below does not handle, so it reaches the
                // caller.
                JSONObject jsonOb =  (JSONObject) array.opt(i);

                // Every key read here is required. A missing one throws, which ends the loop
                // before list.add, so this entry and all later ones are dropped while earlier ones
                // stay.
                bean.setId(jsonOb.getInt("id"));
                bean.setTitle(jsonOb.getString("title"));
                bean.setSubtitle(jsonOb.getString("subtitle"));
                bean.setDesc(jsonOb.getString("desc"));
                bean.setImgPath(jsonOb.getString("img"));
                bean.setChild(jsonOb.getBoolean("child"));

                list.add(bean);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * 升级
     */
    public static List<ClassBean> mapperUpdateVersionJson(String jsonStr) {
        // The result holds at most one bean. The server's "status" text goes into statue and "msg"
        // into the title field.
        List<ClassBean> list = new ArrayList<ClassBean>();
        try {
            JSONObject jsonObject = new JSONObject(jsonStr);
            JSONArray array = jsonObject.getJSONArray("updateversion");

            // Only the first entry is read. An empty array throws here and gives the empty list.
            JSONObject jsonOb = array.getJSONObject(0);
            ClassBean bean = new ClassBean();
            bean.setStatue(jsonOb.getString("status"));
            bean.setTitle(jsonOb.getString("msg"));
            bean.setUrl(jsonOb.getString("url"));
            bean.setDesc(jsonOb.getString("description"));
            bean.setVersion(jsonOb.getString("version"));
            list.add(bean);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * 零散课程列表
     */
    public static List<ClassBean> mapperClassListJson(String jsonStr) {
        List<ClassBean> list = new ArrayList<ClassBean>();
        try {

            JSONObject jsonObject = new JSONObject(jsonStr);
            // The three page counts are read once and copied onto every bean, so a caller can take
            // paging from any item. With an empty "courses" array the list comes back empty and
            // the counts are lost. If any count is missing, nothing at all is parsed.
            int currpage = jsonObject.getInt("curPage");
            int totalNum = jsonObject.getInt("totalNum");
            int totalPageNum = jsonObject.getInt("totalPageNum");
            JSONArray array = jsonObject.getJSONArray("courses");
            for (int i = 0; i < array.length(); i++) {
                ClassBean bean = new ClassBean();
                JSONObject jsonOb = (JSONObject) array.opt(i);
                bean.setId(jsonOb.getInt("id"));
                bean.setTitle(jsonOb.getString("title"));
                bean.setSubtitle(jsonOb.getString("subtitle"));
                bean.setDesc(jsonOb.getString("desc"));
                // The teacher name is stored in the author field, and the "class" value below goes
                // into lesson.
                bean.setAuthor(jsonOb.getString("teacherName"));
                bean.setPubtime(jsonOb.getString("pubtime"));
                bean.setOprice(jsonOb.getString("oprice"));
                bean.setPrice(jsonOb.getString("price"));
                bean.setImgPath(jsonOb.getString("img"));
                bean.setLesson(jsonOb.getString("class"));

                bean.setCurrpage(currpage);
                bean.setTotalNum(totalNum);
                bean.setTotalPageNum(totalPageNum);
                list.add(bean);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * 师风列表
     */
    public static List<ClassBean> mapperTeacherListJson(String jsonStr) {
        // Same request layout and field mapping as mapperClassListJson, except that desc comes
        // from "teacherDesc".
        List<ClassBean> list = new ArrayList<ClassBean>();
        try {

            JSONObject jsonObject = new JSONObject(jsonStr);
            int currpage = jsonObject.getInt("curPage");
            int totalNum = jsonObject.getInt("totalNum");
            int totalPageNum = jsonObject.getInt("totalPageNum");
            JSONArray array = jsonObject.getJSONArray("courses");

            for (int i = 0; i < array.length(); i++) {
                ClassBean bean = new ClassBean();
                JSONObject jsonOb = (JSONObject) array.opt(i);
                bean.setId(jsonOb.getInt("id"));
                bean.setTitle(jsonOb.getString("title"));
                bean.setSubtitle(jsonOb.getString("subtitle"));
                // Here desc holds the teacher description, not the course "desc" key.
                bean.setDesc(jsonOb.getString("teacherDesc"));
                bean.setAuthor(jsonOb.getString("teacherName"));
                bean.setPubtime(jsonOb.getString("pubtime"));
                bean.setOprice(jsonOb.getString("oprice"));
                bean.setPrice(jsonOb.getString("price"));
                bean.setImgPath(jsonOb.getString("img"));
                bean.setLesson(jsonOb.getString("class"));

                bean.setCurrpage(currpage);
                bean.setTotalNum(totalNum);
                bean.setTotalPageNum(totalPageNum);
                list.add(bean);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * 顶部广告栏数据
     */
    public static List<ClassBean> mapperTopListJson(String jsonStr) {
        // The page counts are required even though each banner bean keeps only id, image and
        // paging. A response without them yields an empty list.
        List<ClassBean> list = new ArrayList<ClassBean>();
        try {
            JSONObject jsonObject = new JSONObject(jsonStr);
            int currpage = jsonObject.getInt("curPage");
            int totalNum = jsonObject.getInt("totalNum");
            int totalPageNum = jsonObject.getInt("totalPageNum");
            JSONArray array = jsonObject.getJSONArray("courses");

            for (int i = 0; i < array.length(); i++) {
                ClassBean bean = new ClassBean();
                JSONObject jsonOb = (JSONObject) array.opt(i);
                // Only the id, the image path and paging are filled. Titles stay unset on these
                // beans.
                bean.setId(jsonOb.getInt("id"));
                bean.setImgPath(jsonOb.getString("img"));
                bean.setCurrpage(currpage);
                bean.setTotalNum(totalNum);
                bean.setTotalPageNum(totalPageNum);

                list.add(bean);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * 相关推荐列表
     */
    public static List<ClassBean> mapperRelateListJson(String jsonStr) {
        // Field mapping is identical to mapperClassListJson; only the caller's meaning of the list
        // differs.
        List<ClassBean> list = new ArrayList<ClassBean>();
        try {
            JSONObject jsonObject = new JSONObject(jsonStr);
            int currpage = jsonObject.getInt("curPage");
            int totalNum = jsonObject.getInt("totalNum");
            int totalPageNum = jsonObject.getInt("totalPageNum");
            JSONArray array = jsonObject.getJSONArray("courses");

            for (int i = 0; i < array.length(); i++) {
                ClassBean bean = new ClassBean();
                JSONObject jsonOb =  (JSONObject) array.opt(i);
                bean.setId(jsonOb.getInt("id"));
                bean.setTitle(jsonOb.getString("title"));
                bean.setSubtitle(jsonOb.getString("subtitle"));
                bean.setDesc(jsonOb.getString("desc"));
                bean.setAuthor(jsonOb.getString("teacherName"));
                bean.setPubtime(jsonOb.getString("pubtime"));
                bean.setOprice(jsonOb.getString("oprice"));
                bean.setPrice(jsonOb.getString("price"));
                bean.setImgPath(jsonOb.getString("img"));
                bean.setLesson(jsonOb.getString("class"));
                bean.setCurrpage(currpage);
                bean.setTotalNum(totalNum);
                bean.setTotalPageNum(totalPageNum);
                list.add(bean);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * 网络名师课程列表
     */
    public static List<ClassBean> mapperOnlineCourseListJson(String jsonStr) {
        // Parses paged courses like mapperClassListJson and also attaches each course's own video
        // list.
        List<ClassBean> list = new ArrayList<ClassBean>();
        try {
            JSONObject jsonObject = new JSONObject(jsonStr);

            int currpage = jsonObject.getInt("curPage");
            int totalNum = jsonObject.getInt("totalNum");
            int totalPageNum = jsonObject.getInt("totalPageNum");

            JSONArray array = jsonObject.getJSONArray("courses");

            for (int i = 0; i < array.length(); i++) {
                ClassBean bean = new ClassBean();
                JSONObject jsonOb =  (JSONObject)array.opt(i);
                bean.setId(jsonOb.getInt("id"));
                bean.setTitle(jsonOb.getString("title"));
                bean.setSubtitle(jsonOb.getString("subtitle"));
                bean.setDesc(jsonOb.getString("desc"));
                bean.setAuthor(jsonOb.getString("teacherName"));
                bean.setPubtime(jsonOb.getString("pubtime"));
                bean.setOprice(jsonOb.getString("oprice"));
                bean.setPrice(jsonOb.getString("price"));
                bean.setImgPath(jsonOb.getString("img"));
                bean.setLesson(jsonOb.getString("class"));

                bean.setCurrpage(currpage);
                bean.setTotalNum(totalNum);
                bean.setTotalPageNum(totalPageNum);

                /* 视频列表 */
                List<ClassVideoBean> list_video = new ArrayList<ClassVideoBean>();
                // Each course must carry a "media" array. If one course lacks it, that course and
                // all later ones are dropped, while earlier courses remain with their videos.
                JSONArray array1 = jsonOb.getJSONArray("media");

                for (int j = 0; j < array1.length(); j++) {
                    ClassVideoBean videoBean = new ClassVideoBean();
                    JSONObject jsono =    (JSONObject)array1.opt(j);
                    videoBean.setId(jsono.getInt("id"));
                    videoBean.setTitle(jsono.getString("title"));
                    videoBean.setLongtime(jsono.getString("longtime"));
                    videoBean.setUrl(jsono.getString("url"));

                    list_video.add(videoBean);
                }
                // list_video is created inside the outer loop, so no two courses share a video
                // list. An empty "media" array gives an empty list, not null.
                bean.setList(list_video);
                list.add(bean);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * 师风专区列表
     */
    public static List<ClassBean> mapperShiFengListJson(String jsonStr) {
        // Reads fewer fields than the other course lists: author, prices and lesson stay unset on
        // these beans.
        List<ClassBean> list = new ArrayList<ClassBean>();
        try {
            JSONObject jsonObject = new JSONObject(jsonStr);
            int currpage = jsonObject.getInt("curPage");
            int totalNum = jsonObject.getInt("totalNum");
            int totalPageNum = jsonObject.getInt("totalPageNum");
            JSONArray array = jsonObject.getJSONArray("courses");

            for (int i = 0; i < array.length(); i++) {
                ClassBean bean = new ClassBean();
                JSONObject jsonOb =  (JSONObject)array.opt(i);
                bean.setId(jsonOb.getInt("id"));
                bean.setTitle(jsonOb.getString("title"));
                bean.setSubtitle(jsonOb.getString("subtitle"));
                bean.setDesc(jsonOb.getString("desc"));
                bean.setPubtime(jsonOb.getString("pubtime"));
                bean.setImgPath(jsonOb.getString("img"));

                bean.setCurrpage(currpage);
                bean.setTotalNum(totalNum);
                bean.setTotalPageNum(totalPageNum);

                list.add(bean);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * 通知公告/招生信息/新浪微博列表
     */
    public static List<ClassBean> mapperInfoListJson(String jsonStr) {
        // Same mapping as mapperClassListJson, except that the author comes from the "author" key
        // instead of "teacherName".
        List<ClassBean> list = new ArrayList<ClassBean>();
        try {
            JSONObject jsonObject = new JSONObject(jsonStr);
            int currpage = jsonObject.getInt("curPage");
            int totalNum = jsonObject.getInt("totalNum");
            int totalPageNum = jsonObject.getInt("totalPageNum");
            JSONArray array = jsonObject.getJSONArray("courses");
            for (int i = 0; i < array.length(); i++) {
                ClassBean bean = new ClassBean();
                JSONObject jsonOb =  (JSONObject)array.opt(i);
                bean.setId(jsonOb.getInt("id"));
                bean.setTitle(jsonOb.getString("title"));
                bean.setSubtitle(jsonOb.getString("subtitle"));
                bean.setDesc(jsonOb.getString("desc"));
                bean.setAuthor(jsonOb.getString("author"));
                bean.setPubtime(jsonOb.getString("pubtime"));
                bean.setOprice(jsonOb.getString("oprice"));
                bean.setPrice(jsonOb.getString("price"));
                bean.setImgPath(jsonOb.getString("img"));
                bean.setLesson(jsonOb.getString("class"));

                bean.setCurrpage(currpage);
                bean.setTotalNum(totalNum);
                bean.setTotalPageNum(totalPageNum);

                list.add(bean);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * 课程详情
     */
    public static ClassBean mapperClassDetailJson(String jsonStr) {
        // Always returns a bean, never null. Callers tell the outcomes apart by connTimeoutStatus:
        // the timeout text, "1" after a full parse, or unset when parsing failed earlier. In the
        // failure case the video list is also left unset.
        ClassBean bean = new ClassBean();
        List<ClassVideoBean> list = new ArrayList<ClassVideoBean>();

        /* 网络请求超时 */
        if (jsonStr.equals("socket请求超时") || jsonStr.equals("网络请求超时")) {
            bean.setConnTimeoutStatus("网络请求超时");
        } else {
            try {
                JSONObject jsonObject = new JSONObject(jsonStr);
                JSONObject jsonOb = jsonObject.getJSONObject("content");

                bean.setId(jsonOb.getInt("id"));
                bean.setImgPath(jsonOb.getString("img"));
                bean.setTitle(jsonOb.getString("title"));
                bean.setSubtitle(jsonOb.getString("subtitle"));
                bean.setPubtime(jsonOb.getString("pubtime"));
                bean.setOprice(jsonOb.getString("oprice"));
                bean.setPrice(jsonOb.getString("price"));
                bean.setLesson(jsonOb.getString("class"));

                // The check is case-sensitive, so "<p>" is left in place. Only the text between
                // the first '>' and the last '<' is kept, e.g. "<P>abc</P>" gives indexOf('>')=2
                // and lastIndexOf('<')=6, so the result is "abc". With no '<' after the '>', as in
                // "<P>abc", the text runs to the end.
                if (jsonOb.getString("desc").contains("<P>")) {
                    /* 去除<P></P> */
                    String desc = jsonOb.getString("desc");
                    int start = desc.indexOf(">") + 1;
                    int end = desc.lastIndexOf("<");
                    bean.setDesc(desc.substring(start, end >= start ? end : desc.length()));
                } else {
                    bean.setDesc(jsonOb.getString("desc"));
                }

                // The "expdate" value is stored in the day field.
                bean.setDay(jsonOb.getString("expdate"));
                // "teacherName" is stored twice, in teacherStyle and in authordesc.
                bean.setTeacherStyle(jsonOb.getString("teacherName"));
                bean.setTeacherDesc(jsonOb.getString("teacherDesc"));

                bean.setAuthordesc(jsonOb.getString("teacherName"));
                // The key is read exactly as spelled here; a response using any other spelling
                // throws and leaves the status unset.
                bean.setTeacherPic(jsonOb.getString("teahcerImg"));
                // Written only after every scalar field above has parsed, so "1" means the content
                // object was complete.
                bean.setConnTimeoutStatus("1");

                /* 视频列表 */
                JSONArray array = jsonOb.getJSONArray("media");

                for (int i = 0; i < array.length(); i++) {
                    ClassVideoBean videoBean = new ClassVideoBean();
                    JSONObject jsonOb1 = (JSONObject)array.opt(i);
                    videoBean.setId(jsonOb1.getInt("id"));
                    videoBean.setTitle(jsonOb1.getString("title"));
                    videoBean.setLongtime(jsonOb1.getString("longtime"));
                    videoBean.setUrl(jsonOb1.getString("url"));

                    list.add(videoBean);
                }
                // The video list is attached only after all media entries parse. A bad entry
                // leaves the bean without a list rather than with a partial one.
                bean.setList(list);

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return bean;
    }

    /**
     * 我的订单
     */
    public static List<List<OrderBean>> mapperMyOrderListJson(String jsonStr) {
    	// Returns two lists: index 0 holds unfinished orders and index 1 finished ones. For
    	// example, statuses 未完成, 已完成, 未完成 give [[o1, o3], [o2]].
    	List<List<OrderBean>> orderlist = new ArrayList<List<OrderBean>>();
        List<OrderBean> order_no = new ArrayList<OrderBean>();
        List<OrderBean> order_ok = new ArrayList<OrderBean>();
        try {
            JSONObject jsonObject = new JSONObject(jsonStr);
            JSONArray jsonarray = jsonObject.getJSONArray("orders");
            for (int i = 0; i < jsonarray.length(); i++) {
                JSONObject jsonobj = jsonarray.getJSONObject(i);
                // Orders whose status is neither of the two literals are skipped and appear in
                // neither list.
                if("未完成".equals(jsonobj.getString("orderstatus"))){
                	OrderBean bean = new OrderBean();
                	bean.setOrderNo(jsonobj.getString("orderNo"));//订单号
                	bean.setOrdertime(jsonobj.getString("ordertime"));//订单时间
                	bean.setOrdermoney(jsonobj.getString("ordermoney"));//订单金额
                	order_no.add(bean);
                }else if("已完成".equals(jsonobj.getString("orderstatus"))){
                	OrderBean bean = new OrderBean();
                	bean.setOrderNo(jsonobj.getString("orderNo"));//订单号
                	bean.setOrdertime(jsonobj.getString("ordertime"));//订单时间
                	bean.setOrdermoney(jsonobj.getString("ordermoney"));//订单金额
                	order_ok.add(bean);
                }
            }
            System.out.println("order_no"+order_no.toString());
            System.out.println("order_ok"+order_ok.toString());
            // Both lists are added only after the loop. A JSONException therefore leaves orderlist
            // empty, not holding partial lists, so callers must check its size before indexing.
            orderlist.add(order_no);
            orderlist.add(order_ok);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return orderlist;
    }

    /**
     * 订单提交
     */
    public static ClassBean mapperCommitOrderJson(String jsonStr) {
        // Only the top-level "status" is kept. On a parse failure the bean comes back with statue
        // unset.
        ClassBean bean = new ClassBean();
        try {
            JSONObject jsonObject = new JSONObject(jsonStr);
            bean.setStatue(jsonObject.getString("status"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return bean;
    }

    /**
     * 资讯详情
     */
    public static ClassBean mapperInfoContentsJson(String jsonStr) {
        // Unlike the course detail parser, this one does no timeout check. A null jsonStr
        // therefore reaches the JSONObject constructor.
        ClassBean bean = new ClassBean();
        List<ClassVideoBean> list = new ArrayList<ClassVideoBean>();
        try {
            JSONObject jsonObject = new JSONObject(jsonStr);
            JSONObject jsonOb = jsonObject.getJSONObject("content");

            bean.setId(jsonOb.getInt("id"));
            bean.setTitle(jsonOb.getString("title"));
            bean.setPubtime(jsonOb.getString("pubtime"));
            // The "desc" text is stored as newsContent, not desc, without the tag stripping done
            // in mapperClassDetailJson.
            bean.setNewsContent(jsonOb.getString("desc"));
            bean.setImgPath(jsonOb.getString("img"));

            JSONArray array = jsonOb.getJSONArray("media");

            for (int i = 0; i < array.length(); i++) {
                ClassVideoBean videoBean = new ClassVideoBean();

                JSONObject jsonOb1 =  (JSONObject)array.opt(i);
                videoBean.setId(jsonOb1.getInt("id"));
                videoBean.setTitle(jsonOb1.getString("title"));
                videoBean.setLongtime(jsonOb1.getString("longtime"));
                videoBean.setUrl(jsonOb1.getString("url"));
                // Unlike the course parsers, every media entry here must also carry "imgPath". If
                // one entry lacks it, the whole video list is not attached.
                videoBean.setImgPath(jsonOb1.getString("imgPath"));

                list.add(videoBean);
            }
            bean.setList(list);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return bean;
    }

    /**
     * 用户订阅列表
     */
    public static List<ClassBean> mapperSubscriptionJson(String jsonStr) {
        // Reads the same "columns" array as mapperJson but keeps only id, node name and the child
        // flag.
        List<ClassBean> list = new ArrayList<ClassBean>();
        try {
            JSONObject jsonObject = new JSONObject(jsonStr);
            JSONArray array = jsonObject.getJSONArray("columns");

            for (int i = 0; i < array.length(); i++) {
                ClassBean bean = new ClassBean();

                JSONObject jsonOb = (JSONObject)array.opt(i);

                bean.setId(jsonOb.getInt("id"));
                bean.setNodeName(jsonOb.getString("node_name"));
                bean.setChild(jsonOb.getBoolean("child"));

                list.add(bean);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * 登陆or注册
     */
    public static StatusBean mapperAskJson(String jsonStr) {
        // All nine keys are required and are read in order, so a missing key leaves every later
        // field unset. For example, a missing "credit" keeps statusValue, usertype, name and image
        // path but leaves credit, balance, message, sessionId and auth empty.
        StatusBean bean = new StatusBean();
        try {
            JSONObject jsonObject = new JSONObject(jsonStr);

            // The status is read as an int; a non-numeric value throws before any other field is
            // set.
            bean.setStatusValue(jsonObject.getInt("status"));
            bean.setUsertype(jsonObject.getString("usertype"));
            bean.setUsername(jsonObject.getString("name"));
            bean.setImagepath(jsonObject.getString("picturepath"));
            bean.setCredit(jsonObject.getString("credit"));
            bean.setBalance(jsonObject.getString("balance"));
            bean.setMessage(jsonObject.getString("msg"));
            bean.setSessionId(jsonObject.getString("sessionId"));
            bean.setAuth(jsonObject.getString("auth"));

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return bean;
    }

    /**
     * 用户收藏列表解析
     */
    public static List<ClassBean> mapperCollectJson(String jsonStr) {
        // The id comes from "newsid", the image from "pic", the author from "teacher", and the
        // collect time is stored as pubtime.
        List<ClassBean> list = new ArrayList<ClassBean>();
        try {
            JSONObject jsonObject = new JSONObject(jsonStr);
            JSONArray array = jsonObject.getJSONArray("courses");

            for (int i = 0; i < array.length(); i++) {
                ClassBean bean = new ClassBean();

                JSONObject jsonOb = (JSONObject)array.opt(i);
                bean.setId(jsonOb.getInt("newsid"));
                bean.setTitle(jsonOb.getString("title"));
                bean.setPrice(jsonOb.getString("price"));
                bean.setImgPath(jsonOb.getString("pic"));
                bean.setAuthor(jsonOb.getString("teacher"));
                bean.setPubtime(jsonOb.getString("collecttime"));
                list.add(bean);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * 取消收藏解析
     */
    public static List<ClassBean> mapperCancleCollectJson(String jsonStr) {
        // Returns at most one bean, with the server message in desc.
        List<ClassBean> list = new ArrayList<ClassBean>();
        try {

            JSONObject jsonObject = new JSONObject(jsonStr);
            // The "status" key must exist, or the method returns an empty list; only its presence
            // is checked, and its value is not kept.
            jsonObject.getString("status");
            String msg = jsonObject.getString("msg");

            ClassBean bean = new ClassBean();
            bean.setDesc(msg);
            list.add(bean);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * 浏览历史列表
     */
    public static List<ClassBean> mapperHistoryJson(String jsonStr) {
        // On a timeout marker the list holds one placeholder bean carrying the timeout text and no
        // other fields.
        List<ClassBean> list = new ArrayList<ClassBean>();

        /* 网络请求超时 */
        if (jsonStr.equals("socket请求超时") || jsonStr.equals("网络请求超时")) {

            ClassBean bean = new ClassBean();
            bean.setConnTimeoutStatus("网络请求超时");
            list.add(bean);

        } else {
            try {
                JSONObject jsonObject = new JSONObject(jsonStr);
                JSONArray array = jsonObject.getJSONArray("courses");

                for (int i = 0; i < array.length(); i++) {
                    ClassBean bean = new ClassBean();

                    JSONObject jsonOb = (JSONObject)array.opt(i);
                    bean.setId(jsonOb.getInt("newsid"));
                    bean.setTitle(jsonOb.getString("title"));
                    // The price shown comes from "realPrice", unlike the collection list, which
                    // reads "price".
                    bean.setPrice(jsonOb.getString("realPrice"));
                    bean.setImgPath(jsonOb.getString("pic"));
                    bean.setAuthor(jsonOb.getString("teacher"));
                    bean.setUrl(jsonOb.getString("url"));
                    // Each real item gets "1", which separates it from the timeout placeholder. An
                    // empty "courses" array gives an empty list carrying no marker at all.
                    bean.setConnTimeoutStatus("1");
                    list.add(bean);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return list;
    }

    /**
     * 获取公告列表
     */
    public static List<ClassBean> mapperNewsJson(String jsonStr) {
        // Reads the "anolist" array; "content" goes to desc and "time" to pubtime.
        List<ClassBean> list = new ArrayList<ClassBean>();

        /* 网络请求超时 */
        if (jsonStr.equals("socket请求超时") || jsonStr.equals("网络请求超时")) {

            ClassBean bean = new ClassBean();
            bean.setConnTimeoutStatus("网络请求超时");
            list.add(bean);

        } else {
            try {
                JSONObject jsonObject = new JSONObject(jsonStr);
                JSONArray array = jsonObject.getJSONArray("anolist");
                for (int i = 0; i < array.length(); i++) {
                    ClassBean bean = new ClassBean();
                    JSONObject jsonOb = (JSONObject)array.opt(i);
                    bean.setId(jsonOb.getInt("id"));
                    bean.setTitle(jsonOb.getString("title"));
                    bean.setDesc(jsonOb.getString("content"));
                    bean.setPubtime(jsonOb.getString("time"));

                    bean.setConnTimeoutStatus("1");
                    list.add(bean);
                }
            } catch (JSONException e) {
                e.printStackTrace();
                // On a parse failure this method returns null and discards any beans already
                // parsed, unlike the other list parsers. Callers must check for null as well as
                // for the timeout placeholder.
                list = null;
            }
        }

        return list;
    }

    /**
     * Reads the order number, then only the first entry of "goods". An empty or missing goods
     * array throws, leaving a bean with just orderNo set.
     */
    public static OrderBean mapperOrderDetailJson(String jsonStr) {
    	OrderBean order = new OrderBean();
        try {
            JSONObject jsonObject = new JSONObject(jsonStr);
            order.setOrderNo(jsonObject.getString("orderNo"));
            JSONObject jo =(JSONObject)jsonObject.getJSONArray("goods").get(0);
            order.setImagepath(jo.getString("goodsimage"));
            order.setOrderName(jo.getString("goodsname"));
            order.setOrdermoney(jo.getString("goodscash"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return order;
    }

    /**
     * 关于我们
     */
    public static ClassBean mapperAboutJson(String jsonStr) {
        // Reads a single "content" object. The "news_content" text is stored in newsContent, and a
        // failure leaves the later fields unset.
        ClassBean bean = new ClassBean();
        try {
            JSONObject jsonObject = new JSONObject(jsonStr);
            JSONObject jsonOb = jsonObject.getJSONObject("content");

            bean.setId(jsonOb.getInt("id"));
            bean.setTitle(jsonOb.getString("title"));
            bean.setNewsContent(jsonOb.getString("news_content"));
            bean.setImgPath(jsonOb.getString("img"));

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return bean;
    }

}
