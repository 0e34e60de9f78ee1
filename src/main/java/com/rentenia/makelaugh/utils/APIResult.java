/*
 * Wraps fixed HTTP GET endpoints of a video service behind asynchronous methods that report the
 * response text through a callback. Each endpoint has a private method that builds the query
 * string, calls connection.get and wraps the returned string in a CallBackResult. A public method
 * with the same name runs that private method on a new thread and posts the result through a
 * Handler created on the calling thread, where CallbackHandler.getResult then runs. Callers share
 * the single AResult instance and its one APIConnection, while MyRandom is a separate helper
 * producing random decimal digits.
 */
package com.rentenia.makelaugh.utils;

import android.os.Handler;
import android.os.Message;

import java.net.URLEncoder;
import java.util.Random;

public class APIResult {

	/**
	 * Callers such as ShareRecordActivity use this shared instance, and every request goes through
	 * its connection field; each request runs on its own thread, so several can use connection at
	 * once.
	 */
	public static APIResult AResult = new APIResult();
	APIConnection connection = new APIConnection();
	
	/**
	 * new Handler() binds to the Looper of the thread that calls a public method. Those methods
	 * must therefore be called from a thread with a prepared Looper, normally the main thread, or
	 * Android throws at construction. getResult later runs on that same thread, which is why
	 * callbacks may touch views.
	 */
	private Handler call_handler(final CallbackHandler handler){
		return new Handler() {
			@Override
			public void handleMessage(Message msg) {
				// msg.obj is always a CallBackResult, since every worker thread below sets it to
				// one before sending.
				handler.getResult((CallBackResult) msg.obj);
				super.handleMessage(msg);
			}
		};
	}

	/**
	 * Holds the raw response text. The constructor is package-private, so only code in this
	 * package creates results, and value stays at its initial empty string when a request throws.
	 */
	public static class CallBackResult{
		public String value;
		CallBackResult(String string){
			this.value = string;
		}
		
	}
	
	public interface CallbackHandler{
		public void getResult(CallBackResult result);
	}
	
	/**
	 * 获取焦点图片
	 */
	
