package com.garvavia.educa.data;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.garvavia.educa.ServerTest;
import com.garvavia.educa.data.bean.ClassBean;
import com.garvavia.educa.data.factory.AccessFactory;
import com.garvavia.educa.data.interfaces.Inject_ClassBean;

import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** AccessFactory through HttpUtils, the replacement server and MapperJson. */
public class AccessFactoryTest extends ServerTest implements Inject_ClassBean {

	private int code;

	public void Infuse(Context context, ClassBean classBean, List<ClassBean> list, int tag, int infuseTag) {
		this.code = infuseTag;
	}

	@Test
	public void anEmptyReplyGivesStatusTwo() {
		new AccessFactory(RuntimeEnvironment.getApplication(), this)
				.getClassDetailJson("http://api.example:8068/ezm/plugsDB.do?ac=coursecenterview&newsId=999", 1, null, null);
		assertEquals(2, code);
	}
}
