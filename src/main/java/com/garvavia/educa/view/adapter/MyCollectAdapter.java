/*
 * Shows the user's collected courses and lets each row remove its course from the collection over
 * the network. A row's cancel button starts a background task that hands the request, course id,
 * session id and auth to AccessFactory. The factory reports back through Infuse, which posts a
 * message to a Handler. The Handler toasts the outcome and, on success, drops the beans with that
 * id and redraws. Session id and auth are read once from the Application at construction, so later
 * session changes are not seen.
 */
package com.garvavia.educa.view.adapter;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.garvavia.educa.Application;
import com.garvavia.educa.R;
import com.garvavia.educa.data.bean.ClassBean;
import com.garvavia.educa.data.factory.AccessFactory;
import com.garvavia.educa.data.interfaces.Inject_ClassBean;
import com.garvavia.educa.view.util.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class MyCollectAdapter extends BaseAdapter implements Inject_ClassBean{

	
	private LayoutInflater inflater;
	private List<ClassBean> list = new ArrayList<ClassBean>();
	private ImageLoader loader;
	private Context context;
	private AccessFactory factory;
	private int i = 0;
	private String sid;
	private String au;

	public MyCollectAdapter(Context context,List<ClassBean> list){
		this.context = context;
		inflater = LayoutInflater.from(context);
		this.list = list;
		loader = new ImageLoader(context);
		// The adapter registers itself as the factory's callback target, which is how Infuse
		// receives the cancel result.
		factory = new AccessFactory(context, this);
		Application app = (Application) context.getApplicationContext();
		sid=app.getSessionId();
		au=app.getAuth();
	}
	
	
	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if(convertView == null){
			holder = new ViewHolder();
			convertView = inflater.inflate(
					R.layout.collection_item, null);
			holder.head_pic = (ImageView) convertView.findViewById(R.id.image);
			holder.teacher = (TextView) convertView.findViewById(R.id.teacher);
			holder.title = (TextView) convertView.findViewById(R.id.title);
			holder.price = (TextView) convertView.findViewById(R.id.price);
			holder.updatetime = (TextView) convertView.findViewById(R.id.updatetime);

			holder.cancel =(Button) convertView.findViewById(R.id.cancle);
			convertView.setTag(holder);
		}
		else{
			holder = (ViewHolder) convertView.getTag();
		}
		final ClassBean bean = list.get(position);
		holder.title.setText(bean.getTitle());
		holder.price.setText("智慧点:"+bean.getPrice());
		System.out.println(""+(i++)+bean.getImgPath());
		loader.DisplayImage(bean.getImgPath(), holder.head_pic);
		holder.teacher.setText("授课教师:"+bean.getAuthor());
		holder.updatetime.setText(bean.getPubtime());
		
		// A new listener is set on every bind, so a recycled button always cancels the bean now
		// shown, captured by the final local.
		holder.cancel.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				//取消收藏的网络接口
				
				String path="http://portal.example:8068/ezm/plugsDB.do?"+
						String.format("ac=collection&op=delete&cid=%s",bean.getId());
				
				// Arguments are positional: path, course id as a string, session id, auth.
				// doInBackground reads them in that order.
				new GetDataAsyncTasksk().execute(path,bean.getId()+"",sid,au);
			}
		});
		return convertView;
	}
	
	/**
	 * Created along with the adapter, so handleMessage runs on that thread's looper whatever
	 * thread Infuse is called from; the list and notifyDataSetChanged are touched only here.
	 */
	private Handler hand = new Handler(){
		
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			ClassBean c=(ClassBean) msg.obj;
			// The bean's id carries the result: 0 means failure, and any other value is the id of
			// the course whose collection was cancelled.
			int m=c.getId();
			switch (m) {
			case 0:
				//0代表取消失败
				Toast.makeText(context,"取消收藏失败，请重试", Toast.LENGTH_SHORT).show();
				break;

			default:
				Toast.makeText(context,"取消收藏成功", Toast.LENGTH_SHORT).show();
				
				for(int j=0;j<list.size();j++){
					if(list.get(j).getId()==m){
						list.remove(j);
					}
				}
				
				notifyDataSetChanged();
				break;
			}
			
		}
		
	};
	
	public class GetDataAsyncTasksk extends AsyncTask<Object, Object, String> {
		
		@Override
		protected String doInBackground(Object... argr) {
			// The id arrives as a string and is parsed back; for example course 42 is sent as "42"
			// and passed to the factory as 42.
			int what=Integer.parseInt(argr[1]+"");
			factory.getCancleCollectJson((String) argr[0], what, (String) argr[2], (String) argr[3]);
			return null;
		}
	}
	
	private class ViewHolder{

		private ImageView head_pic;
		private TextView teacher;
		private TextView title;
		private TextView price;
		private TextView updatetime;
		private Button cancel;
	}
	public List<ClassBean> getList() {
		return list;
	}
	public void setList(List<ClassBean> list) {
		this.list = list;
	}


	@Override
	public void Infuse(Context context, ClassBean classBean,
			List<ClassBean> listData, int pageNumber, int pageStart) {
		// A pageStart of 1 signals success. The first returned bean is relabelled with pageNumber,
		// which the Handler treats as the course id to remove, so listData must then be non-empty.
		// Any other value sends a bean with id 0, which is read as failure.
		if (pageStart == 1) {
			ClassBean bea=listData.get(0);
			bea.setId(pageNumber);
			Message msg = new Message();
			msg.obj = bea;
			hand.sendMessage(msg);
			
		} 
		else{
			ClassBean bean = new ClassBean();
			bean.setId(0);
			Message msg = new Message();
			msg.obj = bean;
			hand.sendMessage(msg);
		}
	}
}