	private CallBackResult getFocusPicture(){
		// Every private fetcher follows this shape: result starts empty, and any exception from
		// building the URL or from connection.get is printed and swallowed. A CallBackResult is
		// returned regardless, so callers still get a callback after a failure and must cope with
		// an empty value.
		String result = "";
		try {
			result = connection.get("api.videosite.example/interfaces/getMobileRecommInfo.ashx?jsoncallback=?&datatype=getReCommByTagID&userid=0&tagid=1643&vs=22&sys=android");
		} catch (Exception e) {
			e.printStackTrace();
		} 
		return new CallBackResult(result);
	}
	public void getFocusPicture(final CallbackHandler handler){
		final Handler h= call_handler(handler);
		 
		// Each call starts a new Thread, with no pooling or cancellation. If the caller finishes
		// before the reply arrives, the callback still runs on the Handler's thread, and replies
		// from separate calls arrive in completion order, not call order.
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				// Message.obtain takes a recycled Message from the global pool instead of
				// allocating one; sendMessage hands it to the Handler captured in h.
				Message msg = Message.obtain();
				msg.obj = getFocusPicture();
				h.sendMessage(msg);
			}
		}).start();
	}
	
	
	/**
	 * 获取推荐列表
	 */
	
	private CallBackResult getRecommend(int pageIndex,int minID){
		String result = "";
		try {
			// pageIndex and minID are concatenated as decimal text, so page 2 with minID 1500
			// gives page=2&minid=1500.
			result = connection.get("api.videosite.example/Interfaces/getlist.ashx?type=vlist&vs=22&page="+ pageIndex +"&minid="+ minID +"&sys=android");
		} catch (Exception e) {
			e.printStackTrace();
		} 
		return new CallBackResult(result);
	}
	public void getRecommend(final int pageIndex ,final int minID,final CallbackHandler handler){
		
		final Handler h= call_handler(handler);
		 
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				Message msg = Message.obtain();
				msg.obj = getRecommend(pageIndex,minID);
				h.sendMessage(msg);
			}
		}).start();
		
	}
	
	
	/**
	 * 获取排行榜列表
	 */
	
	private CallBackResult getRank(){
		String result = "";
		try {
			result = connection.get("api.videosite.example/Interfaces/getlist.ashx?type=rank&vs=22&sys=android");
		} catch (Exception e) {
			e.printStackTrace();
		} 
		return new CallBackResult(result);
	}
	public void getRank(final CallbackHandler handler){
		final Handler h= call_handler(handler);
		 
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				Message msg = Message.obtain();
				msg.obj = getRank();
				h.sendMessage(msg);
			}
		}).start();
		
	}
	/**
	 * 获取分类列表
	 */
	
	private CallBackResult getClassification(){
		String result = "";
		try {
			result = connection.get("api.videosite.example/interfaces/getMobileRecommInfo.ashx?jsoncallback=?&datatype=getVideoList&userid=0&classid=65&vs=22&sys=android");
		} catch (Exception e) {
			e.printStackTrace();
		} 
		return new CallBackResult(result);
	}
	public void getClassification(final CallbackHandler handler){
		final Handler h= call_handler(handler);
		 
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				Message msg = Message.obtain();
				msg.obj = getClassification();
				h.sendMessage(msg);
			}
		}).start();
	}
	
	/**
	 * 获取分类集合的列表
	 */
	
	private CallBackResult getClassificationList(){
		
		String result = "";
		try {
			result = connection.get("api.videosite.example/interfaces/getMobileRecommInfo.ashx?jsoncallback=?&datatype=getReCommByTagID&userid=0&tagid=1614&vs=22&sys=android");
		} catch (Exception e) {
			e.printStackTrace();
		} 
		return new CallBackResult(result);
	}
	public void getClassificationList(final CallbackHandler handler){
		final Handler h= call_handler(handler);
		 
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				Message msg = Message.obtain();
				msg.obj = getClassificationList();
				h.sendMessage(msg);
			}
		}).start();
		
	}
	
	/***
	 * 获取指定标签下面的详细列表
	 */
	private CallBackResult getClassificationDetail(int tagid){
		String result = "";
		try {
			// Uses the same request as the other getReCommByTagID fetchers, but the tag id comes
			// from the caller instead of being fixed.
			result = connection.get("api.videosite.example/interfaces/getMobileRecommInfo.ashx?jsoncallback=?&datatype=getReCommByTagID&userid=0&tagid="+ tagid +"&vs=22&sys=android");
		} catch (Exception e) {
			e.printStackTrace();
		} 
		return new CallBackResult(result);
	}
	public void getClassificationDetail(final int tagid,final CallbackHandler handler){
		final Handler h= call_handler(handler);
		 
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				Message msg = Message.obtain();
				msg.obj = getClassificationDetail(tagid);
				h.sendMessage(msg);
			}
		}).start();
		
	}
	
	/**
	 * 获取热门搜索
	 */
	
	private CallBackResult getHotSearch(){
		
		String result = "";
		try {
			result = connection.get("api.videosite.example/interfaces/getMobileRecommInfo.ashx?jsoncallback=?&datatype=getReCommByTagID&userid=0&tagid=1640&vs=22&sys=android");
		} catch (Exception e) {
			e.printStackTrace();
		} 
		return new CallBackResult(result);
	}
	public void getHotSearch(final CallbackHandler handler){
		final Handler h= call_handler(handler);
		 
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				Message msg = Message.obtain();
				msg.obj = getHotSearch();
				h.sendMessage(msg);
			}
		}).start();
	}
	
	/**
	 * 获取搜索列表
	 */
	
	private CallBackResult getSearchList(String keyword){
		
		String result = "";
		try {
			// Only the keyword is percent-encoded, as UTF-8 under URLEncoder form rules: "a b"
			// becomes a+b, and each non-ASCII character becomes its UTF-8 bytes in %XX form. Page
			// size and page index are fixed at 30 and 1, so this method only ever fetches the
			// first page.
			result = connection.get("search.videosite.example/Services/Seach_Api.asmx/Seach_By_Key?keyword=" + URLEncoder.encode(keyword, "UTF-8") + "&ChannelType=搞笑&indexPage=1&PageItemCount=30&SeachType=0&vs=22&sys=android");
		} catch (Exception e) {
			e.printStackTrace();
		} 
		return new CallBackResult(result);
	}
	public void getSearchList(final String keyword,final CallbackHandler handler){
		final Handler h= call_handler(handler);
		 
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				Message msg = Message.obtain();
				msg.obj = getSearchList(keyword);
				h.sendMessage(msg);
			}
		}).start();
	}
	
	/**
	 * 获取视频地址
	 */
	
	private CallBackResult getVideoUrl(int videoid){
		String result = "";
		try {
			result = connection.get("play.videosite.example/getvideourl.aspx?flvid=" + videoid + "&vs=22&sys=android");

		} catch (Exception e) {
			e.printStackTrace();
		} 
		return new CallBackResult(result);
	}
	public void getVideoUrl(final int videoid,final CallbackHandler handler){
		final Handler h= call_handler(handler);
		 
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				Message msg = Message.obtain();
				msg.obj = getVideoUrl(videoid);
				h.sendMessage(msg);
			}
		}).start();
	}
	
	/**
	 * 获得相关视频
	 */
	
	private CallBackResult getRelatedVideo(int videoid){
		String result = "";
		try {
			result = connection.get("video.videosite.example/VideoApi.asmx/GetNextVideo?pageType=listRecommend&vId=" + videoid +"&channelId=0&type=0&vs=22&sys=android");
		} catch (Exception e) {
			e.printStackTrace();
		} 
		return new CallBackResult(result);
	}
	public void getRelatedVideo(final int videoid,final CallbackHandler handler){
		final Handler h= call_handler(handler);
		 
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				Message msg = Message.obtain();
				msg.obj = getRelatedVideo(videoid);
				h.sendMessage(msg);
			}
		}).start();
	}
	
	/**
	 * 获取本公司的应用
	 */
	
	private CallBackResult getRenteniaApp(){
		
		String result = "";
		try {
			result = connection.get("api.videosite.example/interfaces/getMobileRecommInfo.ashx?jsoncallback=?&datatype=getReCommByTagID&userid=0&tagid=1641&vs=22&sys=android");
		} catch (Exception e) {
			e.printStackTrace();
		} 
		return new CallBackResult(result);
	}
	public void getRenteniaApp(final CallbackHandler handler){
		final Handler h= call_handler(handler);
		 
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				Message msg = Message.obtain();
				msg.obj = getRenteniaApp();
				h.sendMessage(msg);
			}
		}).start();
	}

	/**
	 * 获取其他应用
	 */

	private CallBackResult getOtherApp(){
		
		String result = "";
		try {
			result = connection.get("api.videosite.example/Interfaces/getrecomlist.ashx?type=foundlist&appid=3&vs=22&sys=2&qudao=bmh_jrxd_qqyyb");
		} catch (Exception e) {
			e.printStackTrace();
		} 
		return new CallBackResult(result);
	}
	public void getOtherApp(final CallbackHandler handler){
		final Handler h= call_handler(handler);
		 
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				Message msg = Message.obtain();
				msg.obj = getOtherApp();
				h.sendMessage(msg);
			}
		}).start();
	}
	/**
	 * 检查版本更新
	 */
	
	private CallBackResult getServerVersion(){
		String result = "";
		try {
			result = connection.get("api.videosite.example/Interfaces/appupdate.ashx?appid=3&fr=7&vs=22&sys=android");
		} catch (Exception e) {
			e.printStackTrace();
		} 
		return new CallBackResult(result);
	}
	public void getServerVersion(final CallbackHandler handler){
		final Handler h= call_handler(handler);
		 
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				Message msg = Message.obtain();
				msg.obj = getServerVersion();
				h.sendMessage(msg);
			}
		}).start();
	}
	
	/**
	 * 点赞数（分享数 播放数）objtype：1为视频点赞数；0表示评论的分享数播放数点赞数
	 * 参数objid为视频的id，nat为手机唯一识标
	 */
	
	private CallBackResult addZanCount(int videoID ,int uid ,int objtype,String android_id){
		
		String result = "";
		try {
			// Has the same request shape as addContent below, differing in actiontype and in
			// sending a fixed content of 1. The nickname is a fixed prefix followed by uid, so uid
			// 7 yields that prefix then 7, and android_id is inserted as given.
			result = connection.get("api.videosite.example/Interfaces/actions.ashx?actiontype=1&apptype=3&objid="+ videoID +"&objtype="+ objtype +"&uid="+ uid +"&nickname=匿名"+ uid +"&userimgurl=http://img.videosite.example/yd3004b3a-e494-40c0-8cc7-8342e17de5e7.png" +
					"&content=1&nat="+ android_id +"&vs=22&ivs=11&sys=android");
		} catch (Exception e) {
			e.printStackTrace();
		} 
		return new CallBackResult(result);
	}
	public void addZanCount(final int videoID , final int uid ,final int objtype,final String android_id,final CallbackHandler handler){
		final Handler h= call_handler(handler);
		 
		new Thread(new Runnable() {
			
			@Override
			public void run() {	
				Message msg = Message.obtain();
				msg.obj = addZanCount(videoID ,uid ,objtype, android_id);
				h.sendMessage(msg);
			}
		}).start();
		
	}	
	/**
	 * 提交评论
	 */
	
	private CallBackResult addContent(int videoID , int uid ,int objtype, String android_id, String comment_content){
		
		String result = "";
		try {
			// comment_content is URL-encoded as UTF-8 before concatenation, so spaces and
			// non-ASCII text survive in the query string; an encoding exception would be caught
			// below like a network failure.
			result = connection.get("api.videosite.example/Interfaces/actions.ashx?actiontype=5&apptype=3&objid="+ videoID +"&objtype="+ objtype +"&uid="+ uid +"&nickname=匿名"+ uid +"&userimgurl=http://img.videosite.example/yd3004b3a-e494-40c0-8cc7-8342e17de5e7.png" +
					"&content="+ URLEncoder.encode(comment_content, "UTF-8") +"&nat="+ android_id +"&vs=22&ivs=11&sys=android");
		} catch (Exception e) {
			e.printStackTrace();
		} 
		return new CallBackResult(result);
	}
	public void addContent(final int videoID , final int uid,final int objtype ,final String android_id,final String comment_content,final CallbackHandler handler){
		final Handler h= call_handler(handler);
		 
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				Message msg = Message.obtain();
				msg.obj = addContent(videoID ,uid,objtype, android_id, comment_content);
				h.sendMessage(msg);
			}
		}).start();
	}
	
	/**
	 * 得到评论列表
	 */
	
	private CallBackResult getContentList(int videoID,int objtype,int pageIndex,int minID){
		
		String result ="";
		try {
			result = connection.get("api.videosite.example/Interfaces/getlist.ashx?type=rlist&objid="+ videoID +"&page="+ pageIndex +"&minid="+ minID +"&objtype="+ objtype +"&appid=3&vs=22&sys=android");
		} catch (Exception e) {
			e.printStackTrace();
		} 
		return new CallBackResult(result);
	}
	
	public void getContentList(final int videoID,final int objtype,final int pageIndex,final int minID,final CallbackHandler handler){
		final Handler h= call_handler(handler);
		 
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				Message msg = Message.obtain();
				msg.obj = getContentList(videoID, objtype,pageIndex, minID);
				h.sendMessage(msg);
			}
		}).start();
		
	}
	
	/**
	 * 得到点赞数 列表参数objid为视频的id，objtype：1为视频点赞数；0表示评论的点赞数
	 */
	
	private CallBackResult getZanContentCount(int videoID ,int objtype){
		
		String result ="";
		try {
			result = connection.get("api.videosite.example/Interfaces/getlist.ashx?type=action&objid="+ videoID +"&appid=3&vs=22&objtype="+ objtype +"&sys=android");
		} catch (Exception e) {
			e.printStackTrace();
		} 
		return new CallBackResult(result);
	}
	
	public void getZanContentCount(final int videoID,final int objtype,final CallbackHandler handler){
		final Handler h= call_handler(handler);
		 
		new Thread(new Runnable() {

			@Override
			public void run() {
				Message msg = Message.obtain();
				msg.obj = getZanContentCount(videoID ,objtype);
				h.sendMessage(msg);
			}
		}).start();
	}
	
	/**
	 * 注册用户
	 */
	
	private CallBackResult RegisterUser(String android_id){
		
		String result = "";
		try {
			// uid is sent as 0 for registration, and android_id is the only per-device value in
			// the request.
			result = connection.get("api.videosite.example/Interfaces/actions.ashx?actiontype=99&apptype=3&uid=0&systype=2&nat="+ android_id +"&vs=22&ivs=11&qudao=bmh_jrxd_qqyyb&sys=android");
		} catch (Exception e) {
			e.printStackTrace();
		} 
		return new CallBackResult(result);
	}
	public void RegisterUser(final String android_id,final CallbackHandler handler){
		final Handler h= call_handler(handler);
		 
		new Thread(new Runnable() {

			@Override
			public void run() {
				Message msg = Message.obtain();
				msg.obj = RegisterUser(android_id);
				h.sendMessage(msg);

			}
		}).start();
	}
	
	/**
	 * apptype应用渠道号 detailpage详情页访问 videoid视频id
	 */
	private CallBackResult CountCode(int apptype,String detailpage,int videoid, int userid, String source){
		
		String result = "";
		try {
			// ext packs videoid and userid around four zero fields: videoid 42 with userid 7 gives
			// ext=42_0_0_0_0_7_. ShareRecordActivity calls this with apptype 3, detailpage
			// videoplay and source sharehistory.
			result = connection.get("stat.videosite.example/datagather.aspx?siteid="+ apptype +"&bcode="+ detailpage +"&ext="+ videoid +"_0_0_0_0_"+ userid +"_&refurl="+ source);
		} catch (Exception e) {
			e.printStackTrace();
		} 
		return new CallBackResult(result);
	}
	public void CountCode(final int apptype,final String detailpage,final int videoid, final int userid, final String source,final CallbackHandler handler){
		final Handler h= call_handler(handler);
		 
		new Thread(new Runnable() {

			@Override
			public void run() {
				Message msg = Message.obtain();
				msg.obj = CountCode(apptype ,detailpage , videoid, userid, source);
				h.sendMessage(msg);

			}
		}).start();
	}
	/**
	 * 生成固定长度的随机数
	 */
	public static String  MyRandom(int l) {  
	    String word = "0123456789";  
	  final StringBuffer identi = new StringBuffer();  
	  Random rand = new Random();  
	  for (int i = 0; i < l; i++) {  
	   identi.append(word.charAt(rand.nextInt(word.length())));  
	  }  
	  return identi.toString();  
	 }  
}
