package com.garvavia.educa.view.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garvavia.educa.R;
import com.garvavia.educa.data.bean.ClassBean;
import com.garvavia.educa.data.interfaces.Inject_ClassBean;

import java.util.List;

/**
 * The course is passed through the constructor and kept in the fragment arguments, which the
 * no-argument constructor relies on when the fragment manager builds the page again. The lint
 * check against other constructors is suppressed here.
 */
@SuppressLint("ValidFragment") 
public class CoursesDetailFeaturesFragment extends Fragment implements Inject_ClassBean {
	private ClassBean bean;
	
	private TextView subTitle;
	private TextView desc;
	public CoursesDetailFeaturesFragment() {
	}

	public CoursesDetailFeaturesFragment(ClassBean bean) {
		super();
		this.bean = bean;
		// Kept in the arguments as well, so that the fragment manager can build the page again.
		Bundle args = new Bundle();
		args.putSerializable("bean", bean);
		setArguments(args);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		bean = (ClassBean) getArguments().getSerializable("bean");
		View view = inflater.inflate(R.layout.courses_detail_feature, null);
		subTitle = (TextView)view.findViewById(R.id.courses_detail_feature_subTitle);
		desc = (TextView)view.findViewById(R.id.courses_detail_feature_desc);
		
		// Both texts come from the bean given at construction, so it must be non-null by the time
		// the view is created.
		subTitle.setText(bean.getSubtitle());
		String text = bean.getDesc();
		desc.setText(text);
		
		return view;
	}
	
	/**
	 * This fragment only shows the bean it was built with, so factory callbacks are ignored.
	 */
	@Override
	public void Infuse(Context context, ClassBean bean,
			List<ClassBean> beanList, int pageNumber, int loadcode) {

	}
}
