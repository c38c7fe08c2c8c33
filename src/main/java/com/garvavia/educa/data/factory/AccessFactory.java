/*
 * Sends each request through HttpUtils.postByHttpURLConnection, waits for the returned string, and
 * hands the parsed result to one of several listener interfaces given at construction. Each
 * constructor sets only the listeners it takes, so a caller must pick the constructor matching the
 * methods it will call, since the rest stay null. Most methods share one pattern: post the URL
 * with the token key and timestamp, treat a non-null, non-empty reply as success, map it through a
 * MapperJson method, then call the listener with status 1, or 2 on an empty reply. The bean and
 * list fields are shared across calls, so a method that does not reset one passes along what an
 * earlier call left there.
 */
package com.garvavia.educa.data.factory;

import android.content.Context;

import com.garvavia.educa.data.bean.ClassBean;
import com.garvavia.educa.data.bean.OrderBean;
import com.garvavia.educa.data.bean.StatusBean;
import com.garvavia.educa.data.https.HttpUtils;
import com.garvavia.educa.data.interfaces.Afflux_StatuBean;
import com.garvavia.educa.data.interfaces.Inject_ClassBean;
import com.garvavia.educa.data.interfaces.Interface_OrderBean;
import com.garvavia.educa.data.interfaces.Pour_CommodityBean;
import com.garvavia.educa.data.util.MapperJson;

import io.vov.vitamio.utils.Log;

import java.util.ArrayList;
import java.util.List;

public class AccessFactory {

	
	/**
	 * Handed unchanged to every listener call.
	 */
	private Context context;
	
	/**
	 * Receives results of the ClassBean-based methods, including order commit; null unless a
	 * constructor taking it was used.
	 */
	private Inject_ClassBean inject;
	
	/**
	 * Only getLoginJson reports through this listener.
	 */
	private Afflux_StatuBean afflux;
	
	/**
	 * Receives order-list, order-detail and payment results, the last with status codes 3 and 4.
	 */
	private Interface_OrderBean inorder;
	
	private Pour_CommodityBean pour;
	
	/**
	 * Shared single-object slot: detail-style methods overwrite it with the parsed object,
	 * list-style methods send it alongside their list as it stands.
	 */
	private ClassBean bean;
	
	/**
	 * getMyOrderJson passes this as its single-order argument; no method here assigns it.
	 */
	private OrderBean bean_order;
	
	/**
	 * Shared result list; methods declaring a local list of the same name leave this field
	 * untouched.
	 */
	private List<ClassBean> list;
	

	
	/**
	 * Serves the ClassBean-based fetch methods; afflux and inorder stay null.
	 */
	public AccessFactory(Context context, Inject_ClassBean inject){
		
		this.context = context;
		
		this.inject = inject;
		
	}


	/**
	 * For login calls, which report through afflux only.
	 */
	public AccessFactory(Context context,
			Afflux_StatuBean afflux) {
		
		this.context = context;
		
		this.afflux = afflux;
		
	}

/**
 * For order-list, order-detail and payment calls.
 */
public AccessFactory(Context context,
		Interface_OrderBean inorder) {
	
	this.context = context;
	
	this.inorder = inorder;
	
}
	/**
	 * Lets one instance serve both ClassBean fetches and login.
	 */
	public AccessFactory(Context context,
			Inject_ClassBean inject,Afflux_StatuBean afflux){
		this.context = context;
		
		this.inject = inject;
		
		this.afflux = afflux;
		
		
	}
	
	/**
	 * Sets only context and pour; inject, afflux and inorder stay null.
	 */
	public AccessFactory(Context context,Pour_CommodityBean pour){
		
		this.context = context;
		
		this.pour = pour;
		
	}
	

	/**
	 * Resets list to an empty ArrayList first, so an empty reply yields an empty list with status
	 * 2 rather than a list from an earlier call; bean is not reset and goes out as a previous call
	 * left it.
	 */
	public void getClassJson(String url, int pagenumber,String token_key,String timestamp)
			{
		
		        list = new ArrayList<ClassBean>();
		
				
				String result = HttpUtils.postByHttpURLConnection(url, token_key, timestamp);
				
				Log.e("open", result);
				
		
					// A null reply fails the second test and an empty one the first;
					// "".equals(null) is false, so the null case reaches the else branch without a
					// null dereference.
					if (!"".equals(result) && result!=null) {
						
						 list = MapperJson.mapperJson(result);
				        
						 Log.e("open", list);

						inject.Infuse(context, bean, list, pagenumber, 1);
					}  else {
						
						inject.Infuse(context, bean, list, pagenumber, 2);
					
				}
				
		
		
		
		
	}


