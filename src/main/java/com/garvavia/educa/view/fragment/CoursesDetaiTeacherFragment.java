package com.garvavia.educa.view.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.garvavia.educa.R;
import com.garvavia.educa.data.bean.ClassBean;
import com.garvavia.educa.view.util.ImageLoader;

/**
 * The course is passed through the constructor and kept in the fragment arguments, which the
 * no-argument constructor relies on when the fragment manager builds the page again. The lint
 * check against other constructors is suppressed here.
 */
@SuppressLint("ValidFragment") 
public class CoursesDetaiTeacherFragment extends Fragment {
	private ClassBean bean;
	
	private ImageView img;
	private ImageLoader loader;
	private TextView name;
	private TextView desc;
	private TextView time;
	public CoursesDetaiTeacherFragment() {
	}

	public CoursesDetaiTeacherFragment(ClassBean bean) {
		super();
		System.out.println("bean :" +bean.getTitle());
		this.bean = new ClassBean();
		this.bean = bean;
		// Kept in the arguments as well, so that the fragment manager can build the page again.
		Bundle args = new Bundle();
		args.putSerializable("bean", bean);
		setArguments(args);
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		bean = (ClassBean) getArguments().getSerializable("bean");
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		// Inflated without a parent and not attached; the fragment framework adds the returned
		// view to its container.
		View view = inflater.inflate(R.layout.teacher_content_list_item1, null, false);
		loader = new ImageLoader(inflater.getContext());
		
		img = (ImageView)view.findViewById(R.id.teacher_content_item_img);
		name = (TextView)view.findViewById(R.id.teacher_content_item_name);
		desc = (TextView)view.findViewById(R.id.teacher_content_item_desc);
		time = (TextView)view.findViewById(R.id.teacher_content_item_time);
		
		String path = bean.getTeacherPic();
		if(bean != null){
			// An image is requested only for a non-empty path. Otherwise the image from the layout
			// stays.
			if(path != null && !path.equals("")){
				loader.DisplayImage(path, img);
			}
			name.setText(bean.getTeacherStyle());
			desc.setText(bean.getTeacherDesc());
		}else{
			Toast.makeText(getActivity(), "数据为空", Toast.LENGTH_SHORT).show();
		}
		return view;
	}
}
