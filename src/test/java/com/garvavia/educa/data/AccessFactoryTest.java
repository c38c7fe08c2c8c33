package com.garvavia.educa.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.garvavia.educa.ServerTest;
import com.garvavia.educa.data.bean.ClassBean;
import com.garvavia.educa.data.bean.OrderBean;
import com.garvavia.educa.data.bean.StatusBean;
import com.garvavia.educa.data.factory.AccessFactory;
import com.garvavia.educa.data.interfaces.Afflux_StatuBean;
import com.garvavia.educa.data.interfaces.Inject_ClassBean;
import com.garvavia.educa.data.interfaces.Interface_OrderBean;

import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** AccessFactory through HttpUtils, the replacement server and MapperJson, by reply shape. */
public class AccessFactoryTest extends ServerTest implements Inject_ClassBean, Afflux_StatuBean, Interface_OrderBean {

	private static final String BASE = "http://api.example:8068/ezm/plugsDB.do?";

	private ClassBean bean;
	private List<ClassBean> list;
	private StatusBean status;
	private List<List<OrderBean>> orders;
	private int tag;
	private int code;

	private final AccessFactory factory = new AccessFactory(RuntimeEnvironment.getApplication(), this, this);

	public void Infuse(Context context, ClassBean classBean, List<ClassBean> list, int tag, int infuseTag) {
		this.bean = classBean;
		this.list = list;
		this.tag = tag;
		this.code = infuseTag;
	}

	public void Afflux(Context context, StatusBean statuBean, int tag, int affluxTag) {
		this.status = statuBean;
		this.code = affluxTag;
	}

	public void Infuse(Context context, OrderBean orderBean, List<List<OrderBean>> list, int tag, int infuseTag) {
		this.orders = list;
		this.code = infuseTag;
	}

	private StatusBean login(String name, String password) {
		factory.getLoginJson(BASE + "ac=login&username=" + name + "&password=" + password, 1, null, null);
		return status;
	}

	@Test
	public void pagedListsCarryPagingAndEveryCourse() {
		factory.getClassListJson(BASE + "ac=coursecenterview&nodeId=11&curPage=2&pageSize=10&sort=price", 7, null, null);
		assertEquals(1, code);
		assertEquals(7, tag);
		assertEquals(2, list.size());
		assertEquals(2, list.get(0).getCurrpage());
		assertEquals(2, list.get(0).getTotalPageNum());
		assertEquals(12, list.get(0).getTotalNum());
		assertTrue(Double.parseDouble(list.get(0).getPrice()) <= Double.parseDouble(list.get(1).getPrice()));

		factory.getOnlineCourseListJson(BASE + "ac=onlinecourseview&nodeId=31&curPage=1&pageSize=9999", 2, null, null);
		assertEquals(2, list.size());
		assertEquals(2, list.get(0).getList().size());
		assertTrue(list.get(0).getList().get(0).getUrl().startsWith("http://"));
	}

	@Test
	public void columnsAndDetails() {
		factory.getClassJson(BASE + "ac=coursecenter", 1, null, null);
		assertEquals(3, list.size());
		assertTrue(list.get(0).isChild());
		assertFalse(list.get(2).isChild());

		factory.getClassDetailJson(BASE + "ac=coursecenterview&newsId=101", 1, null, null);
		assertEquals(1, code);
		assertEquals("小学语文同步精讲第1讲", bean.getTitle());
		assertEquals("http://media.example:8068/files/teacher.png", bean.getTeacherPic());
		assertEquals(2, bean.getList().size());
	}

	@Test
	public void anEmptyReplyGivesStatusTwo() {
		factory.getClassDetailJson(BASE + "ac=coursecenterview&newsId=999", 1, null, null);
		assertEquals(2, code);
	}

	@Test
	public void loginTakesOnlyTheRightPassword() {
		assertEquals(0, login("parent", "wrong").getStatusValue());
		StatusBean ok = login("parent", "123456");
		assertEquals(1, ok.getStatusValue());
		assertEquals("3", ok.getUsertype());
		assertFalse(ok.getSessionId().isEmpty());
	}

	@Test
	public void favouritesAndOrdersBelongToTheirUser() {
		factory.getLoginJson(BASE + "ac=register&username=amy&password=p1&password2=p1&email=a&paypassword=q&paypassword2=q", 1, null, null);
		assertEquals(1, status.getStatusValue());
		StatusBean amy = login("amy", "p1");
		StatusBean parent = login("parent", "123456");

		factory.getCollectJson(BASE + "ac=mycollection&curPage=1&pageSize=9999", 1, parent.getSessionId(), parent.getAuth());
		assertEquals(2, list.size());
		factory.getCollectJson(BASE + "ac=mycollection&curPage=1&pageSize=9999", 1, amy.getSessionId(), amy.getAuth());
		assertEquals(0, list.size());

		new AccessFactory(RuntimeEnvironment.getApplication(), (Interface_OrderBean) this)
				.getMyOrderJson(BASE + "ac=myorder&curPage=1&pageSize=999999", 1, parent.getSessionId(), parent.getAuth());
		assertEquals(1, orders.get(0).size());
		assertEquals(1, orders.get(1).size());
	}
}