	/**
	 * Resets bean but not list, so status 2 carries whatever list the last successful list call
	 * stored on this instance, or null if there was none.
	 */
	public void getClassListJson(String url, int pagenumber,String token_key,String timestamp)
	{
	
	        bean = new ClassBean();
	
			
			String result = HttpUtils.postByHttpURLConnection(url, token_key, timestamp);
			
			Log.e("open", result);
			
	
				if (!"".equals(result) && result!=null) {
					
					 list = MapperJson.mapperClassListJson(result);
			        
					 Log.e("open", list);

					inject.Infuse(context, bean, list, pagenumber, 1);
				}  else {
					
					inject.Infuse(context, bean, list, pagenumber, 2);
				
			}
			
	
	
	
	
}
	
	
	/**
	 * Same flow as getClassListJson, parsed by mapperTeacherListJson.
	 */
	public void getTeacherListJson(String url, int pagenumber,String token_key,String timestamp)
	{
	
	        bean = new ClassBean();
	
			
			String result = HttpUtils.postByHttpURLConnection(url, token_key, timestamp);
			
			Log.e("open", result);
			
	
				if (!"".equals(result) && result!=null) {
					
					 list = MapperJson.mapperTeacherListJson(result);
			        
					 Log.e("open", list);

					inject.Infuse(context, bean, list, pagenumber, 1);
				}  else {
					
					inject.Infuse(context, bean, list, pagenumber, 2);
				
			}
			
	
	
	
	
}
	
