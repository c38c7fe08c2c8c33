/*
 * Drives AccessFactory requests against the stub server and captures what it hands back through
 * the Inject_ClassBean callback. Each test asserts right after the call, so it relies on Infuse
 * having run before the call returns.
 */
package com.garvavia.educa.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.garvavia.educa.ServerTest;
import com.garvavia.educa.data.bean.ClassBean;
import com.garvavia.educa.data.factory.AccessFactory;
import com.garvavia.educa.data.interfaces.Inject_ClassBean;

import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import stub.StubServer;

/** AccessFactory through HttpUtils, the replacement server and MapperJson. */
public class AccessFactoryTest extends ServerTest implements Inject_ClassBean {

	private int code;
	private List<ClassBean> list;

	/**
	 * Keeps only the status passed as infuseTag and the list; the other arguments are ignored.
	 */
	public void Infuse(Context context, ClassBean classBean, List<ClassBean> list, int tag, int infuseTag) {
		this.code = infuseTag;
		this.list = list;
	}

	@Test
	public void anEmptyReplyGivesStatusTwo() {
		new AccessFactory(RuntimeEnvironment.getApplication(), this)
				.getClassDetailJson("http://api.example:8068/ezm/plugsDB.do?ac=coursecenterview&newsId=999", 1, null, null);
		assertEquals(2, code);
	}

	@Test
	public void anUpdateReplyWithNoVersionGivesAnEmptyList() {
		// Removing the version records affects only this test, because ServerTest reloads the stub
		// data before each test.
		StubServer.records.removeIf(r -> "version".equals(r.get("kind")));
		new AccessFactory(RuntimeEnvironment.getApplication(), this)
				.getUpdateVersionJson("http://media.example:8068/app/plugsDB.do?ac=updateversion&type=android", 1, null, null);
		assertEquals(1, code);
		assertTrue(list.isEmpty());
	}
}