	/**
	 * Same flow as getClassListJson, parsed by mapperTopListJson.
	 */
	public void getTopListJson(String url, int pagenumber,String token_key,String timestamp)
	{
	
	        bean = new ClassBean();
	
			
			String result = HttpUtils.postByHttpURLConnection(url, token_key, timestamp);
			
			Log.e("open", result);
			
	
				if (!"".equals(result) && result!=null) {
					
					 list = MapperJson.mapperTopListJson(result);
			        
					 Log.e("open", list);

					inject.Infuse(context, bean, list, pagenumber, 1);
				}  else {
					
					inject.Infuse(context, bean, list, pagenumber, 2);
				
			}
			
	
	
	
	
}
	
	
	/**
	 * Unlike its neighbours, it does not log the raw reply before parsing.
	 */
	public void getUpdateVersionJson(String url, int pagenumber,String token_key,String timestamp)
	{
	
	        bean = new ClassBean();
	
			
			String result = HttpUtils.postByHttpURLConnection(url, token_key, timestamp);
			
			
	
				if (!"".equals(result) && result!=null) {
					
					 list = MapperJson.mapperUpdateVersionJson(result);
			        
					 Log.e("open", list);

					inject.Infuse(context, bean, list, pagenumber, 1);
				}  else {
					
					inject.Infuse(context, bean, list, pagenumber, 2);
				
			}
			
	
	
	
	
}
	
	
     /**
      * Same flow as getClassListJson, parsed by mapperRelateListJson.
      */
     public void getRelateCourseListJson(String url, int pagenumber,String token_key,String timestamp)
	{
	
	        bean = new ClassBean();
	
			
			String result = HttpUtils.postByHttpURLConnection(url, token_key, timestamp);
			
			Log.e("open", result);
			
	
				if (!"".equals(result) && result!=null) {
					
					 list = MapperJson.mapperRelateListJson(result);
			        
					 Log.e("open", list);

					inject.Infuse(context, bean, list, pagenumber, 1);
				}  else {
					
					inject.Infuse(context, bean, list, pagenumber, 2);
				
			}
			
	
	
	
	
}
     

     
     /**
      * Same flow as getClassListJson, parsed by mapperShiFengListJson.
      */
     public void getShiFengListJson(String url, int pagenumber,String token_key,String timestamp)
 	{
 	
 	        bean = new ClassBean();
 	
 			
 			String result = HttpUtils.postByHttpURLConnection(url, token_key, timestamp);
 			
 			Log.e("open", result);
 			
 	
 				if (!"".equals(result) && result!=null) {
 					
 					 list = MapperJson.mapperShiFengListJson(result);
 			        
 					 Log.e("open", list);

 					inject.Infuse(context, bean, list, pagenumber, 1);
 				}  else {
 					
 					inject.Infuse(context, bean, list, pagenumber, 2);
 				
 			}
 			
 	
 	
 	
 	
 }
     
     
     /**
      * Writes the raw reply to standard output instead of the log before parsing.
      */
     public void getOnlineCourseListJson(String url, int pagenumber,String token_key,String timestamp)
 	{
 	
 	        bean = new ClassBean();
 	
 			
 			String result = HttpUtils.postByHttpURLConnection(url, token_key, timestamp);
 			
 			System.out.println("open:"+result);
 			
 	
 				if (!"".equals(result) && result!=null) {
 					
 					 list = MapperJson.mapperOnlineCourseListJson(result);
 			        
 					 Log.e("open", list);

 					inject.Infuse(context, bean, list, pagenumber, 1);
 				}  else {
 					
 					inject.Infuse(context, bean, list, pagenumber, 2);
 				
 			}
 			
 	
 	
 	
 	
 }
     
     
     /**
      * Same flow as getClassListJson, parsed by mapperInfoListJson.
      */
     public void getInfoListJson(String url, int pagenumber,String token_key,String timestamp)
 	{
 	
 	        bean = new ClassBean();
 	
 			
 			String result = HttpUtils.postByHttpURLConnection(url, token_key, timestamp);
 			
 			Log.e("open", result);
 			
 	
 				if (!"".equals(result) && result!=null) {
 					
 					 list = MapperJson.mapperInfoListJson(result);
 			        
 					 Log.e("open", list);

 					inject.Infuse(context, bean, list, pagenumber, 1);
 				}  else {
 					
 					inject.Infuse(context, bean, list, pagenumber, 2);
 				
 			}
 			
 	
 	
 	
 	
 }
     
     
     /**
      * Detail fetch: the parsed reply replaces the bean field and list passes through unchanged;
      * an empty reply sends the fresh empty ClassBean with status 2.
      */
     public void getClassDetailJson(String url, int pagenumber,String token_key,String timestamp)
 	{
 	
 	        bean = new ClassBean();
 	
 			
 			String result = HttpUtils.postByHttpURLConnection(url, token_key, timestamp);
 			
 			System.out.println("result: "+result);
 			
 	
 				if (!"".equals(result) && result!=null) {
 					
 					 bean = MapperJson.mapperClassDetailJson(result);
 			        
 					

 					inject.Infuse(context, bean, list, pagenumber, 1);
 				}  else {
 					
 					inject.Infuse(context, bean, list, pagenumber, 2);
 				
 			}
 			
 	
 	
 	
 	
 }
     
     
     /**
      * Same detail flow as getClassDetailJson, parsed by mapperInfoContentsJson, without logging
      * the reply.
      */
     public void getInfoContentsJson(String url, int pagenumber,String token_key,String timestamp)
 	{
 	
 	        bean = new ClassBean();
 	
 			
 			String result = HttpUtils.postByHttpURLConnection(url, token_key, timestamp);
 			
 			
 	
 				if (!"".equals(result) && result!=null) {
 					
 					 bean = MapperJson.mapperInfoContentsJson(result);
 			        
 					

 					inject.Infuse(context, bean, list, pagenumber, 1);
 				}  else {
 					
 					inject.Infuse(context, bean, list, pagenumber, 2);
 				
 			}
 			
 	
 	
 	
 	
 }
     
     
     /**
      * Resets list but keeps bean from earlier calls, so both shared fields reach the listener.
      */
     public void getSubscriptionJson(String url, int pagenumber,String token_key,String timestamp)
 	{
 	
 	        list = new ArrayList<ClassBean>();
 	
 			
 			String result = HttpUtils.postByHttpURLConnection(url, token_key, timestamp);
 				
 	
 				if (!"".equals(result) && result!=null) {
 					
 					 list = MapperJson.mapperSubscriptionJson(result);
 			        
 					

 					inject.Infuse(context, bean, list, pagenumber, 1);
 				}  else {
 					
 					inject.Infuse(context, bean, list, pagenumber, 2);
 				
 			}
 			
 	
 	
 	
 	
 }
     
     
     /**
      * Uses a local StatusBean that shadows the bean field and reports through afflux; an empty
      * reply gives the listener an empty StatusBean with status 2.
      */
     public void getLoginJson(String url, int pagenumber,String token_key,String timestamp)
 	{
 	
 	        StatusBean bean = new StatusBean();
 	
 			
 			String result = HttpUtils.postByHttpURLConnection(url, token_key, timestamp);
 			
 			if (result != null && !"".equals(result)) {
 				
				
				bean = MapperJson.mapperAskJson(result);

				afflux.Afflux(context, bean, pagenumber,1);
			} else {

				afflux.Afflux(context, bean, pagenumber,2);
			}
 			
			
			
     }
     
     
     
     
     
     /**
      * The local list shadows the field, so the shared list is left as it was, while bean still
      * comes from the field.
      */
     public void getCollectJson(String url, int pagenumber,String token_key,String timestamp)
  	{
  	
  	        List<ClassBean> list = new ArrayList<ClassBean>();
  	
  			
  			String result = HttpUtils.postByHttpURLConnection(url, token_key, timestamp);
  				
  	
  				if (!"".equals(result) && result!=null) {
  					
  					 list = MapperJson.mapperCollectJson(result);
  			        
  					

  					inject.Infuse(context, bean, list, pagenumber, 1);
  				}  else {
  					
  					inject.Infuse(context, bean, list, pagenumber, 2);
  				
  			}
  			
  	
  	
  	
  	
  }
    
    /**
     * Same shape as getCollectJson, parsed by mapperCancleCollectJson.
     */
    public void getCancleCollectJson(String url, int pagenumber,String token_key,String timestamp)
 	{
 	
 	        List<ClassBean> list = new ArrayList<ClassBean>();
 	
 			
 			String result = HttpUtils.postByHttpURLConnection(url, token_key, timestamp);
 				
 	
 				if (!"".equals(result) && result!=null) {
 					
 					 list = MapperJson.mapperCancleCollectJson(result);
 			        
 					

 					inject.Infuse(context, bean, list, pagenumber, 1);
 				}  else {
 					
 					inject.Infuse(context, bean, list, pagenumber, 2);
 				
 			}
 			
 	
 	
 	
 	
 }
    
    /**
     * Posts and discards the reply; no listener is called and pagenumber is not used, so the
     * caller receives no result.
     */
    public void commithistoryJson(String url, int pagenumber,String token_key,String timestamp)
 	{
 	
 			HttpUtils.postByHttpURLConnection(url, token_key, timestamp);
 	
 }
    
    

    /**
     * Local list as in getCollectJson; the reply is printed to standard output only on the success
     * path.
     */
    public void getHistoryJson(String url, int pagenumber,String token_key,String timestamp)
 	{
 	
 	        List<ClassBean> list = new ArrayList<ClassBean>();
 	
 			
 			String result = HttpUtils.postByHttpURLConnection(url, token_key, timestamp);
 				
 	
 				if (!"".equals(result) && result!=null) {
 					
 					System.out.println("result:"+result);
 					
 					 list = MapperJson.mapperHistoryJson(result);
 			        
 					

 					inject.Infuse(context, bean, list, pagenumber, 1);
 				}  else {
 					
 					inject.Infuse(context, bean, list, pagenumber, 2);
 				
 			}
 			
 	
 	
 	
 	
 }
    
    
    /**
     * Local list as in getCollectJson, parsed by mapperNewsJson.
     */
    public void getNewsJson(String url, int pagenumber,String token_key,String timestamp)
 	{
 	
 	        List<ClassBean> list = new ArrayList<ClassBean>();
 	
 			
 			String result = HttpUtils.postByHttpURLConnection(url, token_key, timestamp);
 				
 	
 				if (!"".equals(result) && result!=null) {
 					
 					 list = MapperJson.mapperNewsJson(result);
 			        
 					

 					inject.Infuse(context, bean, list, pagenumber, 1);
 				}  else {
 					
 					inject.Infuse(context, bean, list, pagenumber, 2);
 				
 			}
 			
 	
 	
 	
 	
 }
    
    
    /**
     * Replaces bean with the parsed reply, as the detail methods do.
     */
    public void getAboutJson(String url, int pagenumber,String token_key,String timestamp)
 	{
 	
 	        bean = new ClassBean();
 	
 			
 			String result = HttpUtils.postByHttpURLConnection(url, token_key, timestamp);
 				
 	
 				if (!"".equals(result) && result!=null) {
 					
 					 bean = MapperJson.mapperAboutJson(result);
 			        
 					

 					inject.Infuse(context, bean, list, pagenumber, 1);
 				}  else {
 					
 					inject.Infuse(context, bean, list, pagenumber, 2);
 				
 			}
 			
 	
 	
 	
 	
 }
    
    
    /**
     * Parses the order-commit reply into a ClassBean and reports through inject, not inorder.
     */
    public void getcommitorderJson(String url, int pagenumber,String token_key,String timestamp)
 	{
 	
 	        bean = new ClassBean();
 	
 			
 			String result = HttpUtils.postByHttpURLConnection(url, token_key, timestamp);
 			
 			System.out.println("result: "+result);
 				
 	
 				if (!"".equals(result) && result!=null) {
 					
 					 bean = MapperJson.mapperCommitOrderJson(result);
 			        
 					

 					inject.Infuse(context, bean, list, pagenumber, 1);
 				}  else {
 					
 					inject.Infuse(context, bean, list, pagenumber, 2);
 				
 			}
 			
 	
 	
 	
 	
 }
    
    
    
    /**
     * Parses the reply into order groups, each an inner list of OrderBean; on an empty reply
     * orderlist stays null, so the listener receives null with status 2.
     */
    public void getMyOrderJson(String url, int pagenumber,String token_key,String timestamp)
 	{
 	
 		List<List<OrderBean>> orderlist = null;
 	
 			
 			String result = HttpUtils.postByHttpURLConnection(url, token_key, timestamp);
 				
 	
 				if (!"".equals(result) && result!=null) {
 					
 					 orderlist = MapperJson.mapperMyOrderListJson(result);
 			        
 					

 					inorder.Infuse(context, bean_order, orderlist, pagenumber, 1);
 				}  else {
 					
 					inorder.Infuse(context, bean_order, orderlist, pagenumber, 2);
 				
 			}
 			
 	
 	
 	
 }
    
    
    
    
    /**
     * The parsed OrderBean goes as the single-object argument and the list argument is null.
     */
    public void getOrderDetailJson(String url, int pagenumber,String token_key,String timestamp)
 	{
 	
 		OrderBean order = new OrderBean();
 	
 			
 			String result = HttpUtils.postByHttpURLConnection(url, token_key, timestamp);
 			
 				
 	
 				if (!"".equals(result) && result!=null) {
 					
 					 order = MapperJson.mapperOrderDetailJson(result);
 			        
 					

 					inorder.Infuse(context,order, null, pagenumber, 1);
 				}  else {
 					
 					inorder.Infuse(context,order, null, pagenumber, 2);
 				
 			}
 			
 	
 	
 	
 	
 }
    
    
    
    /**
     * The reply is not parsed but stored whole through setImagepath and reported with status 3, or
     * 4 when empty, keeping payment results apart from the 1 and 2 codes used by the other order
     * calls.
     */
    public void getPayJson(String url, int pagenumber,String token_key,String timestamp)
 	{
 	
 		OrderBean order = new OrderBean();
 	
 			
 			String result = HttpUtils.postByHttpURLConnection(url, token_key, timestamp);
 			
 				
 	
 				if (!"".equals(result) && result!=null) {
 					
 					 order.setImagepath(result);
 			        
 					

 					inorder.Infuse(context,order, null, pagenumber, 3);
 				}  else {
 					
 					inorder.Infuse(context,order, null, pagenumber, 4);
 				
 			}
 			
 	
 	
 	
 	
 }
    
    
    
    
    
    
    
}
